/*
 * Binds a booking validation footer: a policy text, a progress bar and a validate button on a
 * constraint layout that also serves as the summary bottom view. inflate creates that tree, and
 * bind resolves the three children in order, throwing with the missing child's resource name if
 * any lookup fails. The root is exposed through both getRoot and bookingSummaryBottomView, which
 * refer to the same object.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class LayoutCartBookingValidationFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is always the same object as the root, assigned from the cast in bind.
   */
  @NonNull
  public final ConstraintLayout bookingSummaryBottomView;

  @NonNull
  public final TextView policyTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button validateBookingButton;

  private LayoutCartBookingValidationFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bookingSummaryBottomView,
      @NonNull TextView policyTextView, @NonNull ProgressBar progressBar,
      @NonNull Button validateBookingButton) {
    this.rootView = rootView;
    this.bookingSummaryBottomView = bookingSummaryBottomView;
    this.policyTextView = policyTextView;
    this.progressBar = progressBar;
    this.validateBookingButton = validateBookingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCartBookingValidationFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartBookingValidationFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it below, so a null parent with attachToParent set
    // to true throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_cart_booking_validation_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCartBookingValidationFooterBinding bind(@NonNull View rootView) {
    // The root is reused as the summary view. This cast runs before the lookups, so a root of the
    // wrong type throws ClassCastException before any id check.
    ConstraintLayout bookingSummaryBottomView = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // This id comes from com.pridavo.R, while the next two come from com.pridavo.app.R. Each must
      // match its id in the layout, or bind throws.
      id = R.id.policy_text_view;
      TextView policyTextView = ViewBindings.findChildViewById(rootView, id);
      if (policyTextView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.validate_booking_button;
      Button validateBookingButton = ViewBindings.findChildViewById(rootView, id);
      if (validateBookingButton == null) {
        break missingId;
      }

      // rootView is cast again here, but it is the same object already cast above, so this cast
      // cannot fail once that one has succeeded.
      return new LayoutCartBookingValidationFooterBinding((ConstraintLayout) rootView,
          bookingSummaryBottomView, policyTextView, progressBar, validateBookingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
