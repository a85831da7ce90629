/*
 * Keeps a user's billing details as a Realm object keyed by a string identifier: name, street
 * address, postal code, locality, VAT number and extra free text. It also turns a REST resource
 * into an entity that describes them. Public getters read through the realmGet accessors, which
 * the realmSet accessors and the init block write. The nested Mapper stands apart and builds an
 * Entity from a Resource without touching any instance.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.UserBillingInformationRealmProxyInterface
import io.realm.annotations.PrimaryKey
import io.realm.internal.RealmObjectProxy

open class UserBillingInformation : RealmObject(), UserBillingInformationRealmProxyInterface {

    /**
     * Each constant spells one backing property's name exactly, and the Mapper uses these
     * constants as entity field names, so they have to stay in step with the properties.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val name = "name"
            val streetAddress = "streetAddress"
            val postalCode = "postalCode"
            val locality = "locality"
            val vatNumber = "vatNumber"
            val additionalInformation = "additionalInformation"
        }
    }

    @PrimaryKey
    private var identifier: String = ""

    private var name: String = ""

    private var streetAddress: String = ""

    private var postalCode: String = ""

    private var locality: String = ""

    private var vatNumber: String = ""

    private var additionalInformation: String = ""

    /**
     * Getters call the realmGet accessors rather than reading fields, so a Realm proxy subclass
     * that overrides those accessors serves stored values; on a plain instance they just return
     * the field.
     */
    fun getIdentifier(): String = `realmGet$identifier`()

    fun getName(): String? = `realmGet$name`()

    fun getStreetAddress(): String? = `realmGet$streetAddress`()

    fun getPostalCode(): String? = `realmGet$postalCode`()

    fun getLocality(): String? = `realmGet$locality`()

    fun getVatNumber(): String? = `realmGet$vatNumber`()

    fun getAdditionalInformation(): String? = `realmGet$additionalInformation`()

    override fun `realmGet$identifier`(): String = identifier

    override fun `realmGet$name`(): String = name

    override fun `realmGet$streetAddress`(): String = streetAddress

    override fun `realmGet$postalCode`(): String = postalCode

    override fun `realmGet$locality`(): String = locality

    override fun `realmGet$vatNumber`(): String = vatNumber

    override fun `realmGet$additionalInformation`(): String = additionalInformation

    override fun `realmSet$identifier`(value: String) {
        identifier = value
    }

    override fun `realmSet$name`(value: String) {
        name = value
    }

    override fun `realmSet$streetAddress`(value: String) {
        streetAddress = value
    }

    override fun `realmSet$postalCode`(value: String) {
        postalCode = value
    }

    override fun `realmSet$locality`(value: String) {
        locality = value
    }

    override fun `realmSet$vatNumber`(value: String) {
        vatNumber = value
    }

    override fun `realmSet$additionalInformation`(value: String) {
        additionalInformation = value
    }

    class Mapper : com.selvara.rest3.Mapper {
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            // Snake_case resource fields such as street_address and vat_number are stored under
            // the matching camelCase constants, and a value that cannot be converted can end the
            // mapping with ConversionError.
            val values = resource.fields()

            val builder = Entity.Builder(UserBillingInformation::class.java.simpleName)
                .putKey(Fields.identifier, resource.identifier())
                .putField(Fields.name, values.getAsString("name"))
                .putField(Fields.streetAddress, values.getAsString("street_address"))
                .putField(Fields.postalCode, values.getAsString("postal_code"))
                .putField(Fields.locality, values.getAsString("locality"))
                .putField(Fields.vatNumber, values.getAsString("vat_number"))
                .putField(Fields.additionalInformation, values.getAsString("additional_information"))

            return builder.build()
        }
    }

    init {
        // A managed proxy picks up its realm context before the defaults are set.
        if (this is RealmObjectProxy) this.`realm$injectObjectContext`()
        // Defaults go through the accessors so that a proxy receives them too; on a plain instance
        // this repeats the field initializers, which have already run because they sit above this
        // block.
        `realmSet$identifier`("")
        `realmSet$name`("")
        `realmSet$streetAddress`("")
        `realmSet$postalCode`("")
        `realmSet$locality`("")
        `realmSet$vatNumber`("")
        `realmSet$additionalInformation`("")
    }
}
