/*
 * Renders map markers for single stations and for clusters of stations with the Google Maps
 * Android clustering utility. The constructor builds two IconGenerators: one wraps a count
 * TextView sized to the cluster pin bitmap, and the other wraps an inflated marker layout whose
 * ImageView is given a pin drawable for each station state. Both views are shared by every marker,
 * so each render sets the view and then makes the bitmap at once. Groups of 8 or more items render
 * as clusters. updateClusterItem re-renders an existing marker in place by copying its options,
 * rerunning item rendering and writing the result back.
 */
package com.pridavo.home.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.pridavo.R;
import com.pridavo.services.models.Station;
import com.pridavo.services.query.StationQuery;

import io.realm.Realm;

public class StationMapClusterRenderer extends DefaultClusterRenderer<StationMapItem> {

    private IconGenerator iconGenerator = null;
    private IconGenerator clusterIconGenerator = null;
    private TextView clusterSizeTextView = null;
    private final StationQuery query;
    private Context context;
    private Realm realm;
    private ImageView bgImageView;

    public StationMapClusterRenderer(Activity context, GoogleMap map, ClusterManager<StationMapItem> clusterManager, StationQuery query, Realm realm) {
        super(context, map, clusterManager);

        this.context = context;
        this.query = query;
        this.realm = realm;

        LinearLayout markerBitmapLayout = new LinearLayout(context);

        int iconHeight = 0;
        BitmapDrawable iconBg = null;

        // The pin drawable is read as a bitmap, and its pixel width and height size both the
        // layout and the count TextView so the centered count sits over the pin.
        iconBg = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icn_pin_cluster);
        if (iconBg != null) {
            iconHeight = iconBg.getBitmap().getHeight();
            int iconWidth = iconBg.getBitmap().getWidth();

            markerBitmapLayout.setLayoutParams(new ViewGroup.LayoutParams(iconWidth, iconHeight));

            clusterSizeTextView = new TextView(context);
            int marginTextView = (int) context.getResources().getDimension(R.dimen.margin_minus);
            clusterSizeTextView.setPadding(marginTextView, 0, marginTextView, marginTextView);
            clusterSizeTextView.setLayoutParams(new ViewGroup.LayoutParams(iconWidth, iconHeight));
            clusterSizeTextView.setGravity(Gravity.CENTER);
            // The size is in scaled pixels, the TextView default unit.
            clusterSizeTextView.setTextSize(13);
            markerBitmapLayout.addView(clusterSizeTextView);
        }
        clusterIconGenerator = new IconGenerator(context);
        clusterIconGenerator.setContentView(markerBitmapLayout);
        clusterIconGenerator.setBackground(iconBg);

        //Marker.
        LayoutInflater inflater = context.getLayoutInflater();
        View iconView = inflater.inflate(R.layout.map_station_marker, null, false);
        bgImageView = (ImageView) iconView.findViewById(R.id.pin_map_image_view);

        iconGenerator = new IconGenerator(context);
        // With no background, only the inflated marker layout is drawn into the icon.
        iconGenerator.setBackground(null);
        iconGenerator.setContentView(iconView);
    }

    @Override
    protected void onBeforeClusterItemRendered(StationMapItem item, MarkerOptions markerOptions) {
        Station station = item.getStation();
        // Closed takes precedence over promotion: a closed station with an offer gets the closed
        // pin and zIndex 1, and when selected it uses the plain selected pin. Open stations with
        // offers get zIndex 2 so they draw above ordinary pins.
        float zIndex = 1;
        if (station.isExceptionallyClosed()) {
            if (item.getIsSelected()) {
                bgImageView.setImageResource(R.drawable.ic_pin_map_selected);
            } else {
                bgImageView.setImageResource(R.drawable.ic_pin_closed);
            }
        } else if (station.hasPromotionalOffer()) {
            zIndex = 2;
            if (item.getIsSelected()) {
                bgImageView.setImageResource(R.drawable.ic_pin_map_promo_selected);
            } else {
                bgImageView.setImageResource(R.drawable.ic_pin_map_promo);
            }
        } else if (item.getIsSelected()) {
            bgImageView.setImageResource(R.drawable.ic_pin_map_selected);
        } else {
            bgImageView.setImageResource(R.drawable.ic_pin_map);
        }
        // makeIcon draws bgImageView as it is now, so it must run after setImageResource above.
        // Title and snippet both carry the station identifier.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
                .zIndex(zIndex)
                .snippet(String.valueOf(item.getStation().getIdentifier()))
                .title(String.valueOf(item.getStation().getIdentifier()));
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<StationMapItem> cluster, MarkerOptions markerOptions) {
        int clusterSize = cluster.getSize();

        String clusterSizeText = String.valueOf(clusterSize);

        // Counts above 200 show "+": a cluster of 201 shows "+", while 200 shows "200".
        if (clusterSize > 200) {
            clusterSizeText = "+";
        }

        clusterSizeTextView.setText(clusterSizeText);


        Bitmap iconImage = clusterIconGenerator.makeIcon();
        // The descriptor is built from a copy, so recycling the generated bitmap right after frees
        // it without touching the pixels the marker uses.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconImage.copy(iconImage.getConfig(), false)));
        iconImage.recycle();
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<StationMapItem> cluster) {
        // A group of 7 stations is drawn as separate markers, and a group of 8 as one cluster.
        return cluster.getSize() >= 8;
    }


    //Marker.
    private MarkerOptions getMarkerOptionsFromMarker(Marker marker) {
        // The icon and anchors are not read from the marker, so these options hold the
        // MarkerOptions defaults for them until rendering sets the icon.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.alpha(marker.getAlpha());
        markerOptions.draggable(marker.isDraggable());
        markerOptions.flat(marker.isFlat());
        markerOptions.position(marker.getPosition());
        markerOptions.rotation(marker.getRotation());
        markerOptions.title(marker.getTitle());
        markerOptions.snippet(marker.getSnippet());
        markerOptions.visible(marker.isVisible());
        markerOptions.zIndex(marker.getZIndex());
        return markerOptions;
    }

    private void loadMarkerWithMarkerOptions(Marker marker, MarkerOptions markerOptions) {
        marker.setAlpha(markerOptions.getAlpha());
        marker.setDraggable(markerOptions.isDraggable());
        marker.setFlat(markerOptions.isFlat());
        marker.setPosition(markerOptions.getPosition());
        marker.setRotation(markerOptions.getRotation());
        // The title is cleared rather than taken from the options, while the snippet keeps the
        // station identifier.
        marker.setTitle("");
        marker.setSnippet(markerOptions.getSnippet());
        marker.setVisible(markerOptions.isVisible());
        marker.setZIndex(markerOptions.getZIndex());
        marker.setIcon(markerOptions.getIcon());
        marker.setAnchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());
        marker.setInfoWindowAnchor(markerOptions.getInfoWindowAnchorU(), markerOptions.getInfoWindowAnchorV());
    }

    /**
     * Does nothing when the item has no marker of its own, for example while it is drawn inside a
     * cluster.
     */
    public void updateClusterItem(StationMapItem item) {
        Marker marker = getMarker(item);
        if (marker != null) {
            MarkerOptions markerOptions = getMarkerOptionsFromMarker(marker);
            onBeforeClusterItemRendered(item, markerOptions);
            loadMarkerWithMarkerOptions(marker, markerOptions);
        }
    }
}
