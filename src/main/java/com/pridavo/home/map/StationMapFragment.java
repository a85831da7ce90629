/*
 * Shows the results of a bounding-box station query as clustered markers on a map, and keeps the
 * query's bounds in step with the camera. onCreate turns the passed query into a BoundaryBox
 * query. onMapReady then positions the camera, builds the cluster manager and loads the query's
 * current results. Each time the camera settles, markers outside a slightly trimmed visible region
 * are dropped and that region is pushed to the query, whose observer callbacks reload results.
 * stationItems, keyed by station identifier, records what is on the map so no station is added
 * twice. A location lookup moves the camera to the user and stores the fix as the query's source
 * location.
 */
package com.pridavo.home.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gdata.util.common.base.Preconditions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.pridavo.R;
import com.pridavo.home.StationMapAndListFragment;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Station;
import com.pridavo.services.query.StationQuery;
import com.pridavo.services.utils.MapUtils;
import com.pridavo.utils.UtilsLocation;
import com.selvara.promises.Promise;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * fragment showing a google map with search result and ability to show callouts
 */
public class StationMapFragment extends Fragment implements StationQuery.Observer, OnMapReadyCallback {

    private static Logger logger = LoggerFactory.getLogger(StationMapFragment.class);

    /**
     * These keys are used both for the fragment arguments and for the saved instance state, so
     * onCreate can read either bundle the same way.
     */
    private static final String ARG_DOCUMENT = "StationMapFragment.ARG_DOCUMENT";
    private static final String ARG_QUERY = "StationMapFragment.ARG_QUERY";
    /**
     * onRequestPermissionsResult compares against the literal 1, which equals this value.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    private SupportMapFragment mapFragment;
    private GoogleMap map;
    /**
     * Null until setupClusterManager runs from onMapReady.
     */
    private ClusterManager<StationMapItem> clusterManager;
    private StationMapClusterRenderer clusterRenderer;

    private PridavoDocument document;
    private StationQuery.BBoxStationQuery query;
    /**
     * Holds the bounds this fragment last pushed to the query from camera idle.
     * onStationQueryChanged compares it with the query's bounds to decide whether the camera has
     * to follow.
     */
    private LatLngBounds currentBounds;
    private Listener listener;
    private StationMapItem.Factory stationMapItemsFactory;
    /**
     * Holds the items currently in the cluster manager, keyed by station identifier. addStations
     * skips any station already present and camera idle removes items from both places, so the map
     * and this array must change together.
     */
    private LongSparseArray<StationMapItem> stationItems = new LongSparseArray<StationMapItem>();
    /**
     * Holds the highlighted item, or null. It is cleared whenever that item leaves the map.
     */
    private StationMapItem selectedMapItem = null;
    private FusedLocationProviderClient client;

    /**
     * Both arguments are required; they are stored under the same keys that onCreate and
     * onSaveInstanceState use.
     */
    public static StationMapFragment newInstance(PridavoDocument document, StationQuery.BBoxStationQuery query) {
        Preconditions.checkNotNull(document);
        Preconditions.checkNotNull(query);

        StationMapFragment fragment = new StationMapFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DOCUMENT, document);
        args.putParcelable(ARG_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    public StationMapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation there is no saved state, so the fragment arguments are read instead.
        // After recreation, the bundle written by onSaveInstanceState is used.
        if (savedInstanceState == null)
            savedInstanceState = getArguments();

        document = savedInstanceState.getParcelable(ARG_DOCUMENT);
        Preconditions.checkNotNull(document, "document must not be null");

        // The stored value is cast to BBoxStationQuery, so a bundle holding another query type
        // throws ClassCastException here.
        StationQuery query = (StationQuery.BBoxStationQuery) savedInstanceState.getParcelable(ARG_QUERY);
        Preconditions.checkNotNull(query);

        // The manager returns a BoundaryBox query for this document; it may be the very instance
        // passed in or a different one.
        StationQuery.BBoxStationQuery boundaryBoxQuery = (StationQuery.BBoxStationQuery) query.getManager().withType(document, query, StationQuery.Type.BoundaryBox);

        this.query = boundaryBoxQuery;

        // check whether we got the same query as before if not, copy parameters
        if (this.query != query) {
            // Only when a different instance came back are the washing type filter and source
            // location copied onto it, and the two queries linked in the manager.
            this.query.setWashingTypeFilter(query.getWashingTypeFilter());
            this.query.setSourceLocation(query.getSourceLocation());

            query.getManager().addRelation(query, this.query);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_station_map, container, false);

        // Reuses a map fragment the child fragment manager restored after recreation, and creates
        // one only when none exists, so a second map is not added on top.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_station_map_container);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_station_map_container, mapFragment)
                    .commit();
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The client must be set before getLastLocation, whose asynchronous callbacks use it.
        client = UtilsLocation.Companion.getClient(requireContext());

        getLastLocation();

        mapFragment.getMapAsync(this);

        // addStations relies on this factory to build map items.
        stationMapItemsFactory = new StationMapItem.Factory();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is registered from onStart to onStop. Data is reloaded here only if the map
        // is already ready; on the first start, onMapReady does the loading.
        query.addObserver(this);
        if (map != null) {
            reloadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Promises and document work tagged with this fragment are resumed here, paused in
        // onPause, and cancelled in onStop and onDestroy.
        Promise.resumeTag(this);
        document.resumeTag(this);
    }

    @Override
    public void onPause() {
        Promise.pauseTag(this);
        document.pauseTag(this);
        // Query state is saved on every pause.
        query.save();
        super.onPause();
    }

    @Override
    public void onStop() {
        Promise.cancelTag(this);
        document.cancelTag(this);
        query.removeObserver(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Promise.cancelTag(this);
        if (mapFragment != null) {
            mapFragment = null;
        }
        map = null;
        AnalyticsController.getInstance().destroy(this);
        super.onDestroy();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;

        enabledMyLocation();

        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(true);

        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

            @Override
            public void onCameraIdle() {
                // Tells the cluster manager about the new camera position so clustering follows
                // the zoom level.
                clusterManager.onCameraChange(map.getCameraPosition());
                LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
                Point southwestPoint = map.getProjection().toScreenLocation(bounds.southwest);
                // Screen y grows downward, so subtracting 480 moves the southwest corner's screen
                // point 480 pixels up. Converted back to coordinates, this gives a region with the
                // bottom strip removed. For example, on a map view 1920 pixels tall, only the
                // upper 1440 pixels count as the kept region.
                Point newSouthwestPoint = new Point(southwestPoint.x, southwestPoint.y - 480);
                LatLng newSouthwest = map.getProjection().fromScreenLocation(newSouthwestPoint);
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                boundsBuilder.include(bounds.northeast);
                boundsBuilder.include(newSouthwest);
                LatLngBounds newBounds = boundsBuilder.build();

                // Items are collected first and removed afterwards, because removing from
                // stationItems while walking it by index would skip entries.
                List<StationMapItem> item_to_remove = new ArrayList<>();
                // only keep markers visible markers on the map
                for (int i = 0; i < stationItems.size(); i++) {
                    Long station_Id = stationItems.keyAt(i);
                    StationMapItem mapitem = stationItems.get(station_Id);
                    if (!newBounds.contains(mapitem.getPosition())) {
                        item_to_remove.add(mapitem);
                    }
                }
                logger.debug(String.format(Locale.getDefault(), "will remove_cirlce %d stations not in visible bounds", item_to_remove.size()));
                for (StationMapItem mapitem : item_to_remove) {
                    clusterManager.removeItem(mapitem);
                    stationItems.remove(mapitem.getStation().getIdentifier());
                    // A removed item can no longer be selected, so the selection is dropped with
                    // it.
                    if (selectedMapItem == mapitem) {
                        clearSelectedItem();
                    }
                }

                // Without this call, the removals would not show on the map.
                clusterManager.cluster();

                // currentBounds is updated before the query hears of the change. Whenever the
                // BOUNDS_KEY callback later compares the two, the corners match within 25 metres
                // and the camera is not animated again.
                currentBounds = newBounds;
                query.setBounds(newBounds);
            }
        });

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The cluster manager's result is returned, so it consumes clicks on its own
                // markers; any other marker gets the map's default handling.
                return clusterManager.onMarkerClick(marker);

            }
        });

        // The camera position is chosen by priority: the source location at zoom 13, else the
        // query's saved bounds with no padding, else the default centre at zoom 5.
        LatLngBounds bounds = query.getBounds();
        // move to position if any, check bounds first then
        if (query.getSourceLocation() != null) {
            LatLng latLng = new LatLng(query.getSourceLocation().getLatitude(), query.getSourceLocation().getLongitude());
            MapUtils.moveCameraSafely(mapFragment.getView(), map, CameraUpdateFactory.newLatLngZoom(latLng, 13));
        } else if (bounds != null) {
            MapUtils.moveCameraSafely(mapFragment.getView(), map, CameraUpdateFactory.newLatLngBounds(bounds, 0));
        } else {
            // center on whole France
            LatLng center = new LatLng(46.90, 1.70);
            MapUtils.moveCameraSafely(mapFragment.getView(), map, CameraUpdateFactory.newLatLngZoom(center, 5));
        }

        // This must run before clearData and reloadData, which both use clusterManager.
        setupClusterManager();

        // Clearing first removes any leftovers, so every current result is added again.
        clearData();
        reloadData();
    }

    private void setupClusterManager() {
        if (this.map == null || this.query == null) {
            return;
        }

        clusterManager = new ClusterManager<StationMapItem>(getActivity(), map);


        // This algorithm groups items by their distance on screen at the current zoom.
        clusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<StationMapItem>());

        clusterRenderer = new StationMapClusterRenderer(getActivity(), map, clusterManager, query, document.realm());
        clusterManager.setRenderer(clusterRenderer);

        // Info window clicks go to the cluster manager, which passes them to its item listeners.
        map.setOnInfoWindowClickListener(clusterManager);

        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<StationMapItem>() {
            @Override
            public boolean onClusterItemClick(StationMapItem stationMapItem) {
                StationMapAndListFragment.isClickMarker = true;

                // Clicking the already selected item skips re-rendering but still notifies the
                // listener. Otherwise the previous item is deselected and redrawn before the new
                // one, so at most one marker shows as selected.
                if (selectedMapItem != stationMapItem) {
                    if (selectedMapItem != null) {
                        selectedMapItem.setIsSelected(false);
                        clusterRenderer.updateClusterItem(selectedMapItem);
                    }
                    selectedMapItem = stationMapItem;
                    selectedMapItem.setIsSelected(true);
                    clusterRenderer.updateClusterItem(selectedMapItem);
                }

                if (listener != null) {
                    listener.onStationCalloutPresented(stationMapItem.getStation());
                }
                // Returning true consumes the click, so the map does not also run its default
                // marker behaviour.
                return true;
            }
        });

        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<StationMapItem>() {
            @Override
            public boolean onClusterClick(Cluster<StationMapItem> cluster) {

                // zoom so that all markers of the cluster are shown
                if (cluster.getItems().size() >= 2) {
                    LatLngBounds.Builder builder = LatLngBounds.builder();
                    for (StationMapItem item : cluster.getItems()) {
                        builder.include(item.getPosition());
                    }
                    LatLngBounds bounds = builder.build();

                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onStationQueryChanged(StationQuery stationQuery, List<Station> stations) {
        // Any change in results triggers a reload; addStations adds only stations not yet on the
        // map.
        reloadData();
    }

    @Override
    public void onStationQueryChanged(StationQuery stationQuery, Bundle params) {

        // Changes from other queries are ignored, as is anything that arrives before the map is
        // ready.
        if (stationQuery != query) {
            return;
        }

        if (map == null) {
            return;
        }

        if (params.containsKey("BOUNDS_KEY")) {

            LatLngBounds bounds = query.getBounds();
            // Both sets of bounds and all four corners must be present before distances are
            // computed.
            if (bounds != null && currentBounds != null && bounds.southwest != null && bounds.northeast != null && currentBounds.southwest != null && currentBounds.northeast != null) {
                double south_distance = SphericalUtil.computeDistanceBetween(currentBounds.southwest, bounds.southwest);
                double north_distance = SphericalUtil.computeDistanceBetween(currentBounds.northeast, bounds.northeast);
                // The camera moves only when either corner differs by more than 25 metres. For
                // example, a southwest offset of 10 m with a northeast offset of 30 m animates the
                // camera; offsets of 20 m and 20 m do not.
                if (south_distance > 25 || north_distance > 25) {
                    // if bounds moved too much
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                }

            }
        }


        // Clearing first makes addStations re-add every result, since it would otherwise skip
        // stations already keyed in stationItems.
        if (params.containsKey("washingType")) {
            // on washing type changes, we clear the data
            clearData();
        }

        reloadData();
    }

    /**
     * Only the flag is reset and the item is not redrawn; both callers use this where the item is
     * leaving the cluster manager anyway.
     */
    private void clearSelectedItem() {
        if (selectedMapItem != null) {
            selectedMapItem.setIsSelected(false);
            selectedMapItem = null;
        }
    }

    private void clearData() {
        logger.info("clear all cluster items");
        stationItems.clear();
        clusterManager.clearItems();
        clearSelectedItem();
        // Re-clustering after clearItems is what removes the markers from the map.
        clusterManager.cluster();
    }

    private void reloadData() {
        // Without bounds the query is not used, so nothing is loaded.
        if (query == null || query.getBounds() == null) {
            return;
        }

        List<Station> stations = query.getResults();
        logger.info(String.format(Locale.getDefault(), "reloadData: got %d stations", stations.size()));
        addStations(stations);
    }


    private void addStations(Collection<Station> stations) {
        // This guard covers calls from onStart and the observer callbacks that arrive before
        // onMapReady.
        if (map == null || clusterManager == null) {
            logger.warn("addStations: not available until the map and clusterManager gets ready");
            return;
        }

        // select builds a new collection holding only the stations whose identifier is not in
        // stationItems.
        Collection<Station> newStations = CollectionUtils.select(stations, new Predicate<Station>() {
            @Override
            public boolean evaluate(Station object) {
                // select stations not yet added to the map
                StationMapItem item = stationItems.get(object.getIdentifier());
                boolean shouldSelectStation = (item == null);
                return shouldSelectStation;
            }
        });


        if (newStations.isEmpty()) {
            return;
        }
        StationMapItem.Operation addOperation = stationMapItemsFactory.addStations(newStations);
        Collection<StationMapItem> mapItems = addOperation.getMapItems();


        logger.debug(String.format(Locale.getDefault(), "addStations: got response: %s items", mapItems.size()));

        // This removes null items in place, which works because the factory returns a modifiable
        // ArrayList.
        CollectionUtils.filter(mapItems, new Predicate<StationMapItem>() {
            @Override
            public boolean evaluate(StationMapItem object) {
                return object != null;
            }
        });

        if (mapItems.isEmpty()) {
            return;
        }

        logger.info(String.format(Locale.getDefault(), "addStations: adding %d stations to clusterManager", mapItems.size()));

        // Items are registered before they are added, so later calls skip these stations.
        for (StationMapItem item : mapItems) {
            stationItems.put(item.getStation().getIdentifier(), item);
        }

        clusterManager.addItems(mapItems);
        // Added items appear on the map only after clustering.
        clusterManager.cluster();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The boundary-box query is saved, not the original one, under the same keys the arguments
        // use.
        outState.putParcelable(ARG_DOCUMENT, document);
        outState.putParcelable(ARG_QUERY, query);
    }

    /**
     * The listener is notified at once, before the asynchronous location lookup finishes.
     */
    public void setLocationMe() {
        getLastLocation();
        if (listener != null) {
            listener.onCenteredOnMe();
        }
    }

    /**
     * Turns on the map's my-location layer only when permission is granted and location is
     * enabled; the button itself was disabled in onMapReady. The guards exist because this also
     * runs from asynchronous location callbacks, when the fragment may be detached.
     */
    @SuppressLint("MissingPermission")
    private void enabledMyLocation() {

        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        UtilsLocation.Companion utils = UtilsLocation.Companion;
        if (utils.checkPermissionsLocation(requireContext()) && utils.isLocationEnabled(requireActivity())) {
            if (map != null) {
                map.setMyLocationEnabled(true);
            }
        }
    }


    /**
     * Animates to the fix at zoom 15 and stores it as the query's source location. It then stops
     * updates to mLocationCallback, so a fresh location request delivers at most one more fix
     * here.
     */
    private void updateLocationMe(Location location) {
        enabledMyLocation();

        if (map != null && location != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
        }
        if (location != null) {
            query.setSourceLocation(location);
        }
        client.removeLocationUpdates(mLocationCallback);
    }

    /**
     * This callback receives the fresh location request made when no last location is known.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            updateLocationMe(mLastLocation);
        }
    };

    /**
     * Without permission, it asks for permission and tries again once it is granted. With location
     * disabled, it does nothing. Otherwise it checks Play services availability, then reads the
     * last known location. A null result starts a fresh location request through
     * mLocationCallback; any other result goes straight to updateLocationMe. Failures are only
     * logged.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        if (!isAdded()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        UtilsLocation.Companion utils = UtilsLocation.Companion;
        if (utils.checkPermissionsLocation(requireContext())) {
            if (utils.isLocationEnabled(requireActivity())) {
                GoogleApiAvailability api = GoogleApiAvailability.getInstance();
                api.checkApiAvailability(client).onSuccessTask(unused ->
                        client.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {

                        // The task completes later, so the fragment may have been detached by
                        // then.
                        if (!isAdded()) {
                            return;
                        }

                        if (getActivity() == null) {
                            return;
                        }

                        if (getContext() == null) {
                            return;
                        }

                        if (!task.isSuccessful()) {
                            Log.d("Google services", "Location unavailable.");
                            return;
                        }

                        Location mLastLocation  = task.getResult();
                        if (mLastLocation == null) {
                            UtilsLocation.Companion.newLocationData(requireContext(), mLocationCallback);
                        } else {
                            updateLocationMe(mLastLocation);
                        }
                    }
                })).addOnFailureListener(e -> Log.d("Google services", "Location unavailable."));

            }

        } else {
            requestPermissions();
        }
    }


    private void requestPermissions() {
        // The answer arrives in onRequestPermissionsResult under this request code.
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                LOCATION_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, which belongs to the coarse location permission, is checked
        // before retrying.
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            } else {
                // Permission denied.
            }
        }
    }


    // Select the marker of the given station
    public void onMarkerChange(Station station) {

        // A linear scan over all items. A station not on the map changes nothing, and unlike a
        // marker click, the listener is not notified.
        for (int i = 0; i < stationItems.size(); i++) {
            Long station_Id = stationItems.keyAt(i);
            if (station.getIdentifier() == station_Id) {
                StationMapItem mapitem = stationItems.get(station_Id);
                if (selectedMapItem != mapitem) {
                    if (selectedMapItem != null) {
                        selectedMapItem.setIsSelected(false);
                        clusterRenderer.updateClusterItem(selectedMapItem);
                    }
                    selectedMapItem = mapitem;
                    selectedMapItem.setIsSelected(true);
                    clusterRenderer.updateClusterItem(selectedMapItem);
                }

            }

        }
    }

    public void setZoomOutMap() {
        if (map != null) {
            // Zooms out one level; the camera idle listener then updates the bounds and the query.
            map.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }


    /**
     * Callback for map events
     */
    public static interface Listener {

        /**
         * Called on every click of a station marker, including repeated clicks on the selected
         * one.
         */
        void onStationCalloutPresented(Station station);

        /**
         * Called by setLocationMe before any location has arrived.
         */
        void onCenteredOnMe();
    }

    public void setListener(Listener listener) {
        // May be null; every call site checks it first.
        this.listener = listener;
    }
}
