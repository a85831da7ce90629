/*
 * Binds the local-services cell, a LinearLayout holding one image view and one text view, and
 * exposes both as final fields. inflate inflates cell_carwash_station_header_local_services
 * without attaching, adds it to parent only when asked, and then passes it to bind. bind either
 * finds both children or throws a NullPointerException naming the first absent ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellCarwashStationHeaderLocalServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView stationLocalServicesImageview;

  @NonNull
  public final TextView stationLocalServicesTextview;

  private CellCarwashStationHeaderLocalServicesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView stationLocalServicesImageview,
      @NonNull TextView stationLocalServicesTextview) {
    this.rootView = rootView;
    this.stationLocalServicesImageview = stationLocalServicesImageview;
    this.stationLocalServicesTextview = stationLocalServicesTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCarwashStationHeaderLocalServicesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static CellCarwashStationHeaderLocalServicesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_carwash_station_header_local_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCarwashStationHeaderLocalServicesBinding bind(@NonNull View rootView) {
    // Look up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The child IDs are read from com.pridavo.app.R while the layout comes from com.pridavo.R,
      // so the inflated layout must hold views whose IDs equal these values.
      id = com.pridavo.app.R.id.station_local_services_imageview;
      ImageView stationLocalServicesImageview = ViewBindings.findChildViewById(rootView, id);
      if (stationLocalServicesImageview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.station_local_services_textview;
      TextView stationLocalServicesTextview = ViewBindings.findChildViewById(rootView, id);
      if (stationLocalServicesTextview == null) {
        break missingId;
      }

      // Runs only when both children were found; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new CellCarwashStationHeaderLocalServicesBinding((LinearLayout) rootView,
          stationLocalServicesImageview, stationLocalServicesTextview);
    }
    // id still holds whichever of the two IDs was looked up last, which is the one that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
