/*
 * Lists the user's favourite stations. onCreate restores the PridavoDocument and, when no listener
 * was set, takes the host activity as listener. onViewCreated builds the StationListAdapter, whose
 * onDataChanged switches between the empty view and the list. loadStations runs on each onResume
 * and each pull. It first lists the stations whose URIs the device's preferences hold, then, once
 * the user promise resolves, adds a registered user's account favourites, from the realm when
 * stored there and otherwise fetched. One local list is shared by these callbacks and copied into
 * adapter.stations each time it grows.
 */
package com.pridavo.station

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.pridavo.NavigationDrawerActivity
import com.pridavo.databinding.FragmentFavoriteStationsBinding
import com.pridavo.home.list.StationListAdapter
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Station
import com.selvara.rest3.realm.UriUtils

/**
 * The user's favourite stations: those kept on the device and, for registered users, those kept on
 * their account. A tapped station goes to the listener.
 */
class FavoritesStationsFragment : Fragment() {

    /**
     * Receives the tapped station; the fragment does not open anything itself.
     */
    interface FavoritesStationsFragmentListener {
        fun onStationSelected(station: Station)
    }

    private lateinit var document: PridavoDocument
    /**
     * Set through setListener or taken from the activity in onCreate. While it is null, taps are
     * ignored.
     */
    private var listener: FavoritesStationsFragmentListener? = null
    /**
     * Cleared in onDestroyView; callbacks that finish later read it with a safe call and then skip
     * the views.
     */
    private var binding: FragmentFavoriteStationsBinding? = null
    private var adapter: StationListAdapter? = null

    fun setListener(listener: FavoritesStationsFragmentListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
        // After recreation the drawer activity is the listener again.
        if (listener == null) listener = activity as? FavoritesStationsFragmentListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentFavoriteStationsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsController.getInstance().trackDisplay(this, "Favorite stations")
        // Works on a local copy of the binding so the rest of the setup can use it without null
        // checks.
        val binding = binding ?: return
        binding.favoriteStationsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = StationListAdapter(requireContext(), ArrayList(), null, document.realm(), false,
            object : StationListAdapter.StationRecyclerViewAdapterListener {
                override fun onStationClicked(station: Station) {
                    listener?.onStationSelected(station)
                }

                override fun onDataChanged(isEmpty: Boolean) {
                    // Qualified so that it reads the fragment's nullable binding rather than the
                    // local copy, which keeps changes after onDestroyView away from a dead view.
                    this@FavoritesStationsFragment.binding?.let {
                        it.favoriteStationsViewEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
                        it.favoriteStationsRecyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
                    }
                }
            })
        binding.favoriteStationsRecyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { loadStations() }
        // Sends users without an account to the drawer's PROFILE item.
        binding.noaccountFavoriteStationButtonLogin.setOnClickListener {
            NavigationDrawerActivity.findWith(this)?.onNavigationItemDrawer(NavigationDrawerActivity.DRAWER_MENU_ITEMS.PROFILE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Favourites may have changed on the station screen.
        loadStations()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view; the loading callbacks check for null after this.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    /**
     * Shows the device's favourites at once, then adds the account's ones, fetching those not
     * stored yet.
     */
    private fun loadStations() {
        // A detached fragment skips the load.
        val context = context ?: return
        val stations = ArrayList<Station>()
        for (uri in document.userPreferences.getFavoriteStationsUris(context)) {
            // URIs that no longer resolve in the realm are skipped, and a station listed twice is
            // kept once.
            UriUtils.getRealmObject<Station>(document.realm(), uri)?.let { if (!stations.contains(it)) stations.add(it) }
        }
        // Hands the adapter a copy, because the callbacks below keep appending to stations.
        adapter?.stations = ArrayList(stations)
        // The spinner stops when the user promise settles, not when the station fetches started
        // from it finish.
        binding?.refreshLayout?.isRefreshing = true

        document.user.then { user ->
            val registered = user.isRegistered()
            binding?.noaccountFavoriteStationLayout?.visibility = if (registered) View.GONE else View.VISIBLE
            // Unregistered users only get the device's favourites.
            if (!registered) return@then
            for (id in user.getFavoriteStationsIdsList()) {
                // Account ids may carry spaces, brackets or quotes at either end. For example, `
                // ["42"]` is trimmed to 42, while an id that is not a number is skipped.
                val identifier = id.trim(' ', '[', ']', '"').toLongOrNull() ?: continue
                // A station already present, from the device or from an earlier id, is not added
                // again.
                if (stations.any { it.identifier == identifier }) continue
                val stored = Station.getStation(document.realm(), identifier)
                // A station already stored in the realm is shown at once.
                if (stored != null) {
                    stations.add(stored)
                    adapter?.stations = ArrayList(stations)
                } else {
                    // Unstored stations are fetched one by one and added as each answer arrives,
                    // so their order follows the answers. The contains check keeps duplicates out.
                    document.stationDocument().getStation(identifier).then { station ->
                        if (!stations.contains(station)) stations.add(station)
                        adapter?.stations = ArrayList(stations)
                    }
                }
            }
        }.always {
            binding?.refreshLayout?.isRefreshing = false
        }
    }

    companion object {
        private const val ARG_DOCUMENT = "FavoritesStationsFragment.ARG_DOCUMENT"

        /**
         * Stores the document in the arguments, where onCreate reads it on a first start.
         */
        fun newInstance(document: PridavoDocument): FavoritesStationsFragment {
            val fragment = FavoritesStationsFragment()
            fragment.arguments = Bundle().apply { putParcelable(ARG_DOCUMENT, document) }
            return fragment
        }
    }
}
