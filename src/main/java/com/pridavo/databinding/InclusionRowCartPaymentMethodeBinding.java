/*
 * Binds the inclusion_row_cart_payment_methode layout, whose root is a LinearLayout, to six
 * required child views: two ImageViews, two TextViews, a LinearLayout and a ConstraintLayout. The
 * inflate overloads build the view hierarchy and pass its root to bind, which can also be called
 * on a view inflated elsewhere. bind resolves each id in turn, some from the imported R class and
 * some from com.pridavo.app.R, and throws on the first view it cannot find.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowCartPaymentMethodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView disclosureImageView;

  @NonNull
  public final ImageView paymentMethodImageView;

  @NonNull
  public final LinearLayout paymentMethodLayoutTextView;

  /**
   * Typed as a ConstraintLayout, so bind succeeds only if the view with this id is a
   * ConstraintLayout or a subclass of it.
   */
  @NonNull
  public final ConstraintLayout paymentMethodSelectButton;

  @NonNull
  public final TextView paymentMethodTextViewName;

  @NonNull
  public final TextView paymentMethodTextViewNumber;

  private InclusionRowCartPaymentMethodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView disclosureImageView, @NonNull ImageView paymentMethodImageView,
      @NonNull LinearLayout paymentMethodLayoutTextView,
      @NonNull ConstraintLayout paymentMethodSelectButton,
      @NonNull TextView paymentMethodTextViewName, @NonNull TextView paymentMethodTextViewNumber) {
    this.rootView = rootView;
    this.disclosureImageView = disclosureImageView;
    this.paymentMethodImageView = paymentMethodImageView;
    this.paymentMethodLayoutTextView = paymentMethodLayoutTextView;
    this.paymentMethodSelectButton = paymentMethodSelectButton;
    this.paymentMethodTextViewName = paymentMethodTextViewName;
    this.paymentMethodTextViewNumber = paymentMethodTextViewNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowCartPaymentMethodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCartPaymentMethodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, because attachToRoot is false. When attachToParent
    // is true, the view is added below, and a null parent would then fail.
    View root = inflater.inflate(R.layout.inclusion_row_cart_payment_methode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCartPaymentMethodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // The first lookup that returns null ends the block with id still set to that view's id.
      // Views after it are not searched.
      id = R.id.disclosureImageView;
      ImageView disclosureImageView = ViewBindings.findChildViewById(rootView, id);
      if (disclosureImageView == null) {
        break missingId;
      }

      // This id is read from com.pridavo.app.R, not the imported com.pridavo.R. Both the lookup and
      // the reported name depend on that class's value matching an id in the inflated layout.
      id = com.pridavo.app.R.id.paymentMethodImageView;
      ImageView paymentMethodImageView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodImageView == null) {
        break missingId;
      }

      // This lookup uses the imported R class again. The three after it go back to
      // com.pridavo.app.R.
      id = R.id.paymentMethodLayoutTextView;
      LinearLayout paymentMethodLayoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLayoutTextView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.paymentMethodSelectButton;
      ConstraintLayout paymentMethodSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodSelectButton == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.paymentMethodTextViewName;
      TextView paymentMethodTextViewName = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTextViewName == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.paymentMethodTextViewNumber;
      TextView paymentMethodTextViewNumber = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTextViewNumber == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new InclusionRowCartPaymentMethodeBinding((LinearLayout) rootView, disclosureImageView,
          paymentMethodImageView, paymentMethodLayoutTextView, paymentMethodSelectButton,
          paymentMethodTextViewName, paymentMethodTextViewNumber);
    }
    // The name is looked up through the root's own Resources, for whichever R class supplied id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
