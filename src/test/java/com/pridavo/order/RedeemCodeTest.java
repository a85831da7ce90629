/*
 * Exercises codes typed into the prepaid-code popup of the account screen. The first test reads
 * the personal credits, redeems a code into the cart and buys it. It then waits until the credits
 * have risen by 20, redeems the same code again and expects the already-used message. The second
 * test sends an empty field and expects the does-not-exist message. Both reach the popup by
 * calling accountScreen and then typeCode, in that order, because typeCode fills whichever dialog
 * was opened last.
 */
package com.pridavo.order;

import static com.pridavo.order.BuyWashingProgramsTest.latestDialog;
import static com.pridavo.order.BuyWashingProgramsTest.personalCredits;

import android.app.Dialog;
import android.widget.TextView;
import com.pridavo.Host;
import com.pridavo.account.Screens;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.app.R;
import com.pridavo.services.documents.PridavoDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A partner code typed in the account screen opens the cart with what it offers; once bought,
 * the same code is refused as already used; an empty field is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeTest {

    @Test
    public void aPartnerCodeOpensTheCartWithItsPackAndTheOrderCompletes() {
        Host host = new Host();
        PridavoDocument document = Host.document(host.logInFromMainScreen(BuyWashingProgramsTest.CLAIRE, "Lavage2024!"));
        // Read before anything is bought so the later check can compare against before + 20; for
        // example, 5.0 credits must become 25.0.
        double before = personalCredits(document);
        accountScreen(host);
        typeCode(host, "PARTENAIRE20");
        CartActivity cart = host.current(CartActivity.class);
        host.waitForText("Pack 20 crédits");

        host.browserAnswers(cart, () -> host.tap(R.id.validate_buy_button));
        host.waitForText(host.current().getString(R.string.order_controller_credits_pack_transaction_success_dialog_content));
        Screens.tapInDialog(host, R.id.popup_button_positive);
        host.current(NavigationDrawerActivity.class);
        // Polled, because the credits change only after the order confirmation has been tapped
        // away and the main screen is back.
        host.waitUntil(() -> personalCredits(document) == before + 20);

        // the same code again: already used
        accountScreen(host);
        typeCode(host, "PARTENAIRE20");
        host.waitUntil(() -> Host.dialogText().contains("Ce code a déjà été utilisé."));
    }

    @Test
    public void emptyCodeIsRefused() {
        Host host = new Host();
        host.logInFromMainScreen(BuyWashingProgramsTest.CLAIRE, "Lavage2024!");
        accountScreen(host);
        typeCode(host, "");
        String refused = host.current().getString(R.string.my_prepaid_account_code_does_not_exists_message);
        host.waitUntil(() -> Host.dialogText().contains(refused));
    }

    /** The account screen, as the drawer's account entry opens it. */
    private static void accountScreen(Host host) {
        NavigationDrawerActivity nav = host.current(NavigationDrawerActivity.class);
        // Waits 1500 ms so the drawer activity has settled before its navigation handler is called
        // directly instead of through a tapped row.
        host.settle(1500);
        nav.onNavigationItemDrawer(NavigationDrawerActivity.DRAWER_MENU_ITEMS.PROFILE);
        host.tap(R.id.account_layout_prepaid_code);
    }

    private static void typeCode(Host host, String code) {
        // latestDialog returns the popup that tapping the prepaid-code row opened, so
        // accountScreen must run immediately before this.
        Dialog popup = latestDialog(host);
        ((TextView) popup.findViewById(R.id.popup_editext)).setText(code);
        popup.findViewById(R.id.popup_button_positive).performClick();
        // The condition is already true, so this returns after its first check; the waits in each
        // test then catch the server's answer.
        host.waitUntil(() -> true);
    }
}
