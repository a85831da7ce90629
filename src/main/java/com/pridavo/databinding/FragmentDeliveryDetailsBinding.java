/*
 * Holds typed references to six views of the fragment_delivery_details layout, whose root is a
 * LinearLayout. The views include two buttons, two CardView rows, a body LinearLayout and a nested
 * ConstraintLayout row. inflate builds the layout and passes the root to bind. bind finds each
 * view by id in a fixed order, casts the root to LinearLayout and builds the binding. The first
 * missing id stops bind with a NullPointerException that names it.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentDeliveryDetailsBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout, so callers need no cast; bind's cast makes a root of
   * another type fail with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBookingButton;

  @NonNull
  public final LinearLayout deliveryDetailsLayoutBody;

  @NonNull
  public final CardView deliveryDetailsLayoutSeeStation;

  /**
   * A nested ConstraintLayout found by its own id; it is separate from the root.
   */
  @NonNull
  public final ConstraintLayout ratingGoToRow;

  @NonNull
  public final Button useCodeButton;

  @NonNull
  public final CardView useMyAccountRow;

  /**
   * Reached only from bind, so each field is non-null.
   */
  private FragmentDeliveryDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelBookingButton, @NonNull LinearLayout deliveryDetailsLayoutBody,
      @NonNull CardView deliveryDetailsLayoutSeeStation,
      @NonNull ConstraintLayout ratingGoToRow, @NonNull Button useCodeButton,
      @NonNull CardView useMyAccountRow) {
    this.rootView = rootView;
    this.cancelBookingButton = cancelBookingButton;
    this.deliveryDetailsLayoutBody = deliveryDetailsLayoutBody;
    this.deliveryDetailsLayoutSeeStation = deliveryDetailsLayoutSeeStation;
    this.ratingGoToRow = ratingGoToRow;
    this.useCodeButton = useCodeButton;
    this.useMyAccountRow = useMyAccountRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's layout_ attributes are not read into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than parent; if
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_delivery_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliveryDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // cancel_booking_button is looked up first. If it is missing, the break leaves id as
    // R.id.cancel_booking_button and none of the five later lookups run.
    missingId: {
      // All ids in this method, like the layout, come from com.pridavo.R.
      id = R.id.cancel_booking_button;
      Button cancelBookingButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelBookingButton == null) {
        break missingId;
      }

      id = R.id.delivery_details_layout_body;
      LinearLayout deliveryDetailsLayoutBody = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsLayoutBody == null) {
        break missingId;
      }

      id = R.id.delivery_details_layout_see_station;
      CardView deliveryDetailsLayoutSeeStation = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsLayoutSeeStation == null) {
        break missingId;
      }

      id = R.id.rating_go_to_row;
      ConstraintLayout ratingGoToRow = ViewBindings.findChildViewById(rootView, id);
      if (ratingGoToRow == null) {
        break missingId;
      }

      id = R.id.use_code_button;
      Button useCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (useCodeButton == null) {
        break missingId;
      }

      id = R.id.use_my_account_row;
      CardView useMyAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (useMyAccountRow == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed.
      return new FragmentDeliveryDetailsBinding((LinearLayout) rootView, cancelBookingButton,
          deliveryDetailsLayoutBody, deliveryDetailsLayoutSeeStation, ratingGoToRow, useCodeButton,
          useMyAccountRow);
    }
    // getResourceName gives the package:type/entry form of id, which the message then shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
