/*
 * Binds the header of the station screen: a ConstraintLayout root with a drawer button, a search
 * area and the search text. Either inflate overload inflates the layout and passes its root to
 * bind. bind resolves the three views below the root in order and wraps them together with the
 * root.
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

public final class FragmentStationMapAndListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentMapButtonDrawer;

  @NonNull
  public final ConstraintLayout fragmentMapLayoutSearch;

  @NonNull
  public final TextView fragmentMapTextviewSearch;

  /**
   * Private: instances come from bind, after all three views are found.
   */
  private FragmentStationMapAndListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentMapButtonDrawer,
      @NonNull ConstraintLayout fragmentMapLayoutSearch,
      @NonNull TextView fragmentMapTextviewSearch) {
    this.rootView = rootView;
    this.fragmentMapButtonDrawer = fragmentMapButtonDrawer;
    this.fragmentMapLayoutSearch = fragmentMapLayoutSearch;
    this.fragmentMapTextviewSearch = fragmentMapTextviewSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationMapAndListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationMapAndListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by addView rather than by the inflater, so bind always gets the layout
    // root; parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_station_map_and_list_header, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationMapAndListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Checks run drawer button, then search layout, then search text; the first missing one ends
    // the block with id naming it.
    missingId: {
      id = R.id.fragment_map_button_drawer;
      ConstraintLayout fragmentMapButtonDrawer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapButtonDrawer == null) {
        break missingId;
      }

      id = R.id.fragment_map_layout_search;
      ConstraintLayout fragmentMapLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapLayoutSearch == null) {
        break missingId;
      }

      id = R.id.fragment_map_textview_search;
      TextView fragmentMapTextviewSearch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMapTextviewSearch == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentStationMapAndListHeaderBinding((ConstraintLayout) rootView,
          fragmentMapButtonDrawer, fragmentMapLayoutSearch, fragmentMapTextviewSearch);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
