/*
 * Models a card registration request as a persisted record whose state is kept as the server's
 * lowercase string and decoded into the State enum on read. The nested Mapper turns a REST
 * resource into an Entity, copying snake_case server fields into the property names listed in
 * Fields. The State companion converts between those strings and enum values in both directions.
 * Properties have private setters, so code outside the class can read them but cannot assign them.
 */
package com.pridavo.services.models

import com.selvara.rest3.Entity
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class PaylineCardRequest : RealmObject() {
    enum class State {
        INITIAL,
        PENDING,
        WAITING_FOR_CARD_INFOS,
        WAITING_FOR_VALIDATION,
        REGISTERED,
        CANCELLED,
        FAILED;

        companion object {
            /**
             * Keys are the exact strings the server sends in "state"; lookup is case-sensitive, so
             * "Pending" matches nothing and decodes as INITIAL.
             */
            val mapping = mapOf(
                    "initial" to INITIAL,
                    "pending" to PENDING,
                    "waiting_for_card_infos" to WAITING_FOR_CARD_INFOS,
                    "waiting_for_validation" to WAITING_FOR_VALIDATION,
                    "registered" to REGISTERED,
                    "cancelled" to CANCELLED,
                    "failed" to FAILED
            )
            /**
             * Inverse of mapping; both maps list all seven states, so they must be edited together
             * when a state is added.
             */
            val reverseMapping = mapOf(
                    INITIAL to "initial",
                    PENDING to "pending",
                    WAITING_FOR_CARD_INFOS to "waiting_for_card_infos",
                    WAITING_FOR_VALIDATION to "waiting_for_validation",
                    REGISTERED to "registered",
                    CANCELLED to "cancelled",
                    FAILED to "failed"
            )

            /**
             * Encodes a state back to its wire string; the exception is reached only if a state is
             * missing from reverseMapping.
             */
            fun with(mode: State): String = reverseMapping[mode]
                    ?: throw IllegalStateException("Should not be here in PaylineCardRequest.State")

            // Unknown or missing states fall back to INITIAL
            fun with(s: String?): State = mapping[s] ?: INITIAL
        }
    }

    @PrimaryKey
    var identifier: String = ""
        private set
    var sessionToken: String? = ""
        private set
    /**
     * Holds the undecoded server string; its default empty string matches no key, so a fresh
     * object reports INITIAL.
     */
    var rawState: String? = ""
        private set
    var errorCode: String? = ""
        private set
    var errorMessage: String? = ""
        private set

    /**
     * Decoded again on each access, e.g. rawState "registered" gives REGISTERED and null gives
     * INITIAL.
     */
    val state: State get() = State.with(rawState)

    /**
     * These strings must equal the property names, since the Mapper uses them as Entity field
     * names.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val sessionToken = "sessionToken"
            val rawState = "rawState"
            val errorCode = "errorCode"
            val errorMessage = "errorMessage"
        }
    }

    class Mapper : com.selvara.rest3.Mapper {
        /**
         * Reads session_token, state, error_code and error_message from the resource and passes
         * each through as a string without validation; the state is decoded only later, by the
         * state property.
         */
        override fun map(resource: Resource, factory: com.selvara.rest3.MapperFactory): Entity {
            val fields = resource.fields()
            val entityBuilder = Entity.Builder(PaylineCardRequest::class.java.simpleName)
                    .putKey(PollQuestion.Fields.identifier, resource.identifier())
                    .putField(PaylineCardRequest.Fields.sessionToken, fields.getAsString("session_token"))
                    .putField(PaylineCardRequest.Fields.rawState, fields.getAsString("state"))
                    .putField(PaylineCardRequest.Fields.errorCode, fields.getAsString("error_code"))
                    .putField(PaylineCardRequest.Fields.errorMessage, fields.getAsString("error_message"))
            return entityBuilder.build()
        }
    }

}
