/*
 * A Realm-stored deal: list and discounted price, currency code, discount fraction, expiry date
 * and vehicle sizes. The nested Mapper turns a REST resource into an Entity keyed by the Fields
 * names. The getters format these values as strings for display. Currency output uses a
 * default-locale currency formatter set to currencyCode and returns an empty string when
 * Currency.getInstance rejects that code. getComputedPrice applies a PrepaidAccount to the
 * discounted price. The two lookup methods query Realm for the WashingProgram or CreditsPack whose
 * bestDeal link points at this deal.
 */
package com.pridavo.services.models

import android.content.Context
import android.text.TextUtils
import com.pridavo.services.R
import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import com.selvara.rest3.Mapper as RestMapper
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale

open class Deal : RealmObject() {

    @PrimaryKey
    var identifier: Long = 0
    /**
     * Both prices are amounts in the currency named by currencyCode; priceAfterDiscount feeds
     * every total-price computation below.
     */
    var priceBeforeDiscount: Double? = null
    var priceAfterDiscount: Double? = null
    var currencyCode: String? = null
    /**
     * Holds a fraction rather than a percent: getDiscountPercentageFormatted multiplies it by 100,
     * so 0.25 is shown as 25.
     */
    var discountPercentage: Double? = null
    @JvmField
    var expirationDate: Date? = null
    /**
     * Holds the vehicle sizes as one comma-joined string built by the mapper.
     */
    var vehicleSizes: String = ""

    /**
     * Each constant equals the Kotlin property name it labels, so entity keys and query paths line
     * up with this class's properties.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val priceBeforeDiscount = "priceBeforeDiscount"
            val priceAfterDiscount = "priceAfterDiscount"
            val currencyCode = "currencyCode"
            val discountPercentage = "discountPercentage"
            val expirationDate = "expirationDate"
            val vehicleSizes = "vehicleSizes"
        }
    }

    /**
     * Builds an Entity named after this class and copies the snake_case resource fields into the
     * camelCase keys from Fields; the resource identifier becomes the primary key.
     */
    class Mapper : RestMapper {
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val values = resource.fields()
            val entity = Entity.Builder().apply {
                name(Deal::class.java.simpleName)
                        .putKey(Fields.identifier, resource.identifier())
                        .putField(Fields.priceBeforeDiscount, values.getAsString("price_before_discount"))
                        .putField(Fields.priceAfterDiscount, values.getAsString("price_after_discount"))
                        .putField(Fields.currencyCode, values.getAsString("currency_code"))
                        .putField(Fields.discountPercentage, values.getAsString("discount_percentage"))
                        .putField(Fields.expirationDate, values.getAsString("expiration_date"))

                // vehicle sizes are stored as a comma-separated string
                val vehicleSizes = values.getAsStringArray("vehicle_sizes")
                // Only a non-empty array is stored, so ["S","M"] becomes "S,M", and a missing or
                // empty array leaves the field unset.
                if (vehicleSizes != null && vehicleSizes.size > 0) {
                    putField(Fields.vehicleSizes, TextUtils.join(",", vehicleSizes))
                }
            }.build()
            return entity
        }
    }

    /**
     * Works out what the account holder pays. Fleet accounts pay 0, and other accounts have their
     * credits deducted, floored at zero. For example, priceAfterDiscount 50 with 20 credits gives
     * 30, and 70 credits gives max(0, -20) = 0. A missing discounted price gives 0, and a missing
     * account gives the full discounted price.
     */
    private fun getComputedPrice(prepaidAccount: PrepaidAccount?): Double {
        if (priceAfterDiscount == null) return 0.0
        if(prepaidAccount == null) return priceAfterDiscount!!
        return if (prepaidAccount.accountType == PrepaidAccount.AccountType.fleet)// if fleet :
            0.0
        else
        // otherwise: substract credits from price
            Math.max(0.0, priceAfterDiscount!! - prepaidAccount.credits.toDouble())
    }

    private val totalPrice: Double // for ex. 50
        get() {
            return priceAfterDiscount!!
        }

    /**
     * Goes through formatPrice, so a whole amount is shown without decimals.
     */
    val totalPriceFormatted: String // for ex. €50.00
        get() = formatPrice(totalPrice)

    fun getTotalPriceFormatted( prepaidAccount: PrepaidAccount?): String {
        return formatPrice(getComputedPrice(prepaidAccount))
    }

    /**
     * Shows at most two fraction digits. An unknown currency code makes Currency.getInstance throw
     * IllegalArgumentException, which is caught to return "".
     */
    fun getPriceBeforeDiscountFormatted(): String {
        val numberFormat = NumberFormat.getCurrencyInstance()

        try {
            val value = priceBeforeDiscount!!
            numberFormat.maximumFractionDigits = 2
            numberFormat.currency = Currency.getInstance(currencyCode)
            return numberFormat.format(value)

        } catch (e: IllegalArgumentException) {
            return ""
        }

    }

    /**
     * Uses the same formatting as getPriceBeforeDiscountFormatted, applied to the discounted
     * price.
     */
    fun getPriceAfterDiscountFormatted(): String {
        val numberFormat = NumberFormat.getCurrencyInstance()

        try {
            val value = priceAfterDiscount!!
            numberFormat.maximumFractionDigits = 2
            numberFormat.currency = Currency.getInstance(currencyCode)
            return numberFormat.format(value)

        } catch (e: IllegalArgumentException) {
            return ""
        }

    }

    /**
     * Whole amounts lose their decimals: 50.0 % 1 is 0, so 0 fraction digits prints just 50 with
     * the currency symbol, while 49.5 keeps two digits.
     */
    private fun formatPrice(price: Double): String {
        val numberFormat = NumberFormat.getCurrencyInstance()
        try {
            val value = price
            val hasFractionalPart = value % 1 != 0.0

            // The currency is set before the digit limit because, on the DecimalFormat that
            // getCurrencyInstance usually returns, setCurrency resets the fraction digits to the
            // currency's default.
            numberFormat.currency = Currency.getInstance(currencyCode)
            numberFormat.maximumFractionDigits = if (hasFractionalPart) 2 else 0

            return numberFormat.format(value)
        } catch (e: IllegalArgumentException) {
            return ""
        }

    }

    /**
     * A zero discount gives "". Otherwise the fraction is scaled to a whole percent: 0.125 becomes
     * 12.5, Math.round gives 13, and "13" is inserted into x_percents.
     */
    fun getDiscountPercentageFormatted(context: Context): String {
        if (discountPercentage == 0.0) {
            return ""
        }
        val numberFormat = NumberFormat.getNumberInstance()
        numberFormat.maximumFractionDigits = 2

        val value = discountPercentage!!

        return context.getString(R.string.x_percents, numberFormat.format(Math.round(value * 100).toInt()))
    }

    /**
     * Gives the saving in currency units, for example 60 − 50 = 10.
     */
    val discount: Double
        get() = priceBeforeDiscount!! - priceAfterDiscount!!

    val discountFormatted: String
        get() {
            val numberFormat = NumberFormat.getCurrencyInstance()
            try {
                val value = discount
                val hasFractionalPart = value % 1 != 0.0
                numberFormat.maximumFractionDigits = if (hasFractionalPart) 2 else 0

                numberFormat.currency = Currency.getInstance(currencyCode)
                return numberFormat.format(value)
            } catch (e: IllegalArgumentException) {
                return ""
            }

        }

    /**
     * Formats the date as day, full month name and four-digit year in the device locale; a missing
     * date gives "".
     */
    fun getExpirationDateFormatted(): String {
        if (expirationDate == null) {
            return ""
        }
        val simpleDateFormat = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
        return simpleDateFormat.format(expirationDate!!)
    }

    /**
     * Finds the WashingProgram whose bestDeal link has this deal's identifier. findFirst returns
     * null when there is no match.
     */
    fun getWashingProgram(realm : Realm) = realm.where(WashingProgram::class.java).equalTo(WashingProgram.Fields.bestDeal + ".identifier", identifier).findFirst()

    /**
     * Runs the same lookup for CreditsPack, using a literal field path.
     */
    fun getCreditsPack(realm: Realm) = realm.where(CreditsPack::class.java).equalTo("bestDeal.identifier", identifier).findFirst()
}
