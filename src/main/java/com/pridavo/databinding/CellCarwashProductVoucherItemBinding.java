/*
 * Binds a LinearLayout voucher item made of a CardView, two ImageViews and three TextViews.
 * inflate inflates the item layout, optionally adds it to a parent and passes it to bind. bind
 * resolves the six children by id in declaration order and stops at the first missing one,
 * throwing an exception with its resource name. Only when all six exist does it cast the root and
 * build the binding, which holds final references and keeps no other state.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellCarwashProductVoucherItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; the six public fields are views found under this root during bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cellProductVoucherAdd;

  @NonNull
  public final CardView cellProductVoucherCardview;

  @NonNull
  public final ImageView cellProductVoucherImageview;

  /**
   * A separate image from cellProductVoucherImageview with its own id; bind requires both to be
   * present.
   */
  @NonNull
  public final ImageView cellProductVoucherImageviewCheck;

  @NonNull
  public final TextView cellProductVoucherName;

  @NonNull
  public final TextView cellProductVoucherTitle;

  private CellCarwashProductVoucherItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cellProductVoucherAdd, @NonNull CardView cellProductVoucherCardview,
      @NonNull ImageView cellProductVoucherImageview,
      @NonNull ImageView cellProductVoucherImageviewCheck,
      @NonNull TextView cellProductVoucherName, @NonNull TextView cellProductVoucherTitle) {
    this.rootView = rootView;
    this.cellProductVoucherAdd = cellProductVoucherAdd;
    this.cellProductVoucherCardview = cellProductVoucherCardview;
    this.cellProductVoucherImageview = cellProductVoucherImageview;
    this.cellProductVoucherImageviewCheck = cellProductVoucherImageviewCheck;
    this.cellProductVoucherName = cellProductVoucherName;
    this.cellProductVoucherTitle = cellProductVoucherTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCarwashProductVoucherItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCarwashProductVoucherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; attaching through addView afterwards keeps the inflated item
    // root as the value bind receives. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.cell_carwash_product_voucher_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCarwashProductVoucherItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Ids here come from com.pridavo.app.R but the layout from com.pridavo.R. A lookup only finds a
      // view whose id in the inflated layout equals these values.
      TextView cellProductVoucherAdd = ViewBindings.findChildViewById(rootView,
          com.pridavo.app.R.id.cell_product_voucher_add);
      if (cellProductVoucherAdd == null) {
        id = com.pridavo.app.R.id.cell_product_voucher_add;
        break missingId;
      }

      CardView cellProductVoucherCardview = ViewBindings.findChildViewById(rootView,
          com.pridavo.app.R.id.cell_product_voucher_cardview);
      if (cellProductVoucherCardview == null) {
        id = com.pridavo.app.R.id.cell_product_voucher_cardview;
        break missingId;
      }

      ImageView cellProductVoucherImageview = ViewBindings.findChildViewById(rootView,
          com.pridavo.app.R.id.cell_product_voucher_imageview);
      if (cellProductVoucherImageview == null) {
        id = com.pridavo.app.R.id.cell_product_voucher_imageview;
        break missingId;
      }

      // Looked up after the card and the main image. If, say, the card and this check image are
      // both absent, the message names the card id, because the break happens at the first
      // failure.
      ImageView cellProductVoucherImageviewCheck = ViewBindings.findChildViewById(rootView,
          com.pridavo.app.R.id.cell_product_voucher_imageview_check);
      if (cellProductVoucherImageviewCheck == null) {
        id = com.pridavo.app.R.id.cell_product_voucher_imageview_check;
        break missingId;
      }

      TextView cellProductVoucherName = ViewBindings.findChildViewById(rootView,
          com.pridavo.app.R.id.cell_product_voucher_name);
      if (cellProductVoucherName == null) {
        id = com.pridavo.app.R.id.cell_product_voucher_name;
        break missingId;
      }

      TextView cellProductVoucherTitle = ViewBindings.findChildViewById(rootView,
          com.pridavo.app.R.id.cell_product_voucher_title);
      if (cellProductVoucherTitle == null) {
        id = com.pridavo.app.R.id.cell_product_voucher_title;
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all six lookups succeed; a root of
      // another type throws ClassCastException instead of the missing-view exception.
      return new CellCarwashProductVoucherItemBinding((LinearLayout) rootView, cellProductVoucherAdd,
          cellProductVoucherCardview, cellProductVoucherImageview, cellProductVoucherImageviewCheck,
          cellProductVoucherName, cellProductVoucherTitle);
    }
    // id is assigned before every break, so when control reaches here it holds exactly the one id
    // whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
