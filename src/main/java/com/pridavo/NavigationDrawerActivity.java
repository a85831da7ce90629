/*
 * Hosts the app's main screen, a side drawer menu whose entries each swap a fragment into the
 * content frame, with the current entry tracked in selectedMenuItem. The PridavoDocument arrives
 * through the launch intent or the saved state under the same key, and is handed to every fragment
 * and activity started from here. Drawer clicks, fragment callbacks and returned activity results
 * all funnel into setSelectedMenuItem, which builds the fragment, shows it, and updates the
 * highlight, the title and the drawer. Side flows run around it: pending policies and cookie
 * consent on entering home, delivery rating from an identifier extra, and a return to the
 * transient screen on logout.
 */
package com.pridavo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.about.AboutFragment;
import com.pridavo.account.AccountOrNoAccountFragment;
import com.pridavo.account.LoginActivity;
import com.pridavo.account.RegisterActivity;
import com.pridavo.controllers.CheckoutController;
import com.pridavo.cookies.DialogBottomSheetCookiesFragment;
import com.pridavo.cookies.DialogBottomSheetCookiesMoreFragment;
import com.pridavo.creditspack.CreditsPacksActivity;
import com.pridavo.creditspack.MyPrepaidAccountFragment;
import com.pridavo.deliveries.DeliveriesTabsFragment;
import com.pridavo.deliveries.DeliveryRatingHelper;
import com.pridavo.faq.FaqFragment;
import com.pridavo.home.HomeFragment;
import com.pridavo.news.NewsFragment;
import com.pridavo.policy.ListPolicyToAcceptActivity;
import com.pridavo.services.PridavoService;
import com.pridavo.services.account.PridavoAccountType;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.analytics.ConsentController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Delivery;
import com.pridavo.services.models.OpePrime;
import com.pridavo.services.models.Policy;
import com.pridavo.services.models.PromotionFeatured;
import com.pridavo.services.models.Station;
import com.pridavo.services.models.User;
import com.pridavo.station.FavoritesStationsFragment;
import com.pridavo.station.StationDetailsActivity;
import com.selvara.promises.Promise;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.pridavo.NavigationDrawerActivity_KotlinKt.updateSelectedMenuItemTitle;
import static java.lang.Boolean.FALSE;

/**
 * Implements the drawer adapter's click callback and the home and favourite-stations fragment
 * listeners, so those fragments call back into this activity to change the menu item, open the
 * drawer or open a station.
 */
public class NavigationDrawerActivity extends AppCompatActivity
        implements com.pridavo.MenuAdapter.OnItemClickListener,
        HomeFragment.HomeFragmentListener,
        FavoritesStationsFragment.FavoritesStationsFragmentListener {
    /**
     * Key used both for the launch extra and for saved instance state, which lets onCreate read
     * the document from whichever bundle it gets.
     */
    private static final String ARG_DOCUMENT = "NavigationDrawerActivity.ARG_DOCUMENT";
    /**
     * Stores a DRAWER_MENU_ITEMS ordinal in launch extras and in saved state alike, so reordering
     * the enum changes what a stored value means.
     */
    private static final String MENU_SELECTED_ITEM_STATE = "MENU_SELECTED_ITEM_STATE";
    /**
     * Optional launch extra carrying a delivery identifier to rate; it is read in onCreate on a
     * fresh start and in onNewIntent.
     */
    private static final String ARG_DELIVERY_IDENTIFIER = "NavigationDrawerActivity.ARG_DELIVERY_IDENTIFIER";
    /**
     * Shared by the login and register launches, so onActivityResult tells them apart only by
     * result code.
     */
    private static final int REQUEST_CODE_REGISTER_ACTIVITY = 1001;
    private static Logger logger = LoggerFactory.getLogger(NavigationDrawerActivity.class);
    private PridavoDocument document;
    /**
     * Owns the rating dialogs opened by rateDelivery; onStop closes them.
     */
    private DeliveryRatingHelper dealRatingHelper = new DeliveryRatingHelper();
    private ActionBarDrawerToggle drawerToggle;
    private MenuAdapter menuDrawerAdapter;
    protected List<MenuAdapter.MenuDataSet> menuTitles;
    private DrawerLayout drawerLayout;
    private RelativeLayout menuDrawerLayout;
    private RecyclerView menuDrawerList;
    /**
     * Null until a first item is chosen, so the first setSelectedMenuItem call always counts as a
     * change.
     */
    private DRAWER_MENU_ITEMS selectedMenuItem = null;
    /**
     * Kept apart from menuTitles so the drawer-open listener can update its unread badge in place.
     */
    private MenuAdapter.MenuDataSet newsMenuDataSet;
    /**
     * Set asynchronously once the document resolves the user; onDestroy checks it for null because
     * the promise may not have finished.
     */
    private User user;
    private RealmChangeListener<User> userListener = new RealmChangeListener<User>() {
        @Override
        public void onChange(@NonNull User user) {
            // Refreshes adapter row CREDITS_PACKS.ordinal() + 1, that is 0 + 1 = 1, whenever the
            // Realm user object changes.
            NavigationDrawerActivity.this.menuDrawerAdapter.notifyItemChanged(DRAWER_MENU_ITEMS.CREDITS_PACKS.ordinal() + 1);

        }
    };

    private MyPrepaidAccountFragment.Listener myPrepaidAccountListener = new MyPrepaidAccountFragment.Listener() {
        @Override
        public void onStartCreditsPackFragment() {
            // Opened from the prepaid account screen; the document is passed along so the next
            // activity shares it.
            Intent intent = CreditsPacksActivity.makeIntent(NavigationDrawerActivity.this, document);
            startActivity(intent);
        }
    };
    private AccountOrNoAccountFragment.AccountOrNoAccountFragmentListener accountListener = new AccountOrNoAccountFragment.AccountOrNoAccountFragmentListener() {
        @Override
        public void onCreateAccountClick(Object sender, PridavoAccountType.Options accountType) {
            // Opens registration in create mode (isEditMode false); its result comes back through
            // onActivityResult.
            launchRegisterFragment(accountType, false);
        }

        @Override
        public void onLoginClick(Object sender, PridavoAccountType.Options accountType) {
            Intent intent = LoginActivity.makeIntent(NavigationDrawerActivity.this, document, accountType);
            // Uses the same request code as registration, so both flows share the same result
            // handling.
            startActivityForResult(intent, REQUEST_CODE_REGISTER_ACTIVITY);
        }
    };

    private PridavoService.OnLoginListener onLoginListener = new PridavoService.OnLoginListener() {
        @Override
        public void onLogin(@NonNull PridavoDocument doc) {

        }

        @Override
        public void onLogout(boolean loggedOut) {
            // Only an actual logout leaves this screen; a false flag does nothing.
            if (loggedOut) {
                NavigationDrawerActivity.logger.info("Did Logout, will go back to transiant activity");
                // CLEAR_TOP removes activities above an existing transient screen in the task, and
                // finish removes this one so back cannot return to the logged-out drawer.
                Intent intent = TransientActivity.makeIntent(NavigationDrawerActivity.this, Boolean.TRUE);
                intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

                finish();
            }
        }

        @Override
        public void onLoginFail(@NonNull Throwable error) {

        }
    };

    /**
     * Variant that opens on a given menu item; the item is stored as its ordinal and turned back
     * into an enum in onCreate.
     */
    public static Intent makeIntent(@NonNull Context context, @NonNull PridavoDocument document,
                                    @NonNull DRAWER_MENU_ITEMS id) {
        Intent intent = makeIntent(context, document);
        intent.putExtra(MENU_SELECTED_ITEM_STATE, id.ordinal());

        return intent;
    }

    /**
     * Base builder used by the other two; CLEAR_TOP removes activities above an existing instance
     * of this activity in the task.
     */
    public static Intent makeIntent(@NonNull Context context, @NonNull PridavoDocument document) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(document);

        Intent intent = new Intent(context, NavigationDrawerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra(ARG_DOCUMENT, document);

        return intent;
    }

    /**
     * A null identifier adds no extra, so the launched activity skips the rating step.
     */
    public static Intent makeIntent(Context context, @NonNull PridavoDocument document, Long deliveryIdentifier) {
        Intent intent = makeIntent(context, document);

        if (null != deliveryIdentifier) {
            intent.putExtra(ARG_DELIVERY_IDENTIFIER, deliveryIdentifier);
        }
        return intent;
    }

    /**
     * Lets a fragment reach its host when that host is this activity; any other host, or a
     * detached fragment, gives null.
     */
    @Nullable
    public static NavigationDrawerActivity findWith(@NonNull Fragment fragment) {
        if (fragment.getActivity() instanceof NavigationDrawerActivity) {
            return (NavigationDrawerActivity) fragment.getActivity();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 under the shared request code moves to the account screen and the
        // register skip result moves to home; any other result keeps the current screen.
        if (requestCode == REQUEST_CODE_REGISTER_ACTIVITY && resultCode == 1000) {
            setSelectedMenuItem(DRAWER_MENU_ITEMS.PROFILE);
        } else if (requestCode == REQUEST_CODE_REGISTER_ACTIVITY && resultCode == RegisterActivity.RESULT_CODE_REGISTER_SKIP) {
            setSelectedMenuItem(DRAWER_MENU_ITEMS.HOME);
        }
    }

    /**
     * Re-attaches the account listener after recreation: a restored fragment is a new object, so
     * the listener set through its setter in setSelectedMenuItem is gone. Only PROFILE is handled
     * here.
     */
    private void updateListener(DRAWER_MENU_ITEMS index) {
        switch (index) {
            case PROFILE:
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (currentFragment instanceof AccountOrNoAccountFragment) {
                    ((AccountOrNoAccountFragment) currentFragment).setListener(accountListener);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The extra is known to be present here, so the default 0 only matters as the value
        // rateDelivery rejects.
        if (intent.hasExtra(ARG_DELIVERY_IDENTIFIER)) {
            rateDelivery(intent.getLongExtra(ARG_DELIVERY_IDENTIFIER, 0));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation_drawer);
        // After recreation the saved state wins over the intent, so both the document and the menu
        // item come from onSaveInstanceState rather than from the original launch.
        Bundle args = savedInstanceState;
        if (args == null)
            args = getIntent().getExtras();
        Preconditions.checkNotNull(args);
        document = args.getParcelable(ARG_DOCUMENT);
        Preconditions.checkNotNull(document, "document must not be null");

        // Rating is only triggered on the first creation; a recreation carrying the same intent
        // would otherwise open the dialog again.
        if (savedInstanceState == null && getIntent().hasExtra(ARG_DELIVERY_IDENTIFIER)) {
            rateDelivery(getIntent().getLongExtra(ARG_DELIVERY_IDENTIFIER, 0));
        }
        // Tagged with this activity so the tag calls in onPause and onResume apply to it and
        // onStop can cancel it.
        document.getUser().tag(this).then(new Promise.OnResult<User>() {
            @Override
            public void onResult(@NonNull User user) {
                NavigationDrawerActivity.this.user = user;
                user.addChangeListener(userListener);
            }
        });
//        Initialize menu list
        newsMenuDataSet = new MenuAdapter.MenuDataSet(
                new MenuAdapter.MenuDataSet.Type.SIMPLE(R.string.drawer_list_item_title_news, R.drawable.ic_menu_news),
                DRAWER_MENU_ITEMS.MY_NEWS.ordinal());

        // Drawer entries in display order; each carries its DRAWER_MENU_ITEMS ordinal, which is
        // separate from its position in this list.
        menuTitles = new ArrayList<>();
        menuTitles.add(new MenuAdapter.MenuDataSet(new MenuAdapter.MenuDataSet.Type.SIMPLE(R.string.drawer_list_item_title_search, R.drawable.ic_menu_map),
                DRAWER_MENU_ITEMS.HOME.ordinal()));
        menuTitles.add(new MenuAdapter.MenuDataSet(new MenuAdapter.MenuDataSet.Type.SIMPLE(R.string.drawer_list_item_title_deals, R.drawable.ic_menu_lavages),
                DRAWER_MENU_ITEMS.MY_DEALS.ordinal()));
        menuTitles.add(new MenuAdapter.MenuDataSet(new MenuAdapter.MenuDataSet.Type.SIMPLE(R.string.drawer_list_item_title_station, R.drawable.ic_menu_favorites),
                DRAWER_MENU_ITEMS.MY_STATIONS.ordinal()));
        menuTitles.add(newsMenuDataSet);
        menuTitles.add(new MenuAdapter.MenuDataSet(new MenuAdapter.MenuDataSet.Type.SIMPLE(R.string.drawer_list_item_title_account, R.drawable.ic_menu_account),
                DRAWER_MENU_ITEMS.PROFILE.ordinal()));
        menuTitles.add(new MenuAdapter.MenuDataSet(new MenuAdapter.MenuDataSet.Type.SIMPLE(R.string.drawer_list_item_title_faq, R.drawable.ic_menu_faq),
                DRAWER_MENU_ITEMS.FAQ.ordinal()));

//        Get resources
        drawerLayout = findViewById(R.id.drawer_layout);
        menuDrawerLayout = findViewById(R.id.left_drawer);
        menuDrawerList = findViewById(R.id.left_drawer_child);

//        Set the drawerLayout shadow
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

//        Set fixed size
        menuDrawerList.setHasFixedSize(true);
        this.setupFooter();

        final Toolbar toolbar = findViewById(com.pridavo.app.R.id.toolbar);
        this.setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }

//         Init ActionBarToggle to monitor opening and closing of menuDrawerLayout
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);

//        Update ui on first start
        boolean isFreshStart = savedInstanceState == null;
        // Set the selected drawer item
        DRAWER_MENU_ITEMS menuIndex = DRAWER_MENU_ITEMS.HOME;
        // Without a stored ordinal the screen starts on HOME; a stored ordinal indexes values(),
        // so 1 gives HOME and 0 gives CREDITS_PACKS.
        if (args.containsKey(MENU_SELECTED_ITEM_STATE)) {
            menuIndex = DRAWER_MENU_ITEMS.values()[args.getInt(MENU_SELECTED_ITEM_STATE)];
        }
        // On recreation the field is preset so the restored fragment counts as already shown, and
        // setupConnectedUI only refreshes the highlight, title and listener instead of building a
        // new fragment.
        if (!isFreshStart) {
            selectedMenuItem = menuIndex;
        }
        setupConnectedUI(menuIndex, isFreshStart);

    }

    private void setupFooter() {
        final LinearLayout llLogoFooterContainer = findViewById(R.id.drawer_list_footer_container);

        final TextView tvAppVersionName = findViewById(R.id.drawer_list_footer_tv_version_name);
        if (llLogoFooterContainer != null) {
            // The version label is filled in only when the footer container exists.
            tvAppVersionName.setText(getString(R.string.drawer_list_item_title_about_version_name_prod, "1.38.4"));

            llLogoFooterContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets the field directly instead of going through setSelectedMenuItem, which
                    // has no ABOUT case; the drawer highlight is left unchanged.
                    selectedMenuItem = DRAWER_MENU_ITEMS.ABOUT;

                    final AboutFragment fragment = AboutFragment.newInstance(document);

                    showFragment(fragment, FALSE);
                    setTitle(R.string.title_activity_about);
                    showDrawerLayout(false);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with pauseTag in onPause for promises tagged with this activity.
        Promise.resumeTag(this);
    }

    @Override
    protected void onPause() {
        Promise.pauseTag(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a logout while the activity is stopped
        // does not reach onLogout here.
        PridavoService.getInstance().addOnLoginListener(onLoginListener);
    }

    @Override
    protected void onStop() {
        // Closes any open rating dialogs before the activity stops; cancelTag then cancels the
        // user, policy and consent lookups tagged with this activity.
        dealRatingHelper.closeRatingDialog();
        dealRatingHelper.closeRatingSuccessDialog();
        PridavoService.getInstance().removeOnLoginListener(onLoginListener);
        document.cancelTag(this);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AnalyticsController.getInstance().destroy(this);
        Promise.resumeTag(this);
        if (user != null) {
            user.removeChangeListener(userListener);
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // From any screen but HOME, a first back opens the drawer and a second back, with the
        // drawer open, returns to HOME; only from HOME does back leave the activity.
        if (selectedMenuItem == DRAWER_MENU_ITEMS.HOME) {
            super.onBackPressed();
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            setSelectedMenuItem(DRAWER_MENU_ITEMS.HOME);
        } else {
            drawerLayout.openDrawer(menuDrawerLayout);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                final FragmentManager fm = getSupportFragmentManager();

                // The home button pops a back stack entry when there is one; otherwise the toggle
                // opens or closes the drawer.
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else {
                    drawerToggle.onOptionsItemSelected(item);
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAccountClick(View view) {
        setSelectedMenuItem(DRAWER_MENU_ITEMS.PROFILE);
    }

    @Override
    public void onPrepaidClick(View view) {
        setSelectedMenuItem(DRAWER_MENU_ITEMS.CREDITS_PACKS);
    }


    @Override
    public void onClick(View view, int position) {
        // The adapter's position is read as a DRAWER_MENU_ITEMS ordinal, not as an index into
        // menuTitles; for example position 2 gives MY_DEALS.
        setSelectedMenuItem(DRAWER_MENU_ITEMS.values()[position]);
    }

    public void onNavigationItemDrawer(DRAWER_MENU_ITEMS index) {
        setSelectedMenuItem(index);
    }

    @Override
    public void onStationSelected(Station station) {
        startActivity(StationDetailsActivity.makeIntent(this, this.document, station));
    }

    /**
     * The fragment is built and shown only on a change; choosing the current item again just
     * closes the drawer. An item with no case, such as ABOUT, leaves fragment null, so nothing is
     * shown or highlighted, but the field below still records it.
     */
    private void setSelectedMenuItem(DRAWER_MENU_ITEMS selectedMenuItem) {
        final boolean differentItemSelect = this.selectedMenuItem != selectedMenuItem;

        if (differentItemSelect) {
            Fragment fragment = null;
            switch (selectedMenuItem) {
                case PROFILE:
                    AccountOrNoAccountFragment accountFragment = AccountOrNoAccountFragment.Companion.newInstance(document);
                    fragment = accountFragment;
                    accountFragment.setListener(accountListener);
                    break;
                case HOME:
                    // Every switch to HOME checks for pending policies and cookie consent; both
                    // answer asynchronously and may start another activity or open a dialog over
                    // the home fragment.
                    checkForNewPolicy();
                    checkConsentCookies();
                    HomeFragment homeFragment = HomeFragment.newInstance(document);
                    fragment = homeFragment;
                    homeFragment.setListener(this);
                    break;
                case MY_DEALS:
                    fragment = DeliveriesTabsFragment.Companion.newInstance(document);
                    break;
                case MY_NEWS:
                    fragment = NewsFragment.newInstance(document);
                    break;
                case CREDITS_PACKS:
                    MyPrepaidAccountFragment prepaidAccountFragment = MyPrepaidAccountFragment.newInstance(document);
                    fragment = prepaidAccountFragment;
                    prepaidAccountFragment.setListener(myPrepaidAccountListener);
                    break;
                case MY_STATIONS:
                    FavoritesStationsFragment stationsFragment = FavoritesStationsFragment.Companion.newInstance(document);
                    fragment = stationsFragment;
                    stationsFragment.setListener(this);
                    break;
                case FAQ:
                    fragment = FaqFragment.Companion.newInstance(document);
                    break;
            }

            if (fragment != null) {
                showFragment(fragment, FALSE);
                updateSelectedMenuItem(selectedMenuItem);
                updateSelectedMenuItemTitle(this, selectedMenuItem);
                showDrawerLayout(false);
            }

            // Recorded after the fragment is committed; this is the value onSaveInstanceState
            // stores and onBackPressed compares against.
            this.selectedMenuItem = selectedMenuItem;
        } else {
            showDrawerLayout(false);
        }
    }

    private void updateSelectedMenuItem(DRAWER_MENU_ITEMS selectedMenuItem) {
        // Guarded so that a call made before setupConnectedUI has created the adapter does
        // nothing.
        if (this.menuDrawerAdapter != null) {
            this.menuDrawerAdapter.setSelectedItemOrdinalValue(selectedMenuItem.ordinal());
        }
    }

    private void launchRegisterFragment(PridavoAccountType.Options accountType, boolean isEditMode) {
        // Uses the None payment setup; the result returns under REQUEST_CODE_REGISTER_ACTIVITY.
        startActivityForResult(RegisterActivity.makeIntent(this, this.document, accountType, isEditMode, CheckoutController.PaymentMethodSetup.None.INSTANCE), REQUEST_CODE_REGISTER_ACTIVITY);
    }


    @Override
    public void setTitle(@Nullable CharSequence title) {
        final ActionBar actionBar = getSupportActionBar();

        if (null != actionBar) {
            // A null title hides the action bar altogether; any other title shows it with no icon.
            if (title != null) {
                actionBar.setTitle(title);
                actionBar.setIcon(null);
                actionBar.show();
            } else {
                actionBar.setTitle(null);
                actionBar.setIcon(null);
                actionBar.hide();
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The replace flag decides whether the change joins the back stack. Every call here passes
     * FALSE, so menu switches add no entries, and the home button and toolbar fall through to the
     * drawer. The commit is skipped when the fragment is already resumed; the fragments passed in
     * are freshly created and not resumed, so they commit.
     */
    private void showFragment(@Nullable Fragment fragment, @NonNull Boolean replace) {
        if (null != fragment) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.replace(R.id.content_frame, fragment);
            if (replace) {
                ft.addToBackStack(null);
            }
            if (!fragment.isResumed()) {
                ft.commit();
            }
        } else {
            logger.error("Error in creating fragment");
        }
    }

    @Override
    public void showDrawerLayout(boolean show) {
        if (show) {
            drawerLayout.openDrawer(menuDrawerLayout);
        } else {
            drawerLayout.closeDrawer(menuDrawerLayout);
        }
    }

    private void setupConnectedUI(DRAWER_MENU_ITEMS index, boolean isFreshStart) {
        // handle navigation close UI behave
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is in fragment
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    showDrawerLayout(true);
                }

            }
        });
        // The toggle must be a drawer listener for its icon to follow the drawer; the second
        // listener only acts when the drawer opens.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                AnalyticsController.getInstance().trackClick(getContext(), "menu");
                // Unread items are counted each time the drawer opens, so the badge is current
                // whenever the menu is shown: for example 2 unread OpePrime rows and 3 unread
                // PromotionFeatured rows give a badge of 5.
                long opePrimeUnreadCount = document.realm().where(OpePrime.class).equalTo(OpePrime.Fields.Companion.getMarkedAsRead(), FALSE).count();
                long promotionFeaturedUnreadCount = document.realm().where(PromotionFeatured.class).equalTo(PromotionFeatured.Fields.Companion.getMarkedAsRead(), FALSE).count();
                long publicationUnreadCount = opePrimeUnreadCount + promotionFeaturedUnreadCount;

                newsMenuDataSet.badgeValue = publicationUnreadCount;
                menuDrawerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Set the adapter for the list view
        menuDrawerAdapter = new MenuAdapter(this.document, this.menuTitles, this);
        // Created here, after menuTitles was filled in onCreate; until this point
        // updateSelectedMenuItem does nothing.
        menuDrawerList.setAdapter(menuDrawerAdapter);

        // Update selected drawer item
        if (isFreshStart) {
            // A fresh start builds the first fragment; after recreation the fragment manager has
            // already restored it, so only the highlight, title and listener are reapplied.
            setSelectedMenuItem(index);
        } else {
            updateSelectedMenuItem(index);
            updateSelectedMenuItemTitle(this, index);
            updateListener(index);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the document under the launch key so onCreate can read the saved bundle exactly
        // like the intent extras.
        savedInstanceState.putParcelable(ARG_DOCUMENT, document);
        // Save the selected item
        if (selectedMenuItem != null) {
            // Nothing is stored while no item has been chosen, and the next onCreate then falls
            // back to HOME.
            savedInstanceState.putInt(MENU_SELECTED_ITEM_STATE, selectedMenuItem.ordinal());
        }
    }

    private void checkForNewPolicy() {
        document.policyDocument().listPoliciesToAccept().tag(this).then(new Promise.OnResult<List<Policy>>() {
            @Override
            public void onResult(@NonNull List<Policy> policies) throws Exception {
                // Any pending policy replaces this screen: the accept list opens and this activity
                // finishes, so home is not kept behind it. An empty list changes nothing.
                if (policies.size() > 0) {
                    Intent intent = ListPolicyToAcceptActivity.makeIntent(NavigationDrawerActivity.this, document, policies);
                    NavigationDrawerActivity.this.startActivity(intent);
                    NavigationDrawerActivity.this.finish();
                }
            }
        }).error(new Promise.ErrorHandler() {
            @Override
            public void onError(@NonNull Throwable error) {
                logger.error("Failed to download new policy", error);
            }
        });
    }

    /**
     * Check if the user has consent to the cookie privacy policy
     */
    private void checkConsentCookies() {
        // The consent state decides whether the sheet appears; the user is fetched first because
        // every consent decision is recorded against it.
        Boolean showDialog = ConsentController.Companion.getInstance(this).shouldDisplayPopup();

        if (showDialog) {
            // Like the other lookups here, this promise is tagged with the activity.
            document.getUser().tag(this).then(new Promise.OnResult<User>() {
                @Override
                public void onResult(@NonNull User user) throws Exception {
                    DialogBottomSheetCookiesFragment cookiesFragment = DialogBottomSheetCookiesFragment.Companion.newInstance(document);
                    // Not cancelable, so the sheet closes only through one of its three choices.
                    cookiesFragment.setCancelable(false);
                    cookiesFragment.setListener(new DialogBottomSheetCookiesFragment.DialogBottomSheetCookiesFragmentListener() {
                        @Override
                        public void onAccpetedClick() {
                            cookiesFragment.dismiss();
                            ConsentController.Companion.getInstance(NavigationDrawerActivity.this).acceptAllConsent(user);
                        }

                        @Override
                        public void onRefusedClick() {
                            cookiesFragment.dismiss();
                            ConsentController.Companion.getInstance(NavigationDrawerActivity.this).refuseAllConsent(user);
                        }

                        @Override
                        public void onMoreClick() {
                            DialogBottomSheetCookiesMoreFragment cookiesMoreFragment = DialogBottomSheetCookiesMoreFragment.Companion.newInstance(document);
                            cookiesMoreFragment.setCancelable(false);
                            cookiesMoreFragment.setListener(new DialogBottomSheetCookiesMoreFragment.DialogBottomSheetCookiesMoreFragmentListener() {
                                @Override
                                public void onSaveClick(ArrayList<ConsentController.CategoryCMP> categories) {
                                    // Saving from the detail sheet dismisses both sheets, since
                                    // the first one stays open underneath while the details are
                                    // shown.
                                    cookiesMoreFragment.dismiss();
                                    cookiesFragment.dismiss();
                                    ConsentController.Companion.getInstance(NavigationDrawerActivity.this).saveConsent(categories, user);
                                }
                            });
                            cookiesMoreFragment.show(getSupportFragmentManager(), "cookiesMoreFragment");
                        }
                    });
                    cookiesFragment.show(getSupportFragmentManager(), "cookiesFragment");
                }
            });
        }

    }

    private void rateDelivery(Long identifier) {
        // 0 is the default used when reading the identifier extra, so it is treated as no
        // identifier and nothing is fetched.
        if (identifier == 0) {
            logger.error("Invalid order history");
            return;
        }

        document.orderDocument().getDelivery(identifier).then(new Promise.OnResult<Delivery>() {
            @Override
            public void onResult(@NonNull Delivery delivery) throws Exception {
                // Only an unrated delivery opens the dialog; a delivery that already has a rating
                // is logged and ignored.
                if (null == delivery.getRating()) {
                    dealRatingHelper.openRatingDialog(NavigationDrawerActivity.this, NavigationDrawerActivity.this.document, delivery, false, 0f);
                } else {
                    logger.info("Order history has already been rated");
                }
            }
        }).error(new Promise.ErrorHandler() {
            @Override
            public void onError(@NonNull Throwable error) {
                logger.info("Order history has failed to been rated: ", error);
            }
        });
    }

    /**
     * Gives anonymous listeners this activity as a Context, where this would otherwise mean the
     * listener itself.
     */
    private Context getContext() {
        return this;
    }

    /**
     * Ordinals are stored in intents and saved state and are read as adapter positions, so the
     * declaration order is part of the contract; adding or moving a constant changes what those
     * stored numbers mean.
     */
    public enum DRAWER_MENU_ITEMS {
        CREDITS_PACKS,
        HOME,
        MY_DEALS,
        MY_STATIONS,
        MY_NEWS,
        PROFILE,
        FAQ,
        ABOUT;
    }

}
