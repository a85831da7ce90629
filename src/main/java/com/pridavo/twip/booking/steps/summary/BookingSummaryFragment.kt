/*
 * Shows the final summary step of a booking (station, drop-off and pick-up times, chosen vehicle)
 * and turns the validate tap into a checkout followed by an order purchase. onCreate restores the
 * document, booking, cart and checkout controller from the arguments or saved state, then switches
 * the payment method while requestRunning keeps the validate button disabled. Both the vehicle
 * picker and the validate button first resolve the user, and an unregistered user is sent to the
 * account screen with the booking flow stored. The checkout observer is attached only between
 * onResume and onPause; when it sees the Ready state it starts the purchase, and orderListener
 * then polls the order through the Handler until a delivery is fetched or the retries run out.
 */
package com.pridavo.twip.booking.steps.summary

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
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.pridavo.R
import com.pridavo.account.AccountActivity
import com.pridavo.browserinfowebview.BrowserInfoWebView
import com.pridavo.controllers.CheckoutController
import com.pridavo.controllers.OrderController
import com.pridavo.deliveries.DeliveryDetailsActivity
import com.pridavo.services.BookingFlow
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Cart
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.Delivery
import com.pridavo.services.models.OrderHistory
import com.pridavo.services.models.Policy
import com.pridavo.services.models.Station
import com.pridavo.services.models.User
import com.pridavo.services.models.UserVehicle
import com.pridavo.services.models.booking.Booking
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.vehicle.VehicleFeatureActivity
import com.selvara.rest3.realm.UriUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Locale
import java.util.TimeZone

/**
 * Must be built through newInstance, because onCreate throws when the document, booking URI, cart
 * URI or checkout controller is absent from the bundle it reads.
 */
class BookingSummaryFragment : Fragment() {

    /**
     * Realm object resolved from a URI in onCreate; any read before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var booking: Booking
    private lateinit var cart: Cart
    @Suppress("PropertyName")
    internal lateinit var document: PridavoDocument
    /**
     * Set in onCreate from the parcelled argument and written back in onSaveInstanceState, so a
     * recreated fragment gets the parcelled controller, not the instance passed to newInstance.
     */
    lateinit var checkoutController: CheckoutController

    // disables the validate button while a request is running
    private var requestRunning = false
        set(value) {
            field = value
            // Before onCreateView the view is null and the button can't be reached, so
            // onViewCreated applies the flag again once the layout exists.
            view?.findViewById<Button>(R.id.validate_booking_button)?.isEnabled = !value
        }
    /**
     * Evaluated on first use in configureBookingDetails and cached after that; throws
     * IllegalArgumentException if the booking has no station.
     */
    private val stationTimeZone by lazy { requireNotNull(booking.station).timeZone }

    /**
     * Its listener is set in openTransaction and cleared in onDestroy, so order callbacks can't
     * reach a destroyed fragment.
     */
    private val orderController = OrderController(OrderController.OrderType.BOOKING)
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that builds the
     * fragment; it carries the one-second order retries and is emptied in onDestroy.
     */
    private val handler = Handler()

    var policies: List<Policy> = mutableListOf()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the vehicle picker refreshes the vehicle; a cancelled
        // picker leaves the current display unchanged.
        if (requestCode == VEHICLE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            refreshVehicle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onSaveInstanceState writes the same keys as newInstance, so a saved bundle takes
        // priority and is read exactly like the original arguments.
        val arguments = savedInstanceState ?: this.arguments
        if (arguments == null) {
            throw IllegalArgumentException("arguments missing")
        }
        // The document has to be read first, because both Realm URIs below are resolved through
        // document.realm().
        document = arguments.getParcelable(EXTRA_DOCUMENT) ?: throw IllegalArgumentException("document missing")

        arguments.apply {
            booking = getParcelable<Uri>(EXTRA_BOOKING_URI)?.let {
                UriUtils.getRealmObject(document.realm(), it)
            } ?: throw IllegalStateException("booking uri missing")
            cart = getParcelable<Uri>(EXTRA_CART_URI)?.let {
                UriUtils.getRealmObject(document.realm(), it)
            } ?: throw IllegalStateException("cart uri missing")
            // A missing value throws IllegalArgumentException; a parcelable of another type fails
            // the cast with ClassCastException.
            checkoutController = getParcelable(ARG_CHECKOUT_CONTROLLER) as CheckoutController?
                    ?: throw IllegalArgumentException("checkout controller missing")
        }

        // Validation stays disabled until the switch to TWIP_FREE without a prepaid account
        // settles; always resets the flag on success and on failure alike.
        requestRunning = true
        checkoutController.updatePaymentMethod(
                paymentMethod = Checkout.PaymentMethod.TWIP_FREE,
                prepaidAccount = null
        ).always {
            requestRunning = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_booking_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Carries over a request that started in onCreate, before the button existed.
        view.findViewById<Button>(R.id.validate_booking_button).isEnabled = !requestRunning
        configureBookingStation()
        configureBookingDetails()
        // Called with no vehicle first, so the "add vehicle" placeholder shows until
        // refreshVehicle finds one asynchronously.
        configureVehicle()
        refreshVehicle()

        view.findViewById<ConstraintLayout>(R.id.vehiclePickerButton).setOnClickListener {
            launchClickVehicleAnalytics(booking.station)
            // The user is resolved once to choose between sign-in and the picker, then resolved
            // again inside the context block before the picker intent is built; a detached
            // fragment (null context) does nothing.
            document.user.then { user ->
                if (!user.isRegistered()) {
                    handleUnregisteredUser()
                } else {
                    this@BookingSummaryFragment.context?.also { context ->
                        document.user.then {
                            if (!it.isRegistered()) {
                                handleUnregisteredUser()
                            } else {
                                val intent = VehicleFeatureActivity.makeIntent(context, document, it)
                                // The result comes back to onActivityResult under
                                // VEHICLE_PICKER_REQUEST_CODE, which triggers refreshVehicle.
                                startActivityForResult(intent, VEHICLE_PICKER_REQUEST_CODE)
                            }
                        }.error {
                            showUserRetrievalError()
                        }
                    }
                }
            }.error {
                showUserRetrievalError()
            }
        }

        // Registered users keep the label from the layout; no error handler is attached here, so a
        // failed lookup leaves the label unchanged.
        document.user.then { user ->
            if (!user.isRegistered()) {
                view.findViewById<Button>(R.id.validate_booking_button).text = getString(R.string.action_sign_in)
            }
        }
        // Unregistered users go to the account flow; registered users reach startCheckout, which
        // decides from the cart and controller state.
        view.findViewById<Button>(R.id.validate_booking_button).setOnClickListener {
            launchValidateAppointmentAnalytics(booking.station)
            document.user.then { user ->
                if (!user.isRegistered()) {
                    handleUnregisteredUser()
                } else {
                    startCheckout(user)
                }
            }.error {
                showUserRetrievalError()
            }
        }
        displayPolicies()
    }

    override fun onPause() {
        super.onPause()
        // Detaching here means state changes that happen while paused are never delivered, so a
        // Ready transition opens the transaction only while the fragment is resumed.
        checkoutController.removeObserver(checkoutControllerObserver)
    }

    override fun onResume() {
        super.onResume()
        checkoutController.addObserver(checkoutControllerObserver)
        // Fires on every resume, including the return from the vehicle picker or the account
        // screen.
        launchDisplayRecapAnalytics(booking.station)
    }

    override fun onDestroy() {
        // A null token removes every pending post, including queued order retries, so none of them
        // runs against a destroyed fragment.
        handler.removeCallbacksAndMessages(null)
        orderController.setListener(null)
        super.onDestroy()
    }

    /**
     * Mirrors the keys newInstance writes, so onCreate restores from either bundle through the
     * same code.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        booking.let {
            outState.putParcelable(EXTRA_DOCUMENT, document)
            outState.putParcelable(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))
            outState.putParcelable(EXTRA_CART_URI, UriUtils.makeUri(document.realm(), cart))
            outState.putParcelable(ARG_CHECKOUT_CONTROLLER, checkoutController)
        }
    }

    private fun configureBookingStation() {
        // Reads the station from the checkout controller, not from the booking; with no station
        // every field keeps its layout default.
        checkoutController.station?.let { station ->
            view?.findViewById<TextView>(R.id.cart_station_textview_name)?.text = station.name
            val addressDetails = station.addressDetails
            // With structured address details the city row shows postal code and city and is made
            // visible; without them the single address string is used and the city row is hidden.
            if (addressDetails != null) {
                view?.findViewById<TextView>(R.id.cart_station_textview_address)?.text = addressDetails.address1 + " " + addressDetails.address2

                view?.findViewById<TextView?>(R.id.cart_station_textview_city)?.text = addressDetails.postalCode + " " + addressDetails.city
                view?.findViewById<TextView?>(R.id.cart_station_textview_city)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.cart_station_textview_address)?.text = station.address
                view?.findViewById<TextView?>(R.id.cart_station_textview_city)?.visibility = View.GONE
            }
        }
    }

    private fun configureBookingDetails() {
        if (booking.getDropOffTime(stationTimeZone) != null) {
            booking.getPickUpTime()
        }
        // Drop-off and pick-up times are read in the station's time zone; each label is set only
        // when its time is non-null.
        val dropOffTime = booking.getDropOffTime(stationTimeZone)
        if (dropOffTime != null) {
            view?.findViewById<TextView>(R.id.expirationDateTextView)?.text = getString(R.string.booking_summary_date)
            view?.findViewById<TextView>(R.id.expirationDateValueTextView)?.text = dropOffTime.format("DD MMMM YYYY", Locale.getDefault())
        }
        dropOffTime?.let {
            // The date above uses the default locale, while both hours here use the French locale.
            view?.findViewById<TextView>(R.id.booking_summary_dropoff_text_view)?.text = getString(R.string.booking_summary_drop_off_time, dropOffTime.format("hh:mm", Locale.FRENCH))
        }
        val pickUpTime = booking.getPickUpTime(stationTimeZone)
        pickUpTime?.let {
            view?.findViewById<TextView>(R.id.booking_summary_pickup_text_view)?.text = getString(R.string.booking_summary_pick_up_time, pickUpTime.format("hh:mm", Locale.FRENCH))
        }
    }

    private fun refreshVehicle() {
        // The vehicle is looked up only after the user vehicles and the vehicle brands have both
        // loaded; a user with no vehicle keeps the placeholder, and a failure at any step is not
        // handled here.
        document.vehiclesDocument().listUserVehicles().then {
            document.vehiclesDocument().listVehicleBrands().then { _ ->
                document.user.then { user ->
                    user.getUserVehicle(document)?.also { vehicle ->
                        configureVehicle(vehicle)
                    }
                }
            }
        }
    }

    /**
     * With null, the image and brand row are hidden and the name row offers to add a vehicle;
     * otherwise the registration and a brand/model line are shown, with "-" for each missing part,
     * so a vehicle without a model shows "-" twice.
     */
    private fun configureVehicle(vehicle: UserVehicle? = null) {
        if (vehicle == null) {
            view?.findViewById<ImageView?>(R.id.vehiclePickerImageView)?.visibility = View.GONE
            view?.findViewById<TextView?>(R.id.vehiclePickerTextViewBrand)?.visibility = View.GONE
            view?.findViewById<TextView?>(R.id.vehiclePickerTextViewName)?.text = getString(R.string.booking_summary_add_vehicle)
        } else {
            view?.findViewById<ImageView?>(R.id.vehiclePickerImageView)?.visibility = View.VISIBLE
            view?.findViewById<TextView?>(R.id.vehiclePickerTextViewBrand)?.visibility = View.VISIBLE
            view?.findViewById<TextView?>(R.id.vehiclePickerTextViewName)?.text = vehicle.getRegistration()
            view?.findViewById<TextView?>(R.id.vehiclePickerTextViewBrand)?.text =
                    getString(R.string.booking_summary_vehicle_button_title, vehicle.getModel()?.getBrand()?.getName() ?: "-", vehicle.getModel()?.getName() ?: "-")
        }
    }

    internal fun startCheckout(user: User) {
        user.isRegistered()
        // An expired cart stops everything before the controller state is checked; closing that
        // dialog finishes the activity.
        if (checkoutController.cart.state == Cart.State.EXPIRED) {
            showExpiredCartDialog()
            return
        }
        val state = checkoutController.state
        logger.debug("startCheckout controller state $state")

        // Initial, EmptyCart and WaitingForPaymentMethod throw AssertionError here, so reaching
        // this method in those states crashes the app.
        when (state) {
            is CheckoutController.State.Initial,
            is CheckoutController.State.EmptyCart,
            is CheckoutController.State.WaitingForPaymentMethod -> {
                // we should not be here
                throw AssertionError("should not be here")
            }
            is CheckoutController.State.Ordered -> {
                showAlreadyOrderedCheckoutDialog()
            }
            is CheckoutController.State.Ready,
            is CheckoutController.State.WaitingForCheckout,
            is CheckoutController.State.Pending,
            is CheckoutController.State.CheckoutError,
            CheckoutController.State.Cancelled -> {
                // The purchase is not started here: this only starts the checkout, and the
                // purchase begins when the observer sees the controller reach Ready.
                requestRunning = true
                checkoutController.openPendingDialog(this)
                // Browser data collected by the web view is passed to the checkout request;
                // nothing beyond the pending dialog happens until the web view calls back.
                view?.findViewById<BrowserInfoWebView>(R.id.booking_summary_browser_info_webview)?.loadData { browserData ->
                    checkoutController.startCheckout(browserData).always {
                        requestRunning = false
                        checkoutController.closePendingDialog()
                    }.error { tr ->
                        logger.error("start checkout error ${tr.localizedMessage}")
                        val popupCustomView = PopupCustomView.newInstance(
                                getString(R.string.common_error),
                                getString(R.string.booking_summary_checkout_failed_message),
                                getString(R.string.common_retry),
                                getString(R.string.common_cancel)
                        )
                        popupCustomView.setListener(object : PopupCustomView.PopupCustomViewListener {
                            override fun onPositiveClick() {
                                // Retry goes through startCheckout again, so the cart expiry and
                                // controller state are checked anew.
                                startCheckout(user)
                            }

                            override fun onNegativeClick() {
                                popupCustomView.dismiss()
                            }
                        })
                        popupCustomView.show(childFragmentManager, "SimpleActionDialogFragment")
                    }
                }
            }
        }
    }

    private fun launchDisplayRecapAnalytics(station: Station?) {
        // No event is sent when the station is null; the payload holds only the station
        // identifier.
        station?.let {
            val data = HashMap<String, String>(1)
            data["stationId"] = station.identifier.toString()
            AnalyticsController.getInstance().trackDisplay(this, "recap appointment", data)
        }
    }

    private fun launchClickVehicleAnalytics(station: Station?) {
        // Same payload as the display event, tracked as a click on the vehicle picker.
        station?.let {
            val data = HashMap<String, String>(1)
            data["stationId"] = station.identifier.toString()
            AnalyticsController.getInstance().trackClick(this, "vehicle", data)
        }
    }

    private fun launchValidateAppointmentAnalytics(station: Station?) {
        // Same payload again, tracked as a click on validate.
        station?.let {
            val data = HashMap<String, String>(1)
            data["stationId"] = station.identifier.toString()
            AnalyticsController.getInstance().trackClick(this, "validate appointment", data)
        }
    }

    // Keyboard
    //----------------------------------------------------------------------------------------------

    fun hideKeyboard() {
        // Returns quietly when the fragment is not attached to an activity.
        val context = this.activity ?: return
        // Will contain a view from which you can get the context and the window token
        val focusedView = context.currentFocus
        // Get the InputMethodManager
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (focusedView != null && inputMethodManager != null) {
            // Hide this keyboard
            inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    // User / Account
    //----------------------------------------------------------------------------------------------

    private fun handleUnregisteredUser() {
        val station = checkoutController.station
        val realm = document.realm()
        val bookingFlow = BookingFlow(
                realm,
                station ,
                booking,
                cart)
        // The booking flow (station, booking and cart in the current Realm) is stored in user
        // preferences before the account screen is opened.
        document.userPreferences.saveBookingFlow(bookingFlow)
        activity?.let { startActivityContext ->
            val intent = AccountActivity.makeIntent(startActivityContext, document, checkoutController.paymentMethodSetup, false, true, false)
            // Assigns the flags outright, replacing any flags that makeIntent set.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivityContext.startActivity(intent)
        }
    }

    private fun showUserRetrievalError() {
        val popupCustomView = PopupCustomView.newInstance(
                getString(R.string.common_error),
                getString(R.string.cart_read_user_failed_message),
                getString(R.string.common_ok)
        )
        popupCustomView.setListener(object : PopupCustomView.PopupCustomViewListener {
            // The single button only dismisses; the user stays on the summary and can tap again.
            override fun onPositiveClick() {
                popupCustomView.dismiss()
            }

            override fun onNegativeClick() {
            }
        })
        popupCustomView.show(childFragmentManager, "SimpleActionDialogFragment")
    }

    // Dialog helpers
    //----------------------------------------------------------------------------------------------

    private fun showAlreadyOrderedCheckoutDialog() {
        val popup = PopupCustomView.newInstance(
                getString(R.string.booking_summary_already_ordered_title),
                getString(R.string.booking_summary_already_ordered_message),
                getString(R.string.common_close)
        )
        popup.setListener(object : PopupCustomView.PopupCustomViewListener
        {
            override fun onPositiveClick() {
                // Closing this dialog finishes the host activity, which ends the booking flow on
                // this screen.
                activity?.finish()
            }

            override fun onNegativeClick() {
            }
        })
        popup.show(childFragmentManager, "SimpleDialogFragment")
    }

    private fun showExpiredCartDialog() {
        val popup = PopupCustomView.newInstance(
                getString(R.string.cart_expired_cart_title),
                getString(R.string.cart_expired_cart_message),
                getString(R.string.common_close)
        )
        popup.setListener(object : PopupCustomView.PopupCustomViewListener
        {
            override fun onPositiveClick() {
                // As with the already-ordered dialog, closing finishes the host activity.
                activity?.finish()
            }

            override fun onNegativeClick() {
            }
        })
        popup.show(childFragmentManager, "SimpleDialogFragment")
    }

    // State machine
    //----------------------------------------------------------------------------------------------

    private val checkoutControllerObserver = object : CheckoutController.Observer {
        // Only CheckoutError and Ready cause work; every other target state is ignored.
        override fun onStateChanged(fromState: CheckoutController.State, toState: CheckoutController.State) {
            when (toState) {
                is CheckoutController.State.Initial,
                is CheckoutController.State.WaitingForCheckout,
                is CheckoutController.State.WaitingForPaymentMethod,
                is CheckoutController.State.Pending,
                is CheckoutController.State.Ordered,
                CheckoutController.State.Cancelled,
                is CheckoutController.State.EmptyCart -> {
                    // nothing to do
                }
                is CheckoutController.State.CheckoutError -> {
                    // A missing vehicle shows a bare message with empty title and button text; it
                    // is dismissed 3000 ms later by a new Handler, which onDestroy does not clear,
                    // so the isAdded check guards that delayed dismissal.
                    if (toState.type == CheckoutController.CheckoutErrorType.MissingVehicle) {
                        val message = getString(R.string.booking_summary_missing_vehicle_message)
                        val popupCustomView = PopupCustomView.newInstance("", message, "")
                        popupCustomView.show(childFragmentManager, "SimpleMessageDialogFragment")
                        Handler().postDelayed({ if (popupCustomView.isAdded) popupCustomView.dismissAllowingStateLoss() }, 3000)
                    } else {
                        this@BookingSummaryFragment.handleCheckoutError(toState.type)
                    }
                }
                is CheckoutController.State.Ready -> {
                    // checkout is ready, start buy transaction
                    openTransaction()
                }
            }
        }

        override fun onCartUpdated(cart: Cart) {
            // nothing to do
        }
    }

    private fun openTransaction() {
        // The listener is attached before buy so that the first order callback already reaches it.
        orderController.setListener(this@BookingSummaryFragment.orderListener)
        orderController.openTransactionDialog(this@BookingSummaryFragment)
        // Ready is expected to carry a checkout; a null checkout throws AssertionError.
        val ordercheckout = checkoutController.checkout ?: throw AssertionError("should not be here")
        orderController.buy(document, ordercheckout)
    }

    /**
     * Callbacks run in this order: buy leads to onCreateOrderSuccess, then repeated order gets
     * until onRetrieveOrderSuccess, then a delivery fetch that ends in the delivery success or
     * error callback.
     */
    internal var orderListener: OrderController.Listener = object : OrderController.Listener {

        // Pending and error responses share one counter, so 40 retries at about one second each
        // give roughly 40 seconds of polling; the 41st such response shows the failure popup.
        private val maxNumberOfTries: Int = 40
        private var numberOfTries = 0

        override fun onRetrieveDeliverySuccess(sender: Any, delivery: Delivery) {
            // close the dialog and show the success dialog leading to the delivery details
            val message = getString(R.string.booking_summary_booking_succeeded)
            // The success dialog opens the delivery details only when its positive button is
            // pressed.
            orderController.closeTransactionDialog(this@BookingSummaryFragment)
            orderController.openTransactionSuccessDialog(this@BookingSummaryFragment, message, object : PopupCustomView.PopupCustomViewListener {
                override fun onPositiveClick() {
                    logger.debug("got delivery with id ${delivery.identifier}")
                    activity?.let {
                        this@BookingSummaryFragment.startActivity(DeliveryDetailsActivity.makeIntent(it, document, delivery, false))
                    }
                }

                override fun onNegativeClick() {
                }
            })
        }

        override fun onRetrieveDeliveryError(sender: Any, identifier: Long, reason: Exception) {
            // close the dialog and show the failure
            orderController.closeTransactionDialog(this@BookingSummaryFragment)
            PopupCustomView.newInstance(
                    getString(R.string.booking_summary_booking_failed_title),
                    getString(R.string.booking_summary_booking_failed_message),
                    getString(R.string.common_ok)
            ).show(childFragmentManager, "ConfirmationDialogFragment")
        }

        override fun onRetrieveOrderSuccess(sender: Any, order: OrderHistory) {
            // Returns without action when the order has no delivery set; only the first delivery
            // id is fetched.
            val deliveryIds = order.deliverySet ?: return
            // we have delivery, retrieve its content
            orderController.getDelivery(document, deliveryIds[0])
        }

        override fun onRetrieveOrderInitialOrPending(sender: Any, order: OrderHistory, isHalfSecuredTransaction: Boolean) {
            if (numberOfTries < maxNumberOfTries) {
                // Inside this object, this is the listener, which serves as the post token; the
                // next get runs 1000 ms from now on the uptime clock.
                handler.postAtTime({ orderController.get(document, order.identifier, isHalfSecuredTransaction) }, this, SystemClock.uptimeMillis() + 1000)
                numberOfTries += 1
            } else {
                // close the dialog and show the failure
                orderController.closeTransactionDialog(this@BookingSummaryFragment)
                PopupCustomView.newInstance(
                        getString(R.string.booking_summary_booking_failed_title),
                        getString(R.string.booking_summary_booking_failed_message),
                        getString(R.string.common_ok)
                ).show(childFragmentManager, "ConfirmationDialogFragment")
            }
        }

        // A booking checkout is treated as never needing 3DS, so this callback throws.
        override fun onRetrieveOrderWaiting3ds(sender: Any, order: OrderHistory, isHalfSecuredTransaction: Boolean) {
            // never happen, checkout does not support 3DS for booking
            throw IllegalStateException("should not wait for 3DS in a booking checkout")
        }

        override fun onRetrieveOrderError(sender: Any, orderId: Long, isHalfSecuredTransaction: Boolean, reason: Exception) {
            val info = HashMap<String, String>(1)
            info["error message"] = reason.localizedMessage

            // Follows the same retry rule and counter as the pending case, so errors and pending
            // replies count together toward the limit of 40.
            if (numberOfTries < maxNumberOfTries) {
                handler.postAtTime({ orderController.get(document, orderId, isHalfSecuredTransaction) }, this, SystemClock.uptimeMillis() + 1000)
                numberOfTries += 1
            } else {
                // close the dialog and show the failure
                orderController.closeTransactionDialog(this@BookingSummaryFragment)
                PopupCustomView.newInstance(
                        getString(R.string.booking_summary_booking_failed_title),
                        getString(R.string.booking_summary_booking_failed_message),
                        getString(R.string.common_ok)
                ).show(childFragmentManager, "ConfirmationDialogFragment")
            }
        }

        override fun onRetrieveOrderFail(sender: Any, order: OrderHistory) {
            // Resets the counter so a later purchase from this fragment starts with a full retry
            // budget.
            numberOfTries = 0
            // close the dialog and show the failure
            orderController.closeTransactionDialog(this@BookingSummaryFragment)
            // NO_3DS_CARD throws, MESSAGE_ERROR shows the order's own message, and any other type
            // shows the generic failure text.
            if (order.errorType == OrderHistory.ErrorType.NO_3DS_CARD) {
                // never happen, checkout does not support 3DS for booking
                throw IllegalStateException("should not get a 3DS error in a booking checkout")
            } else if (order.errorType == OrderHistory.ErrorType.MESSAGE_ERROR) {
                PopupCustomView.newInstance(
                        getString(R.string.booking_summary_booking_failed_title),
                        order.errorMessage.toString(),
                        getString(R.string.common_ok)
                ).show(childFragmentManager, "ConfirmationDialogFragment")
            } else {
                PopupCustomView.newInstance(
                        getString(R.string.booking_summary_booking_failed_title),
                        getString(R.string.booking_summary_booking_failed_message),
                        getString(R.string.common_ok)
                ).show(childFragmentManager, "ConfirmationDialogFragment")
            }
        }

        override fun onCreateOrderSuccess(sender: Any, order: OrderHistory) {
            // Resets the counter before polling starts, so retries left from an earlier purchase
            // don't count.
            numberOfTries = 0
            // the order was created, start retrieving its state
            orderController.get(document, order.identifier, false)
        }

        override fun onCreateOrderFail(sender: Any, reason: Exception) {
            numberOfTries = 0
            // the order could not be created
            val details = HashMap<String, String>(1)
            details["error message"] = reason.localizedMessage
            // Shows only a toast, not a popup, before closing the transaction dialog.
            Toast.makeText(activity, R.string.booking_summary_booking_failed_title, Toast.LENGTH_LONG).show()
            orderController.closeTransactionDialog(this@BookingSummaryFragment)
        }
    }

    companion object {
        /**
         * Realm objects are stored as URIs made from the document's Realm and resolved again in
         * onCreate; the document and controller are stored as parcelables.
         */
        fun newInstance(document: PridavoDocument, cart: Cart, booking: Booking, checkoutController: CheckoutController): BookingSummaryFragment {
            val bookingSummaryFragment = BookingSummaryFragment()
            val arguments = Bundle()
            arguments.putParcelable(EXTRA_DOCUMENT, document)
            arguments.putParcelable(EXTRA_CART_URI, UriUtils.makeUri(document.realm(), cart))
            arguments.putParcelable(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))
            arguments.putParcelable(ARG_CHECKOUT_CONTROLLER, checkoutController)
            bookingSummaryFragment.arguments = arguments
            return bookingSummaryFragment
        }

        private const val EXTRA_DOCUMENT: String = "com.pridavo.app.extra.DOCUMENT"
        private const val EXTRA_CART_URI: String = "com.pridavo.app.extra.CART_URI"
        private const val EXTRA_BOOKING_URI: String = "com.pridavo.app.extra.BOOKING_URI"
        private const val ARG_CHECKOUT_CONTROLLER = "com.pridavo.appBookingSummaryFragment.ARG_CHECKOUT_CONTROLLER"

        /**
         * Compared only in onActivityResult to recognise the vehicle picker's result.
         */
        private const val VEHICLE_PICKER_REQUEST_CODE: Int = 1111

        private val logger: Logger = LoggerFactory.getLogger(BookingSummaryFragment::class.java)

        const val MOBILE_PHONE_FORM_FRAGMENT_TAG: String = "MobilePhoneFormFragement"
        const val MOBILE_PHONE_VALIDATION_FRAGMENT_TAG: String = "MobilePhoneValidationFragement"
        const val MOBILE_PHONE_SEND_NEW_CODE_FRAGMENT_TAG: String = "MobilePhoneSendNewCodeFragment"
        const val MOBILE_PHONE_LOGOUT_FRAGMENT_TAG: String = "MobilePhoneLogOutFragment"
        const val MOBILE_PHONE_ERROR_SERVER_FRAGMENT_TAG: String = "MobilePhoneErrorServerCodeFragment"
        const val MOBILE_PHONE_STATUS_BAD_NUMBER_FRAGMENT_TAG: String = "MobilePhoneStatusBadNumberFragment"
        const val MOBILE_PHONE_STATUS_BAD_CODE_FRAGMENT_TAG: String = "MobilePhoneStatusBadCodeFragment"
        const val MOBILE_PHONE_STATUS_SUCCEED_FRAGMENT_TAG: String = "MobilePhoneStatusSucceedFragment"
        const val MOBILE_PHONE_STATUS_ALREADY_CODE_FRAGMENT_TAG: String = "MobilePhoneStatusAlreadyUsedFragment"
        const val MOBILE_PHONE_STATUS_SUSPENDED_ACCOUNT_FRAGMENT_TAG: String = "MobilePhoneStatusAccountSuspendedFragment"
    }
}
