/*
 * Stores the status of a remote call as a Realm model that is filled from a REST resource. The
 * nested Mapper copies the identifier, the raw state string, the updated URI and the response
 * status. Getters then derive a State enum from the raw string and the id at the end of the URI,
 * and they throw when the identifier or state is still unset.
 */
package com.pridavo.services.models.rpc

import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RPCRequest : RealmObject() {
    // "-1" marks an identifier that has not been set yet
    @PrimaryKey
    var identifier: String = "-1"
        get() {
            // Reading the identifier while it still holds the sentinel throws
            // IllegalArgumentException, so callers must only read persisted, mapped requests.
            val id = field.takeIf { it != "-1" }
            if (id == null){
                throw IllegalArgumentException("RPCRequest should have an identifier")
            }
            return id
        }
    var stateRaw: String? = null
    var updatedUri: String? = null
    var responseStatus: Int? = null

    val state: RPCRequest.State
        get() {
            val state = stateRaw
            if (state != null) {
                // withRaw falls back to UNKNOWN for unmatched strings, so only a null stateRaw
                // reaches the exception below.
                val value = RPCRequest.State.withRaw(state)
                if (value != null) {
                    return value
                }
            }
            throw IllegalStateException("RPCRequest should have a state")
        }

    val updatedObjectId: String?
        get() {
            val updatedUri = this.updatedUri
            if (updatedUri != null) {
                // "/rpc/items/42" yields "42", while a trailing slash gives an empty string.
                var ids = updatedUri.split("/")
                return ids.lastOrNull()
            }
            return null
        }


    class Mapper : com.selvara.rest3.Mapper {

        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val builder = Entity.Builder(RPCRequest::class.java.simpleName)

            builder.putKey("identifier", resource.identifier())

            val values = resource.fields()
            // The state stays raw here and is only decoded when the state getter is read.
            builder.putField("stateRaw", values.getAsString("state"))
            builder.putField("updatedUri", values.getAsString("updated_uri"))
            builder.putField("responseStatus", values.getAsInteger("response_status"))
            return builder.build()
        }

    }

    enum class State {
        PENDING, DONE, RETRIED, UNKNOWN;

        companion object {
            fun withRaw(raw: String): RPCRequest.State {
                // Matching is case-sensitive, so "Done" becomes UNKNOWN.
                return when (raw) {
                    "pending" -> PENDING

                    "done" -> DONE

                    "retried" -> RETRIED

                    else -> {
                        UNKNOWN
                    }
                }
            }
        }
    }


}
