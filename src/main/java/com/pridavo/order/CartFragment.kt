/*
 * Runs the cart screen of an order flow: it renders the cart, lets the user pick a payment method
 * and promo code, registers cards, and places and tracks an order. CheckoutController drives the
 * screen through observer callbacks. PaylineCardController and CardController handle card
 * registration, and OrderController reports order progress to orderListener, which polls until a
 * delivery is found. Document and controllers are read in onCreate from saved state or arguments,
 * and observers are attached in onResume and detached in onPause. Web views for card forms and 3-D
 * Secure report back through request codes handled in onActivityResult.
 */
package com.pridavo.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.gdata.util.common.base.Preconditions
import com.pridavo.DigitalSecureWebView.DigitalSecureOrderWebViewActivity
import com.pridavo.DigitalSecureWebView.DigitalSecureWebViewActivity
import com.pridavo.NavigationDrawerActivity
import com.pridavo.R
import com.pridavo.browserinfowebview.BrowserInfoWebView
import com.pridavo.card.CreditCard
import com.pridavo.controllers.CardController
import com.pridavo.controllers.CheckoutController
import com.pridavo.controllers.OrderController
import com.pridavo.payline.PaylineWebViewActivity
import com.pridavo.paymentmethods.PaymentMethodsPickerFragment
import com.pridavo.services.analytics.AdjustController
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.controllers.PaylineCardController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Cart
import com.pridavo.services.models.CartItem
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.Delivery
import com.pridavo.services.models.OrderHistory
import com.pridavo.services.models.Policy
import com.pridavo.services.models.PromoCode
import com.pridavo.services.remoteconfig.RemoteConfig
import com.pridavo.services.utils.asUnit
import com.pridavo.services.utils.thenAsync_
import com.pridavo.utils.popup.PopupCustomView
import com.selvara.promises.Promise
import com.selvara.rest3.realm.UriUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Must be hosted by CartActivity, since onResume casts its activity to that type.
 */
class CartFragment : Fragment() {
        /**
         * Restored in onCreate from saved state or arguments and written back in
         * onSaveInstanceState; its observer is attached only between onResume and onPause.
         */
        lateinit var checkoutController: CheckoutController
        internal var cartItemUpdatePromise: Promise<Unit>? = null
        /**
         * Parcelable session document passed through arguments and saved state; it is assigned in
         * onCreate, so nothing may read it before then.
         */
        internal lateinit var document: PridavoDocument
        /**
         * Reapplied to paymentMethodsPickerFragment on each onResume when both are set.
         */
        internal var listenerPaymentMethodsPickerFragment: PaymentMethodsPickerFragment.Listener? = null
        internal var paymentMethodsPickerFragment: PaymentMethodsPickerFragment? = null
        /**
         * Chosen in onCreate from the cart's promo code type; its results reach orderListener once
         * setListener has been called.
         */
        internal lateinit var orderController: OrderController
        /**
         * Restored from saved state when present, so a card registration in progress survives
         * recreation; otherwise built fresh from document.
         */
        internal lateinit var paylineCardController: PaylineCardController
        /**
         * Last card returned by the card activity; kept in saved state under EXTRA_CARD_CONTROLLER
         * and may be null.
         */
        private var creditCard: CreditCard? = null

        companion object {
                /**
                 * The Payline form is started from the activity with this code, so any observer
                 * callback can close it with activity.finishActivity using the same code.
                 */
                const val PAYLINE_WEB_VIEW_REQUEST_CODE = 9349
                /**
                 * Result of the card 3-D Secure web view; onActivityResult checks card status and
                 * reloads the user before reporting.
                 */
                const val REQUEST_CODE_DIGITAL_SECURE_ACTIVITY_REGISTER_CARD = 8623
                /**
                 * Result of the order 3-D Secure web view; onActivityResult resumes order polling
                 * or closes the transaction dialog.
                 */
                const val REQUEST_CODE_DIGITAL_SECURE_ACTIVITY = 9348

                const val MOBILE_PHONE_VALIDATION_FRAGMENT_TAG = "MobilePhoneValidationFragement"
                const val MOBILE_PHONE_STATUS_BAD_CODE_FRAGMENT_TAG = "MobilePhoneStatusBadCodeFragment"
                const val MOBILE_PHONE_STATUS_ALREADY_CODE_FRAGMENT_TAG = "MobilePhoneStatusAlreadyUsedFragment"
                const val MOBILE_PHONE_STATUS_BAD_NUMBER_FRAGMENT_TAG = "MobilePhoneStatusBadNumberFragment"
                const val MOBILE_PHONE_STATUS_SUCCEED_FRAGMENT_TAG = "MobilePhoneStatusSucceedFragment"
                const val MOBILE_PHONE_STATUS_SUSPENDED_ACCOUNT_FRAGMENT_TAG = "MobilePhoneStatusAccountSuspendedFragment"
                const val MOBILE_PHONE_FORM_FRAGMENT_TAG = "MobilePhoneFormFragement"
                const val MOBILE_PHONE_ERROR_SERVER_FRAGMENT_TAG = "MobilePhoneErrorServerCodeFragment"
                const val MOBILE_PHONE_LOGOUT_FRAGMENT_TAG = "MobilePhoneLogOutFragment"
                const val MOBILE_PHONE_SEND_NEW_CODE_FRAGMENT_TAG = "MobilePhoneSendNewCodeFragment"
                /**
                 * Result of the card activity; the returned card arrives under
                 * EXTRA_CARD_CONTROLLER.
                 */
                const val REQUEST_CODE_CARD_ACTIVITY = 1006

                internal val logger: Logger = LoggerFactory.getLogger(CartFragment::class.java)
                /**
                 * newInstance and onSaveInstanceState write the same keys, which lets onCreate
                 * read either bundle the same way.
                 */
                private const val ARG_DOCUMENT = "CartFragment.ARG_DOCUMENT"
                private const val ARG_CHECKOUT_CONTROLLER = "CartFragment.ARG_CHECKOUT_CONTROLLER"
                private const val EXTRA_PAYLINE_CARD_CONTROLLER = "CartFragment.EXTRA_PAYLINE_CARD_CONTROLLER"
                private const val EXTRA_CARD_CONTROLLER = "EXTRA_CARD_CONTROLLER"

                /**
                 * Use this factory method to create a new instance of
                 * this fragment using the provided parameters.
                 *
                 * @return A new instance of fragment CartFragment.
                 */
                fun newInstance(document: PridavoDocument, checkoutController: CheckoutController): CartFragment {
                        // Fails here at creation rather than later in onCreate when a value is
                        // absent.
                        Preconditions.checkNotNull(document)
                        Preconditions.checkNotNull(checkoutController)

                        val args = Bundle()
                        val fragment = CartFragment()
                        args.putParcelable(ARG_DOCUMENT, document)
                        args.putParcelable(ARG_CHECKOUT_CONTROLLER, checkoutController)
                        fragment.arguments = args
                        return fragment
                }
        }

        /**
         * Guards initialSetup against overlapping loads; the setter disables the buy button and
         * promo field while true. Setting it calls requireView, so it may only change while the
         * fragment has a view.
         */
        var requestRunning: Boolean = false
                get() = field
                set(requestRunning) {
                        field = requestRunning
                        requireView().findViewById<Button?>(R.id.validate_buy_button)?.isEnabled = !requestRunning
                        requireView().findViewById<TextView?>(R.id.promocode_edit_text)?.isEnabled = !requestRunning
                }

        /**
         * Handles card policy lookup, status checks and the pending dialog for cards returned
         * through onActivityResult.
         */
        internal val cardController = CardController()

        internal var policies: List<Policy> = ArrayList()
        internal var cartItems: List<CartItem> = ArrayList()
        internal val cartItemTableRows = ArrayList<ConstraintLayout>()
        /**
         * Runs order retries one second apart; each post uses orderListener as its token, and
         * onDestroy removes every pending callback so no retry runs after destruction.
         */
        internal val handler = Handler()

        /**
         * Reacts to Payline card registration. Every terminal outcome first stops polling and
         * closes the Payline form, then failures show the controller's error message, or a generic
         * one when that message is empty.
         */
        private val paylineCardControllerObserver = object : PaylineCardController.Observer {
                override fun onRegistered() {
                        AnalyticsController.getInstance().trackClick(activity, "validate fleet card")
                        paylineCardController.stopPolling()

                        activity?.finishActivity(PAYLINE_WEB_VIEW_REQUEST_CODE)
                }

                override fun onFailed(reason: PaylineCardController.FailedReason) {
                        paylineCardController.stopPolling()

                        activity?.finishActivity(PAYLINE_WEB_VIEW_REQUEST_CODE)

                        // An empty controller message falls back to a string resource, so a
                        // failure toast is shown in both branches.
                        if (paylineCardController.errorMessage().isNotEmpty()) {
                                Toast.makeText(activity, paylineCardController.errorMessage(), Toast.LENGTH_LONG).show()
                        } else {
                                Toast.makeText(activity, R.string.payline_controller_add_error, Toast.LENGTH_LONG).show()
                        }
                }

                override fun onCancelled() {
                        paylineCardController.stopPolling()

                        activity?.finishActivity(PAYLINE_WEB_VIEW_REQUEST_CODE)

                        if (paylineCardController.errorMessage().isNotEmpty()) {
                                Toast.makeText(activity, paylineCardController.errorMessage(), Toast.LENGTH_LONG).show()
                        } else {
                                Toast.makeText(activity, R.string.payline_controller_add_error, Toast.LENGTH_LONG).show()
                        }
                }

                // Only the card-info wait opens the form; other pending reasons are ignored here.
                override fun onWaiting(reason: PaylineCardController.PendingReason) {
                        when (reason) {
                                PaylineCardController.PendingReason.WaitingForCardInfos -> {
                                        // Returns when detached, because the HTML form is built
                                        // against the activity context.
                                        val activity = activity ?: return
                                        val html = paylineCardController.htmlForm(activity)
                                        val intent = PaylineWebViewActivity.newIntent(activity, document, html)
                                        // Started through the activity, so the activity receives
                                        // the result and finishActivity with
                                        // PAYLINE_WEB_VIEW_REQUEST_CODE can close it from the
                                        // other callbacks.
                                        this@CartFragment.activity?.startActivityForResult(intent, PAYLINE_WEB_VIEW_REQUEST_CODE)
                                }
                                else -> {
                                }
                        }
                }

                override fun onPollingStarted() = Unit

                override fun onPollingError(error: PaylineCardController.PaylineCardError) {
                        paylineCardController.stopPolling()

                        activity?.finishActivity(PAYLINE_WEB_VIEW_REQUEST_CODE)

                        // Only MaxAttemptReached and CreationFailed are shown to the user; other
                        // polling errors close the form silently.
                        when (error) {
                                PaylineCardController.PaylineCardError.MaxAttemptReached, PaylineCardController.PaylineCardError.CreationFailed -> {
                                        if (paylineCardController.errorMessage().isNotEmpty()) {
                                                Toast.makeText(activity, paylineCardController.errorMessage(), Toast.LENGTH_LONG).show()
                                        } else {
                                                Toast.makeText(activity, R.string.payline_controller_add_error, Toast.LENGTH_LONG).show()
                                        }
                                }
                                else -> {
                                }
                        }
                }

                // Redraws with the current payment method still selected.
                override fun onRefreshed() {
                        reloadUI(checkoutController.currentPaymentMethod)
                }
        }

        /**
         * Maps each checkout state to a screen update: initial, empty and waiting-for-payment
         * states redraw with no method, WaitingForCheckout redraws with the state's method, and
         * CheckoutError is delegated. Ready redraws and then opens the transaction, while Pending,
         * Ordered and Cancelled change nothing here.
         */
        private val checkoutControllerObserver = object : CheckoutController.Observer {
                override fun onStateChanged(fromState: CheckoutController.State, toState: CheckoutController.State) {
                        when (toState) {
                                is CheckoutController.State.Initial,
                                is CheckoutController.State.EmptyCart,
                                is CheckoutController.State.WaitingForPaymentMethod -> {
                                        reloadUI()
                                }
                                is CheckoutController.State.WaitingForCheckout -> {
                                        reloadUI(toState.paymentMethod)
                                }
                                is CheckoutController.State.CheckoutError -> {
                                        handleCheckoutError(toState.type)
                                }
                                is CheckoutController.State.Pending -> {
                                }
                                is CheckoutController.State.Ready -> {
                                        reloadUI(checkoutController.currentPaymentMethod)
                                        openTransaction()
                                }
                                is CheckoutController.State.Ordered -> {
                                }
                                is CheckoutController.State.Cancelled -> {
                                }
                        }
                }

                override fun onCartUpdated(cart: Cart) {
                        reloadUI(checkoutController.currentPaymentMethod)
                }
        }

        /**
         * Card creation results from CardController. Each outcome redraws with the current payment
         * method; only the 3-D Secure case continues the flow, by starting the card web view whose
         * result returns to onActivityResult.
         */
        internal val creationListener: CardController.CreationListener = object : CardController.CreationListener {
                override fun onTokenizeCardFail(sender: Any, e: Exception) {
                        reloadUI(checkoutController.currentPaymentMethod)
                        Toast.makeText(context, R.string.card_create_update_card_tokenization_error, Toast.LENGTH_LONG).show()
                }

                override fun onUpdateCardWithUrl3DS(sender: Any, redirectUrl3ds: String) {
                        reloadUI(checkoutController.currentPaymentMethod)
                        // Started from the fragment, unlike the Payline form, so the result comes
                        // back to this fragment's onActivityResult under
                        // REQUEST_CODE_DIGITAL_SECURE_ACTIVITY_REGISTER_CARD.
                        startActivityForResult(
                                DigitalSecureWebViewActivity.makeIntent(requireContext(), document, redirectUrl3ds),
                                REQUEST_CODE_DIGITAL_SECURE_ACTIVITY_REGISTER_CARD)
                }

                override fun onUpdateCardSuccess(sender: Any) {
                        Toast.makeText(context, R.string.card_create_update_card_success, Toast.LENGTH_LONG).show()
                        AdjustController.getInstance().trackCreditCardSaved(requireContext())
                        reloadUI(checkoutController.currentPaymentMethod)
                }

                override fun onUpdateCardFail(sender: Any, e: Exception) {
                        Toast.makeText(context, R.string.card_create_update_card_error, Toast.LENGTH_LONG).show()
                        reloadUI(checkoutController.currentPaymentMethod)
                }

                override fun onCreateCardFail(sender: Any, e: Exception) {
                        Toast.makeText(context, R.string.card_create_update_card_error, Toast.LENGTH_LONG).show()
                        reloadUI(checkoutController.currentPaymentMethod)
                }
        }

        /**
         * Tracks one order from creation to delivery. numberOfTries is shared by all retry paths:
         * it is reset on create success or failure, when 3-D Secure starts, and on final failure.
         * Each retry waits one second, so a phase gives up after 20 retries, about 20 seconds.
         */
        internal var orderListener: OrderController.Listener = object : OrderController.Listener {
                var numberOfTries = 0
                // With the counter starting at 0, retries are posted while it is 0 through 19; the
                // next callback, with the counter at 20, takes the give-up branch.
                val maxNumberOfTries = 20

                override fun onRetrieveDeliverySuccess(sender: Any, delivery: Delivery) {
                        // Sold price and currency from the order history feed whichever analytics
                        // event is chosen below.
                        val orderHistory = delivery.getOrderHistory(document.realm())
                        // Any credit pack item in the cart selects the credits-pack message,
                        // analytics event and success path.
                        val isCreditsPackOnly = checkoutController.cart.hasCreditPackItems()
                        // A cart quantity of 0 or 1 counts as single; 2 or more does not.
                        val isSingleDelivery = checkoutController.cart.quantity <= 1
                        val message = if (isCreditsPackOnly) {
                                AdjustController.getInstance().trackWalletToppedUp(requireContext(), orderHistory.soldPrice, orderHistory.soldPriceCurrencyCode)
                                getString(R.string.order_controller_credits_pack_transaction_success_dialog_content)
                        } else {
                                AdjustController.getInstance().trackWashingOrdered(requireContext(), orderHistory.soldPrice, orderHistory.soldPriceCurrencyCode)
                                getString(R.string.order_controller_washing_program_transaction_success_dialog_content)
                        }
                        // The waiting dialog closes before the success dialog opens; navigation
                        // happens only from the positive button, and the negative button does
                        // nothing.
                        orderController.closeTransactionDialog(this@CartFragment)
                        orderController.openTransactionSuccessDialog(this@CartFragment, message, object : PopupCustomView.PopupCustomViewListener {
                                override fun onPositiveClick() {
                                        if (isCreditsPackOnly) {
                                                creditsPackOrderSucceed(delivery)
                                        } else {
                                                washingProgramDeliverySucceed(delivery, isSingleDelivery)
                                        }
                                }

                                override fun onNegativeClick() {}
                        })
                }

                override fun onRetrieveDeliveryError(sender: Any, deliveryId: Long, e: Exception) {
                        orderController.closeTransactionDialog(this@CartFragment)
                        // The waiting dialog is closed first, then an error popup is added and the
                        // failure tracked.
                        val errorDialog = PopupCustomView.newInstance(getString(R.string.deal_order_transaction_error), getString(R.string.deal_order_retrieve_delivery_error), getString(R.string.order_controller_transaction_success_dialog_ok_button))
                        val transaction = childFragmentManager.beginTransaction()
                        // commitAllowingStateLoss lets the dialog be added even after state was
                        // saved, at the cost of it not being restored on recreation.
                        transaction.add(errorDialog, "ConfirmationDialogFragment").commitAllowingStateLoss()
                        AnalyticsController.getInstance().track(this@CartFragment, "Purchase : fail status retrieve delivery")
                }

                override fun onRetrieveOrderSuccess(sender: Any, order: OrderHistory) {
                        // An order without a delivery set stops here silently; only the first
                        // delivery id is fetched.
                        val deliverySet = order.deliverySet ?: return
                        val checkout = checkoutController.checkout
                        // Prepaid-account checkouts reload the user first; always lets the
                        // delivery fetch run even if that reload fails.
                        if (checkout != null && checkout.paymentMethod == Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY) {
                                // the prepaid account balance is refreshed before the deliveries are fetched
                                document.readMe().always {
                                        orderController.getDelivery(document, deliverySet[0])
                                }
                                return
                        }
                        orderController.getDelivery(document, deliverySet[0])
                }

                override fun onRetrieveOrderInitialOrPending(sender: Any, order: OrderHistory, is3dsDone: Boolean) {
                        // While the order is still initial or pending, it is asked again in one
                        // second until the retry budget runs out; then the waiting dialog closes
                        // and a tries error is shown.
                        if (numberOfTries < maxNumberOfTries) {
                                // postAtTime uses this listener as token and an uptime base, so
                                // the delay excludes deep sleep and onDestroy can clear it.
                                handler.postAtTime({
                                        orderController.get(document, order.identifier, is3dsDone)
                                }, this, SystemClock.uptimeMillis() + 1000)
                                numberOfTries++
                        } else {
                                orderController.closeTransactionDialog(this@CartFragment)
                                PopupCustomView.newInstance(getString(R.string.deal_order_transaction_error), getString(R.string.deal_order_retrieve_transaction_tries_error), getString(R.string.order_controller_transaction_success_dialog_ok_button))
                                        .show(childFragmentManager, "ConfirmationDialogFragment")
                                AnalyticsController.getInstance().track(this@CartFragment, "Purchase : still in pending")
                        }
                }

                override fun onRetrieveOrderWaiting3ds(sender: Any, order: OrderHistory, is3dsDone: Boolean) {
                        // Three cases: 3-D Secure not done with a redirect URL resets the counter
                        // and opens the order web view; not done without a URL does nothing. Done
                        // but still waiting polls like the pending case and, once retries run out,
                        // forces an order update.
                        if (!is3dsDone) {
                                if (order.redirectUrl3DS != null) {
                                        numberOfTries = 0
                                        AnalyticsController.getInstance().track(this@CartFragment, "Purchase : waiting 3DS")
                                        val activity = requireActivity()
                                        if (order.redirectUrl3DS == null) {
                                                return
                                        }
                                        // Launched from the fragment so onActivityResult gets
                                        // REQUEST_CODE_DIGITAL_SECURE_ACTIVITY and can resume
                                        // polling with is3dsDone true.
                                        startActivityForResult(DigitalSecureOrderWebViewActivity.makeIntent(activity, document, order), REQUEST_CODE_DIGITAL_SECURE_ACTIVITY)
                                }
                        } else if (numberOfTries < maxNumberOfTries) {
                                handler.postAtTime({
                                        orderController.get(document, order.identifier, is3dsDone)
                                }, this, SystemClock.uptimeMillis() + 1000)
                                numberOfTries++
                        } else {
                                // Last attempt after the retry budget: a forced server update
                                // whose result goes through onRetrieveOrderSuccess; only if that
                                // call fails does the error popup appear.
                                document.orderDocument().putOrderForceUpdate(order.identifier).then { result ->
                                        onRetrieveOrderSuccess(this, result)
                                }.error {
                                        orderController.closeTransactionDialog(this@CartFragment)
                                        PopupCustomView.newInstance(getString(R.string.deal_order_transaction_error), getString(R.string.deal_order_retrieve_transaction_tries_error), getString(R.string.order_controller_transaction_success_dialog_ok_button))
                                                .show(childFragmentManager, "ConfirmationDialogFragment")
                                        AnalyticsController.getInstance().track(this@CartFragment, "Purchase : still in wainting 3DS")
                                }
                        }
                }

                override fun onRetrieveOrderError(sender: Any, orderId: Long, is3dsDone: Boolean, e: Exception) {
                        // The exception message goes to analytics, or an empty string when it has
                        // none; retries share the same counter and one-second delay as the other
                        // paths.
                        val properties: Map<String, String> = hashMapOf("error message" to (e.localizedMessage ?: ""))
                        AnalyticsController.getInstance().track(this@CartFragment, "Purchase : error retrieve", properties)
                        if (numberOfTries < maxNumberOfTries) {
                                handler.postAtTime({
                                        orderController.get(document, orderId, is3dsDone)
                                }, this, SystemClock.uptimeMillis() + 1000)
                                numberOfTries++
                        } else {
                                orderController.closeTransactionDialog(this@CartFragment)
                                // The popup is shown only while added to an activity; the waiting
                                // dialog is closed and analytics tracked either way.
                                if (isAdded) {
                                        PopupCustomView.newInstance(getString(R.string.deal_order_transaction_error), getString(R.string.deal_order_retrieve_transaction_tries_error), getString(R.string.order_controller_transaction_success_dialog_ok_button))
                                                .show(childFragmentManager, "ConfirmationDialogFragment")
                                }
                                AnalyticsController.getInstance().track(this@CartFragment, "Purchase : still in pending with error")
                        }
                }

                override fun onRetrieveOrderFail(sender: Any, order: OrderHistory) {
                        // A final failed order resets the counter for a later attempt; the popup
                        // text depends on errorType, with MESSAGE_ERROR showing the order's own
                        // message.
                        numberOfTries = 0
                        orderController.closeTransactionDialog(this@CartFragment)
                        when (order.errorType) {
                                OrderHistory.ErrorType.NO_3DS_CARD -> {
                                        PopupCustomView.newInstance(getString(R.string.deal_order_transaction_error), getString(R.string.deal_order_retrieve_transaction_error_no_3ds_card), getString(R.string.order_controller_transaction_success_dialog_ok_button))
                                                .show(childFragmentManager, "ConfirmationDialogFragment")
                                        AnalyticsController.getInstance().track(this@CartFragment, "Purchase : no 3DS card status retrieve")
                                }
                                OrderHistory.ErrorType.MESSAGE_ERROR -> {
                                        PopupCustomView.newInstance(getString(R.string.deal_order_transaction_error), order.errorMessage.toString(), getString(R.string.order_controller_transaction_success_dialog_ok_button))
                                                .show(childFragmentManager, "ConfirmationDialogFragment")
                                        AnalyticsController.getInstance().track(this@CartFragment, "Purchase : fail status retrieve")
                                }
                                else -> {
                                        PopupCustomView.newInstance(getString(R.string.deal_order_transaction_error), getString(R.string.deal_order_retrieve_transaction_error), getString(R.string.order_controller_transaction_success_dialog_ok_button))
                                                .show(childFragmentManager, "ConfirmationDialogFragment")
                                        AnalyticsController.getInstance().track(this@CartFragment, "Purchase : fail status retrieve")
                                }
                        }
                }

                override fun onCreateOrderSuccess(sender: Any, order: OrderHistory) {
                        // Creation starts a fresh poll cycle with 3-D Secure not yet done.
                        numberOfTries = 0
                        orderController.get(document, order.identifier, false)
                        AnalyticsController.getInstance().track(this@CartFragment, "Purchase : create succeed")
                }

                override fun onCreateOrderFail(sender: Any, e: Exception) {
                        // Creation failure resets the counter, closes the waiting dialog and
                        // reports the message to analytics, empty when the exception has none.
                        numberOfTries = 0
                        val properties: Map<String, String> = hashMapOf("error message" to (e.localizedMessage ?: ""))
                        Toast.makeText(activity, R.string.deal_order_create_transaction_error, Toast.LENGTH_LONG).show()
                        orderController.closeTransactionDialog(this@CartFragment)
                        AnalyticsController.getInstance().track(this@CartFragment, "Purchase : error create", properties)
                }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                // Saved state wins over arguments, so after recreation the values written in
                // onSaveInstanceState replace those given to newInstance. A missing document or
                // checkout controller throws AssertionError.
                val args = savedInstanceState ?: arguments ?: throw AssertionError("should not be null")

                document = args.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("should not be null")
                checkoutController = args.getParcelable(ARG_CHECKOUT_CONTROLLER) ?: throw AssertionError("should not be null")
                // Null when no card was saved.
                creditCard = args.getParcelable(EXTRA_CARD_CONTROLLER)


                // A restored Payline controller keeps its state, which onResume uses to decide
                // whether polling should restart.
                paylineCardController = args.getParcelable(EXTRA_PAYLINE_CARD_CONTROLLER)
                        ?: PaylineCardController(document)

                // Example: a cart promo of type OFFERED_CREDITS_PACK gives a CREDITS_PACK order
                // controller and a display event; any other type, or no promo code at all, gives
                // DEAL.
                val promoCode: PromoCode? = checkoutController.cart.promocode
                val promoCodeType: PromoCode.Type? = promoCode?.codeType
                orderController =
                if(promoCodeType == PromoCode.Type.OFFERED_CREDITS_PACK){
                        AnalyticsController.getInstance().trackDisplay(this, "Cart Code partenaire")
                        OrderController(OrderController.OrderType.CREDITS_PACK)
                } else {
                        OrderController(OrderController.OrderType.DEAL)
                }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? { // Inflate the layout for this fragment

                return inflater.inflate(R.layout.fragment_cart, container, false)
        }

        /**
         * Wires the buttons and policies, draws once with the current method, then loads payment
         * methods; initialSetup sets requestRunning, which needs the view created here.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)

                stationInfo()

                requireView().findViewById<Button>(R.id.fragment_cart_promocode_edit_button)?.setOnClickListener {
                        startCheckoutPromocode()
                }

                val promocodeClearButton = requireView().findViewById<ImageButton>(R.id.promocode_clear_button)
                promocodeClearButton.setOnClickListener {
                        clearPromocode()
                }

                val validateBuyButton = requireView().findViewById<Button?>(R.id.validate_buy_button)
                validateBuyButton?.setOnClickListener {
                        startCheckout()
                }

                displayPolicies();

                val paymentTypeButton = requireView().findViewById<ConstraintLayout>(R.id.paymentMethodSelectButton)
                paymentTypeButton.setOnClickListener {
                        launchChoosePaymentTypeAnalytics()
                        showPaymentMethodsPicker()
                }

                reloadUI(checkoutController.currentPaymentMethod)

                initialSetup()
        }

        /**
         * Pauses tagged promises, detaches both observers and stops Payline polling, so checkout
         * and Payline callbacks stop between onPause and onResume.
         */
        override fun onPause() {
                super.onPause()
                Promise.pauseTag(this)
                checkoutController.removeObserver(checkoutControllerObserver)
                paylineCardController.stopPolling()
                paylineCardController.removeObserver(paylineCardControllerObserver)
        }

        /**
         * Reverses onPause: resumes tagged promises, reattaches the Payline observer before
         * polling may restart, reattaches the checkout observer, and redraws because changes made
         * while paused were not observed.
         */
        override fun onResume() {
                super.onResume()
                Promise.resumeTag(this)
                RemoteConfig.Companion.getInstance().init("prod")
                paylineCardController.addObserver(paylineCardControllerObserver)

                if (paylineCardController.shouldStartPolling()) {
                        paylineCardController.startPolling()
                }

                launchDisplayAnalytics()
                checkoutController.addObserver(checkoutControllerObserver)
                reloadUI(checkoutController.currentPaymentMethod)
                (activity as CartActivity).setActionBarTitle(getString(R.string.your_cart))

                // Reattaches the picker listener on every resume when both the picker and the
                // listener are set.
                paymentMethodsPickerFragment?.let {
                        val listener = listenerPaymentMethodsPickerFragment
                        if (listener != null) {
                                it.setListener(listener)
                        }
                }

        }

        override fun onStop() {
                // Cancels tagged promises, rather than only pausing them, once the fragment stops.
                Promise.cancelTag(this)
                super.onStop()
        }

        override fun onDestroy() {
                AnalyticsController.getInstance().destroy(this)
                Promise.cancelTag(this)
                // Clears every handler message, including queued order polls.
                handler.removeCallbacksAndMessages(null)
                super.onDestroy()
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                super.onActivityResult(requestCode, resultCode, data)

                val extras: Bundle? = data?.extras
                // Returns early when detached, since the card policies call needs both the
                // activity and its fragment manager.
                val activity = activity ?: return
                val fragmentManager = fragmentManager ?: return

                when (requestCode) {
                        // Only a result carrying the card extra continues; any other result closes
                        // the card pending dialog.
                        REQUEST_CODE_CARD_ACTIVITY -> if (data != null && data.hasExtra(EXTRA_CARD_CONTROLLER)) {
                                // retrieve the credit card from Intent
                                val card: CreditCard? = data.getParcelableExtra(EXTRA_CARD_CONTROLLER)
                                creditCard = card
                                if (card == null) {
                                        return
                                }

                                // Browser details from the hidden web view are gathered first,
                                // then passed with the card to the card policies request.
                                requireView().findViewById<BrowserInfoWebView>(R.id.fragment_cart_browser_info_webview).loadData { browserInfo ->
                                        cardController.getCardPolicies(activity, document, fragmentManager, card, browserInfo)
                                }
                        } else {
                                cardController.closePendingDialog()
                        }
                        // After the card's 3-D Secure step, the card status is checked and the
                        // user reloaded before success is reported. On any error the card is
                        // deleted and the user reloaded, and always then reports the original
                        // error, so the failure toast appears even if that cleanup fails.
                        REQUEST_CODE_DIGITAL_SECURE_ACTIVITY_REGISTER_CARD ->
                                cardController.checkStatus(document).thenAsync_ {
                                        document.readMe()
                                }.then {
                                        creationListener.onUpdateCardSuccess(this)
                                }.error { error ->
                                        document.cardDocument().deleteCard().thenAsync_ {
                                                document.readMe().asUnit()
                                        }.always {
                                                creationListener.onCreateCardFail(this, error as Exception)
                                        }
                                }
                        REQUEST_CODE_DIGITAL_SECURE_ACTIVITY -> {
                                // retrieve the OrderHistory from Intent
                                if (extras == null) {
                                        return
                                }
                                val orderUri = extras.getParcelable<Uri>("DigitalSecureOrderWebViewActivity.ARG_RESULT_ORDER_URI")
                                // Resolved from the document's realm and cast to OrderHistory.
                                val order = UriUtils.getRealmObject(document.realm(), orderUri) as OrderHistory

                                // Set before polling restarts so the results of get reach
                                // orderListener.
                                orderController.setListener(orderListener)
                                // Any other result code takes neither branch and leaves the
                                // transaction dialog as it is.
                                when (resultCode) {
                                        39387 -> {
                                                // 3DSecure validate
                                                orderController.get(document, order.identifier, true)
                                        }
                                        39367 -> {
                                                // 3DSecure fail
                                                orderController.closeTransactionDialog(this)
                                        }
                                }
                        }
                }
        }


        internal fun initialSetup() {
                // Loads payment methods one at a time: requestRunning blocks overlapping calls. It
                // is cleared in always, so the retry popup's new initialSetup call is not turned
                // away.
                if (requestRunning) {
                        return
                }
                requestRunning = true

                checkoutController.openPendingDialog(this)
                checkoutController.loadPaymentMethods().always {
                        requestRunning = false
                        checkoutController.closePendingDialog()

                        // Maintenance state is recomputed for the current method after every load,
                        // success or failure; prepaid-account maintenance is computed only when
                        // the cart has a prepaid account.
                        calculatePaymentMethodMaintenance(checkoutController.currentPaymentMethod)

                        if (checkoutController.cart.prepaidAccount != null)
                                calculateMaintenanceCartadis()
                }
                        .error {
                                // The popup is shown only while attached; retrying runs the whole
                                // setup again, including the user lookup below.
                                if (activity != null && isAdded) {
                                        val failDialog = PopupCustomView.newInstance(getString(R.string.common_error), getString(R.string.cart_payment_methods_failed_message), getString(R.string.retry))
                                        failDialog.setListener(object : PopupCustomView.PopupCustomViewListener {
                                                override fun onPositiveClick() {
                                                        initialSetup()
                                                }

                                                override fun onNegativeClick() {}
                                        })
                                        failDialog.show(childFragmentManager, "SimpleDialogFragment")
                                }
                        }

                // Runs alongside the payment-method load and is not guarded by requestRunning.
                document.user.then { user ->
                        calculatePrepaidAccountIsLocked(user)
                }
        }


        fun reloadUI(paymentMethod: Checkout.PaymentMethod? = null) {
                // Redraws every section once the user resolves, ending with the payment method
                // section that needs the user. paymentMethod defaults to null, which the checkout
                // observer passes for states with no method chosen; on failure a retry popup calls
                // reloadUI again with the same method.
                document.user.then { user ->
                        reloadBillingInfosUI()
                        reloadCartItems()
                        reloadDealDateUI()
                        reloadPromocodeUI(paymentMethod)
                        reloadDiscountUI(paymentMethod)
                        reloadCartInfoUI()
                        reloadPaymentMethodUI(user)
                }.error {
                        if (activity != null && isAdded) {
                                val failDialog = PopupCustomView.newInstance(getString(R.string.common_error), getString(R.string.cart_reload_failed_message), getString(R.string.retry))
                                failDialog.setListener(object : PopupCustomView.PopupCustomViewListener {
                                        override fun onPositiveClick() {
                                                reloadUI(paymentMethod)
                                        }

                                        override fun onNegativeClick() {}
                                })
                                failDialog.show(childFragmentManager, "SimpleDialogFragment")
                        }
                }
        }

        /**
         * Hides the soft keyboard for whichever view has focus; without a focused view or input
         * service it does nothing.
         */
        fun hideKeyboard() {
                if (activity == null) {
                        return
                }

                val view = this.activity?.currentFocus
                val imm = this.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (view != null && imm != null) {
                        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
        }

        internal fun creditsPackOrderSucceed(delivery: Delivery) {
                // Finishes a credits-pack order: marks the activity result OK, records analytics,
                // clears the prepaid popup flag and picks the next screen. A first recharge sets a
                // tutorial flag and goes home; otherwise the news list is loaded and the credits
                // packs screen opens whether or not that load succeeds.
                activity?.setResult(Activity.RESULT_OK)
                launchSucceedRetrieveAnalytics(delivery)
                document.userPreferences.setInformationPrepaidAccountPopupShown(false)


                //Tuto web if first credits pack
                var isFirstRechargePack = false
                // With a promo code, OFFERED_VOUCHER or FIRST_CREDITS_PACK_PURCHASE counts as a
                // first recharge; any other type, such as OFFERED_CREDITS_PACK, does not.
                if (checkoutController.cart.promocode != null) {
                        if (checkoutController.cart.promocode?.codeType == PromoCode.Type.OFFERED_VOUCHER || checkoutController.cart.promocode?.codeType == PromoCode.Type.FIRST_CREDITS_PACK_PURCHASE) {
                                isFirstRechargePack = true
                                document.userPreferences.setWalletPrestaTutorialShow()
                        }
                } else {
                        // Without a promo code the cart flag decides; it must be non-null here or
                        // the !! throws.
                        var isFirstCreditsPackPurchase = checkoutController.cart.isFirstCreditsPackPurchase!!
                        if (isFirstCreditsPackPurchase) {
                                document.userPreferences.setFirstCreditPackPurchaseTutorialShow()
                                isFirstRechargePack = true
                        }
                }


                if (!isFirstRechargePack) {
                        document.newsDocument().listOpePrime().always {
                                startActivity(NavigationDrawerActivity.makeIntent(requireContext(), document, NavigationDrawerActivity.DRAWER_MENU_ITEMS.CREDITS_PACKS))
                        }
                } else {
                        startActivity(NavigationDrawerActivity.makeIntent(requireContext(), document, NavigationDrawerActivity.DRAWER_MENU_ITEMS.HOME))
                }
        }

        internal fun washingProgramDeliverySucceed(delivery: Delivery, isUniqueDelivery: Boolean) {
                // Passes the delivery to CartActivity only when findWith locates it, then records
                // analytics and sets the prepaid popup flag to true, the opposite of the
                // credits-pack path.
                if (CartActivity.findWith(this) != null) {
                        (activity as CartActivity?)!!.onDeliveryBought(delivery, isUniqueDelivery)
                }

                launchSucceedRetrieveAnalytics(delivery)
                document.userPreferences.setInformationPrepaidAccountPopupShown(true)

        }

        override fun onSaveInstanceState(outState: Bundle) {
                // Saves under the same keys as the arguments so onCreate restores from either; the
                // card may be saved as null.
                super.onSaveInstanceState(outState)

                outState.putParcelable(ARG_CHECKOUT_CONTROLLER, checkoutController)
                outState.putParcelable(ARG_DOCUMENT, document)
                outState.putParcelable(EXTRA_PAYLINE_CARD_CONTROLLER, paylineCardController)
                outState.putParcelable(EXTRA_CARD_CONTROLLER, creditCard)
        }


        /**
         * Called by JavaScript in the partner web view off the main thread, so the layout change
         * is posted to the UI thread; the web view is set to full width and content height.
         */
        @JavascriptInterface
        fun resize(height: Float) {
                activity?.runOnUiThread {
                        val webView = requireView().findViewById<WebView>(R.id.inclusion_row_cart_partner_webview)
                        webView.layoutParams = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT)
                }

        }

}
