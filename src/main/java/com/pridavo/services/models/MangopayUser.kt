/*
 * A Realm-stored payment account record that holds card-registration data, the card type and
 * alias, two validity flags and a link to a User. The nested Mapper converts a REST resource into
 * an Entity: string fields are copied, missing flags default to false, and the user relation is
 * cleared or linked depending on whether the resource carries a user id. The state is kept in
 * private fields, and callers read it through getter functions, hasValidCard and
 * lastCharCardAlias.
 */
package com.pridavo.services.models

import android.content.Context
import com.pridavo.services.R
import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import com.selvara.rest3.Mapper as RestMapper
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MangopayUser : RealmObject() {

    /**
     * The setter is private, so only this class can assign the identifier.
     */
    @PrimaryKey
    var identifier: String? = ""
        private set

    /**
     * These are plain functions returning the private fields declared further down, not Kotlin
     * property accessors.
     */
    fun getCardRegistrationUrl() = cardRegistrationUrl
    fun getCardRegistrationId() = cardRegistrationId
    fun getAccessKey() = accessKey
    fun getPreregistrationData() = preregistrationData
    fun getCardType() = cardType
    fun getCardAlias() = cardAlias
    fun getHasValidMangopayAccount() = hasValidMangopayAccount

    fun getHasValidMangopayCard() = hasValidMangopayCard
    fun getUser() = user

    /**
     * Each value equals the property name it labels; the mapper uses them as entity keys.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val cardRegistrationId = "cardRegistrationId"
            val accessKey = "accessKey"
            val preregistrationData = "preregistrationData"
            val cardRegistrationUrl = "cardRegistrationUrl"
            val cardType = "cardType"
            val cardAlias = "cardAlias"
            val hasValidMangopayAccount = "hasValidMangopayAccount"
            val hasValidMangopayCard = "hasValidMangopayCard"
            val user = "user"
        }
    }

    /**
     * Copies the snake_case resource fields into the camelCase keys from Fields, with the resource
     * identifier as the key. The builder stays open until the user relation is settled, and
     * build() comes last.
     */
    class Mapper : RestMapper {
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val values = resource.fields()
            val entity = Entity.Builder(MangopayUser::class.java.simpleName)
                    .putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.cardRegistrationId, values.getAsString("card_registration_id"))
                    .putField(Fields.accessKey, values.getAsString("access_key"))
                    .putField(Fields.preregistrationData, values.getAsString("preregistration_data"))
                    .putField(Fields.cardRegistrationUrl, values.getAsString("card_registration_url"))
                    .putField(Fields.cardType, values.getAsString("card_type"))
                    .putField(Fields.cardAlias, values.getAsString("card_alias"))
                    .putField(Fields.hasValidMangopayAccount, values.getAsBoolean("has_valid_mangopay_account", false))
                    .putField(Fields.hasValidMangopayCard, values.getAsBoolean("has_valid_mangopay_card", false))


            // The resource carries only the user's numeric id. With no id the user relation is
            // cleared; otherwise the mapper links a User entity that holds just that key, so id 42
            // links to the User keyed 42.
            val followingUserId = values.getAsLong("user")
            if (followingUserId == null) {
                entity.clearRelation(Fields.user)
            } else {
                val followingUser = Entity.Builder(User::class.java.simpleName).apply {
                    putKey(User.Fields.identifier, followingUserId)
                }.build()

                entity.relatedTo(Fields.user, followingUser)
            }
            return entity.build()
        }
    }

    private var accessKey: String? = null
    private var preregistrationData: String? = null
    private var cardRegistrationUrl: String? = null
    private var cardRegistrationId: String? = null

    private var cardAlias: String? = null
    private var cardType: String? = null

    /**
     * Both flags are nullable; hasValidCard treats null as false.
     */
    private var hasValidMangopayAccount: Boolean? = null
    private var hasValidMangopayCard: Boolean? = null

    private var user: User? = null


    fun hasValidCard(): Boolean {
        return hasValidMangopayCard ?: false
    }

    /**
     * Puts the alias's last four characters into card_bank_prev, so "ABCDEFGH" gives "EFGH". An
     * alias of four characters or fewer, or no alias, gives "".
     */
    fun lastCharCardAlias(context: Context): String {
        return if (cardAlias != null && cardAlias!!.length > 4)
            context.getString(R.string.card_bank_prev, cardAlias!!.substring(cardAlias!!.length - 4))
        else ""
    }
}
