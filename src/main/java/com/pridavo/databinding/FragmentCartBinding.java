/*
 * Binds the cart screen's layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_cart and hands its root to bind. bind looks up each required child by id and
 * either returns a fully populated instance or throws. Most children are included rows, so bind
 * wraps each found View in that row's own binding class, while the browser-info web view is kept
 * as the view itself. Every field is final and set once in the private constructor, so an instance
 * exists only when all twelve children were found.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridavo.R;
import com.pridavo.browserinfowebview.BrowserInfoWebView;

public final class FragmentCartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Included rows are exposed as their own binding objects rather than raw views, so callers reach
   * each row's inner views through these fields.
   */
  @NonNull
  public final InclusionRowCartBillingInfoEmptyBinding billingInfoEmptyRow;

  @NonNull
  public final InclusionRowCartBillingInfoFullBinding billingInfoFullRow;

  /**
   * Unlike its neighbours, this child is held as the view itself, found by id with no nested
   * binding built around it.
   */
  @NonNull
  public final BrowserInfoWebView fragmentCartBrowserInfoWebview;

  @NonNull
  public final InclusionRowCodePrepaidDetailsBinding fragmentCartCodePrepaidRow;

  @NonNull
  public final InclusionRowCartDealDateBinding fragmentCartDealDateRow;

  @NonNull
  public final InclusionRowCartDealListBinding fragmentCartDealListRow;

  @NonNull
  public final LayoutCartValidationFooterBinding fragmentCartFooter;

  @NonNull
  public final InclusionRowCartProductVoucherBinding fragmentCartItemProductVoucher;

  @NonNull
  public final InclusionRowCartStationBinding fragmentCartStationRow;

  @NonNull
  public final InclusionRowCartWebviewBinding fragmentCartWebview;

  @NonNull
  public final InclusionRowCartPaymentMethodeBinding paymentMethodTableRow;

  @NonNull
  public final InclusionRowCartPromocodeBinding promocodeRow;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found in the tree.
   */
  private FragmentCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull InclusionRowCartBillingInfoEmptyBinding billingInfoEmptyRow,
      @NonNull InclusionRowCartBillingInfoFullBinding billingInfoFullRow,
      @NonNull BrowserInfoWebView fragmentCartBrowserInfoWebview,
      @NonNull InclusionRowCodePrepaidDetailsBinding fragmentCartCodePrepaidRow,
      @NonNull InclusionRowCartDealDateBinding fragmentCartDealDateRow,
      @NonNull InclusionRowCartDealListBinding fragmentCartDealListRow,
      @NonNull LayoutCartValidationFooterBinding fragmentCartFooter,
      @NonNull InclusionRowCartProductVoucherBinding fragmentCartItemProductVoucher,
      @NonNull InclusionRowCartStationBinding fragmentCartStationRow,
      @NonNull InclusionRowCartWebviewBinding fragmentCartWebview,
      @NonNull InclusionRowCartPaymentMethodeBinding paymentMethodTableRow,
      @NonNull InclusionRowCartPromocodeBinding promocodeRow) {
    this.rootView = rootView;
    this.billingInfoEmptyRow = billingInfoEmptyRow;
    this.billingInfoFullRow = billingInfoFullRow;
    this.fragmentCartBrowserInfoWebview = fragmentCartBrowserInfoWebview;
    this.fragmentCartCodePrepaidRow = fragmentCartCodePrepaidRow;
    this.fragmentCartDealDateRow = fragmentCartDealDateRow;
    this.fragmentCartDealListRow = fragmentCartDealListRow;
    this.fragmentCartFooter = fragmentCartFooter;
    this.fragmentCartItemProductVoucher = fragmentCartItemProductVoucher;
    this.fragmentCartStationRow = fragmentCartStationRow;
    this.fragmentCartWebview = fragmentCartWebview;
    this.paymentMethodTableRow = paymentMethodTableRow;
    this.promocodeRow = promocodeRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast from the inflated or supplied root.
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout attributes have no container to build layout
    // params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachToRoot stays false and attaching is done
    // by addView below, so the same layout root reaches bind either way.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and each one writes id before searching, so on a break id names
    // the first missing view and the later views are never looked up.
    missingId: {
      id = com.pridavo.app.R.id.billingInfoEmptyRow;
      // findChildViewById returns null when no view with that id sits under rootView, which sends
      // control out of the labelled block.
      View billingInfoEmptyRow = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoEmptyRow == null) {
        break missingId;
      }
      // The row's own binding is built right away, so its inner views are resolved before the next
      // lookup runs.
      InclusionRowCartBillingInfoEmptyBinding billingInfoEmptyRowBinding = InclusionRowCartBillingInfoEmptyBinding.bind(billingInfoEmptyRow);

      id = com.pridavo.app.R.id.billingInfoFullRow;
      View billingInfoFullRow = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoFullRow == null) {
        break missingId;
      }
      InclusionRowCartBillingInfoFullBinding billingInfoFullRowBinding = InclusionRowCartBillingInfoFullBinding.bind(billingInfoFullRow);

      id = com.pridavo.app.R.id.fragment_cart_browser_info_webview;
      // The generic return type lets the result be assigned straight to BrowserInfoWebView without
      // an explicit cast.
      BrowserInfoWebView fragmentCartBrowserInfoWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartBrowserInfoWebview == null) {
        break missingId;
      }

      id = com.pridavo.app.R.id.fragment_cart_code_prepaid_row;
      View fragmentCartCodePrepaidRow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartCodePrepaidRow == null) {
        break missingId;
      }
      InclusionRowCodePrepaidDetailsBinding fragmentCartCodePrepaidRowBinding = InclusionRowCodePrepaidDetailsBinding.bind(fragmentCartCodePrepaidRow);

      id = R.id.fragment_cart_deal_date_row;
      View fragmentCartDealDateRow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartDealDateRow == null) {
        break missingId;
      }
      InclusionRowCartDealDateBinding fragmentCartDealDateRowBinding = InclusionRowCartDealDateBinding.bind(fragmentCartDealDateRow);

      id = R.id.fragment_cart_deal_list_row;
      View fragmentCartDealListRow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartDealListRow == null) {
        break missingId;
      }
      InclusionRowCartDealListBinding fragmentCartDealListRowBinding = InclusionRowCartDealListBinding.bind(fragmentCartDealListRow);

      id = R.id.fragment_cart_footer;
      View fragmentCartFooter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartFooter == null) {
        break missingId;
      }
      LayoutCartValidationFooterBinding fragmentCartFooterBinding = LayoutCartValidationFooterBinding.bind(fragmentCartFooter);

      id = com.pridavo.app.R.id.fragment_cart_item_product_voucher;
      View fragmentCartItemProductVoucher = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartItemProductVoucher == null) {
        break missingId;
      }
      InclusionRowCartProductVoucherBinding fragmentCartItemProductVoucherBinding = InclusionRowCartProductVoucherBinding.bind(fragmentCartItemProductVoucher);

      id = R.id.fragment_cart_station_row;
      View fragmentCartStationRow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartStationRow == null) {
        break missingId;
      }
      InclusionRowCartStationBinding fragmentCartStationRowBinding = InclusionRowCartStationBinding.bind(fragmentCartStationRow);

      id = com.pridavo.app.R.id.fragment_cart_webview;
      View fragmentCartWebview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartWebview == null) {
        break missingId;
      }
      InclusionRowCartWebviewBinding fragmentCartWebviewBinding = InclusionRowCartWebviewBinding.bind(fragmentCartWebview);

      id = com.pridavo.app.R.id.paymentMethodTableRow;
      View paymentMethodTableRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTableRow == null) {
        break missingId;
      }
      InclusionRowCartPaymentMethodeBinding paymentMethodTableRowBinding = InclusionRowCartPaymentMethodeBinding.bind(paymentMethodTableRow);

      id = com.pridavo.app.R.id.promocodeRow;
      View promocodeRow = ViewBindings.findChildViewById(rootView, id);
      if (promocodeRow == null) {
        break missingId;
      }
      InclusionRowCartPromocodeBinding promocodeRowBinding = InclusionRowCartPromocodeBinding.bind(promocodeRow);

      // Reached only when all twelve lookups succeeded; the cast needs the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentCartBinding((ConstraintLayout) rootView, billingInfoEmptyRowBinding,
          billingInfoFullRowBinding, fragmentCartBrowserInfoWebview, fragmentCartCodePrepaidRowBinding,
          fragmentCartDealDateRowBinding, fragmentCartDealListRowBinding, fragmentCartFooterBinding,
          fragmentCartItemProductVoucherBinding, fragmentCartStationRowBinding,
          fragmentCartWebviewBinding, paymentMethodTableRowBinding, promocodeRowBinding);
    }
    // Example: if paymentMethodTableRow is absent, id still holds that id after the break, and
    // getResourceName turns it into a package:type/entry string ending in id/paymentMethodTableRow
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is always reported as NullPointerException, so callers see the same exception type
    // whichever view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
