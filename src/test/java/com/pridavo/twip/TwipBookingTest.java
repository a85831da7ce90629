package com.pridavo.twip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.pridavo.Host;
import com.pridavo.app.R;
import com.pridavo.creditspack.CreditsPacksTest;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.booking.Booking;
import com.pridavo.station.StationDetailsActivity;
import com.pridavo.twip.booking.steps.dropoff.DropOffTimePickerActivity;
import com.pridavo.twip.booking.steps.pickup.PickupTimePickerActivity;
import com.pridavo.twip.booking.steps.summary.BookingSummaryActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J10: a valet booking ("Twip") from a station offering it, as a user makes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone's screen: the slots list fits under the date picker
public class TwipBookingTest {

    @Test
    public void backOnTheDropOffStepCancelsTheBooking() {
        Host host = new Host();
        PridavoDocument document = CreditsPacksTest.logIn(host, "claire.martin@example.fr", "Lavage2024!");
        openTwipStation(host, document);
        host.tap(R.id.station_details_footer_create_booking_button);
        host.current(DropOffTimePickerActivity.class);
        String bookingId = lastBooking(document);
        host.back();
        // the draft booking is dropped on the server, then from the app's store
        host.current(StationDetailsActivity.class);
        host.waitUntil(() -> document.realm().where(Booking.class).equalTo("identifier", bookingId).count() == 0);
    }

    private static String tapFirstSlot(Host host, int list) {
        RecyclerView slots = host.view(list);
        host.waitUntil(() -> slots.getChildCount() > 0);
        TextView slot = slots.getChildAt(0).findViewById(R.id.item_time_time_button);
        slot.performClick();
        host.waitUntil(() -> true);
        return slot.getText().toString();
    }

    private static void openTwipStation(Host host, PridavoDocument document) {
        Activity from = host.current();
        from.startActivity(StationDetailsActivity.makeIntent(from, document, "105"));
        host.current(StationDetailsActivity.class);
        host.waitUntil(() -> host.text().contains("Twip Paris Montparnasse"));
    }

    private static String lastBooking(PridavoDocument document) {
        List<Booking> bookings = document.realm().where(Booking.class).findAll();
        return bookings.get(bookings.size() - 1).getIdentifier();
    }

    private static List<View> enabled(RecyclerView list) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).isEnabled()) out.add(list.getChildAt(i));
        }
        return out;
    }
}
