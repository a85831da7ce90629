/*
 * Lists the deliveries the user still has to use. onCreate reads the PridavoDocument from the
 * saved state or the arguments, and onViewCreated wires the views, asks for the last location,
 * then calls loadDeliveries. loadDeliveries drops credit packs, switches between the empty layout
 * and the list, and hands what is left to sortAvailable, which fills adapterDeliveryAvailable. A
 * pull on the refresh layout runs the same load again. Taps on a row open the delivery or its
 * station, passing the same document along.
 */
package com.pridavo.deliveries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pridavo.NavigationDrawerActivity
import com.pridavo.R
import com.pridavo.services.DeliveryPreferences
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Delivery
import com.pridavo.services.models.OrderItem
import com.pridavo.station.StationDetailsActivity
import com.pridavo.utils.UtilsLocation

/**
 * The user's deliveries still to use, grouped by station (see DeliveriesAvailableFragment_Sort),
 * nearest station first when a location is known.
 */
class DeliveriesAvailableFragment : Fragment() {
    /**
     * Assigned in setupUI and only valid after onViewCreated; the error path of loadDeliveries
     * reads its item count.
     */
    lateinit var adapterDeliveryAvailable: DeliveriesAvailableAdapter

    /**
     * Set in onCreate and written back in onSaveInstanceState, so a recreated fragment finds it
     * again.
     */
    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state comes first: after recreation it holds what onSaveInstanceState wrote. A
        // first start falls back to the arguments set by newInstance, and with neither the
        // fragment throws.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_deliveries, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsController.getInstance().trackDisplay(this, "Orders available")
        // setupUI must run before loadDeliveries, because the load's error handler reads
        // adapterDeliveryAvailable, which setupUI creates.
        setupUser()
        setupUI()
        // The location task completes later, on its own, so this first load is not guaranteed to
        // see the location it stores.
        updateLastLocation()
        loadDeliveries()
    }

    private fun setupUser() {
        // document.user resolves later, so the view is looked up with a safe call in case it is
        // gone; unregistered users see the no-account banner.
        document.user.then { user ->
            val registered = user.isRegistered()
            view?.findViewById<LinearLayout>(R.id.noaccount_deliveries_layout)?.visibility = if (registered) View.GONE else View.VISIBLE
        }
    }

    private fun setupUI() {
        // The empty state's button switches the drawer to its HOME item.
        requireView().findViewById<Button>(R.id.empty_button_go_map).setOnClickListener {
            AnalyticsController.getInstance().trackClick(this, "find a washing program")
            NavigationDrawerActivity.findWith(this)?.onNavigationItemDrawer(NavigationDrawerActivity.DRAWER_MENU_ITEMS.HOME)
        }
        // The no-account banner's button switches the drawer to PROFILE.
        requireView().findViewById<TextView>(R.id.noaccount_deliveries_button_login).setOnClickListener {
            NavigationDrawerActivity.findWith(this)?.onNavigationItemDrawer(NavigationDrawerActivity.DRAWER_MENU_ITEMS.PROFILE)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { loadDeliveries() }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.deliveries_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter starts with an empty list; sortAvailable fills it once deliveries arrive.
        adapterDeliveryAvailable = DeliveriesAvailableAdapter(requireContext(), ArrayList(), object : DeliveriesAvailableAdapter.DeliveriesAdapterListener {
            override fun onDeliveryClicked(delivery: Delivery) {
                startActivity(DeliveryDetailsActivity.makeIntent(requireActivity(), document, delivery, true))
            }

            override fun onStationClicked(stationIdentifier: String, stationName: String) {
                startActivity(StationDetailsActivity.makeIntent(requireContext(), document, stationIdentifier))
            }
        })
        recyclerView.adapter = adapterDeliveryAvailable
    }

    /**
     * Stores the device's last location, which the sort uses to put the nearest station first.
     */
    private fun updateLastLocation() {
        // A detached fragment has no context, so nothing is requested.
        val context = context ?: return
        // Without location permission nothing is stored, and any coordinates saved earlier stay in
        // DeliveryPreferences.
        if (!UtilsLocation.checkPermissionsLocation(context)) return
        UtilsLocation.getClient(context).lastLocation.addOnCompleteListener { task ->
            val location = if (task.isSuccessful) task.result else null
            if (location != null) {
                DeliveryPreferences.setLastLocationLat(location.latitude)
                DeliveryPreferences.setLastLocationLng(location.longitude)
            }
        }
    }

    private fun loadDeliveries() {
        // The spinner is turned on for every load, the first one included, not only for a pull.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        document.orderDocument()
            .listDeliveries(false, 0, ARG_LIMIT)
            .then { deliveries ->
                if (activity == null || !isAdded) return@then
                // Credit packs are not used at a station, so they are not listed here.
                val available = deliveries.filter { it.orderItem?.itemType != OrderItem.ItemType.CREDITS_PACK }
                // The empty check runs after filtering, so an answer made only of credit packs
                // also shows the empty state.
                showEmpty(available.isEmpty())
                sortAvailable(available, document)
            }
            .error {
                // A failed load keeps whatever is already shown. The empty state appears only if
                // the adapter holds nothing, for example when the very first load fails.
                if (activity != null && isAdded) showEmpty(adapterDeliveryAvailable.itemCount == 0)
            }
            .always {
                // Runs on success and failure alike. It is skipped once the fragment is detached,
                // when requireView would throw.
                if (activity != null && isAdded) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                }
            }
    }

    private fun showEmpty(empty: Boolean) {
        // The empty layout and the list swap visibility, so exactly one of them shows.
        requireView().findViewById<LinearLayout>(R.id.empty_deliveries_layout).visibility = if (empty) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.deliveries_recycler_view).visibility = if (empty) View.GONE else View.VISIBLE
        if (empty) requireView().findViewById<TextView>(R.id.empty_textview_2).setText(R.string.no_order_found_history_title_2)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the document so onCreate can restore it after recreation.
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    companion object {
        private const val ARG_DOCUMENT = "DeliveriesAvailableFragment.ARG_DOCUMENT"

        /**
         * The whole list is loaded at once, because the sort regroups it by station.
         */
        private const val ARG_LIMIT = 100

        /**
         * The document goes into the arguments, where onCreate finds it on a first start.
         */
        fun newInstance(document: PridavoDocument): DeliveriesAvailableFragment {
            val fragment = DeliveriesAvailableFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = bundle
            return fragment
        }
    }
}
