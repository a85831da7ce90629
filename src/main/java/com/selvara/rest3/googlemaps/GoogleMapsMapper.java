/*
 * Converts a GeoJSON point stored under a key of a FieldValues into a LatLng, through one shared
 * instance. getAsLatLng reads the child object, checks that its type is "Point", and reads the
 * first two coordinates as longitude then latitude. getAsRequiredLatLng wraps it and turns a
 * missing child into a ConversionError.
 */
package com.selvara.rest3.googlemaps;

import com.google.android.gms.maps.model.LatLng;
import com.selvara.rest3.FieldValues;

import java.util.List;

/**
 * A utility class for bridging REST3 content to Google Maps instances
 */
public final class GoogleMapsMapper {
    /**
     * Singleton - There's no reason for using multiple instance of the same
     * object.
     */
    public static GoogleMapsMapper getInstance() {
        return instance;
    }

    public LatLng getAsLatLng(FieldValues parent, String key) throws FieldValues.ConversionError {
        FieldValues child = parent.getAsFieldValues(key);

        // A missing child yields null rather than an error; only getAsRequiredLatLng rejects that
        // case.
        if (child == null) {
            return null;
        }

        String geoType = child.getAsString("type");

        if (geoType == null || !geoType.equals("Point")) {
            throw new FieldValues.ConversionError(key, String.format("invalid GeoJSON GeoJSON type for a point. Found %s", geoType));
        }

        Double lat = null, lng = null;
        List<FieldValues> children = child.getAsValuesArray("coordinates");

        // GeoJSON positions are ordered longitude first, then latitude
        if (children != null && children.size() >= 2) {
            lng = children.get(0).getAsDouble(null);
            lat = children.get(1).getAsDouble(null);
        }

        // Reached when there are fewer than two coordinates or either one reads as null; otherwise
        // [2.35, 48.85] becomes LatLng(48.85, 2.35).
        if (lat == null || lng == null) {
            throw new FieldValues.ConversionError(key, "unable to decode value as a GeoJSON point");
        }

        return new LatLng(lat, lng);
    }

    public LatLng getAsRequiredLatLng(FieldValues parent, String key) throws FieldValues.ConversionError {
        LatLng latlng = getAsLatLng(parent, key);

        if (latlng == null) {
            throw new FieldValues.ConversionError(key, "unable to decode value as a GeoJSON point");
        }

        return latlng;
    }

    private static final GoogleMapsMapper instance = new GoogleMapsMapper();
}
