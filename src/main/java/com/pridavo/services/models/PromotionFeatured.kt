/*
 * Stores a featured promotion as a Realm object, optionally linked to a PromoCode. The Mapper uses
 * the Fields constants as entity field keys and reads the values from the resource's snake_case
 * keys. A present promocode resource is mapped through the factory and linked, and an absent one
 * clears the link.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class PromotionFeatured : RealmObject() {

    @PrimaryKey var identifier = ""
    var title = ""
    var description = ""
    var image: String? = null
    var redeemed = false
    var eligible = false
    var slug = ""
    var promocode: PromoCode?= null
    /**
     * The Mapper never puts this field, so it stays false unless set elsewhere.
     */
    var markedAsRead = false
    var creationDate: Date? = null

    /**
     * The constants equal the property names above, so renaming a property means changing its
     * constant too.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val title = "title"
            val description = "description"
            val image = "image"
            val redeemed = "redeemed"
            val eligible = "eligible"
            val slug = "slug"
            val promocode = "promocode"
            val markedAsRead = "markedAsRead"
            val creationDate = "creationDate"
        }
    }

    class Mapper : com.selvara.rest3.Mapper {
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fields = resource.fields()

            // Most keys have the same name as their fields. The exception is creationDate, which
            // is read from creation_time.
            val entityBuilder = Entity.Builder(PromotionFeatured::class.java.simpleName)
                    .putKey(PromotionFeatured.Fields.identifier, resource.identifier())
                    .putField(PromotionFeatured.Fields.title, fields.getAsString("title"))
                    .putField(PromotionFeatured.Fields.description, fields.getAsString("description"))
                    .putField(PromotionFeatured.Fields.image, fields.getAsString("image"))
                    .putField(PromotionFeatured.Fields.redeemed, fields.getAsString("redeemed"))
                    .putField(PromotionFeatured.Fields.eligible, fields.getAsString("eligible"))
                    .putField(PromotionFeatured.Fields.slug, fields.getAsString("slug"))
                    .putField(PromotionFeatured.Fields.creationDate, fields.getAsString("creation_time"))

            val promocodeResource = fields.getAsResource("promocode")
            // A missing promocode clears the relation rather than leaving it unset.
            if (promocodeResource != null) {
                entityBuilder.relatedTo(PromotionFeatured.Fields.promocode, factory.map(promocodeResource))
            } else {
                entityBuilder.clearRelation(PromotionFeatured.Fields.promocode)
            }

            return entityBuilder.build()
        }
    }
}
