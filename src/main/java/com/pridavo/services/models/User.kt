/*
 * Holds a user's profile as a Realm object, along with the links to their prepaid, voucher,
 * Payline, vehicle and Mangopay records. Methods on the object derive values from the stored
 * fields: the favourite station id list, the account kind (anonymous, email, Facebook or Google)
 * and display names. The nested Mapper turns a REST Resource into an Entity, and its field keys
 * come from the Fields names. The favourites helpers only return a new string and never write
 * favoriteStationsIds, so a caller must store the result itself.
 */
package com.pridavo.services.models

import android.content.Context
import android.text.TextUtils

import com.pridavo.services.account.PridavoAccountType
import com.pridavo.services.documents.PridavoDocument
import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.Sort
import io.realm.annotations.PrimaryKey

import org.apache.commons.collections4.CollectionUtils

/**
 * Entity matching a user of PRIDAVO application.
 */
open class User : RealmObject() {
    /**
     * Realm primary key, filled by Mapper from resource.identifier(). It is also the value that
     * getUserVehicle and getMangopayUser match on through the linked user's identifier.
     */
    @PrimaryKey
    var identifier: Long = 0
    var email: String? = null
    var userId: String = ""
    var system: String? = null
    var residenceCountryCode: String? = null
    var nationality: String? = null
    var firstName: String = ""
    var lastName: String = ""
    var mobilePhone: String? = null
    var joinedTimestamp: Long? = null
    var allowCrm: Boolean = false
    var allowNewsletter: Boolean = false
    var prepaidAccountAlreadyFill: Boolean = false

    /**
     * Mapper stores this as a comma-joined list, for example "3,7", or as "[]" when there are no
     * favourites. The add and delete helpers build bracketed strings such as "[3,7]".
     */
    var favoriteStationsIds: String? = null

    /**
     * Splits on commas only, so "3,7" gives ["3","7"]. A null, empty or "[]" value gives an empty
     * list instead of a single empty element.
     */
    open fun getFavoriteStationsIdsList(): List<String> {
        return if (TextUtils.isEmpty(favoriteStationsIds) || favoriteStationsIds.equals("[]", false)) {
            ArrayList()
        } else {
            favoriteStationsIds!!.split(",").toList()
        }
    }

    /**
     * Compares the station's identifier as a string with the parsed entries, so station 7 matches
     * the entry "7".
     */
    open fun isFavoriteStations(station: Station): Boolean {
        return if (!getFavoriteStationsIdsList().isNullOrEmpty()) {
            getFavoriteStationsIdsList().contains(station.identifier.toString())
        } else {
            false
        }
    }

    /**
     * Removes only the first matching id from a copy and rebuilds a bracketed string. For example,
     * stored "3,7,9" with station 7 gives "[3,9]", and removing the last remaining id gives "[]".
     */
    open fun deleteFavoriteStationsIdsList(station: Station): String {
        val mutableStationsIds = getFavoriteStationsIdsList().toMutableList()
        mutableStationsIds.remove(station.identifier.toString())
        var resultString = "["
        if (mutableStationsIds.isNotEmpty()) {
            for (index in (mutableStationsIds.indices)) {
                if (index == mutableStationsIds.size - 1) {
                    resultString += "${mutableStationsIds[index]}]"
                } else {
                    resultString += "${mutableStationsIds[index]},"
                }
            }
        } else {
            resultString = "[]"
        }

        return resultString
    }

    /**
     * Puts the new station first, then the stored ids. Stored "3,7" with station 5 gives
     * "[5,3,7]". With nothing stored, the trailing comma of "[5," is trimmed to give "[5]". It
     * does not check whether the id is already stored.
     */
    open fun addFavoriteStationsIdsList(station: Station): String {
        var resultString = "[${station.identifier},"
        val mutableStationsIds = getFavoriteStationsIdsList()
        if (mutableStationsIds.isNotEmpty()) {
            for (index in (mutableStationsIds.indices)) {
                if (index == mutableStationsIds.size - 1) {
                    resultString += "${mutableStationsIds[index]}]"
                } else {
                    resultString += "${mutableStationsIds[index]},"
                }
            }
        } else {
            resultString = resultString.removeSuffix(",") + "]"
        }
        return resultString
    }

    /**
     * Puts the given stations first, then the stored ids. Stations [1,2] with stored "3" give
     * "[1,2,3]". With nothing stored, the trailing comma is dropped, so [1] gives "[1]". With
     * neither stations nor stored ids, "[" becomes "[]".
     */
    open fun addLocalFavoriteStationsIdsList(stations: List<Station>): String {
        var resultString = ""
        if (stations.isNotEmpty()) {
            for (index in (stations.indices)) {
                if (index == 0) {
                    resultString = "[${stations[index].identifier},"
                } else {
                    resultString += "${stations[index].identifier},"
                }
            }
        } else {
            resultString = "["
        }
        val mutableStationsIds = getFavoriteStationsIdsList()
        if (mutableStationsIds.isNotEmpty()) {
            for (index in (mutableStationsIds.indices)) {
                if (index == mutableStationsIds.size - 1) {
                    resultString += "${mutableStationsIds[index]}]"
                } else {
                    resultString += "${mutableStationsIds[index]},"
                }
            }
        } else {
            resultString = resultString.removeSuffix(",") + "]"
        }
        return resultString
    }

    /**
     * Relations filled by Mapper through accumulateRelatedTo or relatedTo, and reset with
     * clearRelation when the resource has no data for them.
     */
    var productVoucherAccounts = RealmList<ProductVoucherAccount>()
    var prepaidAccounts = RealmList<PrepaidAccount>()
    var paylineUser: PaylineUser? = null

    /**
     * Queries across the link path "user.identifier" and sorts by identifier, descending. The
     * vehicle with the highest identifier is returned, or null when none is linked to this user.
     */
    open fun getUserVehicle(document: PridavoDocument): UserVehicle? {
        val list = document.realm().where(UserVehicle::class.java)
                .equalTo("${UserVehicle.Fields.user}.${Fields.identifier}", identifier)
                .findAllSorted("identifier", Sort.DESCENDING)
        return if (list.isEmpty()) null else list.first()
    }

    /**
     * Has this user a registered account?
     * @return true if it has a "system" property and is not anonymous, false otherwise
     */
    open fun isRegistered(): Boolean {
        // Needs both a non-empty system and a non-anonymous state. For example, system "fb" with
        // no email counts as registered. A non-empty system other than "fb" or "google+" with an
        // empty email is anonymous, so it is not registered.
        return !TextUtils.isEmpty(system) && !isAnonymousUser()
    }

    /**
     * Is this user anonymous?
     */
    open fun isAnonymousUser(): Boolean {
        // A social login counts as non-anonymous even without an email, because the Facebook and
        // Google checks override the missing email.
        return TextUtils.isEmpty(email) && !isFacebookUser() && !isGoogleUser()
    }

    /**
     * Does this user has a registered account with Facebook?
     */
    open fun isFacebookUser(): Boolean {
        return !TextUtils.isEmpty(system) && system.equals("fb", ignoreCase = true)
    }

    /**
     * Does this user has a registered account with Google?
     */
    open fun isGoogleUser(): Boolean {
        return !TextUtils.isEmpty(system) && system.equals("google+", ignoreCase = true)
    }

    /**
     * The order of the checks matters. Facebook and Google are tested before isRegistered, which
     * would also be true for them, so only users registered by other means reach fromEmail, which
     * gets an empty string as its third argument.
     */
    open fun getAccountOptions(context: Context): PridavoAccountType.Options {
        return if (isFacebookUser()) { // FACEBOOK
            PridavoAccountType.Options.fromFacebook(context, userId, null, email)
        } else if (isGoogleUser()) { // GOOGLE
            PridavoAccountType.Options.fromGoogle(context, userId, null, email, firstName, lastName)
        } else if (isRegistered()) { // EMAIL
            PridavoAccountType.Options.fromEmail(context, email, "")
        } else {
            PridavoAccountType.Options.fromAnonymous(context)
        }
    }

    open fun getFullName(): String {
        return "$firstName $lastName"
    }

    /**
     * Both names must be non-empty, because substring(0, 1) needs at least one character. For
     * example, "jEAN" and "dupont" give "Jean Dupont".
     */
    open fun getFullNameCapitalized(): String {
        return "${firstName.substring(0, 1).toUpperCase()}${
        firstName.substring(1).toLowerCase()
        } ${lastName.substring(0, 1).toUpperCase()}${
        lastName.substring(1).toLowerCase()
        }"
    }

    open fun hasValidMobilePhone(): Boolean {
        return hasMobilePhone()
    }

    open fun hasMobilePhone(): Boolean {
        return !TextUtils.isEmpty(mobilePhone)
    }

    /**
     * Copies the RealmList into an ArrayList first, because CollectionUtils.filter removes
     * non-matching items in place and would otherwise change the managed list. Returns the first
     * personal account, or null.
     */
    open fun getPersonalPrepaidAccount(): PrepaidAccount? {
        val filter = ArrayList(prepaidAccounts).apply {
            CollectionUtils.filter(this) {
                it.accountType == PrepaidAccount.AccountType.personal
            }
        }
        return if (filter.isNotEmpty()) filter[0] else null
    }

    /**
     * Works the same way as getUserVehicle: it returns the linked MangopayUser with the highest
     * identifier, or null.
     */
    open fun getMangopayUser(document: PridavoDocument): MangopayUser? {
        val list = document.realm().where(MangopayUser::class.java)
                .equalTo("${MangopayUser.Fields.user}.${Fields.identifier}", identifier)
                .findAllSorted("identifier", Sort.DESCENDING)
        return if (list.isEmpty()) null else list.first()
    }

    /**
     * Maps snake_case resource keys onto the Fields property names. The three flags default to
     * false when their keys are absent.
     */
    class Mapper : com.selvara.rest3.Mapper {
        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val fields = resource.fields()
            val builder = Entity.Builder(User::class.java.simpleName)
                    .putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.userId, fields.getAsString("user_id"))
                    .putField(Fields.email, fields.getAsString("email"))
                    .putField(Fields.residenceCountryCode, fields.getAsString("residence_country_code"))
                    .putField(Fields.nationality, fields.getAsString("nationality"))
                    .putField(Fields.firstName, fields.getAsString("first_name"))
                    .putField(Fields.lastName, fields.getAsString("last_name"))
                    .putField(Fields.mobilePhone, fields.getAsString("mobile_phone"))
                    .putField(Fields.system, fields.getAsString("system"))
                    .putField(Fields.joinedTimestamp, fields.getAsTimestampMilliseconds("date_joined"))
                    .putField(Fields.allowNewsletter, fields.getAsBoolean("allow_newsletter", false))
                    .putField(Fields.allowCrm, fields.getAsBoolean("allow_crm", false))
                    .putField(Fields.prepaidAccountAlreadyFill, fields.getAsBoolean("prepaid_account_already_fill", false))

            // Map favorite stations
            val favoriteStations = fields.getAsStringArray("favorite_stations")
            // Example: ["3","7"] becomes "3,7". A null or empty array stores "[]", which
            // getFavoriteStationsIdsList reads as an empty list.
            if (favoriteStations != null && favoriteStations.size > 0) {
                builder.putField(Fields.favoriteStationsIds, TextUtils.join(",", favoriteStations))
            } else {
                builder.putField(Fields.favoriteStationsIds, "[]")
            }


            // Map prepaid account
            val prepaidAccounts = fields.getAsResourceArray("prepaid_accounts")
            // Each nested resource is converted through the factory and accumulated. A null or
            // empty array clears the relation instead.
            if (prepaidAccounts == null || prepaidAccounts.isEmpty()) {
                builder.clearRelation(Fields.prepaidAccounts)
            } else {
                prepaidAccounts.forEach { builder.accumulateRelatedTo(Fields.prepaidAccounts, factory.map(it)) }
            }

            // Map product voucher account accounts
            val productVoucherAccounts = fields.getAsResourceArray("product_voucher_accounts")
            if (productVoucherAccounts == null || productVoucherAccounts.isEmpty()) {
                builder.clearRelation(Fields.productVoucherAccounts)
            } else {
                productVoucherAccounts.forEach { builder.accumulateRelatedTo(Fields.productVoucherAccounts, factory.map(it)) }
            }

            // A single related resource, unlike the two lists above: it is set with relatedTo when
            // present and cleared when null.
            val paylineUser = fields.getAsResource("payline_user")
            if (paylineUser == null) {
                builder.clearRelation(Fields.paylineUser)
            } else {
                builder.relatedTo(Fields.paylineUser, factory.map(paylineUser))
            }

            return builder.build()
        }
    }

    /**
     * Property names used as Entity field keys and as Realm query paths, so each value must match
     * the spelling of its User property exactly.
     */
    interface Fields {
        companion object {
            val identifier = "identifier"
            val email = "email"
            val system = "system"
            val userId = "userId"
            val firstName = "firstName"
            val lastName = "lastName"
            val residenceCountryCode = "residenceCountryCode"
            val nationality = "nationality"
            val mobilePhone = "mobilePhone"
            val joinedTimestamp = "joinedTimestamp"
            val prepaidAccounts = "prepaidAccounts"
            val favoriteStationsIds = "favoriteStationsIds"
            val productVoucherAccounts = "productVoucherAccounts"
            val paylineUser = "paylineUser"
            val allowNewsletter = "allowNewsletter"
            val allowCrm = "allowCrm"
            val prepaidAccountAlreadyFill = "prepaidAccountAlreadyFill"
        }
    }
}
