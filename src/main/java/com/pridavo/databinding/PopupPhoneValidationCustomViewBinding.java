/*
 * Binds the phone validation popup layout: a ConstraintLayout root with a title, a description, a
 * positive and a negative button, and four separate AppCompatEditText code fields. The inflate
 * methods create the view from the layout, optionally add it to a parent, and pass the root to
 * bind. bind resolves eight children in a fixed order and builds the binding only when every
 * lookup succeeds. The final fields then hold the views found, with code fields 1 to 4 kept as
 * distinct references rather than a collection.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class PopupPhoneValidationCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button popupButtonNegative;

  @NonNull
  public final Button popupButtonPositive;

  /**
   * First of four code inputs; the binding keeps each as its own field, so code that reads a full
   * code must read fields 1 through 4 itself.
   */
  @NonNull
  public final AppCompatEditText popupPhoneValidationCode1;

  @NonNull
  public final AppCompatEditText popupPhoneValidationCode2;

  @NonNull
  public final AppCompatEditText popupPhoneValidationCode3;

  /**
   * Last of the four code inputs, and the last one bind checks before the text views.
   */
  @NonNull
  public final AppCompatEditText popupPhoneValidationCode4;

  @NonNull
  public final TextView popupTextviewDesc;

  @NonNull
  public final TextView popupTextviewTitle;

  /**
   * Parameter order follows the lookup order in bind, and each argument is stored unchanged in the
   * field of the same name.
   */
  private PopupPhoneValidationCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button popupButtonNegative, @NonNull Button popupButtonPositive,
      @NonNull AppCompatEditText popupPhoneValidationCode1,
      @NonNull AppCompatEditText popupPhoneValidationCode2,
      @NonNull AppCompatEditText popupPhoneValidationCode3,
      @NonNull AppCompatEditText popupPhoneValidationCode4, @NonNull TextView popupTextviewDesc,
      @NonNull TextView popupTextviewTitle) {
    this.rootView = rootView;
    this.popupButtonNegative = popupButtonNegative;
    this.popupButtonPositive = popupButtonPositive;
    this.popupPhoneValidationCode1 = popupPhoneValidationCode1;
    this.popupPhoneValidationCode2 = popupPhoneValidationCode2;
    this.popupPhoneValidationCode3 = popupPhoneValidationCode3;
    this.popupPhoneValidationCode4 = popupPhoneValidationCode4;
    this.popupTextviewDesc = popupTextviewDesc;
    this.popupTextviewTitle = popupTextviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPhoneValidationCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the returned root is detached and has no
    // LayoutParams from its XML layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPhoneValidationCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides LayoutParams because attachToRoot is false; the root
    // is returned unattached.
    View root = inflater.inflate(R.layout.popup_phone_validation_custom_view, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true; a null one throws here before
      // any lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPhoneValidationCustomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Both buttons are checked before the code fields. A layout missing a button and a code
      // field reports the button.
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

      // The code fields are resolved in numeric order. For example, if code_3 is absent, fields 1
      // and 2 are found, the lookup for 3 returns null, and the break leaves id set to
      // popup_phone_validation_code_3, so field 4 is never checked.
      id = R.id.popup_phone_validation_code_1;
      // The lookup result is cast to AppCompatEditText at this assignment; a plain view with this
      // ID fails with a ClassCastException, not a missing-view error.
      AppCompatEditText popupPhoneValidationCode1 = ViewBindings.findChildViewById(rootView, id);
      if (popupPhoneValidationCode1 == null) {
        break missingId;
      }

      id = R.id.popup_phone_validation_code_2;
      AppCompatEditText popupPhoneValidationCode2 = ViewBindings.findChildViewById(rootView, id);
      if (popupPhoneValidationCode2 == null) {
        break missingId;
      }

      id = R.id.popup_phone_validation_code_3;
      AppCompatEditText popupPhoneValidationCode3 = ViewBindings.findChildViewById(rootView, id);
      if (popupPhoneValidationCode3 == null) {
        break missingId;
      }

      id = R.id.popup_phone_validation_code_4;
      AppCompatEditText popupPhoneValidationCode4 = ViewBindings.findChildViewById(rootView, id);
      if (popupPhoneValidationCode4 == null) {
        break missingId;
      }

      // The text views come last, so they are reported missing only when both buttons and all four
      // code fields were found.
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

      // All eight lookups succeeded; the root must still be a ConstraintLayout for this cast to
      // pass.
      return new PopupPhoneValidationCustomViewBinding((ConstraintLayout) rootView,
          popupButtonNegative, popupButtonPositive, popupPhoneValidationCode1,
          popupPhoneValidationCode2, popupPhoneValidationCode3, popupPhoneValidationCode4,
          popupTextviewDesc, popupTextviewTitle);
    }
    // id keeps the value from the lookup that broke out. getResourceName turns it into the full
    // resource name, so the message identifies which one of the eight children is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
