/*
 * Bundles a cart identifier, the chosen payment method and optional station details for a cart
 * step. The station is kept the same way as in BookingFlow, as its Realm URI string plus
 * coordinates, and getStation looks it up again in a Realm the caller supplies.
 */
package com.pridavo.services;

import android.net.Uri;

import com.pridavo.services.models.Cart;
import com.pridavo.services.models.Checkout;
import com.pridavo.services.models.Station;
import com.selvara.rest3.realm.UriUtils;

import io.realm.Realm;

public class CartFlow {
    private final String cartIdentifier;

    private final StationInfo stationInfo;

    private final Checkout.PaymentMethod paymentMethod;

    public CartFlow(Cart cart, Realm realm, Checkout.PaymentMethod paymentMethod, Station station) {
        this.cartIdentifier = cart.getIdentifier();
        // stationInfo is null when no station is passed; paymentMethod is stored as given,
        // including null.
        this.stationInfo = station != null
                ? new CartFlow.StationInfo(UriUtils.makeUri(realm,station).toString(), station.getLatitude(), station.getLongitude())
                : null;
        this.paymentMethod = paymentMethod;
    }

    public String getCartIdentifier() { return cartIdentifier; }

    public StationInfo getStationInfo() { return stationInfo; }

    public Checkout.PaymentMethod getPaymentMethod() { return paymentMethod; }

    /**
     * Built the same way as BookingFlow.StationInfo but a distinct type; the two are not
     * interchangeable.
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

        public Uri getStationUri() {  return Uri.parse(this.stationUriString); }

        /**
         * Casts whatever the URI resolves to, so a URI of another model would throw
         * ClassCastException.
         */
        public Station getStation(Realm realm) {  return (Station) UriUtils.getRealmObject(realm, getStationUri()); }
    }
}
