/*
 * Gives typed access to the children of the fragment_billing layout. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up four required children and builds
 * the binding only when all four are found. The binding holds only final references to the views
 * found at bind time.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentBillingBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts it to ConstraintLayout, so a layout with any other
   * root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView billingRecyclerView;

  @NonNull
  public final LinearLayout emptyBillingLayout;

  @NonNull
  public final Button emptyButtonGoMap;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Private, so instances come only from bind, after every child lookup has returned non-null.
   */
  private FragmentBillingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView billingRecyclerView, @NonNull LinearLayout emptyBillingLayout,
      @NonNull Button emptyButtonGoMap, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.billingRecyclerView = billingRecyclerView;
    this.emptyBillingLayout = emptyBillingLayout;
    this.emptyButtonGoMap = emptyButtonGoMap;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then adds the view by hand. The parent still supplies
    // layout params, and bind receives the inflated root rather than the parent. If attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = com.pridavo.app.R.id.billing_recycler_view;
      RecyclerView billingRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (billingRecyclerView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.empty_billing_layout;
      LinearLayout emptyBillingLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyBillingLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.empty_button_go_map;
      Button emptyButtonGoMap = ViewBindings.findChildViewById(rootView, id);
      if (emptyButtonGoMap == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new FragmentBillingBinding((ConstraintLayout) rootView, billingRecyclerView,
          emptyBillingLayout, emptyButtonGoMap, refreshLayout);
    }
    // After a break, id still holds the lookup that failed. For example, if only refresh_layout is
    // absent, the first three checks pass and the message names refresh_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
