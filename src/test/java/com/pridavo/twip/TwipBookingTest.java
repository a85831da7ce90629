/*
 * Drives a valet booking from station 105 through the drop-off and pick-up pickers to the summary
 * and checkout. pickSlots opens the station, starts a booking, picks the second enabled day and
 * the first slot in each picker, and returns both slot texts, which the summary is then checked
 * against. One test backs out of the drop-off step and waits for the draft to leave the Realm
 * store. Another books, declines the calendar dialog and cancels from the details screen. A third
 * uses a newly registered account without a mobile phone and goes through number entry and the SMS
 * code check before the booking succeeds.
 */
package com.pridavo.twip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pridavo.Host;
import com.pridavo.account.Screens;
import com.pridavo.app.R;
import com.pridavo.deliveries.DeliveryDetailsActivity;
import com.pridavo.services.PridavoService;
import com.pridavo.services.account.PridavoAccountType;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Policy;
import com.pridavo.services.models.booking.Booking;
import com.pridavo.station.StationDetailsActivity;
import com.pridavo.twip.booking.steps.dropoff.DropOffTimePickerActivity;
import com.pridavo.twip.booking.steps.pickup.PickupTimePickerActivity;
import com.pridavo.twip.booking.steps.summary.BookingSummaryActivity;
import com.pridavo.twip.booking.steps.summary.BookingSummaryFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A valet booking ("Twip") from a station offering it, as a user makes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone's screen: the slots list fits under the date picker
public class TwipBookingTest {

    @Test
    public void backOnTheDropOffStepCancelsTheBooking() {
        Host host = new Host();
        PridavoDocument document = Host.document(host.logInFromMainScreen("claire.martin@example.fr", "Lavage2024!"));
        openTwipStation(host, document);
        host.tap(R.id.station_details_footer_create_booking_button);
        host.current(DropOffTimePickerActivity.class);
        // Read just after the drop-off picker opens, so the last booking in the store is the draft
        // that the footer button has just created.
        String bookingId = lastBooking(document);
        host.back();
        // the draft booking is dropped on the server, then from the app's store
        host.current(StationDetailsActivity.class);
        // Polled, because the draft leaves the local store only after the server has dropped it;
        // its identifier had to be read before going back.
        host.waitUntil(() -> document.realm().where(Booking.class).equalTo("identifier", bookingId).count() == 0);
    }

    @Test
    public void bookedFromTheStationThenCancelledFromItsDetails() {
        Host host = new Host();
        PridavoDocument document = Host.document(host.logInFromMainScreen("claire.martin@example.fr", "Lavage2024!"));
        String[] times = pickSlots(host, document);

        // the summary: times, vehicle, policies, then the free checkout
        BookingSummaryActivity summary = host.current(BookingSummaryActivity.class);
        // times[0] and times[1] are the drop-off and pick-up slot texts returned by pickSlots,
        // formatted into the summary's strings.
        host.waitForText(summary.getString(R.string.booking_summary_drop_off_time, times[0]));
        host.waitForText(summary.getString(R.string.booking_summary_pick_up_time, times[1]));
        host.waitForText("AB-123-CD");
        host.waitForText(summary.getString(R.string.accept_cgv_twip));
        // The checkout tap must wait until the summary has set its payment method, or it is
        // refused.
        awaitPaymentMethod(host, summary);
        host.browserAnswers(summary, () -> host.tap(R.id.validate_booking_button));
        host.waitUntil(() -> Host.dialogText().contains(summary.getString(R.string.booking_summary_booking_succeeded)));
        Screens.tapInDialog(host, R.id.popup_button_positive);

        // the booked wash; not added to a calendar; cancelled from its details
        host.current(DeliveryDetailsActivity.class);
        host.waitForText(summary.getString(R.string.delivery_detail_handwash_booking_title));
        host.waitForText("Twip Paris Montparnasse");
        // After the success popup, the details screen offers to add the booking to a calendar; the
        // negative button declines before the cancellation starts.
        host.waitUntil(() -> Host.dialogText().contains(summary.getString(R.string.calendar_dialog_title)));
        Screens.tapInDialog(host, R.id.popup_button_negative);
        host.tap(R.id.cancel_booking_button);
        host.waitUntil(() -> Host.dialogText().contains(summary.getString(R.string.delivery_detail_cancel_booking_popup)));
        Screens.tapInDialog(host, R.id.popup_button_positive);
        host.waitForText(summary.getString(R.string.delivery_detail_buy_booking_again_button_title));
        // Once the booking is cancelled, the cancel button must be gone and the buy-again title
        // must be shown instead.
        assertEquals(View.GONE, host.current().findViewById(R.id.cancel_booking_button).getVisibility());
    }

    @Test
    public void theSummaryAsksForAMobilePhoneTheAccountLacks() {
        Host host = new Host();
        // The account is created before logging in, and its address holds System.nanoTime so each
        // run registers a new one.
        String email = accountWithoutPhone(host);
        PridavoDocument document = Host.document(host.logInFromMainScreen(email, "Bulles2025!"));
        pickSlots(host, document);
        BookingSummaryActivity summary = host.current(BookingSummaryActivity.class);
        host.waitForText(summary.getString(R.string.booking_summary_add_vehicle));
        awaitPaymentMethod(host, summary);
        host.browserAnswers(summary, () -> host.tap(R.id.validate_booking_button));
        // The checkout refuses because the new account has no mobile phone; the positive button on
        // this message opens the phone form.
        host.waitUntil(() -> Host.dialogText().contains(
                summary.getString(R.string.cart_checkout_error_type_missingphoneinfos_paylinetotalgr_message)));
        Screens.tapInDialog(host, R.id.popup_button_positive);

        // a form sent empty is refused with a message, whose Retry opens it again
        Screens.tapInDialog(host, R.id.popup_button_positive);
        // The previous positive tap sent the form with no number, so the short bad-number message
        // is expected; its positive button reopens the form.
        host.waitUntil(() -> Host.dialogText().contains(summary.getString(R.string.mobile_phone_status_bad_number_text_short)));
        Screens.tapInDialog(host, R.id.popup_button_positive);

        // the number, then the code sent to it
        String digits = String.format("%08d", new Random().nextInt(100000000));
        // A random eight-digit tail gives a different number on each run. With the 07 prefix it
        // makes ten digits, which the outbox stores as +337 followed by the same digits: for
        // example, 0712345678 is looked up as +33712345678.
        Screens.<EditText>dialogView(host, R.id.popup_editext).setText("07" + digits);
        Screens.tapInDialog(host, R.id.popup_button_positive);
        String[] code = {null};
        // Polls the server outbox, reading each entry as {recipient, text}, and takes the text
        // sent to this number as the code.
        host.waitUntil(() -> {
            for (String[] sms : Host.server().outbox()) if (sms[0].equals("+337" + digits)) code[0] = sms[1];
            return code[0] != null;
        });
        int[] fields = {R.id.popup_phone_validation_code_1, R.id.popup_phone_validation_code_2,
                R.id.popup_phone_validation_code_3, R.id.popup_phone_validation_code_4};
        // The code is spread one character per field across the four boxes, so it must have at
        // least four characters.
        for (int i = 0; i < 4; i++) Screens.<EditText>dialogView(host, fields[i]).setText(code[0].substring(i, i + 1));
        host.waitUntil(() -> Host.dialogText().contains(summary.getString(R.string.mobile_phone_status_succeed_text)));
        Screens.tapInDialog(host, R.id.popup_button_positive);

        // with the phone checked, the booking goes through
        host.browserAnswers(summary, () -> host.tap(R.id.validate_booking_button));
        host.waitUntil(() -> Host.dialogText().contains(summary.getString(R.string.booking_summary_booking_succeeded)));
    }

    /** From the station: a booking, a drop-off slot of another day, a pick-up slot; their times. */
    private static String[] pickSlots(Host host, PridavoDocument document) {
        openTwipStation(host, document);
        host.tap(R.id.station_details_footer_create_booking_button);
        host.current(DropOffTimePickerActivity.class);
        RecyclerView days = host.view(R.id.booking_date_picker_recycler_view);
        // At least two enabled day cells are needed because index 1 is chosen, a day other than
        // the first enabled one.
        host.waitUntil(() -> enabled(days).size() > 1);
        enabled(days).get(1).performClick();
        String dropOff = tapFirstSlot(host, R.id.drop_off_time_picker_recycler_view);
        host.tap(R.id.drop_off_time_picker_action_bloc_continue_button);
        host.current(PickupTimePickerActivity.class);
        String pickUp = tapFirstSlot(host, R.id.pickup_time_picker_recycler_view);
        host.tap(R.id.pickup_time_picker_action_bloc_validate_button);
        return new String[] {dropOff, pickUp};
    }

    /**
     * As a user reads the summary: its button takes taps once the screen has set the free booking
     * payment on the cart (a tap before that is refused as "should not be here").
     */
    private static void awaitPaymentMethod(Host host, BookingSummaryActivity summary) {
        BookingSummaryFragment fragment = (BookingSummaryFragment) summary.getSupportFragmentManager()
                .findFragmentById(R.id.booking_summary_fragment_container);
        // Polls the checkout controller of the summary fragment until it reports a current payment
        // method.
        host.waitUntil(() -> fragment.getCheckoutController().getCurrentPaymentMethod() != null);
    }

    /** Setup: a new account with its terms accepted that never gave a mobile phone. */
    private static String accountWithoutPhone(Host host) {
        Host.server();
        Context context = Host.app();
        String email = "sans.mobile." + System.nanoTime() + "@example.fr";
        PridavoService service = PridavoService.getInstance();
        // Drops any session first so that autoLogin returns a fresh document under which the new
        // account is registered.
        service.logoutSilently(context);
        PridavoDocument document = host.await(service.autoLogin(context));
        host.await(document.userDocument().postRegister(
                PridavoAccountType.Options.fromEmail(context, email, "Bulles2025!"), "Inès", "Roux", "FR", "FR", "false"));
        // Each step is awaited in turn: the pending policies are listed, then the whole list is
        // passed to acceptPolicies.
        host.await(Policy.acceptPolicies(host.await(document.policyDocument().listPoliciesToAccept()), document));
        // Logs out again so the test's following log-in goes through the screens with the new
        // address.
        service.logoutSilently(context);
        return email;
    }

    private static String tapFirstSlot(Host host, int list) {
        RecyclerView slots = host.view(list);
        // Slot rows exist only once the list has laid them out; the first child, index 0, is the
        // one tapped.
        host.waitUntil(() -> slots.getChildCount() > 0);
        TextView slot = slots.getChildAt(0).findViewById(R.id.item_time_time_button);
        slot.performClick();
        host.waitUntil(() -> true);
        // The slot's displayed time is returned so the summary can later be checked against it.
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
        // Takes the final element of the query's results; with no booking stored, the index would
        // be -1 and get would throw.
        return bookings.get(bookings.size() - 1).getIdentifier();
    }

    private static List<View> enabled(RecyclerView list) {
        List<View> out = new ArrayList<>();
        // Only laid-out children are looked at, so days scrolled out of view are never counted,
        // and disabled ones are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).isEnabled()) out.add(list.getChildAt(i));
        }
        return out;
    }
}
