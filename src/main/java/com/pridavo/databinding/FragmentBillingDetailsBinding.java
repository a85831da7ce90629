/*
 * Gives typed access to the fragment_billing_details layout, whose NestedScrollView root holds
 * three included rows and a MaterialButton. For each row, bind finds the container by ID and
 * passes it straight to that row's own binding class. The nested bindings are built in the order
 * order info, payment info, station info, and only then is the button checked. A nested bind can
 * throw for its own missing children before any later lookup here runs.
 */
package com.pridavo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pridavo.R;

public final class FragmentBillingDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Nested binding built from the view found at billing_row_order_info. Its own fields reach the
   * children of that included row.
   */
  @NonNull
  public final InclusionRowBillingOrderInfoBinding billingRowOrderInfo;

  @NonNull
  public final InclusionRowBillingPaymentInfoBinding billingRowPaymentInfo;

  @NonNull
  public final InclusionRowBillingStationInfoBinding billingRowStationInfo;

  @NonNull
  public final MaterialButton billingSeeButton;

  private FragmentBillingDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull InclusionRowBillingOrderInfoBinding billingRowOrderInfo,
      @NonNull InclusionRowBillingPaymentInfoBinding billingRowPaymentInfo,
      @NonNull InclusionRowBillingStationInfoBinding billingRowStationInfo,
      @NonNull MaterialButton billingSeeButton) {
    this.rootView = rootView;
    this.billingRowOrderInfo = billingRowOrderInfo;
    this.billingRowPaymentInfo = billingRowPaymentInfo;
    this.billingRowStationInfo = billingRowStationInfo;
    this.billingSeeButton = billingSeeButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; bind always receives the inflated root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_billing_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.billing_row_order_info;
      // Looked up as a plain View, because only the included row's own binding class resolves its
      // children and their types.
      View billingRowOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (billingRowOrderInfo == null) {
        break missingId;
      }
      // Runs before the next lookup, so a failure inside this row surfaces even if later IDs are
      // also missing.
      InclusionRowBillingOrderInfoBinding binding_billingRowOrderInfo = InclusionRowBillingOrderInfoBinding.bind(billingRowOrderInfo);

      id = com.pridavo.app.R.id.billing_row_payment_info;
      View billingRowPaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (billingRowPaymentInfo == null) {
        break missingId;
      }
      InclusionRowBillingPaymentInfoBinding binding_billingRowPaymentInfo = InclusionRowBillingPaymentInfoBinding.bind(billingRowPaymentInfo);

      id = R.id.billing_row_station_info;
      View billingRowStationInfo = ViewBindings.findChildViewById(rootView, id);
      if (billingRowStationInfo == null) {
        break missingId;
      }
      InclusionRowBillingStationInfoBinding binding_billingRowStationInfo = InclusionRowBillingStationInfoBinding.bind(billingRowStationInfo);

      id = com.pridavo.app.R.id.billingSeeButton;
      MaterialButton billingSeeButton = ViewBindings.findChildViewById(rootView, id);
      if (billingSeeButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView, which matches the return type
      // of getRoot.
      return new FragmentBillingDetailsBinding((NestedScrollView) rootView,
          binding_billingRowOrderInfo, binding_billingRowPaymentInfo, binding_billingRowStationInfo,
          billingSeeButton);
    }
    // id is left at the failed lookup. If billing_row_station_info is absent, the message names it
    // and billingSeeButton is never checked. getResourceName throws Resources.NotFoundException if
    // id matches no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
