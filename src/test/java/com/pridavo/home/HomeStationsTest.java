/*
 * Checks the home screen's station search against a signed-in account: the stations near a picked
 * place in the list and as map markers, the washing-type filter, the voucher wallet and the
 * information popup. A place is picked by answering the Places autocomplete request recorded on
 * the activity shadow with a prepared result, as the place screen would. Map markers leave no
 * trace in the view tree, so markers and find locate the map view and read its marker list by
 * reflection. The second test shows that the filter covers only the searched area and that the
 * chosen type survives recreation.
 */
package com.pridavo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.app.R;
import com.pridavo.station.StationDetailsActivity;
import com.pridavo.station.StationDetailsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The stations around a place, on the map and in the list, the filter, the popup and the wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeStationsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Test
    public void stationsAroundAPlaceOnMapAndListFilteredWithWallet() {
        // the device stands near Villeurbanne Gratte-Ciel, 1.9 km from Lyon Part-Dieu
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.7670);
        here.setLongitude(4.8760);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        NavigationDrawerActivity drawer = host.logInFromMainScreen("claire.martin@example.fr", "Lavage2024!");
        RecyclerView list = drawer.findViewById(R.id.stations_recycler_view);

        // a place picked in the place search (an outside screen) moves the search between two stations
        pickPlace(drawer, "Cours Lafayette, Lyon", new LatLng(45.7650, 4.8660));
        // The list and the markers update separately, so the test waits until both reach two.
        host.waitUntil(() -> list.getAdapter().getItemCount() == 2 && markers(drawer) == 2);
        assertTrue(host.text().contains("Cours Lafayette, Lyon"));
        // nearest to the device first, with the distance
        String first = StationDetailsTest.rowText(host, list, 0), second = StationDetailsTest.rowText(host, list, 1);
        // Rows are sorted by distance from the device fix: the station 0.3 km away comes before
        // the one 1.9 km away.
        assertTrue(first, first.contains("Villeurbanne Gratte-Ciel") && first.contains("0.3 km"));
        assertTrue(second, second.contains("Lyon Part-Dieu") && second.contains("1.9 km"));

        // the washing-type filter "Portique" (first choice) keeps the station that has one
        host.tap(R.id.fragment_station_filter_button);
        RecyclerView types = drawer.findViewById(R.id.fragment_station_filter_layout_recyclerview_choice_washingtype);
        // View holders exist only after the filter list has been laid out, so the test waits for
        // position 0 before reading it.
        host.waitUntil(() -> types.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Portique", ((TextView) types.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.cell_filters_washing_type_textview)).getText().toString());
        // Selecting the first type cuts the list and the markers down to the one station that
        // offers it.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.waitUntil(() -> list.getAdapter().getItemCount() == 1 && markers(drawer) == 1);
        assertTrue(StationDetailsTest.rowText(host, list, 0).contains("Lyon Part-Dieu"));
        host.tap(R.id.fragment_station_filter_layout_outside);

        // the voucher wallet shows the account's voucher
        host.tap(R.id.fragment_home_wallet_presta_button);
        // The wallet count reads 1, matching the single voucher listed below it.
        assertEquals("1", host.<TextView>view(R.id.fragment_home_wallet_presta_textview_number).getText().toString());
        RecyclerView vouchers = host.view(R.id.fragment_home_wallet_presta_dialog_recyclerview);
        assertEquals("Haute pression 5 min offert|", StationDetailsTest.rowText(host, vouchers, 0));
        host.tap(R.id.fragment_home_wallet_presta_layout_outside);

        // near a tunnel station the information popup offers it, and opens its page
        pickPlace(drawer, "Gerland, Lyon", new LatLng(45.7306, 4.8347));
        RecyclerView popup = drawer.findViewById(R.id.home_popup_information_recycler_view);
        // Picking this place fills the popup with one entry, which the test waits for before
        // reading it.
        host.waitUntil(() -> popup.getAdapter().getItemCount() == 1);
        assertTrue(StationDetailsTest.rowText(host, popup, 0).contains("Découvrez les lavages en tunnel près de chez vous."));
        // The click goes to the open button inside the first popup cell, not to the cell itself.
        popup.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell_button_open).performClick();
        host.current(StationDetailsActivity.class);
        host.waitUntil(() -> host.text().contains("210 avenue Jean Jaurès"));
    }

    /** The brush filter keeps the searched area: brush or tunnel stations elsewhere in the store stay out. */
    @Test
    public void brushFilterListsOnlyTheSearchedAreasBrushOrTunnelStations() {
        NavigationDrawerActivity drawer = host.logInFromMainScreen("claire.martin@example.fr", "Lavage2024!");
        RecyclerView list = drawer.findViewById(R.id.stations_recycler_view);
        pickPlace(drawer, "Cours Lafayette, Lyon", new LatLng(45.7650, 4.8660)); // stores Lyon Part-Dieu, a brush station
        host.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The Lyon stations loaded earlier remain known to the app; the filter below must keep
        // them out of the Bordeaux results.
        pickPlace(drawer, "Quai des Queyries, Bordeaux", new LatLng(44.8470, -0.5605));
        host.waitUntil(() -> StationDetailsTest.rowText(host, list, 0).contains("Bordeaux"));
        host.tap(R.id.fragment_station_filter_button);
        RecyclerView types = drawer.findViewById(R.id.fragment_station_filter_layout_recyclerview_choice_washingtype);
        host.waitUntil(() -> types.findViewHolderForAdapterPosition(0) != null);
        types.findViewHolderForAdapterPosition(0).itemView.performClick(); // Portique
        host.settle(500);
        // Exactly one row after a fixed pause shows that the Lyon brush station did not come back.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(StationDetailsTest.rowText(host, list, 0).contains("Bordeaux Bastide")); // its tunnel

        // after a rotation the type is still chosen: tapping it again takes the filter off
        host.tap(R.id.fragment_station_filter_layout_outside);
        // After recreate the old views are stale, so the list and the filter are looked up again
        // from the new activity.
        host.recreate();
        NavigationDrawerActivity turned = host.current(NavigationDrawerActivity.class);
        RecyclerView turnedList = turned.findViewById(R.id.stations_recycler_view);
        host.tap(R.id.fragment_station_filter_button);
        RecyclerView turnedTypes = turned.findViewById(R.id.fragment_station_filter_layout_recyclerview_choice_washingtype);
        host.waitUntil(() -> turnedTypes.findViewHolderForAdapterPosition(0) != null);
        turnedTypes.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the selected type a second time clears the filter, so more than one row comes
        // back.
        host.waitUntil(() -> turnedList.getAdapter().getItemCount() > 1);
    }

    /**
     * Tapping the search bar starts the Places autocomplete screen for a result; the shadow
     * records that request, and receiveResult answers it with RESULT_OK and the given Place, as if
     * the user had chosen it.
     */
    private void pickPlace(Activity home, String name, LatLng latLng) {
        host.tap(R.id.fragment_map_layout_search);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Autocomplete.ACTION, request.intent.getAction());
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(Autocomplete.EXTRA_PLACE, new Place("place", name, latLng)));
        host.waitUntil(() -> true);
    }

    /** The markers the map stand-in holds (its private list: the map shows no other trace). */
    private static int markers(Activity activity) {
        // Finds the map view in the decor view, then reads its private map field and that object's
        // markers list; any reflection failure is rethrown as an unchecked exception so the
        // waitUntil lambdas can call this method.
        try {
            View surface = find(activity.getWindow().getDecorView(), Class.forName("com.google.android.gms.maps.MapSurface"));
            java.lang.reflect.Field mapField = surface.getClass().getDeclaredField("map");
            mapField.setAccessible(true);
            Object map = mapField.get(surface);
            java.lang.reflect.Field markers = map.getClass().getDeclaredField("markers");
            markers.setAccessible(true);
            return ((java.util.List<?>) markers.get(map)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Searches depth-first, children in order, and returns the first view of the given type, or
     * null when none exists.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
