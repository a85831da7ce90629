/*
 * Binds the inclusion_row_cart_product_voucher layout, holding its root ConstraintLayout and four
 * required children: two ImageViews and two TextViews. inflate creates the hierarchy and hands it
 * to bind, and bind can also wrap a view inflated some other way. Each child is found by id in
 * order. The first missing one stops binding with a NullPointerException carrying its resource
 * name.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowCartProductVoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound through the same id, cart_item_image_view_offered, as the field of the same name in the
   * cart item row binding.
   */
  @NonNull
  public final ImageView cartItemImageViewOffered;

  @NonNull
  public final TextView cartItemPriceTextView;

  @NonNull
  public final ImageView cartProductVoucherImageView;

  @NonNull
  public final TextView cartProductVoucherTitleTextView;

  private InclusionRowCartProductVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cartItemImageViewOffered, @NonNull TextView cartItemPriceTextView,
      @NonNull ImageView cartProductVoucherImageView,
      @NonNull TextView cartProductVoucherTitleTextView) {
    this.rootView = rootView;
    this.cartItemImageViewOffered = cartItemImageViewOffered;
    this.cartItemPriceTextView = cartItemPriceTextView;
    this.cartProductVoucherImageView = cartProductVoucherImageView;
    this.cartProductVoucherTitleTextView = cartProductVoucherTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowCartProductVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCartProductVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false whatever attachToParent says. The explicit addView below
    // attaches the view and requires a non-null parent.
    View root = inflater.inflate(R.layout.inclusion_row_cart_product_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCartProductVoucherBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.cart_item_image_view_offered;
      // A null result means no descendant of the root has this id. A view of a different class
      // under the id fails the assignment's cast instead of returning null.
      ImageView cartItemImageViewOffered = ViewBindings.findChildViewById(rootView, id);
      if (cartItemImageViewOffered == null) {
        break missingId;
      }

      id = R.id.cart_item_price_text_view;
      TextView cartItemPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemPriceTextView == null) {
        break missingId;
      }

      // The two voucher ids come from com.pridavo.app.R, while the two above come from the imported
      // com.pridavo.R.
      id = com.pridavo.app.R.id.cart_product_voucher_image_view;
      ImageView cartProductVoucherImageView = ViewBindings.findChildViewById(rootView, id);
      if (cartProductVoucherImageView == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.cart_product_voucher_title_text_view;
      TextView cartProductVoucherTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartProductVoucherTitleTextView == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed. The cast assumes a ConstraintLayout root.
      return new InclusionRowCartProductVoucherBinding((ConstraintLayout) rootView,
          cartItemImageViewOffered, cartItemPriceTextView, cartProductVoucherImageView,
          cartProductVoucherTitleTextView);
    }
    // Reports the id of the first view not found, for example the price view's name if both the
    // price view and a voucher view were missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
