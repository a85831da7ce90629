/*
 * Wraps the prepaid account picker pager layout in a typed holder: a ConstraintLayout root with a
 * ViewPager, a SwipeRefreshLayout, a LinearLayout named for slider dots and a ConstraintLayout
 * indicator. The footer is exposed not as a raw view but as a nested
 * LayoutPrepaidAccountPickerFooterBinding. bind resolves the footer first and hands its view to
 * that binding's own bind, then looks up the remaining four views by id. The first missing id ends
 * the method with a NullPointerException, so a holder is returned only when all five parts exist.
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

public final class FragmentPrepaidAccountPickerViewPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a child binding rather than a View, so the footer's inner views are reached through this
   * field's own members.
   */
  @NonNull
  public final LayoutPrepaidAccountPickerFooterBinding fragmentPrepaidAccountPickerFooter;

  @NonNull
  public final ConstraintLayout fragmentPrepaidAccountPickerIndicator;

  @NonNull
  public final SwipeRefreshLayout fragmentPrepaidAccountPickerRefreshLayout;

  @NonNull
  public final ViewPager fragmentPrepaidAccountPickerViewPager;

  @NonNull
  public final LinearLayout fragmentPrepaidAccountSliderDots;

  private FragmentPrepaidAccountPickerViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPrepaidAccountPickerFooterBinding fragmentPrepaidAccountPickerFooter,
      @NonNull ConstraintLayout fragmentPrepaidAccountPickerIndicator,
      @NonNull SwipeRefreshLayout fragmentPrepaidAccountPickerRefreshLayout,
      @NonNull ViewPager fragmentPrepaidAccountPickerViewPager,
      @NonNull LinearLayout fragmentPrepaidAccountSliderDots) {
    this.rootView = rootView;
    this.fragmentPrepaidAccountPickerFooter = fragmentPrepaidAccountPickerFooter;
    this.fragmentPrepaidAccountPickerIndicator = fragmentPrepaidAccountPickerIndicator;
    this.fragmentPrepaidAccountPickerRefreshLayout = fragmentPrepaidAccountPickerRefreshLayout;
    this.fragmentPrepaidAccountPickerViewPager = fragmentPrepaidAccountPickerViewPager;
    this.fragmentPrepaidAccountSliderDots = fragmentPrepaidAccountSliderDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrepaidAccountPickerViewPagerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrepaidAccountPickerViewPagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than the inflater, so the view handed to bind is always
    // the inflated root, never the parent.
    View root = inflater.inflate(R.layout.fragment_prepaid_account_picker_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrepaidAccountPickerViewPagerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.fragment_prepaid_account_picker_footer;
      // Looked up as a plain View because only its root is needed here; its typed contents are
      // resolved by the footer binding below.
      View fragmentPrepaidAccountPickerFooter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrepaidAccountPickerFooter == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything the footer's bind throws surfaces ahead of
      // a missing indicator, refresh layout, pager or dots view; nothing here catches it.
      LayoutPrepaidAccountPickerFooterBinding binding_fragmentPrepaidAccountPickerFooter = LayoutPrepaidAccountPickerFooterBinding.bind(fragmentPrepaidAccountPickerFooter);

      id = R.id.fragment_prepaid_account_picker_indicator;
      ConstraintLayout fragmentPrepaidAccountPickerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrepaidAccountPickerIndicator == null) {
        break missingId;
      }

      // From here the ids come from com.pridavo.app.R, while the earlier ones come from the imported
      // R.
      id = com.pridavo.app.R.id.fragment_prepaid_account_picker_refresh_layout;
      SwipeRefreshLayout fragmentPrepaidAccountPickerRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrepaidAccountPickerRefreshLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.fragment_prepaid_account_picker_view_pager;
      ViewPager fragmentPrepaidAccountPickerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrepaidAccountPickerViewPager == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.fragment_prepaid_account_slider_dots;
      LinearLayout fragmentPrepaidAccountSliderDots = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPrepaidAccountSliderDots == null) {
        break missingId;
      }

      // The footer argument is the nested binding built earlier, not the raw footer view; the root
      // cast requires a ConstraintLayout.
      return new FragmentPrepaidAccountPickerViewPagerBinding((ConstraintLayout) rootView,
          binding_fragmentPrepaidAccountPickerFooter, fragmentPrepaidAccountPickerIndicator,
          fragmentPrepaidAccountPickerRefreshLayout, fragmentPrepaidAccountPickerViewPager,
          fragmentPrepaidAccountSliderDots);
    }
    // id still holds the lookup that failed. For example, if the pager and dots are both absent,
    // the message names fragment_prepaid_account_picker_view_pager, whose lookup comes first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
