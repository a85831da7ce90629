/*
 * Wraps a station as a map cluster item with a fixed position and a changeable selection flag.
 * Factory builds items only in batches and hands them back in an Operation, whose list callers may
 * filter in place.
 */
package com.pridavo.home.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.pridavo.services.models.Station;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StationMapItem implements ClusterItem {

    public static class Operation {

        /**
         * Factory always passes an ArrayList, so callers can remove entries from it.
         */
        private final Collection<StationMapItem> mapItems;

        private Operation(Collection<StationMapItem> mapItems) {
            super();
            this.mapItems = mapItems;
        }

        public Collection<StationMapItem> getMapItems() {
            return mapItems;
        }

    }

    public static class Factory {

        public StationMapItem.Operation addStations(Collection<Station> stations) {
            List<StationMapItem> mapItems = new ArrayList<>(stations.size());

            for (Station station : stations) {
                StationMapItem mapItem = new StationMapItem(station);
                mapItems.add(mapItem);
            }

            return new StationMapItem.Operation(mapItems);
        }

    }

    private final LatLng position;
    private final Station station;
    private boolean isSelected = false;

    private StationMapItem(Station station){
        super();
        // The position is copied once from the station's coordinates at construction.
        this.position = new LatLng(station.getLatitude(), station.getLongitude());
        this.station = station;
    }


    public Station getStation() {
        return station;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public void setIsSelected(boolean selected){
        // The fragment sets this and then asks the renderer to redraw the item.
        isSelected = selected;
    }

    public boolean getIsSelected(){
        return isSelected;
    }


}
