// Stand-in for the Google Maps SDK's CameraUpdate (com.google.android.gms.maps): a camera move,
// worked out against the map's current camera and size when it is applied.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition from, int width, int height, float density);
}
