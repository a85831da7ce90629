/*
 * Holds a payment user's stored card data and derives display and validity values from it. The
 * Mapper copies card_alias and card_expiration_date from a REST resource. expirationDate parses
 * the raw expiry text, and hasValidCard and lastCharCardAlias build on the alias and that parsed
 * date.
 */
package com.pridavo.services.models

import android.content.Context
import com.pridavo.services.R
import com.selvara.rest3.Entity
import com.selvara.rest3.Resource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

open class PaylineUser : RealmObject() {
    /**
     * Parses the raw text as a two-digit month followed by a two-digit year in UTC, giving the
     * first day of that month at midnight; null or unparsable text yields null.
     */
    val expirationDate: Date?
        get() {
            val raw = this.cardExpirationDateRaw ?: return null
            val sdf = SimpleDateFormat("MMyy", Locale.FRANCE)
            sdf.timeZone = TimeZone.getTimeZone("UTC");
            return try {
                sdf.parse(raw)
            } catch (e: ParseException) {
                null
            }
        }
    @PrimaryKey
    var identifier: String? = ""
        private set
    var cardAlias: String? = null
        private set
    private var cardExpirationDateRaw: String? = null

    interface Fields {
        companion object {
            val identifier = "identifier"
            val cardAlias = "cardAlias"
            var cardExpirationDateRaw = "cardExpirationDateRaw"
        }
    }
    /**
     * True only when the expiry parses and the alias is non-empty; it does not compare the date
     * with the current time.
     */
    fun hasValidCard(): Boolean {
        return this.expirationDate != null && this.cardAlias != null && this.cardAlias != ""
    }

    fun lastCharCardAlias(context: Context): String {
        // Requires more than four characters, so an alias of exactly four returns an empty string;
        // e.g. "XXXX1234" passes "1234" to the card_bank_prev string resource.
        if (this.cardAlias != null && this.cardAlias!!.length > 4) {
            return context.getString(R.string.card_bank_prev, this.cardAlias!!.substring(this.cardAlias!!.length - 4))
        }
        return ""
    }

    class Mapper : com.selvara.rest3.Mapper {
        override fun map(resource: Resource, factory: com.selvara.rest3.MapperFactory): Entity {
            val fields = resource.fields()
            val entityBuilder = Entity.Builder(PaylineUser::class.java.simpleName)
                    .putKey(PaylineUser.Fields.identifier, resource.identifier())
                    .putField(PaylineUser.Fields.cardAlias, fields.getAsString("card_alias"))
                    .putField(PaylineUser.Fields.cardExpirationDateRaw, fields.getAsString("card_expiration_date"))

            return entityBuilder.build()
        }
    }


}
