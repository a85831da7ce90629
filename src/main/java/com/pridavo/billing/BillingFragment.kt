/*
 * Displays the user's order history as a paged list. Pages of 20 items come from the document's
 * order service, with pull-to-refresh and an empty state that links to the home screen. onCreate
 * restores the document from saved state or arguments, and onSaveInstanceState writes it back
 * under the same key. offset, offsetLast and isLoading are shared between loadOrder, its
 * asynchronous callbacks and the scroll listener. A further page is requested only while offset is
 * ahead of the last answered offset. Tapping a row opens that order's detail screen.
 */
package com.pridavo.billing

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pridavo.NavigationDrawerActivity
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.OrderHistory
import com.pridavo.utils.PaginationScrollListener

class BillingFragment : Fragment() {

    companion object {
        private const val ARG_DOCUMENT = "BillingFragment.ARG_DOCUMENT"
        /**
         * Packs the document into the arguments under ARG_DOCUMENT, which onCreate requires; a
         * fragment built without it fails with AssertionError when created.
         */
        fun newInstance(document: PridavoDocument): BillingFragment {
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            val fragment = BillingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var document: PridavoDocument

    private var isLastPage = false
    private var isLoading = false
    /**
     * Offset of the next page to request; it grows by 20 after each non-empty page.
     */
    private var offset = 0
    /**
     * Offset of the most recently answered request; once an empty page arrives it equals offset,
     * so loadMoreItems stops asking.
     */
    private var offsetLast = 0

    private lateinit var adapterBilling: BillingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes precedence over arguments; both carry the document under ARG_DOCUMENT
        // because onSaveInstanceState stores it there.
        val args = if (savedInstanceState != null) savedInstanceState else arguments
            ?: throw AssertionError("Should have bundle")

        document = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable(ARG_DOCUMENT, PridavoDocument::class.java)
        } else {
            args.getParcelable(ARG_DOCUMENT) as? PridavoDocument
        } ?: throw AssertionError("Should have document")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_billing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val analyticsController = AnalyticsController.getInstance()
        analyticsController.trackDisplay(requireActivity(), "purchase history")

        // The cast requires the host to be a BillingActivity; any other host throws
        // ClassCastException here.
        val toolbarActivity = activity as BillingActivity

        toolbarActivity.setActionBarTitle(getString(R.string.account_billing))

        // The first page is requested before setupUI builds the adapter; the result callback then
        // appends rows to adapterBilling.
        setupLoadOrder()
        setupUI()
    }

    private fun emptyOrder() {
        requireView().findViewById<LinearLayout>(R.id.empty_billing_layout).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.billing_recycler_view).visibility = View.GONE
    }

    private fun fullOrder() {
        requireView().findViewById<LinearLayout>(R.id.empty_billing_layout).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.billing_recycler_view).visibility = View.VISIBLE
    }

    private fun setupUI() {
        // Refresh empties the list and restarts paging from offset 0.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            adapterBilling.clearData()
            setupLoadOrder()
        }

        requireView().findViewById<Button>(R.id.empty_button_go_map).setOnClickListener { view ->
            analyticsClickFindWashing()
            actionGoMapClicked()
        }

        setupAdapter()
    }

    private fun setupAdapter() {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.billing_recycler_view).layoutManager =
            linearLayoutManager

        adapterBilling = BillingAdapter(requireContext(), ArrayList(), { orderHistory: OrderHistory ->
            val analyticsController = AnalyticsController.getInstance()
            analyticsController.trackClick(requireActivity(), "purchase detail")

            val intent = BillingDetailsActivity.makeIntent(requireContext(), document, orderHistory)
            startActivity(intent)
        })

        requireView().findViewById<RecyclerView>(R.id.billing_recycler_view).adapter = adapterBilling

        requireView().findViewById<RecyclerView>(R.id.billing_recycler_view)
            .addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {
                override fun isLastPage() = this@BillingFragment.isLastPage
                override fun isLoading() = this@BillingFragment.isLoading

                // Example: the first page at offset 0 returns rows, so offsetLast becomes 0 and
                // offset 20, and scrolling then loads offset 20. If that page is empty, offsetLast
                // becomes 20, equal to offset, and no further page is requested.
                override fun loadMoreItems() {
                    if (offset > offsetLast) {
                        this@BillingFragment.isLoading = true
                        loadOrder()
                    }
                }
            })
    }

    private fun setupLoadOrder() {
        offsetLast = 0
        offset = 0

        loadOrder()
    }

    /**
     * Shows the refresh spinner and asks for the page at offset. A non-empty result reveals the
     * list, advances offset by 20 and appends the rows. An empty result at offset 0 shows the
     * empty layout, while an empty later page leaves the list as it is.
     */
    fun loadOrder() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true

        val service = document.orderDocument()

        service.listOrders(offset).then { orderHistoryList ->
            offsetLast = offset

            if (orderHistoryList.size > 0) {
                // The view checks skip the layout switch when the fragment's view is already gone
                // by the time the callback runs.
                if (view != null) fullOrder()
                isLoading = false
                offset += 20

                adapterBilling.addData(orderHistoryList)
            } else if (offset == 0) {
                if (view != null) emptyOrder()
            }
        }.always {
            // This block runs after success or failure, so isLoading is cleared and the spinner
            // hidden even when the request fails. The spinner is touched only while the fragment
            // is still attached.
            isLoading = false
            if (activity != null && isAdded) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            }
        }
    }

    /**
     * Opens the home section of the navigation drawer and finishes the billing activity, so going
     * back does not return to this screen.
     */
    private fun actionGoMapClicked() {
        startActivity(
            NavigationDrawerActivity.makeIntent(
                requireActivity(), document, NavigationDrawerActivity.DRAWER_MENU_ITEMS.HOME
            )
        )
        requireActivity().finish()
    }

    private fun analyticsClickFindWashing() {
        AnalyticsController.getInstance().trackClick(this, "find a washing program")
    }

    /**
     * Keeps document across recreation; onCreate reads it from this bundle before falling back to
     * the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }
}
