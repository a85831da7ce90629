/*
 * Wraps the inflated activity_transient layout, whose ConstraintLayout root also serves as its
 * content layout. The root holds three included sub-layouts, maintenance mode, splashscreen and
 * update, and each gets its own binding. Both inflate overloads end in bind, which casts the root
 * first and then resolves the three inclusions in a fixed order. A returned instance therefore has
 * every field set, and rootView and contentLayout refer to the same object.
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

import com.pridavo.R;

public final class ActivityTransientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final InclusionTransientMaintenanceBinding transientLayoutMaintenanceMode;

  @NonNull
  public final InclusionTransientSplashscreenBinding transientLayoutSplashscreen;

  @NonNull
  public final InclusionTransientUpdateBinding transientLayoutUpdate;

  private ActivityTransientBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull InclusionTransientMaintenanceBinding transientLayoutMaintenanceMode,
      @NonNull InclusionTransientSplashscreenBinding transientLayoutSplashscreen,
      @NonNull InclusionTransientUpdateBinding transientLayoutUpdate) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.transientLayoutMaintenanceMode = transientLayoutMaintenanceMode;
    this.transientLayoutSplashscreen = transientLayoutSplashscreen;
    this.transientLayoutUpdate = transientLayoutUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransientBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens through addView below, so a true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_transient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransientBinding bind(@NonNull View rootView) {
    // The root view itself serves as contentLayout.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The root is cast before this block, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any child lookup. Inside the block, lookups run maintenance, then
    // splashscreen, then update, and the first missing one breaks out with id holding its ID. For
    // example, if only the update view is absent, the first two bindings are built and the message
    // names transient_layout_update.
    missingId: {
      id = R.id.transient_layout_maintenance_mode;
      View transientLayoutMaintenanceMode = ViewBindings.findChildViewById(rootView, id);
      if (transientLayoutMaintenanceMode == null) {
        break missingId;
      }
      // Each included view is wrapped in its own binding so that the views inside it can be
      // reached through this object.
      InclusionTransientMaintenanceBinding binding_transientLayoutMaintenanceMode = InclusionTransientMaintenanceBinding.bind(transientLayoutMaintenanceMode);

      id = R.id.transient_layout_splashscreen;
      View transientLayoutSplashscreen = ViewBindings.findChildViewById(rootView, id);
      if (transientLayoutSplashscreen == null) {
        break missingId;
      }
      InclusionTransientSplashscreenBinding binding_transientLayoutSplashscreen = InclusionTransientSplashscreenBinding.bind(transientLayoutSplashscreen);

      id = R.id.transient_layout_update;
      View transientLayoutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (transientLayoutUpdate == null) {
        break missingId;
      }
      InclusionTransientUpdateBinding binding_transientLayoutUpdate = InclusionTransientUpdateBinding.bind(transientLayoutUpdate);

      // The cast repeats the earlier one, so rootView and contentLayout end up as the same
      // instance.
      return new ActivityTransientBinding((ConstraintLayout) rootView, contentLayout,
          binding_transientLayoutMaintenanceMode, binding_transientLayoutSplashscreen,
          binding_transientLayoutUpdate);
    }
    // getResourceName turns the missing ID into package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
