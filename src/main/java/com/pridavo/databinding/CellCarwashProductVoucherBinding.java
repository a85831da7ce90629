/*
 * Binds a ConstraintLayout cell that contains a RecyclerView and a TextView. inflate creates the
 * cell and optionally attaches it, then bind finds the two children by id, the list first. bind
 * builds the binding or throws an exception naming the first child that is missing.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class CellCarwashProductVoucherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view reference is bound; no adapter or layout manager is set here, so callers
   * configure the list before it can show items.
   */
  @NonNull
  public final RecyclerView productVoucherRecyclerView;

  @NonNull
  public final TextView productVoucherTextview;

  private CellCarwashProductVoucherBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView productVoucherRecyclerView,
      @NonNull TextView productVoucherTextview) {
    this.rootView = rootView;
    this.productVoucherRecyclerView = productVoucherRecyclerView;
    this.productVoucherTextview = productVoucherTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCarwashProductVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCarwashProductVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching through addView keeps the inflated
    // cell root as the value passed to bind, rather than the parent. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_carwash_product_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCarwashProductVoucherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      RecyclerView productVoucherRecyclerView = ViewBindings.findChildViewById(rootView,
          R.id.product_voucher_recycler_view);
      if (productVoucherRecyclerView == null) {
        id = R.id.product_voucher_recycler_view;
        break missingId;
      }

      // Checked only after the list was found, so when both children are missing the message names
      // the RecyclerView id.
      TextView productVoucherTextview = ViewBindings.findChildViewById(rootView, R.id.product_voucher_textview);
      if (productVoucherTextview == null) {
        id = R.id.product_voucher_textview;
        break missingId;
      }

      return new CellCarwashProductVoucherBinding((ConstraintLayout) rootView,
          productVoucherRecyclerView, productVoucherTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
