/*
 * Holds typed references to the eight views of the fragment_deliveries layout: a RecyclerView, a
 * SwipeRefreshLayout, an empty block with two texts and a button, and a noaccount block with its
 * login text. The layout is inflated from com.pridavo.R. bind then finds each view by id in a set
 * order and passes them to the private constructor, whose only caller is bind. A missing view ends
 * bind with a NullPointerException naming its id, so no binding is built with a null field.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentDeliveriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView deliveriesRecyclerView;

  @NonNull
  public final Button emptyButtonGoMap;

  @NonNull
  public final LinearLayout emptyDeliveriesLayout;

  @NonNull
  public final TextView emptyTextview1;

  @NonNull
  public final TextView emptyTextview2;

  /**
   * Held as a TextView even though its id ends in button. If the view with this id is not a
   * TextView, the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final TextView noaccountDeliveriesButtonLogin;

  @NonNull
  public final LinearLayout noaccountDeliveriesLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Called only from bind, after each lookup has returned non-null.
   */
  private FragmentDeliveriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView deliveriesRecyclerView, @NonNull Button emptyButtonGoMap,
      @NonNull LinearLayout emptyDeliveriesLayout, @NonNull TextView emptyTextview1,
      @NonNull TextView emptyTextview2, @NonNull TextView noaccountDeliveriesButtonLogin,
      @NonNull LinearLayout noaccountDeliveriesLayout,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.deliveriesRecyclerView = deliveriesRecyclerView;
    this.emptyButtonGoMap = emptyButtonGoMap;
    this.emptyDeliveriesLayout = emptyDeliveriesLayout;
    this.emptyTextview1 = emptyTextview1;
    this.emptyTextview2 = emptyTextview2;
    this.noaccountDeliveriesButtonLogin = noaccountDeliveriesButtonLogin;
    this.noaccountDeliveriesLayout = noaccountDeliveriesLayout;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveriesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for parent
    // while still returning the layout root, not parent; parent must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_deliveries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a hierarchy inflated elsewhere, as long as its root is a ConstraintLayout and
   * all eight ids are found among its descendants.
   */
  @NonNull
  public static FragmentDeliveriesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: if refresh_layout is the only missing view, seven lookups succeed, and the break
    // leaves id as com.pridavo.app.R.id.refresh_layout, which the message then names.
    missingId: {
      // Every id in this method comes from com.pridavo.app.R, while the layout is inflated from
      // com.pridavo.R.
      id = com.pridavo.app.R.id.deliveries_recycler_view;
      RecyclerView deliveriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deliveriesRecyclerView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.empty_button_go_map;
      Button emptyButtonGoMap = ViewBindings.findChildViewById(rootView, id);
      if (emptyButtonGoMap == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.empty_deliveries_layout;
      LinearLayout emptyDeliveriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDeliveriesLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.empty_textview_1;
      TextView emptyTextview1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextview1 == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.empty_textview_2;
      TextView emptyTextview2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextview2 == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.noaccount_deliveries_button_login;
      TextView noaccountDeliveriesButtonLogin = ViewBindings.findChildViewById(rootView, id);
      if (noaccountDeliveriesButtonLogin == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.noaccount_deliveries_layout;
      LinearLayout noaccountDeliveriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (noaccountDeliveriesLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found.
      return new FragmentDeliveriesBinding((ConstraintLayout) rootView, deliveriesRecyclerView,
          emptyButtonGoMap, emptyDeliveriesLayout, emptyTextview1, emptyTextview2,
          noaccountDeliveriesButtonLogin, noaccountDeliveriesLayout, refreshLayout);
    }
    // The name is looked up through rootView's Resources. If an id is unknown to them,
    // getResourceName throws Resources.NotFoundException instead of the NullPointerException
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
