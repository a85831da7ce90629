// Stand-in for the Google Maps SDK's UiSettings (com.google.android.gms.maps). The stand-in map
// draws no controls and takes no gesture but a tap on a marker, so these settings change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) { }
    public void setMapToolbarEnabled(boolean enabled) { }
    public void setRotateGesturesEnabled(boolean enabled) { }
    public void setZoomControlsEnabled(boolean enabled) { }
    public void setZoomGesturesEnabled(boolean enabled) { }
}
