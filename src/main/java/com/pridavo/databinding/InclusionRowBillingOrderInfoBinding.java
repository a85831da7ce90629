/*
 * Holds typed references to the six required views of the inclusion_row_billing_order_info layout,
 * so callers reach them without their own id lookups. Both inflate overloads build the layout and
 * pass its root to bind, while bind alone wraps a tree that was inflated elsewhere. bind resolves
 * each child by id in a fixed order and builds an instance only when all of them are found. The
 * first missing view aborts with a NullPointerException that names its resource.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowBillingOrderInfoBinding {
  /**
   * Private and reached only through getRoot; its declared type matches the cast that bind applies
   * to the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and set once by the private constructor, so it always points
   * into the tree that was bound.
   */
  @NonNull
  public final LinearLayoutCompat billingOrderInfoLayoutPromocode;

  @NonNull
  public final LinearLayoutCompat billingOrderInfoLayoutTotalPrice;

  @NonNull
  public final RecyclerView billingOrderInfoRecyclerviewDeliveries;

  @NonNull
  public final TextView billingOrderInfoTextviewPromocodeName;

  @NonNull
  public final TextView billingOrderInfoTextviewPromocodePrice;

  @NonNull
  public final TextView billingOrderInfoTextviewTotalPrice;

  private InclusionRowBillingOrderInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat billingOrderInfoLayoutPromocode,
      @NonNull LinearLayoutCompat billingOrderInfoLayoutTotalPrice,
      @NonNull RecyclerView billingOrderInfoRecyclerviewDeliveries,
      @NonNull TextView billingOrderInfoTextviewPromocodeName,
      @NonNull TextView billingOrderInfoTextviewPromocodePrice,
      @NonNull TextView billingOrderInfoTextviewTotalPrice) {
    this.rootView = rootView;
    this.billingOrderInfoLayoutPromocode = billingOrderInfoLayoutPromocode;
    this.billingOrderInfoLayoutTotalPrice = billingOrderInfoLayoutTotalPrice;
    this.billingOrderInfoRecyclerviewDeliveries = billingOrderInfoRecyclerviewDeliveries;
    this.billingOrderInfoTextviewPromocodeName = billingOrderInfoTextviewPromocodeName;
    this.billingOrderInfoTextviewPromocodePrice = billingOrderInfoTextviewPromocodePrice;
    this.billingOrderInfoTextviewTotalPrice = billingOrderInfoTextviewTotalPrice;
  }

  /**
   * Returns the outermost view of the bound tree, which is the one a caller attaches to a window
   * or a parent; every field lies below it.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root gets no layout params from a parent and is not attached; the
   * caller must add getRoot() itself.
   */
  @NonNull
  public static InclusionRowBillingOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowBillingOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the new root rather than parent, while a non-null
    // parent still supplies layout params; attaching is then done by hand so that bind always
    // receives the root.
    View root = inflater.inflate(R.layout.inclusion_row_billing_order_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowBillingOrderInfoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the return, so the code after
    // the block runs only when a view is missing.
    missingId: {
      // Lookups run in field order. If the recycler view is missing, id still holds
      // billing_order_info_recyclerview_deliveries at the break, and the views after it are never
      // checked.
      id = com.pridavo.app.R.id.billing_order_info_layout_promocode;
      LinearLayoutCompat billingOrderInfoLayoutPromocode = ViewBindings.findChildViewById(rootView, id);
      if (billingOrderInfoLayoutPromocode == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_order_info_layout_total_price;
      LinearLayoutCompat billingOrderInfoLayoutTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (billingOrderInfoLayoutTotalPrice == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_order_info_recyclerview_deliveries;
      RecyclerView billingOrderInfoRecyclerviewDeliveries = ViewBindings.findChildViewById(rootView, id);
      if (billingOrderInfoRecyclerviewDeliveries == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_order_info_textview_promocode_name;
      TextView billingOrderInfoTextviewPromocodeName = ViewBindings.findChildViewById(rootView, id);
      if (billingOrderInfoTextviewPromocodeName == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_order_info_textview_promocode_price;
      TextView billingOrderInfoTextviewPromocodePrice = ViewBindings.findChildViewById(rootView, id);
      if (billingOrderInfoTextviewPromocodePrice == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_order_info_textview_total_price;
      TextView billingOrderInfoTextviewTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (billingOrderInfoTextviewTotalPrice == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a tree with any other root
      // type throws ClassCastException here.
      return new InclusionRowBillingOrderInfoBinding((ConstraintLayout) rootView,
          billingOrderInfoLayoutPromocode, billingOrderInfoLayoutTotalPrice,
          billingOrderInfoRecyclerviewDeliveries, billingOrderInfoTextviewPromocodeName,
          billingOrderInfoTextviewPromocodePrice, billingOrderInfoTextviewTotalPrice);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message, and
    // it throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
