/*
 * Wraps the inflated activity_tutorial_notification layout and holds its LinearLayout root and one
 * required FrameLayout content frame. Both inflate overloads end in bind, which checks that the
 * frame exists before constructing the wrapper, so callers receive either a complete instance or
 * an exception naming the absent view.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ActivityTutorialNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout tutorialNotificationContentFrame;

  private ActivityTutorialNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout tutorialNotificationContentFrame) {
    this.rootView = rootView;
    this.tutorialNotificationContentFrame = tutorialNotificationContentFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater, and attaching is done by addView
    // below. That call throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_tutorial_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialNotificationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The only required child is tutorial_notification_content_frame, so any failure reports that
    // ID.
    missingId: {
      id = R.id.tutorial_notification_content_frame;
      FrameLayout tutorialNotificationContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (tutorialNotificationContentFrame == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityTutorialNotificationBinding((LinearLayout) rootView,
          tutorialNotificationContentFrame);
    }
    // getResourceName renders the ID as package:type/name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
