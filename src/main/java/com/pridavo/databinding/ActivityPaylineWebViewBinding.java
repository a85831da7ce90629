/*
 * Wraps the inflated activity_payline_web_view layout and holds typed references to its
 * ConstraintLayout root, an app bar wrapped in AppBarHomeBinding, and a FrameLayout content area.
 * Both inflate overloads end in bind, and callers with an existing view tree can call bind
 * directly. bind looks up every required child once and fails with a named error if any is absent.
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

public final class ActivityPaylineWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarHomeBinding appBarLayout;

  @NonNull
  public final FrameLayout contentLayout;

  private ActivityPaylineWebViewBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityPaylineWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaylineWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below, so a true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_payline_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaylineWebViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Children are checked in order, appBarLayout then contentLayout. On the first miss, control
    // breaks out with id set to that child's ID, so a layout missing both reports appBarLayout.
    missingId: {
      id = R.id.appBarLayout;
      View appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      // The included app bar is wrapped in its own binding, giving access to the views inside it.
      AppBarHomeBinding binding_appBarLayout = AppBarHomeBinding.bind(appBarLayout);

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityPaylineWebViewBinding((ConstraintLayout) rootView, binding_appBarLayout,
          contentLayout);
    }
    // The package:type/name form of the missing ID goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
