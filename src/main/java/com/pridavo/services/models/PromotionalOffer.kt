/*
 * Stores a promotional offer, with its validity window and product SKUs, as a Realm object. The
 * Mapper fills it from a REST resource: it reads the two validity bounds as days and flattens the
 * required SKU array into one comma-separated string. validityFormat renders the end of the window
 * as text.
 */
package com.pridavo.services.models

import android.text.TextUtils
import com.selvara.rest3.Entity
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class PromotionalOffer : RealmObject() {

    @PrimaryKey var identifier: String? = ""
        private set
    var title: String? = ""
        private set
    var description: String? = ""
        private set
    var validityFrom: Date? = null
        private set
    var validityTo: Date? = null
        private set
    var discountedProductSku: String? = ""
        private set
    /**
     * Comma-separated SKUs; an empty string means no required products.
     */
    var requiredProductsSku: String? = ""
        private set
    /**
     * Kept as the raw update_time string, not parsed into a date.
     */
    var updateTime: String? = null
        private set

    /**
     * Precondition: validityTo must be set, since the !! throws NullPointerException when it is
     * null. Output is a two-digit day and month and a four-digit year, separated by slashes. A new
     * formatter is built on every call using the default locale.
     */
    fun validityFormat() : String {
        val dateFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        return dateFormat.format(validityTo!!)
    }

    /**
     * These are const val, unlike PromotionFeatured.Fields, so they are compile-time constants.
     */
    interface Fields {
        companion object {
            const val identifier = "identifier"
            const val title = "title"
            const val description = "description"
            const val validityFrom = "validityFrom"
            const val validityTo = "validityTo"
            const val discountedProductSku = "discountedProductSku"
            const val requiredProductsSku = "requiredProductsSku"
            const val updateTime = "updateTime"
        }
    }

    class Mapper : com.selvara.rest3.Mapper {
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fields = resource.fields()

            val requiredProductsSkuList = fields.getAsStringArray("required_products_sku")

            // The validity bounds go through the day-specific getter and putter; every other field
            // is passed as a plain string or identifier.
            val entityBuilder = Entity.Builder(PromotionalOffer::class.java.simpleName)
                    .putKey("identifier", resource.identifier())
                    .putField("title", fields.getAsString("title"))
                    .putField("description", fields.getAsString("description"))
                    .putDayField("validityFrom", fields.getAsDay("validity_from"))
                    .putDayField("validityTo", fields.getAsDay("validity_to"))
                    .putField("discountedProductSku", fields.getAsString("discounted_product_sku"))
                    .putField("updateTime", fields.getAsString("update_time"))

            // A null or empty array puts an empty string, so this field is always put, like the
            // other fields.
            if (requiredProductsSkuList != null && requiredProductsSkuList.isNotEmpty()) {
                // TextUtils.join puts commas only between items, so ["A","B"] is stored as "A,B"
                // with no trailing comma.
                entityBuilder.putField("requiredProductsSku", TextUtils.join(",", requiredProductsSkuList))
            } else {
                entityBuilder.putField("requiredProductsSku", "")
            }

            return entityBuilder.build()
        }
    }
}
