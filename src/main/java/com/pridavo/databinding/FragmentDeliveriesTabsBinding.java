/*
 * Holds typed references to the three views of the fragment_deliveries_tabs layout: a separator, a
 * TabLayout and a ViewPager under a ConstraintLayout root. inflate builds the layout and hands the
 * root to bind. bind looks up each view in order and either builds the binding or throws a
 * NullPointerException naming the first absent id.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pridavo.R;

public final class FragmentDeliveriesTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as a plain View, so a view of any type with this id satisfies bind.
   */
  @NonNull
  public final View deliveriesLineSeparator;

  @NonNull
  public final TabLayout deliveriesTabLayout;

  @NonNull
  public final ViewPager deliveriesViewPager;

  /**
   * Called only from bind, once all three lookups have succeeded.
   */
  private FragmentDeliveriesTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View deliveriesLineSeparator, @NonNull TabLayout deliveriesTabLayout,
      @NonNull ViewPager deliveriesViewPager) {
    this.rootView = rootView;
    this.deliveriesLineSeparator = deliveriesLineSeparator;
    this.deliveriesTabLayout = deliveriesTabLayout;
    this.deliveriesViewPager = deliveriesViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveriesTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveriesTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root. Attaching to parent,
    // which must then be non-null, is the next step.
    View root = inflater.inflate(R.layout.fragment_deliveries_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliveriesTabsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: if the tab layout is missing, the separator is found, the break leaves id as
    // com.pridavo.app.R.id.deliveries_tab_layout, and the view pager is never looked up.
    missingId: {
      // This id comes from com.pridavo.R, while the next two come from com.pridavo.app.R.
      id = R.id.deliveries_line_separator;
      View deliveriesLineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (deliveriesLineSeparator == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.deliveries_tab_layout;
      TabLayout deliveriesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveriesTabLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.deliveries_view_pager;
      ViewPager deliveriesViewPager = ViewBindings.findChildViewById(rootView, id);
      if (deliveriesViewPager == null) {
        break missingId;
      }

      return new FragmentDeliveriesTabsBinding((ConstraintLayout) rootView,
          deliveriesLineSeparator, deliveriesTabLayout, deliveriesViewPager);
    }
    // Runs only after a break; it turns id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
