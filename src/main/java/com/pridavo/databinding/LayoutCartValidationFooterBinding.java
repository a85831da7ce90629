/*
 * Gives typed access to the views of the cart validation footer layout, which holds price rows, a
 * details control, policy text and a buy button. Both inflate overloads end in bind. bind finds
 * fourteen child views by ID in a fixed order and throws on the first one absent, giving its
 * resource name; otherwise it builds the object. The root is kept only as the private rootView and
 * exposed through getRoot().
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

/**
 * Instances come only from bind, so every field is non-null and each view lies under getRoot().
 */
public final class LayoutCartValidationFooterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout although named a button, so the view carrying this ID must be a
   * ConstraintLayout for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout cartValidationSeeDetailsButton;

  @NonNull
  public final ImageView cartValidationSeeDetailsImageview;

  @NonNull
  public final TextView cartValidationSeeDetailsTextview;

  @NonNull
  public final TextView policyTextView;

  @NonNull
  public final LinearLayout prepaidDiscountLayout;

  @NonNull
  public final TextView prepaidDiscountTextViewPrice;

  @NonNull
  public final LinearLayout priceSubTotalLabelLayout;

  @NonNull
  public final TextView priceSubTotalLabelTextView;

  @NonNull
  public final LinearLayout promocodeDiscountLayout;

  @NonNull
  public final TextView promocodeDiscountTextViewPrice;

  @NonNull
  public final TextView subTotalTextView;

  @NonNull
  public final LinearLayout totalPriceLayout;

  @NonNull
  public final TextView totalPriceTextView;

  @NonNull
  public final Button validateBuyButton;

  /**
   * Private so every instance passes through bind; the arguments are stored in the order bind
   * passes them.
   */
  private LayoutCartValidationFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cartValidationSeeDetailsButton,
      @NonNull ImageView cartValidationSeeDetailsImageview,
      @NonNull TextView cartValidationSeeDetailsTextview, @NonNull TextView policyTextView,
      @NonNull LinearLayout prepaidDiscountLayout,
      @NonNull TextView prepaidDiscountTextViewPrice,
      @NonNull LinearLayout priceSubTotalLabelLayout,
      @NonNull TextView priceSubTotalLabelTextView,
      @NonNull LinearLayout promocodeDiscountLayout,
      @NonNull TextView promocodeDiscountTextViewPrice, @NonNull TextView subTotalTextView,
      @NonNull LinearLayout totalPriceLayout, @NonNull TextView totalPriceTextView,
      @NonNull Button validateBuyButton) {
    this.rootView = rootView;
    this.cartValidationSeeDetailsButton = cartValidationSeeDetailsButton;
    this.cartValidationSeeDetailsImageview = cartValidationSeeDetailsImageview;
    this.cartValidationSeeDetailsTextview = cartValidationSeeDetailsTextview;
    this.policyTextView = policyTextView;
    this.prepaidDiscountLayout = prepaidDiscountLayout;
    this.prepaidDiscountTextViewPrice = prepaidDiscountTextViewPrice;
    this.priceSubTotalLabelLayout = priceSubTotalLabelLayout;
    this.priceSubTotalLabelTextView = priceSubTotalLabelTextView;
    this.promocodeDiscountLayout = promocodeDiscountLayout;
    this.promocodeDiscountTextViewPrice = promocodeDiscountTextViewPrice;
    this.subTotalTextView = subTotalTextView;
    this.totalPriceLayout = totalPriceLayout;
    this.totalPriceTextView = totalPriceTextView;
    this.validateBuyButton = validateBuyButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes have no parent to build layout
   * params from, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static LayoutCartValidationFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartValidationFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the check below always handles attaching.
    View root = inflater.inflate(R.layout.layout_cart_validation_footer, parent, false);
    // attachToParent true with a null parent makes addView run on null and throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, because it is cast once all fourteen
   * lookups pass. Each view found must match the type of its local, or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public static LayoutCartValidationFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A break leaves the block with id set to the ID whose lookup failed and jumps to the throw;
    // the only normal way out is the return at the end of the block.
    missingId: {
      // These IDs are read from com.pridavo.app.R, while policy_text_view and the layout come from
      // com.pridavo.R. Each value must equal the ID present in the inflated views, or the lookup
      // returns null and bind throws.
      id = com.pridavo.app.R.id.cart_validation_see_details_button;
      ConstraintLayout cartValidationSeeDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (cartValidationSeeDetailsButton == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cart_validation_see_details_imageview;
      ImageView cartValidationSeeDetailsImageview = ViewBindings.findChildViewById(rootView, id);
      if (cartValidationSeeDetailsImageview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cart_validation_see_details_textview;
      TextView cartValidationSeeDetailsTextview = ViewBindings.findChildViewById(rootView, id);
      if (cartValidationSeeDetailsTextview == null) {
        break missingId;
      }

      // Example: if every view up to the see-details text view is found but this one is not, id
      // stays at policy_text_view and the exception names it.
      id = R.id.policy_text_view;
      TextView policyTextView = ViewBindings.findChildViewById(rootView, id);
      if (policyTextView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.prepaid_discount_layout;
      LinearLayout prepaidDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (prepaidDiscountLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.prepaid_discount_text_view_price;
      TextView prepaidDiscountTextViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (prepaidDiscountTextViewPrice == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.price_sub_total_label_layout;
      LinearLayout priceSubTotalLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceSubTotalLabelLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.price_sub_total_label_text_view;
      TextView priceSubTotalLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceSubTotalLabelTextView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.promocode_discount_layout;
      LinearLayout promocodeDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (promocodeDiscountLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.promocode_discount_text_view_price;
      TextView promocodeDiscountTextViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (promocodeDiscountTextViewPrice == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.sub_total_text_view;
      TextView subTotalTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTotalTextView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.total_price_layout;
      LinearLayout totalPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLayout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.total_price_text_view;
      TextView totalPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceTextView == null) {
        break missingId;
      }

      // This is the last lookup; the object is built only after it succeeds, so a partly bound
      // footer is never returned.
      id = com.pridavo.app.R.id.validate_buy_button;
      Button validateBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (validateBuyButton == null) {
        break missingId;
      }

      return new LayoutCartValidationFooterBinding((ConstraintLayout) rootView,
          cartValidationSeeDetailsButton, cartValidationSeeDetailsImageview,
          cartValidationSeeDetailsTextview, policyTextView, prepaidDiscountLayout,
          prepaidDiscountTextViewPrice, priceSubTotalLabelLayout, priceSubTotalLabelTextView,
          promocodeDiscountLayout, promocodeDiscountTextViewPrice, subTotalTextView,
          totalPriceLayout, totalPriceTextView, validateBuyButton);
    }
    // Reached only after a break. getResourceName maps the failing ID to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, so callers that catch bind failures must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
