/*
 * Models a shopping cart stored with Realm, and converts the server's representation of it into an
 * entity. The lookup methods run Realm queries over cartItemSet, filtering on relatedItemType,
 * reference, priceIncludingVAT and productVoucherPk. The computed properties turn the stored
 * nullable prices, dates and flags into display strings or booleans, falling back to "-", "" or
 * false. State converts in both directions between the stored rawState string and an enum. Mapper
 * reads a REST Resource and fills an Entity, using the property-name strings in Fields as keys.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale

/**
 * Declared open, as Realm model classes must be in Kotlin.
 */
open class Cart : RealmObject()
{
    /**
     * Primary key of the Realm table; the private setter keeps code outside this class from
     * changing it.
     */
    @PrimaryKey
    var identifier: String = ""
        private set

    /**
     * Holds the server's lowercase state string, and state is derived from it on every read.
     */
    var rawState: String? = ""
        private set

    /**
     * Throws IllegalStateException when rawState is null or not one of the five mapped strings;
     * for example, "checking_out" gives CHECKING_OUT.
     */
    val state: State get() {
        return State.with(this.rawState)
    }

    var subtitle: String? = ""
    var details: String? = ""
    var currencyCode: String? = ""
    var title: String? = ""
    /**
     * A null price or discount makes the matching formatted property return "-".
     */
    var promocodeDiscountInclVAT: Double? = null
    var prepaidDiscountInclVAT: Double? = null
    var priceAfterDiscountIncludingVAT: Double? = null
    var priceBeforeDiscountIncludingVAT: Double? = null
    var expirationDate: Date? = null
    var consumed: Boolean? = false
    var promocode: PromoCode? = null
    var prepaidAccount: PrepaidAccount? = null
    var cartItemSet: RealmList<CartItem>? = null
    var policySet: RealmList<Policy>? = null
    var isFirstCreditsPackPurchase: Boolean? = null

    /**
     * Returns the first washing_program item whose reference matches and whose price is above 0.0.
     * The identifier is compared in its string form, so an identifier of 42 matches reference
     * "42". It returns null when the program is null or the item set is null or empty.
     */
    fun getNonOfferedCartItemFor(program: WashingProgram?): CartItem? {
        val it = this.cartItemSet
        if (null == program || null == it || 0 == it.size) {
            return null
        }
        return it.where().equalTo("relatedItemType", "washing_program")
                .greaterThan("priceIncludingVAT", 0.0)
                .equalTo("reference", "${program.identifier}").findFirst()
    }

    /**
     * Returns a free item (price exactly 0.0) for the program that carries a productVoucherPk.
     * Together with the paid lookup above and the no-voucher lookup below, this splits a program's
     * items by price and voucher.
     */
    fun getOfferedVoucherCartItemFor(program: WashingProgram?): CartItem? {
        val it = this.cartItemSet
        if (null == program || null == it || 0 == it.size) {
            return null
        }
        return it.where().equalTo("relatedItemType", "washing_program")
                .equalTo("priceIncludingVAT", 0.0)
                .equalTo("reference", "${program.identifier}")
                .isNotNull("productVoucherPk")
                .findFirst()
    }

    /**
     * Same filter as the voucher lookup, but only matches free items whose productVoucherPk is
     * null.
     */
    fun getOfferedNoVoucherCartItemFor(program: WashingProgram?): CartItem? {
        val it = this.cartItemSet
        if (null == program || null == it || 0 == it.size) {
            return null
        }
        return it.where().equalTo("relatedItemType", "washing_program")
                .equalTo("priceIncludingVAT", 0.0)
                .equalTo("reference", "${program.identifier}")
                .isNull("productVoucherPk")
                .findFirst()
    }

    /**
     * Matches on type and reference only, whatever the price or voucher, and returns the first
     * hit.
     */
    fun getCartItemFor(program: WashingProgram?): CartItem? {
        val it = this.cartItemSet
        if (null == program || null == it || 0 == it.size) {
            return null
        }
        return it.where().equalTo("relatedItemType", "washing_program")
                .equalTo("reference", "${program.identifier}").findFirst()
    }

    /**
     * Returns every matching item. On the early-exit path it gives null rather than an empty list,
     * so callers must handle both.
     */
    fun getAllCartItemFor(program: WashingProgram?): List<CartItem>? {
        val it = this.cartItemSet
        if (null == program || null == it || 0 == it.size) {
            return null
        }
        return it.where().equalTo("relatedItemType", "washing_program")
                .equalTo("reference", "${program.identifier}").findAll()
    }

    /**
     * Matches a washing_program item by productVoucherPk alone; the reference is not checked here.
     */
    fun getCartItemFor(voucher: ProductVoucher?): CartItem? {
        val it = this.cartItemSet
        if (null == voucher || null == it || 0 == it.size) {
            return null
        }
        return it.where().equalTo("relatedItemType", "washing_program")
                .equalTo("productVoucherPk", voucher.identifier).findFirst()
    }

    /**
     * Credits packs use the credits_pack type, and pack.identifier is compared directly with
     * reference, without the string template.
     */
    fun getCartItemFor(pack: CreditsPack?): CartItem? {
        val it = this.cartItemSet
        if (null == pack || null == it || 0 == it.size) {
            return null
        }
        return it.where().equalTo("relatedItemType", "credits_pack")
                .equalTo("reference", pack.identifier).findFirst()
    }

    /**
     * Sums the quantity field over all items, so an empty set gives 0. A null set throws
     * AssertionError instead of returning a value.
     */
    val quantity: Int
        get() {
            if (null == this.cartItemSet) {
                throw AssertionError("should not be here")
            }
            // sum returns a Number, and toInt drops any fraction.
            return this.cartItemSet!!.where().sum("quantity").toInt()
        }

    /**
     * Counts only free units: for items priced 3.0 ×2 and 0.0 ×1, quantity is 3 and
     * quantityOffered is 1.
     */
    val quantityOffered: Int
        get() {
            if (null == this.cartItemSet) {
                throw AssertionError("should not be here")
            }
            return this.cartItemSet!!.where()
                    .equalTo("priceIncludingVAT", 0.0).sum("quantity").toInt()
        }

    /**
     * The currency is always the one for Locale.FRANCE, whatever currencyCode holds, while the
     * digit and symbol layout follow the default locale. A null discount leaves "-".
     */
    val formattedPromoCodeDiscountInclVAT: String
        get() {
            var discount = "-"
            val currencyFr = NumberFormat.getCurrencyInstance()

            try {
                // An IllegalArgumentException from here or below is swallowed, and the value stays
                // "-".
                currencyFr.currency = Currency.getInstance(Locale.FRANCE)
                val promocodeDiscountInclVAT = this.promocodeDiscountInclVAT
                if (promocodeDiscountInclVAT != null) {
                    val promoCodeDiscountInclVAT = promocodeDiscountInclVAT.toDouble()
                    currencyFr.maximumFractionDigits = 2
                    // Prefixes "- " to the formatted amount; for example, 3.5 with two fraction
                    // digits reads as a negative 3.50 in that currency.
                    discount = "- " + currencyFr.format(promoCodeDiscountInclVAT)
                }
            } catch (e: IllegalArgumentException) {
            }

            return discount
        }

    /**
     * Follows the same rules as the promo code discount: the France currency, "- " prefix, and "-"
     * when the value is null or on failure.
     */
    val formattedPrepaidDiscountInclVAT: String
        get() {
            var discount = "-"
            val currencyFr = NumberFormat.getCurrencyInstance()

            try {
                currencyFr.currency = Currency.getInstance(Locale.FRANCE)
                val prepaidDiscountInclVAT = this.prepaidDiscountInclVAT
                if (prepaidDiscountInclVAT != null) {
                    val prepaidDiscount = prepaidDiscountInclVAT.toDouble()
                    currencyFr.maximumFractionDigits = 2
                    discount = "- " + currencyFr.format(prepaidDiscount)
                }
            } catch (e: IllegalArgumentException) {
            }

            return discount
        }

    /**
     * Unlike the discounts, this uses the cart's own currencyCode. A null code, a null price or a
     * code rejected by Currency.getInstance all give "-".
     */
    val formattedPriceAfterDiscount: String
        get() {
            val currencyFr = NumberFormat.getCurrencyInstance()
            if (this.currencyCode == null) return "-"

            try {
                currencyFr.currency = Currency.getInstance(this.currencyCode)
                val priceAfterDiscountIncludingVAT = this.priceAfterDiscountIncludingVAT
                if (priceAfterDiscountIncludingVAT != null) {
                    val price = priceAfterDiscountIncludingVAT.toDouble()
                    currencyFr.maximumFractionDigits = 2
                    return currencyFr.format(price)!!
                }
            } catch (e: IllegalArgumentException) {
            }

            return "-"
        }

    /**
     * Mirrors formattedPriceAfterDiscount, but reads the price before discounts.
     */
    val formattedPriceBeforeDiscount: String
        get() {
            val currencyFr = NumberFormat.getCurrencyInstance()
            if (this.currencyCode == null) return "-"

            try {
                currencyFr.currency = Currency.getInstance(this.currencyCode)
                val priceBeforeDiscountIncludingVAT = this.priceBeforeDiscountIncludingVAT
                if (priceBeforeDiscountIncludingVAT != null) {
                    val price = priceBeforeDiscountIncludingVAT.toDouble()
                    currencyFr.maximumFractionDigits = 2
                    return currencyFr.format(price)!!
                }
            } catch (e: IllegalArgumentException) {
            }

            return "-"
        }

    /**
     * Returns an empty string when no expiration date is set.
     */
    val expirationDateFormatted: String
        get() {
            val expirationDate = this.expirationDate
            if (expirationDate != null) {
                // The day is unpadded and the month name is written out in the default locale's
                // language, so day 5 prints as "5" followed by the full month name and the
                // four-digit year.
                val dateFormat: DateFormat = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
                return dateFormat.format(expirationDate)
            }
            return ""
        }

    val isConsumed: Boolean
        get() {
            // A null consumed flag counts as not consumed.
            return this.consumed ?: false
        }

    fun hasCreditPackItems(): Boolean {
        // True only when the set exists, has items and at least one item reports isCreditsPack.
        return this.cartItemSet != null && !cartItemSet!!.isEmpty() && cartItemSet!!.any { ct -> ct.isCreditsPack }
    }

    val needPayment: Boolean
        get() {
            // A null price counts as 0, so no payment is needed. For example, 12.5 gives true and
            // 0.0 gives false.
            val f = this.priceAfterDiscountIncludingVAT?.toFloat()?:0f
            return f > 0.0f
        }

    /**
     * Property names as plain strings, used by Mapper as Entity keys. They must stay equal to the
     * Realm property names above.
     */
    interface Fields {

        companion object {
            val identifier: String = "identifier"
            /**
             * Points at rawState, the stored column, not the computed state property.
             */
            val state: String = "rawState"
            val subtitle: String = "subtitle"
            val title: String = "title"
            val details: String = "details"
            val currencyCode: String = "currencyCode"
            val promocodeDiscountInclVAT: String = "promocodeDiscountInclVAT"
            val prepaidDiscountInclVAT: String = "prepaidDiscountInclVAT"
            val priceAfterDiscountIncludingVAT: String = "priceAfterDiscountIncludingVAT"
            val priceBeforeDiscountIncludingVAT: String = "priceBeforeDiscountIncludingVAT"
            val expirationDate: String = "expirationDate"
            val promocode: String = "promocode"
            val prepaidAccount: String = "prepaidAccount"
            val policySet: String = "policySet"
            val cartItemSet: String = "cartItemSet"
            val isFirstCreditsPackPurchase: String = "isFirstCreditsPackPurchase"
        }
    }

    enum class State {
        EMPTY,
        ACTIVE,
        CHECKING_OUT,
        CHECKED_OUT,
        EXPIRED;

        companion object {

            /**
             * Maps the server's exact lowercase strings to enum values; the lookup is
             * case-sensitive, so "Active" does not match.
             */
            val mapping = mapOf(
                    "empty" to EMPTY,
                    "active" to ACTIVE,
                    "checking_out" to CHECKING_OUT,
                    "checked_out" to CHECKED_OUT,
                    "expired" to EXPIRED
            )

            /**
             * Inverts mapping so each enum value leads back to its server string.
             */
            val reverseMapping = mapping.map { entry ->
                entry.value to entry.key
            }.toMap()

            /**
             * Every constant has an entry, so the throw is reached only if a constant is added
             * without a mapping.
             */
            fun with(mode: State): String {
                when (reverseMapping[mode]) {
                    null -> throw IllegalStateException("Should not be here")
                    else -> {
                        return reverseMapping[mode]!!
                    }
                }
            }

            /**
             * Null, empty or unknown strings throw IllegalStateException rather than defaulting to
             * a state.
             */
            fun with(s: String?): State {
                when (mapping[s]) {
                    null -> throw IllegalStateException("Should not be here")
                    else -> {
                        return mapping[s]!!
                    }
                }
            }
        }
    }

    /**
     * Builds an Entity named after Cart's simple class name from a REST Resource. Related
     * resources are delegated to the factory.
     */
    class Mapper : com.selvara.rest3.Mapper {

        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fields = resource.fields()
            // Some server names differ from the property names: description fills details,
            // price_discount_incl_vat fills the after-discount price, and sum_price_incl_vat fills
            // the before-discount price. The four amounts use getAsRequiredDouble, which can throw
            // the declared ConversionError, while expiration_date and the first-purchase flag are
            // passed as strings.
            val builder = Entity.Builder(Cart::class.java.simpleName)
                    .putKey(Cart.Fields.identifier, resource.identifier())
                    .putField(Cart.Fields.state, fields.getAsString("state"))
                    .putField(Cart.Fields.subtitle, fields.getAsString("subtitle"))
                    .putField(Cart.Fields.title, fields.getAsString("title"))
                    .putField(Cart.Fields.details, fields.getAsString("description"))
                    .putField(Cart.Fields.currencyCode, fields.getAsString("currency_code"))
                    .putField(Cart.Fields.promocodeDiscountInclVAT, fields.getAsRequiredDouble("promocode_discount_incl_vat"))
                    .putField(Cart.Fields.prepaidDiscountInclVAT, fields.getAsRequiredDouble("prepaid_discount_incl_vat"))
                    .putField(Cart.Fields.priceAfterDiscountIncludingVAT, fields.getAsRequiredDouble("price_discount_incl_vat"))
                    .putField(Cart.Fields.priceBeforeDiscountIncludingVAT, fields.getAsRequiredDouble("sum_price_incl_vat"))
                    .putField(Cart.Fields.expirationDate, fields.getAsString("expiration_date"))
                    .putField(Cart.Fields.isFirstCreditsPackPurchase, fields.getAsString("is_first_credits_pack_purchase"))
            // A missing array is turned into an empty one, so both cases clear the relation
            // instead of accumulating nothing.
            val policySet = fields.getAsResourceArray("policy_set") ?: emptyList()
            if (policySet.isEmpty()) {
                builder.clearRelation(Cart.Fields.policySet)
            } else {
                // Each policy is mapped by the factory and appended in array order.
                for (policySetRelation in policySet) {
                    builder.accumulateRelatedTo(Cart.Fields.policySet, factory.map(policySetRelation))
                }
            }

            // Cart items follow the same clear-or-accumulate rule as policies.
            val cartItemSet = fields.getAsResourceArray("cartitem_set") ?: emptyList()
            if (cartItemSet.isEmpty()) {
                builder.clearRelation(Cart.Fields.cartItemSet)
            } else {
                for (cartItemSetRelation in cartItemSet) {
                    builder.accumulateRelatedTo(Cart.Fields.cartItemSet, factory.map(cartItemSetRelation))
                }
            }

            // Single relations are set with relatedTo rather than accumulated, and cleared when
            // absent.
            val promoCode = fields.getAsResource("promocode")
            if (promoCode == null) {
                builder.clearRelation(Cart.Fields.promocode)
            } else {
                builder.relatedTo(Cart.Fields.promocode, factory.map(promoCode))
            }

            val prepaidAccount = fields.getAsResource("prepaid_account")
            if (prepaidAccount == null) {
                builder.clearRelation(Cart.Fields.prepaidAccount)
            } else {
                builder.relatedTo(Cart.Fields.prepaidAccount, factory.map(prepaidAccount))
            }
            // The entity is built only after every field and relation has been applied.
            return builder.build()
        }
    }
}
