/*
 * Checks that stations fetched for a map area are stored in Realm once each, together with their
 * relations. It launches the app through a map link and takes the document from whichever screen
 * the launch lands on. It then requests the same bounds three times, collecting each answer into a
 * list whose size shows when each request has finished. After the second answer it checks that
 * every station lies inside the box and has exactly one row, and that one known station has seven
 * opening-hour entries, programs and best deals. After the third answer it checks that the Deal
 * count has not grown.
 */
package com.pridavo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.pridavo.Host;
import com.pridavo.TransientActivity;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Deal;
import com.pridavo.services.models.Station;
import com.pridavo.services.models.WashingProgram;
import com.selvara.promises.Promise;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A station answer goes through the stack PridavoDocument builds (REST3 decoding, the model
 * mappers, the merger into Realm) and is read back with the app's own queries; a second answer
 * for the same stations updates them instead of adding copies.
 */
@RunWith(RobolectricTestRunner.class)
public class StationStoreTest {

    @Test
    public void stationsInABoxAreStoredWithTheirRelationsOnce() {
        Host.freshInstall();
        Host host = new Host();
        host.start(TransientActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("wash://map")));
        // Waits past the transient launcher until a real screen is current.
        host.waitUntil(() -> host.current() != null && !(host.current() instanceof TransientActivity));
        PridavoDocument document = host.current().getIntent().getParcelableExtra("NavigationDrawerActivity.ARG_DOCUMENT");
        // A fresh install may land on the drawer or on the policy acceptance screen, and each
        // keeps the document under its own extra key; the second key is tried when the first gives
        // null.
        if (document == null) {
            document = host.current().getIntent().getParcelableExtra("ListPolicyToAcceptActivity.ARG_DOCUMENT");
        }
        LatLngBounds paris = new LatLngBounds(new LatLng(48.80, 2.25), new LatLng(48.90, 2.42));

        List<List<Station>> answers = new ArrayList<>();
        PridavoDocument doc = document;
        doc.stationDocument().listStations(paris).then((Promise.OnResult<List<Station>>) answers::add);
        // Each request is awaited before the next one starts, so the second answer arrives after
        // the first has already been stored and has to update those rows.
        host.waitUntil(() -> answers.size() == 1);
        doc.stationDocument().listStations(paris).then((Promise.OnResult<List<Station>>) answers::add);
        host.waitUntil(() -> answers.size() == 2);

        List<Station> stations = answers.get(1);
        assertFalse(stations.isEmpty());
        for (Station station : stations) {
            assertTrue(paris.contains(station.getLatLng()));
            // A count of exactly 1 per identifier is what shows the second answer merged into
            // existing rows instead of adding copies.
            assertEquals(1, doc.realm().where(Station.class).equalTo("identifier", station.getIdentifier()).count());
        }
        Station bercy = Station.getStation(doc.realm(), 101);
        assertEquals("Paris Bercy", bercy.getName());
        assertEquals(7, bercy.getStationOpeningHoursSet().size());
        assertFalse(bercy.getWashingPrograms().isEmpty());
        long deals = doc.realm().where(Deal.class).count();
        assertTrue(deals > 0);
        for (WashingProgram program : bercy.getWashingProgramsWithBestDeal(doc.realm())) {
            assertFalse(program.getBestDeal().isEmpty());
        }
        doc.stationDocument().listStations(paris).then((Promise.OnResult<List<Station>>) answers::add);
        host.waitUntil(() -> answers.size() == 3);
        // Comparing against the count taken after the second answer shows that a third fetch of
        // the same box adds no Deal rows.
        assertEquals(deals, doc.realm().where(Deal.class).count());
    }
}
