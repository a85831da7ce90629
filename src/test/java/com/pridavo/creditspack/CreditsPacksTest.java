package com.pridavo.creditspack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.TransientActivity;
import com.pridavo.account.AccountActivity;
import com.pridavo.account.LoginActivity;
import com.pridavo.app.R;
import com.pridavo.card.CardCreditFeatureActivity;
import com.pridavo.order.CartActivity;
import com.pridavo.services.account.PridavoAccountType;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.tutorial.TutorialActivity;
import com.pridavo.tutorial.TutorialNotificationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J9: prepaid accounts and credits packs, reached from the drawer's prepaid row. */
@RunWith(RobolectricTestRunner.class)
public class CreditsPacksTest {

    @Test
    public void balancesThenPackToCartPaidByCardIsDeclined() {
        Host host = new Host();
        logIn(host, "luc.bernard@example.fr", "Flotte2024!");
        openPrepaidAccounts(host);

        // one page a prepaid account: the personal one (with the top-up footer), then the fleet one
        String screen = host.text();
        assertTrue(screen, screen.contains("Mon compte personnel\n€12.50") && screen.contains("Compte Transports Bernard\n€150.00"));
        ViewPager pager = host.view(R.id.fragment_my_prepaid_account_view_pager);
        pager.setCurrentItem(1);
        host.waitUntil(() -> true);
        assertEquals(View.INVISIBLE, host.current().findViewById(R.id.fragment_my_prepaid_account_footer).getVisibility());
        pager.setCurrentItem(0);
        host.tap(R.id.layout_my_prepaid_account_footer_goto_credits_pack_button);

        // the packs, cheapest first: credits offered, price paid, credits received
        RecyclerView packs = packs(host);
        assertTrue(host.text(), host.text().contains("2€\nlavages offerts\n18 €\n20 €")
                && host.text().contains("8€\nlavages offerts\n42 €\n50 €") && host.text().contains("20€\nlavages offerts\n80 €\n100 €"));
        packs.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.tap(R.id.fragment_credits_packs_validate_button);
        Activity cart = host.current(CartActivity.class);
        host.waitUntil(() -> host.text().contains("Pack 50 crédits") && host.text().contains("Payer €42.00"));

        // paid by a new bank card: the payment service's stand-in declines the card
        host.tap(R.id.paymentMethodSelectButton);
        tapText(host, host.current().getString(R.string.payment_method_picker_mangopay_empty));
        Activity form = host.current(CardCreditFeatureActivity.class);
        host.type(R.id.card_credit_feature_et_cardnumber, "4970101122334455");
        host.type(R.id.card_credit_feature_et_expirydate, "1230");
        host.type(R.id.card_credit_feature_et_cvv, "123");
        host.tap(R.id.card_credit_feature_bt_submit);
        host.waitUntil(form::isFinishing);
        browserAnswers(host, cart, () -> shadowOf(cart).receiveResult(form.getIntent(), shadowOf(form).getResultCode(),
                shadowOf(form).getResultIntent()));
        host.waitUntil(() -> cart.getString(R.string.card_create_update_card_tokenization_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anonymousSeesOneEmptyAccountAndPackSelectionToggles() {
        Host.freshInstall();
        Host host = new Host();
        host.start(TransientActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        mainScreen(host);
        openPrepaidAccounts(host);
        assertEquals(1, ((ViewPager) host.view(R.id.fragment_my_prepaid_account_view_pager)).getAdapter().getCount());
        assertTrue(host.text(), host.text().contains("Mon compte personnel\n0,00 €"));

        host.tap(R.id.layout_my_prepaid_account_footer_goto_credits_pack_button);
        RecyclerView packs = packs(host);
        View validate = host.view(R.id.fragment_credits_packs_validate_button);
        assertFalse(validate.isEnabled());
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(validate.isEnabled());
        // the chosen pack tapped again is unchosen
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(validate.isEnabled());
    }

    private static void openPrepaidAccounts(Host host) {
        NavigationDrawerActivity drawer = host.current(NavigationDrawerActivity.class);
        drawer.showDrawerLayout(true);
        RecyclerView menu = drawer.findViewById(R.id.left_drawer_child);
        host.waitUntil(() -> menu.findViewHolderForAdapterPosition(1) != null);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.waitUntil(() -> host.text().contains("Mon compte personnel"));
    }

    private static RecyclerView packs(Host host) {
        host.current(CreditsPacksActivity.class);
        RecyclerView packs = host.view(R.id.fragment_credits_packs_recycler_view);
        host.waitUntil(() -> packs.getAdapter().getItemCount() == 3 && packs.findViewHolderForAdapterPosition(2) != null);
        return packs;
    }

    /** From the launcher to the main screen, then the app's login screen, as the given user. */
    public static PridavoDocument logIn(Host host, String email, String password) {
        Host.server();
        host.start(TransientActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        NavigationDrawerActivity main = mainScreen(host);
        PridavoDocument document = main.getIntent().getParcelableExtra("NavigationDrawerActivity.ARG_DOCUMENT");
        main.startActivity(LoginActivity.makeIntent(main, document, PridavoAccountType.Options.fromAnonymous(main)));
        host.current(LoginActivity.class);
        host.type(R.id.email, email);
        host.type(R.id.password, password);
        host.tap(R.id.email_sign_in_button);
        host.waitUntil(() -> host.current() != main && !(host.current() instanceof LoginActivity));
        return mainScreen(host).getIntent().getParcelableExtra("NavigationDrawerActivity.ARG_DOCUMENT");
    }

    private static NavigationDrawerActivity mainScreen(Host host) {
        host.waitUntil(() -> !(host.current() instanceof TransientActivity));
        if (host.current() instanceof AccountActivity) host.tap(R.id.account_button_close);
        if (host.current() instanceof TutorialActivity) host.tap(R.id.tutorial_button_close);
        if (host.current() instanceof TutorialNotificationActivity) host.tap(R.id.tutorial_notification_button_negative);
        return host.current(NavigationDrawerActivity.class);
    }

    /** Plays the browser engine's part for the screen's hidden web view: the page loads, its script answers. */
    public static void browserAnswers(Host host, Activity screen, Runnable action) {
        android.webkit.WebView web = screen.findViewById(R.id.fragment_cart_browser_info_webview) != null
                ? screen.findViewById(R.id.fragment_cart_browser_info_webview) : screen.findViewById(R.id.booking_summary_browser_info_webview);
        Object script = shadowOf(web).getLastEvaluatedJavascriptCallback();
        shadowOf(web).performSuccessfulPageLoadClientCallbacks(); // the next page loaded loads
        action.run();
        host.waitUntil(() -> shadowOf(web).getLastEvaluatedJavascriptCallback() != script);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"language\":\"fr-FR\",\"timezoneOffset\":\"-60\","
                + "\"javaEnabled\":false,\"height\":891,\"width\":411,\"colorDepth\":24,\"userAgent\":\"Mozilla/5.0\"}");
        host.waitUntil(() -> true);
    }

    /** Taps the clickable row holding a text shown on the current screen. */
    public static void tapText(Host host, String text) {
        View[] found = new View[1];
        host.waitUntil(() -> (found[0] = clickable(host.current().getWindow().getDecorView(), text)) != null);
        found[0].performClick();
        host.waitUntil(() -> true);
    }

    private static View clickable(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = clickable(((ViewGroup) view).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }
}
