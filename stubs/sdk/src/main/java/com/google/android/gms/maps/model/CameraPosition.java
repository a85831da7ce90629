// Stand-in for the Google Maps SDK's CameraPosition (com.google.android.gms.maps.model): where the
// camera looks and how far it is zoomed (flat and north up: the stand-in map neither tilts nor
// rotates).
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
