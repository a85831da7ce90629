/*
 * Binds the notification tutorial layout, a ConstraintLayout root with a negative and a positive
 * button. inflate creates the views from com.pridavo.R.layout and hands the root to bind. bind
 * finds both buttons below the root, negative first, and throws naming the first absent ID.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentTutorialNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button tutorialNotificationButtonNegative;

  @NonNull
  public final Button tutorialNotificationButtonPositive;

  /**
   * Private so that only bind, after both buttons are found, creates instances.
   */
  private FragmentTutorialNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button tutorialNotificationButtonNegative,
      @NonNull Button tutorialNotificationButtonPositive) {
    this.rootView = rootView;
    this.tutorialNotificationButtonNegative = tutorialNotificationButtonNegative;
    this.tutorialNotificationButtonPositive = tutorialNotificationButtonPositive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, is bound; parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_tutorial_notification, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These IDs come from com.pridavo.app.R while the layout comes from com.pridavo.R. The lookups
      // only succeed when these ID values match those in the inflated layout.
      id = com.pridavo.app.R.id.tutorial_notification_button_negative;
      Button tutorialNotificationButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (tutorialNotificationButtonNegative == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.tutorial_notification_button_positive;
      Button tutorialNotificationButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (tutorialNotificationButtonPositive == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentTutorialNotificationBinding((ConstraintLayout) rootView,
          tutorialNotificationButtonNegative, tutorialNotificationButtonPositive);
    }
    // getResourceName resolves id against the root's Resources, so the message shows whatever
    // resource name that numeric value maps to there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
