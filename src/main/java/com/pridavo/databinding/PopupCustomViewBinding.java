/*
 * Binds the plain popup layout to final typed fields: a ConstraintLayout root with a title, a
 * description, and a positive and a negative button. The one-argument inflate builds the view with
 * no parent and leaves it detached. The three-argument form can attach it, and both forms hand the
 * root to bind. bind checks the four children in a fixed order and builds the binding only when
 * all of them are present, so a caller never receives a partly filled instance.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class PopupCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button popupButtonNegative;

  @NonNull
  public final Button popupButtonPositive;

  @NonNull
  public final TextView popupTextviewDesc;

  @NonNull
  public final TextView popupTextviewTitle;

  private PopupCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button popupButtonNegative, @NonNull Button popupButtonPositive,
      @NonNull TextView popupTextviewDesc, @NonNull TextView popupTextviewTitle) {
    this.rootView = rootView;
    this.popupButtonNegative = popupButtonNegative;
    this.popupButtonPositive = popupButtonPositive;
    this.popupTextviewDesc = popupTextviewDesc;
    this.popupTextviewTitle = popupTextviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes get no LayoutParams, which matters if the
    // view is later placed in a container that expects them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root itself. Adding it
    // to parent is left to the check below.
    View root = inflater.inflate(R.layout.popup_custom_view, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCustomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The buttons are checked before the text views. If several children are absent, the ID
      // reported is the first in this order, e.g. popup_button_negative when both buttons are
      // missing.
      id = com.pridavo.app.R.id.popup_button_negative;
      Button popupButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (popupButtonNegative == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_button_positive;
      Button popupButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (popupButtonPositive == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_textview_desc;
      TextView popupTextviewDesc = ViewBindings.findChildViewById(rootView, id);
      if (popupTextviewDesc == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_textview_title;
      TextView popupTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTextviewTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed; the children alone do not
      // guarantee it.
      return new PopupCustomViewBinding((ConstraintLayout) rootView, popupButtonNegative,
          popupButtonPositive, popupTextviewDesc, popupTextviewTitle);
    }
    // id still holds the last ID assigned before the break, which is the child whose lookup
    // returned null. getResourceName turns it into a readable name, so the message shows the
    // missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
