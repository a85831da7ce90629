/*
 * Stores a product voucher's SKU, name and state as a Realm record and fills it from a REST
 * resource through Mapper. It reaches its WashingProgram by matching the SKU at query time instead
 * of through a stored relation.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A product voucher
 */
open class ProductVoucher :  RealmObject() {

    // -----------------------------------------------------------------------------
    // Public Methods
    // -----------------------------------------------------------------------------

    fun getWashingProgram(realm: Realm): WashingProgram? {
        // Queries the given Realm for the first WashingProgram whose product SKU field equals this
        // voucher's productSku, and returns null when none matches.
        return realm
                .where(WashingProgram::class.java)
                .equalTo(WashingProgram.Fields.productSku.toString(), productSku)
                .findFirst()
    }

    /**
     * These names match the properties, so the Mapper's key and fields land on them.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val productSku = "productSku"
            val productName = "productName"
            val state = "state"
        }
    }

    class Mapper : com.selvara.rest3.Mapper {

        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val attributes = resource.fields()

            // Builds a flat entity keyed by the resource identifier, copying product_sku,
            // product_name and state as strings, with no nested relations.
            return Entity
                .Builder()
                .name(ProductVoucher::class.java.simpleName)
                .putKey(
                    Fields.identifier,
                    resource.identifier())
                .putField(
                    Fields.productSku,
                    attributes.getAsString("product_sku"))
                .putField(
                    Fields.productName,
                    attributes.getAsString("product_name"))
                .putField(
                    Fields.state,
                    attributes.getAsString("state"))
                .build()
        }
    }

    // -----------------------------------------------------------------------------
    // Properties
    // -----------------------------------------------------------------------------

    @Suppress("JoinDeclarationAndAssignment")
    @PrimaryKey
    var identifier: String = ""
        private set
    /**
     * These fields are nullable and publicly settable, unlike identifier, whose setter is private.
     */
    var productSku: String? = null
    var productName: String? = null
    var state: String? = null
}
