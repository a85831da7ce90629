/*
 * Drives the purchased-washes screens of a seeded account: the available and history tabs, a
 * wash's details, using and rating a wash, rebuying it, the QR code and adding a booking to a
 * calendar. Most tests begin with myWashes, which logs in, opens the tabs from the drawer and
 * waits for both lists to fill. list, fragment, rows and tapRow then find a tab's RecyclerView
 * through the child fragment managers, lay it out at a fixed size, and read or click its rows by
 * their visible text. Loads and server calls finish later, so each check first waits with
 * host.waitUntil.
 */
package com.pridavo.deliveries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.NavigationDrawerActivity.DRAWER_MENU_ITEMS;
import com.pridavo.account.Screens;
import com.pridavo.app.R;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.documents.PridavoDocument_RatingKt;
import com.pridavo.station.StationDetailsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Purchased washes: the "my washes" tabs, a wash's details (code, station, itinerary, rebuy),
 * using a wash (code, redeem later), rating it (and the app-rating question), the prepaid QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasedWashesTest {

    private final Host host = new Host();

    @Test
    public void availableWashesAreGroupedByStationNearestFirstAndHistoryListsUsedOnes() {
        // the device knows it is in Lyon: the Lyon station's washes come first
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location lyon = new Location(LocationManager.GPS_PROVIDER);
        lyon.setLatitude(45.76);
        lyon.setLongitude(4.86);
        lyon.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) Host.app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(lyon);
        myWashes();
        RecyclerView available = list(0);
        // station headers come nearest first (Boulogne's wash may have been used by another test)
        String rows = rows(available);
        // The first line of rows is the first child of the list, the header of the nearest
        // station.
        assertTrue(rows, rows.split("\n")[0].contains("Lyon Part-Dieu"));
        assertTrue(rows, rows.contains("Haute pression 10 min"));
        // Portique Essentiel is a used wash, so it is listed in the history and not among the
        // available washes.
        assertFalse(rows, rows.contains("Portique Essentiel"));

        String history = rows(list(1));
        assertTrue(history, history.contains("Paris Bercy"));
        assertTrue(history, history.contains("Portique Essentiel"));
    }

    @Test
    public void usingAWashShowsItsCodeAndStationThenRedeemsItLater() {
        myWashes();
        host.tapText("Haute pression 5 min");
        DeliveryDetailsActivity details = host.current(DeliveryDetailsActivity.class);
        // the app asks the station to prepare the wash, then shows the code to type at the terminal
        host.waitUntil(() -> code(details).matches("\\d{8}"));
        String screen = host.text();
        assertTrue(screen, screen.contains("Haute pression 5 min"));
        assertTrue(screen, screen.contains("150 route de la Reine"));
        // a plain wash with a valid code: no booking to cancel, no code error; the button says what it does
        assertFalse(details.findViewById(R.id.cancel_booking_button).isShown());
        assertFalse(details.findViewById(R.id.code_error_row).isShown());
        // A working code gives the use-code label; a wash that fails to start gets the error label
        // instead.
        assertEquals(details.getString(R.string.use_code_button), ((TextView) details.findViewById(R.id.use_code_button)).getText().toString());

        // the itinerary goes to a maps app
        details.findViewById(R.id.itinerary_button).performClick();
        Intent maps = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The geo URI starts with the station's coordinates, 48.8417,2.2399, followed by a query.
        assertTrue(maps.getDataString(), maps.getDataString().startsWith("geo:48.8417,2.2399?q="));

        // "code used", then "rate later": the wash is redeemed
        host.tap(R.id.use_code_button);
        // The neutral button of the dialog that follows "code used" is "rate later"; choosing it
        // still redeems the wash.
        Screens.tapInDialog(host, R.id.popup_button_neutral);
        host.waitUntil(() -> host.current().getString(R.string.redeem_later_succes).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // the wash read again is used: it can be rated
        host.waitUntil(() -> details.findViewById(R.id.rating_bar).isShown());
    }

    @Test
    public void aWashTheStationFailsToStartIsReportedAndGivenUp() {
        // Bordeaux Bastide's terminal does not answer: the wash never gets to its code
        myWashes();
        // This wash's station does not answer, so the details screen ends with the polling-failure
        // dialog.
        tapRow(list(0), "Tunnel Brillance");
        DeliveryDetailsActivity details = host.current(DeliveryDetailsActivity.class);
        host.waitUntil(() -> Host.dialogText().contains(details.getString(R.string.delivery_polling_fail_title)));
        Screens.tapInDialog(host, R.id.popup_button_positive);
        TextView report = host.view(R.id.use_code_button);
        // After that dialog, the use-code button turns into a problem report and no code is shown.
        assertEquals(details.getString(R.string.use_code_error_button), report.getText().toString());
        assertEquals("", code(details));

        // reporting the problem gives the wash up: it leaves the available washes for the history
        report.performClick();
        host.waitUntil(() -> details.getString(R.string.redeem_later_succes).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        host.waitUntil(() -> !report.isShown());
        host.back();
        // Going home and reopening the tabs makes both lists load again, so the given-up wash is
        // checked against fresh data.
        host.current(NavigationDrawerActivity.class).onNavigationItemDrawer(DRAWER_MENU_ITEMS.HOME);
        host.settle(300);
        openMyWashes();
        assertFalse(rows(list(0)).contains("Tunnel Brillance"));
        assertTrue(rows(list(1)).contains("Bordeaux Bastide"));
    }

    @Test
    public void theHistoryLoadsItsNextPageWhenScrolledToItsEnd() {
        myWashes();
        host.tapText(host.current().getString(R.string.deliveries_button_history));
        RecyclerView history = list(1);
        // The first history page holds 20 rows.
        assertEquals(20, history.getAdapter().getItemCount());
        // Scrolling far past the end reaches the last row, which makes the list load its next
        // page.
        history.scrollBy(0, 100000);
        host.waitUntil(() -> history.getAdapter().getItemCount() > 20);
        // The last position is taken after the load; scrolling to it and waiting for its holder
        // shows that the new rows lay out.
        int last = history.getAdapter().getItemCount() - 1;
        history.scrollToPosition(last);
        host.waitUntil(() -> history.findViewHolderForAdapterPosition(last) != null);
    }

    @Test
    public void ratingAUsedWashWithFiveStarsAndACommentAnswersTheAppRatingQuestion() {
        myWashes();
        // The document comes from the history fragment's arguments under the key the fragment
        // stores it under.
        PridavoDocument document = fragment(DeliveriesHistoryFragment.class).getArguments().getParcelable("DeliveriesHistoryFragment.ARG_DOCUMENT");
        // Before the rating, the server's app-rating flag reads true.
        assertTrue(host.await(PridavoDocument_RatingKt.readShowAppRating(document)));
        tapRow(list(1), "Lyon Part-Dieu");
        DeliveryDetailsActivity details = host.current(DeliveryDetailsActivity.class);
        // Touching the bar opens the rating dialog.
        host.touch(R.id.rating_bar);

        RatingBar stars = Screens.dialogView(host, R.id.popup_ratingbar);
        // the dialog opens on five stars; its own checks: no stars, then few stars without a
        // reason or a comment
        assertEquals(5f, stars.getRating(), 0f);
        stars.setRating(0f);
        Screens.tapInDialog(host, R.id.popup_button_positive);
        assertEquals(details.getString(R.string.rating_empty), ShadowToast.getTextOfLatestToast());
        stars.setRating(2f);
        Screens.tapInDialog(host, R.id.popup_button_positive);
        assertEquals(details.getString(R.string.rating_comment_empty), ShadowToast.getTextOfLatestToast());

        // Five stars with a comment pass the dialog's checks and are sent.
        stars.setRating(5f);
        ((TextView) Screens.dialogView(host, R.id.popup_edittext)).setText("Très propre");
        Screens.tapInDialog(host, R.id.popup_button_positive);
        host.waitUntil(() -> Host.dialogText().contains(details.getString(R.string.rating_success_dialog_title)));
        // the delivery read again shows its five stars, and the server's app-rating question is answered
        host.waitUntil(() -> ((RatingBar) details.findViewById(R.id.rating_bar)).getRating() == 5f);
        // After the five-star rating with a comment, the flag read again is false.
        host.settle(1000);
        assertFalse(host.await(PridavoDocument_RatingKt.readShowAppRating(document)));
    }

    @Test
    public void rebuyPutsTheSameWashInANewCartAtItsStation() {
        myWashes();
        tapRow(list(1), "Paris Bercy");
        host.current(DeliveryDetailsActivity.class);
        // Rebuy opens the station screen of the used wash, showing the same program.
        host.tap(R.id.delivery_details_button_rebuy);
        StationDetailsActivity station = host.current(StationDetailsActivity.class);
        host.settle(1000);
        String screen = host.text();
        assertTrue(screen, screen.contains("Paris Bercy"));
        assertTrue(screen, screen.contains("Portique Essentiel"));
        assertNotNull(station);
    }

    @Test
    public void theQrCodeScreenShowsThePrepaidBalance() {
        NavigationDrawerActivity main = myWashes();
        PridavoDocument document = fragment(DeliveriesHistoryFragment.class).getArguments().getParcelable("DeliveriesHistoryFragment.ARG_DOCUMENT");
        // The QR screen is opened directly, with the document and the code "12345678".
        main.startActivity(DeliveryQRCodeActivity.Companion.newIntent(main, document, "12345678"));
        DeliveryQRCodeActivity qr = host.current(DeliveryQRCodeActivity.class);
        // The balance field is filled after the screen opens, so the test waits until it contains
        // 25.
        host.waitUntil(() -> ((TextView) qr.findViewById(R.id.delivery_details_text_view_current_balance_solde)).getText().toString().contains("25"));
        assertNotNull(((android.widget.ImageView) qr.findViewById(R.id.qrCodeImageView)).getDrawable());
    }

    @Test
    public void aBookingChosenCalendarGetsAnEventAtTheStationsDropOffTime() {
        myWashes();
        // A history row only provides a details fragment; the booking itself is built by hand
        // below.
        tapRow(list(1), "Paris Bercy");
        DeliveryDetailsActivity details = host.current(DeliveryDetailsActivity.class);
        DeliveryDetailsFragment fragment = (DeliveryDetailsFragment) details.getSupportFragmentManager().findFragmentById(R.id.delivery_content_frame);
        com.pridavo.services.models.booking.Booking booking = new com.pridavo.services.models.booking.Booking();
        booking.setStation(new com.pridavo.services.models.Station());
        // Drop-off 08:00 UTC and pickup 11:00 UTC, three hours apart.
        booking.setDropOffTimeRaw("2030-07-01T08:00:00Z");
        booking.setPickupTimeRaw("2030-07-01T11:00:00Z");
        // The calendar permission is granted before the event is added.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_CALENDAR);

        // the calendar the user picked in the sheet gets the event, at the station's wall-clock time
        DeliveryDetailsFragment_CalendarKt.addBookingCalendar(fragment, fragment.getOrderItem(), booking, new com.pridavo.services.models.CalendarItem(3, "claire"));
        org.robolectric.shadows.ShadowContentResolver.InsertStatement insert = shadowOf(details.getContentResolver()).getInsertStatements().get(0);
        assertEquals(android.provider.CalendarContract.Events.CONTENT_URI, insert.getUri());
        android.content.ContentValues values = insert.getContentValues();
        // The expected start is 10:00 Paris time on 1 July 2030: 08:00 UTC plus two hours of
        // summer time. clear() zeroes the milliseconds so the values can match exactly.
        java.util.Calendar tenOClock = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Europe/Paris"));
        tenOClock.clear();
        tenOClock.set(2030, java.util.Calendar.JULY, 1, 10, 0, 0);
        assertEquals(Long.valueOf(tenOClock.getTimeInMillis()), values.getAsLong(android.provider.CalendarContract.Events.DTSTART));
        // The end is the start plus 3 h, the gap between drop-off and pickup.
        assertEquals(Long.valueOf(tenOClock.getTimeInMillis() + 3 * 3600 * 1000), values.getAsLong(android.provider.CalendarContract.Events.DTEND));
        assertEquals(Long.valueOf(3), values.getAsLong(android.provider.CalendarContract.Events.CALENDAR_ID));
        // The booking's station is empty, so the station name in the title comes from the order
        // item.
        assertTrue(values.getAsString(android.provider.CalendarContract.Events.TITLE).endsWith(" - Paris Bercy"));
        assertEquals(details.getString(R.string.calendar_add_succes), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------------------------------------

    /** Logs in as Claire from the launcher and opens "my washes" from the drawer. */
    private NavigationDrawerActivity myWashes() {
        host.logInFromAccountScreen("claire.martin@example.fr", "Lavage2024!");
        return openMyWashes();
    }

    /** Opens "my washes" from the drawer and waits for both tabs' lists. */
    private NavigationDrawerActivity openMyWashes() {
        NavigationDrawerActivity main = host.current(NavigationDrawerActivity.class);
        // MY_DEALS is the drawer item of the purchased-washes tabs.
        main.onNavigationItemDrawer(DRAWER_MENU_ITEMS.MY_DEALS);
        // list() returns an empty list with no adapter while a tab is missing, so the wait simply
        // goes on until both lists have rows.
        host.waitUntil(() -> list(0).getAdapter() != null && list(0).getAdapter().getItemCount() > 0
                && list(1).getAdapter() != null && list(1).getAdapter().getItemCount() > 0);
        host.settle(300);
        return main;
    }

    /** The newest fragment of the type (the tabs' pages are in the tabs fragment's child manager). */
    private <F> F fragment(Class<F> type) {
        // The last match is kept, so the newest fragment of the type wins; only one level of child
        // fragments is searched.
        F found = null;
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment page : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) found = type.cast(page);
            }
        }
        if (found != null) return found;
        // This AssertionError is what list() catches when the tab is not there yet.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list of the tab at the position (0 available, 1 history). */
    private RecyclerView list(int tab) {
        Class<? extends androidx.fragment.app.Fragment> type = tab == 0 ? DeliveriesAvailableFragment.class : DeliveriesHistoryFragment.class;
        try {
            return fragment(type).requireView().findViewById(R.id.deliveries_recycler_view);
        } catch (AssertionError | IllegalStateException e) {
            // A detached list with no adapter stands for a tab whose fragment or view does not
            // exist yet.
            return new RecyclerView(Host.app());
        }
    }

    /** The text of each row the list shows, one row a line. */
    private static String rows(RecyclerView list) {
        // Measuring and laying out at exactly 1080 × 20000 makes every row of a short list a
        // child, since getChildCount counts only rows that are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), out);
            out.append('\n');
        }
        // Blank lines from empty rows are collapsed, and the result ends in a single newline.
        return out.toString().replaceAll("\n+", "\n").trim() + "\n";
    }

    private static void collect(View view, StringBuilder out) {
        // Only visible TextViews count, each followed by a space, so hidden labels stay out of the
        // row text.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append(' ');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    private void tapRow(RecyclerView list, String text) {
        // Called for its layout, so the list's children exist before they are searched.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            if (row.toString().contains(text)) {
                // The first child whose text contains the given text is clicked.
                list.getChildAt(i).performClick();
                host.waitUntil(() -> true);
                return;
            }
        }
        // The failure message lists every row, to show what was there.
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    private static String code(DeliveryDetailsActivity details) {
        TextView code = details.findViewById(R.id.coupon_code_text_view);
        // Returns "" when the code view is missing or hidden.
        return code != null && code.isShown() ? code.getText().toString() : "";
    }
}
