/*
 * Looks up the six child views of the favorite stations layout by id and keeps them as final
 * fields under a FrameLayout root. Callers get an instance through either inflate overload, which
 * inflates the layout and hands it to bind, or they call bind on a view they already hold. bind
 * checks the views in a fixed order and stops at the first id it cannot find, throwing with that
 * id's resource name. So a binding object only exists when every view was found.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentFavoriteStationsBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to FrameLayout. A layout whose root is another type
   * fails with ClassCastException, and only after all six children were found.
   */
  private final FrameLayout rootView;

  public final TextView favoriteStationsEmptyView2;

  public final RecyclerView favoriteStationsRecyclerView;

  public final LinearLayout favoriteStationsViewEmpty;

  public final TextView noaccountFavoriteStationButtonLogin;

  public final LinearLayout noaccountFavoriteStationLayout;

  public final SwipeRefreshLayout refreshLayout;

  private FragmentFavoriteStationsBinding(FrameLayout rootView,
      TextView favoriteStationsEmptyView2, RecyclerView favoriteStationsRecyclerView,
      LinearLayout favoriteStationsViewEmpty, TextView noaccountFavoriteStationButtonLogin,
      LinearLayout noaccountFavoriteStationLayout, SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.favoriteStationsEmptyView2 = favoriteStationsEmptyView2;
    this.favoriteStationsRecyclerView = favoriteStationsRecyclerView;
    this.favoriteStationsViewEmpty = favoriteStationsViewEmpty;
    this.noaccountFavoriteStationButtonLogin = noaccountFavoriteStationButtonLogin;
    this.noaccountFavoriteStationLayout = noaccountFavoriteStationLayout;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteStationsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteStationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. When attachToParent is true the root is added by hand below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorite_stations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteStationsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared error path. A break leaves the block
    // with id still set to the view that was missing.
    missingId: {
      id = R.id.favorite_stations_empty_view_2;
      TextView favoriteStationsEmptyView2 = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStationsEmptyView2 == null) {
        break missingId;
      }

      id = R.id.favorite_stations_recycler_view;
      RecyclerView favoriteStationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.favorite_stations_view_empty;
      LinearLayout favoriteStationsViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStationsViewEmpty == null) {
        break missingId;
      }

      id = R.id.noaccount_favorite_station_button_login;
      TextView noaccountFavoriteStationButtonLogin = ViewBindings.findChildViewById(rootView, id);
      if (noaccountFavoriteStationButtonLogin == null) {
        break missingId;
      }

      id = R.id.noaccount_favorite_station_layout;
      LinearLayout noaccountFavoriteStationLayout = ViewBindings.findChildViewById(rootView, id);
      if (noaccountFavoriteStationLayout == null) {
        break missingId;
      }

      // This id comes from com.pridavo.app.R, not the imported com.pridavo.R, so the inflated
      // layout must hold a view carrying that id.
      id = com.pridavo.app.R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new FragmentFavoriteStationsBinding((FrameLayout) rootView, favoriteStationsEmptyView2,
          favoriteStationsRecyclerView, favoriteStationsViewEmpty, noaccountFavoriteStationButtonLogin,
          noaccountFavoriteStationLayout, refreshLayout);
    }
    // This is reached only through a break. For example, if the recycler view is absent, the text
    // view check passes and the message names favorite_stations_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
