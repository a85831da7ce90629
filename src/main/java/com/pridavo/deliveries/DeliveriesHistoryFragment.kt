/*
 * Shows the user's delivery history as a paged list, switching between the list, an empty state
 * and a sign-in prompt. onCreate restores the PridavoDocument from saved state or arguments.
 * onViewCreated then checks registration, builds the list and its adapter, and loads the first
 * page from the document's order source. Paging state lives in offset and offsetLast: loadOrder
 * advances them, and the scroll listener reads them to decide whether another page may be
 * requested. Pull to refresh is enabled only for registered users; it resets both offsets and
 * reloads from the start.
 */
package com.pridavo.deliveries

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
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
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Delivery
import com.pridavo.utils.PaginationScrollListener

class DeliveriesHistoryFragment : Fragment() {
    /**
     * Created in setupAdapter. loadOrder uses it, so no page may load before setupUI has run.
     */
    lateinit var adapterDeliveryHistory: DeliveriesHistoryAdapter

    private var isLastPage: Boolean = false
    private var isLoading: Boolean = false
    /**
     * The offset to request next. It grows by ARG_LIMIT only after a non-empty page, so it always
     * points at the first delivery not yet received.
     */
    private var offset: Int = 0
    /**
     * The offset of the last completed request. After a non-empty page, offset is ahead of it (20
     * vs 0). After an empty page the two are equal, which stops the scroll listener from
     * requesting more.
     */
    private var offsetLast: Int = 0
    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is preferred, so a recreated fragment reads the document it stored in
        // onSaveInstanceState; having neither bundle is treated as a programming error.
        val bundle = savedInstanceState ?: (if (arguments != null) arguments else throw AssertionError("Should have bundle"))
        // Above API level 33 the class-typed getParcelable is used. Otherwise the untyped call
        // with a safe cast is used, so a value of another type becomes null and trips the
        // assertion below.
        val document = if (Build.VERSION.SDK_INT > 33) {
            bundle?.getParcelable(ARG_DOCUMENT, PridavoDocument::class.java)
        } else {
            (bundle?.getParcelable<Parcelable>(ARG_DOCUMENT) as? PridavoDocument)
        }
        if (document == null) { throw AssertionError("Should have document") }
        this.document = document
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_deliveries, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsController.getInstance().trackDisplay(this, "Orders history")
        setupUser()
        setupUI()
        // setupUI must run before setupLoadOrder, because loading uses the adapter that
        // setupAdapter creates.
        setupLoadOrder()
    }

    /**
     * No history of orders for this user
     */
    private fun emptyDeliveries() {
        requireView().findViewById<LinearLayout>(R.id.empty_deliveries_layout).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.deliveries_recycler_view).visibility = View.GONE

        // check if there is no unarchived delivery too
        val deliveriesTest = document.realm().where(Delivery::class.java)
            .equalTo("archived", false)
            .notEqualTo("orderItem.itemTypeSlug", "credits_pack")
            .findAll()
            .let { ArrayList(it) }

        // set the empty text accordingly
        requireView().findViewById<TextView>(R.id.empty_textview_2).setText(R.string.no_order_found_history_subtitle)
        // The subtitle set above is replaced only when nothing exists at all; otherwise the extra
        // text in empty_textview_1 is shown.
        if (deliveriesTest.isEmpty()) {
            // no deliveries at all, so no history either
            requireView().findViewById<TextView>(R.id.empty_textview_2).setText(R.string.no_order_found_history_title_2)
        } else {
            // no history but some unarchived deliveries
            requireView().findViewById<TextView>(R.id.empty_textview_1).visibility = View.VISIBLE
        }
    }

    /**
     * The current user has an history of previous deliveries
     */
    private fun fullDeliveries() {
        requireView().findViewById<LinearLayout>(R.id.empty_deliveries_layout).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.deliveries_recycler_view).visibility = View.VISIBLE
    }

    private fun setupUser() {
        // The user arrives through a callback, which returns early if the view has been destroyed
        // in the meantime, since requireView would then throw.
        document.user.then { user ->
            if (view == null) return@then
            val registered = user.isRegistered()
            if (registered) {
                requireView().findViewById<LinearLayout>(R.id.noaccount_deliveries_layout).visibility = View.GONE
                // Refresh restarts paging at offset 0, so the next result replaces the list.
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
                    setupLoadOrder()
                }
            } else if (!registered) {
                requireView().findViewById<LinearLayout>(R.id.noaccount_deliveries_layout).visibility = View.VISIBLE
            }
        }
    }

    private fun setupUI() {
        requireView().findViewById<Button>(R.id.empty_button_go_map).setOnClickListener {
            analyticsClickFindWashing()
            actionGoMapClicked()
        }

        requireView().findViewById<TextView>(R.id.noaccount_deliveries_button_login).setOnClickListener {
            actionLoginClicked()
        }
        setupAdapter()
    }

    private fun setupAdapter() {
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.deliveries_recycler_view).layoutManager = linearLayoutManager

        val onClickCallback: (Delivery) -> Unit = { delivery ->
            actionDeliveryClicked(delivery)
        }

        adapterDeliveryHistory = DeliveriesHistoryAdapter(requireContext(), ArrayList(), onClickCallback)
        requireView().findViewById<RecyclerView>(R.id.deliveries_recycler_view).adapter = adapterDeliveryHistory
        requireView().findViewById<RecyclerView>(R.id.deliveries_recycler_view).addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {
            override fun loadMoreItems() {
                // A page is requested only when the previous one returned items. Loading is
                // flagged so the listener holds off until loadOrder clears the flag.
                if (offset > offsetLast) {
                    this@DeliveriesHistoryFragment.isLoading = true
                    loadOrder()
                }
            }

            override fun isLastPage(): Boolean {
                return this@DeliveriesHistoryFragment.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@DeliveriesHistoryFragment.isLoading
            }
        })
    }

    /**
     * Page size: each request asks for at most 20 deliveries, starting at offset.
     */
    private val ARG_LIMIT = 20

    private fun setupLoadOrder() {
        offsetLast = 0
        offset = 0
        loadOrder()
    }

    /**
     * Requests one page at the current offset and shows the refresh spinner until the request
     * settles. For example, the first call asks from 0; if items come back, offsetLast becomes 0
     * and offset becomes 20, so the next call asks from 20.
     */
    fun loadOrder() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        document.orderDocument()
            .listDeliveries(true, offset, ARG_LIMIT)
            .then { listDelivery ->
                if (view == null) return@then
                // Recorded before the result is checked, so an empty later page leaves offset
                // equal to offsetLast.
                offsetLast = offset
                if (listDelivery.isNotEmpty()) {
                    fullDeliveries()
                    // Only the first page clears old rows. A refresh therefore replaces the list,
                    // while later pages reach the adapter without a clear.
                    if (offset == 0) {
                        adapterDeliveryHistory.clearDeliveries()
                    }
                    isLoading = false
                    offset += ARG_LIMIT
                    adapterDeliveryHistory.setDeliveries(listDelivery)
                } else if (offset == 0) {
                    // An empty first page means there is no history; an empty later page changes
                    // nothing on screen.
                    emptyDeliveries()
                }
            }
            .error { throwable ->
                isLoading = false
                // A failed first page shows the empty state, while a failure on a later page keeps
                // the rows already shown. The attachment check avoids touching a view the fragment
                // no longer has.
                if (activity != null && isAdded && offset == 0) {
                    emptyDeliveries()
                }
            }.always {
                // Runs after success or failure alike; the spinner is stopped only while the
                // fragment is still attached.
                if (activity != null && isAdded) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                }
            }
    }

    private fun actionGoMapClicked() = NavigationDrawerActivity.findWith(this)?.onNavigationItemDrawer(NavigationDrawerActivity.DRAWER_MENU_ITEMS.HOME)

    private fun actionDeliveryClicked(delivery: Delivery) = startActivity(DeliveryDetailsActivity.makeIntent(requireActivity(), document, delivery, true))

    private fun actionLoginClicked() = NavigationDrawerActivity.findWith(this)?.onNavigationItemDrawer(NavigationDrawerActivity.DRAWER_MENU_ITEMS.PROFILE)

    private fun analyticsClickFindWashing() {
        AnalyticsController.getInstance().trackClick(this, "find a washing program")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the key that onCreate reads, so recreation restores the document without
        // relying on arguments.
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    companion object {
        private const val ARG_DOCUMENT            = "DeliveriesHistoryFragment.ARG_DOCUMENT"

        /**
         * Puts the document into the arguments bundle, which onCreate requires.
         */
        fun newInstance(document: PridavoDocument): DeliveriesHistoryFragment {
            val fragment = DeliveriesHistoryFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = bundle
            return fragment
        }
    }
}
