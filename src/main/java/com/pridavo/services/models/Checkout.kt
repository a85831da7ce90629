/*
 * Records a checkout's server state in Realm and turns a REST resource into that record. State and
 * payment method are kept as raw strings and become enums only when read, through companion lookup
 * tables that throw on any string they do not list. The Mapper writes the scalar fields directly.
 * It links the cart and the order history by building entities that hold only a key, and it clears
 * each link when the resource leaves that value out.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * This class is used to know the status of checkout in a given time.
 */

open class Checkout : RealmObject() {

    @PrimaryKey
    var identifier: String = ""
        private set

    /**
     * Holds the server's lowercase string. Reading state turns it into a State and throws
     * IllegalStateException for any string absent from State.mapping.
     */
    var rawState: String = ""
        private set

    /**
     * An (errors) enum describing the status of the checkout
     */
    val state get() = State.with(rawState)

    /**
     * Has a public setter, unlike the fields above. The Mapper fills it from creation_time as a
     * raw string, without parsing.
     */
    var rawCreationTime: String? = null

    var rawPaymentMethod: String = ""
        private set

    /**
     * Recomputed on every read. For example, rawPaymentMethod "twip_free" yields TWIP_FREE, and an
     * unlisted value throws.
     */
    val paymentMethod get() = PaymentMethod.with(rawPaymentMethod)

    /**
     * Realm links. The Mapper sets each one by key alone.
     */
    var cart: Cart? = null

    var orderHistory: OrderHistory? = null

    /**
     * These are Realm property names, not JSON names. For example, state names the rawState
     * column, so the resource's "state" value is stored raw.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val state = "rawState"
            val paymentMethod = "rawPaymentMethod"
            val creationTime = "rawCreationTime"
            val cart = "cart"
            val orderHistory = "orderHistory"
        }
    }

    class Mapper : com.selvara.rest3.Mapper {

        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fields = resource.fields()
            // Scalar fields go on first. The relations are then added to the same builder before
            // build().
            val builder = Entity.Builder(Checkout::class.java.simpleName).putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.state, fields.getAsString("state"))
                    .putField(Fields.paymentMethod, fields.getAsString("payment_method"))
                    .putField(Fields.creationTime, fields.getAsString("creation_time"))
            // cart arrives as a string identifier. When it is present, a Cart entity carrying only
            // that key is related. Otherwise the relation is explicitly cleared.
            val cart = fields.getAsString("cart")
            if (cart == null) {
                builder.clearRelation(Fields.cart)
            } else {
                val entity = Entity.Builder(Cart::class.java.simpleName).putKey(Cart.Fields.identifier, cart).build()
                builder.relatedTo(Fields.cart, entity)
            }

            // Read as a Long and used as OrderHistory's key. For example, order_id 42 relates this
            // checkout to the OrderHistory keyed 42, and a missing order_id clears the relation.
            val orderId = fields.getAsLong("order_id")
            if (orderId == null) {
                builder.clearRelation(Fields.orderHistory)
            } else {
                val entity = Entity.Builder(OrderHistory::class.java.simpleName).putKey(OrderHistory.Fields.identifier, orderId).build()
                builder.relatedTo(Fields.orderHistory, entity)
            }
            return builder.build()
        }
    }

    /**
     * A closed set of payment methods. Both mapping and reverseMapping must list every constant,
     * or with() throws for it.
     */
    enum class PaymentMethod {
        MANGOPAY,
        PAYLINE_TOTAL_GR,
        TWIP_FREE,
        PREPAID_ACCOUNT_MANGOPAY,
        DUMMY;

        companion object {
            /**
             * Looks up the raw string and throws IllegalStateException instead of returning null
             * when mapping lacks it.
             */
            fun with(s: String) = mapping[s] ?: throw IllegalStateException("Should not be here")

            /**
             * The reverse direction, giving the wire string for a constant.
             */
            fun with(mode: PaymentMethod) = reverseMapping[mode] ?: throw IllegalStateException("Should not be here")

            val mapping = mapOf(
                    "dummy" to DUMMY,
                    "mangopay" to MANGOPAY,
                    "payline_total_gr" to PAYLINE_TOTAL_GR,
                    "twip_free" to TWIP_FREE,
                    "prepaid_account_mangopay" to PREPAID_ACCOUNT_MANGOPAY
            )

            val reverseMapping = mapOf(
                    DUMMY to "dummy",
                    MANGOPAY to "mangopay",
                    PAYLINE_TOTAL_GR to "payline_total_gr",
                    TWIP_FREE to "twip_free",
                    PREPAID_ACCOUNT_MANGOPAY to "prepaid_account_mangopay"
            )
        }
    }

    /**
     * An enum describing the status of the checkout
     */
    enum class State {
        /**
         * Only the first four constants are flow states. The rest are marked as errors and name
         * something the checkout needs or must drop.
         */
        PENDING,
        READY,
        ORDERED,
        CANCELLED,
        MISSING_VEHICLE, //error
        MISSING_CARD_INFOS, //error
        MISSING_PHONE_INFOS, //error
        MISSING_PREPAID_ACCOUNT, //error
        INVALID_DEAL, //error
        INVALID_PROMOCODE, //error
        REMOVE_PROMOCODE, //error
        REMOVE_PREPAID_ACCOUNT, //error
        MISSING_BROWSER_INFO, //error
        MISSING_IP_ADDRESS, //error
        PREPAID_ACCOUNT_TOO_LOW; //error

        companion object {
            /**
             * Same lookup as PaymentMethod.with: an unknown string throws instead of producing a
             * default.
             */
            fun with(s: String) = mapping[s] ?: throw IllegalStateException("Should not be here")

            fun with(mode: State) = reverseMapping[mode] ?: throw IllegalStateException("Should not be here")

            /**
             * Keys are the server's lowercase strings. The entry order differs from the
             * declaration order, which has no effect on lookup.
             */
            val mapping = mapOf(
                    "pending" to PENDING,
                    "ready" to READY,
                    "ordered" to ORDERED,
                    "cancelled" to CANCELLED,
                    "missing_vehicle" to MISSING_VEHICLE,
                    "missing_card_infos" to MISSING_CARD_INFOS,
                    "missing_phone_infos" to MISSING_PHONE_INFOS,
                    "missing_browser_info" to MISSING_BROWSER_INFO,
                    "missing_ip_address" to MISSING_IP_ADDRESS,
                    "invalid_deal" to INVALID_DEAL,
                    "invalid_promocode" to INVALID_PROMOCODE,
                    "remove_promocode" to REMOVE_PROMOCODE,
                    "remove_prepaid_account" to REMOVE_PREPAID_ACCOUNT,
                    "missing_prepaid_account" to MISSING_PREPAID_ACCOUNT,
                    "prepaid_account_too_low" to PREPAID_ACCOUNT_TOO_LOW
            )

            /**
             * The inverse of mapping. A constant missing here makes with(State) throw, so the two
             * tables must stay in step.
             */
            val reverseMapping = mapOf(
                    PENDING to "pending",
                    READY to "ready",
                    ORDERED to "ordered",
                    CANCELLED to "cancelled",
                    MISSING_VEHICLE to "missing_vehicle",
                    MISSING_CARD_INFOS to "missing_card_infos",
                    MISSING_PHONE_INFOS to "missing_phone_infos",
                    MISSING_BROWSER_INFO to "missing_browser_info",
                    MISSING_IP_ADDRESS to "missing_ip_address",
                    INVALID_DEAL to "invalid_deal",
                    INVALID_PROMOCODE to "invalid_promocode",
                    REMOVE_PROMOCODE to "remove_promocode",
                    REMOVE_PREPAID_ACCOUNT to "remove_prepaid_account",
                    MISSING_PREPAID_ACCOUNT to "missing_prepaid_account",
                    PREPAID_ACCOUNT_TOO_LOW to "prepaid_account_too_low"
            )
        }
    }
}
