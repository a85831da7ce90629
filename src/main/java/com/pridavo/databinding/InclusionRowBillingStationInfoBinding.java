/*
 * Binds the five required views of inclusion_row_billing_station_info, whose root is a
 * LinearLayoutCompat. inflate creates the tree and then calls bind, while bind on its own attaches
 * to a tree inflated elsewhere. bind finds the views in a fixed order and stops at the first one
 * that is absent, reporting it by resource name in a NullPointerException. When all five are
 * found, the private constructor stores them in final fields that stay bound to that tree.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowBillingStationInfoBinding {
  /**
   * Unlike several sibling bindings, this root is a LinearLayoutCompat; the ConstraintLayout field
   * below is a child view, not the root.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Must be a ConstraintLayout in the layout; findChildViewById returns it under the declared
   * type, so a different widget type at this id would fail when it is assigned.
   */
  @NonNull
  public final ConstraintLayout billingLayoutState;

  @NonNull
  public final AppCompatImageView billingRowStationInfoImageview;

  @NonNull
  public final TextView billingRowStationInfoTextviewAddress;

  @NonNull
  public final TextView billingRowStationInfoTextviewName;

  @NonNull
  public final TextView billingTextviewState;

  private InclusionRowBillingStationInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout billingLayoutState,
      @NonNull AppCompatImageView billingRowStationInfoImageview,
      @NonNull TextView billingRowStationInfoTextviewAddress,
      @NonNull TextView billingRowStationInfoTextviewName, @NonNull TextView billingTextviewState) {
    this.rootView = rootView;
    this.billingLayoutState = billingLayoutState;
    this.billingRowStationInfoImageview = billingRowStationInfoImageview;
    this.billingRowStationInfoTextviewAddress = billingRowStationInfoTextviewAddress;
    this.billingRowStationInfoTextviewName = billingRowStationInfoTextviewName;
    this.billingTextviewState = billingTextviewState;
  }

  /**
   * Returns the LinearLayoutCompat root that the caller adds to its hierarchy when inflate ran
   * without attaching.
   */
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowBillingStationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowBillingStationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here; the attach step follows as a separate step so
    // that the returned view is always the root.
    View root = inflater.inflate(R.layout.inclusion_row_billing_station_info, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowBillingStationInfoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // Execution falls past this block only through a break, which means that id names the first
    // view that is missing.
    missingId: {
      id = com.pridavo.app.R.id.billing_layout_state;
      ConstraintLayout billingLayoutState = ViewBindings.findChildViewById(rootView, id);
      if (billingLayoutState == null) {
        break missingId;
      }

      // Example: with the image view absent, the state layout has already been found, but id now
      // holds billing_row_station_info_imageview and that name appears in the exception.
      id = com.pridavo.app.R.id.billing_row_station_info_imageview;
      AppCompatImageView billingRowStationInfoImageview = ViewBindings.findChildViewById(rootView, id);
      if (billingRowStationInfoImageview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_row_station_info_textview_address;
      TextView billingRowStationInfoTextviewAddress = ViewBindings.findChildViewById(rootView, id);
      if (billingRowStationInfoTextviewAddress == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_row_station_info_textview_name;
      TextView billingRowStationInfoTextviewName = ViewBindings.findChildViewById(rootView, id);
      if (billingRowStationInfoTextviewName == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_textview_state;
      TextView billingTextviewState = ViewBindings.findChildViewById(rootView, id);
      if (billingTextviewState == null) {
        break missingId;
      }

      // Casting to LinearLayoutCompat assumes bind got the layout's own root; passing some other
      // view type throws ClassCastException.
      return new InclusionRowBillingStationInfoBinding((LinearLayoutCompat) rootView,
          billingLayoutState, billingRowStationInfoImageview, billingRowStationInfoTextviewAddress,
          billingRowStationInfoTextviewName, billingTextviewState);
    }
    // Resolving the name can itself throw Resources.NotFoundException if the id is not in the
    // root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
