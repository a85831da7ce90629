/*
 * Covers the my-account screens, mostly on a fresh account made by Screens.newAccount and opened
 * through the drawer. It tests profile and password edits, adding and then changing a vehicle, a
 * registration refused by the form and one refused by the server, the newsletter switch,
 * deactivation, and logout. Outcomes are checked on screen through toasts and dialog text, then on
 * the server through me(). me() reads the user through autoLogin and readMe, so it sees saved data
 * rather than what a screen shows. The last test reads the keys given to FirebaseCrashlytics by
 * reflection, after changing the consent choices through ConsentController.
 */
package com.pridavo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.appcompat.widget.SwitchCompat;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.R;
import com.pridavo.services.PridavoService;
import com.pridavo.services.analytics.ConsentController;
import com.pridavo.services.models.User;
import com.pridavo.services.models.UserVehicle;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.vehicle.VehicleFeatureActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My account — profile, password, vehicle, notifications, deactivation, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MyAccountTest {

    private final Host host = new Host();

    /**
     * Each call reads the user again, so it reflects what the steps before it saved, not anything
     * read earlier in the test.
     */
    private User me() {
        PridavoDocument document = host.await(PridavoService.getInstance().autoLogin(Host.app()));
        return host.await(document.readMe());
    }

    private void waitToast(int text) {
        // The toast may appear only after the request completes, so the latest toast is compared
        // repeatedly until it matches the resource text.
        host.waitUntil(() -> Host.app().getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editTheProfileThenChangeThePasswordWrongThenRight() {
        String email = Screens.newAccount(host, "Depart2025!");
        MyAccountActivity account = Screens.openMyAccount(host, email, "Depart2025!");

        host.tapText(account.getString(R.string.account_my_account_title));
        host.current(RegisterActivity.class);
        // The form is prefilled from the account. The test waits for the last name newAccount
        // registered before overwriting it, so the prefill cannot replace what is typed.
        host.waitUntil(() -> "Bernard".equals(((EditText) host.view(R.id.register_et_lastname)).getText().toString()));
        host.type(R.id.register_et_lastname, "Bernard-Roux");
        host.tap(R.id.register_bt_submit);
        waitToast(R.string.register_update_success);
        host.current(MyAccountActivity.class);

        host.tapText(account.getString(R.string.account_update_password));
        host.current(UpdatePasswordActivity.class);
        // A wrong current password comes first. Its message arrives as a toast and the screen
        // stays; afterwards only the current password is retyped, and the two new ones are kept.
        host.type(R.id.register_et_password, "Mauvais2025!");
        host.type(R.id.register_new_password_edit_text, "Nouveau2025!");
        host.type(R.id.register_new_password_2_edit_text, "Nouveau2025!");
        host.tap(R.id.validate_bt_submit);
        host.waitUntil(() -> "Le mot de passe actuel est incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.current() instanceof UpdatePasswordActivity);

        host.type(R.id.register_et_password, "Depart2025!");
        host.tap(R.id.validate_bt_submit);
        waitToast(R.string.account_update_password_succes);
        host.current(MyAccountActivity.class);

        assertEquals("Bernard-Roux", me().getLastName());
        // Logging out and back in with the new password shows the change reached the server, not
        // just the screen.
        PridavoService.getInstance().logoutSilently(Host.app());
        assertEquals(email, host.await(host.await(
                PridavoService.getInstance().login(Host.app(), email, "Nouveau2025!")).readMe()).getEmail());
    }

    @Test
    public void addAVehicleThenChangeIt() {
        String email = Screens.newAccount(host, "Depart2025!");
        MyAccountActivity account = Screens.openMyAccount(host, email, "Depart2025!");

        // The first form opens with three empty fields, which trim to "". The second opens with
        // the first vehicle's values, showing that the first vehicle was saved.
        assertEquals("", pickVehicle(account, "AB-123-CD", "Renault", "Clio"));
        assertEquals("AB-123-CD Renault Clio", pickVehicle(account, "EF-456-GH", "Peugeot", "308"));
        PridavoDocument document = host.await(PridavoService.getInstance().autoLogin(Host.app()));
        UserVehicle vehicle = me().getUserVehicle(document);
        // The user's vehicle is resolved through the document, and must be the second vehicle
        // chosen, not the first.
        assertEquals("EF-456-GH", vehicle.getRegistration());
        assertEquals("308", vehicle.getModel().getName());
    }

    @Test
    public void aRegistrationOverNineCharactersIsRefusedOnTheForm() {
        String email = Screens.newAccount(host, "Depart2025!");
        MyAccountActivity account = Screens.openMyAccount(host, email, "Depart2025!");
        host.tapText(account.getString(R.string.account_vehicle));
        host.current(VehicleFeatureActivity.class);

        // Ten characters are typed. The form shows its own error text and keeps the submit button
        // disabled.
        host.type(R.id.vehicle_feature_et_registration, "AB-123-CDE");
        host.waitForText(account.getString(R.string.vehicle_feature_picker_registration_error));
        assertFalse(host.view(R.id.register_bt_submit).isEnabled());
    }

    @Test
    public void aRegistrationTheServerRefusesLeavesTheFormWithItsMessage() {
        String email = Screens.newAccount(host, "Depart2025!");
        MyAccountActivity account = Screens.openMyAccount(host, email, "Depart2025!");
        host.tapText(account.getString(R.string.account_vehicle));

        // This registration passes the form's own check, so the refusal text comes from the
        // server's answer, and the form must remain open.
        fillVehicle(host.current(VehicleFeatureActivity.class), "AB_123", "Tesla", "Model 3");
        host.tap(R.id.register_bt_submit);
        host.waitForText(account.getString(R.string.vehicle_feature_picker_model_send_post_error));
        assertTrue(host.current() instanceof VehicleFeatureActivity);
    }

    /**
     * The vehicle row, then its form filled and sent. Returns what the form showed when it opened
     * (registration, brand, model).
     */
    private String pickVehicle(MyAccountActivity account, String registration, String brand, String model) {
        // Each field's text is followed by a space. trim removes the final one, giving e.g.
        // "AB-123-CD Renault Clio", or "" when all three are empty.
        StringBuilder shown = new StringBuilder();
        // As a user does, waits for the account screen's progress dialog (its reload of the user) to close;
        // that dialog waits for the brands only, the user's vehicles load beside them.
        host.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        // The extra second lets the vehicles, which the dialog does not wait for, arrive before
        // the form opens. Otherwise the form could show no saved vehicle.
        host.settle(1000);
        host.tapText(account.getString(R.string.account_vehicle));
        host.forResult(account, () -> {
            VehicleFeatureActivity vehicle = host.current(VehicleFeatureActivity.class);
            // The fields are read before fillVehicle overwrites them, so shown records what the
            // form opened with.
            for (int id : new int[] {R.id.vehicle_feature_et_registration, R.id.vehicle_feature_et_brand, R.id.vehicle_feature_et_model}) {
                shown.append(((EditText) host.view(id)).getText()).append(' ');
            }
            fillVehicle(vehicle, registration, brand, model);
            host.tap(R.id.register_bt_submit);
        });
        return shown.toString().trim();
    }

    /** The vehicle form: registration, "next" opens the brands, a brand opens its models. */
    private void fillVehicle(VehicleFeatureActivity vehicle, String registration, String brand, String model) {
        host.type(R.id.vehicle_feature_et_registration, registration);
        ((EditText) host.view(R.id.vehicle_feature_et_registration)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // The brand and model lists are screens started from the form. Each tap runs inside
        // forResult with the form as the caller, in brand-then-model order.
        host.forResult(vehicle, () -> host.tapText(brand));
        host.forResult(vehicle, () -> host.tapText(model));
        // The test waits until the chosen model is in the form's field before returning, so the
        // caller's submit tap cannot run ahead of it.
        host.waitUntil(() -> model.equals(((EditText) host.view(R.id.vehicle_feature_et_model)).getText().toString()));
    }

    @Test
    public void switchTheNewsletter() {
        String email = Screens.newAccount(host, "Depart2025!");
        MyAccountActivity account = Screens.openMyAccount(host, email, "Depart2025!");

        host.tapText(account.getString(R.string.account_notification_title));
        host.current(NotificationActivity.class);
        SwitchCompat newsletter = host.view(R.id.notification_switch_email);
        // The switch must start unchecked on a fresh account. One click must make the server
        // report the newsletter as allowed.
        assertFalse(newsletter.isChecked());
        newsletter.performClick();
        host.settle(500);
        assertTrue(me().getAllowNewsletter());
    }

    @Test
    public void deactivateTheAccountBackToAnAnonymousStart() {
        String email = Screens.newAccount(host, "Depart2025!");
        MyAccountActivity account = Screens.openMyAccount(host, email, "Depart2025!");

        host.tapText(account.getString(R.string.account_deactivate));
        host.current(DeactivateActivity.class);
        host.tap(R.id.deactivate_radiobutton_5);
        // Deletion asks for confirmation first. The success dialog that follows has its own
        // positive button, which leads back to the main screen.
        host.tap(R.id.deactivate_button_delete);
        Screens.tapInDialog(host, R.id.popup_button_positive);
        host.waitUntil(() -> Host.dialogText().contains(account.getString(R.string.account_deactivate_details_popup_succes_title)));
        Screens.tapInDialog(host, R.id.popup_button_positive);

        host.current(NavigationDrawerActivity.class);
        // The session is anonymous after deactivation, not absent: me() still returns a user.
        assertTrue(me().isAnonymousUser());
    }

    @Test
    public void logoutLeavesAnAnonymousSession() {
        // An existing account is used here because logging out does not change it.
        Screens.openMyAccount(host, "paul.durand@example.fr", "Motdepasse1");
        // Going back from my account returns to the main screen, where the logout button is
        // tapped.
        host.back();
        host.current(NavigationDrawerActivity.class);
        host.tap(R.id.accountLogoutButton);
        host.settle(2000);
        assertTrue(me().isAnonymousUser());
    }

    /** With the statistics consent turned off in the cookie choices, crash reports carry no email. */
    @Test
    public void withoutTheStatisticsConsentCrashReportsCarryNoEmail() throws Exception {
        Screens.openMyAccount(host, "paul.durand@example.fr", "Motdepasse1");
        assertEquals("paul.durand@example.fr", crashReportKeys().get("email"));
        ConsentController consent = ConsentController.Companion.getInstance(Host.app());
        ArrayList<ConsentController.CategoryCMP> categories = consent.getCategoryCMP();
        // Each category keeps only its always-allowed state, so every optional category is
        // refused.
        for (ConsentController.CategoryCMP category : categories) category.setAllow(category.isAlwaysAllow());
        consent.saveConsent(categories, me());
        // The email key must be set to an empty string, not removed, since get must return ""
        // rather than null.
        assertEquals("", crashReportKeys().get("email"));
        // back to the default choices for the tests that follow
        for (ConsentController.CategoryCMP category : categories) category.setAllow(category.isAlwaysAllow() || category.isAllowByDefault());
        consent.saveConsent(categories, me());
    }

    /** What the crash service was given; its stand-in keeps it and has no reader of its own. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> crashReportKeys() throws ReflectiveOperationException {
        // Reads the private customKeys field of the Crashlytics instance. The cast assumes a
        // String-to-String map, and a missing field fails the test through the reflective
        // exception.
        Field keys = FirebaseCrashlytics.class.getDeclaredField("customKeys");
        keys.setAccessible(true);
        return (Map<String, String>) keys.get(FirebaseCrashlytics.getInstance());
    }
}
