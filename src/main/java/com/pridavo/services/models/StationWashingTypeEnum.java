/*
 * Lists the kinds of washing equipment a station can offer. Each constant links a server slug to
 * Android resources for its name, its segment name and three icon sizes, plus an explicit sort
 * order. valueFromSlug turns a slug from the server into a constant and falls back to OTHER, so an
 * unknown slug never raises an error. The getters return the stored values unchanged.
 */
package com.pridavo.services.models;

import com.pridavo.services.R;

public enum StationWashingTypeEnum {
    /**
     * Arguments come in constructor order: slug, name string, segment name string, then the
     * filter, regular and small drawables, then the order.
     */
    DROP_OFF("drop_off",
            R.string.station_wash_type_drop_off_name,
            R.string.station_wash_type_drop_off_segment_name,
            R.drawable.ic_dropoff_filter,
            R.drawable.ic_dropoff,
            R.drawable.ic_dropoff_small,
            0),
    BRUSH("brush",
            R.string.station_wash_type_brush_name,
            R.string.station_wash_type_brush_segment_name,
            R.drawable.ic_brush_filter,
            R.drawable.ic_brush,
            R.drawable.ic_brush_small,
            1),
    HIGH_PRESSURE("high_pressure",
            R.string.station_wash_type_high_pressure_name,
            R.string.station_wash_type_high_pressure_segment_name,
            R.drawable.ic_hp_filter,
            R.drawable.ic_hp,
            R.drawable.ic_hp_small,
            2),
    HP_MOTO("hp_moto",
            R.string.station_wash_type_hp_moto_name,
            R.string.station_wash_type_hp_moto_segment_name,
            R.drawable.ic_moto_filter,
            R.drawable.ic_moto,
            R.drawable.ic_moto_small,
            3),
    TUNNEL("tunnel",
            R.string.station_wash_type_tunnel_name,
            R.string.station_wash_type_tunnel_segment_name,
            R.drawable.ic_tunnel_filter,
            R.drawable.ic_tunnel,
            R.drawable.ic_tunnel_small,
            4),
    /**
     * The slug "vacuum" differs from the constant name, so a lookup must go through the slug and
     * not valueOf.
     */
    VACUUM_CLEANER("vacuum",
            R.string.station_wash_type_vacuum_name,
            R.string.station_wash_type_vacuum_segment_name,
            R.drawable.ic_vacuum_filter,
            R.drawable.ic_vacuum,
            R.drawable.ic_vacuum_small,
            5),
    BLOWER("blower",
            R.string.station_wash_type_blower_name,
            R.string.station_wash_type_blower_segment_name,
            R.drawable.ic_blower_filter,
            R.drawable.ic_blower,
            R.drawable.ic_blower_small,
            6),
    MAT_CLEANER("mat_cleaner",
            R.string.station_wash_type_mat_cleaner_name,
            R.string.station_wash_type_mat_cleaner_segment_name,
            R.drawable.ic_carpet_filter,
            R.drawable.ic_carpet,
            R.drawable.ic_carpet_small,
            7),
    PERFUMER("perfumer",
            R.string.station_wash_type_perfumer_name,
            R.string.station_wash_type_perfumer_segment_name,
            R.drawable.ic_perfume_filter,
            R.drawable.ic_perfume,
            R.drawable.ic_perfume_small,
            8),
    TIRE_INFLATOR("tire_inflator",
            R.string.station_wash_type_tire_inflator_name,
            R.string.station_wash_type_tire_inflator_segment_name,
            R.drawable.ic_inflate_filter,
            R.drawable.ic_inflate,
            R.drawable.ic_inflate_small,
            9),
    WINDSHIELD_WASHER("windshield_washer",
            R.string.station_wash_type_windshield_washer_name,
            R.string.station_wash_type_windshield_washer_segment_name,
            R.drawable.ic_windscreen_washer_filter,
            R.drawable.ic_windscreen_washer,
            R.drawable.ic_windscreen_washer_small,
            10),
    /**
     * The three drawable IDs are 0, which Android never gives to a real resource, so OTHER has no
     * icon to load.
     */
    OTHER("other",
            R.string.station_wash_type_other_name,
            R.string.station_wash_type_other_segment_name,
            0,
            0,
            0,
            11);

    private final String slug;
    private final Integer nameResId;
    private final Integer segmentNameResId;
    private final Integer filterIconResId;
    private final Integer iconResId;
    private final Integer iconSmallResId;
    /**
     * The order values 0 to 11 now match the declaration positions. They are stored apart from
     * ordinal(), so reordering the constants leaves the sort order unchanged.
     */
    private final Integer order;

    /**
     * The int arguments are boxed into the Integer fields, so getters return Integer objects, and
     * these should be compared with equals, not ==.
     */
    StationWashingTypeEnum(String slug,
                           int nameResId,
                           int segmentNameResId,
                           int filterIconResId,
                           int iconResId,
                           int iconSmallResId,
                           int order) {
        this.slug = slug;
        this.nameResId = nameResId;
        this.segmentNameResId = segmentNameResId;
        this.filterIconResId = filterIconResId;
        this.iconResId = iconResId;
        this.iconSmallResId = iconSmallResId;
        this.order = order;
    }

    /**
     * The match is exact and case-sensitive. "drop_off" gives DROP_OFF, while "Brush", an unknown
     * slug or null gives OTHER, because equals(null) is false.
     */
    public static StationWashingTypeEnum valueFromSlug(String slug) {
        for(StationWashingTypeEnum swte : values()) {
            if(swte.getSlug().equals(slug)) {
                return swte;
            }
        }
        return OTHER;
    }

    public String getSlug() {
        return slug;
    }

    public Integer getNameResId() {
        return nameResId;
    }

    public Integer getSegmentNameResId() {
        return segmentNameResId;
    }

    public Integer getFilterIconResId() {
        return filterIconResId;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    public Integer getIconSmallResId() {
        return iconSmallResId;
    }

    public Integer getOrder() {
        return order;
    }
}
