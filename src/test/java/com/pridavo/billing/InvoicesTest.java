package com.pridavo.billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.R;
import com.pridavo.TransientActivity;
import com.pridavo.account.AccountActivity;
import com.pridavo.account.LoginActivity;
import com.pridavo.tutorial.TutorialNotificationActivity;
import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The invoices of an account, one invoice's details, its PDF and sharing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class InvoicesTest {

    private final Host host = new Host();

    @Test
    public void invoicesListedOpenedShownAsPdfAndShared() throws Exception {
        host.logInFromAccountScreen("claire.martin@example.fr", "Lavage2024!");
        openAccountInvoices();
        // The first page holds the seeded orders: three washes and a credits pack
        host.waitUntil(() -> host.text().contains("Boulogne Billancourt"));
        String list = host.text();
        assertTrue(list, list.contains("Paris Bercy") && list.contains("Lyon Part-Dieu"));
        assertTrue(list, list.contains("Rechargement de compte"));

        // The wash bought by card 40 days ago: its station, its program and the card payment
        openOrderOf(40);
        host.current(BillingDetailsActivity.class);
        host.waitUntil(() -> host.text().contains("Portique Essentiel"));
        String screen = host.text();
        assertTrue(screen, screen.contains("12 rue de Bercy"));
        assertTrue(screen, screen.contains("Carte bancaire"));

        host.tap(R.id.billingSeeButton);
        BillingDetailsPdfActivity pdf = host.current(BillingDetailsPdfActivity.class);
        host.waitUntil(() -> Host.shownPdf(pdf) != null);
        String text = new String(Host.shownPdf(pdf), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.startsWith("%PDF") && text.contains("Paris Bercy"));

        // Shared through the system chooser, as a readable PDF of the provider
        shadowOf(pdf).clickMenuItem(R.id.item_share);
        Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pridavo.app.provider", uri.getAuthority());
        File shared = new File(Host.app().getExternalFilesDir("Documents"), uri.getLastPathSegment());
        assertArrayEquals(Host.shownPdf(pdf), Files.readAllBytes(shared.toPath()));
    }

    /** A credits pack has no station: it is named as a recharge; a wash paid by credits shows the credits used. */
    @Test
    public void creditsPackAndCreditsPaymentDetails() {
        host.logInFromAccountScreen("claire.martin@example.fr", "Lavage2024!");
        openAccountInvoices();
        host.waitUntil(() -> host.text().contains("Rechargement de compte"));
        openOrderOf(25);
        host.current(BillingDetailsActivity.class);
        host.waitUntil(() -> host.view(R.id.billing_payment_2_layout).isShown());
        assertFalse(host.current().findViewById(R.id.billing_row_station_info_textview_address).isShown());
        assertTrue(host.text(), host.text().contains("Recharge de €50"));
        host.back();

        host.current(BillingActivity.class);
        openOrderOf(9);
        host.current(BillingDetailsActivity.class);
        host.waitUntil(() -> host.view(R.id.billing_payment_1_layout).isShown());
        assertEquals("€11.20", ((TextView) host.view(R.id.billing_payment_1_text_view_price)).getText().toString());
        // its two washes are two lines, each at its own price
        androidx.recyclerview.widget.RecyclerView lines = host.view(R.id.billing_order_info_recyclerview_deliveries);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertTrue(host.text(), host.text().contains("Haute pression 10 min\n€5.60\nHaute pression 10 min\n€5.60"));
        assertFalse(host.current().findViewById(R.id.billing_payment_2_layout).isShown());
    }

    private void openAccountInvoices() {
        String account = Host.app().getString(R.string.drawer_list_item_title_account);
        host.openDrawerAt(account);
        host.tapText(account);
        host.tap(R.id.account_layout_billing);
        host.current(BillingActivity.class);
    }

    /** Opens the seeded order sold that many days ago (other tests may add orders of their own). */
    private void openOrderOf(int daysAgo) {
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault())
                .format(new java.util.Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000));
        host.tapText(Host.find(host.current().getWindow().getDecorView(), v -> v.getText().toString().startsWith(date + " - ")).getText().toString());
    }
}
