/*
 * Binds the inclusion_row_cart_item layout, holding its root ConstraintLayout and eight child
 * views: four TextViews, three ImageViews and a nested ConstraintLayout. Callers either inflate
 * the layout through inflate, which ends in bind, or hand bind a view already inflated from it.
 * bind looks up each child by id in a fixed order and builds the binding only when all eight are
 * found. The first missing child stops the search and is reported by its resource name.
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

public final class InclusionRowCartItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cartItemDescTextView;

  @NonNull
  public final ImageView cartItemImageView;

  @NonNull
  public final ImageView cartItemImageViewOffered;

  @NonNull
  public final TextView cartItemPriceTextView;

  @NonNull
  public final ImageView cartItemQuantityImageView;

  @NonNull
  public final ConstraintLayout cartItemQuantityLayout;

  @NonNull
  public final TextView cartItemQuantityTextView;

  @NonNull
  public final TextView cartItemTitleTextView;

  private InclusionRowCartItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cartItemDescTextView, @NonNull ImageView cartItemImageView,
      @NonNull ImageView cartItemImageViewOffered, @NonNull TextView cartItemPriceTextView,
      @NonNull ImageView cartItemQuantityImageView,
      @NonNull ConstraintLayout cartItemQuantityLayout,
      @NonNull TextView cartItemQuantityTextView, @NonNull TextView cartItemTitleTextView) {
    this.rootView = rootView;
    this.cartItemDescTextView = cartItemDescTextView;
    this.cartItemImageView = cartItemImageView;
    this.cartItemImageViewOffered = cartItemImageViewOffered;
    this.cartItemPriceTextView = cartItemPriceTextView;
    this.cartItemQuantityImageView = cartItemQuantityImageView;
    this.cartItemQuantityLayout = cartItemQuantityLayout;
    this.cartItemQuantityTextView = cartItemQuantityTextView;
    this.cartItemTitleTextView = cartItemTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InclusionRowCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only reads layout params from parent.
    // Attaching is done by the addView call below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.inclusion_row_cart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowCartItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in field order, and id always holds the last id tried. If both the price and
      // title views were missing, the chain would stop at price, so only the price view's name
      // would reach the exception.
      id = R.id.cart_item_desc_text_view;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the id. The declared variable type decides the cast, so a view of another
      // class with this id throws ClassCastException instead of breaking out.
      TextView cartItemDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemDescTextView == null) {
        break missingId;
      }

      id = R.id.cart_item_image_view;
      ImageView cartItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemImageView == null) {
        break missingId;
      }

      id = R.id.cart_item_image_view_offered;
      ImageView cartItemImageViewOffered = ViewBindings.findChildViewById(rootView, id);
      if (cartItemImageViewOffered == null) {
        break missingId;
      }

      id = R.id.cart_item_price_text_view;
      TextView cartItemPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemPriceTextView == null) {
        break missingId;
      }

      id = R.id.cart_item_quantity_image_view;
      ImageView cartItemQuantityImageView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemQuantityImageView == null) {
        break missingId;
      }

      id = R.id.cart_item_quantity_layout;
      ConstraintLayout cartItemQuantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cartItemQuantityLayout == null) {
        break missingId;
      }

      id = R.id.cart_item_quantity_text_view;
      TextView cartItemQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemQuantityTextView == null) {
        break missingId;
      }

      id = R.id.cart_item_title_text_view;
      TextView cartItemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartItemTitleTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new InclusionRowCartItemBinding((ConstraintLayout) rootView, cartItemDescTextView,
          cartItemImageView, cartItemImageViewOffered, cartItemPriceTextView,
          cartItemQuantityImageView, cartItemQuantityLayout, cartItemQuantityTextView,
          cartItemTitleTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view, for example ending in id/cart_item_title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
