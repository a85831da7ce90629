/*
 * Wraps the popup dialog layout in a typed holder with a title and a message TextView, a
 * LinearLayout button bar, and an OK and a negative Button. The ConstraintLayout root is exposed
 * twice, through getRoot and publicly as constraintLayout. Inflation funnels into bind, which
 * casts the root up front, then looks up the five children by id in a fixed order and throws
 * naming the first one missing.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class FragmentPopupDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, not a looked-up child, so it needs no id and can never be the cause
   * of a missing-view exception.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout popupDialogButtonBar;

  @NonNull
  public final TextView popupDialogMessage;

  @NonNull
  public final Button popupDialogNegativeButton;

  @NonNull
  public final Button popupDialogOkButton;

  @NonNull
  public final TextView popupDialogTitle;

  private FragmentPopupDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout popupDialogButtonBar,
      @NonNull TextView popupDialogMessage, @NonNull Button popupDialogNegativeButton,
      @NonNull Button popupDialogOkButton, @NonNull TextView popupDialogTitle) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.popupDialogButtonBar = popupDialogButtonBar;
    this.popupDialogMessage = popupDialogMessage;
    this.popupDialogNegativeButton = popupDialogNegativeButton;
    this.popupDialogOkButton = popupDialogOkButton;
    this.popupDialogTitle = popupDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_popup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopupDialogBinding bind(@NonNull View rootView) {
    // The root layout doubles as the constraintLayout field.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
    // The cast above runs before any lookup, so a root of another type fails with
    // ClassCastException before any id is checked; id then records the lookup in progress for the
    // error message.
    int id;
    // Checks go button bar, message, negative button, OK button, title. If the title and button
    // bar are both missing, only the button bar's name appears in the exception.
    missingId: {
      id = R.id.popup_dialog_button_bar;
      LinearLayout popupDialogButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (popupDialogButtonBar == null) {
        break missingId;
      }

      id = R.id.popup_dialog_message;
      TextView popupDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (popupDialogMessage == null) {
        break missingId;
      }

      id = R.id.popup_dialog_negative_button;
      Button popupDialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (popupDialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.popup_dialog_ok_button;
      Button popupDialogOkButton = ViewBindings.findChildViewById(rootView, id);
      if (popupDialogOkButton == null) {
        break missingId;
      }

      id = R.id.popup_dialog_title;
      TextView popupDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupDialogTitle == null) {
        break missingId;
      }

      // The root is cast a second time here and passed alongside constraintLayout, so rootView and
      // constraintLayout hold the same reference.
      return new FragmentPopupDialogBinding((ConstraintLayout) rootView, constraintLayout,
          popupDialogButtonBar, popupDialogMessage, popupDialogNegativeButton, popupDialogOkButton,
          popupDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
