/*
 * Binds the fragment_notification layout, which has a ConstraintLayout root and two parallel
 * sections, email and push. Each section has a content layout, an image and a switch. inflate
 * builds the tree and passes the root to bind, which looks up the six views in order and builds
 * the binding only when all of them are present. The first missing view ends the search with a
 * NullPointerException that names its id.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout notificationContentLayoutEmail;

  @NonNull
  public final LinearLayout notificationContentLayoutPush;

  @NonNull
  public final AppCompatImageView notificationImageviewEmail;

  @NonNull
  public final AppCompatImageView notificationImageviewPush;

  @NonNull
  public final SwitchCompat notificationSwitchEmail;

  @NonNull
  public final SwitchCompat notificationSwitchPush;

  /**
   * Private, and called only from bind after every view has been found, so each field is non-null.
   */
  private FragmentNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout notificationContentLayoutEmail,
      @NonNull LinearLayout notificationContentLayoutPush,
      @NonNull AppCompatImageView notificationImageviewEmail,
      @NonNull AppCompatImageView notificationImageviewPush,
      @NonNull SwitchCompat notificationSwitchEmail, @NonNull SwitchCompat notificationSwitchPush) {
    this.rootView = rootView;
    this.notificationContentLayoutEmail = notificationContentLayoutEmail;
    this.notificationContentLayoutPush = notificationContentLayoutPush;
    this.notificationImageviewEmail = notificationImageviewEmail;
    this.notificationImageviewPush = notificationImageviewPush;
    this.notificationSwitchEmail = notificationSwitchEmail;
    this.notificationSwitchPush = notificationSwitchPush;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root comes back detached and its layout_ attributes are not turned
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is supplied only for generating layout params; the root is attached by the explicit
    // addView below, not by the inflater.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The first four ids come from com.pridavo.R and the two switches from com.pridavo.app.R. Each
      // must equal the id on the inflated view, or the lookup returns null.
      id = R.id.notification_contentLayout_email;
      // findChildViewById is generic, so its result is cast on assignment. A view with this id but
      // a different class throws ClassCastException instead of breaking.
      LinearLayout notificationContentLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (notificationContentLayoutEmail == null) {
        // The search stops at the first missing view; for example, a missing email content layout
        // means none of the five later views is searched.
        break missingId;
      }

      id = R.id.notification_contentLayout_push;
      LinearLayout notificationContentLayoutPush = ViewBindings.findChildViewById(rootView, id);
      if (notificationContentLayoutPush == null) {
        break missingId;
      }

      id = R.id.notification_imageview_email;
      AppCompatImageView notificationImageviewEmail = ViewBindings.findChildViewById(rootView, id);
      if (notificationImageviewEmail == null) {
        break missingId;
      }

      id = R.id.notification_imageview_push;
      AppCompatImageView notificationImageviewPush = ViewBindings.findChildViewById(rootView, id);
      if (notificationImageviewPush == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.notification_switch_email;
      // If the email switch is missing, id equals com.pridavo.app.R.id.notification_switch_email
      // at the break, and that is the id whose name the error reports.
      SwitchCompat notificationSwitchEmail = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitchEmail == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.notification_switch_push;
      SwitchCompat notificationSwitchPush = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitchPush == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws.
      return new FragmentNotificationBinding((ConstraintLayout) rootView,
          notificationContentLayoutEmail, notificationContentLayoutPush, notificationImageviewEmail,
          notificationImageviewPush, notificationSwitchEmail, notificationSwitchPush);
    }
    // Both R classes supply plain int ids, so getResourceName resolves whichever constant id last
    // held, no matter which class it came from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
