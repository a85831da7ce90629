// Stand-in for the Google Maps SDK's CameraUpdateFactory (com.google.android.gms.maps).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Every zoom these updates produce is clamped to the fixed range 2 to 21, whereas Google's limits
 * depend on the map type and location.
 */
public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    static float clamp(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height, float density) {
                return new CameraPosition(latLng, clamp(zoom));
            }
        };
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height, float density) {
                return new CameraPosition(from.target, clamp(from.zoom - 1));
            }
        };
    }

    /** The highest zoom showing the whole box inside the map less padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height, float density) {
                if (width == 0 || height == 0)
                    throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
                double west = Projection.x(bounds.southwest), east = Projection.x(bounds.northeast);
                if (east < west) east += 1;
                double top = Projection.y(bounds.northeast), bottom = Projection.y(bounds.southwest);
                double world = Projection.worldSize(0, density);
                double zx = Math.log(Math.max(1, width - 2 * padding) / Math.max(1e-12, (east - west) * world)) / Math.log(2);
                double zy = Math.log(Math.max(1, height - 2 * padding) / Math.max(1e-12, (bottom - top) * world)) / Math.log(2);
                LatLng center = Projection.latLng((west + east) / 2 % 1, (top + bottom) / 2);
                return new CameraPosition(center, clamp(Math.min(zx, zy)));
            }
        };
    }
}
