/*
 * Binds one date cell of a booking date picker, holding a day label and a day number in a
 * constraint layout. Callers either inflate the cell from its layout, optionally adding it to a
 * parent, or bind a cell view that already exists. bind resolves the label before the number and
 * throws with the missing view's resource name when either one is absent.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ItemPickerDateBookingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pickerDateBookingDayLabel;

  @NonNull
  public final TextView pickerDateBookingDayNumber;

  private ItemPickerDateBookingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pickerDateBookingDayLabel,
      @NonNull TextView pickerDateBookingDayNumber) {
    this.rootView = rootView;
    this.pickerDateBookingDayLabel = pickerDateBookingDayLabel;
    this.pickerDateBookingDayNumber = pickerDateBookingDayNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickerDateBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // The cell is created detached, with no parent layout params, so the caller must place getRoot
    // into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickerDateBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so a null parent together with attachToParent set to
    // true throws a NullPointerException there.
    View root = inflater.inflate(R.layout.item_picker_date_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickerDateBookingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both ids here come from com.pridavo.app.R, while the layout comes from com.pridavo.R. They
      // must match the ids in that layout, or the lookup returns null and bind throws.
      id = com.pridavo.app.R.id.picker_date_booking_day_label;
      TextView pickerDateBookingDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (pickerDateBookingDayLabel == null) {
        break missingId;
      }

      // This runs only after the label was found. A failure here leaves id set to the number's id
      // for the message below.
      id = com.pridavo.app.R.id.picker_date_booking_day_number;
      TextView pickerDateBookingDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (pickerDateBookingDayNumber == null) {
        break missingId;
      }

      return new ItemPickerDateBookingBinding((ConstraintLayout) rootView,
          pickerDateBookingDayLabel, pickerDateBookingDayNumber);
    }
    // id is the last value assigned before the break, which is how the message identifies the
    // child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
