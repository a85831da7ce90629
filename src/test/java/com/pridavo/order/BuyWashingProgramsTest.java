/*
 * Drives whole purchases through the UI under Robolectric: each test logs an account in with Host,
 * opens a station screen, puts programs in its cart through the item editor dialog, opens the cart
 * screen and taps the pay button, then waits for the success, refusal or expiry message. The
 * static helpers below carry these steps and are imported by CartEditingTest, so their waits are
 * what make those tests wait too. Cart state is read from the live controllers behind the station
 * and cart screens, credits from the app's Realm, and ageServerCart changes the server's own cart
 * record by reflection.
 */
package com.pridavo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import com.pridavo.Host;
import com.pridavo.account.Screens;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.app.R;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Cart;
import com.pridavo.services.models.User;
import com.pridavo.station.StationDetailsActivity;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Washing programs bought from a station's cart, as a user does it, against the backend
 * stand-in. Each case uses its own station so that carts of other tests do not meet it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BuyWashingProgramsTest {

    /**
     * Account emails shared with CartEditingTest and CheckoutRulesTest; each test pairs them with
     * the password it logs in with.
     */
    static final String CLAIRE = "claire.martin@example.fr";
    static final String PAUL = "paul.durand@example.fr";

    @Test
    public void paidWithPrepaidCreditsTheDeliveriesShowAndTheBalanceGoesDown() {
        Host host = new Host();
        PridavoDocument document = Host.document(host.logInFromMainScreen(CLAIRE, "Lavage2024!"));
        // Read right after login, before any purchase, so the last check can compare against it:
        // with the 15.30 total, a balance of B must end at B − 15.30.
        double before = personalCredits(document);
        openStation(host, document, "302");
        // One extra plus tap makes two of the program, the pair whose total is asserted as 15.30
        // below.
        addProgram(host, "Portique Essentiel", 1);
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity cartActivity = host.current(CartActivity.class);
        host.waitUntil(() -> host.text().contains("Portique Essentiel"));
        choosePrepaidCredits(host);
        // Waiting for the prepaid account gives the picker's choice time to reach the cart before
        // its total is read.
        host.waitUntil(() -> cart(cartActivity).getPrepaidAccount() != null);
        double total = cart(cartActivity).getPriceBeforeDiscountIncludingVAT();
        // the total and the pay button lie inside the window, whatever the rows above them
        assertInWindow(cartActivity, R.id.total_price_text_view);
        assertInWindow(cartActivity, R.id.validate_buy_button);

        host.browserAnswers(cartActivity, () -> host.tap(R.id.validate_buy_button));
        host.waitForText(host.current().getString(R.string.order_controller_washing_program_transaction_success_dialog_content));
        Screens.tapInDialog(host, R.id.popup_button_positive);

        // two washes: the purchased washes list shows them, the credits went down by the total
        host.waitUntil(() -> host.current() instanceof NavigationDrawerActivity && host.text().contains("Mérignac Centre"));
        assertTrue(host.text(), host.text().contains("Portique Essentiel"));
        assertEquals(15.30, total, 0.001);
        // The credits are read again from Realm, so this holds only once the purchase's new
        // balance has been stored locally.
        assertEquals(before - total, personalCredits(document), 0.001);
    }

    @Test
    public void cardPaymentIsDeclinedByThePaymentService() {
        Host host = new Host();
        PridavoDocument document = Host.document(host.logInFromMainScreen(CLAIRE, "Lavage2024!"));
        openStation(host, document, "201");
        addProgram(host, "Portique Essentiel", 0);
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity cartActivity = host.current(CartActivity.class);
        host.waitUntil(() -> host.text().contains("Portique Essentiel"));
        host.waitUntil(() -> cart(cartActivity).getPrepaidAccount() != null);

        // "bank card" without a registered card opens the card form; the payment service declines it
        Screens.payWithNewBankCard(host, cartActivity);
        String declined = host.current().getString(R.string.card_create_update_card_tokenization_error);
        // Operator precedence reads this as "equals the localized error, or (not null and contains
        // refus)"; the null check keeps contains from running when there is no toast.
        host.waitUntil(() -> declined.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("refus"));

        // paying by card anyway: the server asks for a card
        host.browserAnswers(cartActivity, () -> host.tap(R.id.validate_buy_button));
        // The card form left no card, so paying by card ends in the dialog whose title is the
        // missing-card-infos one.
        host.waitUntil(() -> Host.dialogText().contains(host.current().getString(R.string.cart_checkout_error_type_missingcardinfos_mangopay_title)));
    }

    @Test
    public void prepaidBalanceTooLowGetsItsMessage() {
        Host host = new Host();
        PridavoDocument document = Host.document(host.logInFromMainScreen(PAUL, "Motdepasse1"));
        openStation(host, document, "103");
        // No extra taps: a single wash, which the default prepaid account does not cover.
        addProgram(host, "Portique Intégral", 0);
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity cartActivity = host.current(CartActivity.class);
        // the personal account (2 credits) is taken by default, it does not cover the cart
        host.waitUntil(() -> cart(cartActivity).getPrepaidAccount() != null);
        host.browserAnswers(cartActivity, () -> host.tap(R.id.validate_buy_button));
        host.waitUntil(() -> Host.dialogText().contains(host.current().getString(R.string.cart_checkout_error_type_invaliddeal_message)));
    }

    @Test
    public void expiredCartGetsItsMessage() {
        Host host = new Host();
        PridavoDocument document = Host.document(host.logInFromMainScreen(PAUL, "Motdepasse1"));
        openStation(host, document, "301");
        addProgram(host, "Tunnel Brillance", 0);
        // Taken before the tap below, while the station screen still holds the cart controller
        // that currentCart reads.
        StationDetailsActivity station = host.current(StationDetailsActivity.class);
        // a day later the server answers the cart as expired
        ageServerCart(currentCart(station).getIdentifier());
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity cartActivity = host.current(CartActivity.class);
        try {
            host.waitUntil(() -> cart(cartActivity).getState() == Cart.State.EXPIRED);
        } catch (AssertionError e) {
            // A timeout is rethrown with the cart's identifier and raw state, which tells a cart
            // still open apart from one read under another identifier.
            throw new AssertionError("cart " + cart(cartActivity).getIdentifier() + " " + cart(cartActivity).getRawState(), e);
        }
        host.tap(R.id.validate_buy_button);
        host.waitUntil(() -> Host.dialogText().contains(host.current().getString(R.string.cart_expired_cart_message)));
        Screens.tapInDialog(host, R.id.popup_button_positive);
        // Either flag passes, so the test does not depend on whether the screen is only finishing
        // or already destroyed.
        host.waitUntil(() -> cartActivity.isFinishing() || cartActivity.isDestroyed());
    }

    // ------------------------------------------------------------------ helpers

    static User user(PridavoDocument document) {
        // Reads the first User stored in the document's Realm, with no filter.
        return document.realm().where(User.class).findFirst();
    }

    static double personalCredits(PridavoDocument document) {
        // A fresh read from Realm each call, so calls before and after a purchase give the balance
        // at each moment.
        return user(document).getPersonalPrepaidAccount().getCredits().doubleValue();
    }

    static void openStation(Host host, PridavoDocument document, String stationId) {
        Activity from = host.current();
        // Starts the station screen from whatever screen is current, with the intent built from
        // the document and station id; the next line then requires the station screen to be
        // current.
        from.startActivity(StationDetailsActivity.makeIntent(from, document, stationId));
        host.current(StationDetailsActivity.class);
    }

    /** Taps a program of the station, then the editor's buttons (plus/minus) and its validation. */
    static void addProgram(Host host, String program, int more) {
        host.tapText(program);
        Dialog editor = latestDialog(host);
        for (int i = 0; i < more; i++) {
            editor.findViewById(R.id.cart_item_editor_increase_quantity_button).performClick();
        }
        StationDetailsActivity station = host.current(StationDetailsActivity.class);
        // Read just before validation, so the wait below passes only once the cart's quantity
        // grows past it; from an empty cart it waits for a quantity above 0.
        int before = quantity(station);
        editor.findViewById(R.id.cart_item_editor_validate_button).performClick();
        host.waitUntil(() -> quantity(station) > before);
    }

    static int quantity(StationDetailsActivity station) {
        Cart cart = currentCart(station);
        // An absent cart or one with no item set counts as 0 instead of calling getQuantity on it.
        return cart == null || cart.getCartItemSet() == null ? 0 : cart.getQuantity();
    }

    static Cart currentCart(StationDetailsActivity station) {
        // Only the first StationDetailsFragment is looked at; no such fragment, or one without a
        // cart controller, gives null, which quantity turns into 0.
        for (androidx.fragment.app.Fragment f : station.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.pridavo.station.StationDetailsFragment) {
                com.pridavo.services.controllers.CartController c = ((com.pridavo.station.StationDetailsFragment) f).getCartController();
                return c == null ? null : c.getCart();
            }
        }
        return null;
    }

    static void editRow(Host host, String program, int button) {
        host.tapText(program);
        Dialog editor = latestDialog(host);
        editor.findViewById(button).performClick();
        editor.findViewById(R.id.cart_item_editor_validate_button).performClick();
        // The condition is true at once, so this returns on its first check; callers wait for the
        // outcome themselves, as CartEditingTest does through its total.
        host.waitUntil(() -> true);
    }

    static void promoCode(Host host, String code) {
        // Cleared first so that a toast left by an earlier step cannot pass a caller's wait for
        // the refusal toast.
        ShadowToast.reset();
        host.tap(R.id.fragment_cart_promocode_edit_button);
        Dialog popup = latestDialog(host);
        ((TextView) popup.findViewById(R.id.popup_editext)).setText(code);
        popup.findViewById(R.id.popup_button_positive).performClick();
        host.waitUntil(() -> true);
    }

    static void choosePrepaidCredits(Host host) {
        host.tap(R.id.paymentMethodSelectButton);
        // The prepaid option is found by its displayed string, so a change in that string's
        // wording changes what this taps.
        host.tapText(host.current().getString(R.string.payment_method_picker_prepaid_empty));
        host.tap(R.id.layout_prepaid_account_picker_footer_use_account_button);
    }

    static Cart cart(CartActivity activity) {
        // The fragment is looked up by the tag CartFragment; without it the next line throws a
        // NullPointerException.
        CartFragment fragment = (CartFragment) activity.getSupportFragmentManager().findFragmentByTag("CartFragment");
        return fragment.getCheckoutController().getCart();
    }

    static Dialog latestDialog(Host host) {
        // Both checks are needed, as the latest dialog may be one already dismissed.
        host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The stand-in server keeps a cart's creation time; a day back makes it expired. */
    @SuppressWarnings("unchecked")
    static void ageServerCart(String cartPk) {
        try {
            Object server = Host.server();
            // The field names store, carts and created belong to the server's classes; if any is
            // missing the ReflectiveOperationException is rethrown as IllegalStateException.
            Field storeField = server.getClass().getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(server);
            // Locking the store serializes this change with any server code that synchronizes on
            // the same object.
            synchronized (store) {
                Field cartsField = store.getClass().getDeclaredField("carts");
                cartsField.setAccessible(true);
                // Carts are keyed by the cart's identifier; an unknown key gives null and the next
                // line throws NullPointerException.
                Object cart = ((Map<String, Object>) cartsField.get(store)).get(cartPk);
                Field created = cart.getClass().getDeclaredField("created");
                created.setAccessible(true);
                // Two days in milliseconds, 2 × 24 × 3600 × 1000 = 172,800,000, are taken off the
                // stored creation time; the L suffix makes the product a long.
                created.setLong(cart, created.getLong(cart) - 2 * 24 * 3600 * 1000L);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void assertInWindow(Activity screen, int id) {
        android.view.View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int height = screen.getWindow().getDecorView().getHeight();
        // The view must be shown and lie fully between the window's top and the decor view's
        // height: a view at top 1700 and 150 high fails in an 1800-high window, since 1850 > 1800.
        assertTrue("top " + at[1] + " in " + height, view.isShown() && at[1] >= 0 && at[1] + view.getHeight() <= height);
    }
}
