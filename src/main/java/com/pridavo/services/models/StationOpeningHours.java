/*
 * A Realm-stored entry giving one day's opening and closing hours for a station. The nested Mapper
 * copies the day slug and the start and end hours from a REST resource. The hours stay as the
 * strings received. getDayOfWeek turns the stored slug into a DayOfWeek on each call.
 */
package com.pridavo.services.models;

import com.selvara.rest3.Entity;
import com.selvara.rest3.FieldValues;
import com.selvara.rest3.MapperFactory;
import com.selvara.rest3.Resource;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class StationOpeningHours extends RealmObject {

    /**
     * Uses a long key, unlike the String keys of the other models. Mapper.putKey receives
     * resource.identifier() for it.
     */
    @PrimaryKey
    private long identifier;
    private String dayOfWeekSlug;
    private String startHour;
    private String endHour;

    public StationOpeningHours() {
        super();
    }

    public long getIdentifier() {
        return identifier;
    }

    public String getDayOfWeekSlug() {
        return dayOfWeekSlug;
    }

    /**
     * Nothing is cached; the slug is resolved again on every call.
     */
    public DayOfWeek getDayOfWeek() {
        return DayOfWeek.valueFromSlug(dayOfWeekSlug);
    }

    public String getStartHour() {
        return startHour;
    }

    public String getEndHour() {
        return endHour;
    }

    public static final class Mapper implements com.selvara.rest3.Mapper {

        @Override
        public Entity map(Resource resource, MapperFactory mapperFactory) throws FieldValues.ConversionError {
            final FieldValues fields = resource.fields();

            // The server's "day" key is stored as dayOfWeekSlug, and "start_hour" and "end_hour"
            // are kept as unparsed text.
            return new Entity.Builder()
                .name(StationOpeningHours.class.getSimpleName())
                .putKey(Fields.identifier, resource.identifier())
                .putField(Fields.dayOfWeekSlug, fields.getAsString("day"))
                .putField(Fields.startHour, fields.getAsString("start_hour"))
                .putField(Fields.endHour, fields.getAsString("end_hour"))
                .build();
        }

    }

    /**
     * These strings must equal the Java field names, because the entity and Realm use them to find
     * fields.
     */
    public static final class Fields {
        public static final String identifier = "identifier";
        public static final String startHour = "startHour";
        public static final String endHour = "endHour";
        public static final String dayOfWeekSlug = "dayOfWeekSlug";
    }
}
