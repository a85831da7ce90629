package com.pridavo.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import com.pridavo.Host;
import com.pridavo.R;
import com.pridavo.account.MyAccountActivity;
import com.pridavo.account.Screens;
import com.pridavo.account.UpdateBillingInformationActivity;
import com.pridavo.browserinfowebview.BrowserInfoWebView;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J14: payment means — a bank card the payment service declines; billing information saved and shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class J14Test {

    private final Host host = new Host();

    @Test
    public void billingInformationSavedAndShownAgain() {
        String email = Screens.newAccount(host, "Facture2025!");
        MyAccountActivity account = Screens.openMyAccount(host, email, "Facture2025!");
        String row = account.getString(R.string.billing_content_description);

        Screens.tapText(host, row);
        UpdateBillingInformationActivity billing = host.current(UpdateBillingInformationActivity.class);
        host.type(R.id.billing_et_social_reason, "Bernard Transports");
        host.type(R.id.billing_et_address, "5 quai de la Loire");
        host.type(R.id.billing_et_postal, "69002");
        host.type(R.id.billing_et_city, "Lyon");
        host.type(R.id.billing_et_VAT, "fr12345678901");
        host.tap(R.id.validate_bt_submit);
        host.waitUntil(() -> billing.isFinishing());
        assertEquals(billing.getString(R.string.billing_update_succes), ShadowToast.getTextOfLatestToast());
        host.current(MyAccountActivity.class);

        Screens.tapText(host, row);
        host.current(UpdateBillingInformationActivity.class);
        host.waitUntil(() -> "Lyon".equals(((EditText) host.view(R.id.billing_et_city)).getText().toString()));
        assertEquals("Bernard Transports", ((EditText) host.view(R.id.billing_et_social_reason)).getText().toString());
        assertEquals("5 quai de la Loire", ((EditText) host.view(R.id.billing_et_address)).getText().toString());
        assertEquals("69002", ((EditText) host.view(R.id.billing_et_postal)).getText().toString());
        assertEquals("FR12345678901", ((EditText) host.view(R.id.billing_et_VAT)).getText().toString());
    }
}
