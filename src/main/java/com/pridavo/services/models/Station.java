/*
 * Stores a car-wash station as a Realm object and builds display text and Realm queries from it.
 * The nested Mapper turns a REST resource into an Entity. It copies the scalar fields, projects
 * latitude and longitude through the shared spherical Mercator projection to fill x and y, and
 * passes the embedded address details, washing programs, opening hours, deal hours and promotional
 * offers through the MapperFactory. Instance methods then read the stored lists: they scan opening
 * or deal hours for today's DayOfWeek to build localized strings, filter promotional offers by
 * their validity window, and look up brands and programs in a Realm that the caller supplies.
 * Static helpers add RealmQuery filters on the projected coordinates and on opening-hour day
 * slugs.
 */
package com.pridavo.services.models;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.pridavo.services.R;
import com.pridavo.services.utils.DateUtils;
import com.pridavo.services.utils.DateUtilsKt;
import com.selvara.rest3.Entity;
import com.selvara.rest3.FieldValues;
import com.selvara.rest3.MapperFactory;
import com.selvara.rest3.Resource;

import hirondelle.date4j.DateTime;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Realm model keyed by identifier. The relation lists are filled by Mapper, and the formatting
 * helpers below iterate them directly, so a null list would throw on those calls.
 */
public class Station extends RealmObject {

    /**
     * Shared projection with a world width of 1000. Mapper stores x and y with it and
     * inBoundaryBox converts map bounds with it, so stored coordinates and query ranges only line
     * up while both use this same instance.
     */
    public static SphericalMercatorProjection projection = new SphericalMercatorProjection(1000);

    /**
     * Primary key; equals compares stations by this value alone.
     */
    @PrimaryKey
    private long identifier;

    private String name;
    private String address;
    private String description;
    /**
     * Filled from the optional "address_details" JSON object in Mapper.map, where it is rebuilt as
     * a separate resource and mapped through the factory.
     */
    private AddressDetails addressDetails;

    private Double rating;
    private Integer ratingTotalCount;

    /**
     * Stored from the "source" field, but getSource does not read it; it derives a Source from the
     * first washing program's SKU instead.
     */
    private String source;

    /**
     * Projected coordinate computed by Mapper from latitude and longitude; inBoundaryBox filters
     * on x and y rather than on raw degrees.
     */
    private Double x;

    private Double y;

    private Integer warningFrozenLimit;

    /**
     * Defaults to FALSE; Mapper also defaults "warning_frozen_detected" to false when the resource
     * lacks it.
     */
    private Boolean warningFrozenDetected = Boolean.FALSE;

    private boolean isExceptionallyClosed;

    private String exceptionalClosureReason;

    /**
     * Mapper puts the raw "exceptional_closure_end_day" string for this Date field.
     */
    private Date exceptionalClosureEndDay;

    private Boolean droughtDecree;

    private Double latitude;

    private Double longitude;

    /**
     * Resolved on demand by getBrand; queries and mapping use the name string in
     * Fields.brandItentifier, so that constant must match this field name exactly.
     */
    private Long brandItentifier;

    private String imageUrl;

    private RealmList<WashingProgram> washingProgramsSet;

    private RealmList<StationOpeningHours> stationOpeningHoursSet;

    private RealmList<DealHours> dealHoursSet;

    private RealmList<PromotionalOffer> promotionalOffers;

    /**
     * Mapper writes true on every mapping; disable() is the only place in this class that sets it
     * to false.
     */
    private boolean enabled;

    /**
     * Raw timestamp text; the two getNextBookingSlot overloads parse it in different ways.
     */
    private String nextBookingSlot;

    /**
     * Realm needs a public no-argument constructor; this one also sets the frozen warning
     * explicitly to FALSE.
     */
    public Station() {
        this.warningFrozenDetected = Boolean.FALSE;
    }

    public long getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public AddressDetails getAddressDetails() {
        return addressDetails;
    }

    public String getDescription() {
        return description;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the first Brand row whose identifier equals brandItentifier, or null when no row
     * matches.
     */
    public Brand getBrand(Realm realm) {
        return realm.where(Brand.class).equalTo("identifier", brandItentifier).findFirst();
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }

    public Double getRating() {
        return rating;
    }

    public Integer getRatingTotalCount() {
        return ratingTotalCount;
    }

    public Boolean getWarningFrozenDetected() {
        return warningFrozenDetected;
    }

    /**
     * Always returns the Europe/Paris zone whatever the device setting, whereas the hour helpers
     * in this class use TimeZone.getDefault().
     */
    public TimeZone getTimeZone() {
        return TimeZone.getTimeZone("Europe/Paris");
    }

    public void setWarningFrozenDetected(Boolean warningFrozenDetected) {
        this.warningFrozenDetected = warningFrozenDetected;
    }

    public Integer getWarningFrozenLimit() {
        return warningFrozenLimit;
    }

    public void setWarningFrozenLimit(Integer warningFrozenLimit) {
        this.warningFrozenLimit = warningFrozenLimit;
    }

    public List<StationOpeningHours> getStationOpeningHoursSet() {
        return stationOpeningHoursSet;
    }

    /**
     * Takes the first opening-hours entry whose DayOfWeek is today and compares zero-padded
     * "xx:xx" strings lexicographically, which orders them like times. For example, start "08:00",
     * end "11:00" and a current value of "09:30" give "11:00" >= "09:30" and "08:00" <= "09:30",
     * so the result is true.
     */
    public boolean getStationIsOpenedNow() {
        DayOfWeek currentDayOfTheWeek = DayOfWeek.valueFromDateTime(DateTime.now(TimeZone.getDefault()));

        StationOpeningHours stationOpeningHour = null;
        for (StationOpeningHours stationOpeningHours : stationOpeningHoursSet) {
            if (stationOpeningHours.getDayOfWeek() == currentDayOfTheWeek) {
                stationOpeningHour = stationOpeningHours;
                break;
            }
        }

        if (stationOpeningHour != null) {
            String hour = DateTime.now(TimeZone.getDefault()).format("hh:mm");

            // The exact pair 00:00–23:59 counts as open all day, whatever the current time.
            if (stationOpeningHour.getEndHour().equals("23:59") && stationOpeningHour.getStartHour().equals("00:00")) {
                // open 24h/24.
                return true;
            } else if (stationOpeningHour.getEndHour().equals("00:00") && stationOpeningHour.getStartHour().compareTo(hour) <= 0) {
                // edge case on midnight: an end hour of 00:00 means the station closes at midnight.
                return true;
            } else if (stationOpeningHour.getEndHour().compareTo(hour) >= 0
                    && stationOpeningHour.getStartHour().compareTo(hour) <= 0) {
                // Both ends are inclusive: with start 08:00 and end 11:00, a current value of
                // exactly 08:00 or 11:00 counts as open.
                return true;
            }

        }

        // Reached when there is no entry for today or the current value is outside its range.
        return false;
    }

    /**
     * Format the closing hour of the station for today.
     * 00:00 to 23:59 is "open 24h / 24h", an end hour of 23:59 is "closed at midnight" and all other times are "closed at xx:xx"
     *
     * @return The formatted closing hour, or an empty string when there is no info for today
     */
    public String getStationHoursClose(Context context) {
        // Like getStationIsOpenedNow, only the first entry for today's DayOfWeek is used; any
        // other entries for the same day are ignored.
        DayOfWeek currentDayOfTheWeek = DayOfWeek.valueFromDateTime(DateTime.now(TimeZone.getDefault()));

        StationOpeningHours stationOpeningHour = null;
        for (StationOpeningHours stationOpeningHours : stationOpeningHoursSet) {
            if (stationOpeningHours.getDayOfWeek() == currentDayOfTheWeek) {
                stationOpeningHour = stationOpeningHours;
                break;
            }
        }

        String hourClose;
        if (stationOpeningHour != null) {
            hourClose = stationOpeningHour.getEndHour();

            // Only the exact 00:00–23:59 pair returns the 24h label on its own, without the
            // close-at prefix.
            if (stationOpeningHour.getStartHour().equals("00:00") && hourClose.equals("23:59")) {
                // open 24h/24.
                hourClose = context.getResources().getString(R.string.station_open_24);
            } else {
                // other cases
                if(hourClose.equals("23:59")) {
                    // 23:59 is swapped for the midnight label first, so the next line yields the
                    // close-at string, a space, and that label. Any other end hour, such as
                    // "19:00", is appended unchanged.
                    hourClose = context.getResources().getString(R.string.station_close_midnight);
                }

                hourClose = context.getResources().getString(R.string.station_close_at) + " " + hourClose;

            }
        } else {
            // no info
            hourClose = "";
        }

        // Empty only when today has no opening-hours entry.
        return hourClose;
    }

    /**
     * Format the next opening hour of the station.
     * When the next opening is on the current day only the hour is given, otherwise the day is added.
     *
     * @return The formatted opening hour
     */
    public String getStationHoursOpen(Context context) {
        // Today is computed twice: once as a DayOfWeek through date4j, and once as the lowercase
        // English day name from Calendar. The two results pick the weekday number where the search
        // starts.
        DayOfWeek currentDayOfTheWeek = DayOfWeek.valueFromDateTime(DateTime.now(TimeZone.getDefault()));

        StationOpeningHours stationOpeningHours = null;
        Date currentDateTime = Calendar.getInstance().getTime();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String currentDay = dayFormat.format(currentDateTime.getTime()).toLowerCase();

        // MONDAY is only a placeholder; it is replaced as soon as the loop body runs, and the
        // fallback branch below does not read it.
        DayOfWeek currentDayOfWeek = DayOfWeek.MONDAY;

        int currentDay2;
        if (currentDay.equals(currentDayOfTheWeek.getSlug())) {
            currentDay2 = currentDayOfTheWeek.getDateTimeWeekDay();
        } else {
            // When the English day name differs from today's slug, the scan starts one weekday
            // number later.
            currentDay2 = (currentDayOfTheWeek.getDateTimeWeekDay() + 1);
        }

        boolean isCurrentDay = true;
        // Walks weekday numbers upward to 7 without wrapping. For example, if the scan starts at 5
        // and entries exist only for number 2, it checks 5, 6 and 7, finds nothing, and ends in
        // the fallback branch.
        while (currentDay2 <= 7) {
            currentDayOfWeek = DayOfWeek.valueFromDateTimeWeekDay(currentDay2);

            for (StationOpeningHours stationDaytime : stationOpeningHoursSet) {
                if (stationDaytime.getDayOfWeek() == currentDayOfWeek) {
                    stationOpeningHours = stationDaytime;
                    break;
                }
            }

            // The first day that has any entry wins; the current time is not compared with that
            // entry's start hour.
            if (stationOpeningHours != null) {
                break;
            }

            // The opening is not on the first day checked anymore
            isCurrentDay = false;

            currentDay2 ++;
        }

        String hourOpen;
        // Found on the first day checked, so only the start hour is shown, after the open-at text.
        if (stationOpeningHours != null && isCurrentDay) {
            hourOpen = stationOpeningHours.getStartHour();

            hourOpen = context.getResources().getString(R.string.station_open_at) + " " + hourOpen;
        } else if (stationOpeningHours != null) {
            hourOpen = stationOpeningHours.getStartHour();
            // Day abbreviation: the French label's first three characters, lowercased; a label
            // such as "Mardi" would give "mar".
            String weekDay = currentDayOfWeek.getLabel(Locale.FRENCH).substring(0, 3).toLowerCase();

            hourOpen = context.getResources().getString(R.string.station_open_at_and_day, weekDay) + " " + hourOpen;
        } else if (getStationOpeningHoursSet() != null && getStationOpeningHoursSet().size() > 0) {
            // The list's first element, in stored order.
            DayOfWeek dayOfWeek = getStationOpeningHoursSet().get(0).getDayOfWeek();
            String weekDay = dayOfWeek.getLabel(Locale.FRENCH).substring(0, 3).toLowerCase();

            hourOpen = context.getResources().getString(R.string.station_open_at_and_day, weekDay) + " " + getStationOpeningHoursSet().get(0).getStartHour();
        } else {
            // no info
            hourOpen = "";
        }

        // Empty only when the station has no opening-hours entries at all.
        return hourOpen;
    }


    /**
     * Get the hours of deal for the station for a particular day of week as a string formatted for display
     *
     * @param day a day of week from Monday to Sunday
     * @return a formatted string with hours of deals
     */
    public String getFormattedDealHoursFor(DayOfWeek day, Context context) {
        // Find the day of deal hours from DealHoursSet
        DealHours dealHours = null;
        // First deal-hours entry matching the requested day; later entries for the same day are
        // ignored.
        for (DealHours dealHoursStation : dealHoursSet) {
            if (dealHoursStation.getDayOfWeek() == day) {
                dealHours = dealHoursStation;
                break;
            }
        }

        // By default return "closed" (when missing info)
        if (dealHours == null) {
            String closedStr = context.getString(R.string.station_closed);
            // Capitalizes only the first character of the closed resource string.
            return closedStr.substring(0, 1).toUpperCase() + closedStr.substring(1);
        }

        // From the dealHours found, returns an appropriate formatted string
        String hourTo, hourFrom;
        hourFrom = dealHours.getStartHour();
        hourTo = dealHours.getEndHour();

        // Same 24h rule as the closing-hour text: only 00:00–23:59 returns the 24h label on its
        // own.
        if (hourFrom.equals("00:00") && hourTo.equals("23:59")) {
            // open 24h/24.
            hourTo = context.getResources().getString(R.string.station_open_24);
        } else {
            // other cases
            if (hourTo.equals("23:59")) {
                // The midnight label becomes the end of the range, so "08:00"–"23:59" fills the
                // dashed format with "08:00" and that label.
                hourTo = context.getResources().getString(R.string.station_close_midnight);
            }
            hourTo = context.getString(R.string.time_range_dashed_format, hourFrom, hourTo);
        }

        // Holds either the 24h label or the formatted range.
        return hourTo;
    }

    /**
     * Return formatted string that represent the hours of deals for the current day
     */
    public String getFormattedDealHoursForToday(Context context) {
        // MONDAY, TUESDAY, etc
        DayOfWeek currentDayOfTheWeek = DayOfWeek.valueFromDateTime(DateTime.now(TimeZone.getDefault()));

        // Find deal
        DealHours dealHours = null;
        // Same lookup as getFormattedDealHoursFor, but for today's DayOfWeek from the device time
        // zone.
        for (DealHours dealHoursStation : dealHoursSet) {
            if (dealHoursStation.getDayOfWeek() == currentDayOfTheWeek) {
                dealHours = dealHoursStation;
                break;
            }
        }

        // Returns the "today" prefix followed by the hours
        String today = context.getString(R.string.today);
        if (dealHours == null) {
            String closedStr = context.getString(R.string.station_closed);
            closedStr = closedStr.substring(0, 1).toUpperCase() + closedStr.substring(1);
            // The today prefix and the capitalized closed text are concatenated with no separator
            // added here.
            return today + closedStr;
        }

        String hourTo, hourFrom;
        hourFrom = dealHours.getStartHour();
        hourTo = dealHours.getEndHour();

        // In the 24h case the label is returned alone, without the today prefix that the other
        // branches add.
        if (hourFrom.equals("00:00") && hourTo.equals("23:59")) {
            // open 24h/24.
            hourTo = context.getResources().getString(R.string.station_open_24);
        } else {
            // other cases
            if (hourTo.equals("23:59")) {
                hourTo = context.getResources().getString(R.string.station_close_midnight);
            }

            // Uses time_range_format, not the dashed format used by the per-day variant, and puts
            // the today prefix in front.
            hourTo = today + context.getString(R.string.time_range_format, hourFrom, hourTo);

        }

        return hourTo;
    }

    /**
     * Get the formatted hours for an opening hours station
     */
    public String getFormattedOpeningHoursFor(DayOfWeek day, Context context) {
        // Find the day of opening hours from OpeningHoursSet
        StationOpeningHours stationOpeningHours = null;
        // Unlike the deal-hours variant, no 24h or midnight substitution is made: "00:00" and
        // "23:59" go into the dashed range unchanged.
        for (StationOpeningHours openingHoursStation : stationOpeningHoursSet) {
            if (openingHoursStation.getDayOfWeek() == day) {
                stationOpeningHours = openingHoursStation;
                break;
            }
        }

        // By default return "closed" (when missing info)
        if (stationOpeningHours == null) {
            String closedStr = context.getString(R.string.station_closed);
            return closedStr.substring(0, 1).toUpperCase() + closedStr.substring(1);
        }

        // From the opening hours found, returns an appropriate formatted string
        String hourTo, hourFrom;
        hourFrom = stationOpeningHours.getStartHour();
        hourTo = stationOpeningHours.getEndHour();

        // Start and end are passed in that order as the two format arguments.
        return context.getString(R.string.time_range_dashed_format, hourFrom, hourTo);
    }

    /**
     * Get the hours of opening for the station as a string formatted for display
     */
    public String getFormattedOpeningHoursForToday(Context context) {
        // MONDAY, TUESDAY, etc
        DayOfWeek currentDayOfTheWeek = DayOfWeek.valueFromDateTime(DateTime.now(TimeZone.getDefault()));

        // Find opening hours for today
        StationOpeningHours openingHour = null;
        // First entry for today's DayOfWeek in the device time zone.
        for (StationOpeningHours openingHoursStation : stationOpeningHoursSet) {
            if (openingHoursStation.getDayOfWeek() == currentDayOfTheWeek) {
                openingHour = openingHoursStation;
                break;
            }
        }

        // Returns the "today" prefix followed by the hours
        String today = context.getString(R.string.today);
        // With no entry for today, the result is the today prefix followed by the capitalized
        // closed text.
        if (openingHour == null) {
            String closedStr = context.getString(R.string.station_closed);
            closedStr = closedStr.substring(0, 1).toUpperCase() + closedStr.substring(1);
            return today + closedStr;
        }

        String hourTo, hourFrom;
        hourFrom = openingHour.getStartHour();
        hourTo = openingHour.getEndHour();

        // Raw start and end hours go into the undashed range format, after the today prefix.
        return today + context.getString(R.string.time_range_format, hourFrom, hourTo);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExceptionallyClosed() {
        return this.isExceptionallyClosed;
    }

    public Date getExceptionalClosureEndDay() {
        return this.exceptionalClosureEndDay;
    }

    public Boolean getDroughtDecree() {
        return droughtDecree;
    }

    /**
     * @return a localized formatted string for Exceptional closure end day
     */
    public String getExceptionalClosureEndDayFormatted() {

        if (getExceptionalClosureEndDay() == null)
            return "";

        // Pattern gives the day of month without padding, the full month name and the year, in the
        // device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());

        return sdf.format(getExceptionalClosureEndDay());
    }

    public String getExceptionalClosureReason() {
        return exceptionalClosureReason;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Builds a new Location on every call, with this class's name as the provider string.
     */
    public Location getLocation() {
        Location stationLocation = new Location(getClass().getName());
        stationLocation.setLatitude(latitude);
        stationLocation.setLongitude(longitude);
        return stationLocation;
    }

    /**
     * Returns null unless both coordinates are set.
     */
    public LatLng getLatLng() {
        if (latitude != null && longitude != null)
            return new LatLng(latitude, longitude);
        else
            return null;
    }

    /**
     * Mark the station as disabled
     */
    public void disable() {
        // Changes only this object's flag; a later Mapper pass writes enabled as true again.
        enabled = false;
    }

    /**
     * Starts a fresh query over all stations and applies the box filter.
     */
    public static RealmQuery<Station> inBoundaryBox(Realm realm, LatLngBounds box) {
        return inBoundaryBox(realm.where(Station.class), box);
    }

    /**
     * Projects both corners through the shared projection and takes the min and max on each axis,
     * so the filter does not depend on which corner has the larger projected y. The four bounds
     * sit in one group so that conditions the caller chains before or after combine with the whole
     * box.
     */
    public static RealmQuery<Station> inBoundaryBox(RealmQuery<Station> query, LatLngBounds box) {
        Point startPoint = projection.toPoint(box.southwest);
        Point endPoint = projection.toPoint(box.northeast);
        query.beginGroup();
        query.greaterThanOrEqualTo("x", Math.min(startPoint.x, endPoint.x));
        query.greaterThanOrEqualTo("y", Math.min(startPoint.y, endPoint.y));
        query.lessThanOrEqualTo("x", Math.max(startPoint.x, endPoint.x));
        query.lessThanOrEqualTo("y", Math.max(startPoint.y, endPoint.y));
        query.endGroup();
        return query;
    }

    /**
     * Uses the device's current time zone to pick the weekday.
     */
    public static RealmQuery<Station> isOpenedNow(RealmQuery<Station> query) {
        return isOpened(query, DateTime.now(TimeZone.getDefault()));
    }

    /**
     * Realm matches a link path like this when any linked opening-hours entry has the slug. Only
     * the weekday is checked, not the time of day.
     */
    public static RealmQuery<Station> isOpened(RealmQuery<Station> query, DateTime dateTime) {
        query.equalTo("stationOpeningHoursSet.dayOfWeekSlug",
                DayOfWeek.valueFromDateTime(dateTime).getSlug());
        return query;
    }

    public final List<WashingProgram> getWashingPrograms() {
        return washingProgramsSet;
    }

    /**
     * Returns early when there are no programs, so in() never gets an empty array. Otherwise it
     * re-queries the WashingProgram rows among this station's identifiers whose bestDeal list is
     * not empty.
     */
    public final List<WashingProgram> getWashingProgramsWithBestDeal(Realm realm) {
        if (washingProgramsSet.isEmpty()) {
            return Collections.emptyList();
        }

        Long[] washingProgramsIdentifiers = new Long[washingProgramsSet.size()];
        for (int i = 0; i < washingProgramsSet.size(); ++i) {
            washingProgramsIdentifiers[i] = washingProgramsSet.get(i).identifier;
        }

        return realm.where(WashingProgram.class)
                .in(WashingProgram.Fields.Companion.getIdentifier(), washingProgramsIdentifiers)
                .isNotEmpty(WashingProgram.Fields.Companion.getBestDeal())
                .findAll();
    }

    /**
     * Fetch the best deal for a specific washing program, related to this station
     *
     * @param washingProgramName
     * @return null if not found, else the deal
     */
    public List<Deal> getBestDealWithWashingProgram(String washingProgramName) {
        // Exact, case-sensitive name match; the first program that matches wins.
        for (WashingProgram washingProgram : washingProgramsSet) {
            if (washingProgram.getName().equals(washingProgramName)) {
                return washingProgram.getBestDeal();
            }
        }

        // Null, not an empty list, when no program has that name.
        return null;
    }

    /**
     * Check if this station has some promotional offers which are currently available
     * (validityFrom < current time < the day after validityTo)
     * @return true if there is some Promotional Offers
     */
    public boolean hasPromotionalOffer() {
        // Runs the full sort-and-filter pass of getPromotionalOffers just to test for emptiness.
        return (!getPromotionalOffers().isEmpty());
    }

    public final List<PromotionalOffer> getPromotionalOffers() {
        // Sorts by updateTime, newest first, before filtering; the filter keeps that order.
        return getPromotionalOffersAvailable(promotionalOffers.sort("updateTime", Sort.DESCENDING));
    }

    /**
     * Keeps offers whose validity window contains the current instant and returns them in a new
     * list, in input order.
     */
    private List<PromotionalOffer> getPromotionalOffersAvailable(List<PromotionalOffer> allPromotional) {
        List<PromotionalOffer> promotionalOffers = new ArrayList<>();

        // Read once, so every offer is tested against the same instant.
        Date currentDateTime = Calendar.getInstance().getTime();
        for (PromotionalOffer offer : allPromotional) {

            Date validityTo = offer.getValidityTo();

            // Turn validityTo to be inclusive (to the end of the validity day)
            Calendar c = Calendar.getInstance();
            c.setTime(validityTo);
            // Adds one calendar day. If validityTo is 00:00 on a given day, the limit becomes
            // 00:00 the next day, so 23:30 on the validity day still passes. Both comparisons are
            // strict, so an offer whose validityFrom equals the current instant is excluded.
            c.add(Calendar.DATE, 1);
            Date endOfDay = c.getTime();

            // Add to the array if it is available in the range [validityFrom -> validityTo of the day]
            if (currentDateTime.after(offer.getValidityFrom()) && currentDateTime.before(endOfDay))
                promotionalOffers.add(offer);

        }

        // Empty when no offer is currently valid.
        return promotionalOffers;
    }

    /**
     * Fetch all the promotional offers related to a particular washing program
     */
    public final List<PromotionalOffer> getPromotionalOffersForWashingProgram(Realm realm, WashingProgram washingProgram) {
        // Returns early when there are no offers, so the in() filter never gets an empty array.
        if (promotionalOffers.isEmpty()) {
            return Collections.emptyList();
        }

        // Collects this station's offer identifiers to limit the Realm query to its own offers.
        String[] promotionalOffersIdentifiers = new String[promotionalOffers.size()];
        for (int i = 0; i < promotionalOffers.size(); ++i) {
            promotionalOffersIdentifiers[i] = promotionalOffers.get(i).getIdentifier();
        }

        // Keeps only those offers whose requiredProductsSku contains the program's SKU, using
        // Realm's contains match.
        RealmResults<PromotionalOffer> allRelated = realm.where(PromotionalOffer.class)
                .in("identifier", promotionalOffersIdentifiers)
                .contains("requiredProductsSku", washingProgram.getProductSku())
                .findAll();

        // The matches then go through the same validity-window filter as getPromotionalOffers, but
        // without the updateTime sort.
        if (allRelated != null) {
            return getPromotionalOffersAvailable(allRelated);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Primary-key lookup; returns null when no station has this identifier.
     */
    public static Station getStation(Realm realm, long stationIdentifier) {
        RealmQuery<Station> query = realm.where(Station.class);
        query.equalTo("identifier", stationIdentifier);
        return query.findFirst();
    }

    public static List<Station> getStations(Realm realm) {
        // Returns all stored stations, with no filter or sort.
        return realm.where(Station.class).findAll();
    }

    /**
     * Calculated the distance in meters from the given {@code location} to this {@link Station}.
     *
     * @param location Where the distance must be calculated from.
     * @return the distance in meters if it was possible to calculate one; {@code null} otherwise.
     */
    public Float distanceFromLocation(Location location) {
        // Returns null when the caller's location is null; otherwise Android's distanceTo gives
        // the distance in meters.
        Location thisLocation = getLocation();
        if (thisLocation == null) {
            return null;
        }

        if (location == null) {
            return null;
        }

        return location.distanceTo(thisLocation);
    }

    public String distanceFromLocationFormatted(Context context, Location location) {
        Float distance = distanceFromLocation(location);
        if (distance == null) {
            return "";
        }

        // At 3000 meters or more, x_km is used; below that, x_decimal_km. Both receive kilometers
        // as a float: 4200 m passes 4.2 to x_km, and 2500 m passes 2.5 to x_decimal_km.
        if (distance >= 3000) {
            return context.getString(R.string.x_km, distance / 1000);
        } else {
            return context.getString(R.string.x_decimal_km, distance / 1000);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly; after that, only the primary key is compared.
        if (o == null || getClass() != o.getClass()) return false;

        Station station = (Station) o;

        return getIdentifier() == station.getIdentifier();
    }

    public String getFullTitle(Realm realm) {
        // Brand name then station name, each added only if non-empty, joined with " - ". Brand "A"
        // and name "B" give "A - B", a name alone gives "B", and neither gives an empty string.
        List<String> titleElements = new ArrayList<>();

        Brand brand = getBrand(realm);
        if (brand != null) {
            if (!TextUtils.isEmpty(brand.getName())) {
                titleElements.add(brand.getName());
            }
        }

        if (!TextUtils.isEmpty(getName())) {
            titleElements.add(getName());
        }

        return TextUtils.join(" - ", titleElements);
    }

    public String getBrandName(Realm realm) {
        Brand brand = getBrand(realm);
        // Empty string when there is no brand; a brand whose name is null returns null.
        return brand != null ? brand.getName() : "";
    }

    public DateTime getNextBookingSlot(TimeZone targetTimeZone) {
        // The stored text is read as UTC and converted into the caller's zone; null when no slot
        // is stored.
        if (nextBookingSlot != null) {
            return DateUtilsKt.convertToISO8601DateTime(nextBookingSlot, DateUtils.INSTANCE.getUTC(), targetTimeZone);
        }
        return null;
    }

    public String getNextBookingSlot() {
        if (nextBookingSlot != null && !nextBookingSlot.isEmpty()) {
            // Expects an ISO-like timestamp whose offset has no colon, as Z requires. Both
            // formatters use the default locale and time zone, so the day shown follows the
            // device.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ");
            try {
                Date date = formatter.parse(nextBookingSlot);
                if (date != null) {
                    // Short weekday name, then zero-padded day and month.
                    SimpleDateFormat displayFormatter = new SimpleDateFormat("EEE dd/MM");
                    return displayFormatter.format(date);
                }
            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and the method falls through to
                // return an empty string.
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * @return the source of the station containing the provider (Pridavo, Twip, etc...)
     */
    public Source getSource() {
        // Only the first washing program's SKU is inspected; with no programs, the result is
        // UNKNOWN.
        if (this.washingProgramsSet != null && this.washingProgramsSet.size() > 0) {
            return Source.withRaw(this.washingProgramsSet.get(0).getProductSku());
        }

        return Source.UNKNOWN;
    }

    /**
     * The different types and source of stations
     */
    public enum Source {
        PRIDAVO, TWIP, TRUCK, UNKNOWN;

        private static final String PRIDAVO_RAW = "Autowash/Pridavo";
        private static final String TWIP_RAW = "Autowash/Twip";
        private static final String TRUCK_RAW = "Autowash/Truck";

        /**
         * @param raw The product's SKU, checked for "Autowash/Pridavo", "Autowash/Twip" or "Autowash/Truck". It may contain other parts
         * @return the source
         */
        public static Source withRaw(String raw) {
            // Markers are tested in the order below, so a SKU containing more than one marker maps
            // to the earliest one in that order. A SKU containing none gives UNKNOWN.
            if (raw.contains(PRIDAVO_RAW)) {
                return PRIDAVO;
            } else if (raw.contains(TWIP_RAW)) {
                return TWIP;
            } else if (raw.contains(TRUCK_RAW)) {
                return TRUCK;
            }

            return UNKNOWN;
        }
    }

    /**
     * Converts a station REST resource into an Entity, using the MapperFactory for nested
     * resources.
     */
    public static final class Mapper implements com.selvara.rest3.Mapper {
        public Mapper() {
        }

        @Override
        public Entity map(Resource resource, MapperFactory mapperFactory) throws FieldValues.ConversionError {
            final FieldValues values = resource.fields();

            final Entity.Builder builder = new Entity.Builder();

            // The first group of fields is read with the Fields constants as JSON keys, so those
            // API keys must equal the Realm field names. The rest use snake_case API keys. enabled
            // is written as true on every mapping.
            builder.name(Station.class.getSimpleName())
                    .putKey(Fields.identifier, resource.identifier())
                    .putField(Fields.name, values.getAsString(Fields.name))
                    .putField(Fields.address, values.getAsString(Fields.address))
                    .putField(Fields.description, values.getAsString(Fields.description))
                    .putField(Fields.latitude, values.getAsDouble(Fields.latitude))
                    .putField(Fields.longitude, values.getAsDouble(Fields.longitude))
                    .putField(Fields.imageUrl, values.getAsString("image"))
                    .putField(Fields.rating, values.getAsDouble("rating"))
                    .putField(Fields.ratingTotalCount, values.getAsInteger("rating_total_count"))
                    .putField(Fields.warningFrozenDetected, values.getAsBoolean("warning_frozen_detected", false))
                    .putField(Fields.warningFrozenLimit, values.getAsInteger("warning_frozen_limit"))
                    .putField(Fields.isExceptionallyClosed, values.getAsBoolean("is_exceptionally_closed"))
                    .putField(Fields.exceptionalClosureReason, values.getAsString("exceptional_closure_reason"))
                    .putField(Fields.exceptionalClosureEndDay, values.getAsString("exceptional_closure_end_day"))
                    .putField(Fields.droughtDecree, values.getAsBoolean("drought_decree"))
                    .putField(Fields.enabled, Boolean.TRUE)
                    .putField(Fields.brandItentifier, values.getAsLong("brand"))
                    .putField(Fields.source, values.getAsString("source"))
                    .putField(Fields.nextBookingSlot, values.getAsString("next_booking_slot"));

            // Update X and Y
            final Double longitude = values.getAsDouble(Fields.longitude);
            // x and y come from these same coordinates through the shared projection, which keeps
            // inBoundaryBox consistent with the stored data.
            final Double latitude = values.getAsDouble(Fields.latitude);
            final LatLng latLng = new LatLng(latitude, longitude);
            final Point point = projection.toPoint(latLng);
            builder.putField(Fields.x, Double.valueOf(point.x)).putField(Fields.y, Double.valueOf(point.y));

            try {
                // Address details are optional. Each of the four keys is read with getString,
                // which throws JSONException when a key is missing. That skips the address
                // relation, since relatedTo runs only after all four reads, and mapping continues.
                final JSONObject address_details = values.getAsJSONObject("address_details");
                if(address_details != null) {
                    Resource.Builder builderAddressDetails = new Resource.Builder();
                    // The built resource reuses the station's identifier and carries its own model
                    // name before being passed to mapperFactory.
                    builderAddressDetails.identifier(resource.identifier());
                    builderAddressDetails.model("carwash.address_details");

                    builderAddressDetails.put("address_1", address_details.getString("address_1"));
                    builderAddressDetails.put("address_2", address_details.getString("address_2"));
                    builderAddressDetails.put("postal_code", address_details.getString("postal_code"));
                    builderAddressDetails.put("city", address_details.getString("city"));

                    builder.relatedTo(Fields.addressDetails, mapperFactory.map(builderAddressDetails.build()));

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            final List<Resource> washingProgramsEmbeddedResources = values.getAsResourceArray("washingprogramspecific_set");
            // Each embedded program is mapped and added one at a time; an absent or empty array
            // calls clearRelation instead of leaving the relation as it was. The three blocks
            // below follow the same pattern.
            if (washingProgramsEmbeddedResources != null && !washingProgramsEmbeddedResources.isEmpty()) {
                for (Resource child : washingProgramsEmbeddedResources) {
                    builder.accumulateRelatedTo(Fields.washingProgramsSet, mapperFactory.map(child));
                }
            } else {
                builder.clearRelation(Fields.washingProgramsSet);
            }

            // Opening hours come from "openinghoursstation_set"; their order here is the stored
            // order that the fallback in getStationHoursOpen relies on.
            final List<Resource> stationOpeningHoursEmbeddedResources = values.getAsResourceArray("openinghoursstation_set");
            if (stationOpeningHoursEmbeddedResources != null && !stationOpeningHoursEmbeddedResources.isEmpty()) {
                for (Resource child : stationOpeningHoursEmbeddedResources) {
                    builder.accumulateRelatedTo(Fields.stationOpeningHoursSet, mapperFactory.map(child));
                }
            } else {
                builder.clearRelation(Fields.stationOpeningHoursSet);
            }

            // Deal hours feed getFormattedDealHoursFor and getFormattedDealHoursForToday.
            final List<Resource> dealHoursEmbeddedResources = values.getAsResourceArray("dealhoursstation_set");
            if (dealHoursEmbeddedResources != null && !dealHoursEmbeddedResources.isEmpty()) {
                for (Resource child : dealHoursEmbeddedResources) {
                    builder.accumulateRelatedTo(Fields.dealHoursSet, mapperFactory.map(child));
                }
            } else {
                builder.clearRelation(Fields.dealHoursSet);
            }

            // Promotional offers are stored as received; the validity filtering happens later,
            // when they are read.
            final List<Resource> promotionalsOffersEmbeddedResources = values.getAsResourceArray("promotional_offers");
            if (promotionalsOffersEmbeddedResources != null && !promotionalsOffersEmbeddedResources.isEmpty()) {
                for (Resource child : promotionalsOffersEmbeddedResources) {
                    builder.accumulateRelatedTo(Fields.promotionalOffers, mapperFactory.map(child));
                }
            } else {
                builder.clearRelation(Fields.promotionalOffers);
            }

            // All scalar fields, the projected x and y, and the relations are in the built Entity.
            return builder.build();
        }
    }


    /**
     * Realm field names used in queries and Entity keys; each constant must match the declared
     * field name exactly.
     */
    public static final class Fields {

        public static final String latitude = "latitude";

        public static final String longitude = "longitude";

        public static final String brandItentifier = "brandItentifier";

        public static final String name = "name";

        public static final String address = "address";

        public static final String addressDetails = "addressDetails";

        public static final String washingProgramsSet = "washingProgramsSet";

        public static final String stationOpeningHoursSet = "stationOpeningHoursSet";

        public static final String dealHoursSet = "dealHoursSet";

        public static final String promotionalOffers = "promotionalOffers";

        public static final String description = "description";

        public static final String enabled = "enabled";

        public static final String identifier = "identifier";

        public static final String imageUrl = "imageUrl";

        public static final String rating = "rating";

        public static final String ratingTotalCount = "ratingTotalCount";

        public static final String source = "source";

        public static final String x = "x";

        public static final String y = "y";

        public static final String warningFrozenLimit = "warningFrozenLimit";

        public static final String warningFrozenDetected = "warningFrozenDetected";

        public static final String isExceptionallyClosed = "isExceptionallyClosed";

        public static final String exceptionalClosureEndDay = "exceptionalClosureEndDay";

        public static final String exceptionalClosureReason = "exceptionalClosureReason";

        public static final String droughtDecree = "droughtDecree";

        public static final String nextBookingSlot = "nextBookingSlot";
    }
}
