package com.pridavo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.TransientActivity;
import com.pridavo.account.AccountActivity;
import com.pridavo.account.LoginActivity;
import com.pridavo.app.R;
import com.pridavo.card.CardCreditFeatureActivity;
import com.pridavo.services.account.PridavoAccountType;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Cart;
import com.pridavo.services.models.User;
import com.pridavo.policy.ListPolicyToAcceptActivity;
import com.pridavo.station.StationDetailsActivity;
import com.pridavo.tutorial.TutorialActivity;
import com.pridavo.tutorial.TutorialNotificationActivity;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J8: washing programs bought from a station's cart, as a user does it, against the backend
 * stand-in. Each case uses its own station so that carts of other tests do not meet it.
 */
@RunWith(RobolectricTestRunner.class)
public class J8BuyWashingProgramsTest {

    static final String CLAIRE = "claire.martin@example.fr";
    static final String PAUL = "paul.durand@example.fr";

    @Test
    public void paidWithPrepaidCreditsTheDeliveriesShowAndTheBalanceGoesDown() {
        Host host = new Host();
        PridavoDocument document = login(host, CLAIRE, "Lavage2024!");
        double before = personalCredits(document);
        openStation(host, document, "302");
        addProgram(host, "Portique Essentiel", 1);
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity cartActivity = host.current(CartActivity.class);
        host.waitUntil(() -> host.text().contains("Portique Essentiel"));
        choosePrepaidCredits(host);
        host.waitUntil(() -> cart(cartActivity).getPrepaidAccount() != null);
        double total = cart(cartActivity).getPriceBeforeDiscountIncludingVAT();

        browserAnswers(host, cartActivity, () -> host.tap(R.id.validate_buy_button));
        waitForText(host, host.current().getString(R.string.order_controller_washing_program_transaction_success_dialog_content));
        tapDialog(R.id.popup_button_positive);

        // two washes: the purchased washes list shows them, the credits went down by the total
        host.waitUntil(() -> host.current() instanceof NavigationDrawerActivity && host.text().contains("Mérignac Centre"));
        assertTrue(host.text(), host.text().contains("Portique Essentiel"));
        assertEquals(15.30, total, 0.001);
        assertEquals(before - total, personalCredits(document), 0.001);
    }

    @Test
    public void cardPaymentIsDeclinedByThePaymentService() {
        Host host = new Host();
        PridavoDocument document = login(host, CLAIRE, "Lavage2024!");
        openStation(host, document, "201");
        addProgram(host, "Portique Essentiel", 0);
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity cartActivity = host.current(CartActivity.class);
        host.waitUntil(() -> host.text().contains("Portique Essentiel"));
        host.waitUntil(() -> cart(cartActivity).getPrepaidAccount() != null);

        // "bank card" without a registered card opens the card form; the payment service declines it
        host.tap(R.id.paymentMethodSelectButton);
        tapRowWithText(host, host.current().getString(R.string.payment_method_picker_mangopay_empty));
        CardCreditFeatureActivity form = host.current(CardCreditFeatureActivity.class);
        host.type(R.id.card_credit_feature_et_cardnumber, "4970101122334455");
        host.type(R.id.card_credit_feature_et_expirydate, "1230");
        host.type(R.id.card_credit_feature_et_cvv, "123");
        host.tap(R.id.card_credit_feature_bt_submit);
        browserAnswers(host, cartActivity, () -> deliverResult(host, cartActivity, form));
        String declined = host.current().getString(R.string.card_create_update_card_tokenization_error);
        host.waitUntil(() -> declined.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("refus"));

        // paying by card anyway: the server asks for a card
        browserAnswers(host, cartActivity, () -> host.tap(R.id.validate_buy_button));
        host.waitUntil(() -> dialogText().contains(host.current().getString(R.string.cart_checkout_error_type_missingcardinfos_mangopay_title)));
    }

    @Test
    public void prepaidBalanceTooLowGetsItsMessage() {
        Host host = new Host();
        PridavoDocument document = login(host, PAUL, "Motdepasse1");
        openStation(host, document, "103");
        addProgram(host, "Portique Intégral", 0);
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity cartActivity = host.current(CartActivity.class);
        // the personal account (2 credits) is taken by default, it does not cover the cart
        host.waitUntil(() -> cart(cartActivity).getPrepaidAccount() != null);
        browserAnswers(host, cartActivity, () -> host.tap(R.id.validate_buy_button));
        host.waitUntil(() -> dialogText().contains(host.current().getString(R.string.cart_checkout_error_type_invaliddeal_message)));
    }

    @Test
    public void expiredCartGetsItsMessage() {
        Host host = new Host();
        PridavoDocument document = login(host, PAUL, "Motdepasse1");
        openStation(host, document, "301");
        addProgram(host, "Tunnel Brillance", 0);
        StationDetailsActivity station = host.current(StationDetailsActivity.class);
        // a day later the server answers the cart as expired
        ageServerCart(currentCart(station).getIdentifier());
        host.tap(R.id.cart_info_go_to_cart);
        CartActivity cartActivity = host.current(CartActivity.class);
        try {
            host.waitUntil(() -> cart(cartActivity).getState() == Cart.State.EXPIRED);
        } catch (AssertionError e) {
            throw new AssertionError("cart " + cart(cartActivity).getIdentifier() + " " + cart(cartActivity).getRawState(), e);
        }
        host.tap(R.id.validate_buy_button);
        host.waitUntil(() -> dialogText().contains(host.current().getString(R.string.cart_expired_cart_message)));
        tapDialog(R.id.popup_button_positive);
        host.waitUntil(() -> cartActivity.isFinishing() || cartActivity.isDestroyed());
    }

    // ------------------------------------------------------------------ helpers

    /** From the launcher to the main screen, then the app's login screen, as the given user. */
    static PridavoDocument login(Host host, String email, String password) {
        Host.freshInstall();
        host.start(TransientActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        NavigationDrawerActivity nav = mainScreen(host);
        nav.startActivity(LoginActivity.makeIntent(nav, document(nav), PridavoAccountType.Options.fromAnonymous(nav)));
        host.current(LoginActivity.class);
        host.type(R.id.email, email);
        host.type(R.id.password, password);
        host.tap(R.id.email_sign_in_button);
        host.waitUntil(() -> !(host.current() instanceof LoginActivity));
        PridavoDocument document = document(mainScreen(host));
        host.waitUntil(() -> user(document) != null && email.equals(user(document).getEmail()));
        return document;
    }

    static NavigationDrawerActivity mainScreen(Host host) {
        host.waitUntil(() -> !(host.current() instanceof TransientActivity));
        for (int i = 0; i < 30 && !(host.current() instanceof NavigationDrawerActivity); i++) {
            if (host.current() instanceof AccountActivity) {
                host.tap(R.id.account_button_close);
            } else if (host.current() instanceof TutorialActivity) {
                host.tap(R.id.tutorial_button_close);
            } else if (host.current() instanceof TutorialNotificationActivity) {
                host.tap(R.id.tutorial_notification_button_negative);
            } else if (host.current() instanceof ListPolicyToAcceptActivity) {
                host.tap(R.id.accept_all_policies_switch);
                host.tap(R.id.list_policy_bt_submit);
            }
            host.settle(300);
        }
        return host.current(NavigationDrawerActivity.class);
    }

    static PridavoDocument document(Activity activity) {
        try {
            Field field = activity.getClass().getDeclaredField("document");
            field.setAccessible(true);
            return (PridavoDocument) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static User user(PridavoDocument document) {
        return document.realm().where(User.class).findFirst();
    }

    static double personalCredits(PridavoDocument document) {
        return user(document).getPersonalPrepaidAccount().getCredits().doubleValue();
    }

    static void openStation(Host host, PridavoDocument document, String stationId) {
        Activity from = host.current();
        from.startActivity(StationDetailsActivity.makeIntent(from, document, stationId));
        host.current(StationDetailsActivity.class);
    }

    /** Taps a program of the station, then the editor's buttons (plus/minus) and its validation. */
    static void addProgram(Host host, String program, int more) {
        tapRowWithText(host, program);
        Dialog editor = latestDialog(host);
        for (int i = 0; i < more; i++) {
            editor.findViewById(R.id.cart_item_editor_increase_quantity_button).performClick();
        }
        StationDetailsActivity station = host.current(StationDetailsActivity.class);
        int before = quantity(station);
        editor.findViewById(R.id.cart_item_editor_validate_button).performClick();
        host.waitUntil(() -> quantity(station) > before);
    }

    static int quantity(StationDetailsActivity station) {
        Cart cart = currentCart(station);
        return cart == null || cart.getCartItemSet() == null ? 0 : cart.getQuantity();
    }

    static Cart currentCart(StationDetailsActivity station) {
        for (androidx.fragment.app.Fragment f : station.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.pridavo.station.StationDetailsFragment) {
                com.pridavo.services.controllers.CartController c = ((com.pridavo.station.StationDetailsFragment) f).getCartController();
                return c == null ? null : c.getCart();
            }
        }
        return null;
    }

    static void editRow(Host host, String program, int button) {
        tapRowWithText(host, program);
        Dialog editor = latestDialog(host);
        editor.findViewById(button).performClick();
        editor.findViewById(R.id.cart_item_editor_validate_button).performClick();
        host.waitUntil(() -> true);
    }

    static void promoCode(Host host, String code) {
        ShadowToast.reset();
        host.tap(R.id.fragment_cart_promocode_edit_button);
        Dialog popup = latestDialog(host);
        ((TextView) popup.findViewById(R.id.popup_editext)).setText(code);
        popup.findViewById(R.id.popup_button_positive).performClick();
        host.waitUntil(() -> true);
    }

    static void choosePrepaidCredits(Host host) {
        host.tap(R.id.paymentMethodSelectButton);
        tapRowWithText(host, host.current().getString(R.string.payment_method_picker_prepaid_empty));
        host.tap(R.id.layout_prepaid_account_picker_footer_use_account_button);
    }

    static Cart cart(CartActivity activity) {
        CartFragment fragment = (CartFragment) activity.getSupportFragmentManager().findFragmentByTag("CartFragment");
        return fragment.getCheckoutController().getCart();
    }

    static Dialog latestDialog(Host host) {
        host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void tapDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) {
                view.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** What the dialogs on screen show (popups of the cart are in child fragment managers). */
    static String dialogText() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the clickable row (list item) holding a text shown on the current screen. */
    static void tapRowWithText(Host host, String text) {
        View[] found = new View[1];
        try {
            host.waitUntil(() -> (found[0] = clickableWithText(host.current().getWindow().getDecorView(), text)) != null
                    || swipeUp(host.current().getWindow().getDecorView()));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in: " + host.text(), e);
        }
        found[0].performClick();
        host.waitUntil(() -> true);
    }

    /** A swipe up on every list of the screen, for rows not yet shown; always false. */
    private static boolean swipeUp(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) {
            view.scrollBy(0, 300);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                swipeUp(((ViewGroup) view).getChildAt(i));
            }
        }
        return false;
    }

    private static View clickableWithText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static void waitForText(Host host, String text) {
        try {
            host.waitUntil(() -> host.text().contains(text) || dialogText().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in: " + host.text() + " dialogs: " + dialogText(), e);
        }
    }

    /** Plays the browser engine's part for the cart's hidden web view: the page loads, its script answers. */
    static void browserAnswers(Host host, Activity cart, Runnable action) {
        com.pridavo.browserinfowebview.BrowserInfoWebView web = cart.findViewById(R.id.fragment_cart_browser_info_webview);
        Object page = shadowOf(web).getLastLoadData();
        Object script = shadowOf(web).getLastEvaluatedJavascriptCallback();
        action.run();
        try {
            host.waitUntil(() -> shadowOf(web).getLastLoadData() != page);
        } catch (AssertionError e) {
            throw new AssertionError("no page loaded; screen: " + host.text() + " dialogs: " + dialogText(), e);
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        host.waitUntil(() -> shadowOf(web).getLastEvaluatedJavascriptCallback() != script);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"language\":\"fr-FR\",\"timezoneOffset\":\"-60\","
                + "\"javaEnabled\":false,\"height\":891,\"width\":411,\"colorDepth\":24,"
                + "\"userAgent\":\"Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Chrome/120 Mobile Safari/537.36\"}");
        host.waitUntil(() -> true);
    }

    /** Plays the system's part when an activity started for a result finishes: hands the result back. */
    static void deliverResult(Host host, Activity caller, Activity started) {
        host.waitUntil(started::isFinishing);
        Intent data = shadowOf(started).getResultIntent();
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), data);
        host.waitUntil(() -> true);
    }

    /** The stand-in server keeps a cart's creation time; a day back makes it expired. */
    @SuppressWarnings("unchecked")
    static void ageServerCart(String cartPk) {
        try {
            Object server = Host.server();
            Field storeField = server.getClass().getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(server);
            synchronized (store) {
                Field cartsField = store.getClass().getDeclaredField("carts");
                cartsField.setAccessible(true);
                Object cart = ((Map<String, Object>) cartsField.get(store)).get(cartPk);
                Field created = cart.getClass().getDeclaredField("created");
                created.setAccessible(true);
                created.setLong(cart, created.getLong(cart) - 2 * 24 * 3600 * 1000L);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
