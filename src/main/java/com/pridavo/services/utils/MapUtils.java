package com.pridavo.services.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

/**
 * Moves a map's camera once its view has a size: a camera update to bounds fails on a map that
 * has not been laid out yet.
 */
public class MapUtils {

    public static void moveCameraSafely(final View mapView, final GoogleMap map, final CameraUpdate update) {
        if (mapView == null || (mapView.getWidth() > 0 && mapView.getHeight() > 0)) {
            map.moveCamera(update);
            return;
        }
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                map.moveCamera(update);
            }
        });
    }
}
