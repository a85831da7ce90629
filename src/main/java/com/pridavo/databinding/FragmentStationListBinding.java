/*
 * Binds the station list layout, whose FrameLayout root holds a station recycler list and an
 * empty-state panel with a text inside it. inflate builds the view tree and hands its root to
 * bind. bind resolves the three children by ID and, if any is absent, throws with that ID's
 * resource name.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentStationListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final TextView emptyViewTextviewFoundSearch;

  @NonNull
  public final RecyclerView stationsRecyclerView;

  private FragmentStationListBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout emptyView, @NonNull TextView emptyViewTextviewFoundSearch,
      @NonNull RecyclerView stationsRecyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.emptyViewTextviewFoundSearch = emptyViewTextviewFoundSearch;
    this.stationsRecyclerView = stationsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done through addView, so the
    // binding wraps the layout root and not parent.
    View root = inflater.inflate(R.layout.fragment_station_list, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent view: if empty_view is missing, the recycler list is never
    // searched and the error names empty_view.
    missingId: {
      id = R.id.empty_view;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_textview_found_search;
      TextView emptyViewTextviewFoundSearch = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewTextviewFoundSearch == null) {
        break missingId;
      }

      id = R.id.stations_recycler_view;
      RecyclerView stationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stationsRecyclerView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentStationListBinding((FrameLayout) rootView, emptyView,
          emptyViewTextviewFoundSearch, stationsRecyclerView);
    }
    // id still holds the ID whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
