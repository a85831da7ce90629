/*
 * Lists the seven weekdays, each tied to an API slug and to the matching java.util.Calendar day
 * number. It converts between slugs, Calendar numbers, date4j DateTime values and localized
 * labels. Each lookup scans values() in declaration order and returns null when nothing matches.
 */
package com.pridavo.services.models;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public enum DayOfWeek {
    SUNDAY("sunday", Calendar.SUNDAY),
    MONDAY("monday", Calendar.MONDAY),
    TUESDAY("tuesday", Calendar.TUESDAY),
    WEDNESDAY("wednesday", Calendar.WEDNESDAY),
    THURSDAY("thursday", Calendar.THURSDAY),
    FRIDAY("friday", Calendar.FRIDAY),
    SATURDAY("saturday", Calendar.SATURDAY);

    private final String slug;

    /**
     * Holds Calendar.SUNDAY through Calendar.SATURDAY, that is 1 to 7. valueFromDateTime compares
     * date4j weekdays against it, and date4j also numbers Sunday as 1.
     */
    private final int dateTimeWeekDay;

    DayOfWeek(String slug, int dateTimeWeekDay) {
        this.slug = slug;
        this.dateTimeWeekDay = dateTimeWeekDay;
    }

    static public DayOfWeek valueFromSlug(String slug) {
        for (DayOfWeek value : DayOfWeek.values()) {
            // The comparison is exact, so "Monday" with a capital letter matches nothing and
            // yields null.
            if (value.getSlug().equals(slug)) {
                return value;
            }
        }

        return null;
    }

    static public DayOfWeek valueFromDateTimeWeekDay(int dateTimeWeekDay) {
        for (DayOfWeek value : DayOfWeek.values()) {
            if (value.getDateTimeWeekDay() == dateTimeWeekDay) {
                return value;
            }
        }

        return null;
    }

    public String getSlug() {
        return this.slug;
    }

    public int getDateTimeWeekDay() {
        return this.dateTimeWeekDay;
    }

    /**
     * Moves the current date to this day of the week and formats its full name with "EEEE" in the
     * given locale. It then upper-cases the first letter, so the French "lundi" becomes "Lundi".
     */
    public String getLabel(Locale locale) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, this.dateTimeWeekDay);

        final SimpleDateFormat shortWeekDayFormat = new SimpleDateFormat("EEEE", locale);
        final String dayName = shortWeekDayFormat.format(calendar.getTime());
        return dayName.substring(0, 1).toUpperCase() + dayName.substring(1);
    }

    public static DayOfWeek valueFromDateTime(final DateTime dateTime) {
        // The comparison below unboxes this Integer, so a null weekday throws
        // NullPointerException.
        final Integer weekDay = dateTime.getWeekDay();

        for (DayOfWeek value : DayOfWeek.values()) {
            if (weekDay == value.getDateTimeWeekDay()) {
                return value;
            }
        }

        return null;
    }

    /**
     * values() runs from Sunday to Saturday, so moving SUNDAY to the end gives Monday through
     * Sunday in a new mutable list.
     */
    public static List<DayOfWeek> valuesStartingMonday() {
        final List<DayOfWeek> result = new ArrayList<>();
        result.addAll(Arrays.asList(DayOfWeek.values()));

        result.remove(SUNDAY);
        result.add(SUNDAY);

        return result;
    }
}
