/*
 * Keeps one StationQuery per type and name. On the first request it creates the query, restores
 * its Bundle archive from a per-name SharedPreferences file or else saves a fresh one, and fills
 * in default bounds. It observes every query it creates and replays each query's change bundle
 * into the queries related to it. A Context must be set through setContext before any query is
 * created or saved, because loading and saving go through that context's preferences.
 */
package com.pridavo.services.query;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Station;
import com.pridavo.services.utils.LatLngBoundsUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StationQueryManager implements StationQuery.Observer {

    private static StationQueryManager instance = null;

    private static String ARCHIVE_KEY = "archive";
    private static Logger logger = LoggerFactory.getLogger(StationQueryManager.class);
    /**
     * Holds queries by type, then by name; getStationQuery fills it.
     */
    private Map<StationQuery.Type, Map<String, StationQuery>> queries = new HashMap<StationQuery.Type, Map<String, StationQuery>>();
    /**
     * Symmetric: addRelation puts each query into the other's set. StationQuery does not override
     * equals or hashCode, so keys and set members match by identity.
     */
    private Map<StationQuery, Set<StationQuery>> relations = new HashMap<StationQuery, Set<StationQuery>>();
    /**
     * Held weakly: once the context has been collected, saving and loading throw
     * IllegalStateException until setContext is called again.
     */
    private WeakReference<Context> contextRef;

    public static StationQueryManager getInstance() {
        if (instance == null) {
            instance = new StationQueryManager();
        }
        return instance;
    }

    /**
     * Named by the account's token key, or Default when that key is null; the cast holds because
     * the BoundaryBox type creates a BBoxStationQuery.
     */
    public StationQuery.BBoxStationQuery getDefaultBBoxQuery(PridavoDocument document) {
        String key = "Default";

        if(document.getAccount().getTokenKey() != null) {
            key = document.getAccount().getTokenKey();
        }

        return (StationQuery.BBoxStationQuery)getStationQuery(document, StationQuery.Type.BoundaryBox, key);
    }


    StationQuery getStationQuery(PridavoDocument document, StationQuery.Type type, String name) {
        Map<String, StationQuery> typeQueries = queries.get(type);
        if (typeQueries == null) {
            typeQueries = new HashMap<String, StationQuery>();
            queries.put(type, typeQueries);
        }

        StationQuery query = typeQueries.get(name);
        if (query == null) {
            switch (type) {
                case BoundaryBox:
                    query = new StationQuery.BBoxStationQuery(document, this, name);
                    break;
            }

            // Restoring runs before addObserver, so the setter notifications it causes are not
            // merged into related queries. A missing or unreadable archive leads to saving the
            // query's current state instead.
            Bundle bundle = getQuerySavedState(query.getName());
            if (bundle != null) {
                query.unarchive(bundle);
            } else {
                query.save();
            }



            if (query.getWashingTypeFilter() == null)
                query.setWashingTypeFilter(new StationQueryFilterWashingType());



            // A query without bounds gets bounds from fromLocation around a fixed center with 500,
            // and because fetch is true a refresh is scheduled.
            if (query instanceof StationQuery.BBoxStationQuery) {
                StationQuery.BBoxStationQuery bbox = (StationQuery.BBoxStationQuery) query;
                if (bbox.getBounds() == null) {

                    Location center = new Location("");
                    center.setLatitude(48.865541);
                    center.setLongitude(2.321203);

                    bbox.setBounds(LatLngBoundsUtils.fromLocation(center, 500), true);
                }
            }

            query.addObserver(this);
            // Ensures the created subclass reports the requested type before it is cached under
            // that type.
            if (query.getType() != type) throw new AssertionError("StationQuery type mismatch");
            typeQueries.put(name, query);
        }
        return query;
    }

    void save(StationQuery query) {

        assertValidContext();

        // Uses one preferences file per query name. The archive Bundle is written to a Parcel,
        // marshalled to bytes and stored as a Base64 string under ARCHIVE_KEY; apply writes it
        // asynchronously.
        SharedPreferences prefs = contextRef.get().getSharedPreferences(prefsName(query.getName()), Context.MODE_PRIVATE);
        Parcel parcel = Parcel.obtain();
        Bundle bundle = new Bundle();
        query.archive(bundle);
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        String encoded = Base64.encodeToString(bytes, 0);
        prefs.edit().putString(ARCHIVE_KEY, encoded).apply();
        logger.info(String.format("%s saved to shared preferences", query));
        // Returns the parcel to Android's pool; it must not be used after this.
        parcel.recycle();
    }

    private static String prefsName(String name) {
        return String.format("com.pridavo.StationQueryManager.v1.%s", name);
    }



    @Override
    public void onStationQueryChanged(StationQuery query, List<Station> pridavoPoints) {

    }


    private void assertValidContext() {
        if (contextRef == null || contextRef.get() == null) {
            throw new IllegalStateException("context is null");
        }
    }


    /**
     * Returns null when nothing is stored or when the stored archive cannot be read. In both
     * failure cases the stored key is removed, so the next load starts clean.
     */
    private Bundle getQuerySavedState(String queryName) {
        assertValidContext();
        SharedPreferences prefs = contextRef.get().getSharedPreferences(prefsName(queryName), Context.MODE_PRIVATE);
        String encoded = prefs.getString(ARCHIVE_KEY, null);
        Bundle bundle = null;
        if (encoded != null) {
            byte[] bytes = Base64.decode(encoded, 0);
            if (bytes == null) {
                prefs.edit().remove(ARCHIVE_KEY).apply();
            } else {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.unmarshall(bytes, 0, bytes.length);
                    // unmarshall leaves the position at the end of the data, so it is reset before
                    // reading.
                    parcel.setDataPosition(0);
                    Bundle saved = parcel.readBundle(getClass().getClassLoader());

                    // force extraction
                    for (String key : saved.keySet()) {
                        // Bundle values are unparcelled lazily; touching each key makes a corrupt
                        // archive fail here, inside the try, rather than later in unarchive.
                        Object unused = saved.get(key);
                    }
                    bundle = saved;
                } catch (Throwable thrown) {
                    logger.error(String.format("can't unmarshall saved query %s because of %s", queryName, thrown));
                    prefs.edit().remove(ARCHIVE_KEY).apply();
                } finally {
                    parcel.recycle();
                }
            }

        }

        return bundle;
    }

    /**
     * Forwards the changed parameters to the merge of each related query, which applies them
     * through that query's setters.
     */
    @Override
    public void onStationQueryChanged(StationQuery query, Bundle parameters) {
        Set<StationQuery> relateds = relations.get(query);
        if (relateds != null) {
            for (StationQuery related : relateds) {
                logger.debug(String.format("merging %s -> %s", query.getName(), related.getName()));
                related.merge(parameters, query);
            }
        }
    }

    public void addRelation(StationQuery one, StationQuery two) {
        // Prevents relating a query to itself, which would merge its changes back into it.
        if (one.equals(two)) throw new AssertionError("query are equals !");

        Set<StationQuery> oneRelated = relations.get(one);
        if (oneRelated == null) {
            oneRelated = new HashSet<StationQuery>();
            relations.put(one, oneRelated);
        }
        oneRelated.add(two);


        Set<StationQuery> twoRelated = relations.get(two);
        if (twoRelated == null) {
            twoRelated = new HashSet<StationQuery>();
            relations.put(two, twoRelated);
        }
        twoRelated.add(one);
    }

    /**
     * Looks up the same name under another type; the instance comes from the cache or is created
     * for the requested type.
     */
    public StationQuery withType(PridavoDocument document, StationQuery query, StationQuery.Type type) {
        if (type == query.getType()) return query;
        return this.getStationQuery(document, type, query.getName());
    }

    void removeRelation(StationQuery one, StationQuery two) {
        Set<StationQuery> relateds = relations.get(one);
        if (relateds != null) relateds.remove(two);
        relateds = relations.get(two);
        if (relateds != null) relateds.remove(one);
    }

    public StationQueryManager setContext(Context context) {
        this.contextRef = new WeakReference<Context>(context);
        return this;
    }

    /**
     * Removes, from each type's map, the query named by the account's token key; relations,
     * observers and the stored archive are left as they are.
     */
    public void removeStationQuery(PridavoDocument document) {

        if(document == null) return;

        for (StationQuery.Type type : StationQuery.Type.values()) {
            Map<String, StationQuery> typeQueries = queries.get(type);
            if (typeQueries != null) typeQueries.remove(document.getAccount().getTokenKey());
        }
    }
}
