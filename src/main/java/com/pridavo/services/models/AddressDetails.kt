/*
 * Holds one stored address as a Realm object and turns a REST resource into an Entity for it. The
 * nested Mapper reads snake_case values from the resource and writes them under the names in
 * Fields, which equal the property names here, keyed by the resource identifier. Setters are
 * private, so outside code can only read the properties.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class AddressDetails : RealmObject() {
    @PrimaryKey
    var identifier: String? = null
        private set
    var address1: String? = null
        private set
    var address2: String? = null
        private set
    var postalCode: String? = null
        private set
    var city: String? = null
        private set

    /**
     * Every property, including the primary key, starts as an empty string rather than null.
     */
    init {
        identifier = ""
        address1 = ""
        address2 = ""
        postalCode = ""
        city = ""
    }

    class Mapper : com.selvara.rest3.Mapper {

        /**
         * Conversion errors from reading field values are not caught here and reach the caller.
         */
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fieldValues = resource.fields()

            return Entity.Builder(AddressDetails::class.java.simpleName)
                    .putKey(AddressDetails.Fields.identifier, resource.identifier())
                    .putField(AddressDetails.Fields.address1, fieldValues.getAsString("address_1"))
                    .putField(AddressDetails.Fields.address2, fieldValues.getAsString("address_2"))
                    .putField(AddressDetails.Fields.postalCode, fieldValues.getAsString("postal_code"))
                    .putField(AddressDetails.Fields.city, fieldValues.getAsString("city"))
                    .build()
        }
    }

    interface Fields {
        companion object {
            val identifier = "identifier"
            val address1 = "address1"
            val address2 = "address2"
            val postalCode = "postalCode"
            val city = "city"
        }
    }
}
