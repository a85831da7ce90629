/*
 * Keeps the delivery screen's last known location and its sort-by-location flag in Hawk storage,
 * under the three key constants below; each setter returns Hawk's success flag.
 */
package com.pridavo.services

import com.orhanobut.hawk.Hawk

object DeliveryPreferences {

    val SORT_BY_LOCATION = "sort.by.location"
    val LOCATION_LAT = "location.lat"
    val LOCATION_LNG = "location.lng"

    /*
    Last known location
     */
    val lastLocationLat: Double get() {
        // Returns 0.0 until a latitude has been stored; the longitude getter below behaves the
        // same way.
        return Hawk.get(LOCATION_LAT, 0.0)
    }

    fun setLastLocationLat(lat: Double): Boolean {
        return Hawk.put(LOCATION_LAT, lat)
    }

    val lastLocationLng: Double get() {
        return Hawk.get(LOCATION_LNG, 0.0)
    }

    fun setLastLocationLng(lng: Double): Boolean {
        return Hawk.put(LOCATION_LNG, lng)
    }

    /*
    Sort By Location
     */
    fun setSortByLocation(enabled: Boolean): Boolean {
        return Hawk.put(SORT_BY_LOCATION, enabled)
    }

    fun getSortByLocation(): Boolean {
        // Sorting by location is on by default, so this returns true until false has been stored.
        return Hawk.get(SORT_BY_LOCATION, true)
    }
}
