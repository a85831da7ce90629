package com.pridavo.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.pridavo.Host;
import com.pridavo.R;
import com.pridavo.TransientActivity;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.shadows.ShadowDialog;

/** What the account, my-account and card tests do as a user: start, open the login, read and tap dialogs. */
public final class Screens {

    private Screens() {
    }

    /** Starts the app from the launcher and waits for its first screen after the splash. */
    public static Activity start(Host host) {
        Host.server();
        host.start(TransientActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        host.waitUntil(() -> !(host.current() instanceof TransientActivity));
        return host.current();
    }

    /** From the launcher: the first-run account screen, its login button, the login form. */
    public static LoginActivity openLogin(Host host) {
        start(host);
        host.current(AccountActivity.class);
        host.tap(R.id.fragment_noaccount_login_button);
        return host.current(LoginActivity.class);
    }

    /** From the cart: "bank card" with no card registered opens the card form, which is filled and sent. */
    public static void payWithNewBankCard(Host host, Activity cart) {
        host.tap(R.id.paymentMethodSelectButton);
        host.tapText(host.current().getString(R.string.payment_method_picker_mangopay_empty));
        host.browserAnswers(cart, () -> host.forResult(cart, () -> {
            host.current(com.pridavo.card.CardCreditFeatureActivity.class);
            host.type(R.id.card_credit_feature_et_cardnumber, "4970101122334455");
            host.type(R.id.card_credit_feature_et_expirydate, "1230");
            host.type(R.id.card_credit_feature_et_cvv, "123");
            host.tap(R.id.card_credit_feature_bt_submit);
        }));
    }

    /** A view of the most recent dialog on screen that has it, once it shows. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V dialogView(Host host, int id) {
        AtomicReference<View> found = new AtomicReference<>();
        host.waitUntil(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
                if (v != null && v.isShown()) {
                    found.set(v);
                    return true;
                }
            }
            return false;
        });
        return (V) found.get();
    }

    public static void tapInDialog(Host host, int id) {
        dialogView(host, id).performClick();
        host.waitUntil(() -> true);
    }

    /**
     * Setup for the account tests that change or close an account: a fresh account with its phone
     * checked, made through the app's own service calls, then the session left anonymous again.
     */
    public static String newAccount(Host host, String password) {
        Host.server();
        android.content.Context ctx = Host.app();
        String digits = String.format("%08d", new java.util.Random().nextInt(100000000));
        String email = "compte." + digits + "@example.fr";
        com.pridavo.services.PridavoService service = com.pridavo.services.PridavoService.getInstance();
        service.logoutSilently(ctx);
        com.pridavo.services.documents.PridavoDocument document = host.await(service.autoLogin(ctx));
        com.pridavo.services.account.PridavoAccountType.Options options =
                com.pridavo.services.account.PridavoAccountType.Options.fromEmail(ctx, email, password);
        host.await(document.userDocument().postRegister(options, "Hugo", "Bernard", "FR", "FR", "false"));
        host.await(document.userDocument().putRegisterMobilePhone(options, "+337" + digits));
        String code = null;
        for (String[] sms : Host.server().outbox()) if (sms[0].equals("+337" + digits)) code = sms[1];
        host.await(document.userDocument().checkMobilePhone(code));
        host.await(com.pridavo.services.models.Policy.acceptPolicies(
                host.await(document.policyDocument().listPoliciesToAccept()), document));
        service.logoutSilently(ctx);
        return email;
    }

    /** Logs in through the app, passes the notification tutorial, and opens "my account" from the drawer. */
    public static MyAccountActivity openMyAccount(Host host, String email, String password) {
        host.logInFromAccountScreen(email, password);
        // Opened without its slide: the slide runs from draw passes, which Robolectric does not make.
        androidx.drawerlayout.widget.DrawerLayout drawer = host.view(R.id.drawer_layout);
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        drawer.requestLayout();
        host.settle(300);
        host.tapText(host.current().getString(R.string.drawer_list_item_title_account));
        host.tap(R.id.account_layout_my_account);
        return host.current(MyAccountActivity.class);
    }
}
