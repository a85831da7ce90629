/*
 * Turns the cart endpoints into promises. Every call that changes items or cart fields ignores its
 * own response. Once that call resolves, it chains a readCart of the same cart, so callers receive
 * the cart as read back after the change. Changes to the cart's fields all go through one private
 * updateCart, which always sends both the prepaid account key and the promo code. The public
 * variants choose which of the two to send empty. Creating, reading, checking out and claiming go
 * through document.wrapFirst instead.
 */
package com.pridavo.services.documents

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pridavo.services.models.BrowserInfo
import com.pridavo.services.models.Cart
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.PrepaidAccount
import com.pridavo.services.models.PromoCode
import com.pridavo.services.utils.then_
import com.pridavo.services.utils.thenAsync_
import com.selvara.promises.Promise
import com.selvara.promises.rest3.RetrofitPromise
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class CartDocument(document: PridavoDocument) : PridavoDocument.SubDocument(document) {

    /**
     * Thrown by listAllowedPaymentMethods when the response lacks its expected member; as an inner
     * class, each instance is bound to a CartDocument.
     */
    inner class InvalidDataException : Exception()

    fun createCart(): Promise<Cart> =
        document.wrapFirst(document.api.createCart("__dont_rely_on_me"))

    /**
     * The item kind is sent as "deal" and the numeric key as decimal text, so pk 42 goes out as
     * "42".
     */
    fun addCartItemFromDeal(cartPk: String, pk: Long, amount: Int): Promise<Cart> =
        RetrofitPromise(document.api.addCartItem(cartPk, "deal", pk.toString(), amount)).thenAsync_ { readCart(cartPk) }


    fun addCartItemFromOrderItem(cartPk: String, pk: Long, amount: Int): Promise<Cart> =
        RetrofitPromise(document.api.addCartItem(cartPk, "order_item", pk.toString(), amount)).thenAsync_ { readCart(cartPk) }

    /**
     * Booking keys are already strings, so the key is passed unchanged, unlike the deal and order
     * item variants.
     */
    fun addCartItemFromBooking(cartPk: String, pk: String, amount: Int): Promise<Cart> =
        RetrofitPromise(document.api.addCartItem(cartPk, "booking", pk, amount)).thenAsync_ { readCart(cartPk) }

    fun updateCartItem(cartPk: String, cartItemPk: String, quantity: Int): Promise<Cart> =
        RetrofitPromise(document.api.updateCartItem(cartPk, cartItemPk, quantity)).thenAsync_ { readCart(cartPk) }

    /**
     * Both parts are always present: a null argument becomes an empty string, so the request
     * carries an empty value rather than omitting the field.
     */
    private fun updateCart(cartPk: String, prepaidAccountPublicKey: String?, promoCode: String?): Promise<Cart> {
        val promoCodeBody =
            (promoCode ?: "").toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val prepaidAccountPublicKeyBody =
            (prepaidAccountPublicKey ?: "").toRequestBody("multipart/form-data".toMediaTypeOrNull())

        return RetrofitPromise(
            document.api.updateCart(
                cartPk,
                prepaidAccountPublicKeyBody,
                promoCodeBody
            )
        ).thenAsync_ { readCart(cartPk) }
    }


    /**
     * Accepts model objects and forwards only their identifiers; a null account or promo code is
     * sent empty.
     */
    fun updateCart(cart: Cart, prepaidAccount: PrepaidAccount?, promoCode: PromoCode?): Promise<Cart> {
        return updateCart(cart.identifier, prepaidAccount?.identifier, promoCode?.identifier)
    }

    /**
     * The promo code part goes out empty here, so this sends the same request as clearPromocode
     * called with the same key.
     */
    fun updateCartWithPrepaidAccount(cartPk: String, prepaidAccountPk: String): Promise<Cart> {
        return updateCart(cartPk, prepaidAccountPk, null)
    }

    fun clearPromocode(cartPk: String, prepaidAccountPublicKey: String?): Promise<Cart> {
        return updateCart(cartPk, prepaidAccountPublicKey, null)
    }

    fun clearPrepaidAccount(cartPk: String, promoCode: String?): Promise<Cart> {
        return updateCart(cartPk, null, promoCode)
    }

    fun clearPromocodeAndPrepaidAccount(cartPk: String): Promise<Cart> = updateCart(cartPk, null, null)

    fun deleteCartItem(cartPk: String, cartItemPk: String): Promise<Cart> =
        RetrofitPromise(document.api.deleteCartItem(cartPk, cartItemPk)).thenAsync_ { readCart(cartPk) }

    fun readCart(cartPk: String): Promise<Cart> = document.wrapFirst(document.api.readCart(cartPk))

    /**
     * Unlike the multipart form in CardDocument, the browser fields are passed as their typed
     * values, and the payment method is normalized through Checkout.PaymentMethod.with.
     */
    fun checkoutCart(cartPk: String, paymentMethod: Checkout.PaymentMethod, browserInfo: BrowserInfo): Promise<Checkout> = document.wrapFirst(
        document.api.checkoutCart(
            cartPk,
            Checkout.PaymentMethod.with(paymentMethod),
            browserInfo.javaEnabled,
            browserInfo.language,
            browserInfo.colorDepth,
            browserInfo.screenWidth,
            browserInfo.screenHeight,
            browserInfo.timezoneOffset,
            browserInfo.userAgent,
            browserInfo.javascriptEnabled
        )
    )

    fun claimCart(cartPk: String): Promise<Cart> = document.wrapFirst(document.api.claimCart(cartPk, "__dont_rely_on_me"))

    fun listAllowedPaymentMethods(cartPk: String): Promise<List<Checkout.PaymentMethod>> =
        RetrofitPromise(document.api.listAllowedPaymentMethods(cartPk)).then_ {
            val paymentMethods = it
            // The response must contain "payment_methods", otherwise InvalidDataException is
            // thrown inside the chain.
            if(paymentMethods.has("payment_methods")) {
                val paymentMethodsArray = paymentMethods.getAsJsonArray("payment_methods")
                // The anonymous TypeToken subclass keeps the element type List<String> at runtime,
                // which Gson needs because generics are erased.
                val listType = object: TypeToken<List<String>>() {}.type
                val list: List<String> = Gson().fromJson(paymentMethodsArray, listType)
                // Each decoded string is mapped through Checkout.PaymentMethod.with, so an array
                // ["a", "b"] yields two payment methods in the same order.
                list.map { Checkout.PaymentMethod.with(it) }
            } else {
                throw InvalidDataException()
            }
        }

}
