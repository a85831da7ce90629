/*
 * Wraps the inflated activity_policy_detail layout and holds typed references to its
 * ConstraintLayout root, an app bar wrapped in AppBarHomeBinding, and a FrameLayout content area.
 * Both inflate overloads end in bind, and bind can also be called on a view tree that already
 * exists. Each required child is looked up once, and a missing one raises an error naming it.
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

public final class ActivityPolicyDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarHomeBinding appBarLayout;

  @NonNull
  public final FrameLayout contentLayout;

  private ActivityPolicyDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarHomeBinding appBarLayout, @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPolicyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPolicyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and addView below does that instead, so a true attachToParent
    // requires a non-null parent or it throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_policy_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPolicyDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run appBarLayout first, then contentLayout. A miss breaks out with id still set, so
    // the reported view is the first absent one in that order.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // The included app bar gets its own binding for the views inside it.
      AppBarHomeBinding binding_appBarLayout = AppBarHomeBinding.bind(appBarLayout);

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityPolicyDetailBinding((ConstraintLayout) rootView, binding_appBarLayout,
          contentLayout);
    }
    // The missing ID is rendered as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
