/*
 * Turns a distance in metres into latitude and longitude offsets and returns the box those offsets
 * span around the centre. fromLocation converts an android Location and delegates to fromLatLng.
 */
package com.pridavo.services.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Square boxes reaching a given distance in metres north, south, east and west of a point.
 */
public class LatLngBoundsUtils {

    /**
     * Metres in one degree of latitude.
     */
    private static final double METRES_PER_DEGREE = 111320.0;

    public static LatLngBounds fromLatLng(LatLng center, double metres) {
        double latitudeDelta = metres / METRES_PER_DEGREE;
        // A degree of longitude shrinks with the cosine of the latitude. For example, 1000 m at
        // 60° gives 1000 / 111320 ≈ 0.00898° of latitude, while cos 60° = 0.5 doubles the
        // longitude offset to ≈ 0.01797°.
        double longitudeDelta = metres / (METRES_PER_DEGREE * Math.cos(Math.toRadians(center.latitude)));
        return new LatLngBounds(
                new LatLng(center.latitude - latitudeDelta, center.longitude - longitudeDelta),
                new LatLng(center.latitude + latitudeDelta, center.longitude + longitudeDelta));
    }

    public static LatLngBounds fromLocation(Location center, int metres) {
        return fromLatLng(new LatLng(center.getLatitude(), center.getLongitude()), metres);
    }
}
