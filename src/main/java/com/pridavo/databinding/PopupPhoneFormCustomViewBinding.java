/*
 * Binds the phone form popup layout: a ConstraintLayout root with a title, a description, one
 * EditText and a positive and a negative button. inflate builds the view and can attach it to a
 * parent, and bind resolves the five children in order: negative button, positive button, edit
 * field, description, title. Each lookup that returns null ends the search at once and raises an
 * exception naming that child. Once built, the binding's final fields refer to the views found at
 * that time and are never reassigned.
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

public final class PopupPhoneFormCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button popupButtonNegative;

  @NonNull
  public final Button popupButtonPositive;

  /**
   * The single input of this form; the binding exposes the view itself, so any text or listener
   * set on it acts on the shown layout.
   */
  @NonNull
  public final EditText popupEditext;

  @NonNull
  public final TextView popupTextviewDesc;

  @NonNull
  public final TextView popupTextviewTitle;

  private PopupPhoneFormCustomViewBinding(@NonNull ConstraintLayout rootView,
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
  public static PopupPhoneFormCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout_ attributes are not
    // converted into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPhoneFormCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, not the parent; the
    // optional add happens next.
    View root = inflater.inflate(R.layout.popup_phone_form_custom_view, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPhoneFormCustomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // A child with this ID of a type other than Button fails with a ClassCastException at the
      // assignment, since the lookup result is cast to the variable's type.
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

      // Third in order: if this field and both text views are missing, the message names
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

      // All five children exist at this point; the remaining requirement is that rootView is a
      // ConstraintLayout, or this cast throws.
      return new PopupPhoneFormCustomViewBinding((ConstraintLayout) rootView, popupButtonNegative,
          popupButtonPositive, popupEditext, popupTextviewDesc, popupTextviewTitle);
    }
    // Because the break skips the rest of the block, id is the failed ID and getResourceName gives
    // its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
