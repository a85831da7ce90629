/*
 * Holds a booking as a Realm-persisted record, keeping the server's values as raw strings and
 * epoch-millisecond numbers and converting them on read. Getters turn them into date4j DateTime
 * values in a chosen time zone, and the nested enums turn wire codes into typed values. The Mapper
 * builds an Entity from a REST resource. It puts values under this class's property names and
 * joins the two proposed-time arrays with the semicolon separator, which the list getters later
 * split on. The state and station getters throw while their backing value is unset.
 */
package com.pridavo.services.models.booking

import com.pridavo.services.models.Station
import com.pridavo.services.utils.DateUtils
import com.pridavo.services.utils.convertToISO8601DateTime
import com.selvara.rest3.Entity
import com.selvara.rest3.FieldValues
import com.selvara.rest3.MapperFactory
import com.selvara.rest3.Resource
import hirondelle.date4j.DateTime
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.SortedMap
import java.util.TimeZone

@Suppress("MemberVisibilityCanBePrivate")
open class Booking : RealmObject() {

    enum class PaymentMethod {
        CREDIT_CARD,
        CASH,
        GR_CARD,
        TOTALWASH_CARD,
        CHEQUE,
        UNKNOWN;

        companion object {
            /**
             * Matching is exact and case-sensitive, so any other code becomes UNKNOWN instead of
             * failing. The wire code "tw_card" maps to TOTALWASH_CARD.
             */
            fun withRaw(raw: String): PaymentMethod {
                return when (raw) {
                    "gr_card" -> GR_CARD
                    "credit_card" -> CREDIT_CARD
                    "tw_card" -> TOTALWASH_CARD
                    "cash" -> CASH
                    "cheque" -> CHEQUE

                    else -> UNKNOWN
                }
            }
        }
    }

    enum class State {
        DRAFT,
        CONFIRMED,
        READY,
        WIP,            // Work In Progress
        COMPLETED,
        DROPPED,
        CANCELED,
        UNKNOWN;

        /**
         * Gives the inverse of withRaw for every state except UNKNOWN, which has no wire code.
         */
        val rawValue: String
            get() = when (this) {
                DRAFT -> DRAFT_RAW_VALUE
                DROPPED -> DROPPED_RAW_VALUE
                CONFIRMED -> CONFIRMED_RAW_VALUE
                CANCELED -> CANCELED_RAW_VALUE
                READY -> READY_RAW_VALUE
                WIP -> WIP_RAW_VALUE
                COMPLETED -> COMPLETED_RAW_VALUE
                UNKNOWN -> ""
            }

        companion object {
            private const val DRAFT_RAW_VALUE = "draft"
            private const val CONFIRMED_RAW_VALUE = "confirmed"
            private const val WIP_RAW_VALUE = "wip"
            private const val READY_RAW_VALUE = "ready"
            private const val COMPLETED_RAW_VALUE = "completed"
            private const val DROPPED_RAW_VALUE = "dropped"
            private const val CANCELED_RAW_VALUE = "canceled"

            /**
             * Null or unrecognised text yields UNKNOWN and never throws.
             */
            fun withRaw(rawValue: String?): State {
                return when (rawValue) {
                    DRAFT_RAW_VALUE -> DRAFT
                    DROPPED_RAW_VALUE -> DROPPED
                    CONFIRMED_RAW_VALUE -> CONFIRMED
                    CANCELED_RAW_VALUE -> CANCELED
                    READY_RAW_VALUE -> READY
                    WIP_RAW_VALUE -> WIP
                    COMPLETED_RAW_VALUE -> COMPLETED

                    else -> UNKNOWN
                }
            }
        }
    }

    // "-1" marks a booking whose identifier has not been set yet
    @PrimaryKey
    var identifier: String = "-1"
        get() = field.takeIf { it != "-1" }
                ?: throw IllegalArgumentException("Booking should have an identifier")

    /**
     * Holds the resource's "state" text and is read through state.
     */
    var stateRaw: String? = null

    /**
     * Throws only when stateRaw is null; text it does not recognise still yields UNKNOWN.
     */
    val state: State
        get() = stateRaw?.let { State.withRaw(it) } ?: throw IllegalArgumentException("Booking should have a state")

    /**
     * Reading an unset station throws, so callers must not read it as a nullable check.
     */
    var station: Station? = null
        get() = field ?: throw IllegalArgumentException("Booking should have an station")

    /**
     * Holds ISO 8601 strings joined with DEFAULT_STRING_SEPARATOR by the Mapper.
     */
    var proposedDropOffTimeListRaw: String? = null

    /**
     * The isNotEmpty check matters because the Mapper stores an empty array as "". Splitting ""
     * gives one empty piece, which would fail to parse and throw. A single unparsable piece throws
     * for the whole list. For example, "a;b" yields two parsed times in the given zone.
     */
    fun getProposedDropOffTimeList(timeZone: TimeZone = DateUtils.UTC): List<DateTime> {
        val list = mutableListOf<DateTime>()
        proposedDropOffTimeListRaw?.takeIf { it.isNotEmpty() }?.split(DEFAULT_STRING_SEPARATOR)?.forEach {
            list.add(it.convertToISO8601DateTime(toTimeZone = timeZone) ?: throw IllegalArgumentException("unable to parse \"$it\" as a valid datetime"))
        }
        return list
    }

    /**
     * Buckets proposed drop-off times by calendar day for a window of numOfDays days starting
     * today in timeZone. With numOfDays 3, the keys are today, today+1 and today+2. A time on
     * today+1 lands in the second list, and one on today+3 is dropped. A day with no proposals
     * keeps an empty list.
     */
    fun getProposedDropOffTimeListByDate(numOfDays: Int = 7, timeZone: TimeZone = DateUtils.UTC): SortedMap<DateTime, MutableList<DateTime>> {
        val mapOfDates = mutableMapOf<DateTime, MutableList<DateTime>>()
        val today = DateTime.today(timeZone)
        (0 until numOfDays).forEach {
            mapOfDates.put(today.plusDays(it), mutableListOf())
        }
        getProposedDropOffTimeList(timeZone).forEach {
            // The key is built with date-only precision so it can equal the date-only keys made
            // from today().
            val key = DateTime.forDateOnly(
                    it.getYear(),
                    it.getMonth(),
                    it.getDay())
            // Skips proposals before today or after the window instead of adding new days.
            if (mapOfDates.containsKey(key)) {
                mapOfDates[key]?.add(it)
            }
        }
        // Keys sort ascending by date, and each day's list keeps the order of the raw string.
        return mapOfDates.toSortedMap()
    }

    /**
     * Returns null when no drop-off time is stored.
     */
    fun getDropOffTime(timeZone: TimeZone = DateUtils.UTC): DateTime? =
            dropOffTimeRaw?.let { it.convertToISO8601DateTime(toTimeZone = timeZone) }

    var dropOffTimeRaw: String? = null

    /**
     * Exposes the stored text without parsing or any time-zone conversion.
     */
    val dropOffTimeString: String?
        get() = dropOffTimeRaw

    /**
     * Reads pickupTimeRaw exactly as getPickupTime does, so both give the same result.
     */
    fun getPickUpTime(timeZone: TimeZone = DateUtils.UTC): DateTime? =
            pickupTimeRaw?.let { it.convertToISO8601DateTime(toTimeZone = timeZone) }

    var pickupTimeRaw: String? = null

    val pickUpTimeString: String?
        get() = pickupTimeRaw

    var proposedPickupTimeListRaw: String? = null

    /**
     * Follows the same rules as getProposedDropOffTimeList: empty raw text gives an empty list,
     * and any unparsable piece throws.
     */
    fun getProposedPickupTimeList(timeZone: TimeZone = DateUtils.UTC): List<DateTime> {
        val list = mutableListOf<DateTime>()
        proposedPickupTimeListRaw?.takeIf { it.isNotEmpty() }?.split(DEFAULT_STRING_SEPARATOR)?.forEach {
            list.add(it.convertToISO8601DateTime(toTimeZone = timeZone) ?: throw IllegalArgumentException("unable to parse \"$it\" as a valid datetime"))
        }
        return list
    }

    fun getPickupTime(timeZone: TimeZone = DateUtils.UTC): DateTime? =
            pickupTimeRaw?.let { it.convertToISO8601DateTime(toTimeZone = timeZone) }

    /**
     * Epoch milliseconds from the resource. The getters below convert each such value to a
     * DateTime in the requested zone, and null stays null.
     */
    var scheduledWashStartTimeRaw: Long? = null

    fun getScheduledWashStartTime(timeZone: TimeZone = DateUtils.UTC): DateTime? =
            scheduledWashStartTimeRaw?.let { DateTime.forInstant(it, timeZone) }

    var scheduledWashEndTimeRaw: Long? = null

    fun getScheduledWashEndTime(timeZone: TimeZone = DateUtils.UTC): DateTime? =
            scheduledWashEndTimeRaw?.let { DateTime.forInstant(it, timeZone) }

    var actualWashStartTimeRaw: Long? = null

    fun getActualWashStartTime(timeZone: TimeZone = DateUtils.UTC): DateTime? =
            actualWashStartTimeRaw?.let { DateTime.forInstant(it, timeZone) }

    var actualWashEndTimeRaw: Long? = null

    fun getActualWashEndTime(timeZone: TimeZone = DateUtils.UTC): DateTime? =
            actualWashEndTimeRaw?.let { DateTime.forInstant(it, timeZone) }

    /**
     * The amounts are kept as the text received; nothing here parses them as numbers.
     */
    var dueAmountExcludingTaxes: String? = null

    var dueAmountIncludingTaxes: String? = null

    var dueAmountVat: String? = null

    var paymentMethodRaw: String? = null

    /**
     * Null when no method is stored; an unrecognised code gives UNKNOWN.
     */
    val paymentMethod: PaymentMethod?
        get() = paymentMethodRaw?.let { PaymentMethod.withRaw(it) }

    var canceledReason: String? = null

    class Mapper : com.selvara.rest3.Mapper {

        @Throws(FieldValues.ConversionError::class)
        override fun map(resource: Resource, factory: MapperFactory): Entity {
            val values = resource.fields()
            return Entity
                    .Builder(Booking::class.java.simpleName)
                    .apply {
                        // The key comes from the resource itself, not from its field values.
                        putKey("identifier", resource.identifier())

                        putField("stateRaw", values.getAsString("state"))
                        putField("dropOffTimeRaw", values.getAsString("dropoff_time"))
                        putField("pickupTimeRaw", values.getAsString("pickup_time"))
                        putField("scheduledWashStartTimeRaw", values.getAsTimestampMilliseconds("scheduled_wash_start_time"))
                        putField("scheduledWashEndTimeRaw", values.getAsTimestampMilliseconds("scheduled_wash_end_time"))
                        putField("actualWashStartTimeRaw", values.getAsTimestampMilliseconds("actual_wash_start_time"))
                        putField("actualWashEndTimeRaw", values.getAsTimestampMilliseconds("actual_wash_end_time"))
                        putField("dueAmountExcludingTaxes", values.getAsString("due_amount_excluding_taxes"))
                        putField("dueAmountIncludingTaxes", values.getAsString("due_amount_including_taxes"))
                        putField("dueAmountVat", values.getAsString("due_amount_vat"))
                        putField("paymentMethodRaw", values.getAsString("payment_method"))
                        putField("canceledReason", values.getAsString("canceled_reason"))

                        // A missing array defaults to empty and joins to "", which the list
                        // getters read as an empty list.
                        putField("proposedDropOffTimeListRaw", values.getAsStringArray("proposed_dropoff_times", emptyList()).joinToString(DEFAULT_STRING_SEPARATOR))
                        putField("proposedPickupTimeListRaw", values.getAsStringArray("proposed_pickup_times", emptyList()).joinToString(DEFAULT_STRING_SEPARATOR))

                        // Only the station's identifier is filled, so the related Station entity
                        // carries no other fields from this resource.
                        relatedTo("station", Entity
                                .Builder(Station::class.java.simpleName)
                                .putField("identifier", values.getAsRequiredString("station"))
                                .build())
                    }
                    .build()
        }
    }

    companion object {
        /**
         * Both the Mapper's join and the list getters' split use this separator. Changing it would
         * make stored rows split wrongly.
         */
        private const val DEFAULT_STRING_SEPARATOR = ";"
    }

}
