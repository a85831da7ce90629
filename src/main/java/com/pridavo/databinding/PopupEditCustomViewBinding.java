/*
 * Binds the editable popup layout: a ConstraintLayout root holding a title, a description, one
 * text input and a positive and a negative button. Callers inflate it with or without a parent,
 * and either path ends in bind. bind looks the children up in the order negative button, positive
 * button, edit field, description, title. The binding is created only when all five lookups
 * succeed, and its fields are final, each referring to the view found at bind time.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class PopupEditCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button popupButtonNegative;

  @NonNull
  public final Button popupButtonPositive;

  /**
   * The only input in this layout; reading or setting its text acts on the inflated view itself,
   * since the field holds a reference to it.
   */
  @NonNull
  public final EditText popupEditext;

  @NonNull
  public final TextView popupTextviewDesc;

  @NonNull
  public final TextView popupTextviewTitle;

  private PopupEditCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button popupButtonNegative, @NonNull Button popupButtonPositive,
      @NonNull EditText popupEditext, @NonNull TextView popupTextviewDesc,
      @NonNull TextView popupTextviewTitle) {
    this.rootView = rootView;
    this.popupButtonNegative = popupButtonNegative;
    this.popupButtonPositive = popupButtonPositive;
    this.popupEditext = popupEditext;
    this.popupTextviewDesc = popupTextviewDesc;
    this.popupTextviewTitle = popupTextviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupEditCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here because attachToRoot is false; attaching is done
    // explicitly below.
    View root = inflater.inflate(R.layout.popup_edit_custom_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEditCustomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = com.pridavo.app.R.id.popup_button_negative;
      // findChildViewById returns the view typed to the local variable. A child with this ID that
      // is not a Button fails at this assignment with a ClassCastException rather than returning
      // null.
      Button popupButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (popupButtonNegative == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_button_positive;
      Button popupButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (popupButtonPositive == null) {
        break missingId;
      }

      // Checked third, so a layout missing both this field and the description reports
      // popup_editext.
      id = com.pridavo.app.R.id.popup_editext;
      EditText popupEditext = ViewBindings.findChildViewById(rootView, id);
      if (popupEditext == null) {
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

      // Reached only when all five lookups returned non-null; the cast further requires a
      // ConstraintLayout root.
      return new PopupEditCustomViewBinding((ConstraintLayout) rootView, popupButtonNegative,
          popupButtonPositive, popupEditext, popupTextviewDesc, popupTextviewTitle);
    }
    // id is left at the value of the failed lookup, so the message names exactly one missing child
    // even if more are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
