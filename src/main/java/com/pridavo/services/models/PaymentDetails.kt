/*
 * Stores the payment fields delivered by the server and formats the prepaid amount for display.
 * The Mapper copies payment_method, prepaid_account_used_incl_vat, payment_card and bill_user from
 * a REST resource as raw strings. getPrepaidAccountUsedInclVatFormatted turns the prepaid amount
 * into a currency string on demand.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

open class PaymentDetails : RealmObject() {
    @PrimaryKey
    var identifier: String? = ""
        private set
    var paymentMethod: String? = null
    var prepaidAccountUsedInclVat: String? = null
    var paymentCard: String? = null
    var billUser: String? = null

    /**
     * Uses the device's default locale for layout but the euro as currency, rounding to at most
     * two decimals; e.g. "12.5" is shown as 12.5 euros in that locale's format.
     */
    fun getPrepaidAccountUsedInclVatFormatted(): String {
        val format: NumberFormat = NumberFormat.getCurrencyInstance()
        try {
            format.currency = Currency.getInstance(Locale.FRANCE)
            format.maximumFractionDigits = 2
            return format.format(prepaidAccountUsedInclVat?.toDouble()
                    ?: return "")
        } catch (e: IllegalArgumentException) {
            return ""
        }
    }

    interface Fields {
        companion object {
            val identifier = "identifier"
            val paymentMethod = "paymentMethod"
            val prepaidAccountUsedInclVat = "prepaidAccountUsedInclVat"
            val paymentCard = "paymentCard"
            val billUser = "billUser"
        }
    }

    class Mapper : com.selvara.rest3.Mapper {
        override fun map(resource: Resource, factory: com.selvara.rest3.MapperFactory): Entity {
            val fields = resource.fields()
            val entityBuilder = Entity.Builder(PaymentDetails::class.java.simpleName)
                    .putKey(AddressDetails.Fields.identifier, resource.identifier())
                    .putField(PaymentDetails.Fields.paymentMethod, fields.getAsString("payment_method"))
                    .putField(PaymentDetails.Fields.prepaidAccountUsedInclVat,  fields.getAsString("prepaid_account_used_incl_vat"))
                    .putField(PaymentDetails.Fields.paymentCard,  fields.getAsString("payment_card"))
                    .putField(PaymentDetails.Fields.billUser, fields.getAsString("bill_user"))

            return entityBuilder.build()
        }
    }
}
