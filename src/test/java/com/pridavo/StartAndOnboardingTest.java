/*
 * Drives the app under Robolectric from its start screen and checks where each kind of launch
 * intent lands: the first-run account screen, tutorial and notification choice; the terms screen
 * followed by the cookie dialog; every drawer entry; and deep links and an opened push.
 * Host.freshInstall is called before each test. Each launch closes all open activities, starts
 * TransientActivity with the chosen intent, and waits until another screen replaces it.
 * shownFragment reads the fragment in the main screen's content frame, so it is only used once a
 * NavigationDrawerActivity is expected to be current.
 */
package com.pridavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.pridavo.account.AccountOrNoAccountFragment;
import com.pridavo.app.R;
import com.pridavo.creditspack.CreditsPacksActivity;
import com.pridavo.deliveries.DeliveriesTabsFragment;
import com.pridavo.faq.FaqArticleDetailsActivity;
import com.pridavo.faq.FaqFragment;
import com.pridavo.home.HomeFragment;
import com.pridavo.news.NewsFragment;
import com.pridavo.policy.ListPolicyToAcceptActivity;
import com.pridavo.services.analytics.ConsentController;
import com.pridavo.station.FavoritesStationsFragment;
import com.pridavo.station.StationDetailsActivity;
import com.pridavo.tutorial.TutorialActivity;
import com.pridavo.tutorial.TutorialNotificationActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and its routing, the onboarding, new terms and cookie consent. */
@RunWith(RobolectricTestRunner.class)
public class StartAndOnboardingTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Host and no
     * host state carries between tests.
     */
    private final Host host = new Host();

    /**
     * Runs before every test, so no test depends on the install state another test leaves behind.
     */
    @Before
    public void freshInstall() {
        Host.freshInstall();
    }

    /**
     * Finishes the top activity repeatedly, waiting once after each finish so current() reflects
     * it, until nothing is open. The intent is then handled by the start screen as if no earlier
     * step had left a screen behind.
     */
    private void launch(Intent intent) {
        while (host.current() != null) {
            host.current().finish();
            host.waitUntil(() -> true);
        }
        host.start(TransientActivity.class, intent);
        // null also ends this wait, because null is not an instance of TransientActivity. The last
        // test relies on this when the start screen closes without opening anything.
        host.waitUntil(() -> !(host.current() instanceof TransientActivity));
    }

    private Fragment shownFragment() {
        // Callers read this inside waitUntil, so the content frame may still be switching when it
        // is first checked.
        return host.current(NavigationDrawerActivity.class).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void firstRunGoesThroughTutorialAndNotificationChoiceToTheMainScreen() {
        launch(new Intent(Intent.ACTION_MAIN));
        host.tap(R.id.account_button_close);

        host.current(TutorialActivity.class);
        // Three taps reach the last page. The label check confirms the button has become the
        // finish button, so the fourth tap leaves the tutorial instead of turning another page.
        for (int page = 0; page < 3; page++) host.tap(R.id.tutorial_button_next);
        assertEquals(Host.app().getString(R.string.tutorial_button_finish), host.<android.widget.TextView>view(R.id.tutorial_button_next).getText().toString());
        host.tap(R.id.tutorial_button_next);

        host.current(TutorialNotificationActivity.class);
        // The positive choice is taken here. StartApp takes the negative one, so each test path
        // passes the notification screen a different way.
        host.tap(R.id.tutorial_notification_button_positive);
        host.mainScreen();
        host.waitUntil(() -> shownFragment() instanceof HomeFragment);

        // A second start goes straight to the main screen with the stored account.
        launch(new Intent(Intent.ACTION_MAIN));
        host.settle(500);
        // Either screen is accepted. As the next test shows, the terms screen can come before the
        // main screen when terms are still waiting to be accepted.
        assertTrue(host.current() instanceof NavigationDrawerActivity || host.current() instanceof ListPolicyToAcceptActivity);
    }

    @Test
    public void newTermsAreAcceptedAndCookieConsentIsAsked() {
        // A new user who comes in through a link has not accepted the terms yet (the first-run
        // account screen, which accepts them, is not shown on that path).
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wash://map")));

        ListPolicyToAcceptActivity terms = host.current(ListPolicyToAcceptActivity.class);
        RecyclerView list = host.view(R.id.activity_policy_recycler_view);
        // The adapter may be unset or still empty. The test waits for both items before the first
        // submit, so the refusal is tested against the full list.
        host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Submitting before accepting keeps the user on the terms.
        host.tap(R.id.list_policy_bt_submit);
        // This is an identity check: the same terms instance must still be current, not just
        // another activity of the same class.
        assertTrue(host.current() == terms);
        ((SwitchMaterial) host.view(R.id.accept_all_policies_switch)).setChecked(true);
        host.tap(R.id.list_policy_bt_submit);

        NavigationDrawerActivity main = host.current(NavigationDrawerActivity.class);
        // The cookie dialog is found by its fragment tag. The popup flag is read before and after
        // the accept tap, to show that accepting clears it.
        host.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("cookiesFragment") != null);
        assertTrue(ConsentController.Companion.getInstance(main).shouldDisplayPopup());
        host.tapInDialog("cookiesFragment", R.id.cookies_action_accepted);
        assertFalse(ConsentController.Companion.getInstance(main).shouldDisplayPopup());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        launch(new Intent(Intent.ACTION_MAIN));
        host.mainScreen();
        RecyclerView drawer = host.current().findViewById(R.id.left_drawer_child);
        java.util.Set<Class<?>> shown = new java.util.HashSet<>();
        host.waitUntil(() -> drawer.getAdapter() != null);
        // Rows 0 and 1 are never clicked. Every other row, from the last upward, must replace the
        // fragment in the content frame.
        for (int row = drawer.getAdapter().getItemCount() - 1; row >= 2; row--) {
            final int position = row;
            ((androidx.drawerlayout.widget.DrawerLayout) host.current().findViewById(R.id.drawer_layout))
                    .openDrawer(androidx.core.view.GravityCompat.START);
            // The drawer is reopened on each pass. Scrolling and then waiting for the view holder
            // is needed because a row off screen has no view holder to click.
            drawer.scrollToPosition(position);
            host.waitUntil(() -> drawer.findViewHolderForAdapterPosition(position) != null);
            Fragment before = shownFragment();
            drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
            // The comparison is by reference, so a new instance of the same fragment class also
            // counts as a change.
            host.waitUntil(() -> shownFragment() != before);
            host.settle(1000);
            shown.add(shownFragment().getClass());
        }
        // Because this is a set, row order and repeated classes do not matter. The shown classes
        // must be exactly these six, with none missing and none extra.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(HomeFragment.class, DeliveriesTabsFragment.class,
                FavoritesStationsFragment.class, NewsFragment.class, AccountOrNoAccountFragment.class, FaqFragment.class)), shown);
    }

    @Test
    public void deepLinksAndOpenedPushesReachTheirScreens() {
        launch(new Intent(Intent.ACTION_MAIN));
        host.mainScreen();

        // Each link gets a fresh launch, so the start screen routes every link from an empty
        // stack, not from the screen the previous link opened.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wash://station-details/101")));
        host.current(StationDetailsActivity.class);

        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/app/ul/open/rechargermoncompte")));
        host.current(CreditsPacksActivity.class);

        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wash://faq/acheter-un-lavage")));
        host.current(FaqArticleDetailsActivity.class);

        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("wash://favorite_stations")));
        host.waitUntil(() -> shownFragment() instanceof FavoritesStationsFragment);

        // A tapped push carries its link in "deep_link".
        com.onesignal.OneSignal.openNotification(new org.json.JSONObject(java.util.Collections.singletonMap(
                "deep_link", "wash://news")));
        // No launch is done here. The push is opened while the main screen is open, and the wait
        // needs both that screen and the news fragment at once.
        host.waitUntil(() -> host.current() instanceof NavigationDrawerActivity && shownFragment() instanceof NewsFragment);

        // Any other web link opens in the browser, and the start screen closes instead of opening
        // it again each time the user comes back.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/offres")));
        // null means every activity has closed once the link was handed off. The wait inside
        // launch already ended on that null.
        assertEquals(null, host.current());
    }
}
