/*
 * Part of the in-memory stand-in for Realm Java 4.x (stubs/realm), whose native engine does not load
 * on a JVM: how createOrUpdateObjectFromJson reads a date from a JSON string, as Realm's JsonUtils.
 */
package io.realm;

import io.realm.exceptions.RealmException;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads "" as null, "/Date(ms)/" and a string of digits as milliseconds since the epoch, and
 * ISO-8601 text: "2024-05-01" (midnight in the default time zone, as Realm's ISO8601Utils),
 * "2024-05-01T10:30[:00[.123456]]" followed by "Z", "+02:00", "+0200" or "+02" ("T" or a space
 * between day and time; without a zone the time is UTC). Anything else is a RealmException.
 */
final class JsonDates {

    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d*)(?:[+-]\\d*)?\\)/");
    private static final Pattern NUMERIC = Pattern.compile("-?\\d+");
    private static final Pattern DAY = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern OFFSET = Pattern.compile("(.*[T ]\\d{2}:\\d{2}(?::\\d{2}(?:[.,]\\d+)?)?)(Z|z|[+-]\\d{2}(?::?\\d{2})?)?");

    private JsonDates() {
    }

    static Date parse(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        Matcher json = JSON_DATE.matcher(text);
        if (json.find()) {
            return new Date(Long.parseLong(json.group(1)));
        }
        if (NUMERIC.matcher(text).matches()) {
            return new Date(Long.parseLong(text));
        }
        try {
            if (DAY.matcher(text).matches()) {
                return Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
            }
            Matcher iso = OFFSET.matcher(text);
            if (iso.matches()) {
                String time = iso.group(1).replace(' ', 'T').replace(',', '.');
                String zone = iso.group(2);
                if (zone == null) {
                    return Date.from(LocalDateTime.parse(time).toInstant(ZoneOffset.UTC));
                }
                if (zone.equalsIgnoreCase("Z")) {
                    zone = "+00:00";
                } else if (zone.length() == 3) {
                    zone = zone + ":00";
                } else if (zone.length() == 5) {
                    zone = zone.substring(0, 3) + ":" + zone.substring(3);
                }
                return Date.from(OffsetDateTime.parse(time + zone).toInstant());
            }
        } catch (DateTimeParseException e) {
            throw new RealmException(String.format("Failed to parse date [\"%s\"]: %s", text, e.getMessage()), e);
        }
        throw new RealmException(String.format("Failed to parse date [\"%s\"]: not a date", text));
    }
}
