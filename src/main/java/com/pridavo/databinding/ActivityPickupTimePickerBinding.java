/*
 * Wraps the inflated activity_pickup_time_picker layout and holds its ConstraintLayout root, a
 * FrameLayout fragment container, and a toolbar wrapped in AppBarHomeBinding. Both inflate
 * overloads end in bind, which resolves each required child once before building the wrapper.
 * Unlike the other app-bar layouts here, the container is looked up before the toolbar, which
 * decides which ID is reported when several are missing.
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

public final class ActivityPickupTimePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout pickupTimePickerFragmentContainer;

  @NonNull
  public final AppBarHomeBinding pickupTimePickerToolbar;

  private ActivityPickupTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout pickupTimePickerFragmentContainer,
      @NonNull AppBarHomeBinding pickupTimePickerToolbar) {
    this.rootView = rootView;
    this.pickupTimePickerFragmentContainer = pickupTimePickerFragmentContainer;
    this.pickupTimePickerToolbar = pickupTimePickerToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickupTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickupTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. Attaching is done by addView below,
    // which throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_pickup_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickupTimePickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first missing child ends this block with id holding its ID. For example, a layout
    // lacking both views reports pickup_time_picker_fragment_container, because that lookup comes
    // first.
    missingId: {
      id = R.id.pickup_time_picker_fragment_container;
      FrameLayout pickupTimePickerFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimePickerFragmentContainer == null) {
        break missingId;
      }

      id = R.id.pickup_time_picker_toolbar;
      View pickupTimePickerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimePickerToolbar == null) {
        break missingId;
      }
      // The toolbar view is an included layout, so it gets its own binding rather than being
      // stored as a plain View.
      AppBarHomeBinding binding_pickupTimePickerToolbar = AppBarHomeBinding.bind(pickupTimePickerToolbar);

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityPickupTimePickerBinding((ConstraintLayout) rootView,
          pickupTimePickerFragmentContainer, binding_pickupTimePickerToolbar);
    }
    // getResourceName turns the missing ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
