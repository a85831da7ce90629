/*
 * Shows the details of one station by hosting a StationDetailsFragment, built from a document, a
 * station and a cart controller passed in through intent extras. Callers pick a makeIntent
 * overload. With a station id, onCreate fetches the station through the document before it builds
 * the UI. With a Station, its realm URI goes straight into the intent. The document, the cart
 * controller and, once known, the station URI are written back in onSaveInstanceState, so a
 * recreated activity reads the same keys from the saved bundle instead of from the intent.
 */
package com.pridavo.station;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.R;
import com.pridavo.services.controllers.CartController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Cart;
import com.pridavo.services.models.Station;
import com.selvara.promises.Promise;
import com.selvara.rest3.realm.UriUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StationDetailsActivity extends AppCompatActivity {
    /**
     * These keys name the intent extras and are reused as keys in the saved-state bundle.
     */
    private static final String ARG_DOCUMENT = "StationDetailsActivity.ARG_DOCUMENT";
    private static final String ARG_STATION_ID = "StationDetailsActivity.ARG_STATION_ID";
    private static final String ARG_STATION_URI = "StationDetailsActivity.ARG_STATION_URI";
    private static final String ARG_CART_CONTROLLER =
            "StationDetailsActivity.ARG_CART_CONTROLLER";
    private static Logger logger = LoggerFactory.getLogger(StationDetailsActivity.class);
    private PridavoDocument document;
    private Uri stationUri;
    private CartController cartController;

    /**
     * Used when only the station id string is known. No station URI is stored, so onCreate takes
     * the fetch path, and the cart controller is built with no cart.
     */
    public static Intent makeIntent(final Context context, final PridavoDocument document, final String stationId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(document);
        Preconditions.checkNotNull(stationId);

        final Intent i = new Intent(context, StationDetailsActivity.class);
        i.putExtra(ARG_DOCUMENT, document);
        i.putExtra(ARG_STATION_ID, stationId);
        i.putExtra(ARG_CART_CONTROLLER, new CartController(document, null));
        return i;
    }

    public static Intent makeIntent(final Context context, final PridavoDocument document,
                                    final Station station) {
        // The saved cart is reused only when this station is the user's cart station, compared as
        // strings: identifier 42 becomes "42" and must equal the stored value. A missing cart URI,
        // or a cart no longer in the realm, falls back to a null cart.
        if (Long.toString(station.getIdentifier())
                .equals(document.getUserPreferences().getCartStation())) {
            final Uri cartUri = document.getUserPreferences().getCartUri(document.getContext());
            if (cartUri != null) {
                final Cart cart = UriUtils.getRealmObject(document.realm(), cartUri);
                if (cart != null) {
                    return makeIntent(context, document, station, cart);
                }
            }
        }
        return makeIntent(context, document, station, null);
    }

    public static Intent makeIntent(final Context context, final PridavoDocument document,
                                    final Station station, final Cart cart) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(document);
        Preconditions.checkNotNull(station);

        final Intent i = new Intent(context, StationDetailsActivity.class);
        i.putExtra(ARG_DOCUMENT, document);
        // The station is passed by its realm URI and is resolved again in setupUI.
        i.putExtra(ARG_STATION_URI, UriUtils.makeUri(document.realm(), station));
        i.putExtra(ARG_CART_CONTROLLER, new CartController(document, cart));
        return i;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_details);
        // After recreation the saved bundle takes the place of the intent extras, since
        // onSaveInstanceState writes the same keys.
        final Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();

        Preconditions.checkNotNull(args);

        document = args.getParcelable(ARG_DOCUMENT);
        Preconditions.checkNotNull(document, "document must not be null");

        this.stationUri = args.getParcelable(ARG_STATION_URI);
        this.cartController = args.getParcelable(ARG_CART_CONTROLLER);

        // On recreation the fragment manager restores the existing fragment, so the UI is built
        // only on first creation, or again when the station fetch had not ended.
        if (savedInstanceState == null || stationUri == null) {
            if (stationUri != null) {
                setupUI();
            } else {
                // The id is read from the intent, not from args, so it is still found when
                // recreation happens before the fetch ended and no URI was saved.
                String stationId = getIntent().getStringExtra(ARG_STATION_ID);
                document.stationDocument().getStation(Long.valueOf(stationId))
                        .then(new Promise.OnResult<Station>() {
                            @Override
                            public void onResult(Station result) throws Exception {
                                // Storing the URI here lets onSaveInstanceState keep it, so a
                                // later recreation skips the fetch.
                                stationUri = UriUtils.makeUri(document.realm(), result);
                                setupUI();
                            }
                        }).error(new Promise.ErrorHandler() {
                    @Override
                    public void onError(Throwable error) {
                        logger.error("Failed to fetch the station: ", error);
                        // Without a station there is nothing to show, so a failed fetch closes the
                        // screen.
                        StationDetailsActivity.this.finish();
                    }
                }).always(new Promise.Always() {
                    @Override
                    public void onComplete() {

                    }
                });
            }

        }
    }

    private void setupUI() {
        // Throws if the URI no longer resolves to a station in the realm.
        Station station = UriUtils.getRealmObject(document.realm(), stationUri);
        Preconditions.checkNotNull(station, "station must not be null");
        final StationDetailsFragment fragment = StationDetailsFragment.Companion.newInstance(document, station, this.cartController);
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Uses replace rather than add, so a second call swaps out any fragment already in the
        // frame.
        ft.replace(com.pridavo.R.id.station_content_frame, fragment);
        // A fetch that ends after the state was saved, or after a rotation, must not throw here.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_DOCUMENT, document);
        outState.putParcelable(ARG_CART_CONTROLLER, this.cartController);
        // Left out while the fetch is pending, so onCreate after recreation sees a null URI and
        // fetches again.
        if (stationUri != null) {
            outState.putParcelable(ARG_STATION_URI, this.stationUri);
        }
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The action bar's home button acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
