/*
 * Binds an update prompt: a message text view and two buttons, one positive and one negative, on a
 * constraint layout. inflate creates the view tree, and bind pulls out the three children in the
 * order negative, positive, text, returning a binding only when all of them are present. The
 * binding holds no state beyond the final view references taken at bind time.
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

public final class InclusionTransientUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button updateButtonNegative;

  @NonNull
  public final Button updateButtonPositive;

  @NonNull
  public final TextView updateTextview;

  private InclusionTransientUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button updateButtonNegative, @NonNull Button updateButtonPositive,
      @NonNull TextView updateTextview) {
    this.rootView = rootView;
    this.updateButtonNegative = updateButtonNegative;
    this.updateButtonPositive = updateButtonPositive;
    this.updateTextview = updateTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionTransientUpdateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionTransientUpdateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent to the inflater, even when not attaching, lets it generate layout params
    // for the root from the parent's type.
    View root = inflater.inflate(R.layout.inclusion_transient_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionTransientUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The negative button is checked first, so when several children are missing the error names
      // the earliest one in this order.
      id = R.id.update_button_negative;
      Button updateButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonNegative == null) {
        break missingId;
      }

      id = R.id.update_button_positive;
      Button updateButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonPositive == null) {
        break missingId;
      }

      id = R.id.update_textview;
      TextView updateTextview = ViewBindings.findChildViewById(rootView, id);
      if (updateTextview == null) {
        break missingId;
      }

      // The root is not checked as a ConstraintLayout until this cast. A root of another type
      // passes the lookups and then throws ClassCastException.
      return new InclusionTransientUpdateBinding((ConstraintLayout) rootView, updateButtonNegative,
          updateButtonPositive, updateTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
