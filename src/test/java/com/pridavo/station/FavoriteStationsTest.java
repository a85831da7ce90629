/*
 * Walks through the favourite stations screen, reached from the navigation drawer, on a fixed
 * phone-sized configuration. When logged in, the list must hold two rows with names and addresses,
 * keep the no-account and empty views hidden, and open a station page from a row. After logging
 * out from the profile screen, the same drawer entry must show the no-account layout and the empty
 * view. Its log-in button must then put the account fragment in the content frame. openDrawerRow
 * and shown both work through the host field, so each acts on whichever activity is current when
 * it is called.
 */
package com.pridavo.station;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.account.AccountOrNoAccountFragment;
import com.pridavo.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The favourite stations list, for a registered user and for an anonymous one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FavoriteStationsTest {

    private final Host host = new Host();

    @Test
    public void favouritesOpenTheirPagesAndAnonymousUserIsAskedToLogIn() {
        host.logInFromMainScreen("claire.martin@example.fr", "Lavage2024!");
        openDrawerRow(NavigationDrawerActivity.DRAWER_MENU_ITEMS.MY_STATIONS);
        RecyclerView list = host.view(R.id.favorite_stations_recycler_view);
        // Waits for exactly 2 items, since the adapter is filled only after the account's
        // favourites have arrived.
        host.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // both favourites of the account, with their address and their state now; no log-in block
        String rows = StationDetailsTest.rowText(host, list, 0) + StationDetailsTest.rowText(host, list, 1);
        assertTrue(rows, rows.contains("Lyon Part-Dieu") && rows.contains("25 rue Garibaldi, 69003 Lyon")
                && rows.contains("Paris Bercy") && rows.contains("12 rue de Bercy, 75012 Paris"));
        assertFalse(host.current().findViewById(R.id.noaccount_favorite_station_layout).isShown());
        assertFalse(host.current().findViewById(R.id.favorite_stations_empty_view_2).isShown());

        // Row order is not assumed: the row whose text holds the Lyon name is chosen, otherwise
        // position 1.
        int lyon = StationDetailsTest.rowText(host, list, 0).contains("Lyon Part-Dieu") ? 0 : 1;
        list.findViewHolderForAdapterPosition(lyon).itemView.findViewById(R.id.cell_station).performClick();
        host.current(StationDetailsActivity.class);
        host.waitUntil(() -> host.text().contains("25 rue Garibaldi"));
        host.back();

        // logged out, the app goes on with an anonymous account
        NavigationDrawerActivity drawer = host.current(NavigationDrawerActivity.class);
        openDrawerRow(NavigationDrawerActivity.DRAWER_MENU_ITEMS.PROFILE);
        host.tap(R.id.accountLogoutButton);
        // Logout brings up another drawer activity; waiting for an instance different from the
        // saved one shows the switch has happened.
        host.waitUntil(() -> host.current() != drawer && host.current() instanceof NavigationDrawerActivity);
        host.mainScreen();
        openDrawerRow(NavigationDrawerActivity.DRAWER_MENU_ITEMS.MY_STATIONS);
        // an anonymous user has none, and is offered to log in
        host.waitUntil(() -> host.current().findViewById(R.id.noaccount_favorite_station_layout).isShown());
        assertTrue(host.current().findViewById(R.id.favorite_stations_view_empty).isShown());
        assertTrue(host.text().contains("Aucune station favorite pour le moment"));
        host.tap(R.id.noaccount_favorite_station_button_login);
        host.waitUntil(() -> shown() instanceof AccountOrNoAccountFragment);
    }

    private Fragment shown() {
        // Looked up on every call, so the result follows the current drawer activity and whatever
        // fragment sits in its content frame at that moment.
        return host.current(NavigationDrawerActivity.class).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void openDrawerRow(NavigationDrawerActivity.DRAWER_MENU_ITEMS item) {
        RecyclerView drawer = host.current().findViewById(R.id.left_drawer_child);
        // The adapter position is the enum ordinal plus one; for example, an item with ordinal 2
        // is clicked at position 3.
        int position = item.ordinal() + 1;
        // A view holder exists only once the row has been laid out, so the wait must come before
        // the click.
        host.waitUntil(() -> drawer.findViewHolderForAdapterPosition(position) != null);
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.waitUntil(() -> true);
    }
}
