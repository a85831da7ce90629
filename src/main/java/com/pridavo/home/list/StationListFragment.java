/*
 * Shows the stations of a bounding-box station query as a horizontal, snapping list and reports
 * taps, scroll position and tunnel stations to a Listener. onCreate reads the document and query
 * from saved state or from the arguments, switching the query to the BoundaryBox type and linking
 * it to its source when a new query results. The fragment observes the query from onStart to
 * onStop, and each change runs reloadData. reloadData puts tunnel stations first, sorts the rest
 * by distance, passes the list to the adapter and sets the list height by promotion. Promise tasks
 * tagged with the fragment are paused, resumed and cancelled with the lifecycle.
 */
package com.pridavo.home.list;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gdata.util.common.base.Preconditions;
import com.pridavo.R;
import com.pridavo.home.StationMapAndListFragment;
import com.pridavo.services.analytics.AnalyticsController;
import com.pridavo.services.documents.PridavoDocument;
import com.pridavo.services.models.Station;
import com.pridavo.services.models.StationWashingTypeEnum;
import com.pridavo.services.models.WashingProgram;
import com.pridavo.services.query.StationQuery;
import com.selvara.promises.Promise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StationListFragment extends Fragment implements StationQuery.Observer {
    private static final String ARG_DOCUMENT = "StationListFragment.ARG_DOCUMENT";
    private static final String ARG_QUERY = "StationListFragment.ARG_QUERY";
    private static Logger logger = LoggerFactory.getLogger(StationListFragment.class);

    private PridavoDocument document;
    private StationQuery.BBoxStationQuery query;
    private StationListAdapter adapter;
    private Listener listener;
    private RecyclerView recyclerView;
    private Handler handler = new Handler();

    /**
     * Rejects a null document or query at once and stores both as Parcelables under the keys that
     * onCreate and onSaveInstanceState also use, so the fragment can be rebuilt from either
     * bundle.
     */
    public static StationListFragment newInstance(PridavoDocument document, StationQuery.BBoxStationQuery query) {
        Preconditions.checkNotNull(document);
        Preconditions.checkNotNull(query);

        StationListFragment fragment = new StationListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DOCUMENT, document);
        args.putParcelable(ARG_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation there is no saved state, so the arguments bundle is read instead; both
        // bundles hold the same two keys.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        document = savedInstanceState.getParcelable(ARG_DOCUMENT);
        Preconditions.checkNotNull(document, "document must not be null");

        StationQuery sourceQuery = savedInstanceState.getParcelable(ARG_QUERY);
        Preconditions.checkNotNull(sourceQuery);

        // The cast assumes withType returns a BBoxStationQuery. When a different object comes
        // back, the filter and source location are copied from the source and the two queries are
        // related; when the source itself comes back, it is used unchanged.
        query = (StationQuery.BBoxStationQuery) sourceQuery.getManager().withType(document, sourceQuery, StationQuery.Type.BoundaryBox);

        if (query != sourceQuery) {

            // transfer search parameters
            query.setWashingTypeFilter(sourceQuery.getWashingTypeFilter());
            query.setSourceLocation(sourceQuery.getSourceLocation());

            sourceQuery.getManager().addRelation(sourceQuery, query);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_station_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.stations_recycler_view);
        final View emptyView = rootView.findViewById(R.id.empty_view);
        TextView emptyViewTextViewFound = (TextView) rootView.findViewById(R.id.empty_view_textview_found_search);
        emptyViewTextViewFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStationNoFoundSearch();
                }
            }
        });
        // These stations are only the initial content read from the document's realm; the first
        // reloadData replaces them with the query results.
        List<Station> stations = Station.getStations(document.realm());

        //layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes each fling settle with one station card aligned rather than
        // stopping between items.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        //recyclerview adapter.
        adapter = new StationListAdapter(requireContext(), stations, query, document.realm(), true, new StationListAdapter.StationRecyclerViewAdapterListener() {
            @Override
            public void onStationClicked(Station station) {
                // A tap updates the selection only while a listener is attached; otherwise it is
                // ignored.
                if (listener != null) {
                    adapter.setSelectedStation(station);
                    listener.onStationSelected(station);
                }
            }

            @Override
            public void onDataChanged(boolean isEmpty) {
                // Exactly one of the empty view and the list is visible at any time, depending on
                // whether the adapter reports no data.
                emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // While the shared isClickMarker flag is set, coming to rest does not report a
                // station. A user drag clears the flag and reports right away, so later idle
                // states report again.
                if (!StationMapAndListFragment.isClickMarker && newState == RecyclerView.SCROLL_STATE_IDLE) { //is on Stop
                    getPositionStationScrollChanged();
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    StationMapAndListFragment.isClickMarker = false;
                    getPositionStationScrollChanged();
                }
            }
        });

        return rootView;
    }


    /**
     * Reports the station at the last fully visible position. When no item is fully visible the
     * position is negative and nothing is reported. For example, with 5 stations, position 3
     * reports the fourth station, while 5 or -1 report nothing.
     */
    private void getPositionStationScrollChanged() {
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = llm.findLastCompletelyVisibleItemPosition();
        if (position >= 0 && adapter.getStation().size() > position) {
            Station station = adapter.getStation().get(position);
            if (listener != null) {
                listener.onStationScrollChanged(station);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with removeObserver in onStop, so reloadData is only triggered while the fragment
        // is started.
        query.addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // resume all paused tasks
        Promise.resumeTag(this);
    }

    @Override
    public void onPause() {
        // The query is saved before its tasks are paused.
        query.save();

        // pause all running tasks
        Promise.pauseTag(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        query.removeObserver(this);

        // Only callbacks and messages posted with this fragment as the token are removed; others
        // on the shared main looper stay queued.
        handler.removeCallbacksAndMessages(this);

        // Cancelled both here and in onDestroy, so tagged tasks end even if the fragment is
        // stopped and not destroyed.
        Promise.cancelTag(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {

        AnalyticsController.getInstance().destroy(this);
        Promise.cancelTag(this);

        super.onDestroy();
    }

    // handlers for query observation

    @Override
    public void onStationQueryChanged(StationQuery sender, Bundle diff) {
        reloadData();
    }

    @Override
    public void onStationQueryChanged(StationQuery sender, List<Station> filtered) {
        reloadData();
    }

    private void reloadData() {
        // Does nothing until the query has bounds to search in.
        if (query == null || query.getBounds() == null) {
            return;
        }
        List<Station> previousStations = query.getResults();

        List<Station> stationsTunnel = new ArrayList<>();
        List<Station> stations = new ArrayList<>();
        // A station counts as a tunnel station if any one of its washing programs has the TUNNEL
        // slug. For example, programs of types A and TUNNEL put the station in stationsTunnel.
        for (Station station : previousStations) {
            boolean isTunnel = false;
            List<WashingProgram> washingPrograms = station.getWashingPrograms();
            for (WashingProgram program : washingPrograms) {
                StationWashingTypeEnum washingTypeEnum = StationWashingTypeEnum.TUNNEL;
                if (program.getWashingType().equals(washingTypeEnum.getSlug())) {
                    isTunnel = true;
                }
            }
            if (isTunnel) {
                stationsTunnel.add(station);
            } else {
                stations.add(station);
            }


        }
        // The logged count covers only non-tunnel stations.
        logger.info(String.format(Locale.getDefault(), "reloadData: got %d stations", stations.size()));

        // sort by distance to source location
        Collections.sort(stations, new DistanceComparator(this.query.getSourceLocation()));

        List<Station> sortedStations = new ArrayList<>();
        sortedStations.addAll(stationsTunnel);
        sortedStations.addAll(stations);

        adapter.setStations(sortedStations);

        // The listener gets the first tunnel station, or null when there is none.
        if (listener != null) {
            if (!stationsTunnel.isEmpty()) {
                listener.onStationPopupTunnel(stationsTunnel.get(0));
            } else {
                listener.onStationPopupTunnel(null);
            }
        }

        // After new data arrives, the list jumps to the selected station's new position so it
        // stays in view.
        if (adapter.getSelectedStation() != null) {
            int selectedStationPosition = adapter.getItemPosition(adapter.getSelectedStation());
            recyclerView.scrollToPosition(selectedStationPosition);
        }

        // Only non-tunnel stations are checked for promotional offers.
        boolean hasPromotion = false;

        // Check if at least a station has a promotional offer
        for (Station station : stations) {
            if (!station.getPromotionalOffers().isEmpty()) {
                hasPromotion = true;
                break;
            }
        }

        // Check if the minimum height of recyclerview should be increased because of promo
        if (hasPromotion) {
            // Converts dp to pixels with the display density; at density 2.0 this gives 444 px
            // here and 328 px for the 164 dp case.
            int dpi = (int) (222 * getContext().getResources().getDisplayMetrics().density);
            recyclerView.setMinimumHeight(dpi);
        } else {
            int dpi = (int) (164 * getContext().getResources().getDisplayMetrics().density);
            recyclerView.setMinimumHeight(dpi);
        }

        adapter.setPromotion(hasPromotion);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(ARG_DOCUMENT, document);
        outState.putParcelable(ARG_QUERY, query);
    }

    /**
     * Needs onCreateView to have run, since it uses recyclerView and adapter. A station not found
     * in the list is clamped to position 0. Targets within 10 items of the first visible item
     * scroll smoothly and farther ones jump. For example, with the first visible item at 2,
     * position 8 (distance 6) scrolls and position 20 (distance 18) jumps.
     */
    public void setSelectedStation(Station station) {
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();

        int firstVisibleItem = llm.findFirstVisibleItemPosition();
        adapter.setSelectedStation(station);
        int selectedStationPosition = adapter.getItemPosition(station);

        if (selectedStationPosition < 0) {
            selectedStationPosition = 0;
        }

        if (Math.abs(firstVisibleItem - selectedStationPosition) < 10) {
            recyclerView.smoothScrollToPosition(selectedStationPosition);
        } else {
            recyclerView.scrollToPosition(selectedStationPosition);
        }

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // ----------------- Listener -----------------------

    public interface Listener {
        void onStationSelected(Station station);

        void onStationPopupTunnel(Station station);

        void onStationNoFoundSearch();

        void onStationScrollChanged(Station station);
    }

    /**
     * Orders stations by ascending distance from the source location. With no source location,
     * every pair compares equal, so the stable Collections.sort keeps the query order.
     */
    private class DistanceComparator implements Comparator<Station> {
        private final Location queryLocation;

        DistanceComparator(Location source) {
            super();

            this.queryLocation = source;
        }

        @Override
        public int compare(Station lhs, Station rhs) {
            if (queryLocation == null)
                return 0;

            Float lhsDistance = lhs.distanceFromLocation(queryLocation);
            Float rhsDistance = rhs.distanceFromLocation(queryLocation);

            // A station with no distance sorts after every station that has one.
            if (lhsDistance == null || rhsDistance == null) {
                // Inside this branch at least one distance is null, so reference equality holds
                // only when both are null.
                if (lhsDistance == rhsDistance)
                    return 0;
                return lhsDistance == null ? 1 : -1;
            }

            if (lhsDistance.equals(rhsDistance)) {
                return 0;
            }

            // For example, lhs 1.5 and rhs 3.0 return -1, so the nearer station sorts first.
            return rhsDistance > lhsDistance ? -1 : 1;
        }
    }
}
