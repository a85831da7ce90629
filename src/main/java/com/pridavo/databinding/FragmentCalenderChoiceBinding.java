/*
 * Gives typed access to the fragment_calender_choice layout: a close control and a RecyclerView
 * under a ConstraintLayout root. bind checks the two IDs in that order. It throws, naming the
 * first one that is absent, or else returns a binding whose final fields stay tied to those two
 * views.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentCalenderChoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so the view under this ID must be one. Any other class throws
   * ClassCastException during bind rather than reporting a missing ID.
   */
  @NonNull
  public final ConstraintLayout fragmentCalendarButtonClose;

  @NonNull
  public final RecyclerView fragmentCalendarChoiceRecyclerView;

  private FragmentCalenderChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentCalendarButtonClose,
      @NonNull RecyclerView fragmentCalendarChoiceRecyclerView) {
    this.rootView = rootView;
    this.fragmentCalendarButtonClose = fragmentCalendarButtonClose;
    this.fragmentCalendarChoiceRecyclerView = fragmentCalendarChoiceRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalenderChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalenderChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Adding to the parent happens separately and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_calender_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalenderChoiceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.fragment_calendar_button_close;
      ConstraintLayout fragmentCalendarButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCalendarButtonClose == null) {
        break missingId;
      }

      id = R.id.fragment_calendar_choice_recycler_view;
      // Checked only after the close control was found, so its absence is reported only when the
      // first lookup succeeded.
      RecyclerView fragmentCalendarChoiceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCalendarChoiceRecyclerView == null) {
        break missingId;
      }

      return new FragmentCalenderChoiceBinding((ConstraintLayout) rootView,
          fragmentCalendarButtonClose, fragmentCalendarChoiceRecyclerView);
    }
    // If both views are missing, only fragment_calendar_button_close is reported, because the
    // block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
