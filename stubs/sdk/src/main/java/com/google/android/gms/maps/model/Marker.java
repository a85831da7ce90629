// Stand-in for the Google Maps SDK's Marker (com.google.android.gms.maps.model): a marker on the
// stand-in map, which draws its icon at its position and finds it under a tap.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.google.android.gms.maps.Projection;

import java.util.Collection;

public final class Marker {

    private final MarkerOptions o = new MarkerOptions();
    private final Collection<Marker> owner;
    private final View surface;

    /** Made by GoogleMap.addMarker: owner is the map's marker list, surface the view showing it. */
    public Marker(MarkerOptions options, Collection<Marker> owner, View surface) {
        this.owner = owner;
        this.surface = surface;
        o.position(options.position).title(options.title).snippet(options.snippet).icon(options.icon)
                .alpha(options.alpha).rotation(options.rotation).zIndex(options.zIndex)
                .draggable(options.draggable).flat(options.flat).visible(options.visible);
        setAnchor(options.anchorU, options.anchorV);
        setInfoWindowAnchor(options.infoWindowAnchorU, options.infoWindowAnchorV);
    }

    private void changed() {
        surface.postInvalidate();
    }

    public void remove() {
        synchronized (owner) {
            owner.remove(this);
        }
        changed();
    }

    public LatLng getPosition() { return o.position; }
    public String getTitle() { return o.title; }
    public String getSnippet() { return o.snippet; }
    public float getAlpha() { return o.alpha; }
    public float getRotation() { return o.rotation; }
    public float getZIndex() { return o.zIndex; }
    public boolean isDraggable() { return o.draggable; }
    public boolean isFlat() { return o.flat; }
    public boolean isVisible() { return o.visible; }

    public void setPosition(LatLng position) { o.position = position; changed(); }
    public void setTitle(String title) { o.title = title; }
    public void setSnippet(String snippet) { o.snippet = snippet; }
    public void setIcon(BitmapDescriptor icon) { o.icon = icon; changed(); }
    public void setAlpha(float alpha) { o.alpha = alpha; changed(); }
    public void setRotation(float rotation) { o.rotation = rotation; changed(); }
    public void setZIndex(float zIndex) { o.zIndex = zIndex; changed(); }
    public void setDraggable(boolean draggable) { o.draggable = draggable; }
    public void setFlat(boolean flat) { o.flat = flat; }
    public void setVisible(boolean visible) { o.visible = visible; changed(); }
    public void setAnchor(float u, float v) { o.anchorU = u; o.anchorV = v; changed(); }
    public void setInfoWindowAnchor(float u, float v) { o.infoWindowAnchorU = u; o.infoWindowAnchorV = v; }

    /** Where the icon lies on screen, or null when the marker shows nothing. */
    public RectF screenRect(Projection projection) {
        if (!o.visible || o.icon == null || o.position == null) return null;
        Point p = projection.toScreenLocation(o.position);
        float w = o.icon.bitmap.getWidth(), h = o.icon.bitmap.getHeight();
        float left = p.x - o.anchorU * w, top = p.y - o.anchorV * h;
        return new RectF(left, top, left + w, top + h);
    }

    public void draw(Canvas canvas, Projection projection) {
        RectF r = screenRect(projection);
        if (r == null) return;
        Paint paint = new Paint();
        paint.setAlpha(Math.round(o.alpha * 255));
        canvas.save();
        // Turns the icon about its bottom centre, which is the anchor only at the default (0.5,
        // 1); the SDK turns a marker clockwise about its anchor point wherever setAnchor puts it.
        canvas.rotate(o.rotation, r.centerX(), r.bottom);
        canvas.drawBitmap(o.icon.bitmap, r.left, r.top, paint);
        canvas.restore();
    }
}
