/*
 * Binds the prepaid account slide layout: a LinearLayout root holding a balance TextView and its
 * title TextView. The inflate overloads inflate fragment_my_prepaid_account_slide and pass it to
 * bind. bind resolves both views and throws naming whichever is missing first, the balance before
 * the title.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentMyPrepaidAccountSlideBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The balance text is kept apart from balanceTitleTextView, so the value and its heading can be
   * set separately.
   */
  public final TextView balanceTextView;

  public final TextView balanceTitleTextView;

  private FragmentMyPrepaidAccountSlideBinding(LinearLayout rootView, TextView balanceTextView,
      TextView balanceTitleTextView) {
    this.rootView = rootView;
    this.balanceTextView = balanceTextView;
    this.balanceTitleTextView = balanceTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPrepaidAccountSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPrepaidAccountSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and attaching is done by the addView below, which needs a parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my_prepaid_account_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPrepaidAccountSlideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids come from com.pridavo.app.R rather than the imported com.pridavo.R. The inflated
      // layout must carry views with those ids, or bind throws.
      id = com.pridavo.app.R.id.balance_text_view;
      TextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTextView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.balance_title_text_view;
      TextView balanceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitleTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The cast runs only after both lookups succeed, so a
      // missing view is reported before a wrong root type.
      return new FragmentMyPrepaidAccountSlideBinding((LinearLayout) rootView, balanceTextView,
          balanceTitleTextView);
    }
    // This runs only after a break, with id holding the com.pridavo.app.R id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
