/*
 * Hosts the registration or profile-update screen. It reads a document, account-type options, an
 * edit flag, a payment setup and three routing flags from its launch intent or saved state, then
 * shows RegisterFragment in a content frame. It decides where to go once registration succeeds: in
 * edit mode it returns RESULT_OK, otherwise it hands off to the station, cart or booking flow
 * controller with RESULT_CODE_REGISTER_SUCCESS, or finishes with RESULT_CODE_REGISTER_SKIP. A
 * hosted fragment can reach the activity through findWith. The same keys are written back in
 * onSaveInstanceState, so a recreated activity restores identical state.
 */
package com.pridavo.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.R;
import com.pridavo.controllers.BookingFlowController;
import com.pridavo.controllers.CartFlowController;
import com.pridavo.controllers.CheckoutController;
import com.pridavo.controllers.StationFlowController;
import com.pridavo.services.account.PridavoAccountType;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.User;
import com.pridavo.tutorial.TutorialActivity;
import com.pridavo.utils.AppSettingsManager;
import com.pridavo.utils.popup.PopupPendingCustomView;
import com.selvara.promises.Promise;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterActivity extends AppCompatActivity {



    /**
     * SKIP is public and SUCCESS is package-private; SKIP is set directly as the result, while
     * SUCCESS is handed to a flow controller.
     */
    public static final int RESULT_CODE_REGISTER_SKIP = 1005;
    static final int RESULT_CODE_REGISTER_SUCCESS = 1000;
    /**
     * Each flow controller serves one post-registration destination chosen in onRegisterSuccess.
     */
    private CartFlowController cartFlowController = new CartFlowController();
    private BookingFlowController bookingFlowController = new BookingFlowController();
    private StationFlowController stationFlowController = new StationFlowController();
    private static Logger logger = LoggerFactory.getLogger(RegisterActivity.class);

    private PridavoDocument document;
    private PridavoAccountType.Options opts;
    private boolean isEditMode = false;
    private boolean shouldGoToDeal = false;
    private boolean shouldGoToBooking = false;
    private boolean shouldGoToStation = false;
    /**
     * These keys serve both as intent extras and as saved-state keys, which lets onCreate read
     * either source with the same getters; changing one key affects both paths.
     */
    private static final String ARG_DOCUMENT = "RegisterActivity.ARG_DOCUMENT";
    private static final String EXTRA_ACCOUNT_TYPE_OPTIONS = "RegisterActivity.EXTRA_ACCOUNT_TYPE_OPTIONS";
    private static final String EXTRA_IS_EDIT_MODE = "RegisterActivity.EXTRA_IS_EDIT_MODE";
    private static final String ARG_PAYMENT_METHOD_SETUP = "RegisterActivity.ARG_PAYMENT_METHOD_SETUP";
    private static final String ARG_SHOULD_GO_TO_DEAL = "RegisterActivity.ARG_SHOULD_GO_TO_DEAL";
    private static final String ARG_SHOULD_GO_TO_BOOKING = "RegisterActivity.ARG_SHOULD_GO_TO_BOOKING";
    private static final String ARG_SHOULD_GO_TO_STATION = "RegisterActivity.ARG_SHOULD_GO_TO_STATION";

    private CheckoutController.PaymentMethodSetup paymentMethodSetup;

    private PopupPendingCustomView pendingDialogFragment;
    private static final String PENDING_DIALOG_FRAGMENT_TAG = "RegisterActivity.PendingDialogFragment";
    /**
     * When a flow finishes, these listeners dismiss the pending dialog through closePendingDialog,
     * which copes with no dialog being held.
     */
    private CartFlowController.Listener cartFlowListener = new CartFlowController.Listener() {
        @Override
        public void onFinish() {
            closePendingDialog(getSupportFragmentManager());
        }
    };
    private BookingFlowController.Listener bookingFlowListener = new BookingFlowController.Listener() {
        @Override
        public void onFinish() {
            closePendingDialog(getSupportFragmentManager());
        }
    };

    private StationFlowController.Listener stationFlowListener = new StationFlowController.Listener() {
        @Override
        public void onFinish() {
            closePendingDialog(getSupportFragmentManager());
        }
    };


    /**
     * Only context, document and opts are checked for null; paymentMethodSetup may be null and is
     * stored as given. The routing flags are not set here, so onCreate reads them as false through
     * getBoolean's default.
     */
    public static Intent makeIntent(Context context, PridavoDocument document, PridavoAccountType.Options opts, boolean isEditMode, CheckoutController.PaymentMethodSetup paymentMethodSetup) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(document);
        Preconditions.checkNotNull(opts);
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(ARG_DOCUMENT, document);
        intent.putExtra(EXTRA_ACCOUNT_TYPE_OPTIONS, opts);
        intent.putExtra(EXTRA_IS_EDIT_MODE, isEditMode);
        intent.putExtra(ARG_PAYMENT_METHOD_SETUP, paymentMethodSetup);
        return intent;
    }

    /**
     * Station is checked before deal and booking in onRegisterSuccess, so when several flags are
     * true the station route is taken.
     */
    public static Intent makeIntent(Context context, PridavoDocument document, PridavoAccountType.Options opts, boolean isEditMode, CheckoutController.PaymentMethodSetup paymentMethodSetup, boolean shouldGoToDeal, boolean shouldGoToBooking, boolean shouldGoToStation) {
        Intent intent = makeIntent(context, document, opts, isEditMode, paymentMethodSetup);
        intent.putExtra(ARG_SHOULD_GO_TO_DEAL, shouldGoToDeal);
        intent.putExtra(ARG_SHOULD_GO_TO_BOOKING, shouldGoToBooking);
        intent.putExtra(ARG_SHOULD_GO_TO_STATION, shouldGoToStation);
        return intent;
    }

    /**
     * Returns null when the fragment has no activity or a different host, because instanceof is
     * false for null; callers must check the result.
     */
    public static RegisterActivity findWith(Fragment fragment) {
        if (fragment.getActivity() instanceof RegisterActivity) {
            return (RegisterActivity) fragment.getActivity();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Saved state takes precedence over the launch extras; both hold the same keys.
        Bundle args = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();
        // Throws when there is neither saved state nor launch extras, for example when the
        // activity is started without makeIntent.
        Preconditions.checkNotNull(args);
        document = args.getParcelable(ARG_DOCUMENT);
        opts = args.getParcelable(EXTRA_ACCOUNT_TYPE_OPTIONS);
        isEditMode = args.getBoolean(EXTRA_IS_EDIT_MODE);
        // getSerializable yields null when the key is absent, and the cast keeps it null;
        // onRegisterSuccess then sees it as not being the None variant.
        paymentMethodSetup = (CheckoutController.PaymentMethodSetup) args.getSerializable(ARG_PAYMENT_METHOD_SETUP);
        shouldGoToDeal = args.getBoolean(ARG_SHOULD_GO_TO_DEAL);
        shouldGoToBooking = args.getBoolean(ARG_SHOULD_GO_TO_BOOKING);
        shouldGoToStation = args.getBoolean(ARG_SHOULD_GO_TO_STATION);

        Preconditions.checkNotNull(document, "document must not be null");
        Preconditions.checkNotNull(opts, "opts must not be null");

        setTitle(isEditMode ? R.string.register_update_activity : R.string.register_activity);

        setupActionBar();

        // On recreation the FragmentManager restores the fragment itself; replacing it again would
        // swap in a fresh instance and lose its state.
        if (savedInstanceState == null) {
            showRegisterFragment();
        }
    }

    private void showRegisterFragment() {
        Fragment fragment = RegisterFragment.newInstance(document, opts, isEditMode);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.register_content_frame, fragment).commit();
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(com.pridavo.app.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(false);
            // Clicks on the up arrow arrive as android.R.id.home in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onOptionBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In edit mode, up behaves like back. Otherwise the user is resolved asynchronously: a
     * first-time user, a missing user or an unregistered user goes back, while a registered
     * returning user is routed through onRegisterSuccess as a completed registration.
     */
    private void onOptionBackPressed() {
        if (isEditMode) {
            onBackPressed();
        } else {
            document.getUser().then(new Promise.OnResult<User>() {
                @Override
                public void onResult(User u) throws Exception {
                    boolean firstTimeUser = AppSettingsManager.with(RegisterActivity.this).isFirstTimeUser();
                    if (firstTimeUser || u == null || !u.isRegistered()) {
                        onBackPressed();
                    } else {
                        onRegisterSuccess(RegisterActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Uses the held reference, or looks the dialog up by tag when the field is null, as after
     * recreation. The field is cleared after dismissing, so the next call looks it up again.
     * dismissAllowingStateLoss lets this run even after the activity has saved its state.
     */
    private void closePendingDialog(FragmentManager fm) {
        if (pendingDialogFragment == null) {
            pendingDialogFragment = (PopupPendingCustomView) fm.findFragmentByTag(PENDING_DIALOG_FRAGMENT_TAG);
        }
        if (pendingDialogFragment != null) {
            pendingDialogFragment.dismissAllowingStateLoss();
            pendingDialogFragment = null;
        }
    }

    void onUpdateRegisterSuccess() {
        Toast.makeText(this, R.string.register_update_success, Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * sender is not read. The station route is taken regardless of the payment setup. The deal,
     * booking and skip routes apply only when paymentMethodSetup is the None variant: for example,
     * shouldGoToDeal true with None reloads the document and opens the cart, passing
     * RESULT_CODE_REGISTER_SUCCESS.
     */
    void onRegisterSuccess(Object sender) {
        if (isEditMode) {
            onUpdateRegisterSuccess();
        } else {
            Toast.makeText(this, R.string.register_success, Toast.LENGTH_LONG).show();
            if (shouldGoToStation) {
                stationFlowController.goToStationAfterReloadingDocument(this, RESULT_CODE_REGISTER_SUCCESS, document);
            } else if (paymentMethodSetup instanceof CheckoutController.PaymentMethodSetup.None) {
                if (shouldGoToDeal) {
                    cartFlowController.goToCartAfterReloadingDocument(this, RESULT_CODE_REGISTER_SUCCESS, document);
                } else if (shouldGoToBooking) {
                    bookingFlowController.goToBookingSummaryAfterReloadingDocument(this, RESULT_CODE_REGISTER_SUCCESS, document);
                } else {
                    // The result is set before launchHomeActivity calls finish, so the caller
                    // receives RESULT_CODE_REGISTER_SKIP.
                    setResult(RESULT_CODE_REGISTER_SKIP);
                    launchHomeActivity();
                }
            }
        }
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes exactly the keys that onCreate reads; a null paymentMethodSetup is stored as null
        // and read back as null.
        outState.putParcelable(ARG_DOCUMENT, document);
        outState.putParcelable(EXTRA_ACCOUNT_TYPE_OPTIONS, opts);
        outState.putBoolean(EXTRA_IS_EDIT_MODE, isEditMode);
        outState.putSerializable(ARG_PAYMENT_METHOD_SETUP, paymentMethodSetup);
        outState.putBoolean(ARG_SHOULD_GO_TO_DEAL, shouldGoToDeal);
        outState.putBoolean(ARG_SHOULD_GO_TO_BOOKING, shouldGoToBooking);
        outState.putBoolean(ARG_SHOULD_GO_TO_STATION, shouldGoToStation);
    }



    private void launchHomeActivity() {
        // The tutorial appears at most once because its flag is cleared before it is started. The
        // activity finishes in either case.
        if(AppSettingsManager.with(this).areShowTutorial()) {
            AppSettingsManager.with(this).disableShowTutorial();
            startActivity(TutorialActivity.Companion.makeIntent(this, document));
        }
        finish();
    }
}
