/*
 * Stores an account that holds a list of ProductVoucher records and builds it from a REST
 * resource. The Mapper sets only the identifier key and then passes each entry of product_vouchers
 * to the factory. The vouchers themselves are therefore built by whichever mapper the factory uses
 * for them.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * An account that stores product vouchers
 */
open class ProductVoucherAccount : RealmObject() {

    /**
     * These strings must equal the property names so that the Mapper's key and relation reach the
     * right properties.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val productVouchers = "productVouchers"
        }
    }

    class Mapper : com.selvara.rest3.Mapper {

        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val attributes = resource.fields()

            val builder = Entity
                .Builder()
                .name(ProductVoucherAccount::class.java.simpleName)
                .putKey(
                    Fields.identifier,
                    resource.identifier())

            // Handle product vouchers
            // --------------------------------------------------

            val productVouchers = attributes.getAsResourceArray("product_vouchers")

            // With no vouchers, or a missing array, the relation is cleared. Otherwise each nested
            // resource is mapped by the factory and added to productVouchers one by one in array
            // order.
            if (productVouchers.isNullOrEmpty()) {
                builder.clearRelation(Fields.productVouchers)
            } else {
                productVouchers.forEach {
                    builder.accumulateRelatedTo(
                        Fields.productVouchers,
                        factory.map(it))
                }
            }

            return builder.build()
        }
    }

    // -----------------------------------------------------------------------------
    // Properties
    // -----------------------------------------------------------------------------

    @Suppress("JoinDeclarationAndAssignment")
    @PrimaryKey
    var identifier: String = ""
        private set
    var productVouchers: RealmList<ProductVoucher>? = null
}
