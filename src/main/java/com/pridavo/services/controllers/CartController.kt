/*
 * Keeps one Cart for a PridavoDocument, mirrors the cart's state into a local State and tells
 * weakly held observers about state changes and added items. Each item operation first gets a cart
 * through createCartIfNeeded, then calls the document's cart service and sets the state from the
 * cart it gets back. Failures are logged and turned into the nested exception types. Parcelling
 * stores the document and a Uri for the cart, and restoring looks that Uri up in the document's
 * realm.
 */
package com.pridavo.services.controllers

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Cart
import com.pridavo.services.models.CartItem
import com.pridavo.services.models.Deal
import com.pridavo.services.models.booking.Booking
import com.pridavo.services.utils.asUnit
import com.pridavo.services.utils.recoverAsync_
import com.pridavo.services.utils.thenAsync_
import com.selvara.promises.Promise
import com.selvara.rest3.realm.UriUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.lang.ref.WeakReference

class CartController(val document: PridavoDocument, cart: Cart? = null) : Parcelable {

    /**
     * Initial means there is no cart; every other value maps one to one from Cart.State.
     */
    sealed class State {
        object Initial : State()
        object Empty : State()
        object Active : State()
        object CheckingOut : State()
        object CheckedOut : State()
        object Expired : State()

        companion object {
            /**
             * The when has no else branch, so a new Cart.State constant will not compile until it
             * gets a case here.
             */
            fun from(cartState: Cart.State): State {
                return when (cartState) {
                    Cart.State.EMPTY -> Empty
                    Cart.State.ACTIVE -> Active
                    Cart.State.CHECKING_OUT -> CheckingOut
                    Cart.State.CHECKED_OUT -> CheckedOut
                    Cart.State.EXPIRED -> Expired
                }
            }
        }
    }

    interface Observer {
        fun onStateChanged(oldState: State, newState: State)
        fun onItemAdded(item: CartItem, deal: Deal)
    }

    /**
     * The property initializer does not run this setter, so a cart passed to the constructor
     * leaves state at Initial until refresh or a later assignment.
     */
    var cart: Cart? = cart
        set(value) {
            field = value
            if (value != null)
                setState(State.from(value.state))
            else
                setState(State.Initial)
        }

    private var state: State = State.Initial

    private val logger: Logger = LoggerFactory.getLogger(CartController::class.java)

    /**
     * Observers are notified even when the new state equals the old one.
     */
    private fun setState(newState: State) {
        val oldState = state
        this.state = newState
        onStateChanged(oldState, newState)
    }

    fun onStateChanged(oldState: State, newState: State) {
        observers.forEach {
            it.get()?.onStateChanged(oldState, newState)
        }
    }

    fun onItemAdded(item: CartItem, deal: Deal) {
        observers.forEach {
            it.get()?.onItemAdded(item, deal)
        }
    }


    /**
     * Weak references let observers be collected without calling removeObserver; cleared entries
     * stay in the list and are skipped by get()?.
     */
    private val observers: ArrayList<WeakReference<Observer>> = arrayListOf()

    fun addObserver(observer: Observer) {
        observers.add(WeakReference(observer))
    }

    /**
     * Only the first matching entry is removed, so an observer added twice needs two calls.
     */
    fun removeObserver(observer: Observer) {
        observers.indexOfFirst {
            it.get() == observer
        }.apply {
            if (this >= 0)
                observers.removeAt(this)
        }
    }

    @Suppress("RedundantLambdaArrow")
    fun refresh(): Promise<Unit> {
        // With no cart, nothing is read: the state goes back to Initial and an already resolved
        // Promise is returned.
        return cart?.let {
            document.cartDocument().readCart(it.identifier)
                    .then {
                        this@CartController.cart = it
                        this@CartController.setState(State.from(it.state))
                    }

        }.let {
            if (it != null) it.asUnit()
            else {
                setState(State.Initial)
                Promise(Unit)
            }
        }

    }


    /**
     * An existing cart is returned as is, without a call to the document.
     */
    fun createCartIfNeeded(): Promise<Cart> {
        return cart.let {
            if (it != null) Promise(it) else createCart()
        }
    }

    private fun createCart(): Promise<Cart> {
        return document.cartDocument().createCart()
                .then {
                    this@CartController.cart = it
                    setState(State.from(it.state))
                }
                .recoverAsync_ {
                    logger.error("create cart exception " + it.localizedMessage)
                    throw CreateCartException()
                }
    }

    fun addItem(deal: Deal, quantity: Int): Promise<Cart> {
        return this.createCartIfNeeded()
                .thenAsync_ {cart ->
                    val washingProgram = deal.getWashingProgram(document.realm())
                    // A non-offered item for the same washing program is updated with quantity
                    // instead of a second item being added.
                    val existingCartItem = cart.getNonOfferedCartItemFor(washingProgram)

                    if (existingCartItem == null) {
                        return@thenAsync_ document.cartDocument()
                                .addCartItemFromDeal(cart.identifier, deal.identifier, quantity)
                    }

                    return@thenAsync_ document.cartDocument()
                            .updateCartItem(cart.identifier, existingCartItem.identifier, quantity)
                }
                .then {cart ->
                    this@CartController.setState(State.from(cart.state))

                    // The item is looked up again in the returned cart, so observers get the item
                    // as stored; if none is found, no observer is called.
                    val washingProgram = deal.getWashingProgram(document.realm())
                    val cartItem = cart.getNonOfferedCartItemFor(washingProgram)
                    cartItem?.let {
                        this@CartController.onItemAdded(it, deal)
                    }
                }
                .recoverAsync_ {
                    // Creation failures keep their own type, and any other failure becomes
                    // AddItemException.
                    if (it is CreateCartException) throw it

                    logger.error("add item exception " + it.localizedMessage)
                    throw AddItemException()
                }
    }

    fun deleteItem(deal: Deal, quantity: Int): Promise<Cart> {
        var quantityTemp = quantity
        return this.createCartIfNeeded()
                .thenAsync_ {cart ->
                    val washingProgram = deal.getWashingProgram(document.realm())

                    var cartItem = cart.getNonOfferedCartItemFor(washingProgram)
                    if (cartItem != null) {
                        quantityTemp++
                        return@thenAsync_ document.cartDocument()
                                .deleteCartItem(cart.identifier, cartItem.identifier)
                    }

                    cartItem = cart.getOfferedVoucherCartItemFor(washingProgram)
                    if (cartItem != null) {
                        return@thenAsync_ document.cartDocument()
                                .deleteCartItem(cart.identifier, cartItem.identifier)
                    }

                    // Reached only when neither of the earlier lookups matched; if nothing
                    // matches, the !! throws and the caller gets DeleteCartItemException.
                    cartItem = cart.getCartItemFor(washingProgram)
                    return@thenAsync_ document.cartDocument()
                            .deleteCartItem(cart.identifier, cartItem!!.identifier)
                }
                .thenAsync_ {
                    quantityTemp--
                    if (quantityTemp > 0) {
                        deleteItem(deal, quantityTemp)
                    } else {
                        // State is set only on the last pass, from the cart that pass returned.
                        this@CartController.setState(State.from(it.state))
                        Promise(it)
                    }
                }
                .recoverAsync_ {
                    // CancelCheckoutException passes through unchanged. Everything else, including
                    // CreateCartException and failures already wrapped by a nested call, becomes
                    // DeleteCartItemException.
                    if (it is CancelCheckoutException)
                        throw it

                    logger.error("delete item exception " + it.localizedMessage)
                    throw DeleteCartItemException()
                }
    }

    /**
     * Always adds a quantity of 1 for the booking.
     */
    fun addBookingItem(booking: Booking): Promise<Cart> {
        return this.createCartIfNeeded()
                .thenAsync_ { cart ->
                    return@thenAsync_ document.cartDocument()
                            .addCartItemFromBooking(cart.identifier, booking.identifier, 1)
                }
                .then { cart ->
                    this@CartController.setState(State.from(cart.state))
                }
                .recoverAsync_ {
                    if (it is CreateCartException)
                        throw it

                    logger.error("add item exception " + it.localizedMessage)
                    throw AddItemException()
                }
    }



    class CreateCartException : Exception()
    class AddItemException : Exception()
    class CancelCheckoutException : Exception()
    class DeleteCartItemException : Exception()

    override fun describeContents(): Int = 0

    /**
     * The write order, document first and then the cart Uri or null, must match the read order in
     * createFromParcel; observers are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int){
        dest.writeParcelable(document, flags)
        cart?.let {
            dest.writeParcelable(UriUtils.makeUri(document.realm(), it), flags)
        } ?: run {
            dest.writeParcelable(null, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CartController> {

            override fun createFromParcel(parcel: Parcel): CartController {
                // A missing document is treated as a corrupt parcel.
                val document = parcel.readParcelable<PridavoDocument>(PridavoDocument::class.java.classLoader) ?: throw IllegalStateException("document expected")

                val uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
                val cart = uri?.let {
                    // The cast throws if the Uri resolves to something other than a Cart.
                    UriUtils.getRealmObject(document.realm(), it) as Cart
                }

                // The restored controller starts in Initial, because the constructor does not run
                // the cart setter.
                return CartController(document, cart)
            }

            override fun newArray(size: Int): Array<CartController?> = arrayOfNulls(size)
        }
    }


}
