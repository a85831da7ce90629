/*
 * Turns the checkout endpoints into promises. Listing goes through document.wrap to yield a list,
 * while reading, cancelling and completing go through wrapFirst to yield one item. Completing
 * resolves to an OrderHistory rather than a Checkout.
 */
package com.pridavo.services.documents

import com.pridavo.services.models.Checkout
import com.pridavo.services.models.OrderHistory
import com.selvara.promises.Promise
import org.slf4j.LoggerFactory

class CheckoutDocument(document: PridavoDocument) : PridavoDocument.SubDocument(document) {

    private val logger = LoggerFactory.getLogger(CheckoutDocument::class.java)

    fun list(): Promise<List<Checkout>> =
        document.wrap(document.api.listCheckout())

    fun read(pk: String): Promise<Checkout> =
        document.wrapFirst(document.api.readCheckout(pk))

    fun cancel(pk: String): Promise<Checkout> =
        document.wrapFirst(document.api.cancelCheckout(pk, "__dont_rely_on_me"))

    fun complete(pk: String): Promise<OrderHistory> =
            document.wrapFirst(document.api.completeCheckout(pk, "__dont_rely_on_me"))

}
