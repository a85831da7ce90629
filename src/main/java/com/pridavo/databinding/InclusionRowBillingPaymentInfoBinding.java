/*
 * Binds the eight required views of inclusion_row_billing_payment_info: two groups of a layout
 * with name and price text views, plus two further layouts. inflate creates the tree and delegates
 * to bind. bind finds each view under the given root and passes them all to the private
 * constructor in declaration order. No instance exists unless every view was found, so callers can
 * use any field without a null check. A missing view instead produces a NullPointerException that
 * carries the resource name of the first id that failed.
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
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;

public final class InclusionRowBillingPaymentInfoBinding {
  /**
   * Kept as the concrete ConstraintLayout so that getRoot can return that type without a cast at
   * the call site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The numbered fields form matching groups: each numbered layout comes with a name view and a
   * price view that share its number.
   */
  @NonNull
  public final LinearLayoutCompat billingPayment1Layout;

  @NonNull
  public final TextView billingPayment1TextViewName;

  @NonNull
  public final TextView billingPayment1TextViewPrice;

  @NonNull
  public final LinearLayoutCompat billingPayment2Layout;

  @NonNull
  public final TextView billingPayment2TextViewName;

  @NonNull
  public final TextView billingPayment2TextViewPrice;

  @NonNull
  public final LinearLayoutCompat billingPaymentLayoutTransactionFail;

  @NonNull
  public final LinearLayoutCompat billingPaymentLayoutTransactionRefunded;

  private InclusionRowBillingPaymentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat billingPayment1Layout,
      @NonNull TextView billingPayment1TextViewName,
      @NonNull TextView billingPayment1TextViewPrice,
      @NonNull LinearLayoutCompat billingPayment2Layout,
      @NonNull TextView billingPayment2TextViewName,
      @NonNull TextView billingPayment2TextViewPrice,
      @NonNull LinearLayoutCompat billingPaymentLayoutTransactionFail,
      @NonNull LinearLayoutCompat billingPaymentLayoutTransactionRefunded) {
    this.rootView = rootView;
    this.billingPayment1Layout = billingPayment1Layout;
    this.billingPayment1TextViewName = billingPayment1TextViewName;
    this.billingPayment1TextViewPrice = billingPayment1TextViewPrice;
    this.billingPayment2Layout = billingPayment2Layout;
    this.billingPayment2TextViewName = billingPayment2TextViewName;
    this.billingPayment2TextViewPrice = billingPayment2TextViewPrice;
    this.billingPaymentLayoutTransactionFail = billingPaymentLayoutTransactionFail;
    this.billingPaymentLayoutTransactionRefunded = billingPaymentLayoutTransactionRefunded;
  }

  /**
   * Returns the same root instance on every call; the binding creates no views after inflate or
   * bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when no parent exists yet; the root's layout_ attributes are not resolved
   * against a parent here.
   */
  @NonNull
  public static InclusionRowBillingPaymentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InclusionRowBillingPaymentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root, which bind
    // needs; with attach set to true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.inclusion_row_billing_payment_info, parent, false);
    // A true flag with a null parent fails on addView, so that pairing is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InclusionRowBillingPaymentInfoBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    // Each step below sets id before the lookup, so a break always leaves the failing id in place
    // for the message after the block.
    missingId: {
      id = com.pridavo.app.R.id.billing_payment_1_layout;
      LinearLayoutCompat billingPayment1Layout = ViewBindings.findChildViewById(rootView, id);
      if (billingPayment1Layout == null) {
        break missingId;
      }

      id = R.id.billing_payment_1_text_view_name;
      TextView billingPayment1TextViewName = ViewBindings.findChildViewById(rootView, id);
      if (billingPayment1TextViewName == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_payment_1_text_view_price;
      TextView billingPayment1TextViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (billingPayment1TextViewPrice == null) {
        break missingId;
      }

      // Example: if billing_payment_2_layout is absent, the three payment 1 views were already
      // found, yet the exception names billing_payment_2_layout, and the four lookups after it
      // never run.
      id = com.pridavo.app.R.id.billing_payment_2_layout;
      LinearLayoutCompat billingPayment2Layout = ViewBindings.findChildViewById(rootView, id);
      if (billingPayment2Layout == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_payment_2_text_view_name;
      TextView billingPayment2TextViewName = ViewBindings.findChildViewById(rootView, id);
      if (billingPayment2TextViewName == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_payment_2_text_view_price;
      TextView billingPayment2TextViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (billingPayment2TextViewPrice == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_payment_layout_transaction_fail;
      LinearLayoutCompat billingPaymentLayoutTransactionFail = ViewBindings.findChildViewById(rootView, id);
      if (billingPaymentLayoutTransactionFail == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.billing_payment_layout_transaction_refunded;
      LinearLayoutCompat billingPaymentLayoutTransactionRefunded = ViewBindings.findChildViewById(rootView, id);
      if (billingPaymentLayoutTransactionRefunded == null) {
        break missingId;
      }

      // The constructor's argument order must match the lookups and the field list; swapping two
      // views of the same type would still compile but bind the wrong widgets.
      return new InclusionRowBillingPaymentInfoBinding((ConstraintLayout) rootView,
          billingPayment1Layout, billingPayment1TextViewName, billingPayment1TextViewPrice,
          billingPayment2Layout, billingPayment2TextViewName, billingPayment2TextViewPrice,
          billingPaymentLayoutTransactionFail, billingPaymentLayoutTransactionRefunded);
    }
    // Reached only through a break. The message reads "Missing required view with ID: " followed
    // by the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
