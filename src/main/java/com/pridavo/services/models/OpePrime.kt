/*
 * Describes a stored operation record as a Realm object and turns REST resources into entities for
 * it. Stored fields stay private with getters only, while two flags stay public and writable. The
 * Fields constants give the property names that Mapper uses as entity keys, so the two must stay
 * in step. Mapper reads snake_case attributes from a resource and writes them under those
 * camelCase names.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Realm model classes have to be open so Realm can subclass them.
 */
open class OpePrime : RealmObject() {

    /**
     * Realm treats identifier as the primary key, so records that share an identifier map to a
     * single stored object.
     */
    @PrimaryKey
    private var identifier: String = ""
    private var operationName: String = ""
    private var operationTitle: String = ""
    private var operationDescription: String = ""
    private var orderDatetime: Date? = null
    private var user: String = ""
    private var state: String = ""
    private var redeemUrl: String = ""
    private var popupContent: String = ""
    /**
     * Mapper writes no value for markedAsRead or isDisplay, so these two flags start from their
     * defaults here rather than from the resource.
     */
    var markedAsRead: Boolean = false
    var isDisplay: Boolean = true

    fun getIdentifier(): String {
        return identifier
    }

    fun getOperationName(): String {
        return operationName
    }

    fun getOperationTitle(): String {
        return operationTitle
    }

    fun getOperationDescription(): String {
        return operationDescription
    }

    fun getOrderDatetime(): Date? {
        return orderDatetime
    }

    fun getUser(): String {
        return user
    }

    fun getState(): String {
        return state
    }

    fun getRedeemUrl(): String {
        return redeemUrl
    }

    fun getPopupContent(): String {
        return popupContent
    }

    /**
     * Each constant matches a property name above. Renaming a property without renaming its
     * constant would make Mapper write to a name the model lacks.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val operationName = "operationName"
            val operationTitle = "operationTitle"
            val operationDescription = "operationDescription"
            val orderDatetime = "orderDatetime"
            val user = "user"
            val state = "state"
            val redeemUrl = "redeemUrl"
            val popupContent = "popupContent"
            val markedAsRead = "markedAsRead"
        }
    }

    class Mapper : com.selvara.rest3.Mapper{
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fields = resource.fields()
            // The entity is named after the class's simple name, "OpePrime", and keyed by the
            // resource identifier. order_datetime is read as a string even though orderDatetime
            // holds a Date.
            return Entity.Builder()
                    .name(OpePrime::class.java.simpleName)
                    .putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.operationName, fields.getAsString("operation_name"))
                    .putField(Fields.operationTitle, fields.getAsString("operation_title"))
                    .putField(Fields.operationDescription, fields.getAsString("operation_description"))
                    .putField(Fields.orderDatetime, fields.getAsString("order_datetime"))
                    .putField(Fields.user, fields.getAsString("user"))
                    .putField(Fields.state, fields.getAsString("state"))
                    .putField(Fields.redeemUrl, fields.getAsString("redeem_url"))
                    .putField(Fields.popupContent, fields.getAsString("popup_content"))
                    .build()
        }

    }
}
