/*
 * Hosts a child fragment that shows stations on a map and list, and relays its callbacks to the
 * hosting activity, which must implement HomeFragmentListener. The document comes from the
 * arguments or the saved state and yields the default bounding-box query. The child gets that same
 * query, search moves update it, and onPause saves it. Each resume may schedule a delayed
 * returning-client popup that records answers in the document's user preferences, and pause
 * cancels any popup still waiting.
 */
package com.pridavo.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.pridavo.R;
import com.pridavo.services.PridavoService;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Station;
import com.pridavo.services.query.StationQuery;
import com.pridavo.services.query.StationQueryManager;
import com.pridavo.utils.UtilsLocation;
import com.pridavo.utils.popup.PopupCustomView;
import com.pridavo.utils.popup.PopupSnackBarCustomViewListener;
import com.pridavo.utils.popup.PopupSnackbarCustomViewKt;
import com.selvara.precondition.AssertUtils;
import com.selvara.promises.Promise;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeFragment extends Fragment {

    public interface HomeFragmentListener {
        void showDrawerLayout(boolean show);
        void onStationSelected(Station station);
    }

    private static Logger logger = LoggerFactory.getLogger(HomeFragment.class);

    /**
     * One key serves both the arguments and the saved state, so onCreate can read either bundle
     * the same way.
     */
    private static final String ARG_DOCUMENT = "HomeFragment.ARG_DOCUMENT";

    /**
     * Set in onAttach from the context and cleared in onDetach, so callbacks check it for null.
     */
    private HomeFragmentListener listener;
    private PridavoDocument document;

    /**
     * The same instance goes to the child fragment, is updated by onSearchingStart and is saved in
     * onPause.
     */
    private StationQuery.BBoxStationQuery bboxStationQuery;

    /**
     * Bound to the main looper and used only for the startup popup, so onPause can clear
     * everything on it.
     */
    private final Handler startupPopupHandler = new Handler(Looper.getMainLooper());

    private final StationMapAndListFragment.Listener listenerStationMapAndListFragment = new StationMapAndListFragment.Listener() {
        @Override public void onStationSelected(Station station) {
            if (listener != null) {
                // Forwarded only while attached, because listener is null after onDetach.
                listener.onStationSelected(station);
            }
        }

        @Override
        public void onSearchingStart(LatLng latLng) {
            // Only latitude and longitude are filled in. The provider string is just this
            // listener's class name.
            Location location = new Location(getClass().getName());
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            bboxStationQuery.setSearchLocation(location);
        }

        @Override
        public void onCenteredOnMe() {
            AnalyticsController.getInstance().trackClick(getActivity(), "geoloc");

            // The permission is checked before location services, so at most one snackbar shows,
            // and its action opens the matching settings screen. If both checks pass, nothing more
            // happens here.
            if (!UtilsLocation.Companion.checkPermissionsLocation(requireContext())) {
                PopupSnackbarCustomViewKt.popupSnackBarCustomView(requireActivity(), requireView(), getString(R.string.missing_location_permission), getString(R.string.missing_location_permission_action), new PopupSnackBarCustomViewListener() {
                    @Override
                    public void onAction() {
                        settingPermission();
                    }
                });
            } else if (!UtilsLocation.Companion.isLocationEnabled(requireActivity())) {
                PopupSnackbarCustomViewKt.popupSnackBarCustomView(requireActivity(), requireView(), getString(R.string.missing_location_enable), getString(R.string.missing_location_permission_action), new PopupSnackBarCustomViewListener() {
                    @Override
                    public void onAction() {
                        settingLocation();
                    }
                });
            }

        }
    };

    //region Public Methods
    // ---------------------------------------------------------------------------------------------

    public static HomeFragment newInstance(PridavoDocument document) {
        // The document is required, since onCreate asserts it again and builds the query from it.
        AssertUtils.precondition(document != null);

        HomeFragment fragment = new HomeFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_DOCUMENT, document);
        fragment.setArguments(args);

        return fragment;
    }

    //endregion -----------------------------------------------------------------------------------

    //region Lifecycle
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is preferred over arguments because onSaveInstanceState stores the current
        // document under the same key.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        AssertUtils.precondition(bundle != null);

        document = bundle.getParcelable(ARG_DOCUMENT);
        AssertUtils.precondition(document != null, "document must not be null");

        setHasOptionsMenu(true);

        // Must be set here, before onCreateView hands it to the child fragment, and onPause relies
        // on it being non-null.
        bboxStationQuery = StationQueryManager.getInstance().getDefaultBBoxQuery(document);
        AssertUtils.precondition(bboxStationQuery != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_home, container, false);
        StationMapAndListFragment fragmentListMap;

        // On recreation the child fragment manager restores the child, so it is found by the tag
        // used below instead of being added twice.
        if (savedInstanceState != null) {
            fragmentListMap = (StationMapAndListFragment) getChildFragmentManager().findFragmentByTag("fragment_list_map");
        }
        else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            fragmentListMap = StationMapAndListFragment.newInstance(document, bboxStationQuery);
            transaction.replace(R.id.fragment_map_list_container, fragmentListMap, "fragment_list_map");
            transaction.commit();
        }

        // Listeners are not restored with fragments, so a restored child is wired again. The
        // helper leaves an existing listener in place.
        setListenerStationListOrMap(fragmentListMap);

        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        hideKeyboard();

        AnalyticsController.getInstance().track(getContext(),"Display Station List");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        if (view == null) { AssertUtils.precondition(getView() == null, "content view is null"); return; }

        if (getContext() != null) {
            // The analytics save runs only while a context is available.
            PridavoService.getInstance().saveAnalytics(getContext(), document);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume. The preference decides whether the popup is due.
        showClientStartupPopup();
    }

    @Override
    public void onPause() {
        super.onPause();

        Promise.pauseTag(this);
        // A null token removes every pending callback, so a popup scheduled in onResume never
        // fires after a pause.
        startupPopupHandler.removeCallbacksAndMessages(null);
        // Saves the query, including any search location set while the map was in use.
        bboxStationQuery.save();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a context that lacks the interface fails at once instead of on the first
        // callback.
        if (!(context instanceof HomeFragmentListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnHomeFragmentListener");
        }
        listener = (HomeFragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    //endregion -----------------------------------------------------------------------------------

    //region Properties
    // ---------------------------------------------------------------------------------------------

    @SuppressWarnings("UnusedDeclaration")
    public void setListener(HomeFragmentListener listener) { this.listener = listener; }

    //endregion -----------------------------------------------------------------------------------

    //region Private Methods
    // ---------------------------------------------------------------------------------------------

    private void setListenerStationListOrMap(StationMapAndListFragment fragment) {
        // An existing listener is kept, which makes repeated calls harmless.
        if (fragment.getListener() != null) {
            return;
        }

        fragment.setListener(listenerStationMapAndListFragment);
    }

    private void hideKeyboard() {
        // Any exception is swallowed, so hiding the keyboard can never break view creation.
        try {
            Activity activity = getActivity();
            if (activity == null) return;

            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager == null) return;

            View view = activity.getCurrentFocus();
            // Hiding needs a focused view that is attached to a window.
            if (view != null && view.getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    private void settingPermission() {
        // Opens this app's details screen, where location permission can be granted.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:" + requireContext().getPackageName()));
        startActivity(intent);
    }

    private void settingLocation() {
        // Opens the system location settings for when location services are off.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    private void showClientStartupPopup() {
        if (!isAdded() || getActivity() == null) return;
        // Nothing is scheduled unless the preferences say the popup should show.
        if (!document.userPreferences.showReturningClientStartupPopup()) return;

        // Runs 2300 ms later. Attachment is checked again because the fragment may have been
        // detached in the meantime.
        startupPopupHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    // Recorded before the popup is displayed.
                    document.userPreferences.setReturningClientStartupPopupShow();

                    AnalyticsController.getInstance().trackDisplay(getActivity(), "first time popup");

                    PopupCustomView popupCustomView = PopupCustomView.Companion.newInstance(getString(R.string.returning_client_popup_title), getString(R.string.returning_client_popup_message), getString(R.string.returning_client_popup_ok_button), getString(R.string.returning_client_popup_negative_button), false);
                    popupCustomView.show(getChildFragmentManager(), "clientFragment");
                    // Not cancelable, so the popup closes only through one of its buttons.
                    popupCustomView.setCancelable(false);
                    popupCustomView.setListener(new PopupCustomView.PopupCustomViewListener() {
                        // Both answers record the same two preferences and differ only in the
                        // analytics label.
                        @Override
                        public void onNegativeClick() {
                            AnalyticsController.getInstance().trackClick(getActivity(),"first time");

                            document.userPreferences.setReturningClientPopupAnswered();
                            document.userPreferences.setReturningClientStartupPopupAnswered();
                        }

                        @Override
                        public void onPositiveClick() {
                            AnalyticsController.getInstance().trackClick(getActivity(),"already customer");

                            document.userPreferences.setReturningClientPopupAnswered();
                            document.userPreferences.setReturningClientStartupPopupAnswered();
                        }
                    });
                }
            }
        }, 2300);
    }

    //endregion -----------------------------------------------------------------------------------

    //region Instance State
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate in preference to the original arguments.
        outState.putParcelable(ARG_DOCUMENT, document);
    }

    //endregion -----------------------------------------------------------------------------------


}
