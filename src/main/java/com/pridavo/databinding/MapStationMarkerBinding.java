/*
 * Gives typed access to the map station marker layout, a RelativeLayout root holding one
 * ImageView; both inflate overloads end in bind, which throws with the resource name if that image
 * view is absent.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class MapStationMarkerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView pinMapImageView;

  private MapStationMarkerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView pinMapImageView) {
    this.rootView = rootView;
    this.pinMapImageView = pinMapImageView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapStationMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent only supplies layout params for the root. The root is added to the parent
   * only when attachToParent is true, and that case needs the parent to be non-null.
   */
  @NonNull
  public static MapStationMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_station_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapStationMarkerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pin_map_image_view;
      ImageView pinMapImageView = ViewBindings.findChildViewById(rootView, id);
      if (pinMapImageView == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new MapStationMarkerBinding((RelativeLayout) rootView, pinMapImageView);
    }
    // Reached only through the break, with id still set to pin_map_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
