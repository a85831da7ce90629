/*
 * Binds the inclusion_row_cart_station layout, holding its root ConstraintLayout, one ImageView
 * and three TextViews. inflate builds the hierarchy and passes it to bind, which also accepts a
 * view inflated elsewhere. bind finds the four children by id in order and builds the binding only
 * if every one is found. Otherwise it throws a NullPointerException naming the first id that
 * failed.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowCartStationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cartStationImageview;

  @NonNull
  public final TextView cartStationTextviewAddress;

  @NonNull
  public final TextView cartStationTextviewCity;

  @NonNull
  public final TextView cartStationTextviewName;

  private InclusionRowCartStationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cartStationImageview, @NonNull TextView cartStationTextviewAddress,
      @NonNull TextView cartStationTextviewCity, @NonNull TextView cartStationTextviewName) {
    this.rootView = rootView;
    this.cartStationImageview = cartStationImageview;
    this.cartStationTextviewAddress = cartStationTextviewAddress;
    this.cartStationTextviewCity = cartStationTextviewCity;
    this.cartStationTextviewName = cartStationTextviewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowCartStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCartStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so layout params come from parent without adding the view. The
    // optional addView below assumes parent is non-null.
    View root = inflater.inflate(R.layout.inclusion_row_cart_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCartStationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Only this id comes from the imported com.pridavo.R; the three text view ids below are read
      // from com.pridavo.app.R.
      id = R.id.cart_station_imageview;
      // Searches below the root only. A null result breaks out with the image id still in id.
      ImageView cartStationImageview = ViewBindings.findChildViewById(rootView, id);
      if (cartStationImageview == null) {
        break missingId;
      }

      // If the address view is missing, id holds this value when the block exits, and the city and
      // name views are never looked up.
      id = com.pridavo.app.R.id.cart_station_textview_address;
      TextView cartStationTextviewAddress = ViewBindings.findChildViewById(rootView, id);
      if (cartStationTextviewAddress == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cart_station_textview_city;
      TextView cartStationTextviewCity = ViewBindings.findChildViewById(rootView, id);
      if (cartStationTextviewCity == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cart_station_textview_name;
      TextView cartStationTextviewName = ViewBindings.findChildViewById(rootView, id);
      if (cartStationTextviewName == null) {
        break missingId;
      }

      // Built only after all four lookups succeed. The cast requires a ConstraintLayout root.
      return new InclusionRowCartStationBinding((ConstraintLayout) rootView, cartStationImageview,
          cartStationTextviewAddress, cartStationTextviewCity, cartStationTextviewName);
    }
    // The resource name comes from whichever R class supplied the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
