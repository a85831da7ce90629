/*
 * Binds the payment method row: a LinearLayoutCompat root with three image views, a
 * ConstraintLayout, a LinearLayout and two text views. Both inflate overloads inflate the layout
 * and pass the root to bind, the only caller of the private constructor. bind checks the seven
 * children in a fixed order and stops at the first missing one, throwing a NullPointerException
 * with its resource name. As a result, a returned object never holds a null view.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class ViewHolderPaymentMethodItemBinding implements ViewBinding {
  /**
   * Private; callers get it from getRoot, typed as LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView paymentMethodImageView;

  @NonNull
  public final ImageView paymentMethodImageViewCardUpdate;

  @NonNull
  public final ImageView paymentMethodImageViewDisclosure;

  @NonNull
  public final ConstraintLayout paymentMethodLayoutPrepaidAdd;

  @NonNull
  public final LinearLayout paymentMethodLayoutTextView;

  @NonNull
  public final TextView paymentMethodTextViewName;

  @NonNull
  public final TextView paymentMethodTextViewNumber;

  /**
   * Takes the seven children in the same order bind looks them up.
   */
  private ViewHolderPaymentMethodItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView paymentMethodImageView,
      @NonNull ImageView paymentMethodImageViewCardUpdate,
      @NonNull ImageView paymentMethodImageViewDisclosure,
      @NonNull ConstraintLayout paymentMethodLayoutPrepaidAdd,
      @NonNull LinearLayout paymentMethodLayoutTextView,
      @NonNull TextView paymentMethodTextViewName, @NonNull TextView paymentMethodTextViewNumber) {
    this.rootView = rootView;
    this.paymentMethodImageView = paymentMethodImageView;
    this.paymentMethodImageViewCardUpdate = paymentMethodImageViewCardUpdate;
    this.paymentMethodImageViewDisclosure = paymentMethodImageViewDisclosure;
    this.paymentMethodLayoutPrepaidAdd = paymentMethodLayoutPrepaidAdd;
    this.paymentMethodLayoutTextView = paymentMethodLayoutTextView;
    this.paymentMethodTextViewName = paymentMethodTextViewName;
    this.paymentMethodTextViewNumber = paymentMethodTextViewNumber;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPaymentMethodItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the result is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPaymentMethodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the inflater returns the layout root; the parent, if any, only
    // provides layout params here.
    View root = inflater.inflate(R.layout.view_holder_payment_method_item, parent, false);
    // A true flag with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPaymentMethodItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Seven lookups run top to bottom; id is overwritten before each, so at a break it holds
    // exactly the id that was not found.
    missingId: {
      id = com.pridavo.app.R.id.paymentMethodImageView;
      ImageView paymentMethodImageView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodImageView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.paymentMethodImageViewCardUpdate;
      ImageView paymentMethodImageViewCardUpdate = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodImageViewCardUpdate == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.paymentMethodImageViewDisclosure;
      ImageView paymentMethodImageViewDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodImageViewDisclosure == null) {
        break missingId;
      }

      // For example, if this layout is missing, the three image views above are found and then
      // dropped, and the three lookups below never run. The message names
      // paymentMethodLayoutPrepaidAdd.
      id = com.pridavo.app.R.id.paymentMethodLayoutPrepaidAdd;
      ConstraintLayout paymentMethodLayoutPrepaidAdd = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLayoutPrepaidAdd == null) {
        break missingId;
      }

      // This id alone is taken from com.pridavo.R. The others come from com.pridavo.app.R, and all
      // must match views inside this layout.
      id = R.id.paymentMethodLayoutTextView;
      LinearLayout paymentMethodLayoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLayoutTextView == null) {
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

      // The cast assumes the layout root is a LinearLayoutCompat; any other root type throws a
      // ClassCastException here, after all seven lookups pass.
      return new ViewHolderPaymentMethodItemBinding((LinearLayoutCompat) rootView,
          paymentMethodImageView, paymentMethodImageViewCardUpdate, paymentMethodImageViewDisclosure,
          paymentMethodLayoutPrepaidAdd, paymentMethodLayoutTextView, paymentMethodTextViewName,
          paymentMethodTextViewNumber);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
