/*
 * Defines the Realm-persisted model of a washing program and converts a REST resource into an
 * entity whose field names come from the Fields constants, which equal the property names. The
 * nested Mapper reads the resource's snake_case attributes, maps each best deal through the shared
 * factory as a related entity, and joins the vehicle sizes into one comma-separated string. The
 * model's getters then read the stored values: one turns the washing type slug into an enum, and
 * the other renders price in currencyCode with at most two fraction digits.
 */
package com.pridavo.services.models

import android.text.TextUtils
import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.text.NumberFormat
import java.util.Currency

open class WashingProgram : RealmObject() {
    @PrimaryKey
    @JvmField
    var identifier: Long = 0
    var name: String? = null
    var description: String? = null
    var conversion: Int? = null
    var washingType: String? = null
    var price: Double? = null
    var currencyCode: String? = null
    var bestDeal: RealmList<Deal>? = null      //Nullable
    /**
     * Non-null with an empty default, because the Mapper only writes this field when the resource
     * has at least one size.
     */
    var vehicleSizes: String = ""
    var productSku: String? = null
    //End of realm model

    class Mapper : com.selvara.rest3.Mapper {
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val attributes = resource.fields()
            val builder = Entity.Builder().name(WashingProgram::class.java.simpleName)
            builder.putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.name, attributes.getAsString("name"))
                    .putField(Fields.description, attributes.getAsString("description"))
                    .putField(Fields.conversion, attributes.getAsInteger("conversion"))
                    .putField(Fields.washingType, attributes.getAsString("washing_type"))
                    .putField(Fields.price, attributes.getAsDouble("price")!!)
                    .putField(Fields.currencyCode, attributes.getAsString("currency_code"))
                    .putField(Fields.productSku, attributes.getAsString("product_sku"))

            // Each deal resource is mapped by the factory and added to the bestDeal relation,
            // while an absent or empty array clears the relation instead of leaving it untouched.
            val deals = attributes.getAsResourceArray("best_deals")
            if (deals != null && !deals.isEmpty()) {
                for (dealObject in deals) {
                    builder.accumulateRelatedTo(Fields.bestDeal, factory.map(dealObject))
                }
            } else {
                builder.clearRelation(Fields.bestDeal)
            }

            val sizes = attributes.getAsStringArray("vehicle_sizes")
            if (sizes != null && sizes.size > 0) {
                // For example, ["small","large"] is stored as "small,large".
                builder.putField(Fields.vehicleSizes, TextUtils.join(",", sizes))
            }
            return builder.build()
        }
    }

    fun getWashingTypeEnum(): StationWashingTypeEnum {
        // Resolution of a null or unrecognised slug is left to valueFromSlug.
        return StationWashingTypeEnum.valueFromSlug(washingType)
    }

    val priceFormatted: String
        get() {
            val currency: NumberFormat = NumberFormat.getCurrencyInstance()
            var formatted: String = ""
            // Without a currency code there is nothing to format, so callers get an empty string.
            if (currencyCode == null) return formatted
            try {
                currency.currency = Currency.getInstance(currencyCode)
                val _price: Double = price!!
                // Caps output at two decimals, so 9.999 is shown as 10.00 in the default locale's
                // currency style.
                currency.maximumFractionDigits = 2
                currency.currency = Currency.getInstance(currencyCode)
                formatted = currency.format(_price)
            } catch (e: IllegalArgumentException) {
                //Catches only the currency formatting IllegalArgumentExceptions
            }
            return formatted
        }

    /**
     * The Mapper uses these strings as entity field names, so renaming a property means changing
     * its constant too.
     */
    interface Fields {
        companion object {
            val identifier: String = "identifier"
            val name: String = "name"
            val description: String = "description"
            val conversion: String = "conversion"
            val washingType: String = "washingType"
            val price: String = "price"
            val currencyCode: String = "currencyCode"
            val bestDeal: String = "bestDeal"
            val vehicleSizes: String = "vehicleSizes"
            val productSku: String = "productSku"
        }
    }
   init {
        vehicleSizes = ""
   }
}
