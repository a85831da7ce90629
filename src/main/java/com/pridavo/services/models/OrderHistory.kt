/*
 * Holds one order record as a Realm object and builds it from a REST resource. The nested Mapper
 * reads the resource's snake_case fields and copies them into an Entity under the names held in
 * Fields. It links delivery identifiers and maps the payment details as a sub-resource through the
 * factory. Once stored, the computed properties turn the raw strings into a Status, BigDecimal or
 * Double values, locale-formatted currency and date text, and an ErrorType.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.math.BigDecimal
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

open class OrderHistory: RealmObject() {
    /**
     * The order id
     */
    @PrimaryKey
    var identifier: Long = 0
        /**
         * Only the class itself can assign the id, so it is read-only from outside.
         */
        private set

    /**
     * This is the server's status string. Read it through status, which throws unless the value is
     * one of the seven keys of Status.mapping.
     */
    var rawStatus: String? = null
    /**
     * the error code
     */
    var errorCode: String? = null
    /**
     * the error message
     */
    var errorMessage: String? = null
    /**
     * the user uuid
     */
    var userUuid: String? = null
    /**
     * the user email
     */
    var userEmail: String? = null
    /**
     *  the sold date
     */
    var soldDate: Date? = null
    /**
     * The order price as a string
     */
    var rawSoldPrice: String? = null
    /**
     * the currency as a 3 letter code
     */
    var soldPriceCurrencyCode: String? = null
    /**
     * The promo code
     */
    var promocode: String? = null
    /**
     * The promo code price as a string
     */
    var promocodePrice: String? = null
    /**
     * The promo code currency as a 3 letter code
     */
    var promocodeCurrencyCode: String? = null
    /**
     * the deliverySet value
     */
    var deliverySet: RealmList<Delivery>? = null
    /**
     * the redirectUrl3DS value
     */
    var redirectUrl3DS: String? = null
    /**
     * The order type
     */
    var type: String? = null
    /**
     * the total price
     */
    var totalPrice: String? = null

    /**
     * Filled by Mapper from the "name" key of the "station" object, with stationAddress taken from
     * "address".
     */
    var stationName: String? = null

    var stationAddress: String? = null

    /**
     * Built by the factory from a "carwash.payment_details" sub-resource that Mapper creates.
     */
    var paymentDetails: PaymentDetails? = null

    enum class Status {
        INITIAL,
        PENDING,
        WAITING_3DS,
        SUCCESS,
        FAIL,
        REFUNDED,
        UNKNOWN;


        companion object {
            /**
             * Keys are matched exactly and are case-sensitive, so "waiting_3DS" must arrive with
             * that casing.
             */
            val mapping = mapOf<String, OrderHistory.Status>("init" to OrderHistory.Status.INITIAL,
                    "pending" to OrderHistory.Status.PENDING,
                    "waiting_3DS" to OrderHistory.Status.WAITING_3DS,
                    "success" to OrderHistory.Status.SUCCESS,
                    "fail" to OrderHistory.Status.FAIL,
                    "refunded" to OrderHistory.Status.REFUNDED,
                    "unknown" to OrderHistory.Status.UNKNOWN)

            /**
             * Lists every constant, so with(Status) finds an entry for each current value and its
             * throw is not reached. Keep it the inverse of mapping so a status can round-trip.
             */
            val reverseMapping = mapOf<OrderHistory.Status, String>(
                    INITIAL to "init",
                    PENDING to "pending",
                    WAITING_3DS to "waiting_3DS",
                    SUCCESS to "success",
                    FAIL to "fail",
                    REFUNDED to "refunded",
                    UNKNOWN to "unknown")

            fun with(mode: OrderHistory.Status): String = reverseMapping.get(mode)
                    ?: throw IllegalStateException("Should not be here $mode")

            /**
             * A null or unlisted value such as "Success" finds no entry and throws
             * IllegalStateException.
             */
            fun with(value: String?): OrderHistory.Status = mapping.get(value)
                    ?: throw IllegalStateException("Should not be here $value")
        }
    }

    /**
     * Each value equals an OrderHistory property name. For example, status is "rawStatus" and
     * soldPrice is "rawSoldPrice", which are the stored raw columns and not the computed
     * properties of the same name.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val status = "rawStatus"
            val errorCode = "errorCode"
            val errorMessage = "errorMessage"
            val userUuid = "userUuid"
            val userEmail = "userEmail"
            val soldPrice = "rawSoldPrice"
            val soldDate = "soldDate"
            val soldPriceCurrencyCode = "soldPriceCurrencyCode"
            val promocode = "promocode"
            val promocodePrice = "promocodePrice"
            val promocodeCurrencyCode = "promocodeCurrencyCode"
            val redirectUrl3DS = "redirectUrl3DS"
            val type = "type"
            val totalPrice = "totalPrice"
            val deliverySet = "deliverySet"
            val stationName = "stationName"
            val stationAddress = "stationAddress"
            val paymentDetails = "paymentDetails"
        }
    }

    class Mapper : com.selvara.rest3.Mapper {
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            // Let's convert the resource into a Entity...
            val values = resource.fields()

            // These are the fields of our entity
            val entity = Entity.Builder(OrderHistory::class.java.simpleName).putKey(Checkout.Fields.identifier, resource.identifier())
                    .putField(Fields.status, values.getAsString("status"))
                    .putField(Fields.errorCode, values.getAsString("error_code"))
                    .putField(Fields.errorMessage, values.getAsString("error_message"))
                    .putField(Fields.userUuid, values.getAsString("user_uuid"))
                    .putField(Fields.userEmail, values.getAsString("user_email"))
                    .putField(Fields.soldDate, values.getAsString("sold_date"))
                    .putField(Fields.soldPrice, values.getAsString("sold_price"))
                    .putField(Fields.soldPriceCurrencyCode, values.getAsString("sold_price_currency_code"))
                    .putField(Fields.redirectUrl3DS, values.getAsString("redirect_url_3DS"))
                    .putField(Fields.type, values.getAsString("type"))
                    .putField(Fields.totalPrice, values.getAsString("total_price"))
            // An absent "promocode" object is null and is skipped. If any of the three keys is
            // missing, getString throws and the exception is caught, but fields put before the
            // failure stay. For example, with code and price present but no currency_code, only
            // promocode and promocodePrice are set.
            try {
                val promoCodeObject = values.getAsJSONObject("promocode")
                promoCodeObject?.apply {
                    entity.putField(Fields.promocode, promoCodeObject.getString("code"))
                    entity.putField(Fields.promocodePrice, promoCodeObject.getString("price"))
                    entity.putField(Fields.promocodeCurrencyCode, promoCodeObject.getString("currency_code"))
                }
            } catch (e: org.json.JSONException) {
                e.printStackTrace()
            }
            val arraysIdentifiers = values.getAsStringArray("delivery_set")
            // A missing or empty delivery_set clears the relation rather than leaving it
            // untouched.
            if (arraysIdentifiers != null && !arraysIdentifiers.isEmpty()) {
                for (id in arraysIdentifiers) {
                    // Each id becomes a Delivery entity that carries only its identifier, and the
                    // id is accumulated into the deliverySet relation.
                    val  relatedEntity = Entity.Builder(Delivery::class.java.simpleName).putKey("identifier", id).build()
                    entity.accumulateRelatedTo(Fields.deliverySet, relatedEntity)
                }
            } else {
                entity.clearRelation(Fields.deliverySet)
            }

            try {
                val stationObject = values.getAsJSONObject("station")
                stationObject?.apply {
                    entity.putField(Fields.stationName, stationObject.getString("name"))
                    entity.putField(Fields.stationAddress, stationObject.getString("address"))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                // The sub-resource reuses the order identifier and is tagged with a model name so
                // that factory.map picks the matching mapper. payment_method and bill_user are
                // required: a missing one throws before relatedTo runs, so no payment relation is
                // added.
                val paymentDetailsObject = values.getAsJSONObject("payment_details")
                paymentDetailsObject?.apply {
                    val subResource = Resource.Builder()
                    subResource.identifier(resource.identifier())
                    subResource.model("carwash.payment_details")
                    subResource.put("payment_method", paymentDetailsObject.getString("payment_method"))
                    // optString returns an empty string for an absent key, so these optional
                    // values are copied only when present and non-empty.
                    if (paymentDetailsObject.optString("prepaid_account_used_incl_vat").isNotEmpty())
                        subResource.put("prepaid_account_used_incl_vat", paymentDetailsObject.getString("prepaid_account_used_incl_vat"))
                    if (paymentDetailsObject.optString("payment_card").isNotEmpty())
                        subResource.put("payment_card", paymentDetailsObject.getString("payment_card"))
                    subResource.put("bill_user", paymentDetailsObject.getString("bill_user"))
                    entity.relatedTo(Fields.paymentDetails, factory.map(subResource.build()))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return entity.build()
        }
    }

    /**
     * Throws IllegalStateException when rawStatus is null or not a known status string.
     */
    val status: Status
    get(){
        return Status.with(rawStatus)
    }
    /**
     * Parses the raw string exactly, so "12.50" keeps its two decimals.
     */
    val soldPrice: BigDecimal get() {
        return BigDecimal(rawSoldPrice)
    }

    /*** get a formatted date ***/
    val soldDateFormatted: String get() {
        soldDate?.let {
            // Produces a zero-padded day and month with a four-digit year. The getter returns an
            // empty string when soldDate is null.
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            return sdf.format(soldDate)
        }
        return ""
    }

    val soldPriceFormatted: String get() {
        // The default locale decides the separators and symbol position, and the currency code
        // overrides the currency.
        val formatter = NumberFormat.getCurrencyInstance()

        try {
            // Returns "" when the code or price is null. A non-ISO code, or a price that does not
            // parse, also gives "", because NumberFormatException is an IllegalArgumentException.
            formatter.setCurrency(Currency.getInstance(soldPriceCurrencyCode ?: return ""))
            // Rounds to two digits, so "9.999" in EUR under an English locale prints as "€10.00".
            formatter.maximumFractionDigits = 2
            return formatter.format(rawSoldPrice?.let { soldPrice.toDouble() } ?: return "")
        } catch (ex: IllegalArgumentException) {
            return ""
        }

    }

    val promocodePriceFormatted: String get() {
        val formatter = NumberFormat.getCurrencyInstance()

        try {
            // Every outcome starts with "- ". A missing or invalid code or price returns just "-
            // ", and "5" in EUR prints as "- €5.00" under an English locale.
            formatter.setCurrency(Currency.getInstance(promocodeCurrencyCode ?: return "- "))
            formatter.maximumFractionDigits = 2
            return "- " + formatter.format(promocodePrice?.toDouble() ?: return "- ")
        } catch (ex: IllegalArgumentException) {
            return "- "
        }

    }
    /**
     * A null totalPrice gives 0.0. A non-numeric string throws NumberFormatException here, because
     * nothing catches it.
     */
    val totalPrice_2: Double get() {
        totalPrice?.let {
            return it.toDouble()
        }
        return 0.0
    }

    val totalPriceFormatted: String get() {
        val formatter = NumberFormat.getCurrencyInstance()

        try {
            // Uses soldPriceCurrencyCode because the total has no currency of its own, with the
            // same "" fallbacks as soldPriceFormatted.
            formatter.setCurrency(Currency.getInstance(soldPriceCurrencyCode ?: return ""))
            formatter.maximumFractionDigits = 2
            return formatter.format(totalPrice?.toDouble() ?: return "")
        } catch (ex: IllegalArgumentException) {
            return ""
        }

    }
    val errorType: ErrorType get() {
        errorCode?.let {
            // Whitespace is stripped first, so "101 302" also matches. These two codes take
            // precedence over any message. Any other code gives UNKNOW_ERROR when the message is
            // null or empty, and MESSAGE_ERROR otherwise.
            val errorCodeNoSpace = it.replace("\\s+".toRegex(), "")
            if (errorCodeNoSpace.equals("101302") || errorCodeNoSpace.equals("101303")){
                return ErrorType.NO_3DS_CARD
            } else if (errorMessage == null || errorMessage.toString().isEmpty() ) {
                return ErrorType.UNKNOW_ERROR
            } else {
                return ErrorType.MESSAGE_ERROR
            }
        }
        // A null errorCode means NO_ERROR, even when errorMessage is set.
        return ErrorType.NO_ERROR
    }
    enum class ErrorType {
        UNKNOW_ERROR,
        MESSAGE_ERROR,
        NO_3DS_CARD,
        NO_ERROR
    }
}
