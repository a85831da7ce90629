/*
 * Checks the sort of the available-washes tab by calling sortAvailable on a bare fragment and
 * reading back the header and body rows it hands the adapter. Deliveries are built by hand, with
 * reflection on OrderItem's private fields. DeliveryPreferences' last location is set before each
 * sort, because it decides between the distance order and the first-seen order. login fetches a
 * document from Host's server first, since sortAvailable takes one.
 */
package com.pridavo.deliveries;

import static org.junit.Assert.assertEquals;

import com.pridavo.Host;
import com.pridavo.services.DeliveryPreferences;
import com.pridavo.services.PridavoService;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Delivery;
import com.pridavo.services.models.OrderItem;
import com.selvara.promises.Promise;
import hirondelle.date4j.DateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the "available" tab sorts with (DeliveriesAvailableFragment_Sort.kt): by coupon expiry
 * (latest first), one row per booking, grouped by station, nearest station first when a last
 * location is known, else in the order stations first occur; and the date each item sorts on.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveriesSortRulesTest {

    /**
     * One day in milliseconds, kept as a long so that 365 * DAY (31,536,000,000) does not overflow
     * an int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Used only by login, to wait for the promise.
     */
    private final Host host = new Host();

    @Test
    public void washesSortByExpiryWithinTheirStationAndStationsByDistanceOnceALocationIsKnown() throws Exception {
        PridavoDocument document = login();
        long now = System.currentTimeMillis();
        // The two Lyon washes share station 201 and fall under one header; their expiries are 10
        // and 30 days out, against 20 for Paris.
        Delivery lyonSoon = wash(1, "201", "Lyon Part-Dieu", 45.762, 4.853, new Date(now + 10 * DAY));
        Delivery paris = wash(2, "101", "Paris Bercy", 48.8372, 2.3795, new Date(now + 20 * DAY));
        Delivery lyonLate = wash(3, "201", "Lyon Part-Dieu", 45.762, 4.853, new Date(now + 30 * DAY));

        // no known location (0.0): stations in the order of the expiry sort, latest expiry first
        DeliveryPreferences.INSTANCE.setLastLocationLat(0.0);
        DeliveryPreferences.INSTANCE.setLastLocationLng(0.0);
        assertEquals("[Lyon Part-Dieu, 3, 1, Paris Bercy, 2]", rows(document, lyonSoon, paris, lyonLate));

        // near Paris: Paris first
        DeliveryPreferences.INSTANCE.setLastLocationLat(48.85);
        DeliveryPreferences.INSTANCE.setLastLocationLng(2.35);
        assertEquals("[Paris Bercy, 2, Lyon Part-Dieu, 3, 1]", rows(document, lyonSoon, paris, lyonLate));
    }

    @Test
    public void aBookingHeldByTwoDeliveriesShowsOnceAndSortsOnItsDropOffTime() throws Exception {
        PridavoDocument document = login();
        DeliveryPreferences.INSTANCE.setLastLocationLat(0.0);
        DeliveryPreferences.INSTANCE.setLastLocationLng(0.0);
        // Deliveries 4 and 5 hold the same booking bk-1, so only 4 gets a row. Its 1 July drop-off
        // sorts before bk-2's 1 June one, latest first, giving 4 then 6.
        Delivery first = booking(4, "bk-1", "2030-07-01T08:00:00Z");
        Delivery second = booking(5, "bk-1", "2030-07-01T08:00:00Z");
        Delivery other = booking(6, "bk-2", "2030-06-01T08:00:00Z");
        assertEquals("[Twip Paris Montparnasse, 4, 6]", rows(document, first, second, other));

        // a booking sorts on its drop-off time in the zone asked for, a wash on its expiry
        TimeZone paris = TimeZone.getTimeZone("Europe/Paris");
        // 1909123200000 ms is the drop-off instant: 22,096 days from 1970 to 1 July 2030 × 86,400
        // s, plus 8 h.
        assertEquals(DateTime.forInstant(1909123200000L, paris), first.getOrderItem().getSortingValue(paris));
        Date expiry = new Date(1909123200000L);
        // A wash sorts on its coupon expiry in the default zone, not in the zone passed in.
        assertEquals(DateTime.forInstant(expiry.getTime(), TimeZone.getDefault()),
                wash(7, "101", "Paris Bercy", 48.8372, 2.3795, expiry).getOrderItem().getSortingValue(paris));
    }

    /** The rows the tab shows for these deliveries, as station names and delivery ids. */
    private static String rows(PridavoDocument document, Delivery... deliveries) {
        // The fragment is never attached; only its adapter is used, to receive the sorted rows.
        DeliveriesAvailableFragment fragment = new DeliveriesAvailableFragment();
        // The adapter starts empty and its listener does nothing, because the test only reads the
        // rows the sort sets.
        fragment.setAdapterDeliveryAvailable(new DeliveriesAvailableAdapter(Host.app(), new ArrayList<>(),
                new DeliveriesAvailableAdapter.DeliveriesAdapterListener() {
                    @Override public void onDeliveryClicked(Delivery delivery) { }
                    @Override public void onStationClicked(String stationIdentifier, String stationName) { }
                }));
        // The deliveries are copied into an ArrayList, because Arrays.asList alone gives a
        // fixed-size list.
        DeliveriesAvailableFragment_SortKt.sortAvailable(fragment, new ArrayList<>(Arrays.asList(deliveries)), document);
        List<String> out = new ArrayList<>();
        for (DeliveriesAvailableAdapter.DeliveryRow row : fragment.getAdapterDeliveryAvailable().getDeliveries()) {
            // A header row contributes its station name and a body row its delivery id, so the
            // result reads like "[Lyon Part-Dieu, 3, 1, Paris Bercy, 2]".
            out.add(row instanceof DeliveriesAvailableAdapter.HeaderRow
                    ? ((DeliveriesAvailableAdapter.HeaderRow) row).getStationName()
                    : String.valueOf(((DeliveriesAvailableAdapter.BodyRow) row).getDelivery().getIdentifier()));
        }
        return out.toString();
    }

    private static Delivery wash(long id, String station, String name, double lat, double lng, Date expiry) throws Exception {
        OrderItem item = item(id, station, name, lat, lng);
        set(item, "itemTypeSlug", "washing");
        set(item, "couponExpirationDate", expiry);
        return delivery(id, item);
    }

    private static Delivery booking(long id, String bookingPk, String dropOff) throws Exception {
        OrderItem item = item(id, "105", "Twip Paris Montparnasse", 48.8414, 2.3221);
        set(item, "itemTypeSlug", "booking");
        set(item, "bookingPk", bookingPk);
        set(item, "bookingDropOffTimeRaw", dropOff);
        set(item, "couponExpirationDate", new Date(System.currentTimeMillis() + 365 * DAY));
        return delivery(id, item);
    }

    private static OrderItem item(long id, String station, String name, double lat, double lng) throws Exception {
        OrderItem item = new OrderItem();
        set(item, "identifier", id);
        set(item, "stationIdentifier", station);
        set(item, "stationName", name);
        set(item, "stationLatitude", lat);
        set(item, "stationLongitude", lng);
        return item;
    }

    private static Delivery delivery(long id, OrderItem item) {
        Delivery delivery = new Delivery();
        // Each delivery gets its id, its item and the state "ready" through the realmSet$
        // accessors.
        delivery.realmSet$identifier(id);
        delivery.realmSet$orderItem(item);
        delivery.realmSet$stateSlug("ready");
        return delivery;
    }

    private static void set(Object target, String field, Object value) throws Exception {
        // getDeclaredField sees only fields declared on the target's own class, not inherited
        // ones.
        java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    private PridavoDocument login() {
        // Host.server() is called before the login request is sent.
        Host.server();
        AtomicReference<Object> out = new AtomicReference<>();
        Promise<PridavoDocument> p = PridavoService.getInstance().login(Host.app(), "paul.durand@example.fr", "Motdepasse1");
        // The document or the error goes into the same reference, so the wait ends on either
        // outcome.
        p.then((Promise.OnResult<PridavoDocument>) d -> out.set(d)).error(e -> out.set(e));
        host.waitUntil(() -> out.get() != null);
        // A login error fails the test with that error as its cause.
        if (out.get() instanceof Throwable) throw new AssertionError((Throwable) out.get());
        return (PridavoDocument) out.get();
    }
}
