package com.pridavo.services.utils

import hirondelle.date4j.DateTime

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    val UTC: TimeZone = TimeZone.getTimeZone("UTC")
}

/**
 * Formats are tried in this order and the first that parses wins, so an entry later in the list
 * only applies when every earlier one fails.
 */
private val ISO8601_FORMAT_LIST = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        "yyyy-MM-dd HH:mmZ",
        "yyyy-MM-dd HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ssZ",
        "yyyy-MM-dd'T'HH:mm:ssZZZ",
        "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
        "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ")

fun DateTime.plusMinutes(numMinutes: Int): DateTime {
    return this.plus(0, 0, 0, 0, numMinutes, 0, 0, null)
}

fun DateTime.minusMinutes(numMinutes: Int): DateTime {
    return this.minus(0, 0, 0, 0, numMinutes, 0, 0, null)
}

/**
 * Returns the first successful parse in list order, or null if no format matches. fromTimeZone
 * only matters when the text has no offset, as with the literal 'Z' in the first pattern. A
 * fraction of more than three digits is cut to milliseconds, which is all that SSS reads.
 */
fun String.convertToISO8601DateTime(fromTimeZone: TimeZone = DateUtils.UTC, toTimeZone: TimeZone = DateUtils.UTC): DateTime? {
    val text = this.replace(Regex("(\\.\\d{3})\\d+"), "$1")
    for (format in ISO8601_FORMAT_LIST) {
        try {
            // A new SimpleDateFormat is built for each attempt because instances are not
            // thread-safe and each one holds its own timeZone.
            val timestamp = SimpleDateFormat(format, Locale.US).also { it.timeZone = fromTimeZone }.parse(text).time
            return DateTime.forInstant(timestamp, toTimeZone)
        } catch (e: ParseException) {
            // NB: Try next format.
            continue
        }
    }
    return null
}

/**
 * The instant is read in fromTimeZone and written in toTimeZone. format() does not throw
 * ParseException, so the first pattern is the one used; its literal 'Z' only holds for UTC, so
 * another zone is written with its offset.
 */
fun DateTime.convertToISO8601String(fromTimeZone: TimeZone = DateUtils.UTC, toTimeZone: TimeZone = DateUtils.UTC): String? {
    for (format in ISO8601_FORMAT_LIST) {
        try {
            return SimpleDateFormat(if (toTimeZone.hasSameRules(DateUtils.UTC)) format else "yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).also {
                it.timeZone = toTimeZone
            }.format(getMilliseconds(fromTimeZone))
        } catch (e: ParseException) {
            // NB: Try next format.
            continue
        }
    }
    return null
}
