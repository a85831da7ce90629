/*
 * Holds a named, typed search over stored stations. Filter setters record each change in a pending
 * bundle, send observers a copy of it, and schedule a result notification 300 ms later on a
 * Handler. Results are built lazily: a Realm query of enabled stations is narrowed by the
 * washing-type filter and, for BBoxStationQuery, by the bounds, and the list is cached until a
 * change clears it. State is saved and parcelled as a Bundle through archive and unarchive. A
 * parcel resolves to the instance cached by StationQueryManager rather than to a new copy.
 */
package com.pridavo.services.query;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Station;
import com.pridavo.services.utils.LatLngBoundsUtils;
import com.selvara.promises.Promise;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class StationQuery implements Parcelable {

    /**
     * Its ordinal is what writeToParcel stores, so reordering the constants changes how parcelled
     * queries are read back.
     */
    public enum Type {
        KNN,
        BoundaryBox
    }


    /**
     * Shared by archive, unarchive and the change bundles sent to observers, so a change recorded
     * under it can be replayed into another query by merge.
     */
    public static final String FILTER_WASHING_TYPE_KEY              = "washingType";


    /**
     * Written only by BBoxStationQuery.archive and read only by its unarchive.
     */
    private static final String SEARCH_LOCATION_KEY = "searchLocation";



    private static Logger logger = LoggerFactory.getLogger(StationQuery.class);

    /**
     * Both handlers are created without a Looper argument, so they post to the looper of the
     * thread that constructs the query; the query object itself is the token used to cancel
     * pending posts.
     */
    private Handler     fetchHandler                = new Handler();
    private Handler     refreshHandler              = new Handler();
    private String      name;
    private Type        type;
    /**
     * Collects the changes made since the last notification; onFilterChanged sends a copy to
     * observers and then empties it.
     */
    private Bundle      dirtyValues                 = new Bundle();
    private List<Observer> observers                = new ArrayList<Observer>();

    /**
     * A plain holder: setting it records no change and schedules nothing.
     */
    private Location sourceLocation = null;

    //
    // Query Filters
    //
    private StationQueryFilterWashingType           washingTypeFilter           = new StationQueryFilterWashingType();


    protected PridavoDocument document;

    // query manager delegate
    private StationQueryManager     manager;

    // set of station objects that maps the query
    protected List<Station> results = null;

    /**
     * Package-private, so instances come from subclasses or from
     * StationQueryManager.getStationQuery, which caches one query per type and name.
     */
    StationQuery(PridavoDocument document, StationQueryManager manager, String name, Type type) {
        this.manager = manager;
        this.name = name;
        this.type = type;
        this.document = document;

    }

    public StationQueryManager getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public StationQueryFilterWashingType getWashingTypeFilter() {
        return washingTypeFilter;
    }

    public void setWashingTypeFilter(StationQueryFilterWashingType washingTypeFilter) {
        // Compares references, not equals, so passing an equal but distinct filter still counts as
        // a change.
        if(this.washingTypeFilter == washingTypeFilter) return;
        this.washingTypeFilter = washingTypeFilter;
        recordChange(FILTER_WASHING_TYPE_KEY, this.washingTypeFilter);
    }

    public Location getSourceLocation() { return sourceLocation; }

    public void setSourceLocation(Location sourceLocation) {
        this.sourceLocation = sourceLocation;
    }

    /**
     * Delegates to the manager, which archives this query into its SharedPreferences; the manager
     * throws IllegalStateException if no context was set.
     */
    public void save() {
        manager.save(this);
    }

    /**
     * Writes only the filter; subclasses call super and then add their own keys.
     */
    void archive(Bundle bundle) {
        bundle.putParcelable(FILTER_WASHING_TYPE_KEY,           washingTypeFilter);

    }

    /**
     * Restores values through the public setters, so each restored value that differs is recorded
     * and notified like a user edit; a null filter in the bundle is ignored.
     */
    void unarchive(Bundle bundle) {

        if (bundle.containsKey(FILTER_WASHING_TYPE_KEY)) {
            StationQueryFilterWashingType filter = bundle.getParcelable(FILTER_WASHING_TYPE_KEY);
            if (filter != null) this.setWashingTypeFilter(filter);
        }


    }


    /**
     * Each recordChange overload stores the value in dirtyValues under the key and then runs
     * onFilterChanged, so every filter setter both drops the cached results and notifies
     * observers.
     */
    private void recordChange(String key, int value) {
        dirtyValues.putInt(key, value);
        onFilterChanged();
    }

    private void recordChange(String key, boolean value) {
        dirtyValues.putBoolean(key, value);
        onFilterChanged();
    }


    protected void  recordChange(String key, Parcelable value) {
        dirtyValues.putParcelable(key, value);
        onFilterChanged();
    }

    protected  void  recordChange(String key, String value) {
        dirtyValues.putString(key, value);
        onFilterChanged();
    }


    protected  <T extends Parcelable>  void  recordChange(String key, ArrayList<T> value) {
        dirtyValues.putParcelableArrayList(key, value);
        onFilterChanged();
    }


    /**
     * Debounces fetchNow by 300 ms: earlier posts tagged with this query are removed first, so
     * three setter calls within 100 ms produce one fetchNow, 300 ms after the last call.
     */
    private void setNeedsFetch() {
        // Cached results are dropped at once, so getResults rebuilds them even before the delayed
        // fetch runs.
        results = null;
        fetchHandler.removeCallbacksAndMessages(this);
        fetchHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                fetchNow();
            }
        }, this, SystemClock.uptimeMillis() + 300);
    }

    private void onFilterChanged() {
        setNeedsFetch();
        if(!dirtyValues.isEmpty()) {
            logger.info(String.format("%s: changes: %s", name, TextUtils.join(",", dirtyValues.keySet())));
            // A copy is sent so that clearing dirtyValues afterwards does not empty a bundle that
            // observers may keep.
            Bundle changes = (Bundle)dirtyValues.clone();
            for (Observer observer : observers) {
                observer.onStationQueryChanged(this, changes);
            }
            dirtyValues.clear();
        }
    }


    /**
     * Called by setNeedsRefresh after its delay; subclasses reload their stations from their
     * source here.
     */
    protected abstract void refreshNow();


    /**
     * Uses the same 300 ms debounce as setNeedsFetch but on its own handler, so pending refreshes
     * and pending fetches are cancelled independently.
     */
    protected void setNeedsRefresh() {
        refreshHandler.removeCallbacksAndMessages(this);
        refreshHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                refreshNow();
            }
        }, this, SystemClock.uptimeMillis() + 300);
    }


    private void fetchNow() {
        fetchHandler.removeCallbacksAndMessages(this);
        resultDidChange();
    }


    /**
     * Passes the results field as it stands. After a change it is null unless getResults has
     * rebuilt it since, so observers can call getResults to get fresh rows.
     */
    protected  void  resultDidChange() {
        logger.info(String.format("%s: changes: %s", name, TextUtils.join(",", dirtyValues.keySet())));
        for (Observer observer : observers) {
            observer.onStationQueryChanged(this, results);
        }
    }


    /**
     * Duplicates are kept, so an observer added twice is notified twice; removeObserver drops only
     * one occurrence.
     */
    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }


    /**
     * Replays a change bundle coming from a related query by unarchiving it; the source query is
     * not read here.
     */
    void merge(Bundle bundle, StationQuery from) {
        unarchive(bundle);

    }

    //
    // Parcelable implementation
    //

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the reads in CREATOR: name, type ordinal, archive bundle,
     * document.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        archive(bundle);
        dest.writeString(name);
        dest.writeInt(type.ordinal());
        dest.writeBundle(bundle);
        dest.writeParcelable(document, 0);
    }

    public static final Creator<StationQuery> CREATOR = new Creator<StationQuery>() {
        public StationQuery createFromParcel(Parcel in) {
            String name = in.readString();
            // An ordinal outside the range of the constants throws ArrayIndexOutOfBoundsException.
            Type type = Type.values()[in.readInt()];
            // This class loader lets the bundle and the document resolve this package's Parcelable
            // classes.
            ClassLoader loader = StationQuery.class.getClassLoader();
            Bundle bundle = in.readBundle(loader);
            PridavoDocument document = in.readParcelable(loader);


            // Fetches the manager's cached query for this document, type and name, creating it if
            // it is absent, so unparcelling updates the shared instance; unarchive then applies
            // the parcelled values through the setters.
            StationQuery station = StationQueryManager.getInstance().getStationQuery(document, type, name);
            station.unarchive(bundle);
            return station;
        }

        public StationQuery[] newArray(int size) {
            return new StationQuery[size];
        }
    };



    /**
     * The link is symmetric: the manager relates both queries, so changes to either one are merged
     * into the other.
     */
    public void addRelated(StationQuery related) {
        manager.addRelation(this, related);
    }



    /**
     * Built on first use: the Realm query runs findAll, then the washing-type filter applies its
     * in-memory opening-hours check. The list is reused until setNeedsFetch or a refresh sets
     * results back to null.
     */
    public List<Station> getResults() {
        if (results == null) {
            RealmQuery<Station> querySet = this.newQuerySet();
            results = washingTypeFilter.filter(querySet.findAll());
        }
        return results;
    }


    /**
     * Starts from enabled stations and lets the washing-type filter add its conditions; subclasses
     * extend the query this returns.
     */
    protected RealmQuery<Station> newQuerySet() {
        RealmQuery<Station> querySet = document.realm().where(Station.class).equalTo("enabled", true);
        querySet = washingTypeFilter.getQuerySet(querySet);
        return querySet;
    }




    // query interface
    public interface Observer {
        /**
         * Receives the current results after a debounced fetch or a refresh.
         */
        void onStationQueryChanged(StationQuery query, List<Station> results);
        /**
         * Receives a copy of the keys and values that a setter changed.
         */
        void onStationQueryChanged(StationQuery query, Bundle parameters);
    }

    //
    // BBox Query implementation
    //

    public static class BBoxStationQuery extends StationQuery {

        /**
         * Key for the bounds in archives and in change bundles.
         */
        public static final String BOUNDS_KEY = "BOUNDS_KEY";
        private LatLngBounds bounds;
        private Location searchLocation;


        public BBoxStationQuery(PridavoDocument document, StationQueryManager manager, String name) {
            super(document, manager, name, Type.BoundaryBox);
        }

        public LatLngBounds getBounds() {
            return bounds;
        }

        public void setBounds(LatLngBounds bounds) {
            this.setBounds(bounds, true);
        }

        /**
         * Ignores an update that is the same object or an equal one. When both are non-null, it
         * also ignores an update where neither the southwest nor the northeast corner moved more
         * than 25 meters, as measured by SphericalUtil. Example: corners that moved 10 m and 30 m
         * give ne > 25, so the bounds are replaced; moves of 10 m and 20 m leave them unchanged.
         * When either value is null, the new bounds are always taken.
         */
        public void setBounds(LatLngBounds bounds, boolean fetch) {

            if(this.bounds == bounds) return;

            if(this.bounds != null && bounds != null) {
                if(bounds.equals(this.bounds)) return;
            }

            boolean shouldUpdate = false;

            if(this.bounds != null && bounds != null) {
                double sw = SphericalUtil.computeDistanceBetween(this.bounds.southwest, bounds.southwest);
                double ne = SphericalUtil.computeDistanceBetween(this.bounds.northeast, bounds.northeast);
                shouldUpdate = sw > 25 || ne > 25;
            } else {
                shouldUpdate = true;
            }
            if(!shouldUpdate) return;
            this.bounds = bounds;
            recordChange(BOUNDS_KEY, bounds);
            // With fetch false the change is recorded and observers are notified, but no refresh
            // from the station source is scheduled.
            if(fetch) this.setNeedsRefresh();
        }

        /**
         * Compares references only. The location is turned into bounds by
         * LatLngBoundsUtils.fromLocation with 1250 and passed to setBounds with fetch true, so the
         * 25 m rule still applies.
         */
        public void setSearchLocation(Location location) {
            if(this.searchLocation == location) return;
            this.searchLocation = location;
            setBounds(LatLngBoundsUtils.fromLocation(this.searchLocation, 1250));
        }

        @Override
        void archive(Bundle bundle) {
            super.archive(bundle);
            bundle.putParcelable(BOUNDS_KEY, bounds);
            bundle.putParcelable(SEARCH_LOCATION_KEY, searchLocation);

        }

        @Override
        void unarchive(Bundle bundle) {
            super.unarchive(bundle);
            if(bundle.containsKey(BOUNDS_KEY)) {
                LatLngBounds bounds = bundle.getParcelable(BOUNDS_KEY);
                this.setBounds(bounds);
            }

            // Bounds are restored before the search location, so a saved search location then
            // rebuilds the bounds from itself whenever they differ by more than 25 m.
            if(bundle.containsKey(SEARCH_LOCATION_KEY)) {
                Location location = bundle.getParcelable(SEARCH_LOCATION_KEY);
                this.setSearchLocation(location);
            }
        }




        @Override
        void merge(Bundle bundle, StationQuery from) {
            super.merge(bundle, from);

        }


        @Override
        public RealmQuery<Station> newQuerySet() {
            RealmQuery<Station> querySet = super.newQuerySet();
            return Station.inBoundaryBox(querySet, getBounds());
        }


        @Override
        protected void refreshNow() {

            // The request is tagged with this query. On success, only the count of fetched
            // stations is used: results is cleared so that getResults reruns the Realm query, and
            // observers are notified. On failure the error is only logged and results are left as
            // they are.
            document.stationDocument().listStations(this.getBounds())
                    .tag(this)
                    .then(new Promise.OnResult<List<Station>>() {
                        @Override
                        public void onResult(List<Station> result) throws Exception {
                            logger.info(String.format(Locale.getDefault(), "refresh: got %d stations", result.size()));
                            results = null;
                            resultDidChange();
                        }
                    }).error(new Promise.ErrorHandler() {
                @Override
                public void onError(Throwable error) {
                    logger.error(String.format("Failed to refresh the stations: %s", error.getMessage()));
                }
            });

        }
    }




}
