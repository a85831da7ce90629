/*
 * Binds the rating popup layout, the largest here: a ConstraintLayout root with ten required
 * children, including three buttons, a RatingBar, a RadioGroup with a separate LinearLayout
 * container, an EditText and a TextInputLayout, plus a title and a description. The inflate
 * methods create the view, optionally attach it, and pass the root to bind. bind looks the
 * children up in a fixed order and builds the binding only when all ten exist. The final fields
 * then hold those views for the binding's whole lifetime.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.pridavo.R;

public final class PopupRatingCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button popupButtonNegative;

  /**
   * The third button, checked between the negative and the positive one, so a layout lacking a
   * neutral button cannot be bound.
   */
  @NonNull
  public final Button popupButtonNeutral;

  @NonNull
  public final Button popupButtonPositive;

  /**
   * Looked up by its own ID, independently of the TextInputLayout; both are required and both are
   * exposed as separate fields.
   */
  @NonNull
  public final EditText popupEdittext;

  /**
   * A LinearLayout container, distinct from the RadioGroup below; each has its own ID and both
   * must be present.
   */
  @NonNull
  public final LinearLayout popupLayoutRadiogroup;

  @NonNull
  public final RadioGroup popupRadiogroup;

  /**
   * The RatingBar found at bind time; the binding holds no rating value of its own, so reading the
   * rating means querying this view.
   */
  @NonNull
  public final RatingBar popupRatingbar;

  @NonNull
  public final TextInputLayout popupTextinputlayout;

  @NonNull
  public final TextView popupTextviewDesc;

  @NonNull
  public final TextView popupTextviewTitle;

  /**
   * Parameters follow the lookup order in bind, and each is stored unchanged in the field of the
   * same name.
   */
  private PopupRatingCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button popupButtonNegative, @NonNull Button popupButtonNeutral,
      @NonNull Button popupButtonPositive, @NonNull EditText popupEdittext,
      @NonNull LinearLayout popupLayoutRadiogroup, @NonNull RadioGroup popupRadiogroup,
      @NonNull RatingBar popupRatingbar, @NonNull TextInputLayout popupTextinputlayout,
      @NonNull TextView popupTextviewDesc, @NonNull TextView popupTextviewTitle) {
    this.rootView = rootView;
    this.popupButtonNegative = popupButtonNegative;
    this.popupButtonNeutral = popupButtonNeutral;
    this.popupButtonPositive = popupButtonPositive;
    this.popupEdittext = popupEdittext;
    this.popupLayoutRadiogroup = popupLayoutRadiogroup;
    this.popupRadiogroup = popupRadiogroup;
    this.popupRatingbar = popupRatingbar;
    this.popupTextinputlayout = popupTextinputlayout;
    this.popupTextviewDesc = popupTextviewDesc;
    this.popupTextviewTitle = popupTextviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRatingCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's layout_ attributes produce no
    // LayoutParams and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRatingCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned; LayoutParams come from parent when
    // one is given.
    View root = inflater.inflate(R.layout.popup_rating_custom_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRatingCustomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookup order is negative, neutral and positive button, then the edit text, radio group
      // container, radio group, rating bar, text input layout, description and title. The first
      // null result decides which ID is reported.
      id = com.pridavo.app.R.id.popup_button_negative;
      Button popupButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (popupButtonNegative == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_button_neutral;
      Button popupButtonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (popupButtonNeutral == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_button_positive;
      Button popupButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (popupButtonPositive == null) {
        break missingId;
      }

      // For example, if all three buttons exist but both the edit text and the rating bar are
      // missing, the break happens here and the message names popup_edittext; the rating bar is
      // never checked.
      id = R.id.popup_edittext;
      EditText popupEdittext = ViewBindings.findChildViewById(rootView, id);
      if (popupEdittext == null) {
        break missingId;
      }

      id = R.id.popup_layout_radiogroup;
      LinearLayout popupLayoutRadiogroup = ViewBindings.findChildViewById(rootView, id);
      if (popupLayoutRadiogroup == null) {
        break missingId;
      }

      id = R.id.popup_radiogroup;
      RadioGroup popupRadiogroup = ViewBindings.findChildViewById(rootView, id);
      if (popupRadiogroup == null) {
        break missingId;
      }

      id = R.id.popup_ratingbar;
      RatingBar popupRatingbar = ViewBindings.findChildViewById(rootView, id);
      if (popupRatingbar == null) {
        break missingId;
      }

      id = R.id.popup_textinputlayout;
      // TextInputLayout comes from the Material Components library; a child with this ID of
      // another type fails with a ClassCastException at this assignment.
      TextInputLayout popupTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (popupTextinputlayout == null) {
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

      // All ten children were found; the root must also be a ConstraintLayout or this cast throws.
      return new PopupRatingCustomViewBinding((ConstraintLayout) rootView, popupButtonNegative,
          popupButtonNeutral, popupButtonPositive, popupEdittext, popupLayoutRadiogroup,
          popupRadiogroup, popupRatingbar, popupTextinputlayout, popupTextviewDesc,
          popupTextviewTitle);
    }
    // id holds the ID of the lookup that returned null, so the message names one missing child
    // even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
