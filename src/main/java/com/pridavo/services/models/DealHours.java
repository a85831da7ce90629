/*
 * Stores one weekly time window for a deal at a Station: a day slug plus start and end hours kept
 * as strings. The Mapper fills the key, the day and the hours from a REST resource but never
 * touches the station link. getDayOfWeek turns the stored slug into a DayOfWeek value for callers.
 */
package com.pridavo.services.models;

import com.selvara.rest3.Entity;
import com.selvara.rest3.FieldValues;
import com.selvara.rest3.MapperFactory;
import com.selvara.rest3.Resource;

import io.realm.DealHoursRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class DealHours extends RealmObject implements DealHoursRealmProxyInterface {

    /**
     * The Mapper writes values under these names. Station has no entry here, which fits the Mapper
     * never writing it.
     */
    public static final class Fields {

        public static final String identifier = "identifier";

        public static final String dayOfWeekSlug = "dayOfWeekSlug";

        public static final String startHour = "startHour";

        public static final String endHour = "endHour";

    }

    @PrimaryKey
    private long identifier;

    /**
     * This is the link to a Station. In this class only realmSet$station assigns it.
     */
    private Station station;

    /**
     * The API's "day" value is stored here unchanged and resolved later against DayOfWeek slugs
     * such as "monday".
     */
    private String dayOfWeekSlug;

    /**
     * Start and end hours stay as the API's strings, with no parsing or validation in this class.
     */
    private String startHour;

    private String endHour;

    /**
     * Proxy subclasses created by Realm inject their object context here, while plain instances
     * skip this.
     */
    public DealHours() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getIdentifier() {
        return realmGet$identifier();
    }

    public Station getStation() {
        return realmGet$station();
    }

    public String getDayOfWeekSlug() {
        return realmGet$dayOfWeekSlug();
    }

    /**
     * Returns null when the slug matches no DayOfWeek slug, for example a capitalized "Monday" or
     * a null slug.
     */
    public DayOfWeek getDayOfWeek() {
        return DayOfWeek.valueFromSlug(getDayOfWeekSlug());
    }

    public String getStartHour() {
        return realmGet$startHour();
    }

    public String getEndHour() {
        return realmGet$endHour();
    }

    public static final class Mapper implements com.selvara.rest3.Mapper {

        @Override
        public Entity map(Resource input, MapperFactory factory) throws FieldValues.ConversionError {
            final FieldValues fieldValues = input.fields();

            return new Entity.Builder()
                    .name(DealHours.class.getSimpleName())
                    .putKey(Fields.identifier, input.identifier())
                    .putField(Fields.dayOfWeekSlug, fieldValues.getAsString("day"))
                    .putField(Fields.startHour, fieldValues.getAsString("start_hour"))
                    .putField(Fields.endHour, fieldValues.getAsString("end_hour"))
                    .build();
        }
    }

    @Override
    public String realmGet$dayOfWeekSlug() {
        return dayOfWeekSlug;
    }

    @Override
    public String realmGet$endHour() {
        return endHour;
    }

    @Override
    public long realmGet$identifier() {
        return identifier;
    }

    @Override
    public String realmGet$startHour() {
        return startHour;
    }

    @Override
    public Station realmGet$station() {
        return station;
    }

    @Override
    public void realmSet$dayOfWeekSlug(String dayOfWeekSlug) {
        this.dayOfWeekSlug = dayOfWeekSlug;
    }

    @Override
    public void realmSet$endHour(String endHour) {
        this.endHour = endHour;
    }

    @Override
    public void realmSet$identifier(long identifier) {
        this.identifier = identifier;
    }

    @Override
    public void realmSet$startHour(String startHour) {
        this.startHour = startHour;
    }

    @Override
    public void realmSet$station(Station station) {
        this.station = station;
    }
}
