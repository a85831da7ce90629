/*
 * Gives typed access to the fragment_booking_summary layout: one BrowserInfoWebView plus five
 * included sections, each wrapped in its own nested binding. bind checks the web view first. It
 * then finds each section's container by ID and immediately builds that section's binding, in
 * field order. The first lookup that returns null ends the block, and the thrown message names
 * that ID. A nested bind may instead throw for a child missing inside its own section.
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

public final class FragmentBookingSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held directly as a view rather than through a nested binding, because it is the only
   * non-included child.
   */
  @NonNull
  public final BrowserInfoWebView bookingSummaryBrowserInfoWebview;

  @NonNull
  public final InclusionRowBookingScheduleBinding bookingSummaryRowScheduleDetails;

  @NonNull
  public final InclusionRowVehiclePickerBinding bookingSummaryRowVehiclePickerDetails;

  @NonNull
  public final InclusionRowCartDealDateBinding fragmentCartDealDateRow;

  /**
   * Built by LayoutCartBookingValidationFooterBinding, whereas the other four sections use
   * inclusion-row binding classes.
   */
  @NonNull
  public final LayoutCartBookingValidationFooterBinding fragmentCartFooter;

  @NonNull
  public final InclusionRowCartStationBinding fragmentCartStationRow;

  private FragmentBookingSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrowserInfoWebView bookingSummaryBrowserInfoWebview,
      @NonNull InclusionRowBookingScheduleBinding bookingSummaryRowScheduleDetails,
      @NonNull InclusionRowVehiclePickerBinding bookingSummaryRowVehiclePickerDetails,
      @NonNull InclusionRowCartDealDateBinding fragmentCartDealDateRow,
      @NonNull LayoutCartBookingValidationFooterBinding fragmentCartFooter,
      @NonNull InclusionRowCartStationBinding fragmentCartStationRow) {
    this.rootView = rootView;
    this.bookingSummaryBrowserInfoWebview = bookingSummaryBrowserInfoWebview;
    this.bookingSummaryRowScheduleDetails = bookingSummaryRowScheduleDetails;
    this.bookingSummaryRowVehiclePickerDetails = bookingSummaryRowVehiclePickerDetails;
    this.fragmentCartDealDateRow = fragmentCartDealDateRow;
    this.fragmentCartFooter = fragmentCartFooter;
    this.fragmentCartStationRow = fragmentCartStationRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so that bind receives the root itself. When attachToParent is
    // true the view is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_booking_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = com.pridavo.app.R.id.booking_summary_browser_info_webview;
      // The generic lookup is cast to BrowserInfoWebView by the assignment. A view of another
      // class under this ID throws ClassCastException here instead of returning null.
      BrowserInfoWebView bookingSummaryBrowserInfoWebview = ViewBindings.findChildViewById(rootView, id);
      if (bookingSummaryBrowserInfoWebview == null) {
        break missingId;
      }

      id = R.id.booking_summary_row_schedule_details;
      // Each section container is fetched as a plain View, and its binding class resolves the
      // children inside it.
      View bookingSummaryRowScheduleDetails = ViewBindings.findChildViewById(rootView, id);
      if (bookingSummaryRowScheduleDetails == null) {
        break missingId;
      }
      // Built before the vehicle picker lookup, so an error inside the schedule section is raised
      // before any later section is examined.
      InclusionRowBookingScheduleBinding binding_bookingSummaryRowScheduleDetails = InclusionRowBookingScheduleBinding.bind(bookingSummaryRowScheduleDetails);

      id = R.id.booking_summary_row_vehicle_picker_details;
      View bookingSummaryRowVehiclePickerDetails = ViewBindings.findChildViewById(rootView, id);
      if (bookingSummaryRowVehiclePickerDetails == null) {
        break missingId;
      }
      InclusionRowVehiclePickerBinding binding_bookingSummaryRowVehiclePickerDetails = InclusionRowVehiclePickerBinding.bind(bookingSummaryRowVehiclePickerDetails);

      id = R.id.fragment_cart_deal_date_row;
      View fragmentCartDealDateRow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartDealDateRow == null) {
        break missingId;
      }
      InclusionRowCartDealDateBinding binding_fragmentCartDealDateRow = InclusionRowCartDealDateBinding.bind(fragmentCartDealDateRow);

      id = R.id.fragment_cart_footer;
      View fragmentCartFooter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartFooter == null) {
        break missingId;
      }
      LayoutCartBookingValidationFooterBinding binding_fragmentCartFooter = LayoutCartBookingValidationFooterBinding.bind(fragmentCartFooter);

      id = R.id.fragment_cart_station_row;
      View fragmentCartStationRow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCartStationRow == null) {
        break missingId;
      }
      InclusionRowCartStationBinding binding_fragmentCartStationRow = InclusionRowCartStationBinding.bind(fragmentCartStationRow);

      // Reached only when all six lookups and the five nested binds have succeeded. The cast
      // requires a ConstraintLayout root, matching getRoot.
      return new FragmentBookingSummaryBinding((ConstraintLayout) rootView,
          bookingSummaryBrowserInfoWebview, binding_bookingSummaryRowScheduleDetails,
          binding_bookingSummaryRowVehiclePickerDetails, binding_fragmentCartDealDateRow,
          binding_fragmentCartFooter, binding_fragmentCartStationRow);
    }
    // Suppose the web view and schedule row exist but the vehicle picker row is absent. Then id
    // stays booking_summary_row_vehicle_picker_details, that name appears in the message, and the
    // three later sections are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
