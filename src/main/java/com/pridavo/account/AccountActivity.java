/*
 * Hosts the choice between creating an account and logging in. It carries a document, an optional
 * payment setup and three navigation flags through to whichever child screen the user picks.
 * Callers build the intent with makeIntent, and onCreate reads these values from the intent on
 * first launch, or on recreation from the bundle that onSaveInstanceState wrote. It then either
 * adds AccountOrNoAccountFragment or reattaches that fragment's listener. The fragment's taps
 * start RegisterActivity or LoginActivity for a result, and onActivityResult closes this screen
 * only on their success codes.
 */
package com.pridavo.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.R;
import com.pridavo.controllers.CheckoutController;
import com.pridavo.services.account.PridavoAccountType;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.utils.AppSettingsManager;

public class AccountActivity extends AppCompatActivity {

    /**
     * These request codes tell onActivityResult which child screen returned, so they must stay
     * distinct.
     */
    public static final int REQUEST_CODE_REGISTER_ACTIVITY = 1000;
    public static final int REQUEST_CODE_LOGIN_ACTIVITY = 1001;

    public static Intent makeIntent(Context context, PridavoDocument document, CheckoutController.PaymentMethodSetup paymentMethodSetup) {
        // Only context and document are checked; paymentMethodSetup may be null and is forwarded
        // as is.
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(document);

        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra(ARG_DOCUMENT, document);
        intent.putExtra(ARG_PAYMENT_METHOD_SETUP, paymentMethodSetup);
        return intent;
    }

    public static Intent makeIntent(Context context,
                                    PridavoDocument document,
                                    CheckoutController.PaymentMethodSetup paymentMethodSetup,
                                    boolean shouldGoToDeal,
                                    boolean shouldGoToBooking,
                                    boolean shouldGoToStation) {
        // Extends the three-argument intent; intents from that shorter overload carry no flags,
        // which onCreate reads as false.
        Intent intent = makeIntent(context, document, paymentMethodSetup);
        intent.putExtra(ARG_SHOULD_GO_TO_DEAL, shouldGoToDeal);
        intent.putExtra(ARG_SHOULD_GO_TO_BOOKING, shouldGoToBooking);
        intent.putExtra(ARG_SHOULD_GO_TO_STATION, shouldGoToStation);
        return intent;
    }

    private static final String ARG_DOCUMENT = "AccountActivity.ARG_DOCUMENT";
    private static final String ARG_PAYMENT_METHOD_SETUP = "AccountActivity.ARG_PAYMENT_METHOD_SETUP";
    private static final String ARG_SHOULD_GO_TO_DEAL = "AccountActivity.ARG_SHOULD_GO_TO_DEAL";
    private static final String ARG_SHOULD_GO_TO_BOOKING = "AccountActivity.ARG_SHOULD_GO_TO_BOOKING";
    private static final String ARG_SHOULD_GO_TO_STATION = "AccountActivity.ARG_SHOULD_GO_TO_STATION";

    private PridavoDocument document;
    /**
     * Public and writable from outside; the register and login intents read this and the three
     * flags below when a button is tapped, so changes made before a tap are passed on.
     */
    public CheckoutController.PaymentMethodSetup paymentMethodSetup;
    public boolean shouldGoToDeal = false;
    public boolean shouldGoToBooking = false;
    public boolean shouldGoToStation = false;

    /**
     * Finishes only when a child screen returns one of these result codes. Register closes this on
     * RESULT_CODE_REGISTER_SUCCESS or RESULT_CODE_REGISTER_SKIP. Login closes it only on
     * RESULT_CODE_LOGIN_SUCCESS. Any other result, including RESULT_CANCELED (0), leaves this
     * screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REGISTER_ACTIVITY) {
            if ((resultCode == RegisterActivity.RESULT_CODE_REGISTER_SUCCESS) || (resultCode == RegisterActivity.RESULT_CODE_REGISTER_SKIP)) {
                finish();
            }
        } else {
            if ((requestCode == REQUEST_CODE_LOGIN_ACTIVITY) && (resultCode == LoginActivity.RESULT_CODE_LOGIN_SUCCESS)) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        // A first-time user gets a layout drawn under a transparent status bar with no app bar, so
        // no up button is set up in that case.
        if (AppSettingsManager.with(this).isFirstTimeUser()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            findViewById(R.id.account_app_bar_home).setVisibility(View.GONE);
        } else {
            setupActionBar();
        }

        // On recreation the FragmentManager has already restored the fragment, but not its
        // listener. So the fragment is looked up in the frame and given a new listener instead of
        // a second copy being added.
        if (savedInstanceState != null) {
            document = savedInstanceState.getParcelable(ARG_DOCUMENT);
            paymentMethodSetup = (CheckoutController.PaymentMethodSetup) savedInstanceState.getSerializable(ARG_PAYMENT_METHOD_SETUP);
            shouldGoToDeal = savedInstanceState.getBoolean(ARG_SHOULD_GO_TO_DEAL, false);
            shouldGoToBooking = savedInstanceState.getBoolean(ARG_SHOULD_GO_TO_BOOKING, false);
            shouldGoToStation = savedInstanceState.getBoolean(ARG_SHOULD_GO_TO_STATION, false);

            // Both branches check the document after reading it, so a missing one throws during
            // creation.
            Preconditions.checkNotNull(document);
            final AccountOrNoAccountFragment fragment = (AccountOrNoAccountFragment) getSupportFragmentManager().findFragmentById(R.id.account_content_frame);
            setupAccountOrNoAccountFragmentListener(fragment);
        } else {
            // Extras missing from the intent come back as null for the document and setup, and as
            // false for the flags.
            document = getIntent().getParcelableExtra(ARG_DOCUMENT);
            paymentMethodSetup = (CheckoutController.PaymentMethodSetup) getIntent().getSerializableExtra(ARG_PAYMENT_METHOD_SETUP);
            shouldGoToDeal = getIntent().getBooleanExtra(ARG_SHOULD_GO_TO_DEAL, false);
            shouldGoToBooking = getIntent().getBooleanExtra(ARG_SHOULD_GO_TO_BOOKING, false);
            shouldGoToStation = getIntent().getBooleanExtra(ARG_SHOULD_GO_TO_STATION, false);

            Preconditions.checkNotNull(document);
            showAccountOrNoAccountFragment();
        }
    }

    public void showAccountOrNoAccountFragment() {
        AccountOrNoAccountFragment fragment = AccountOrNoAccountFragment.newInstance(document, shouldGoToDeal, shouldGoToBooking, shouldGoToStation);
        setupAccountOrNoAccountFragmentListener(fragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses replace rather than add, so calling this again swaps the fragment in the frame
        // instead of stacking another one.
        fragmentTransaction.replace(R.id.account_content_frame, fragment);
        fragmentTransaction.commit();
    }

    public void setupAccountOrNoAccountFragmentListener(AccountOrNoAccountFragment accountOrNoAccountFragment) {
        accountOrNoAccountFragment.setListener(new AccountOrNoAccountFragment.AccountOrNoAccountFragmentListener() {
            @Override
            public void onCreateAccountClick(Object source, PridavoAccountType.Options pridavoAccountTypeOptions) {
                // Builds RegisterActivity's intent from the current field values; its result
                // arrives in onActivityResult under REQUEST_CODE_REGISTER_ACTIVITY.
                Intent intent = RegisterActivity.makeIntent(AccountActivity.this,
                        document, pridavoAccountTypeOptions,
                        false, paymentMethodSetup,
                        shouldGoToDeal, shouldGoToBooking, shouldGoToStation);
                startActivityForResult(intent, REQUEST_CODE_REGISTER_ACTIVITY);
            }

            @Override
            public void onLoginClick(Object source, PridavoAccountType.Options pridavoAccountTypeOptions) {
                // Works like the register path, but LoginActivity takes no payment setup, so
                // paymentMethodSetup is not passed on.
                Intent intent = LoginActivity.makeIntent(AccountActivity.this,
                        document, pridavoAccountTypeOptions,
                        shouldGoToDeal, shouldGoToBooking, shouldGoToStation);
                startActivityForResult(intent, REQUEST_CODE_LOGIN_ACTIVITY);
            }
        });
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(com.pridavo.app.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null, so the title and up button are configured only when
        // an action bar exists.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button behaves like the back button rather than navigating to a parent
        // screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the intent extras, so the restore branch of onCreate reads the
        // values back unchanged.
        outState.putParcelable(ARG_DOCUMENT, document);
        outState.putSerializable(ARG_PAYMENT_METHOD_SETUP, paymentMethodSetup);
        outState.putBoolean(ARG_SHOULD_GO_TO_DEAL, shouldGoToDeal);
        outState.putBoolean(ARG_SHOULD_GO_TO_BOOKING, shouldGoToBooking);
        outState.putBoolean(ARG_SHOULD_GO_TO_STATION, shouldGoToStation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
