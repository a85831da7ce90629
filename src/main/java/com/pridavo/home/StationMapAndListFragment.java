/*
 * Hosts a home screen that combines a station map, a station list, a filter, an information popup
 * and a wallet panel as child fragments, all built from the same document and bounding-box query.
 * onCreate reads the document and query from saved state or from the arguments. onCreateView then
 * either creates the children or, after a restore, finds them by tag, and wires their listeners so
 * that the map and the list follow each other. Station selections, place searches and recentering
 * are passed on to the host's Listener. A place search opens a fullscreen autocomplete limited to
 * France, and the screen also shows a one-time promotion banner and a badge counting unread items.
 */
package com.pridavo.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.NavigationDrawerActivity;
import com.pridavo.R;
import com.pridavo.home.list.StationListFragment;
import com.pridavo.home.map.StationMapFragment;
import com.pridavo.home.popup.HomePopupInformationFragment;
import com.pridavo.home.wallet.HomeWalletPrestaFragment;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.OpePrime;
import com.pridavo.services.models.PromoCode;
import com.pridavo.services.models.PromotionFeatured;
import com.pridavo.services.models.Station;
import com.pridavo.services.query.StationQuery;
import com.pridavo.utils.AppSettingsManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StationMapAndListFragment extends Fragment {
    private static final Logger logger = LoggerFactory.getLogger(StationMapAndListFragment.class);

    public static boolean isClickMarker = false;

    /**
     * These keys are used both for the creation arguments and for the saved instance state, so
     * onCreate can read either bundle the same way.
     */
    private static final String ARG_DOCUMENT = "StationMapAndListFragment.ARG_DOCUMENT";
    private static final String ARG_BBOX_QUERY = "StationMapAndListFragment.ARG_BBOX_QUERY";


    // Content.
    private StationMapFragment stationMapFragment;
    private StationListFragment stationListFragment;
    private StationFilterFragment stationFilterFragment;
    private HomePopupInformationFragment stationPopupInformationFragment;
    private HomeWalletPrestaFragment stationWalletPrestaFragment;

    private PridavoDocument document;
    private TextView searchTextview;

    private ConstraintLayout layoutPromotion;
    private ConstraintLayout layoutBadge;
    private TextView textviewBadge;

    private StationQuery.BBoxStationQuery bboxStationQuery;

    // Listener
    private WeakReference<Listener> listener = new WeakReference<>(null);

    /**
     * The host implements this and is held through a WeakReference that starts empty, so until
     * setListener is called, selections and searches are not forwarded and the selection analytics
     * are skipped.
     */
    public interface Listener {
        void onStationSelected(Station station);

        void onSearchingStart(LatLng latLng);

        void onCenteredOnMe();
    }

    /**
     * Both values are required, and checkNotNull throws at once if either is null, so a bad call
     * fails here rather than later in onCreate.
     */
    public static StationMapAndListFragment newInstance(PridavoDocument document, StationQuery.BBoxStationQuery bBoxStationQuery) {
        Preconditions.checkNotNull(document);
        Preconditions.checkNotNull(bBoxStationQuery);
        final Bundle args = new Bundle();
        StationMapAndListFragment stationMapAndListFragment = new StationMapAndListFragment();
        args.putParcelable(ARG_DOCUMENT, document);
        args.putParcelable(ARG_BBOX_QUERY, bBoxStationQuery);
        stationMapAndListFragment.setArguments(args);
        return stationMapAndListFragment;
    }

    /**
     * Permission results delivered to this fragment are passed on to the map child if it has
     * already been assigned.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (stationMapFragment != null) {
            stationMapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Places SDK must be initialized before searchPlace builds its autocomplete intent.
        Places.initialize(requireContext(), getString(R.string.map_v2_api_key), Locale.FRANCE);
        Bundle bundle;
        // A restored state takes priority over the original arguments, and onSaveInstanceState
        // writes the same two keys.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = this.getArguments();
        }
        // The document is required here, while a null query is stored as it is.
        this.document = Preconditions.checkNotNull((PridavoDocument) bundle.getParcelable(ARG_DOCUMENT), "document must not be null");
        this.bboxStationQuery = bundle.getParcelable(ARG_BBOX_QUERY);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_station_map_and_list, container, false);

        // After a restore, the FragmentManager has already recreated the children, so they are
        // looked up by the same tags used when they were added; adding new ones here would
        // duplicate them.
        if (savedInstanceState != null) {
            stationMapFragment = (StationMapFragment) getChildFragmentManager().findFragmentByTag("fragment_map");
            stationListFragment = (StationListFragment) getChildFragmentManager().findFragmentByTag("fragment_list");
            stationFilterFragment = (StationFilterFragment) getChildFragmentManager().findFragmentByTag("fragment_filter");
            stationPopupInformationFragment = (HomePopupInformationFragment) getChildFragmentManager().findFragmentByTag("fragment_popup_information");
            stationWalletPrestaFragment = (HomeWalletPrestaFragment) getChildFragmentManager().findFragmentByTag("fragment_wallet");
        } else {
            final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            stationMapFragment = StationMapFragment.newInstance(document, bboxStationQuery);
            stationListFragment = StationListFragment.newInstance(document, bboxStationQuery);
            stationFilterFragment = StationFilterFragment.Companion.newInstance(document, bboxStationQuery);
            stationPopupInformationFragment = HomePopupInformationFragment.Companion.newInstance(document);
            stationWalletPrestaFragment = HomeWalletPrestaFragment.Companion.newInstance(document);
            fragmentTransaction.replace(R.id.fragment_map_content, stationMapFragment, "fragment_map");
            fragmentTransaction.replace(R.id.fragment_list_content, stationListFragment, "fragment_list");
            fragmentTransaction.replace(R.id.fragment_filter_content, stationFilterFragment, "fragment_filter");
            fragmentTransaction.replace(R.id.fragment_popup_information_content, stationPopupInformationFragment, "fragment_popup_information");
            fragmentTransaction.replace(R.id.fragment_wallet_presta_content, stationWalletPrestaFragment, "fragment_wallet");
            // The child references are assigned directly, so the listeners below can be attached
            // even though the commit runs later.
            fragmentTransaction.commit();
        }

        // Listeners are attached every time the view is created, whether the children are new or
        // were found by tag.
        stationMapFragment.setListener(new StationMapFragment.Listener() {
            @Override
            public void onStationCalloutPresented(Station station) {
                stationListFragment.setSelectedStation(station);
            }

            @Override
            public void onCenteredOnMe() {
                // Recentering on the user clears any place name shown from an earlier search.
                searchTextview.setText(getResources().getString(R.string.search));
                if (listener.get() != null) {
                    listener.get().onCenteredOnMe();
                }
            }
        });

        stationListFragment.setListener(new StationListFragment.Listener() {
            @Override
            public void onStationSelected(Station station) {
                // Analytics and forwarding both depend on a host listener being set; without one,
                // the tap is ignored.
                if (listener.get() != null) {
                    // [START analytics_events_stations_trackClickStationMap]
                    Map<String, String> params = new HashMap<>(3);
                    params.put("stationId", String.valueOf(station.getIdentifier()));
                    params.put("stationName", station.getName());
                    params.put("stationAddress", station.getAddress());
                    AnalyticsController.getInstance().trackClick(getActivity(), "Station item in list", params);
                    // [END analytics_events_stations_trackClickStationMap]
                    listener.get().onStationSelected(station);
                }
            }

            @Override
            public void onStationScrollChanged(Station station) {
                // Scrolling the list moves the map marker, which is the reverse of
                // onStationCalloutPresented above, where a map callout selects the list item.
                stationMapFragment.onMarkerChange(station);
            }

            @Override
            public void onStationNoFoundSearch() {
                // When a search finds no station, the map is zoomed out.
                stationMapFragment.setZoomOutMap();
            }

            @Override
            public void onStationPopupTunnel(Station station) {
                stationPopupInformationFragment.setStation(station);
            }
        });

        // Selections from the popup are tracked under the same event name as selections from the
        // list, so analytics does not tell the two apart.
        stationPopupInformationFragment.setListener(new HomePopupInformationFragment.Listener() {
            @Override
            public void onStationSelected(Station station) {
                if (listener.get() != null) {
                    // [START analytics_events_stations_trackClickStationMap]
                    Map<String, String> params = new HashMap<>(3);
                    params.put("stationId", String.valueOf(station.getIdentifier()));
                    params.put("stationName", station.getName());
                    params.put("stationAddress", station.getAddress());
                    AnalyticsController.getInstance().trackClick(getActivity(), "Station item in list", params);
                    // [END analytics_events_stations_trackClickStationMap]
                    listener.get().onStationSelected(station);
                }
            }
        });

        ((ConstraintLayout) rootView.findViewById(R.id.fragment_map_button_drawer)).setOnClickListener(new View.OnClickListener() {
            // The cast requires the host activity to be a NavigationDrawerActivity; any other host
            // throws a ClassCastException on tap.
            @Override
            public void onClick(View v) {
                ((NavigationDrawerActivity) getActivity()).showDrawerLayout(true);
            }
        });

        ((ConstraintLayout) rootView.findViewById(R.id.fragment_map_layout_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPlace();
            }
        });

        // This label shows the name of the chosen place and is reset to the default search text on
        // recentering or on a failed search.
        this.searchTextview = (TextView) rootView.findViewById(R.id.fragment_map_textview_search);

        ((ConstraintLayout) rootView.findViewById(R.id.fragment_map_button_location)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stationMapFragment.setLocationMe();
            }
        });

        this.layoutPromotion = ((ConstraintLayout) rootView.findViewById(R.id.fragment_map_layout_promotion));
        this.layoutBadge = ((ConstraintLayout) rootView.findViewById(R.id.promotions_layout_badge));
        this.textviewBadge = ((TextView) rootView.findViewById(R.id.promotions_textview_badge));
        // This must run after the three views above are assigned, because it sets their visibility
        // and text.
        initLayoutPromotion();
        return rootView;
    }

    /**
     * The banner starts hidden and is shown only if the setting allows it and a featured promotion
     * has a first-credits-pack code. The setting is then turned off whether or not the banner
     * appeared. The badge shows the sum of unread OpePrime and unread PromotionFeatured records.
     */
    private void initLayoutPromotion() {
        layoutPromotion.setVisibility(View.GONE);
        if (AppSettingsManager.with(getContext()).areShowPromoMap()) {
            for (PromotionFeatured promotionFeatured : document.realm().where(PromotionFeatured.class).findAll()) {
                if (promotionFeatured != null && promotionFeatured.getPromocode() != null) {
                    if (promotionFeatured.getPromocode().getCodeType() == PromoCode.Type.FIRST_CREDITS_PACK_PURCHASE) {
                        // When several promotions match, this runs once for each, but every call
                        // sets the same visibility and listener again.
                        showLayoutPromotion();
                    }
                }
            }
        }
        AppSettingsManager.with(getContext()).disableShowPromoMap();

        long opePrimeCount = document.realm()
                .where(OpePrime.class)
                .equalTo(OpePrime.Fields.Companion.getMarkedAsRead(), false)
                .count();

        long promotionFeaturedCount = document.realm()
                .where(PromotionFeatured.class)
                .equalTo(PromotionFeatured.Fields.Companion.getMarkedAsRead(), false)
                .count();

        // For example, 2 unread OpePrime and 3 unread promotions give 5, shown as "5"; a total of
        // 0 hides the badge.
        long count = 0 + opePrimeCount + promotionFeaturedCount;

        if (count > 0) {
            layoutBadge.setVisibility(View.VISIBLE);
            textviewBadge.setText(Long.toString(count));
        } else {
            layoutBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the banner hides it only for the current view; nothing is stored.
     */
    private void showLayoutPromotion() {
        layoutPromotion.setVisibility(View.VISIBLE);
        layoutPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutPromotion.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These are the same keys that onCreate reads, so a recreated fragment gets back its
        // document and query.
        savedInstanceState.putParcelable(ARG_DOCUMENT, document);
        savedInstanceState.putParcelable(ARG_BBOX_QUERY, bboxStationQuery);
    }

    /**
     * This code tells the autocomplete result apart in onActivityResult, where all other codes go
     * to super.
     */
    private static final int AUTOCOMPLETE_REQUEST_CODE = 1;

    private void searchPlace() {
        // Only the ID, name and coordinates are requested, and onActivityResult reads the name and
        // the coordinates.
        List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .setCountry("FR")
                .build(requireContext());
        startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK with null data changes nothing, while any other result code, such as a
        // cancel, resets the label to the default search text.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    // Without a host listener, the label is not updated and no search event is
                    // tracked, even though a place was picked.
                    if (listener.get() != null) {
                        searchTextview.setText(place.getName());
                        listener.get().onSearchingStart(place.getLatLng());
                        // [START analytics_events_stations_searchEvent]
                        analyticsTrackSearchEvent();
                        // [END analytics_events_stations_searchEvent]
                    }
                }
            } else {
                searchTextview.setText(getResources().getString(R.string.search));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Analytics
     */
    // [START analytics_events_stations_trackDisplayStationList]
    public void analyticsTrackDisplay() {
        logger.debug("analyticsTrackDisplay");
        // This runs from isVisibleRunnable only while the fragment is marked visible to the user.
        AnalyticsController.getInstance().trackDisplay(getActivity(), "Stations list");
    }
    // [END analytics_events_stations_trackDisplayStationList]

    // [START analytics_events_stations_searchEvent]
    public void analyticsTrackSearchEvent() {
        logger.debug("analyticsTrackSearchEvent");
        // This is called only after a place is picked and passed to the host listener.
        AnalyticsController.getInstance().track(getActivity(), "Search item");
    }
    // [END analytics_events_stations_searchEvent]

    /**
     * Static Helper.
     */
    public static StationMapAndListFragment findWith(Fragment fragment) {
        // It returns this fragment only when the given fragment is its direct child, such as the
        // map or list child; any other parent, or none, gives null.
        if (fragment.getParentFragment() instanceof StationMapAndListFragment) {
            return (StationMapAndListFragment) fragment.getParentFragment();
        }
        return null;
    }

    /**
     * The display is tracked from setUserVisibleHint only when the fragment is visible to the user.
     * The tracking is posted to the main looper instead of being run directly in the callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The flag is read when the runnable runs, not when it is posted, so if a hint of true is
     * followed by false before the run, nothing is tracked.
     */
    private Runnable isVisibleRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isVisibleToUser) {
                return;
            }
            analyticsTrackDisplay();
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Each call posts again, so several true hints in a row can each log a display event.
        handler.post(isVisibleRunnable);
    }

    /**
     * This defaults to false, so a run before any hint tracks nothing.
     */
    private boolean isVisibleToUser = false;

    /**
     * Getters / Setters
     */
    public void setListener(Listener listener) {
        // Passing null clears the listener, and callbacks then stop being forwarded.
        this.listener = new WeakReference<>(listener);
    }

    public Listener getListener() {
        // This may be null if no listener was set or if the one set has been garbage collected.
        return this.listener.get();
    }

}
