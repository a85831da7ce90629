/*
 * Edits a station's cart through the cart screen and checks the total text after each step, using
 * the shared helpers of BuyWashingProgramsTest for adding programs, editing rows and entering
 * promo codes. openCart logs in, fills the cart and opens the cart screen; totalShows then polls
 * the total view until it holds the expected amount. Two further tests walk the checkout's demands
 * before a purchase: an SMS check of a mobile number whose code is read back from the server's
 * outbox, and billing details entered on their own screen.
 */
package com.pridavo.order;

import static com.pridavo.order.BuyWashingProgramsTest.PAUL;
import static com.pridavo.order.BuyWashingProgramsTest.addProgram;
import static com.pridavo.order.BuyWashingProgramsTest.cart;
import static com.pridavo.order.BuyWashingProgramsTest.editRow;
import static com.pridavo.order.BuyWashingProgramsTest.openStation;
import static com.pridavo.order.BuyWashingProgramsTest.promoCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import com.pridavo.Host;
import com.pridavo.account.Screens;
import com.pridavo.account.UpdateBillingInformationActivity;
import com.pridavo.app.R;
import com.pridavo.services.documents.PridavoDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart of a station edited as a user does it: quantities, a deleted item, promo codes;
 * what the cart asks before a checkout (a checked mobile number, billing information). Paul's 2
 * prepaid credits are taken by default, so his total is what the items cost less 2.
 */
@RunWith(RobolectricTestRunner.class)
public class CartEditingTest {

    /**
     * An account whose checkout first asks for a checked mobile number and which has no billing
     * information yet.
     */
    static final String EMMA = "emma.petit@example.fr";

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Test
    public void quantityChangedAndItemDeletedTheTotalFollows() {
        paulsCart("202", "Portique Essentiel", "Aspirateur 5 min");
        // The totals fit Portique Essentiel at €7.65 and the vacuum at €2.00, less the 2 credits:
        // 7.65 + 2.00 − 2 = 7.65, then 2 × 7.65 + 2.00 − 2 = 15.30, then 2 × 7.65 − 2 = 13.30.
        totalShows("€7.65");

        editRow(host, "Portique Essentiel", R.id.cart_item_editor_increase_quantity_button);
        totalShows("€15.30");

        // One minus tap on a single vacuum takes it to 0, which removes its row from the screen.
        editRow(host, "Aspirateur 5 min", R.id.cart_item_editor_decrease_quantity_button);
        totalShows("€13.30");
        assertFalse(host.text().contains("Aspirateur 5 min"));
        assertTrue(host.text().contains("Portique Essentiel"));
        // Only one row is left, so the quantity view found is the Essentiel row's.
        assertEquals("2", ((TextView) host.view(R.id.cart_item_quantity_text_view)).getText().toString());
    }

    @Test
    public void promoCodeDiscountShowsInTheTotal() {
        paulsCart("104", "Portique Intégral");
        totalShows("€9.20");

        promoCode(host, "bienvenue10");
        // 1.12 is a tenth of the 11.20 the item costs before the 2 credits, and 11.20 − 1.12 − 2 =
        // 8.08.
        totalShows("€8.08");
        assertTrue(((TextView) host.view(R.id.promocode_discount_text_view_price)).getText().toString().contains("1.12"));
        // The code was typed in lower case and comes back in upper case in the field.
        assertEquals("BIENVENUE10", ((TextView) host.view(R.id.promocode_edit_text)).getText().toString());
    }

    @Test
    public void unknownPromoCodeIsRefused() {
        paulsCart("102", "Haute pression 10 min");
        totalShows("€3.60");
        promoCode(host, "PASUNCODE");
        String refused = host.current().getString(R.string.cart_update_with_promo_code_failed);
        host.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the field empty and the total as it was.
        assertEquals("", ((TextView) host.view(R.id.promocode_edit_text)).getText().toString());
        totalShows("€3.60");
    }

    @Test
    public void expiredPromoCodeIsRefusedWithTheServersMessage() {
        paulsCart("101", "Haute pression 5 min");
        promoCode(host, "HIVER2020");
        // The toast text is the server's own message, compared word for word.
        host.waitUntil(() -> "Ce code promo a expiré.".equals(ShadowToast.getTextOfLatestToast()));
        totalShows("€1.00");
    }

    @Test
    public void phoneCheckedFromTheCartThenTheWashIsBought() {
        CartActivity cart = openCart(EMMA, "Mousse2024!", "301", "Haute pression 5 min");
        host.waitUntil(() -> cart(cart).getPrepaidAccount() != null);
        assertTrue(((TextView) host.view(R.id.policy_text_view)).getText().toString().contains("conditions générales de vente"));

        // no checked mobile number: the checkout asks for one, the form sends it, the SMS code checks it
        host.browserAnswers(cart, () -> host.tap(R.id.validate_buy_button));
        host.waitForText(cart.getString(R.string.cart_checkout_error_type_missingphoneinfos_paylinetotalgr_message));
        Screens.tapInDialog(host, R.id.popup_button_positive);
        Screens.<EditText>dialogView(host, R.id.popup_editext).setText("0645454545");
        Screens.tapInDialog(host, R.id.popup_button_positive);
        // The number typed as 0645454545 is looked up in the outbox as +33645454545, the form the
        // server stores.
        String code = smsCode("+33645454545");
        int[] digits = {R.id.popup_phone_validation_code_1, R.id.popup_phone_validation_code_2,
                R.id.popup_phone_validation_code_3, R.id.popup_phone_validation_code_4};
        // Each of the four code fields gets one character of the SMS code, in order.
        for (int i = 0; i < 4; i++) Screens.<EditText>dialogView(host, digits[i]).setText(code.substring(i, i + 1));
        host.waitForText(cart.getString(R.string.mobile_phone_status_succeed_text));
        Screens.tapInDialog(host, R.id.popup_button_positive);

        // With the number checked, the same pay tap now ends in the success message.
        host.browserAnswers(cart, () -> host.tap(R.id.validate_buy_button));
        host.waitForText(cart.getString(R.string.order_controller_washing_program_transaction_success_dialog_content));
    }

    @Test
    public void billingInformationAddedFromTheCart() {
        openCart(EMMA, "Mousse2024!", "302", "Aspirateur 5 min");
        host.tap(R.id.billing_info_add_button);
        UpdateBillingInformationActivity billing = host.current(UpdateBillingInformationActivity.class);
        host.settle(1000); // the form is filled with what the account holds (nothing yet) once read
        host.type(R.id.billing_et_social_reason, "Emma Petit");
        host.type(R.id.billing_et_address, "8 cours de l'Intendance");
        host.type(R.id.billing_et_postal, "33000");
        host.type(R.id.billing_et_city, "Bordeaux");
        host.tap(R.id.validate_bt_submit);
        // Waiting for the billing screen to finish makes sure the cart screen is current again for
        // the checks below.
        host.waitUntil(billing::isFinishing);

        host.current(CartActivity.class);
        // The cart shows the four fields joined by " - " in the order typed, and hides the add
        // button once billing information exists.
        host.waitForText("Emma Petit - 8 cours de l'Intendance - 33000 - Bordeaux");
        assertFalse(host.current().findViewById(R.id.billing_info_add_button).isShown());
    }

    private String smsCode(String phone) {
        // A one-slot array lets the lambda store what it finds; each outbox row is read as number
        // then message, and a later row for the same number replaces an earlier one.
        String[] found = {null};
        host.waitUntil(() -> {
            for (String[] sms : Host.server().outbox()) if (sms[0].equals(phone)) found[0] = sms[1];
            return found[0] != null;
        });
        return found[0];
    }

    private void paulsCart(String station, String... programs) {
        openCart(PAUL, "Motdepasse1", station, programs);
    }

    /** The user logged in, the station's programs added, its cart opened from the station's footer. */
    private CartActivity openCart(String email, String password, String station, String... programs) {
        PridavoDocument document = Host.document(host.logInFromMainScreen(email, password));
        openStation(host, document, station);
        for (String program : programs) {
            addProgram(host, program, 0);
        }
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity cart = host.current(CartActivity.class);
        // Waits only for the first program's name; programs must hold at least one name or this
        // throws ArrayIndexOutOfBoundsException.
        host.waitUntil(() -> host.text().contains(programs[0]));
        return cart;
    }

    private void totalShows(String amount) {
        try {
            host.waitUntil(() -> total().contains(amount));
        } catch (AssertionError e) {
            // A timeout is rethrown with the total actually shown and the whole screen text.
            throw new AssertionError("total " + total() + ", not " + amount + "; screen: " + host.text(), e);
        }
    }

    private String total() {
        return ((TextView) host.view(R.id.total_price_text_view)).getText().toString();
    }
}
