/*
 * Shows one delivery's details in a fragment and handles leaving that screen, possibly through a
 * one-time returning-client popup. makeIntent packs the document, a realm URI for the delivery and
 * a back-button flag; onCreate reads the same three keys from saved state or intent extras, and
 * onSaveInstanceState writes them back. Both the toolbar Up arrow and system back go through
 * onBackPressed, which either shows the popup or calls closeActivity; each popup button also ends
 * in closeActivity. A login listener is attached between onStart and onStop so that a
 * user-initiated logout clears the task.
 */
package com.pridavo.deliveries;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.R;
import com.pridavo.TransientActivity;
import com.pridavo.services.PridavoService;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Delivery;
import com.pridavo.utils.ReturningClientPopupKt;
import com.pridavo.utils.popup.PopupCustomView;
import com.selvara.rest3.realm.UriUtils;

public class DeliveryDetailsActivity extends AppCompatActivity {
    /**
     * Keys shared by makeIntent, onCreate and onSaveInstanceState; a value saved under one key is
     * only found again if all three use the same constant.
     */
    private static final String ARG_DELIVERY_URI = "CartActivity.ARG_DELIVERY_URI";
    private static final String ARG_DISPLAY_BUTTON_BACK = "CartActivity.ARG_DISPLAY_BUTTON_BACK";
    private static final String ARG_DOCUMENT = "CartActivity.ARG_DOCUMENT";

    /**
     * Supplies the realm used to resolve the delivery, the user preferences for the popup, and the
     * request tag cancelled in onStop.
     */
    private PridavoDocument document;
    private Uri deliveryUri;
    /**
     * When false, closing this screen also opens the navigation drawer on MY_DEALS.
     */
    private boolean displayButtonBack;

    /**
     * The delivery is passed as a realm URI built from the document's realm, not as an object, and
     * showDelieryDetailsFragment resolves it against that same realm.
     */
    public static Intent makeIntent(@NonNull final Context context, @NonNull PridavoDocument document, @NonNull Delivery delivery, boolean displayButtonBack) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(document);
        Intent intent = new Intent(context, DeliveryDetailsActivity.class);
        intent.putExtra(ARG_DOCUMENT, document);
        intent.putExtra(ARG_DELIVERY_URI, UriUtils.makeUri(document.realm(), delivery));
        intent.putExtra(ARG_DISPLAY_BUTTON_BACK, displayButtonBack);
        return intent;
    }

    /**
     * Lets a child fragment reach its host; gives null when the fragment is detached (getActivity
     * is null) or hosted by another activity, so callers must check.
     */
    public static DeliveryDetailsActivity findWith(Fragment parentFragment) {
        if(parentFragment.getActivity() instanceof DeliveryDetailsActivity){
            return ((DeliveryDetailsActivity)parentFragment.getActivity());
        }
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_details);
        setupActionBar();

        // Saved state wins because onSaveInstanceState stores the same three keys; on first launch
        // the extras come from makeIntent.
        Bundle arguments = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();

        Preconditions.checkNotNull(arguments);

        document = arguments.getParcelable(ARG_DOCUMENT);
        Preconditions.checkNotNull(document, "document must not be null");
        deliveryUri = arguments.getParcelable(ARG_DELIVERY_URI);
        Preconditions.checkNotNull(deliveryUri);

        displayButtonBack = arguments.getBoolean(ARG_DISPLAY_BUTTON_BACK);

        // Only on first creation is the fragment added; after recreation the fragment manager
        // restores its own fragments, including any popup shown under the tag "clientFragment".
        if(savedInstanceState == null) {
            showFragment();
        } else {
            // A restored popup still points at the destroyed activity's listener, so it is
            // re-linked to this instance's listener to keep its buttons reaching closeActivity
            // here.
            Fragment popup = getSupportFragmentManager().findFragmentByTag("clientFragment");
            if (popup instanceof PopupCustomView) {
                ((PopupCustomView) popup).setListener(returningClientPopupListener);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so only a started activity reacts to logout.
        PridavoService.getInstance().addOnLoginListener(onLoginListener);
    }

    @Override
    protected void onStop() {
        PridavoService.getInstance().removeOnLoginListener(onLoginListener);
        // Cancels document requests tagged with this activity, so their callbacks do not arrive
        // after the screen stops.
        document.cancelTag(this);
        super.onStop();
    }


    private void showDelieryDetailsFragment()
    {
        // The URI comes from the launch intent's extras; the Delivery is looked up in the
        // document's realm and handed to the fragment with the back-button flag.
        Uri deliveryUri = getIntent().getParcelableExtra(ARG_DELIVERY_URI);
        Delivery delivery = (Delivery) UriUtils.getRealmObject(document.realm(), deliveryUri);
        DeliveryDetailsFragment fragment = DeliveryDetailsFragment.Companion.newInstance(document, delivery, displayButtonBack);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.delivery_content_frame, fragment);
        ft.commit();
    }

    private void showFragment()
    {
        showDelieryDetailsFragment();
    }

    private void setupActionBar() {
        // The toolbar id comes from com.pridavo.app.R, unlike the layout and frame ids; the Up
        // arrow enabled below is handled in onOptionsItemSelected.
        Toolbar toolbar = findViewById(com.pridavo.app.R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to whichever fragment currently fills the content frame; nothing
        // happens when the frame is empty.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.delivery_content_frame);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Routing Up through onBackPressed makes it pass the same popup check as system back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_DOCUMENT, document);
        outState.putParcelable(ARG_DELIVERY_URI, deliveryUri);
        outState.putBoolean(ARG_DISPLAY_BUTTON_BACK, displayButtonBack);
    }

    private void closeActivity() {
        // Calls the superclass directly, so the popup check in this class's onBackPressed is
        // skipped.
        super.onBackPressed();
        if(!displayButtonBack){
            startActivity(NavigationDrawerActivity.makeIntent(this, document, NavigationDrawerActivity.DRAWER_MENU_ITEMS.MY_DEALS));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The helper decides from the document whether the popup is due; showing it is recorded in
        // preferences at once, before any answer.
        boolean isShowPopUp = ReturningClientPopupKt.showReturningClientPopupIfNeeded(document);
        if(isShowPopUp)
        {
            document.userPreferences.setReturningClientStartupPopupShow();
            AnalyticsController.getInstance().trackDisplay(this, "first time popup");
            PopupCustomView popupFragment = new PopupCustomView();
            popupFragment = PopupCustomView.Companion.newInstance(getString(R.string.returning_client_popup_title),
                    getString(R.string.returning_client_popup_message),
                    getString(R.string.returning_client_popup_ok_button),
                    getString(R.string.returning_client_popup_negative_button),
                    false);
            popupFragment.show(getSupportFragmentManager(), "clientFragment");
            // Not cancelable, so the user can leave only through a button, and both buttons close
            // the activity.
            popupFragment.setCancelable(false);

            popupFragment.setListener(returningClientPopupListener);
        }
        else
        {
            closeActivity();
        }
    }

    /**
     * Both answers record the popup and its startup variant as answered and then close; only the
     * analytics label differs.
     */
    private final PopupCustomView.PopupCustomViewListener returningClientPopupListener = new PopupCustomView.PopupCustomViewListener()
    {
        @Override
        public void onPositiveClick()
        {
            AnalyticsController.getInstance().trackClick(getApplicationContext(), "already customer");

            document.userPreferences.setReturningClientPopupAnswered();
            document.userPreferences.setReturningClientStartupPopupAnswered();
            closeActivity();
        }

        @Override
        public void onNegativeClick()
        {
            AnalyticsController.getInstance().trackClick(getApplicationContext(), "first time");

            document.userPreferences.setReturningClientPopupAnswered();
            document.userPreferences.setReturningClientStartupPopupAnswered();
            closeActivity();
        }
    };

    private PridavoService.OnLoginListener onLoginListener = new PridavoService.OnLoginListener() {
        @Override
        public void onLoginFail(Throwable err) {
            // nothing to do
        }

        @Override
        public void onLogout(boolean isUserInitiated) {
            // Only user-initiated logouts replace the task; other logouts leave the screen open.
            if(isUserInitiated) {
                // replace current activity with transient activity to ensure
                // no other activity is part of the task stack.
                Intent intent = TransientActivity.makeIntent(DeliveryDetailsActivity.this, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        }

        @Override
        public void onLogin(PridavoDocument existingDocument) {
            // nothing to do
        }
    };

}
