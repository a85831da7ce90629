/*
 * Exercises the account screens as a user would, starting through Screens: field errors and a
 * refused password at login, the forgotten-password mail, a full registration with a country
 * picker and an SMS code, an address already in use, and cancelled Facebook and Google sign-ins.
 * Results are checked on screen through TextInputLayout errors, toasts and dialog text. They are
 * also checked on the server, by scanning its outbox of sent messages and by reading the stored
 * user back through autoLogin and readMe. Registration draws eight random digits shared by the
 * address and the phone, so each run asks for a new account.
 */
package com.pridavo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputLayout;
import com.pridavo.Host;
import com.pridavo.R;
import com.pridavo.services.PridavoService;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.User;
import com.pridavo.tutorial.TutorialActivity;
import java.util.List;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in, forgotten password, account creation with its SMS code, social sign-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegistrationTest {

    private final Host host = new Host();

    /**
     * Returns the error under a TextInputLayout as a String, or null when none is set, so it
     * compares directly with getString results or with null.
     */
    private String error(int layout) {
        CharSequence error = ((TextInputLayout) host.view(layout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void logInAfterAnEmptyFieldAndAWrongPassword() {
        Activity login = Screens.openLogin(host);

        // With both fields empty the email error is checked. The password error is checked only
        // after an email has been typed.
        host.tap(R.id.email_sign_in_button);
        assertEquals(login.getString(R.string.error_empty_email), error(R.id.login_email_layout));

        host.type(R.id.email, "paul.durand@example.fr");
        host.tap(R.id.email_sign_in_button);
        assertEquals(login.getString(R.string.register_et_password_empty_error), error(R.id.login_password_layout));

        host.type(R.id.password, "Motdepasse2");
        host.tap(R.id.email_sign_in_button);
        // A refused login is reported in a dialog, not on a field, and the login screen must stay
        // current.
        host.waitUntil(() -> Host.dialogText().contains("Adresse e-mail ou mot de passe incorrect."));
        assertTrue(host.current() instanceof LoginActivity);

        // The dialog is closed before the password is retyped, so the next taps reach the form
        // underneath.
        Screens.tapInDialog(host, R.id.popup_button_positive);
        host.type(R.id.password, "Motdepasse1");
        host.tap(R.id.email_sign_in_button);
        // Leaving both the login and the account screens counts as success, whichever screen comes
        // next.
        host.waitUntil(() -> !(host.current() instanceof LoginActivity) && !(host.current() instanceof AccountActivity));
        // The login's answer may still be on its way when the screen changes: the stored account is
        // read again until it is Paul's (waitUntil fails the test if it never is).
        host.waitUntil(() -> "paul.durand@example.fr".equals(host.await(
                host.await(PridavoService.getInstance().autoLogin(Host.app())).readMe()).getEmail()));
    }

    @Test
    public void forgottenPasswordSendsTheResetMail() {
        Activity login = Screens.openLogin(host);
        // The outbox size is taken first, so only messages sent during this test are counted. Each
        // entry is a String array whose first item is the recipient.
        int before = Host.server().outbox().size();

        host.tap(R.id.forgot_password_button);
        EditText address = Screens.dialogView(host, R.id.popup_editext);
        address.setText("claire.martin@example.fr");
        Screens.tapInDialog(host, R.id.popup_button_positive);

        host.waitUntil(() -> login.getString(R.string.succes_forgot_password).equals(ShadowToast.getTextOfLatestToast()));
        List<String[]> outbox = Host.server().outbox();
        assertTrue(outbox.size() > before);
        assertEquals("claire.martin@example.fr", outbox.get(outbox.size() - 1)[0]);
    }

    @Test
    public void createAnAccountWithItsPhoneCheckedBySms() {
        Screens.start(host);
        host.current(AccountActivity.class);
        host.tap(R.id.fragment_noaccount_create_email_account_button);
        RegisterActivity register = host.current(RegisterActivity.class);

        // Zero-padded to eight digits, e.g. 00012345. The same digits make the address and the
        // typed number 0600012345, so both are unused on each run.
        String digits = String.format("%08d", new Random().nextInt(100000000));
        String email = "nouveau." + digits + "@example.fr";
        host.type(R.id.register_et_firstname, "Léa");
        host.type(R.id.register_et_lastname, "Moreau");
        host.type(R.id.register_et_email, email);
        host.type(R.id.register_et_password, "Bulles2025!");
        host.type(R.id.register_et_phone, "06" + digits);
        host.tap(R.id.register_checkbox_newsletter);

        // Filtering the picker must leave exactly one row. Clicking that row fills the field with
        // the country's display name, while the stored user keeps the two-letter code checked at
        // the end.
        host.touch(R.id.register_et_nationality);
        Screens.<EditText>dialogView(host, R.id.country_picker_search).setText("Belg");
        RecyclerView countries = Screens.dialogView(host, R.id.country_picker_recycler_view);
        host.waitUntil(() -> countries.getChildCount() == 1);
        countries.getChildAt(0).performClick();
        host.waitUntil(() -> "Belgique".equals(((EditText) host.view(R.id.register_et_nationality)).getText().toString()));

        host.tap(R.id.register_bt_submit);
        // The typed local number is expected back in international form. Digits 00012345 are typed
        // as 0600012345 and expected as +33600012345.
        String phone = "+336" + digits;
        // Waiting for the fourth code box also waits for the phone dialog to show, before its
        // title text is read.
        EditText code4 = Screens.dialogView(host, R.id.popup_phone_validation_code_4);
        assertTrue(Host.dialogText().contains(register.getString(R.string.mobile_phone_title)));

        String code = smsCode(phone);
        // Any four digits that differ from the real code will do: 0000 unless the code is 0000
        // itself, then 1111.
        String wrong = code.equals("0000") ? "1111" : "0000";
        enterCode(wrong);
        host.waitUntil(() -> Host.dialogText().contains(register.getString(R.string.action_retry_code)));
        // The retry dialog is dismissed so the correct code goes into the code boxes again.
        Screens.tapInDialog(host, R.id.popup_button_positive);

        enterCode(code);
        host.waitUntil(() -> Host.dialogText().contains(register.getString(R.string.mobile_phone_status_succeed_text)));
        Screens.tapInDialog(host, R.id.popup_button_positive);
        // Reaching the tutorial shows the registration finished. The user is then read back to
        // check the address, the phone in international form and the nationality code.
        host.current(TutorialActivity.class);

        PridavoDocument document = host.await(PridavoService.getInstance().autoLogin(Host.app()));
        User user = host.await(document.readMe());
        assertEquals(email, user.getEmail());
        assertEquals(phone, user.getMobilePhone());
        assertEquals("BE", user.getNationality());
    }

    private String smsCode(String phone) {
        // A one-element array lets the lambda store its result. The outbox is polled until an SMS
        // to this number appears; if several match, the last one wins because each match
        // overwrites found[0].
        String[] found = {null};
        host.waitUntil(() -> {
            for (String[] sms : Host.server().outbox()) if (sms[0].equals(phone)) found[0] = sms[1];
            return found[0] != null;
        });
        return found[0];
    }

    private void enterCode(String code) {
        int[] ids = {R.id.popup_phone_validation_code_1, R.id.popup_phone_validation_code_2,
                R.id.popup_phone_validation_code_3, R.id.popup_phone_validation_code_4};
        // One character per box, in order. code must have at least four characters, or substring
        // throws.
        for (int i = 0; i < 4; i++) Screens.<EditText>dialogView(host, ids[i]).setText(code.substring(i, i + 1));
        host.waitUntil(() -> true);
    }

    @Test
    public void anAddressAlreadyUsedIsRefusedOnTheEmailField() {
        Screens.start(host);
        host.tap(R.id.fragment_noaccount_create_email_account_button);
        RegisterActivity register = host.current(RegisterActivity.class);
        host.type(R.id.register_et_firstname, "Paul");
        host.type(R.id.register_et_lastname, "Durand");
        host.type(R.id.register_et_email, "paul.durand@example.fr");
        host.type(R.id.register_et_password, "Bulles2025!");
        host.type(R.id.register_et_phone, "0611111111");
        host.tap(R.id.register_bt_submit);
        // An address already in use is refused as an error on the email field, and the form stays
        // open.
        host.waitUntil(() -> register.getString(R.string.email_already_used).equals(error(R.id.register_et_email_layout)));
        assertTrue(host.current() instanceof RegisterActivity);
    }

    @Test
    public void facebookAndGoogleSignInsCancelledLeaveTheFormAsItWas() {
        Screens.start(host);
        AccountActivity account = host.current(AccountActivity.class);

        host.tap(R.id.fragment_noaccount_create_fb_account_button);
        host.settle(300);
        // This is an identity check. After the Facebook tap the same account screen must remain,
        // with its button still shown.
        assertTrue(host.current() == account);
        assertTrue(host.view(R.id.fragment_noaccount_create_fb_account_button).isShown());

        host.tap(R.id.fragment_noaccount_create_google_account_button);
        // The Google sign-in is checked through the intent the screen started for a result. It is
        // then answered with RESULT_CANCELED and no data, and the screen must stay with its button
        // shown and no progress indicator.
        Intent signIn = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        shadowOf(account).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        host.settle(300);
        assertTrue(host.current() == account);
        assertTrue(host.view(R.id.fragment_noaccount_create_google_account_button).isShown());
        assertFalse(account.findViewById(R.id.login_progress).isShown());
    }
}
