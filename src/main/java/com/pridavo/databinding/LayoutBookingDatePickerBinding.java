/*
 * Binds a booking date picker made of previous and next buttons around a RecyclerView, all on a
 * constraint layout. inflate builds the view tree and passes it to bind, which finds the next
 * button, then the previous button, then the list. It constructs the binding only if all three
 * exist. Nothing here sets the list's adapter or layout manager, or listeners on the buttons; the
 * binding only exposes the references.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class LayoutBookingDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bookingDatePickerNextButton;

  @NonNull
  public final Button bookingDatePickerPreviousButton;

  @NonNull
  public final RecyclerView bookingDatePickerRecyclerView;

  private LayoutBookingDatePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button bookingDatePickerNextButton,
      @NonNull Button bookingDatePickerPreviousButton,
      @NonNull RecyclerView bookingDatePickerRecyclerView) {
    this.rootView = rootView;
    this.bookingDatePickerNextButton = bookingDatePickerNextButton;
    this.bookingDatePickerPreviousButton = bookingDatePickerPreviousButton;
    this.bookingDatePickerRecyclerView = bookingDatePickerRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookingDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent and without attaching, the same as calling
    // the three-argument form with null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookingDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does it below, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_booking_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookingDatePickerBinding bind(@NonNull View rootView) {
    // All three ids come from com.pridavo.app.R, not the com.pridavo.R used for the layout. A mismatch
    // leaves the lookup null and ends in the exception below.
    int id;
    missingId: {
      // Lookups run in the order next, previous, list. For example, if only the list is missing,
      // both buttons are found and the error names the list's id.
      id = com.pridavo.app.R.id.booking_date_picker_next_button;
      Button bookingDatePickerNextButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingDatePickerNextButton == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.booking_date_picker_previous_button;
      Button bookingDatePickerPreviousButton = ViewBindings.findChildViewById(rootView, id);
      if (bookingDatePickerPreviousButton == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.booking_date_picker_recycler_view;
      RecyclerView bookingDatePickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bookingDatePickerRecyclerView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, next before previous. Swapping these
      // two still compiles because both are Button, but it wires the buttons the wrong way round.
      return new LayoutBookingDatePickerBinding((ConstraintLayout) rootView,
          bookingDatePickerNextButton, bookingDatePickerPreviousButton,
          bookingDatePickerRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
