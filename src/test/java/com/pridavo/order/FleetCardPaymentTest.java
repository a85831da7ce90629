package com.pridavo.order;

import static com.pridavo.order.BuyWashingProgramsTest.addProgram;
import static com.pridavo.order.BuyWashingProgramsTest.cart;
import static com.pridavo.order.BuyWashingProgramsTest.openStation;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.webkit.WebView;
import com.pridavo.Host;
import com.pridavo.app.R;
import com.pridavo.payline.PaylineWebViewActivity;
import com.pridavo.services.documents.PridavoDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A washing program paid with the fleet's Payline card, which the payment service declines; without
 * a registered fleet card, the checkout asks for one.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetCardPaymentTest {

    @Test
    public void fleetCardPaymentIsDeclinedByThePaymentService() {
        Host host = new Host();
        PridavoDocument document = Host.document(host.logInFromMainScreen("luc.bernard@example.fr", "Flotte2024!"));
        openStation(host, document, "202");
        addProgram(host, "Portique Essentiel", 0);
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity cartActivity = host.current(CartActivity.class);
        host.waitUntil(() -> host.text().contains("Portique Essentiel"));

        // the personal credits are taken first; the payment means list shows the registered fleet card
        host.waitUntil(() -> cart(cartActivity).getPrepaidAccount() != null);
        host.tap(R.id.paymentMethodSelectButton);
        host.waitForText("**** 4821");
        host.tapText(host.current().getString(R.string.payment_method_picker_payline_total_gr_prefix));
        host.waitUntil(() -> cart(cartActivity).getPrepaidAccount() == null);
        host.waitForText("**** 4821");

        // Buy: the payment service declines the fleet card
        host.browserAnswers(cartActivity, () -> host.tap(R.id.validate_buy_button));
        host.waitUntil(() -> Host.dialogText().contains(host.current().getString(R.string.deal_order_transaction_error)));
        assertTrue(Host.dialogText(), Host.dialogText().contains("Transaction refusée par la banque."));
    }

    @Test
    public void withoutAFleetCardTheFormOpensAndTheCheckoutAsksForOne() {
        Host host = new Host();
        PridavoDocument document = Host.document(host.logInFromMainScreen(BuyWashingProgramsTest.PAUL, "Motdepasse1"));
        openStation(host, document, "101");
        addProgram(host, "Portique Essentiel", 0);
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity cartActivity = host.current(CartActivity.class);
        host.waitUntil(() -> cart(cartActivity).getPrepaidAccount() != null);

        // "add a fleet card": the payment service's form opens; left, the registration is declined
        host.tap(R.id.paymentMethodSelectButton);
        host.tapText(host.current().getString(R.string.payment_method_picker_payline_total_gr_empty));
        host.current(PaylineWebViewActivity.class);
        // leaving for a banking app and coming back keeps the payment page as it was
        WebView page = host.view(R.id.payline_web_view);
        Object loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        host.leaveAndReturn();
        assertSame(loaded, shadowOf(page).getLastLoadDataWithBaseURL());
        host.back();
        host.waitUntil(() -> "Transaction refusée par la banque.".equals(ShadowToast.getTextOfLatestToast()));

        // Buy with the fleet card still missing: the checkout asks for one
        host.browserAnswers(cartActivity, () -> host.tap(R.id.validate_buy_button));
        host.waitUntil(() -> Host.dialogText().contains(host.current().getString(R.string.cart_checkout_error_type_missingcardinfos_paylinetotalgr_message)));
    }
}
