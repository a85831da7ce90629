/*
 * Stores an FAQ category in Realm and builds it from a REST resource. The Mapper reads the
 * resource's snake_case fields and emits an Entity whose field names, taken from Fields, must
 * match the Kotlin property names so each value reaches the right column.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * This class represents the categories for a faq
 * we use slug_icon to get the correct drawable icon
 */
open class Category : RealmObject() {

    @PrimaryKey
    var identifier: String = ""
        private set

    var title: String = ""
        private set

    var slugIcon: String? = null
        private set

    var featured: Boolean = false
        private set

    var order: Int = 0
        private set

    interface Fields {
        companion object {
            val identifier = "identifier"
            val title = "title"
            val slugIcon = "slugIcon"
            val featured = "featured"
            val order = "order"
        }
    }

    class Mapper : com.selvara.rest3.Mapper {
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fields = resource.fields()
            // featured falls back to false when absent, while title, slug_icon and order are read
            // without defaults. The key comes from the resource's identifier, not from its fields.
            return Entity.Builder(Category::class.java.simpleName)
                    .putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.title, fields.getAsString("title"))
                    .putField(Fields.slugIcon, fields.getAsString("slug_icon"))
                    .putField(Fields.featured, fields.getAsBoolean("featured", false))
                    .putField(Fields.order, fields.getAsInteger("order"))
                    .build()
        }
    }
}
