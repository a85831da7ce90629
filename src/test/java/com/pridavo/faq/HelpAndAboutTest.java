/*
 * Drives the help, linked-article and about screens end to end under Robolectric through the
 * shared Host helper, which starts activities, taps views, waits for text and checks which
 * activity is current. Each test begins with startApp, which resets the install, sends a launcher
 * or link intent through TransientActivity and then dismisses whichever first-run screens appear.
 * The assertions read what the screens show: visible text, the HTML last loaded into a WebView,
 * intents recorded by the application shadow, and the bytes of a displayed PDF.
 */
package com.pridavo.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.pridavo.Host;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.R;
import com.pridavo.TransientActivity;
import com.pridavo.about.AboutLegalActivity;
import com.pridavo.account.AccountActivity;
import com.pridavo.policy.ListPolicyToAcceptActivity;
import com.pridavo.policy.PolicyDetailActivity;
import com.pridavo.tutorial.TutorialActivity;
import com.pridavo.tutorial.TutorialNotificationActivity;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The help (FAQ) screens, an article opened from a link, and the about screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HelpAndAboutTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Host and
     * nothing carries over through this field.
     */
    private final Host host = new Host();

    @Test
    public void categoriesArticlesAndSearchWithoutAccents() {
        startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        openDrawerItem(Host.app().getString(R.string.drawer_list_item_title_faq));
        // Featured categories and articles first, then every category
        host.waitForText("Bien démarrer");
        host.waitForText("Comment acheter un lavage ?");
        host.tap(R.id.faq_button_all_category);
        host.current(FaqCategoriesActivity.class);
        host.tapText("Paiement");

        host.current(FaqArticlesActivity.class);
        host.waitForText("Que sont les crédits prépayés ?");
        // The featured article must be absent from the payment category, which shows that the list
        // is limited to that category rather than listing every article.
        assertFalse(host.text().contains("Comment acheter un lavage ?"));
        host.tapText("Ma carte est refusée");
        host.current(FaqArticleDetailsActivity.class);
        host.waitForText("Ma carte est refusée");
        // The article body lives in the WebView as HTML rather than in the view tree's text, so it
        // is read through shownHtml.
        assertTrue(shownHtml().contains("cryptogramme"));
        host.back();

        // After a single back the test expects the categories screen, not the article list it came
        // through.
        host.current(FaqCategoriesActivity.class);
        host.tap(R.id.faq_layout_search);
        host.current(FaqSearchActivity.class);
        // The query has no accents yet matches the accented title, so search has to compare text
        // with accents ignored.
        host.type(R.id.faq_autocompletetextView_search, "credits prepayes");
        host.waitForText("Que sont les crédits prépayés ?");
        // The refused-card article must disappear, which proves the results are replaced on each
        // query rather than added to.
        assertFalse(host.text().contains("Ma carte est refusée"));
        // The excerpt shown starts at the word found, and the rest of it stays whole.
        host.type(R.id.faq_autocompletetextView_search, "euro");
        // The excerpt starts with an ellipsis just before the matched word and then runs to the
        // end of its sentence.
        host.waitForText("... euro de crédit vaut un euro.");
        host.type(R.id.faq_autocompletetextView_search, "xyzw");
        // For a query that matches nothing, the empty-state layout must become visible and the
        // results list hidden; the test waits for this instead of checking at once.
        host.waitUntil(() -> host.view(R.id.faq_layout_search_empty).isShown());
        assertFalse(host.current().findViewById(R.id.faq_recyclerview_search).isShown());
        assertTrue(host.text().contains(host.current().getString(R.string.faq_search_empty)));
    }

    @Test
    public void articleFromLinkAndUnknownSlug() {
        // A VIEW intent whose path is an article slug opens the article page directly, bypassing
        // the help lists.
        startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("wash://faq/carte-refusee")));
        host.current(FaqArticleDetailsActivity.class);
        host.waitForText("Ma carte est refusée");
        assertTrue(shownHtml().contains("cryptogramme"));

        // An article the server does not know leaves the page without title
        startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("wash://faq/inconnu")));
        host.current(FaqArticleDetailsActivity.class);
        // A failed lookup gives the test nothing to wait for, so it pauses for a fixed delay
        // before checking that the title is still empty.
        host.settle(1000);
        assertEquals("", ((TextView) host.view(R.id.faq_article_details_textview_title)).getText().toString());
    }

    @Test
    public void aboutVersionReportAndLegalDocuments() {
        startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        openDrawer();
        host.tap(R.id.drawer_list_footer_container);
        host.waitForText("Version 1.38.4");

        // Report a problem: an e-mail to the contact address
        host.click(Host.app().getString(R.string.about_report_us_a_bug));
        // Robolectric records started activities instead of launching them, so the mail intent is
        // taken from the application shadow's queue.
        Intent mail = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data is a bare mailto: URI and the recipient travels in EXTRA_EMAIL.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("contact@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // With no e-mail app the user is told so
        shadowOf(Host.app()).checkActivities(true);
        host.click(Host.app().getString(R.string.about_report_us_a_bug));
        host.waitForText(Host.app().getString(R.string.no_email_client_title));
        shadowOf(Host.app()).checkActivities(false);

        host.tapText(Host.app().getString(R.string.about_legals));
        host.current(AboutLegalActivity.class);
        host.waitForText("Conditions générales de vente");
        // Turned, the screen is made again with its documents.
        host.recreate();
        host.waitForText("Conditions générales de vente");
        assertTrue(host.text().contains("Conditions générales d'utilisation"));
        // A document hosted elsewhere opens in the browser
        host.click("Politique de confidentialité");
        // The external document produces a browser intent carrying its URL, which is read back
        // from the started-activity queue.
        assertEquals("https://example.org/confidentialite", shadowOf(Host.app()).getNextStartedActivity().getDataString());

        host.tapText("Conditions générales de vente");
        PolicyDetailActivity policy = host.current(PolicyDetailActivity.class);
        // The PDF arrives later; shownPdf stays null until its bytes are present.
        host.waitUntil(() -> Host.shownPdf(policy) != null);
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF survives the conversion
        // and its header and text can be searched as a string.
        String pdf = new String(Host.shownPdf(policy), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Conditions g"));
    }

    /** Starts the app as the system does and, on a first run, skips the account screen. */
    private void startApp(Intent intent) {
        // Resetting the install brings the first-run screens back, which is why one test can call
        // startApp twice.
        Host.freshInstall();
        host.start(TransientActivity.class, intent);
        // TransientActivity only hands the intent on, so the test waits until another activity
        // replaces it.
        host.waitUntil(() -> !(host.current() instanceof TransientActivity));
        // Each first-run screen is optional and is dismissed only if it is the current one, in the
        // order in which they appear.
        if (host.current() instanceof AccountActivity) {
            host.tap(R.id.account_button_close);
            host.waitUntil(() -> !(host.current() instanceof AccountActivity));
        }
        if (host.current() instanceof TutorialActivity) {
            host.tap(R.id.tutorial_button_close);
        }
        if (host.current() instanceof TutorialNotificationActivity) {
            host.tap(R.id.tutorial_notification_button_negative);
        }
        // A visitor who has not accepted the terms yet is asked to first
        host.settle(1500);
        if (host.current() instanceof ListPolicyToAcceptActivity) {
            host.tap(R.id.accept_all_policies_switch);
            host.tap(R.id.list_policy_bt_submit);
        }
    }

    private void openDrawer() {
        // current asserts that the drawer activity is on screen before its layout is looked up.
        host.current(NavigationDrawerActivity.class);
        ((DrawerLayout) host.view(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        host.settle(300);
    }

    /** Opens the drawer and taps one of its rows, scrolling down to it. */
    private void openDrawerItem(String title) {
        host.openDrawerAt(title);
        host.tapText(title);
    }

    private String shownHtml() {
        // The shadow keeps the arguments of the last loadDataWithBaseURL call; data holds the HTML
        // that was passed in.
        String html = shadowOf((WebView) host.view(R.id.faq_article_details_webview)).getLastLoadDataWithBaseURL().data;
        assertNotNull(html);
        return html;
    }
}
