/*
 * Tests news and offers after logging in from the account screen: the list reached from the
 * drawer, the unread badge on the drawer row, reading and sharing an offer, and redeeming an offer
 * through its QR code. openDrawerAt returns the badge count so the test can compare it before and
 * after an offer is read. The offer page's HTML is taken from the WebView shadow. Its inline PNG
 * is decoded with ZXing, and the decoded URL is called directly over HTTP to redeem the code on
 * the test server.
 */
package com.pridavo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.R;
import com.pridavo.TransientActivity;
import com.pridavo.account.AccountActivity;
import com.pridavo.account.LoginActivity;
import com.pridavo.tutorial.TutorialNotificationActivity;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The news and offers, the unread count in the drawer, a QR-code offer and sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NewsAndOffersTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Host.
     */
    private final Host host = new Host();
    /**
     * The drawer row title comes from resources and is used both to find the row and to tap it.
     */
    private final String news = Host.app().getString(R.string.drawer_list_item_title_news);

    @Test
    public void newsListedNewOnesCountedOpenedAndShared() {
        host.logInFromAccountScreen("claire.martin@example.fr", "Lavage2024!");
        // The unread count is read before any offer has been opened, giving the baseline for the
        // final check.
        int unread = openDrawerAt(news);
        host.tapText(news);
        host.waitForText("Packs de crédits");
        assertTrue(host.text(), host.text().contains("Bienvenue !") && host.text().contains("Un café offert"));

        host.tapText("Packs de crédits");
        host.current(NewsMessageActivity.class);
        host.waitUntil(() -> host.text().contains("Packs de crédits"));
        assertTrue(shownHtml(R.id.newsMessageWebView).contains("20 % de crédits en plus"));
        shadowOf(host.current()).clickMenuItem(R.id.item_share);
        Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the offer's title, carried inside the chooser's EXTRA_INTENT.
        assertEquals("Packs de crédits", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        host.back();

        // Once read, the offer no longer counts as new
        host.current(NavigationDrawerActivity.class);
        ((DrawerLayout) host.view(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        // Reading one offer lowers the badge by one: a badge of 3 before becomes 2.
        assertEquals(unread - 1, openDrawerAt(news));
    }

    @Test
    public void qrCodeOfferShownWithItsCodeThenRedeemed() throws Exception {
        host.logInFromAccountScreen("claire.martin@example.fr", "Lavage2024!");
        openDrawerAt(news);
        host.tapText(news);
        host.tapText("Un café offert");
        host.current(NewsMessageActivity.class);
        // shownHtml returns null until the page has loaded, so it serves as the wait condition.
        host.waitUntil(() -> shownHtml(R.id.newsMessageWebView) != null);
        String html = shownHtml(R.id.newsMessageWebView);
        assertTrue(html.contains("Présentez ce QR code en station"));
        String code = decodeQr(html);
        // The decoded code is a URL under the test server's API.
        assertTrue(code, code.startsWith(Host.server().getBaseUrl() + "/api/4.2/qr-codes/"));

        // The station scans it: the offer then shows as used
        HttpURLConnection scan = (HttpURLConnection) new URL(code).openConnection();
        scan.setRequestMethod("POST");
        // A POST to the decoded URL redeems the code, and the server answers 204 with no body.
        assertEquals(204, scan.getResponseCode());
        host.back();
        // The test goes to the help screen and back to the news so the offer is opened fresh and
        // shows its redeemed state.
        openDrawerAt(Host.app().getString(R.string.drawer_list_item_title_faq));
        host.tapText(Host.app().getString(R.string.drawer_list_item_title_faq));
        openDrawerAt(news);
        host.tapText(news);
        // The pause gives the news list time to load again before the offer is tapped.
        host.settle(1000);
        host.tapText("Un café offert");
        host.current(NewsMessageActivity.class);
        host.waitUntil(() -> shownHtml(R.id.newsMessageWebView) != null);
        assertTrue(shownHtml(R.id.newsMessageWebView).contains("Ce code a déjà été utilisé."));
    }

    /** Opens the drawer, scrolls to a row and returns the count of new items it shows (0 when hidden). */
    private int openDrawerAt(String title) {
        RecyclerView rows = host.openDrawerAt(title);
        View row = rows.findContainingItemView(Host.find(rows, title));
        TextView badge = row.findViewById(R.id.badgeNotificationTextView);
        // A hidden badge counts as 0; a visible one must hold a whole number, otherwise parseInt
        // throws and the test fails.
        return badge.isShown() ? Integer.parseInt(badge.getText().toString()) : 0;
    }

    private String shownHtml(int webView) {
        android.webkit.WebView view = host.current().findViewById(webView);
        // Returns null when the view is missing or nothing has been loaded yet, which lets callers
        // poll.
        return view == null || shadowOf(view).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** Reads the QR code of the page's inline PNG image, as a scanner would. */
    private static String decodeQr(String html) throws Exception {
        // Captures the base64 payload up to the next single quote, so the data URL has to sit
        // inside single quotes in the HTML.
        Matcher image = Pattern.compile("data:image/png;base64,([^']+)'").matcher(html);
        assertTrue(image.find());
        // The MIME decoder skips line breaks in the base64 text instead of rejecting them.
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image.group(1))));
        // getRGB fills the array row by row with the image width as the stride, which is the
        // layout RGBLuminanceSource reads.
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white; decode throws when no code is
        // found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
