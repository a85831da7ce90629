/*
 * Stores a promotional campaign's title and HTML description as a Realm object, built from a REST
 * resource by its Mapper. PromoCode holds only a Long promotionalCampaignIdentifier, not a
 * relation to this type.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class PromotionalCampaign : RealmObject() {

    /**
     * -1 is only the default before the Mapper supplies the resource identifier.
     */
    @PrimaryKey var identifier: Long = -1L
        private set
    var title: String? = null
        private set
    var descriptionHtml: String? = null
        private set

    class Mapper : com.selvara.rest3.Mapper {
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fields = resource.fields()

            // The field description_html is stored as descriptionHtml.
            val entityBuilder = Entity.Builder(PromotionalCampaign::class.java.simpleName)
                    .putKey("identifier", resource.identifier())
                    .putField("title", fields.getAsString("title"))
                    .putField("descriptionHtml", fields.getAsString("description_html"))

            return entityBuilder.build()
        }
    }
}
