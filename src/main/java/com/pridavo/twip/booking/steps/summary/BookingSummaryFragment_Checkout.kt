/*
 * Turns a checkout error type into a popup with a title, a message and a click listener, then
 * shows it through the fragment's child fragment manager. Three types get a popup: a missing
 * vehicle, a prepaid account that is too low, and missing phone information. For missing phone
 * information, the positive button opens the mobile phone form. Every other listed type throws
 * IllegalStateException. Before any of this, checkoutController must have a current payment
 * method, or an AssertionError is thrown even for types that would get a popup.
 */
package com.pridavo.twip.booking.steps.summary

import com.pridavo.R
import com.pridavo.controllers.CheckoutController
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.utils.popup.PopupCustomView.PopupCustomViewListener

fun BookingSummaryFragment.handleCheckoutError(type: CheckoutController.CheckoutErrorType) {

  // The method is used only in the exception message for types that get no popup, yet a null value
  // stops every type.
  val method = checkoutController.currentPaymentMethod ?: throw AssertionError("should not be here")

  val listener: PopupCustomViewListener
  val title: Int
  val message: Int

  // Each branch either assigns listener, title and message exactly once or throws, so a newly
  // handled type must set all three before showCheckoutError can compile.
  when (type) {

    // booking specific errors

    CheckoutController.CheckoutErrorType.MissingVehicle -> {
      // The callbacks are empty, so pressing a button only closes the popup.
      listener = object : PopupCustomViewListener {
        override fun onNegativeClick() {}
        override fun onPositiveClick() {}
      }
      title = R.string.booking_summary_must_add_vehicle_title
      message = R.string.booking_summary_must_add_vehicle_message
    }

    // general errors

    CheckoutController.CheckoutErrorType.PrepaidAccountTooLow -> {
      listener = object : PopupCustomViewListener {
        override fun onNegativeClick() {}
        override fun onPositiveClick() {}
      }
      title = R.string.cart_checkout_error_type_prepaid_account_too_low_title
      message = R.string.cart_checkout_error_type_prepaid_account_too_low_message
    }

    CheckoutController.CheckoutErrorType.MissingPhoneInfos -> {
      listener = object : PopupCustomViewListener {
        // This is the only branch whose button triggers an action.
        override fun onPositiveClick() {
          this@handleCheckoutError.showMobilePhoneForm()
        }

        override fun onNegativeClick() {}
      }
      title = R.string.cart_checkout_error_type_missingphoneinfos_paylinetotalgr_title
      message = R.string.cart_checkout_error_type_missingphoneinfos_paylinetotalgr_message
    }

    CheckoutController.CheckoutErrorType.InvalidDeal,
    CheckoutController.CheckoutErrorType.InvalidPromocode,

    CheckoutController.CheckoutErrorType.RemovePromocode,

    CheckoutController.CheckoutErrorType.RemovePrepaidAccount,
    CheckoutController.CheckoutErrorType.MissingPrepaidAccount,

    CheckoutController.CheckoutErrorType.MissingCardinfos,

    CheckoutController.CheckoutErrorType.MissingIpAddress,
    CheckoutController.CheckoutErrorType.MissingBrowserInfo ->
      throw IllegalStateException("not implemented type $type to method $method")
  }

  showCheckoutError(title, message, listener)
}

/**
 * title and message are string resource ids that getString resolves. The popup shows a single
 * button labelled with the common OK text.
 */
fun BookingSummaryFragment.showCheckoutError(title: Int, message: Int, listener: PopupCustomViewListener) {

  val dialog = PopupCustomView.newInstance(
      getString(title),
      getString(message),
      getString(R.string.common_ok)
  )

  dialog.setListener(listener)

  dialog.show(childFragmentManager, "SimpleActionDialogFragment")
}
