/*
 * Binds a layout whose ConstraintLayout root holds one FrameLayout container for the station map.
 * inflate inflates the layout and calls bind, which finds the container below the root or throws
 * naming its ID.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentStationMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentStationMapContainer;

  private FragmentStationMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentStationMapContainer) {
    this.rootView = rootView;
    this.fragmentStationMapContainer = fragmentStationMapContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root; parent only provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_station_map, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationMapBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup in the labelled-block form: a missing container breaks out, and the throw
    // below reports fragment_station_map_container.
    missingId: {
      id = R.id.fragment_station_map_container;
      FrameLayout fragmentStationMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStationMapContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentStationMapBinding((ConstraintLayout) rootView,
          fragmentStationMapContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
