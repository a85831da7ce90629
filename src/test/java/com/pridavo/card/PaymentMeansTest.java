/*
 * Drives the payment-means screens through the Host and Screens helpers. One test has a new
 * account submit a bank card whose tokenization fails. Another has a seeded account delete its
 * fleet card, and a third has a new account save billing information and read it back. Each test
 * logs in, opens the account screen and reaches the card or billing screen by tapping row text
 * taken from string resources. It then waits on a toast or on screen text before asserting,
 * because those screens update only after their calls return.
 */
package com.pridavo.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import com.pridavo.Host;
import com.pridavo.R;
import com.pridavo.account.MyAccountActivity;
import com.pridavo.account.Screens;
import com.pridavo.account.UpdateBillingInformationActivity;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Payment means — a bank card the payment service declines, a fleet card deleted; billing information saved and shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PaymentMeansTest {

    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Test
    public void bankCardTypedPoliciesAcceptedAndTheDeclineShown() {
        // A new account for each run keeps its bank-card list empty at the start, which the wait
        // for the empty-card text relies on.
        String email = Screens.newAccount(host, "Carte2025!");
        MyAccountActivity account = Screens.openMyAccount(host, email, "Carte2025!");
        host.tapText(account.getString(R.string.card_content_description));
        CardActivity cards = host.current(CardActivity.class);
        host.waitForText(cards.getString(R.string.account_card_desc_card_bank_empty));

        host.tap(R.id.card_bank_textview_add);
        // The card form, then the browser engine's part for the hidden browser-info page: it loads, its script answers.
        host.browserAnswers(cards, () -> host.forResult(cards, () -> {
            host.current(CardCreditFeatureActivity.class);
            host.waitForText("En enregistrant ma carte, j'accepte les conditions d'enregistrement de carte");
            host.type(R.id.card_credit_feature_et_cardnumber, "4970101122334455");
            host.type(R.id.card_credit_feature_et_expirydate, "1230");
            host.type(R.id.card_credit_feature_et_cvv, "123");
            // The number field groups the digits in fours as they are typed, so 4970101122334455
            // reads back as 4970 1011 2233 4455.
            assertEquals("4970 1011 2233 4455", ((EditText) host.view(R.id.card_credit_feature_et_cardnumber)).getText().toString());
            host.tap(R.id.card_credit_feature_bt_submit);
        }));

        // The failed registration shows only as this toast; the empty-card text that follows shows
        // no card was added.
        host.waitUntil(() -> cards.getString(R.string.card_create_update_card_tokenization_error).equals(ShadowToast.getTextOfLatestToast()));
        host.waitForText(cards.getString(R.string.account_card_desc_card_bank_empty));

        // The status check made on return from a 3-D Secure page fails for a registration the
        // payment service marked failed, so the card is not reported as saved.
        com.pridavo.services.documents.PridavoDocument document = Host.document(cards);
        // Awaiting the status check of the failed registration must end in an AssertionError
        // raised through host.await, not in a saved card.
        org.junit.Assert.assertThrows(AssertionError.class, () -> host.await(new com.pridavo.controllers.CardController().checkStatus(document, null)));

    }


    @Test
    public void fleetCardDeletedFromThePaymentMeans() {
        // A seeded account that already holds a fleet card ending in 4821, so nothing has to be
        // created first.
        MyAccountActivity account = Screens.openMyAccount(host, "luc.bernard@example.fr", "Flotte2024!");
        host.tapText(account.getString(R.string.card_content_description));
        CardActivity cards = host.current(CardActivity.class);
        host.waitForText("**** 4821");

        host.tap(R.id.card_total_imageview_action);
        // The row's action icon opens a confirmation dialog, and its negative button is the one
        // that goes on with the deletion.
        Screens.tapInDialog(host, R.id.button_negative);
        host.waitUntil(() -> cards.getString(R.string.payline_delete_card_success).equals(ShadowToast.getTextOfLatestToast()));
        host.waitForText(cards.getString(R.string.account_card_desc_card_total_empty));
        assertFalse(host.text().contains("**** 4821"));
    }

    @Test
    public void billingInformationSavedAndShownAgain() {
        // A new account starts with empty billing fields, so the values read back later can only
        // come from this save.
        String email = Screens.newAccount(host, "Facture2025!");
        MyAccountActivity account = Screens.openMyAccount(host, email, "Facture2025!");
        String row = account.getString(R.string.billing_content_description);

        host.tapText(row);
        UpdateBillingInformationActivity billing = host.current(UpdateBillingInformationActivity.class);
        host.type(R.id.billing_et_social_reason, "Bernard Transports");
        host.type(R.id.billing_et_address, "5 quai de la Loire");
        host.type(R.id.billing_et_postal, "69002");
        host.type(R.id.billing_et_city, "Lyon");
        host.type(R.id.billing_et_VAT, "fr12345678901");
        host.tap(R.id.validate_bt_submit);
        // The screen finishes itself once the save succeeds; the success toast is checked only
        // after that.
        host.waitUntil(() -> billing.isFinishing());
        assertEquals(billing.getString(R.string.billing_update_succes), ShadowToast.getTextOfLatestToast());
        host.current(MyAccountActivity.class);

        host.tapText(row);
        host.current(UpdateBillingInformationActivity.class);
        // Waiting on the city field gives the reopened screen time to fill its fields from the
        // saved data before the other fields are compared.
        host.waitUntil(() -> "Lyon".equals(((EditText) host.view(R.id.billing_et_city)).getText().toString()));
        assertEquals("Bernard Transports", ((EditText) host.view(R.id.billing_et_social_reason)).getText().toString());
        assertEquals("5 quai de la Loire", ((EditText) host.view(R.id.billing_et_address)).getText().toString());
        assertEquals("69002", ((EditText) host.view(R.id.billing_et_postal)).getText().toString());
        // The VAT number comes back upper-cased: fr12345678901 was typed, and FR12345678901 is
        // shown.
        assertEquals("FR12345678901", ((EditText) host.view(R.id.billing_et_VAT)).getText().toString());
    }
}
