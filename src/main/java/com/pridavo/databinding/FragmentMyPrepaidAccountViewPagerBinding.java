/*
 * Holds the views of the fragment_my_prepaid_account_view_pager layout in typed final fields, so
 * callers skip repeated id lookups. Either inflate overload builds the layout and hands its root
 * to bind. bind finds each required view in turn, wraps the footer in its own binding class, and
 * creates the instance only when every lookup succeeds. A failed lookup ends in a
 * NullPointerException that names the missing id, so a returned binding never has a null field.
 * The fields are set once in the private constructor and never change after that.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pridavo.R;

public final class FragmentMyPrepaidAccountViewPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the footer view, not the footer view itself, so the
   * footer's children are reached through this object.
   */
  @NonNull
  public final LayoutMyPrepaidAccountFooterBinding fragmentMyPrepaidAccountFooter;

  @NonNull
  public final ConstraintLayout fragmentMyPrepaidAccountIndicator;

  @NonNull
  public final SwipeRefreshLayout fragmentMyPrepaidAccountRefreshLayout;

  @NonNull
  public final LinearLayout fragmentMyPrepaidAccountSliderDots;

  @NonNull
  public final ViewPager fragmentMyPrepaidAccountViewPager;

  /**
   * Only bind calls this, after it has found every argument, so each field is non-null.
   */
  private FragmentMyPrepaidAccountViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutMyPrepaidAccountFooterBinding fragmentMyPrepaidAccountFooter,
      @NonNull ConstraintLayout fragmentMyPrepaidAccountIndicator,
      @NonNull SwipeRefreshLayout fragmentMyPrepaidAccountRefreshLayout,
      @NonNull LinearLayout fragmentMyPrepaidAccountSliderDots,
      @NonNull ViewPager fragmentMyPrepaidAccountViewPager) {
    this.rootView = rootView;
    this.fragmentMyPrepaidAccountFooter = fragmentMyPrepaidAccountFooter;
    this.fragmentMyPrepaidAccountIndicator = fragmentMyPrepaidAccountIndicator;
    this.fragmentMyPrepaidAccountRefreshLayout = fragmentMyPrepaidAccountRefreshLayout;
    this.fragmentMyPrepaidAccountSliderDots = fragmentMyPrepaidAccountSliderDots;
    this.fragmentMyPrepaidAccountViewPager = fragmentMyPrepaidAccountViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root comes back unattached and the inflater does not apply the
   * root's layout_ attributes from any container.
   */
  @NonNull
  public static FragmentMyPrepaidAccountViewPagerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPrepaidAccountViewPagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent so it can build the root's layout params, but false means it does
    // not attach the root; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_my_prepaid_account_view_pager, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPrepaidAccountViewPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = com.pridavo.app.R.id.fragment_my_prepaid_account_footer;
      // A null footer is not handled with a break: the if body is skipped, control falls out of
      // the labeled block, and the throw runs with id still holding the footer's id.
      View fragmentMyPrepaidAccountFooter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMyPrepaidAccountFooter != null) {
        // The footer binding is built before the other lookups, so anything its own bind throws
        // surfaces before the indicator, refresh layout, slider dots or pager are checked.
        LayoutMyPrepaidAccountFooterBinding binding_fragmentMyPrepaidAccountFooter = LayoutMyPrepaidAccountFooterBinding.bind(fragmentMyPrepaidAccountFooter);
        id = R.id.fragment_my_prepaid_account_indicator;
        // findChildViewById is generic, so its result is cast to the declared type on assignment.
        // A view with this id but a different class throws ClassCastException here instead of
        // being treated as missing.
        ConstraintLayout fragmentMyPrepaidAccountIndicator = ViewBindings.findChildViewById(rootView, id);
        if (fragmentMyPrepaidAccountIndicator == null) {
          break missingId;
        }

        // These ids come from com.pridavo.app.R while the layout comes from com.pridavo.R. A lookup
        // succeeds only if the id value matches the one set on the inflated view.
        id = com.pridavo.app.R.id.fragment_my_prepaid_account_refresh_layout;
        SwipeRefreshLayout fragmentMyPrepaidAccountRefreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (fragmentMyPrepaidAccountRefreshLayout == null) {
          break missingId;
        }

        id = com.pridavo.app.R.id.fragment_my_prepaid_account_slider_dots;
        LinearLayout fragmentMyPrepaidAccountSliderDots = ViewBindings.findChildViewById(rootView, id);
        if (fragmentMyPrepaidAccountSliderDots == null) {
          break missingId;
        }

        id = com.pridavo.app.R.id.fragment_my_prepaid_account_view_pager;
        ViewPager fragmentMyPrepaidAccountViewPager = ViewBindings.findChildViewById(rootView, id);
        if (fragmentMyPrepaidAccountViewPager == null) {
          break missingId;
        }

        // The layout's root must be a ConstraintLayout; for any other root class this cast fails,
        // even after every lookup has passed.
        return new FragmentMyPrepaidAccountViewPagerBinding((ConstraintLayout) rootView,
            binding_fragmentMyPrepaidAccountFooter, fragmentMyPrepaidAccountIndicator,
            fragmentMyPrepaidAccountRefreshLayout, fragmentMyPrepaidAccountSliderDots,
            fragmentMyPrepaidAccountViewPager);
      }
    }
    // id still holds the last value assigned before leaving the block, which is the lookup that
    // failed. For example, if the slider dots are absent, id is
    // fragment_my_prepaid_account_slider_dots, and its package:type/entry name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
