/*
 * Gives typed access to the views of popup_state_custom_view: two buttons, an image, the layout
 * holding it, and a title and a description text. inflate builds the tree and passes its root to
 * bind. bind looks up the six children in a fixed order and constructs the binding only once all
 * are found, so every public field is non-null. getRoot returns the top ConstraintLayout.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class PopupStateCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button popupButtonNegative;

  @NonNull
  public final Button popupButtonPositive;

  @NonNull
  public final ImageView popupImageview;

  @NonNull
  public final ConstraintLayout popupLayoutImageview;

  @NonNull
  public final TextView popupTextviewDesc;

  @NonNull
  public final TextView popupTextviewTitle;

  private PopupStateCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button popupButtonNegative, @NonNull Button popupButtonPositive,
      @NonNull ImageView popupImageview, @NonNull ConstraintLayout popupLayoutImageview,
      @NonNull TextView popupTextviewDesc, @NonNull TextView popupTextviewTitle) {
    this.rootView = rootView;
    this.popupButtonNegative = popupButtonNegative;
    this.popupButtonPositive = popupButtonPositive;
    this.popupImageview = popupImageview;
    this.popupLayoutImageview = popupLayoutImageview;
    this.popupTextviewDesc = popupTextviewDesc;
    this.popupTextviewTitle = popupTextviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupStateCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the top element's layout
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupStateCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation rather than by the inflater, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_state_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupStateCustomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in declaration order, and each one sets id first. For example, if both buttons
      // exist but popup_imageview does not, the break leaves id at that view's id. The later two
      // views are never searched, and the exception names popup_imageview.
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

      id = com.pridavo.app.R.id.popup_imageview;
      ImageView popupImageview = ViewBindings.findChildViewById(rootView, id);
      if (popupImageview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_layout_imageview;
      // findChildViewById is generic, so a view with this id that is not a ConstraintLayout throws
      // a ClassCastException on assignment rather than returning null.
      ConstraintLayout popupLayoutImageview = ViewBindings.findChildViewById(rootView, id);
      if (popupLayoutImageview == null) {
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

      // The root is cast only after all children are found, so a missing child is reported even
      // when the root is also of another type.
      return new PopupStateCustomViewBinding((ConstraintLayout) rootView, popupButtonNegative,
          popupButtonPositive, popupImageview, popupLayoutImageview, popupTextviewDesc,
          popupTextviewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
