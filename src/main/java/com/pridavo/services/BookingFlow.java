/*
 * Carries what a booking step needs later: the booking and cart identifiers and, when a station is
 * given, the station's Realm URI as a string with its coordinates. No Realm object is kept;
 * getStation resolves the URI again against the Realm the caller passes.
 */
package com.pridavo.services;

import android.net.Uri;

import com.pridavo.services.models.Cart;
import com.pridavo.services.models.Station;
import com.pridavo.services.models.booking.Booking;
import com.selvara.rest3.realm.UriUtils;

import io.realm.Realm;

public class BookingFlow {
    private final String bookingIdentifier;

    private final StationInfo stationInfo;

    private final String cartIdentifier;

    public BookingFlow(Realm realm,Station station, Booking booking, Cart cart) {
        this.bookingIdentifier = booking.getIdentifier();
        this.cartIdentifier = cart.getIdentifier();
        // A null station leaves stationInfo null, so callers must check it; booking and cart are
        // dereferenced without a null check.
        this.stationInfo = station != null
                ? new BookingFlow.StationInfo(UriUtils.makeUri(realm,station).toString(), station.getLatitude(), station.getLongitude())
                : null;
    }

    public String getBookingIdentifier() {
        return bookingIdentifier;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public String getCartIdentifier() {
        return cartIdentifier;
    }

    /**
     * Inner class, so each instance holds a reference to its BookingFlow; the coordinates are
     * values read at construction and do not follow later changes to the Station.
     */
    public class StationInfo {
        private String stationUriString;
        private Double latitude;
        private Double longitude;

        StationInfo(String stationUriString, Double latitude, Double longitude) {
            this.stationUriString = stationUriString;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        /**
         * Parses the stored string anew on each call.
         */
        public Uri getStationUri() { return Uri.parse(this.stationUriString); }

        public Station getStation(Realm realm) { return (Station) UriUtils.getRealmObject(realm, getStationUri()); }
    }
}
