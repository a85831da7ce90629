package com.pridavo.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.app.R;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Deal;
import com.pridavo.services.models.Station;
import com.pridavo.services.models.User;
import com.selvara.promises.Promise;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the station screens rest on, on stations and deals as the stand-in server serves them. */
@RunWith(RobolectricTestRunner.class)
public class StationRulesTest {

    private final Host host = new Host();

    /** Open now follows the day's hours on the device clock; 00:00-23:59 is open all day. */
    @Test
    public void openNowFollowsTheHoursOfTheDeviceClock() {
        PridavoDocument document = Host.document(host.logInFromMainScreen("paul.durand@example.fr", "Motdepasse1"));
        Station bercy = station(document, 101), batignolles = station(document, 102); // 07:00-21:00, 00:00-23:59
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(zoneWhereItIs(12));
            assertTrue(bercy.getStationIsOpenedNow());
            TimeZone.setDefault(zoneWhereItIs(3));
            assertFalse(bercy.getStationIsOpenedNow());
            assertTrue(batignolles.getStationIsOpenedNow());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** An exceptionally closed station sells nothing: a program tapped tells the closure's reason. */
    @Test
    public void anExceptionallyClosedStationShowsItsReasonInsteadOfSelling() {
        NavigationDrawerActivity drawer = host.logInFromMainScreen("paul.durand@example.fr", "Motdepasse1");
        drawer.startActivity(StationDetailsActivity.makeIntent(drawer, Host.document(drawer), "204")); // Lyon Vaise, in works
        host.current(StationDetailsActivity.class);
        RecyclerView list = host.view(R.id.station_details_recycler_view_program);
        host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        // no add button and the program's full price, not the deal's
        assertEquals("Portique Intégral|Lavage au portique, bas de caisse, cire et séchage.|€14.00|", StationDetailsTest.rowText(host, list, 2));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        host.waitUntil(() -> Host.dialogText().contains("Travaux de rénovation"));
        assertEquals("", footer(host));
    }

    /** A deal's price to pay takes the personal account's credits off: €7.65 with Paul's €2 is €5.65. */
    @Test
    public void aDealCostingMoreThanTheCreditsCostsTheDifference() {
        PridavoDocument document = Host.document(host.logInFromMainScreen("paul.durand@example.fr", "Motdepasse1"));
        Deal brush = null;
        for (com.pridavo.services.models.WashingProgram program : station(document, 101).getWashingPrograms()) {
            if ("Portique Essentiel".equals(program.getName())) brush = program.getBestDeal().get(0);
        }
        assertEquals("€7.65", brush.getTotalPriceFormatted(null));
        assertEquals("€5.65", brush.getTotalPriceFormatted(user(document).getPersonalPrepaidAccount()));
    }

    private static String footer(Host host) {
        android.view.View footer = host.current().findViewById(R.id.station_details_footer_cart_info);
        return footer.isShown() ? "shown" : "";
    }

    /** A fixed-offset zone in which the wall clock now reads the given hour. */
    private static TimeZone zoneWhereItIs(int hour) {
        long now = System.currentTimeMillis();
        long utcMinutes = (now / 60000) % (24 * 60);
        long offset = Math.floorMod(hour * 60 + 30 - utcMinutes, 24 * 60); // half past the hour
        if (offset > 14 * 60) offset -= 24 * 60;
        return TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60));
    }

    private Station station(PridavoDocument document, long id) {
        AtomicReference<Station> station = new AtomicReference<>();
        document.stationDocument().getStation(id).then((Promise.OnResult<Station>) station::set);
        host.waitUntil(() -> station.get() != null);
        return station.get();
    }

    private User user(PridavoDocument document) {
        AtomicReference<User> user = new AtomicReference<>();
        document.readMe().then((Promise.OnResult<User>) user::set);
        host.waitUntil(() -> user.get() != null);
        return user.get();
    }
}
