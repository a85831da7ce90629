/*
 * Gives typed access to the views of popup_tutorial_custom_view: two buttons, a RecyclerView and a
 * text. inflate builds the tree and hands its top view to bind, which constructs the binding only
 * when all four children are found. The RecyclerView is returned as found, with no adapter or
 * layout manager set here.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class PopupTutorialCustomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button popupButtonNegative;

  @NonNull
  public final Button popupButtonPositive;

  @NonNull
  public final RecyclerView popupTutorialRecyclerview;

  @NonNull
  public final TextView popupTutorialTextview;

  private PopupTutorialCustomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button popupButtonNegative, @NonNull Button popupButtonPositive,
      @NonNull RecyclerView popupTutorialRecyclerview, @NonNull TextView popupTutorialTextview) {
    this.rootView = rootView;
    this.popupButtonNegative = popupButtonNegative;
    this.popupButtonPositive = popupButtonPositive;
    this.popupTutorialRecyclerview = popupTutorialRecyclerview;
    this.popupTutorialTextview = popupTutorialTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTutorialCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the result is detached, and its top element's layout attributes
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTutorialCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation. Attaching is the next
    // step and needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_tutorial_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTutorialCustomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The search order is negative button, positive button, RecyclerView, then text. A break
      // stops at the first null, so only the earliest missing view is named even if several are
      // absent.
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

      id = com.pridavo.app.R.id.popup_tutorial_recyclerview;
      // The generic lookup casts the found view to RecyclerView, so a view of another type with
      // this id throws a ClassCastException instead of reaching the null check.
      RecyclerView popupTutorialRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (popupTutorialRecyclerview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.popup_tutorial_textview;
      TextView popupTutorialTextview = ViewBindings.findChildViewById(rootView, id);
      if (popupTutorialTextview == null) {
        break missingId;
      }

      // The root cast happens only on success, so a root that is not a ConstraintLayout fails here
      // after every child is found.
      return new PopupTutorialCustomViewBinding((ConstraintLayout) rootView, popupButtonNegative,
          popupButtonPositive, popupTutorialRecyclerview, popupTutorialTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
