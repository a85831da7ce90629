/*
 * Binds a vehicle picker layout rooted in a LinearLayout, exposing a constraint layout, two image
 * views, a nested linear layout and two text views as final fields. Unlike the table-row bindings,
 * its getRoot returns a LinearLayout. inflate always routes through bind, which resolves the six
 * views in declaration order and throws an exception naming the first one that is absent. Two of
 * the ids come from com.pridavo.R and four come from com.pridavo.app.R.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowVehiclePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView disclosureImageView;

  @NonNull
  public final ConstraintLayout vehiclePickerButton;

  @NonNull
  public final ImageView vehiclePickerImageView;

  @NonNull
  public final LinearLayout vehiclePickerLayoutTextView;

  @NonNull
  public final TextView vehiclePickerTextViewBrand;

  @NonNull
  public final TextView vehiclePickerTextViewName;

  private InclusionRowVehiclePickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView disclosureImageView,
      @NonNull ConstraintLayout vehiclePickerButton,
      @NonNull ImageView vehiclePickerImageView,
      @NonNull LinearLayout vehiclePickerLayoutTextView,
      @NonNull TextView vehiclePickerTextViewBrand,
      @NonNull TextView vehiclePickerTextViewName) {
    this.rootView = rootView;
    this.disclosureImageView = disclosureImageView;
    this.vehiclePickerButton = vehiclePickerButton;
    this.vehiclePickerImageView = vehiclePickerImageView;
    this.vehiclePickerLayoutTextView = vehiclePickerLayoutTextView;
    this.vehiclePickerTextViewBrand = vehiclePickerTextViewBrand;
    this.vehiclePickerTextViewName = vehiclePickerTextViewName;
  }

  /**
   * The return type is narrowed to LinearLayout, so callers get the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowVehiclePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowVehiclePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled separately below so the bound view is the picker root; if
    // attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.inclusion_row_vehicle_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowVehiclePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed. For
    // example, if disclosureImageView, vehiclePickerButton and vehiclePickerImageView are found
    // but vehiclePickerLayoutTextView is not, the two text view lookups are skipped and id holds
    // vehiclePickerLayoutTextView's id.
    missingId: {
      id = R.id.disclosureImageView;
      ImageView disclosureImageView = ViewBindings.findChildViewById(rootView, id);
      if (disclosureImageView == null) {
        break missingId;
      }

      // This id and the next one, like the two text view ids, are read from com.pridavo.app.R,
      // while the layout and the other two ids come from com.pridavo.R. Each must match a view in
      // the inflated tree, or bind throws.
      id = com.pridavo.app.R.id.vehiclePickerButton;
      ConstraintLayout vehiclePickerButton = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePickerButton == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.vehiclePickerImageView;
      ImageView vehiclePickerImageView = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePickerImageView == null) {
        break missingId;
      }

      id = R.id.vehiclePickerLayoutTextView;
      LinearLayout vehiclePickerLayoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePickerLayoutTextView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.vehiclePickerTextViewBrand;
      TextView vehiclePickerTextViewBrand = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePickerTextViewBrand == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.vehiclePickerTextViewName;
      TextView vehiclePickerTextViewName = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePickerTextViewName == null) {
        break missingId;
      }

      // The root must be a LinearLayout here, not a TableRow, or the cast throws
      // ClassCastException.
      return new InclusionRowVehiclePickerBinding((LinearLayout) rootView, disclosureImageView,
          vehiclePickerButton, vehiclePickerImageView, vehiclePickerLayoutTextView,
          vehiclePickerTextViewBrand, vehiclePickerTextViewName);
    }
    // getResourceName supplies the full name of whichever of the six ids failed, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
