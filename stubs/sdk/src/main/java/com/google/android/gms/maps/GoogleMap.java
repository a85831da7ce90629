// Stand-in for the Google Maps SDK's GoogleMap (com.google.android.gms.maps): keeps the camera, the
// markers and the listeners it is given, draws the markers on a plain view (no tiles) and hands a
// tap on a marker to the marker click listener. A camera move reports idle on the main looper.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View surface;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM);
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private boolean idlePosted;

    GoogleMap(View surface) {
        this.surface = surface;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The stand-in draws no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, surface.getWidth(), surface.getHeight(),
                surface.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, surface.getWidth(), surface.getHeight(),
                surface.getResources().getDisplayMetrics().density);
        surface.invalidate();
        if (!idlePosted) {
            idlePosted = true;
            main.post(() -> {
                idlePosted = false;
                if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
            });
        }
    }

    /** Moves at once: the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** The stand-in shows no info windows, so this listener is never called. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, surface);
        synchronized (markers) {
            markers.add(marker);
        }
        return marker;
    }

    private List<Marker> byZIndex() {
        List<Marker> list;
        synchronized (markers) {
            list = new ArrayList<>(markers);
        }
        list.sort(Comparator.comparingDouble(Marker::getZIndex));
        return list;
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        for (Marker m : byZIndex()) m.draw(canvas, projection);
    }

    /** The topmost marker under the tap goes to the click listener. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        List<Marker> list = byZIndex();
        for (int i = list.size() - 1; i >= 0; i--) {
            RectF r = list.get(i).screenRect(projection);
            if (r != null && r.contains(x, y)) {
                if (onMarkerClickListener != null) onMarkerClickListener.onMarkerClick(list.get(i));
                return;
            }
        }
    }
}
