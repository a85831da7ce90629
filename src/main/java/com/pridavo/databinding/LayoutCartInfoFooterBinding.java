/*
 * Binds a cart footer made of a go-to-cart button, a price text, a linear layout, and quantity and
 * offered-quantity texts, all on a constraint layout. inflate builds the footer, and bind resolves
 * its five children one after another, stopping at the first missing one and throwing with its
 * resource name. Every field is final and set once in the constructor, so a binding holds the
 * views found at bind time.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class LayoutCartInfoFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cartInfoGoToCart;

  @NonNull
  public final LinearLayout cartInfoLayoutQuantity;

  @NonNull
  public final TextView cartInfoPrice;

  @NonNull
  public final TextView cartInfoQuantity;

  @NonNull
  public final TextView cartInfoQuantityOffered;

  private LayoutCartInfoFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cartInfoGoToCart, @NonNull LinearLayout cartInfoLayoutQuantity,
      @NonNull TextView cartInfoPrice, @NonNull TextView cartInfoQuantity,
      @NonNull TextView cartInfoQuantityOffered) {
    this.rootView = rootView;
    this.cartInfoGoToCart = cartInfoGoToCart;
    this.cartInfoLayoutQuantity = cartInfoLayoutQuantity;
    this.cartInfoPrice = cartInfoPrice;
    this.cartInfoQuantity = cartInfoQuantity;
    this.cartInfoQuantityOffered = cartInfoQuantityOffered;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCartInfoFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form gives the inflater no parent and leaves the footer detached, so the
    // caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartInfoFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_cart_info_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCartInfoFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are resolved in the order button, quantity layout, price, quantity, offered
      // quantity. If, say, the first three exist but the quantity text does not, id stops at
      // cart_info_quantity and the offered-quantity lookup never runs.
      id = R.id.cart_info_go_to_cart;
      Button cartInfoGoToCart = ViewBindings.findChildViewById(rootView, id);
      if (cartInfoGoToCart == null) {
        break missingId;
      }

      id = R.id.cart_info_layout_quantity;
      // The lookup is generic in its return type, so the LinearLayout type is fixed only by this
      // declaration. A view of another type with this id fails with ClassCastException instead of
      // returning null.
      LinearLayout cartInfoLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (cartInfoLayoutQuantity == null) {
        break missingId;
      }

      id = R.id.cart_info_price;
      TextView cartInfoPrice = ViewBindings.findChildViewById(rootView, id);
      if (cartInfoPrice == null) {
        break missingId;
      }

      id = R.id.cart_info_quantity;
      TextView cartInfoQuantity = ViewBindings.findChildViewById(rootView, id);
      if (cartInfoQuantity == null) {
        break missingId;
      }

      id = R.id.cart_info_quantity_offered;
      TextView cartInfoQuantityOffered = ViewBindings.findChildViewById(rootView, id);
      if (cartInfoQuantityOffered == null) {
        break missingId;
      }

      return new LayoutCartInfoFooterBinding((ConstraintLayout) rootView, cartInfoGoToCart,
          cartInfoLayoutQuantity, cartInfoPrice, cartInfoQuantity, cartInfoQuantityOffered);
    }
    // The name comes from the same Resources as the view. The exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
