/*
 * Wraps the pickup time picker layout in a typed holder of ten views under a ConstraintLayout
 * root. They are a header label, a RecyclerView, two dividers, and a group named for an action
 * block: a nested ConstraintLayout, its divider, a drop-off time TextView, a validate Button, a
 * FrameLayout loader container and a ProgressBar loader. Both inflate overloads end in bind, which
 * resolves the ten ids one at a time and stops at the first miss, so a holder exists only when
 * every view was found.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentPickupTimePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pickerPickupTimeActionBlocLoader;

  /**
   * Always a descendant found by id under the root, never the root itself, so it is a different
   * object from what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout pickupTimePickerActionBloc;

  /**
   * Typed as plain View, so only View methods are available without a cast; the same holds for the
   * two other divider fields.
   */
  @NonNull
  public final View pickupTimePickerActionBlocDivider;

  @NonNull
  public final TextView pickupTimePickerActionBlocDropOffTime;

  @NonNull
  public final FrameLayout pickupTimePickerActionBlocLoaderContainer;

  @NonNull
  public final Button pickupTimePickerActionBlocValidateButton;

  @NonNull
  public final View pickupTimePickerDividerOne;

  @NonNull
  public final View pickupTimePickerDividerTwo;

  @NonNull
  public final TextView pickupTimePickerHeaderLabel;

  @NonNull
  public final RecyclerView pickupTimePickerRecyclerView;

  /**
   * Private, so instances come only from bind. Arguments arrive in field order, and the two View
   * dividers sit next to each other, so swapping them still compiles.
   */
  private FragmentPickupTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pickerPickupTimeActionBlocLoader,
      @NonNull ConstraintLayout pickupTimePickerActionBloc,
      @NonNull View pickupTimePickerActionBlocDivider,
      @NonNull TextView pickupTimePickerActionBlocDropOffTime,
      @NonNull FrameLayout pickupTimePickerActionBlocLoaderContainer,
      @NonNull Button pickupTimePickerActionBlocValidateButton,
      @NonNull View pickupTimePickerDividerOne, @NonNull View pickupTimePickerDividerTwo,
      @NonNull TextView pickupTimePickerHeaderLabel,
      @NonNull RecyclerView pickupTimePickerRecyclerView) {
    this.rootView = rootView;
    this.pickerPickupTimeActionBlocLoader = pickerPickupTimeActionBlocLoader;
    this.pickupTimePickerActionBloc = pickupTimePickerActionBloc;
    this.pickupTimePickerActionBlocDivider = pickupTimePickerActionBlocDivider;
    this.pickupTimePickerActionBlocDropOffTime = pickupTimePickerActionBlocDropOffTime;
    this.pickupTimePickerActionBlocLoaderContainer = pickupTimePickerActionBlocLoaderContainer;
    this.pickupTimePickerActionBlocValidateButton = pickupTimePickerActionBlocValidateButton;
    this.pickupTimePickerDividerOne = pickupTimePickerDividerOne;
    this.pickupTimePickerDividerTwo = pickupTimePickerDividerTwo;
    this.pickupTimePickerHeaderLabel = pickupTimePickerHeaderLabel;
    this.pickupTimePickerRecyclerView = pickupTimePickerRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickupTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickupTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's layout params from
    // parent without adding it; addView below does the attaching only when asked.
    View root = inflater.inflate(R.layout.fragment_pickup_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickupTimePickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run in field order, and each one breaks out of this labelled block on a null. For
    // example, if both the header label and the recycler view are absent, the thrown message names
    // only pickup_time_picker_header_label, since its lookup comes first.
    missingId: {
      id = R.id.picker_pickup_time_action_bloc_loader;
      // findChildViewById searches the subtrees of rootView's direct children, so nested views are
      // found at any depth while the root itself is never a candidate; the same search serves
      // every lookup below.
      ProgressBar pickerPickupTimeActionBlocLoader = ViewBindings.findChildViewById(rootView, id);
      if (pickerPickupTimeActionBlocLoader == null) {
        break missingId;
      }

      id = R.id.pickup_time_picker_action_bloc;
      ConstraintLayout pickupTimePickerActionBloc = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimePickerActionBloc == null) {
        break missingId;
      }

      id = R.id.pickup_time_picker_action_bloc_divider;
      View pickupTimePickerActionBlocDivider = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimePickerActionBlocDivider == null) {
        break missingId;
      }

      // This id and the next two come from com.pridavo.app.R, as does the recycler view's, while
      // the other six come from the imported R. An edit to an id must go to the class it is read
      // from.
      id = com.pridavo.app.R.id.pickup_time_picker_action_bloc_drop_off_time;
      TextView pickupTimePickerActionBlocDropOffTime = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimePickerActionBlocDropOffTime == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.pickup_time_picker_action_bloc_loader_container;
      FrameLayout pickupTimePickerActionBlocLoaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimePickerActionBlocLoaderContainer == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.pickup_time_picker_action_bloc_validate_button;
      Button pickupTimePickerActionBlocValidateButton = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimePickerActionBlocValidateButton == null) {
        break missingId;
      }

      id = R.id.pickup_time_picker_divider_one;
      View pickupTimePickerDividerOne = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimePickerDividerOne == null) {
        break missingId;
      }

      id = R.id.pickup_time_picker_divider_two;
      View pickupTimePickerDividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimePickerDividerTwo == null) {
        break missingId;
      }

      id = R.id.pickup_time_picker_header_label;
      TextView pickupTimePickerHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimePickerHeaderLabel == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.pickup_time_picker_recycler_view;
      RecyclerView pickupTimePickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimePickerRecyclerView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast expects a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new FragmentPickupTimePickerBinding((ConstraintLayout) rootView,
          pickerPickupTimeActionBlocLoader, pickupTimePickerActionBloc, pickupTimePickerActionBlocDivider,
          pickupTimePickerActionBlocDropOffTime, pickupTimePickerActionBlocLoaderContainer,
          pickupTimePickerActionBlocValidateButton, pickupTimePickerDividerOne, pickupTimePickerDividerTwo,
          pickupTimePickerHeaderLabel, pickupTimePickerRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
