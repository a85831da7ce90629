package com.pridavo.controllers

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.BrowserInfo
import com.pridavo.services.models.Cart
import com.pridavo.services.models.CartItem
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.PrepaidAccount
import com.pridavo.services.models.PromoCode
import com.pridavo.services.models.Station
import com.pridavo.services.models.User
import com.pridavo.services.utils.asUnit
import com.pridavo.services.utils.messageError400
import com.pridavo.services.utils.recoverAsync_
import com.pridavo.services.utils.recover_
import com.pridavo.services.utils.then_
import com.pridavo.services.utils.thenAsync_
import com.pridavo.utils.popup.PopupPendingCustomView
import com.selvara.promises.Promise
import com.selvara.promises.rest3.HTTPError
import com.selvara.rest3.realm.UriUtils
import java.io.Serializable
import java.lang.ref.WeakReference
import org.slf4j.LoggerFactory

/**
 * Controller for manage the checkout
 */
class CheckoutController(val document: PridavoDocument,
                         cart: Cart,
                         val station: Station? = null,
                         checkout: Checkout? = null,
                         state: State? = State.Initial,
                         method: Checkout.PaymentMethod? = null) : Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<CheckoutController> {
            override fun createFromParcel(parcel: Parcel) : CheckoutController {
                // Fields are read in the exact order writeToParcel writes them: document, cart
                // URI, station URI or null, checkout URI or null, then state. Reordering either
                // side breaks restoration.
                val document = parcel.readParcelable<PridavoDocument>(PridavoDocument::class.java.classLoader)
                        ?: throw IllegalStateException("document expected")
                val cartUri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
                        ?: throw IllegalStateException("cart uri expected")
                // The cast to the non-null Cart throws if the URI no longer resolves to an object
                // in the document realm.
                val cart = UriUtils.getRealmObject(document.realm(), cartUri) as Cart
                val stationUri = parcel.readParcelable<Uri?>(Uri::class.java.classLoader)
                val station = (if (stationUri != null) UriUtils.getRealmObject(document.realm(), stationUri) as Station? else null)
                val checkoutUri = parcel.readParcelable<Uri?>(Uri::class.java.classLoader)
                val checkout = (if (checkoutUri != null) UriUtils.getRealmObject(document.realm(), checkoutUri) as Checkout? else null)
                // The payment method is not parceled, so null is passed below and init leaves the
                // restored state as it was.
                val state = parcel.readSerializable() as State?
                return CheckoutController(document, cart, station, checkout, state, null)
            }
            override fun newArray(size: Int) : Array<CheckoutController?> = arrayOfNulls(size)
        }
    }

    /**
     * The logger based on tag controller
     */
    private val logger = LoggerFactory.getLogger(CheckoutController::class.java)

    /**
     * Current cart
     */
    var cart = cart
        /**
         * Observers are notified on every assignment, even of the same cart.
         */
        private set(value) {
            field = value
            onCartUpdated(value)
        }

    /**
     * Current checkout
     */
    var checkout: Checkout? = checkout
        /**
         * Assigning the checkout notifies no observer; only state and cart changes do.
         */
        private set

    /**
     * List of available payment methods
     */
    var availablePaymentMethods: MutableList<Checkout.PaymentMethod> = mutableListOf()

    /**
     * Observers list
     */
    private val observers: MutableList<WeakReference<Observer>> = mutableListOf()

    /**
     * Enum for manage the current state
     */
    sealed class State : Serializable {

        /**
         * Initial state
         */
        object Initial : State()

        /**
         * Empty cart
         */
        object EmptyCart : State()

        /**
         * Waiting for payment method
         */
        object WaitingForPaymentMethod : State()
        /**
         * Cart is ready for checkout
         */
        data class WaitingForCheckout(val paymentMethod: Checkout.PaymentMethod) : State()

        /**
         * Checkout pending
         */
        object Pending : State()

        /**
         * Checkout ready
         */
        object Ready : State()

        /**
         * Checkout error
         */
        data class CheckoutError(val type: CheckoutErrorType) : State()

        /**
         * Checkout ordered
         */
        object Ordered : State()

        /**
         * Checkout cancelled
         */
        object Cancelled : State()

        companion object {

            /**
             * Convert checkout state to state
             * @param checkoutState the checkout state
             * @return A state
             */
            fun from(checkoutState: Checkout.State) : State {
                // There is no else branch, so a new Checkout.State value must be mapped here
                // before this compiles. Every rejection reported by the server ends up as a
                // CheckoutError.
                return when(checkoutState) {
                    Checkout.State.PENDING -> Pending
                    Checkout.State.READY -> Ready
                    Checkout.State.INVALID_DEAL -> CheckoutError(CheckoutErrorType.InvalidDeal)
                    Checkout.State.INVALID_PROMOCODE -> CheckoutError(CheckoutErrorType.InvalidPromocode)
                    Checkout.State.REMOVE_PROMOCODE -> CheckoutError(CheckoutErrorType.RemovePromocode)
                    Checkout.State.REMOVE_PREPAID_ACCOUNT -> CheckoutError(CheckoutErrorType.RemovePrepaidAccount)
                    Checkout.State.MISSING_VEHICLE -> CheckoutError(CheckoutErrorType.MissingVehicle)
                    Checkout.State.MISSING_CARD_INFOS -> CheckoutError(CheckoutErrorType.MissingCardinfos)
                    Checkout.State.MISSING_PHONE_INFOS -> CheckoutError(CheckoutErrorType.MissingPhoneInfos)
                    Checkout.State.MISSING_PREPAID_ACCOUNT -> CheckoutError(CheckoutErrorType.MissingPrepaidAccount)
                    Checkout.State.MISSING_IP_ADDRESS -> CheckoutError(CheckoutErrorType.MissingIpAddress)
                    Checkout.State.MISSING_BROWSER_INFO -> CheckoutError(CheckoutErrorType.MissingBrowserInfo)
                    Checkout.State.PREPAID_ACCOUNT_TOO_LOW -> CheckoutError(CheckoutErrorType.PrepaidAccountTooLow)
                    Checkout.State.ORDERED -> Ordered
                    Checkout.State.CANCELLED -> Cancelled
                }
            }
        }
    }

    /**
     * Current state
     */
    var state: State = state ?: State.Initial
        /**
         * Set a new state
         * @param value the new [State]
         */
        set(value) {
            // The field is assigned before observers run, so an observer reading state sees the
            // new value. Observers are notified even when the value did not change.
            val previousState = field
            field = value
            logger.debug("change state from $previousState to $value")
            onStateChanged(previousState, value)
        }

    /**
     * This block must stay below the declarations of logger, observers and state, because the
     * state setter uses all three. No observer can be registered yet, so the WaitingForCheckout
     * set here notifies nobody.
     */
    init {
        if (method != null) {
            this.state = State.WaitingForCheckout(method)
        }
    }

    /**
     * Return the current payment method
     * @return The payment method or null if not available
     */
    val currentPaymentMethod: Checkout.PaymentMethod?
        get() {
            // Initial, EmptyCart and WaitingForPaymentMethod yield null. The checkout-related
            // states take the method from the stored checkout, which is null when there is none.
            return when (val state = this.state) {
                is State.WaitingForCheckout -> state.paymentMethod
                is State.CheckoutError,
                is State.Ordered,
                is State.Pending,
                is State.Ready,
                is State.Cancelled -> {
                    checkout?.paymentMethod
                }
                else -> null
            }
        }

    /**
     * Return the payment method setup eventually by user
     * @return The [PaymentMethodSetup]
     */
    val paymentMethodSetup: PaymentMethodSetup
        get() {
            // A card setup is reported only when the cart needs payment. For example, MANGOPAY on
            // a cart with getNeedPayment() false gives None.
            val currentMethod = currentPaymentMethod ?: return PaymentMethodSetup.None
            return when (Pair(currentMethod, cart.needPayment)) {
                Pair(Checkout.PaymentMethod.MANGOPAY, true) -> PaymentMethodSetup.MangopayCard
                Pair(Checkout.PaymentMethod.PAYLINE_TOTAL_GR, true) -> PaymentMethodSetup.PaylineTotalGrCard
                else -> PaymentMethodSetup.None
            }
        }

    /**
     * Class for observe cart and checkout change
     */
    interface Observer {
        /**
         * Called when a state change with the new state
         * @param oldState the previous state
         * @param newState the new state
         */
        fun onStateChanged(oldState: State, newState: State)

        /**
         * Called when the cart was updated
         * @param cart the current cart
         */
        fun onCartUpdated(cart: Cart)
    }

    /**
     * Called when a state change with the new state
     * @param oldState the previous state
     * @param newState the new state
     */
    private fun onStateChanged(oldState: State, newState: State) {
        // Entries whose observer was collected are skipped but stay in the list.
        observers.forEach {
            it.get()?.onStateChanged(oldState, newState)
        }
    }

    /**
     * Called when the cart was updated
     * @param cart The updated cart
     */
    private fun onCartUpdated(cart: Cart) {
        observers.forEach {
            it.get()?.onCartUpdated(cart)
        }
    }

    /**
     * Add an observer to the controller
     * @param observer The observer
     */
    fun addObserver(observer: Observer) {
        // Only a weak reference is kept, so the caller must hold the observer strongly or it
        // silently stops receiving callbacks. Adding the same observer twice delivers each event
        // twice.
        observers.add(WeakReference(observer))
    }

    /**
     * Remove the observer to the controller
     * @param observer The observer
     */
    fun removeObserver(observer: Observer) {
        // Matches by equals and removes only the first matching entry.
        observers.indexOfFirst { (it.get() == observer) }.takeIf {
            it >= 0
        }?.let {
            observers.removeAt(it)
        }
    }

    /**
     * Enum for identified error of checkout
     */
    enum class CheckoutErrorType {
        InvalidDeal,
        InvalidPromocode,
        RemovePromocode,
        RemovePrepaidAccount,
        MissingVehicle,
        MissingCardinfos,
        MissingPhoneInfos,
        MissingBrowserInfo,
        MissingIpAddress,
        MissingPrepaidAccount,
        PrepaidAccountTooLow,
    }

    /**
     * Enum for identified the payment method settup
     */
    sealed class PaymentMethodSetup : Serializable {
        /**
         * User will setup a card
         */
        object MangopayCard : PaymentMethodSetup()
        /**
         * User will setup a Payline card
         */
        object PaylineTotalGrCard : PaymentMethodSetup()
        /**
         * No payment method set
         */
        object None : PaymentMethodSetup()
    }

    /**
     * Define a exception during cancel checkout
     */
    class CancelCheckoutException : Exception()

    /**
     * Define a exception when an error occured during delete an item
     */
    class DeleteCartItemException : Exception()

    /**
     * Define a exception when an error occured during update an item
     */
    class UpdateCartItemException : Exception()

    /**
     * Define a exception when an error occured during update cart
     */
    class UpdateCartException : Exception()

    /**
     * Define a exception when an error occured during update payment method in cart
     */
    class UpdatePaymentMethodException : Exception()

    /**
     * Define a exception for an invalid promocode
     */
    class InvalidPromocodeException(msgError: String): Exception(msgError)

    /**
     * @suppress
     */
    override fun describeContents(): Int = 0

    /**
     * @suppress
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Keep this order in step with CREATOR.createFromParcel.
        dest.writeParcelable(document, flags)
        dest.writeParcelable(UriUtils.makeUri(document.realm(), cart), flags)
        if (station != null) {
            dest.writeParcelable(UriUtils.makeUri(document.realm(), station), flags)
        } else {
            // A null is still written so that the reader finds the checkout URI at the next
            // position.
            dest.writeParcelable(null, flags)
        }
        if (checkout != null) {
            dest.writeParcelable(UriUtils.makeUri(document.realm(), checkout), flags)
        } else {
            dest.writeParcelable(null, flags)
        }
        dest.writeSerializable(state)
    }

    /**
     * Popup pending dialog
     */
    private var popupPendingCustomView: PopupPendingCustomView? = null

    /**
     * Open the popup pending, closing the previous one if any
     * @param fragment the current fragment where the popup pending must be set
     */
    fun openPendingDialog(fragment: Fragment) {
        // Does nothing when the fragment is not attached to an activity.
        val activity = fragment.activity ?: return
        // Closing first leaves at most one pending popup referenced by this controller.
        closePendingDialog()
        popupPendingCustomView = PopupPendingCustomView.newInstance()
            .apply {
            show(activity.supportFragmentManager, "PendingDialogFragment")
        }
    }

    /**
     * Close the pending dialog
     */
    fun closePendingDialog() {
        // dismissAllowingStateLoss lets this run after the activity state was saved.
        popupPendingCustomView?.dismissAllowingStateLoss()

    }

    /**
     * Load available payment methods for the current cart
     * @return A promise resolved once the payment method is updated
     */
    fun loadPaymentMethods(): Promise<Unit> {

        /**
         * Update last payment method
         */
        fun updateLastPaymentMethod(user: User?): Promise<Unit> {
            val checkoutPreference = document.userPreferences.checkoutPreference
            // When credit packs are bought and the saved preference is a prepaid account, that
            // preference is not reapplied.
            val isItemPrepaidAccount = (cart.hasCreditPackItems() && (checkoutPreference?.isPrepaidAccount() == true))

            // use the personal prepaid account when it has positive credits
            if (user?.getPersonalPrepaidAccount()?.credits != null &&
                    !user.isAnonymousUser() &&
                    !cart.hasCreditPackItems() &&
                    (user.getPersonalPrepaidAccount()!!.credits!!.toDouble() > 0.0) &&
                    availablePaymentMethods.contains(Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY))
                return updatePaymentMethod(Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY, user.getPersonalPrepaidAccount())

            if (checkoutPreference != null && !isItemPrepaidAccount) {
                val prepaidAccount = checkoutPreference.getPrepaidAccount(document.realm())
                // An empty personal prepaid account selects nothing and leaves the state
                // unchanged.
                if (prepaidAccount != null &&
                        prepaidAccount.isCreditsEmpty == true &&
                        prepaidAccount.accountType == PrepaidAccount.AccountType.personal) {
                    return Promise(Unit)
                }
                return updatePaymentMethod(checkoutPreference.getLastPaymentMethod(), prepaidAccount)
            }
            return Promise(Unit)
        }

        // Allowed methods must be loaded before updateLastPaymentMethod runs, because it checks
        // availablePaymentMethods.
        return document.cartDocument().listAllowedPaymentMethods(cart.identifier).thenAsync_ {

            availablePaymentMethods = it.toMutableList()
            availablePaymentMethods.sort()

            // Only Initial advances, so a state restored from a parcel is not overwritten.
            if (state is State.Initial) {
                state = State.WaitingForPaymentMethod
            }
            return@thenAsync_ document.readMe()

        }.thenAsync_ {
            updateLastPaymentMethod(it)
        }
    }

    /**
     * Start checkout
     * @param browserInfo The browser info
     * @return A checkout if checkout ran
     */
    fun startCheckout(browserInfo: BrowserInfo) : Promise<Checkout> =
        when (val state = this.state) {
            is State.Initial,
            is State.EmptyCart,
            is State.WaitingForPaymentMethod -> throw AssertionError("should not be here")

            is State.WaitingForCheckout -> {
                checkout(state.paymentMethod, browserInfo)
            }

            is State.CheckoutError,
            is State.Pending,
            is State.Ready,
            is State.Ordered -> {
                // An existing checkout is re-read to refresh its state rather than creating a new
                // one.
                val currentCheckout = this.checkout ?: throw AssertionError("should not be null")
                document.checkoutDocument().read(currentCheckout.identifier).then_ {
                    this@CheckoutController.checkout = it
                    this@CheckoutController.state = State.from(it.state)
                    logger.debug("read checkout ${it.state} - ${this@CheckoutController.state}")
                    return@then_ it
                }
            }

            is State.Cancelled -> {
                // A cancelled checkout is started again with the method it already had.
                val currentCheckout = this.checkout ?: throw AssertionError("should not be null")
                checkout(currentCheckout.paymentMethod, browserInfo)
            }
        }

    /**
     * Checkout method
     * @param method The payment method choose
     * @param info The browser info
     * @return A checkout
     */
    private fun checkout(method: Checkout.PaymentMethod, info: BrowserInfo): Promise<Checkout> =
            document.cartDocument().checkoutCart(cart.identifier, method, info).then_ {
                // The checkout is stored before the state, so observers reacting to the state
                // change get the new checkout through currentPaymentMethod.
                this@CheckoutController.checkout = it
                this@CheckoutController.state = State.from(it.state)
                logger.debug("checkout ${it.state} - ${this@CheckoutController.state}")
                return@then_ it
            }

    /**
     * Add a promocode if available
     * @param code The promocode
     * @return A promise resolved once the cart is updated
     */
    fun addPromoCode(code: String) : Promise<Unit> {

        // Any failure to read the code clears the promo code from the cart and then rejects with
        // InvalidPromocodeException. The server message is kept only for HTTP 400; otherwise the
        // message is empty. If clearing fails, that error propagates instead.
        return document.promoCodeDocument().readPromoCode(code, this.cart.identifier).recoverAsync_ {
            var msg = ""
            if (it is HTTPError) {
                if (it.statusCode() == 400)
                    msg = messageError400(it)
            }
            document.cartDocument().clearPromocode(this.cart.identifier,
                    this.cart.prepaidAccount?.identifier).then_ {
                throw InvalidPromocodeException(msg)
            }
        }.thenAsync_ {
            updateCart(it)
        }.asUnit()
    }

    /**
     * Update the cart with the given promocode
     * @param code The promocode
     * @return The updated cart
     */
    private fun updateCart(code: PromoCode) : Promise<Cart> {
        // Computed before any cancellation. DUMMY throws synchronously here.
        val prepaidAccount = when(currentPaymentMethod) {
            Checkout.PaymentMethod.DUMMY -> throw IllegalStateException("should not be here with this paymentMethod")
            Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY -> cart.prepaidAccount
            else -> null
        }
        return cancelCheckoutIfNeeded().thenAsync_ {
            document.cartDocument().updateCart(this.cart, prepaidAccount, code)
        }.then_ {
            this@CheckoutController.cart = it
            // Any cart change resets the state to WaitingForCheckout, so a new checkout has to be
            // started afterwards.
            currentPaymentMethod?.let { method ->
                this@CheckoutController.state = State.WaitingForCheckout(method)
            } ?: kotlin.run {
                this@CheckoutController.state = State.WaitingForPaymentMethod
            }
            return@then_ cart
        }
    }

    /**
     * Clear promocode if available
     * @return A promise resolved once the cart is updated
     */
    fun clearPromocode() : Promise<Unit> {
        return cancelCheckoutIfNeeded().thenAsync_ {
            document.cartDocument().clearPromocode(this.cart.identifier,
                    this.cart.prepaidAccount?.identifier)
        }.then_ {
            this@CheckoutController.cart = it
            currentPaymentMethod?.let { method ->
                this@CheckoutController.state = State.WaitingForCheckout(method)
            } ?: kotlin.run {
                this@CheckoutController.state = State.WaitingForPaymentMethod
            }
            return@then_ cart
        }.asUnit()
    }

    /**
     * Update cart from method payement update after
     * @return Updated cart
     */
    private fun updateCartIfNeeded(paymentMethod: Checkout.PaymentMethod,
                                   prepaid: PrepaidAccount?): Promise<Cart> {
        // The when has no else branch, so every payment method needs a branch here. All branches
        // except PREPAID_ACCOUNT_MANGOPAY clear the prepaid account and keep the promo code.
        return when(paymentMethod) {

            Checkout.PaymentMethod.DUMMY,
            Checkout.PaymentMethod.TWIP_FREE,
            Checkout.PaymentMethod.PAYLINE_TOTAL_GR -> {
                document.cartDocument().clearPrepaidAccount(this.cart.identifier, this.cart.promocode?.identifier).recover_ {
                    throw UpdateCartException()
                }
            }

            Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY -> {
                document.cartDocument().updateCart(this.cart, prepaid, this.cart.promocode).recover_ {
                    throw UpdateCartException()
                }
            }

            // Failures here are not wrapped, so updatePaymentMethod turns them into
            // UpdatePaymentMethodException.
            Checkout.PaymentMethod.MANGOPAY -> {
                document.cartDocument().clearPrepaidAccount(this.cart.identifier, this.cart.promocode?.identifier)
            }
        }
    }

    /**
     * Update the current payment method
     * @param paymentMethod The new payment method
     * @param prepaidAccount A [PrepaidAccount] if PREPAID_ACCOUNT_MANGOPAY is used
     */
    fun updatePaymentMethod(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?) : Promise<Unit> {

        return cancelCheckoutIfNeeded().thenAsync_ {
            updateCartIfNeeded(paymentMethod, prepaidAccount)
        }.then {
            this.cart = it
            this.state = State.WaitingForCheckout(paymentMethod)
        }.recoverAsync_ {
            // UpdateCartException passes through unchanged. Every other failure, including
            // CancelCheckoutException, is logged and becomes UpdatePaymentMethodException.
            if (it is UpdateCartException) {
                throw it
            } else {
                logger.error("update payment method exception ${it.localizedMessage}")
                throw UpdatePaymentMethodException()
            }
        }.asUnit()
    }

    /**
     * Cancel checkout if not, if already cancel or ordered, do nothing
     */
    private fun cancelCheckoutIfNeeded() : Promise<Unit> {
        // Only active checkouts are cancelled. With no checkout, or one already cancelled or
        // ordered, this resolves at once.
        val ignoreStates = listOf(Checkout.State.CANCELLED, Checkout.State.ORDERED)
        checkout?.let {
            return if (!ignoreStates.contains(it.state)) {
                cancel()
            } else {
                Promise(Unit)
            }
        } ?: kotlin.run {
            return Promise(Unit)
        }
    }

    /**
     * Cancel the checkout
     */
    private fun cancel(): Promise<Unit> {
        val currentCheckout = this.checkout ?: throw AssertionError("should not be null")
        // Captured before the call so the state can return to WaitingForCheckout with the
        // cancelled checkout's method. Callers may then set a different state.
        val paymentMethod = currentCheckout.paymentMethod
        return document.checkoutDocument().cancel(currentCheckout.identifier)
                .then {
                    this@CheckoutController.checkout = it
                    this@CheckoutController.state = State.WaitingForCheckout(paymentMethod)
                }.recoverAsync_ {
                    logger.error("cancel checkout exception ${it.localizedMessage}")
                    throw CancelCheckoutException()
                }.asUnit()
    }

    /**
     * Delete a product from cart and cancel checkout if need
     * @param cartItem the cartitem to delete
     * @return A promise with the update cart
     */
    fun delete(cartItem: CartItem) : Promise<Unit> {

        return cancelCheckoutIfNeeded().thenAsync_ {
            document.cartDocument().deleteCartItem(this.cart.identifier, cartItem.identifier)
        }.then {
            val cartItemSet = it.cartItemSet
            // The state is set before the cart, so observers get EmptyCart before onCartUpdated. A
            // null item set leaves the state as it is.
            if (cartItemSet != null && cartItemSet.size == 0) {
                state = State.EmptyCart
            }
            this@CheckoutController.cart = it
        }.recoverAsync_ {
            // A cancellation failure keeps its own type; other failures become
            // DeleteCartItemException.
            if (it is CancelCheckoutException) {
                throw it
            } else {
                logger.error("delete item exception ${it.localizedMessage}")
                throw DeleteCartItemException()
            }
        }.asUnit()
    }

    /**
     * Update a product from cart and cancel checkout if need
     * @param cartItem the cartitem to update
     * @return A promise with the update cart
     */
    fun update(cartItem: CartItem, quantity: Int) : Promise<Unit> {

        return cancelCheckoutIfNeeded().thenAsync_ {
            document.cartDocument().updateCartItem(this.cart.identifier, cartItem.identifier, quantity)
        }.then {
            this.cart = it
        }.recoverAsync_ {
            // A cancellation failure keeps its own type; other failures become
            // UpdateCartItemException. The state is changed only by the cancellation.
            if (it is CancelCheckoutException) {
                throw it
            } else {
                logger.error("update item exception ${it.localizedMessage}")
                throw UpdateCartItemException()
            }
        }.asUnit()
    }

    /**
     * Return true if prepaid account has been selected
     */
    val isPrepaidAccount: Boolean
        get() {
            val method = currentPaymentMethod
            return method != null && method == Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY
        }
}
