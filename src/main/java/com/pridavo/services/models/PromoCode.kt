/*
 * Stores a promo code as a Realm object and builds it from a REST resource. The nested Mapper
 * reads snake_case keys from the resource fields and writes them under the Kotlin property names,
 * mapping a nested sub promo code through the factory. Each read of codeType turns the stored raw
 * type string into the Type enum. getWashingProgram uses the code's own product SKU, or else the
 * sub promo code's SKU, to find a washing program in the given Realm.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class PromoCode : RealmObject() {

    /**
     * Primary key, filled by the Mapper from the resource identifier rather than from a field.
     */
    @PrimaryKey var identifier: String? = ""
        private set
    var description: String? = null
        private set
    var expirationDate: Date? = null
        private set
    var promotionalCampaignIdentifier: Long? = null
        private set
    var code: String? = null
        private set

    /**
     * Kept as the raw server string, so values that Type does not know still persist; read it
     * through codeType.
     */
    var rawCodeType: String? = null

    /**
     * Nested promo code; getWashingProgram looks at this one level only.
     */
    var subPromocode: PromoCode? = null

    var productSku: String? = null
    var productName: String? = null

    /**
     * Recomputed on every access: "offered_washing" gives OFFERED_WASHING, while null or "foo"
     * gives OTHER.
     */
    val codeType: Type
        get() = Type.with(rawCodeType)

    fun getWashingProgram(realm: Realm): WashingProgram? {
        var washingProgram: WashingProgram? = realm.where(WashingProgram::class.java)
                .equalTo(WashingProgram.Fields.productSku, productSku)
                .findFirst()
        // The sub promo code's SKU is tried only when no program matches this code's own SKU;
        // deeper nesting is never searched.
        if (washingProgram == null) {
            val subPromocode = this.subPromocode
            if (subPromocode != null) {
                washingProgram = realm.where(WashingProgram::class.java)
                        .equalTo(WashingProgram.Fields.productSku, subPromocode.productSku)
                        .findFirst()
            }
        }

        return washingProgram
    }

    class Mapper : com.selvara.rest3.Mapper {
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fields = resource.fields()

            val entityBuilder = Entity.Builder(PromoCode::class.java.simpleName)
                    .putKey("identifier", resource.identifier())
                    .putField("code", fields.getAsString("code"))
                    .putField("description", fields.getAsString("description"))
                    .putField("expirationDate", fields.getAsString("expiration_date"))
                    .putField("rawCodeType", fields.getAsString("code_type"))
                    .putField("productName", fields.getAsString("product_name"))
                    .putField("productSku", fields.getAsString("product_sku"))
                    .putField("promotionalCampaignIdentifier", fields.getAsLong("promotional_campaign"))

            val subPromocode = fields.getAsResource("sub_promocode")
            // When sub_promocode is absent, the relation is explicitly cleared instead of being
            // left untouched.
            if (subPromocode == null)
                entityBuilder.clearRelation("subPromocode")
            else
                entityBuilder.relatedTo("subPromocode", factory.map(subPromocode))

            return entityBuilder.build()
        }
    }

    enum class Type {
        GLOBAL,
        RULED,
        REFERRAL,
        ONCE,
        USER_VALIDITY,
        OFFERED_CREDITS_PACK,
        PACK_DEPRECATED,
        OFFERED_WASHING,
        OTHER,
        OFFERED_VOUCHER,
        FIRST_CREDITS_PACK_PURCHASE;

        companion object {
            /**
             * Lookup is an exact, case-sensitive key match, so "GLOBAL" is not found and becomes
             * OTHER.
             */
            private val mapping = mapOf(
                    "global" to GLOBAL,
                    "once" to ONCE,
                    "user_validity" to USER_VALIDITY,
                    "offered_credits_pack" to OFFERED_CREDITS_PACK,
                    "ruled" to RULED,
                    "referral" to REFERRAL,
                    "pack_deprecated" to PACK_DEPRECATED,
                    "offered_washing" to OFFERED_WASHING,
                    "offered_voucher" to OFFERED_VOUCHER,
                    "first_credits_pack_purchase" to FIRST_CREDITS_PACK_PURCHASE
            )
            /**
             * OTHER has no entry here, so it converts to "other" through the fallback in
             * with(Type).
             */
            private val reverseMapping = mapOf(
                    ONCE to "once",
                    USER_VALIDITY to "user_validity",
                    OFFERED_CREDITS_PACK to "offered_credits_pack",
                    GLOBAL to "global",
                    RULED to "ruled",
                    REFERRAL to "referral",
                    PACK_DEPRECATED to "pack_deprecated",
                    OFFERED_WASHING to "offered_washing",
                    OFFERED_VOUCHER to "offered_voucher",
                    FIRST_CREDITS_PACK_PURCHASE to "first_credits_pack_purchase"
            )

            fun with(s: String?): Type {
                return mapping.get(s) ?: OTHER
            }

            /**
             * Unrecognised strings do not round-trip: "foo" becomes OTHER, which then gives
             * "other".
             */
            fun with(value: Type): String {
                return reverseMapping.get(value) ?: "other"
            }
        }
    }
}
