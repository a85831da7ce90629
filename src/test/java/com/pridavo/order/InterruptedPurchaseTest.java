/*
 * Drives a purchase that starts with no one signed in, from a fresh install and a launcher start.
 * The main screen opens a station, one program goes into the cart, and the buy button shows the
 * sign-in label. Tapping it leads through the account and log-in screens. After sign-in, a
 * different cart activity must come up holding the same program, a quantity of one and a prepaid
 * account.
 */
package com.pridavo.order;

import static com.pridavo.order.BuyWashingProgramsTest.PAUL;
import static com.pridavo.order.BuyWashingProgramsTest.addProgram;
import static com.pridavo.order.BuyWashingProgramsTest.cart;
import static com.pridavo.order.BuyWashingProgramsTest.openStation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import com.pridavo.Host;
import com.pridavo.TransientActivity;
import com.pridavo.account.AccountActivity;
import com.pridavo.account.LoginActivity;
import com.pridavo.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A purchase begun without an account resumes, cart and all, once the user has logged in. */
@RunWith(RobolectricTestRunner.class)
public class InterruptedPurchaseTest {

    private final Host host = new Host();

    @Test
    public void afterLoginTheInterruptedPurchaseResumes() {
        // Clears stored state first, so the launcher start behaves as a first run with no account
        // logged in.
        Host.freshInstall();
        host.start(TransientActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        openStation(host, Host.document(host.mainScreen()), "203");
        addProgram(host, "Haute pression 10 min", 0);
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity anonymous = host.current(CartActivity.class);
        host.waitUntil(() -> host.text().contains("Haute pression 10 min"));
        Button buy = host.view(R.id.validate_buy_button);
        // Waiting for the sign-in label makes sure the tap below takes the log-in path rather than
        // a checkout.
        host.waitUntil(() -> anonymous.getString(R.string.action_sign_in).contentEquals(buy.getText()));

        host.tap(R.id.validate_buy_button);
        host.current(AccountActivity.class);
        host.tap(R.id.fragment_noaccount_login_button);
        host.current(LoginActivity.class);
        host.type(R.id.email, PAUL);
        host.type(R.id.password, "Motdepasse1");
        host.tap(R.id.email_sign_in_button);

        // the cart opens again over the station, now Paul's, his credits taken
        host.waitUntil(() -> host.current() instanceof CartActivity && host.current() != anonymous);
        CartActivity resumed = (CartActivity) host.current();
        host.waitUntil(() -> host.text().contains("Haute pression 10 min") && cart(resumed).getPrepaidAccount() != null);
        // A quantity of 1 shows the program was carried over once and not duplicated when the
        // purchase resumed.
        assertEquals(1, cart(resumed).getQuantity());
        assertTrue(host.text(), host.text().contains("€3.60"));
    }
}
