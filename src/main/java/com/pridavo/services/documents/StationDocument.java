/*
 * Loads stations from the API, either by identifier or inside a map bounding box, and keeps the
 * local Realm store in line with bounding-box replies. A box query asks for at most 100 stations.
 * When a reply is neither full nor empty, its identifiers go to an asynchronous Realm transaction.
 * That transaction disables each stored station inside the same box that the reply left out.
 */
package com.pridavo.services.documents;

import com.google.android.gms.maps.model.LatLngBounds;
import com.pridavo.services.models.Station;
import com.selvara.promises.Promise;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StationDocument extends PridavoDocument.SubDocument {

    private static Logger logger = LoggerFactory.getLogger(StationDocument.class);

    public StationDocument(PridavoDocument document) {
        super(document);
    }

    public Promise<Station> getStation(long identifier) {
        // The API takes the identifier as text.
        return document.wrapFirst(document.getApi().getStation(String.valueOf(identifier)));
    }

    public Promise<List<Station>> listStations(final LatLngBounds bounds) {
        return listStations(bounds, 100);
    }

    private Promise<List<Station>> listStations(final LatLngBounds bounds, final int limit) {
        return document.<Station>wrap(document.getApi().bboxStations(
                String.valueOf(bounds.southwest.latitude),
                String.valueOf(bounds.southwest.longitude),
                String.valueOf(bounds.northeast.latitude),
                String.valueOf(bounds.northeast.longitude),
                String.valueOf(limit)
        )).then(new Promise.OnResult<List<Station>>() {
            @Override
            public void onResult(List<Station> stations) throws Exception {
                // A reply of limit or more stations may be cut short, so pruning is skipped. An
                // empty reply is skipped as well. With limit 100 and 37 stations returned, the 37
                // identifiers go on to pruning. With 100 returned, nothing in the store changes.
                if (stations.size() >= limit || stations.size() <= 0) return;
                Collection<Long> output = CollectionUtils.collect(stations, new Transformer<Station, Long>() {
                    @Override
                    public Long transform(Station input) {
                        return input.getIdentifier();
                    }
                });
                deleteStationsAsync(bounds, output.toArray(new Long[output.size()]));
            }
        });
    }

    private void deleteStationsAsync(final LatLngBounds bounds, final Long[] identifiers) {
        // Runs on Realm's background thread with its own Realm instance. The result callback
        // returns before any station is disabled.
        document.realm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<Station> query = Station.inBoundaryBox(realm, bounds);
                // With null or no identifiers, every stored station in the box matches.
                if (identifiers != null && identifiers.length > 0) {
                    query = query.not().in("identifier", identifiers);
                }
                RealmResults<Station> stations = query.findAll();
                if (stations.size() > 0) {
                    logger.info("will mark {} stations as disabled. These station should not appear in results, and will be deleted when next time the app starts", stations.size());
                    for (Station station : stations) {
                        station.disable();
                    }
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // A failure is only logged and does not reach the caller of listStations.
                logger.error("failed to purge stations not in bound", error);
            }
        });
    }
}
