/*
 * Startup screen that decides whether the app shows a maintenance notice, an update prompt or a
 * splash while it signs in and loads data, then forwards to the next screen. Each onResume
 * re-initializes RemoteConfig, and when it calls back through onUpdateMaintenance the checks run
 * in order: maintenance, then version comparison, then initTransient. initTransient logs in
 * anonymously, bootstraps the returned document, may accept pending policies, and after a fixed
 * delay routes to a deep-link target, the account screen or the navigation drawer. Launch options
 * (a deep link or automatic policy acceptance) come from intent extras or intent data and are kept
 * across recreation in the saved state bundle. Both listeners are registered in onStart and
 * removed in onStop.
 */
package com.pridavo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.account.AccountActivity;
import com.pridavo.controllers.CheckoutController;
import com.pridavo.services.PridavoService;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Policy;
import com.pridavo.services.models.User;
import com.pridavo.services.remoteconfig.RemoteConfig;
import com.pridavo.utils.AppSettingsManager;
import com.pridavo.utils.DeepLinkParser;
import com.pridavo.utils.popup.PopupCustomView;
import com.selvara.promises.Promise;
import com.selvara.promises.Unit;
import com.selvara.promises.rest3.HTTPError;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransientActivity extends AppCompatActivity implements PridavoService.OnLoginListener, RemoteConfig.OnUpdateMaintenanceListener {

    private static final Logger logger = LoggerFactory.getLogger(TransientActivity.class);

    /**
     * Used both as intent extra names and as saved-state keys, so onCreate reads either bundle
     * with the same lookups.
     */
    private static final String AUTO_VALIDATE_POLICY = "TransientActivity.AUTO_VALIDATE_POLICY";
    private static final String DEEP_LINK_URI_EXTRA = "TransientActivity.DEEP_LINK_URI_EXTRA";
    /**
     * Delay in milliseconds between launchHomeActivity being called and the next screen starting;
     * the splash stays visible meanwhile.
     */
    private static final int SPLASH_TIME = 3000;
    /**
     * Selects which of the three overlay layouts setOutputType shows.
     */
    public enum OutputType {SPLASHSCREEN, MAINTENANCE, UPDATE}
    private ConstraintLayout layoutSplashscreen;
    private ConstraintLayout layoutMaintenanceMode;
    private ConstraintLayout layoutUpdate;
    private TextView textviewMaintenanceMode;
    private ImageView buttonMaintenanceMode;
    private TextView textviewUpdate;
    private Button buttonUpdatePositive;
    private Button buttonUpdateNegative;
    private ProgressBar progressBar;

    /**
     * Null means the option was never supplied; only an explicit true sends bootstrap through
     * getPolicy before home.
     */
    private Boolean autoValidatePolicy;
    private Uri deepLinkUri;
    /**
     * Shared by the one-hour config refresh and the splash delay; onDestroy clears both pending
     * runnables together.
     */
    private final Handler handler = new Handler();

    /**
     * Launch intent carrying a deep link; onCreate reads this extra before the policy flag. Both
     * arguments must be non-null.
     */
    public static Intent makeIntent(Context context, Uri uri) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(uri);

        final Intent intent = makeIntent(context);
        intent.putExtra(DEEP_LINK_URI_EXTRA, uri);
        return intent;
    }

    /**
     * Launch intent asking for pending policies to be accepted after bootstrap; false behaves like
     * no flag at all.
     */
    public static Intent makeIntent(Context context, Boolean autoValidatePolicy) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(autoValidatePolicy);

        final Intent intent = makeIntent(context);
        intent.putExtra(AUTO_VALIDATE_POLICY, autoValidatePolicy);
        return intent;
    }

    /**
     * Plain launch intent without extras; onCreate then falls back to the intent's data URI, if
     * any.
     */
    public static Intent makeIntent(Context context) {
        Preconditions.checkNotNull(context);
        return new Intent(context, TransientActivity.class);
    }

    /**
     * Shows exactly one of the three layouts; the maintenance and update texts are re-read from
     * RemoteConfig on each switch so they reflect its current values.
     */
    private void setOutputType(OutputType outputType) {
        switch (outputType) {
            case SPLASHSCREEN:
                layoutSplashscreen.setVisibility(View.VISIBLE);
                layoutMaintenanceMode.setVisibility(View.GONE);
                layoutUpdate.setVisibility(View.GONE);
                break;
            case MAINTENANCE:
                layoutSplashscreen.setVisibility(View.GONE);
                layoutMaintenanceMode.setVisibility(View.VISIBLE);
                layoutUpdate.setVisibility(View.GONE);
                textviewMaintenanceMode.setText(RemoteConfig.getInstance().getMaintenanceModeText());
                break;
            case UPDATE:
                layoutSplashscreen.setVisibility(View.GONE);
                layoutMaintenanceMode.setVisibility(View.GONE);
                layoutUpdate.setVisibility(View.VISIBLE);
                textviewUpdate.setText(RemoteConfig.getInstance().getUpdateModeText());
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets content draw under the status bar, which is made transparent so the splash fills
        // the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_transient);

        layoutSplashscreen = findViewById(R.id.transient_layout_splashscreen);
        layoutMaintenanceMode = findViewById(R.id.transient_layout_maintenance_mode);
        layoutUpdate = findViewById(R.id.transient_layout_update);
        textviewMaintenanceMode = findViewById(R.id.maintenance_mode_textview);
        buttonMaintenanceMode = findViewById(R.id.maintenance_mode_button_close);
        // Closing the maintenance notice skips the maintenance test and goes straight to the
        // version check.
        buttonMaintenanceMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUpdateChecker();
            }
        });
        textviewUpdate = findViewById(R.id.update_textview);
        buttonUpdatePositive = findViewById(R.id.update_button_positive);
        // Opens the store page; the update screen stays up, so the user can come back and still
        // decline.
        buttonUpdatePositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGooglePlay();
            }
        });
        buttonUpdateNegative = findViewById(R.id.update_button_negative);
        // Declining continues startup as if no update were needed, but unlike the no-update path
        // it does not call rinitShowUpdateMode.
        buttonUpdateNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTransient();
            }
        });
        progressBar = findViewById(com.pridavo.app.R.id.progressBar);

        // Tracked on every onCreate, so a recreation after a configuration change counts again.
        AnalyticsController.getInstance().track(this, "Application Start");

        // Saved state wins over the launching intent so the options survive recreation. The deep
        // link is checked first, so if both keys exist only deepLinkUri is set; with neither key,
        // the intent's data URI becomes the deep link.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras != null && extras.containsKey(DEEP_LINK_URI_EXTRA)) {
            deepLinkUri = extras.getParcelable(DEEP_LINK_URI_EXTRA);
        } else if (extras != null && extras.containsKey(AUTO_VALIDATE_POLICY)) {
            autoValidatePolicy = extras.getBoolean(AUTO_VALIDATE_POLICY);
        } else if (getIntent().getData() != null) {
            deepLinkUri = getIntent().getData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Callbacks are only handled while started; onStop removes both listeners.
        PridavoService.getInstance().addOnLoginListener(this);
        RemoteConfig.getInstance().addOnUpdateMaintenanceListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with pauseTag in onPause and cancelTag in onStop and onDestroy, all keyed on this
        // activity.
        Promise.resumeTag(this);

        // Runs on every resume, so coming back from the store or from background re-runs the
        // maintenance and update checks when RemoteConfig calls back.
        initFirebaseRemoteConfig();
    }

    @Override
    protected void onStop() {
        super.onStop();

        PridavoService.getInstance().removeOnLoginListener(this);
        RemoteConfig.getInstance().removeOnUpdateMaintenanceListener(this);

        Promise.cancelTag(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the pending one-hour refresh and splash navigation so neither runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        Promise.cancelTag(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Mirrors the priority in onCreate: only one option is saved, the deep link first.
        if (deepLinkUri != null) {
            outState.putParcelable(DEEP_LINK_URI_EXTRA, deepLinkUri);
        } else if (autoValidatePolicy != null) {
            outState.putBoolean(AUTO_VALIDATE_POLICY, autoValidatePolicy);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Promise.pauseTag(this);
    }

    private void initFirebaseRemoteConfig() {
        // This activity reacts to the result only through onUpdateMaintenance, which runs
        // initMaintenanceChecker.
        RemoteConfig.getInstance().init("prod");
    }

    private void initMaintenanceChecker() {
        // While maintenance is on, startup stops here and the config is re-initialized after the
        // delay; a further onUpdateMaintenance repeats the check.
        if (RemoteConfig.getInstance().isMaintenanceMode()) {
            setOutputType(OutputType.MAINTENANCE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initFirebaseRemoteConfig();
                }
            }, 3600000); // Update RemoteConfig in 1 hour
        } else {
            initUpdateChecker();
        }
    }

    private void initUpdateChecker() {
        // Runs only when the settings flag allows it. Parts are compared numerically from major
        // down: with the built-in 1.38.4 and remote 1.39.0 the majors tie and 38 < 39, so the
        // update screen shows; remote 1.38.4 or 1.2.9 is not newer and startup continues. A
        // non-numeric part makes Integer.parseInt throw, uncaught here.
        if (AppSettingsManager.with(this).areShowUpdateMode()) {
            String[] currentVersion = "1.38.4".split("\\.");
            String[] updateVersion = RemoteConfig.getInstance().getUpdateMode().split("\\.");

            // Three-part comparison, needing at least three parts on both sides.
            if (currentVersion.length > 2 && updateVersion.length > 2 && Integer.parseInt(currentVersion[0]) < Integer.parseInt(updateVersion[0])) {
                setOutputType(OutputType.UPDATE);
            } else if (currentVersion.length > 2 && updateVersion.length > 2 && Integer.parseInt(currentVersion[0]) == Integer.parseInt(updateVersion[0]) &&
                    Integer.parseInt(currentVersion[1]) < Integer.parseInt(updateVersion[1])) {
                setOutputType(OutputType.UPDATE);
            } else if (currentVersion.length > 2 && updateVersion.length > 2 && Integer.parseInt(currentVersion[0]) == Integer.parseInt(updateVersion[0]) &&
                    Integer.parseInt(currentVersion[1]) == Integer.parseInt(updateVersion[1]) &&
                    Integer.parseInt(currentVersion[2]) < Integer.parseInt(updateVersion[2])) {
                setOutputType(OutputType.UPDATE);
            } else if (currentVersion.length > 1 && updateVersion.length > 1 && Integer.parseInt(currentVersion[0]) < Integer.parseInt(updateVersion[0])) {
                setOutputType(OutputType.UPDATE);
            } else if (currentVersion.length > 1 && updateVersion.length > 1 && Integer.parseInt(currentVersion[0]) == Integer.parseInt(updateVersion[0]) &&
                    Integer.parseInt(currentVersion[1]) < Integer.parseInt(updateVersion[1])) {
                setOutputType(OutputType.UPDATE);
            } else {
                // Reached when nothing newer is found, including a single-part remote value such
                // as 2.
                AppSettingsManager.with(this).rinitShowUpdateMode();
                initTransient();
            }
        } else {
            initTransient();
        }
    }

    /**
     * Shared entry to the sign-in path for the update checker and the decline button.
     */
    private void initTransient() {
        setOutputType(OutputType.SPLASHSCREEN);
        loginAnonymously();
    }

    private void loginAnonymously() {
        progressBar.setVisibility(View.VISIBLE);
        // On success the document is passed on only if the activity is not finishing; on failure
        // the spinner is hidden and the error logged, with no retry prompt from here.
        PridavoService.getInstance().autoLogin(getApplicationContext()).then(new Promise.OnResult<PridavoDocument>() {
            @Override
            public void onResult(final PridavoDocument pridavoDocument) {
                // The account may be null, in which case an empty name is logged.
                String userName = pridavoDocument.getAccount() != null ? pridavoDocument.getAccount().getUserName() : "";

                logger.info(String.format("login succeed: %s", userName));

                if (!isFinishing()) {
                    bootstrapResources(pridavoDocument);
                }
            }
        }).error(new Promise.ErrorHandler() {
            @Override
            public void onError(final Throwable error) {
                progressBar.setVisibility(View.INVISIBLE);
                logger.error(String.format("login failed: %s", error.toString()));
            }
        });
    }

    private void bootstrapResources(final PridavoDocument pridavoDocument) {
        progressBar.setVisibility(View.VISIBLE);

        // A null document offers a login retry instead of bootstrapping.
        if (pridavoDocument == null) {
            showRetryLoginSnackBar();
        } else {
            pridavoDocument.bootstrap().then(new Promise.OnResult<Unit>() {
                @Override
                public void onResult(Unit result) {
                    if (!isFinishing()) {
                        // The null check guards the unboxing; only an explicit true adds the
                        // policy step.
                        if (autoValidatePolicy != null && autoValidatePolicy) {
                            getPolicy(pridavoDocument);
                        } else {
                            launchHomeActivity(pridavoDocument);
                        }
                    }
                }
            }).error(new Promise.ErrorHandler() {
                @Override
                public void onError(Throwable error) {
                    // HTTP 401 (Unauthorized) repeats the login; any other failure retries
                    // bootstrap with the same document.
                    if (error instanceof HTTPError && ((HTTPError) error).statusCode() == 401) {
                        showRetryLoginSnackBar();
                    } else {
                        showRetryBootstrapSnackBar(pridavoDocument);
                    }
                }
            });
        }
    }

    private void showRetryLoginSnackBar() {
        progressBar.setVisibility(View.INVISIBLE);

        new PopupCustomView();
        PopupCustomView retryLoginPopup = PopupCustomView.Companion.newInstance(getString(R.string.retry_login_title), getString(R.string.retry_login_desc), getString(R.string.retry));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(retryLoginPopup, "RetryLoginFragment");
        // commitAllowingStateLoss lets the popup be added from an async callback that lands after
        // onSaveInstanceState, where a plain commit would throw.
        ft.commitAllowingStateLoss();

        retryLoginPopup.setListener(new PopupCustomView.PopupCustomViewListener() {
            @Override
            public void onPositiveClick() {
                // Restarts the whole login chain; the negative button leaves the splash shown with
                // the spinner hidden.
                loginAnonymously();
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    private void showRetryBootstrapSnackBar(final PridavoDocument pridavoDocument) {
        progressBar.setVisibility(View.INVISIBLE);

        new PopupCustomView();
        PopupCustomView retryBootstrapPopup = PopupCustomView.Companion.newInstance(getString(R.string.common_error), getString(R.string.retry_bootstrap_desc), getString(R.string.retry));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(retryBootstrapPopup, "RetryBootstrapFragment");
        ft.commitAllowingStateLoss();

        retryBootstrapPopup.setListener(new PopupCustomView.PopupCustomViewListener() {
            @Override
            public void onPositiveClick() {
                // Retries only the bootstrap, reusing the already signed-in document.
                bootstrapResources(pridavoDocument);
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    private void getPolicy(final PridavoDocument pridavoDocument) {
        progressBar.setVisibility(View.VISIBLE);

        // Returned policies are accepted through Policy.acceptPolicies; home is launched from
        // always rather than then, so it is not tied to the result handler.
        pridavoDocument.policyDocument().listPoliciesToAccept().then(new Promise.OnResult<List<Policy>>() {
            @Override
            public void onResult(List<Policy> policies) throws Exception {
                Policy.acceptPolicies(policies, pridavoDocument);
            }
        }).always(new Promise.Always() {
            @Override
            public void onComplete() {
                launchHomeActivity(pridavoDocument);
            }
        });
    }

    private void launchHomeActivity(final PridavoDocument pridavoDocument) {
        // Clears the stored cart station and removes the cart from favorites before leaving
        // startup.
        pridavoDocument.getUserPreferences().deleteCartStation();
        pridavoDocument.getUserPreferences().removeCartFromFavorites(this);
        // Navigation waits SPLASH_TIME; the isFinishing check skips it if the activity is closing
        // by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isFinishing()) {
                    return;
                }

                if (deepLinkUri != null) {
                    String linkSource;
                    if (deepLinkUri.toString().contains("app/ul/open")) {
                        linkSource = "UL";
                        if (deepLinkUri.toString().contains("rechargermoncompte")) {
                            deepLinkUri = Uri.parse("wash://credits-pack-buy");
                        } else if (deepLinkUri.toString().contains("carte")) {
                            deepLinkUri = Uri.parse("wash://map");
                        } else if (deepLinkUri.toString().contains("actualites")) {
                            deepLinkUri = Uri.parse("wash://news");
                        } else if (deepLinkUri.toString().contains("monprofil")) {
                            deepLinkUri = Uri.parse("wash://profile");
                        } else if (deepLinkUri.toString().contains("stationsfavorites")) {
                            deepLinkUri = Uri.parse("wash://favorite_stations");
                        } else if (deepLinkUri.toString().contains("moyensdepaiement")) {
                            deepLinkUri = Uri.parse("wash://card");
                        } else {
                            deepLinkUri = Uri.parse("wash://map");
                        }
                        openDeepLinkParser(pridavoDocument, deepLinkUri, linkSource);
                    } else if ("http".equalsIgnoreCase(deepLinkUri.getScheme()) || "https".equalsIgnoreCase(deepLinkUri.getScheme())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(deepLinkUri.toString()));
                        startActivity(intent);
                        finish();
                    } else {
                        // Remaining non-web links are tagged UL when they contain adjust,
                        // otherwise DL.
                        if (deepLinkUri.toString().contains("adjust")) {
                            linkSource = "UL";
                        } else {
                            linkSource = "DL";
                        }
                        openDeepLinkParser(pridavoDocument, deepLinkUri, linkSource);
                    }
                } else {
                    final Intent intent;
                    // First-time users go to the account screen with no payment method setup;
                    // returning users get the tutorial flags disabled and go to the navigation
                    // drawer.
                    if (AppSettingsManager.with(TransientActivity.this).isFirstTimeUser()) {
                        AnalyticsController.getInstance().trackAnonymousUser(getApplicationContext());
                        intent = AccountActivity.makeIntent(TransientActivity.this, pridavoDocument, CheckoutController.PaymentMethodSetup.None.INSTANCE);
                    } else {
                        AppSettingsManager.with(TransientActivity.this).disableShowTutorial();
                        AppSettingsManager.with(TransientActivity.this).disableShowTutorialNotification();
                        intent = NavigationDrawerActivity.makeIntent(TransientActivity.this, pridavoDocument);
                    }

                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_TIME);
    }

    /**
     * The parameter shadows the field, so the URI passed in is the one parsed. The parser's
     * intents start as one back stack; on failure the navigation drawer opens instead, and either
     * outcome finishes this activity.
     */
    private void openDeepLinkParser(final PridavoDocument pridavoDocument, Uri deepLinkUri, String linkSource) {
        DeepLinkParser deepLinkParser = new DeepLinkParser(deepLinkUri, linkSource);
        deepLinkParser.getIntents(pridavoDocument, this).then(new Promise.OnResult<Intent[]>() {
            @Override
            public void onResult(Intent[] intent) {
                startActivities(intent);
                finish();
            }
        }).error(new Promise.ErrorHandler() {
            @Override
            public void onError(Throwable error) {
                Intent intent = NavigationDrawerActivity.makeIntent(TransientActivity.this, pridavoDocument);
                startActivity(intent);
                finish();
            }
        });
    }

    private void openGooglePlay() {
        // Opens the Play Store listing for this package name via ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    @Override
    public void onLogin(final PridavoDocument pridavoDocument) {
        // Requests the user tagged with this activity, tying the request to the tag handled in
        // onPause, onResume and onStop; the result is unused.
        pridavoDocument.getUser().tag(this).then(new Promise.OnResult<User>() {
            @Override
            public void onResult(User user) throws Exception {
            }
        });
    }

    @Override
    public void onLogout(boolean requested) {
        // Only a logout the user asked for triggers a fresh anonymous login.
        if (requested) {
            loginAnonymously();
        }
    }

    @Override
    public void onLoginFail(Throwable error) {
        // Any login failure the service reports shows the retry popup.
        showRetryLoginSnackBar();
    }

    @Override
    public void onUpdateMaintenance() {
        // Each config update re-runs the maintenance check, which can switch the screen even
        // during the splash.
        initMaintenanceChecker();
    }
}
