/*
 * Runs the cart checkout for CartFragment and shows its error popups. The no-argument
 * startCheckout() resolves document.user and hands the user to startCheckout(user). That overload
 * stops on an expired cart, a locked personal prepaid account or a fleet account with too few
 * credits. It then sends unregistered users to AccountActivity, or acts on the CheckoutController
 * state, which may start the request with browser data from the web view. handleCheckoutError
 * turns an error type and the current payment method into string resources and a listener, and
 * passes them to showCheckoutError. The requestRunning flag and the controller's pending dialog
 * are set before the request and cleared when it settles.
 */
package com.pridavo.order

import android.content.Intent
import android.os.Handler
import android.widget.Toast

import com.pridavo.R
import com.pridavo.account.AccountActivity
import com.pridavo.browserinfowebview.BrowserInfoWebView
import com.pridavo.controllers.CheckoutController
import com.pridavo.services.CartFlow
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.models.Cart
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.PrepaidAccount
import com.pridavo.services.models.User
import com.pridavo.services.remoteconfig.RemoteConfig
import com.pridavo.utils.popup.PopupCustomView
import com.selvara.promises.rest3.HTTPError

import org.json.JSONException
import org.json.JSONObject

/**
 * Needs checkoutController.currentPaymentMethod to be non-null; otherwise it throws AssertionError
 * before any popup is built. The error type and payment method are matched as a pair against fixed
 * sets. A combination in no set throws NotImplementedError instead of showing anything.
 */
fun CartFragment.handleCheckoutError(type: CheckoutController.CheckoutErrorType) {
    val method = checkoutController.currentPaymentMethod
        ?: throw AssertionError("should not be here")
    // Pair is a data class, so the `in arrayOf(...)` tests below compare both the error type and
    // the method with equals.
    val typeToMethod = Pair(
        type, method
    )
    val message: Int
    val title: Int
    val listener: PopupCustomView.PopupCustomViewListener
    // Branches are tried top to bottom, but no pair appears in two sets, so their order does not
    // change the outcome. Each branch assigns all three vals, and the else branch throws, so the
    // vals are always set when the when ends.
    when {
        // InvalidDeal is covered for all four listed payment methods. Its listener takes no action
        // on either button.
        typeToMethod in arrayOf(
            Pair(CheckoutController.CheckoutErrorType.InvalidDeal, Checkout.PaymentMethod.MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.InvalidDeal, Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.InvalidDeal, Checkout.PaymentMethod.PAYLINE_TOTAL_GR),
            Pair(CheckoutController.CheckoutErrorType.InvalidDeal, Checkout.PaymentMethod.DUMMY)
        ) -> {
            title = R.string.cart_checkout_error_type_title
            message = R.string.cart_checkout_error_type_invaliddeal_message
            listener = object: PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    //NOTHING
                }

                override fun onNegativeClick() {
                    //NOTHING
                }
            }
        }
        // InvalidPromocode uses the shared error title and its own message for the same four
        // methods, with no button action.
        typeToMethod in arrayOf(
            Pair(CheckoutController.CheckoutErrorType.InvalidPromocode, Checkout.PaymentMethod.MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.InvalidPromocode, Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.InvalidPromocode, Checkout.PaymentMethod.PAYLINE_TOTAL_GR),
            Pair(CheckoutController.CheckoutErrorType.InvalidPromocode, Checkout.PaymentMethod.DUMMY)
        ) -> {
            title = R.string.cart_checkout_error_type_title
            message = R.string.cart_checkout_error_type_invalidpromocode_message
            listener = object: PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    //NOTHING
                }

                override fun onNegativeClick() {
                    //NOTHING
                }
            }

        }
        // RemovePromocode uses the same four methods and the shared title, with no button action.
        typeToMethod in arrayOf(
            Pair(CheckoutController.CheckoutErrorType.RemovePromocode, Checkout.PaymentMethod.MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.RemovePromocode, Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.RemovePromocode, Checkout.PaymentMethod.PAYLINE_TOTAL_GR),
            Pair(CheckoutController.CheckoutErrorType.RemovePromocode, Checkout.PaymentMethod.DUMMY)
        ) -> {
            title = R.string.cart_checkout_error_type_title
            message = R.string.cart_checkout_error_type_removepromocode_message
            listener = object: PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    //NOTHING
                }

                override fun onNegativeClick() {
                    //NOTHING
                }
            }

        }
        // RemovePrepaidAccount uses the same four methods and the shared title, with no button
        // action.
        typeToMethod in arrayOf(
            Pair(CheckoutController.CheckoutErrorType.RemovePrepaidAccount, Checkout.PaymentMethod.MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.RemovePrepaidAccount, Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.RemovePrepaidAccount, Checkout.PaymentMethod.PAYLINE_TOTAL_GR),
            Pair(CheckoutController.CheckoutErrorType.RemovePrepaidAccount, Checkout.PaymentMethod.DUMMY)
        ) -> {
            title = R.string.cart_checkout_error_type_title
            message = R.string.cart_checkout_error_type_removeprepaid_message
            listener = object: PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    //NOTHING
                }

                override fun onNegativeClick() {
                    //NOTHING
                }
            }
        }
        // MissingCardinfos with a Mangopay-based method offers to add a card. DUMMY is not in this
        // set, so MissingCardinfos with DUMMY falls through to the else branch and throws.
        typeToMethod in arrayOf(
            Pair(CheckoutController.CheckoutErrorType.MissingCardinfos, Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.MissingCardinfos, Checkout.PaymentMethod.MANGOPAY)
        ) -> {
            title = R.string.cart_checkout_error_type_missingcardinfos_mangopay_title
            message = R.string.cart_checkout_error_type_missingcardinfos_mangopay_message
            listener = object: PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    // If the fragment has lost its activity by the time the button is pressed,
                    // nothing is tracked or launched.
                    val hostActivity = activity ?: return
                    AnalyticsController.getInstance().trackClick(hostActivity, "Add payment card")
                    // The creation listener is assigned before launchScan so that it is already in
                    // place when the scan reports a card. The scan result returns under
                    // CartFragment.REQUEST_CODE_CARD_ACTIVITY.
                    cardController.creationListener = creationListener
                    cardController.launchScan(hostActivity, CartFragment.REQUEST_CODE_CARD_ACTIVITY, document)
                }
                override fun onNegativeClick() {
                    //NOTHING
                }
            }
        }
        // MissingCardinfos with PAYLINE_TOTAL_GR gets its own title and message, and the positive
        // button goes through paylineCardController instead of the card scan.
        typeToMethod in arrayOf(
            Pair(CheckoutController.CheckoutErrorType.MissingCardinfos, Checkout.PaymentMethod.PAYLINE_TOTAL_GR)
        ) -> {
            title = R.string.cart_checkout_error_type_missingcardinfos_paylinetotalgr_title
            message = R.string.cart_checkout_error_type_missingcardinfos_paylinetotalgr_message
            listener = object: PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    paylineCardController.createCard()
                    AnalyticsController.getInstance().trackClick(activity, "add fleet card")
                }

                override fun onNegativeClick() {
                    // NOTHING
                }
            }
        }
        // MissingPhoneInfos is handled the same way for all four methods. Each one shows the
        // paylinetotalgr strings and opens the mobile phone form on the positive button.
        typeToMethod in arrayOf(
            Pair(CheckoutController.CheckoutErrorType.MissingPhoneInfos, Checkout.PaymentMethod.MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.MissingPhoneInfos, Checkout.PaymentMethod.PAYLINE_TOTAL_GR),
            Pair(CheckoutController.CheckoutErrorType.MissingPhoneInfos, Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.MissingPhoneInfos, Checkout.PaymentMethod.DUMMY)
        ) -> {
            title = R.string.cart_checkout_error_type_missingphoneinfos_paylinetotalgr_title
            message = R.string.cart_checkout_error_type_missingphoneinfos_paylinetotalgr_message
            listener = object: PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    showMobilePhoneForm()
                }

                override fun onNegativeClick() {
                    //NOTHING
                }
            }
        }
        // MissingPrepaidAccount matches only PREPAID_ACCOUNT_MANGOPAY. Both handlers are empty.
        typeToMethod in arrayOf(
            Pair(CheckoutController.CheckoutErrorType.MissingPrepaidAccount, Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY)
        ) -> {
            title = R.string.cart_checkout_error_type_missing_prepaid_account_title
            message = R.string.cart_checkout_error_type_missing_prepaid_account_messsage
            listener = object: PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {

                }

                override fun onNegativeClick() {

                }
            }
        }
        // MissingBrowserInfo is matched only for the two Mangopay methods. It shows the shared
        // title and the invalid-deal message.
        typeToMethod in arrayOf(
            Pair(CheckoutController.CheckoutErrorType.MissingBrowserInfo, Checkout.PaymentMethod.MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.MissingBrowserInfo, Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY)
        ) -> {
            title = R.string.cart_checkout_error_type_title
            message = R.string.cart_checkout_error_type_invaliddeal_message
            listener = object: PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    //NOTHING
                }

                override fun onNegativeClick() {
                    //NOTHING
                }
            }
        }
        // MissingIpAddress is matched only for the two Mangopay methods and shows the same strings
        // as the branch above.
        typeToMethod in arrayOf(
            Pair(CheckoutController.CheckoutErrorType.MissingIpAddress, Checkout.PaymentMethod.MANGOPAY),
            Pair(CheckoutController.CheckoutErrorType.MissingIpAddress, Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY)
        ) -> {
            title = R.string.cart_checkout_error_type_title
            message = R.string.cart_checkout_error_type_invaliddeal_message
            listener = object: PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    //NOTHING
                }

                override fun onNegativeClick() {
                    //NOTHING
                }
            }
        }
        // PrepaidAccountTooLow is matched only with PREPAID_ACCOUNT_MANGOPAY and shows the shared
        // title and the invalid-deal message.
        typeToMethod in arrayOf(
            Pair(CheckoutController.CheckoutErrorType.PrepaidAccountTooLow, Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY)
        ) -> {
            title = R.string.cart_checkout_error_type_title
            message = R.string.cart_checkout_error_type_invaliddeal_message
            listener = object: PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    //NOTHING
                }

                override fun onNegativeClick() {
                    //NOTHING
                }
            }
        }
        else -> {
            // Any other pair ends here, for example MissingPrepaidAccount with MANGOPAY. The
            // exception propagates to the caller of handleCheckoutError.
            throw NotImplementedError("not implemented type $type to method $method")
        }
    }
    showCheckoutError(title, message, listener)

}

/**
 * Resolves both resource ids to text and builds a popup with a single OK button. The listener is
 * attached before show, and the popup is added to the fragment's childFragmentManager under a
 * fixed tag.
 */
fun CartFragment.showCheckoutError(titleInt: Int, messageInt: Int, listener: PopupCustomView.PopupCustomViewListener) {
    val title = getString(titleInt)
    val message = getString(messageInt)
    val buttonLabel = getString(R.string.common_ok)
    val popupViewFragment = PopupCustomView.newInstance(title, message, buttonLabel)
    popupViewFragment.setListener(listener)
    popupViewFragment.show(childFragmentManager, "SimpleActionDialogFragment")
}


/**
 * Shows a message-only popup with an empty title and button label, then closes it on its own after
 * 3000 ms. No listener is set, so there is nothing to react to a button press.
 */
fun CartFragment.showSelectPaymentMethodDialog() {
    val message = getString(R.string.cart_missing_payment_methods_message)
    val popupViewFragment = PopupCustomView.newInstance("", message, "")
    popupViewFragment.show(childFragmentManager, "SimpleMessageDialogFragment")
    // Handler() with no arguments binds to the calling thread's Looper, so this method has to run
    // on a thread that has one, such as the main thread.
    Handler().postDelayed({
        // The isAdded check skips dismissing a popup that the user has already closed.
        // dismissAllowingStateLoss still works after the host's state has been saved.
        if (popupViewFragment.isAdded) {
            popupViewFragment.dismissAllowingStateLoss()
        }
    }, 3000)
}

/**
 * Checks run in a fixed order: expired cart first, then the locked personal account, then fleet
 * credit coverage, then registration. Each early exit shows a dialog or toast and skips everything
 * after it.
 */
fun CartFragment.startCheckout(user: User) {
    if (checkoutController.cart.state == Cart.State.EXPIRED) {
        showExpiredCartDialog()
    } else {
        val method = checkoutController.currentPaymentMethod
        if (method == Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY) {
            val account = user.getPersonalPrepaidAccount()
            // A null personal account passes this check, because only an explicit isLocked of true
            // stops checkout.
            if (account?.isLocked == true) {
                Toast.makeText(requireContext(), R.string.cart_personnal_account_is_locked_toast, Toast.LENGTH_LONG).show()
                return
            }
        }
        val cart = checkoutController.cart

        // Only a fleet-type prepaid account is checked here. Any other account type, or no
        // account, goes on to the next step.
        if (checkoutController.currentPaymentMethod == Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY) {
            val fleetAccount = cart.prepaidAccount
            if (fleetAccount != null && fleetAccount.accountType == PrepaidAccount.AccountType.fleet) {
                // check that account covers order
                if (fleetAccount.credits.toDouble() < cart.priceBeforeDiscountIncludingVAT!!) {
                    Toast.makeText(requireContext(), R.string.cart_prepaid_account_fleet_insufficient_toast, Toast.LENGTH_LONG).show()
                    return
                }
            }

        }
        // For an unregistered user, the cart, realm, payment method and station are saved to
        // userPreferences before AccountActivity is opened. If activity is null, the flow is still
        // saved but no screen is launched.
        if (!user.isRegistered()) {
            val station = checkoutController.station
            val cartFlow = CartFlow(
                cart,
                document.realm(),
                checkoutController.currentPaymentMethod,
                station
            )
            document.userPreferences.saveCartFlow(cartFlow)
            activity?.let {ctx ->
                val intent =
                    AccountActivity.makeIntent(ctx, document, checkoutController.paymentMethodSetup, true, false, false)
                // The intent's flags are replaced rather than added to, so FLAG_ACTIVITY_NEW_TASK
                // is the only flag set.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ctx.startActivity(intent)
            }
        } else {

            // The purchase-validation analytics fire for every registered user that reaches this
            // point. That includes the cases below that only show a dialog or throw.
            launchValidatePurchaseAnalytics()
            val state = checkoutController.state
            CartFragment.logger.debug("startCheckout controller state $state")
            // The checkout state decides the action. Initial or EmptyCart throw.
            // WaitingForPaymentMethod and Ordered only show a dialog. Every state in the last
            // group starts a new checkout request.
            when {

                // not ready or already done : issue
                state is CheckoutController.State.Initial
                        || state is CheckoutController.State.EmptyCart -> throw AssertionError(
                    "should not be here"
                )
                state is CheckoutController.State.WaitingForPaymentMethod -> {
                    showSelectPaymentMethodDialog()
                }
                state is CheckoutController.State.Ordered -> {
                    showAlreadyOrderedCheckoutDialog()
                }
                // ready to execute (at last was a error but dont care)
                state is CheckoutController.State.Ready
                        || state is CheckoutController.State.WaitingForCheckout
                        || state is CheckoutController.State.Pending
                        || state is CheckoutController.State.CheckoutError
                        || state == CheckoutController.State.Cancelled -> {
                    // requestRunning and the pending dialog are set before the browser data is
                    // loaded. They are cleared only in the always callback, which runs on both
                    // success and error.
                    requestRunning = true
                    checkoutController.openPendingDialog(this)
                    // requireView throws if the fragment has no view. The checkout call waits
                    // until the web view delivers its browser data through the loadData callback.
                    requireView().findViewById<BrowserInfoWebView>(R.id.fragment_cart_browser_info_webview).loadData { browserInfos ->
                        checkoutController.startCheckout(browserInfos).always {
                            requestRunning = false
                            checkoutController.closePendingDialog()
                        }.error {
                            // The error popup is skipped once the fragment is detached. getString
                            // and childFragmentManager need an attached fragment.
                            if (activity != null && isAdded) {
                                CartFragment.logger.error("start checkout error ${it.localizedMessage}")
                                var handled = false
                                // A 403 with a JSON body counts as handled. If the body has no
                                // "detail" key, no popup is shown at all. A body that is not
                                // valid JSON falls back to the retry popup.
                                if (it is HTTPError && it.statusCode() == 403) {
                                    handled = true
                                    val error = it.responseBody()
                                    try {
                                        val json = JSONObject(error)
                                        if (json.has("detail")) {
                                            val detail = json.getString("detail")
                                            showPopupError(detail)
                                        }
                                    } catch (e: JSONException) {
                                        handled = false
                                    }
                                }
                                // This is reached for any non-403 error, and for a 403 whose body
                                // fails to parse as JSON.
                                if (!handled) {
                                    val title = getString(R.string.common_error)
                                    val message =
                                        getString(R.string.cart_start_checkout_failed_message)
                                    val positiveButton = getString(R.string.common_retry)
                                    val negativeButton = getString(R.string.common_cancel)
                                    val popupCustomView = PopupCustomView.newInstance(
                                        title,
                                        message,
                                        positiveButton,
                                        negativeButton
                                    )
                                    popupCustomView.setListener(
                                        object : PopupCustomView.PopupCustomViewListener {
                                            override fun onPositiveClick() {
                                                // Retry calls startCheckout(user) again with the
                                                // same user, so every check, including expiry and
                                                // fleet credits, is run again.
                                                startCheckout(user)
                                            }
                                            override fun onNegativeClick() {
                                                popupCustomView.dismiss()
                                            }
                                        })
                                    popupCustomView.show(
                                        childFragmentManager,
                                        "SimpleActionDialogFragment"
                                    )
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}


/**
 * Loads the user through the document.user promise and passes it on to startCheckout(user). If
 * loading fails, a popup with one OK button is shown, unless the fragment is already detached, in
 * which case the error is dropped without feedback.
 */
fun CartFragment.startCheckout() {
    document.user.then {user ->
        CartFragment.logger.debug("startCheckout ${user.getMangopayUser(document)?.hasValidCard()}")
        startCheckout(user)
    }.error { error ->
        if (activity == null || !isAdded) return@error
        val title = getString(R.string.common_error)
        val message = getString(R.string.cart_read_user_failed_message)
        val positiveButton = getString(R.string.common_ok)
        val popupCustomView = PopupCustomView.newInstance(title, message, positiveButton)
        popupCustomView.setListener(
            object : PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    popupCustomView.dismiss()
                }
                override fun onNegativeClick() {
                    //NOTHING TO DO
                }
            })
        popupCustomView.show(
            childFragmentManager,
            "SimpleActionDialogFragment"
        )
    }
}

/**
 * Shows a maintenance popup whenever the remote-config flag is set. The message comes directly
 * from RemoteConfig, while the title and button come from resources.
 */
fun CartFragment.calculateMaintenanceCartadis() {
    val showDialog = RemoteConfig.instance.isMaintenanceCartadis
    if (showDialog) {
        val title = getString(R.string.maintenance_title_service)
        val message = RemoteConfig.instance.maintenanceCartadisText
        val positiveButton = getString(R.string.common_ok)
        val maintenance = PopupCustomView.newInstance(title, message, positiveButton)
        // The popup is added to the activity's supportFragmentManager, not childFragmentManager.
        // requireActivity throws if the fragment is detached, and each call with the flag set adds
        // another popup.
        maintenance.show(requireActivity().supportFragmentManager, "MaintenanceFragment")
    }
}
