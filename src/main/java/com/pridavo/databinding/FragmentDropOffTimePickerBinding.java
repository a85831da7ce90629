/*
 * Holds typed references to the ten views of the fragment_drop_off_time_picker layout under a
 * ConstraintLayout root. Among them are an action bloc with its continue button, estimated pickup
 * text, loader and loader container; a BookingDatePickerLayout; a RecyclerView; and three
 * dividers. inflate builds the hierarchy and hands its root to bind. bind finds each view by id in
 * a fixed order, reading some ids from com.pridavo.R and others from com.pridavo.app.R, then calls
 * the private constructor. The first absent view makes bind throw a NullPointerException naming
 * its id, so a returned binding has every field set.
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
import com.pridavo.twip.booking.datepicker.BookingDatePickerLayout;

public final class FragmentDropOffTimePickerBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to ConstraintLayout, so another root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dropOffTimePickerActionBloc;

  @NonNull
  public final Button dropOffTimePickerActionBlocContinueButton;

  /**
   * Held as a plain View, like both dividers below, so any view type with this id passes bind.
   */
  @NonNull
  public final View dropOffTimePickerActionBlocDivider;

  @NonNull
  public final TextView dropOffTimePickerActionBlocEstimatedPickupTime;

  /**
   * The loader and the FrameLayout container below are bound as two separate fields, each with its
   * own id.
   */
  @NonNull
  public final ProgressBar dropOffTimePickerActionBlocLoader;

  @NonNull
  public final FrameLayout dropOffTimePickerActionBlocLoaderContainer;

  /**
   * A BookingDatePickerLayout from the booking datepicker package. If the view with this id is of
   * another type, the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final BookingDatePickerLayout dropOffTimePickerDatePicker;

  @NonNull
  public final View dropOffTimePickerDividerOne;

  @NonNull
  public final View dropOffTimePickerDividerTwo;

  @NonNull
  public final RecyclerView dropOffTimePickerRecyclerView;

  /**
   * Called only by bind, after all ten lookups have returned non-null.
   */
  private FragmentDropOffTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dropOffTimePickerActionBloc,
      @NonNull Button dropOffTimePickerActionBlocContinueButton,
      @NonNull View dropOffTimePickerActionBlocDivider,
      @NonNull TextView dropOffTimePickerActionBlocEstimatedPickupTime,
      @NonNull ProgressBar dropOffTimePickerActionBlocLoader,
      @NonNull FrameLayout dropOffTimePickerActionBlocLoaderContainer,
      @NonNull BookingDatePickerLayout dropOffTimePickerDatePicker,
      @NonNull View dropOffTimePickerDividerOne, @NonNull View dropOffTimePickerDividerTwo,
      @NonNull RecyclerView dropOffTimePickerRecyclerView) {
    this.rootView = rootView;
    this.dropOffTimePickerActionBloc = dropOffTimePickerActionBloc;
    this.dropOffTimePickerActionBlocContinueButton = dropOffTimePickerActionBlocContinueButton;
    this.dropOffTimePickerActionBlocDivider = dropOffTimePickerActionBlocDivider;
    this.dropOffTimePickerActionBlocEstimatedPickupTime = dropOffTimePickerActionBlocEstimatedPickupTime;
    this.dropOffTimePickerActionBlocLoader = dropOffTimePickerActionBlocLoader;
    this.dropOffTimePickerActionBlocLoaderContainer = dropOffTimePickerActionBlocLoaderContainer;
    this.dropOffTimePickerDatePicker = dropOffTimePickerDatePicker;
    this.dropOffTimePickerDividerOne = dropOffTimePickerDividerOne;
    this.dropOffTimePickerDividerTwo = dropOffTimePickerDividerTwo;
    this.dropOffTimePickerRecyclerView = dropOffTimePickerRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDropOffTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDropOffTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root itself; parent is still
    // passed so that layout params fit it.
    View root = inflater.inflate(R.layout.fragment_drop_off_time_picker, parent, false);
    // If this is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported after the root has been added.
    return bind(root);
  }

  @NonNull
  public static FragmentDropOffTimePickerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: if only the loader is missing, the action bloc, continue button, divider and
    // estimated pickup text are found. The break then leaves id as
    // R.id.drop_off_time_picker_action_bloc_loader, and the five lookups after it never run.
    missingId: {
      // The ids in this method come from two R classes: com.pridavo.R for the action bloc, its
      // divider, its loader and both dividers, and com.pridavo.app.R for the rest. A renamed id has
      // to be changed in the class it is read from.
      id = R.id.drop_off_time_picker_action_bloc;
      ConstraintLayout dropOffTimePickerActionBloc = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimePickerActionBloc == null) {
        break missingId;
      }

      // Read from com.pridavo.app.R, unlike the id just above.
      id = com.pridavo.app.R.id.drop_off_time_picker_action_bloc_continue_button;
      Button dropOffTimePickerActionBlocContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimePickerActionBlocContinueButton == null) {
        break missingId;
      }

      id = R.id.drop_off_time_picker_action_bloc_divider;
      View dropOffTimePickerActionBlocDivider = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimePickerActionBlocDivider == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.drop_off_time_picker_action_bloc_estimated_pickup_time;
      TextView dropOffTimePickerActionBlocEstimatedPickupTime = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimePickerActionBlocEstimatedPickupTime == null) {
        break missingId;
      }

      id = R.id.drop_off_time_picker_action_bloc_loader;
      ProgressBar dropOffTimePickerActionBlocLoader = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimePickerActionBlocLoader == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.drop_off_time_picker_action_bloc_loader_container;
      FrameLayout dropOffTimePickerActionBlocLoaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimePickerActionBlocLoaderContainer == null) {
        break missingId;
      }

      // The seventh of the ten lookups; its id comes from com.pridavo.app.R.
      id = com.pridavo.app.R.id.drop_off_time_picker_date_picker;
      BookingDatePickerLayout dropOffTimePickerDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimePickerDatePicker == null) {
        break missingId;
      }

      id = R.id.drop_off_time_picker_divider_one;
      View dropOffTimePickerDividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimePickerDividerOne == null) {
        break missingId;
      }

      id = R.id.drop_off_time_picker_divider_two;
      View dropOffTimePickerDividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimePickerDividerTwo == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.drop_off_time_picker_recycler_view;
      RecyclerView dropOffTimePickerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dropOffTimePickerRecyclerView == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded.
      return new FragmentDropOffTimePickerBinding((ConstraintLayout) rootView,
          dropOffTimePickerActionBloc, dropOffTimePickerActionBlocContinueButton,
          dropOffTimePickerActionBlocDivider, dropOffTimePickerActionBlocEstimatedPickupTime,
          dropOffTimePickerActionBlocLoader, dropOffTimePickerActionBlocLoaderContainer,
          dropOffTimePickerDatePicker, dropOffTimePickerDividerOne, dropOffTimePickerDividerTwo,
          dropOffTimePickerRecyclerView);
    }
    // Runs only after a break. getResourceName resolves id through rootView's Resources, whichever
    // R class it was read from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
