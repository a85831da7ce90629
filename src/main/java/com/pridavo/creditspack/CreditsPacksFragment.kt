/*
 * Lists credits packs in a two-column grid, lets the user select one, and turns the selection into
 * a new cart holding one unit of that pack's best deal before opening the cart screen for a
 * result. refresh asks the document to list packs on every start and on swipe-to-refresh, and
 * refreshPromise keeps loads from overlapping. selectedCreditPackPosition drives the validate
 * button and is carried across recreation through the saved state. The lifecycle callbacks pause,
 * resume and cancel promises by this fragment's tag. A RESULT_OK from the cart screen closes the
 * host activity.
 */
package com.pridavo.creditspack

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.pridavo.R
import com.pridavo.order.CartActivity
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.CreditsPack
import com.pridavo.services.utils.thenAsync_
import com.pridavo.utils.GridSpacingItemDecoration
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.utils.popup.PopupSnackBarCustomViewListener
import com.pridavo.utils.popup.popupSnackBarCustomView
import com.selvara.promises.Promise
import com.selvara.promises.rest3.HTTPError
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory
import java.io.IOException

class CreditsPacksFragment : Fragment() {

    private lateinit var document: PridavoDocument
    private lateinit var adapter: CreditsPackAdapter
    private var refreshPromise: Promise<List<CreditsPack>>? = null
    private var selectedCreditPackPosition: Int? = null

    /**
     * Toggles the selection: with nothing selected, tapping 1 selects 1; with 2 selected, tapping
     * 2 clears it and tapping 3 selects 3. It casts the host to CreditsPacksActivity first, so the
     * fragment only works inside that activity.
     */
    private val creditsPackAdapterListener = object : CreditsPackAdapter.Listener {
        override fun onItemSelected(position: Int) {
            val activity = activity as CreditsPacksActivity
            activity.showPopupIfNeeded()

            // Selecting the already selected pack clears the selection
            setSelectedCreditPackPosition(
                when {
                    selectedCreditPackPosition == null -> position
                    selectedCreditPackPosition!! == position -> null
                    else -> position
                }
            )
        }
    }

    /**
     * Mirrors the selection on the validate button, where null dims it to 0.8 alpha and disables
     * it and any position restores full opacity and enables it. It uses requireView, so it may
     * only run once the view exists.
     */
    private fun setSelectedCreditPackPosition(selectedCreditPackPosition: Int?) {
        this.selectedCreditPackPosition = selectedCreditPackPosition
        val validateButton = requireView().findViewById<Button>(R.id.fragment_credits_packs_validate_button)
        if (validateButton != null) {
            if (selectedCreditPackPosition == null) {
                validateButton.alpha = 0.8f
                validateButton.isEnabled = false
            } else {
                validateButton.alpha = 1f
                validateButton.isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes precedence, then the arguments set by newInstance; if both are missing
        // it throws.
        val bundle = savedInstanceState
            ?: arguments
            ?: throw IllegalArgumentException("should have a bundle here")

        document = bundle.getParcelable(ARG_DOCUMENT)
            ?: throw IllegalStateException("should have a valid document here")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_credits_packs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The position key is only written when a selection exists, so an absent key or the
        // newInstance arguments yield null through the as? Int cast, meaning no selection.
        val bundle = savedInstanceState
            ?: arguments
            ?: throw IllegalArgumentException("should have a bundle here")

        setSelectedCreditPackPosition(
            bundle.get(ARG_SELECTED_CREDITS_PACK_POSITION) as? Int
        )

        // The adapter gets the restored position as its starting selection; validateAction later
        // asks the adapter, not this field, for the selected pack.
        adapter = CreditsPackAdapter(document, selectedCreditPackPosition)
        adapter.setListener(creditsPackAdapterListener)

        // The list stays disabled until the always block in validateAction sets it enabled again.
        view.findViewById<RecyclerView>(R.id.fragment_credits_packs_recycler_view).isEnabled = false

        view.findViewById<RecyclerView>(R.id.fragment_credits_packs_recycler_view).setHasFixedSize(true)

        val layoutManager = GridLayoutManager(requireContext(), 2)
        view.findViewById<RecyclerView>(R.id.fragment_credits_packs_recycler_view).layoutManager =
            layoutManager

        // The first argument matches the two spans of the grid layout manager.
        view.findViewById<RecyclerView>(R.id.fragment_credits_packs_recycler_view).addItemDecoration(
            GridSpacingItemDecoration(
                2,
                50,
                true
            )
        )

        view.findViewById<SwipeRefreshLayout>(R.id.fragment_credits_packs_refresh_layout).setOnRefreshListener {
            refresh()
        }

        view.findViewById<RecyclerView>(R.id.fragment_credits_packs_recycler_view).adapter = adapter


        view.findViewById<Button>(R.id.fragment_credits_packs_validate_button).setOnClickListener {
            AnalyticsController.getInstance().trackClick(context, "validate")
            validateAction()
        }

        AnalyticsController.getInstance().track(this, "Display credit refill")
    }

    /**
     * Returns silently when no pack is selected, the fragment is detached or the pack has no best
     * deal. Otherwise it logs analytics, shows progress, creates a cart, adds one unit of the best
     * deal to it, and opens CartActivity for a result with the cart from the add step.
     */
    private fun validateAction() {
        val pack = adapter.getSelectedCreditPack() ?: return
        val context = this.context ?: return

        val bestDeal = pack.bestDeal ?: return
        launchBuyCreditAnalytics(pack)

        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        document.cartDocument().createCart()
            .thenAsync_ { cart -> document.cartDocument().addCartItemFromDeal(cart.identifier, bestDeal.identifier, 1) }
            .then { cart ->
                startActivityForResult(CartActivity.makeCartIntent(context, document, cart), BUY_CREDITS_PACK_REQUEST_CODE)
            }.error {
                // An HTTPError whose JSON body has status "prepaid_account_exceed_limit" gets the
                // dedicated limit popup. Any other status, a non-HTTP error (ClassCastException),
                // an unreadable body (IOException) or a body without valid JSON or a status
                // (JSONException) falls back to the generic snackbar.
                try {
                    val responseBody = (it as HTTPError).responseBody()
                    if (JSONObject(responseBody).getString("status") == "prepaid_account_exceed_limit") {
                        PopupCustomView.newInstance(
                            getString(R.string.credits_pack_cart_add_failed_limit_title),
                            getString(R.string.credits_pack_cart_add_failed_limit_text),
                            getString(R.string.common_ok)
                        ).show(activity?.supportFragmentManager!!, "PopupErrorFragment")
                    } else {
                        snackbarError()
                    }
                } catch (e: IOException) {
                    snackbarError()
                } catch (e: JSONException) {
                    snackbarError()
                } catch (e: ClassCastException) {
                    snackbarError()
                }
            }.always {
                // Runs on success and on failure alike, hiding the progress bar and re-enabling
                // the list.
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.fragment_credits_packs_recycler_view).isEnabled = true
            }
    }

    /**
     * Shows the generic cart failure message through a listener whose action does nothing.
     */
    private fun snackbarError() {
        requireActivity().popupSnackBarCustomView(
            requireView(),
            getString(R.string.cart_item_update_failed),
            "",
            0,
            0,
            0,
            object : PopupSnackBarCustomViewListener {
                override fun onAction() {
                }

            }
        )
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, but refresh returns at once if a load is already in flight.
        refresh()
    }

    override fun onPause() {
        super.onPause()
        Promise.pauseTag(this)
    }

    override fun onResume() {
        super.onResume()
        Promise.resumeTag(this)
    }

    override fun onStop() {
        super.onStop()
        // Cancelling on stop keeps a pending load or cart call from reaching the view after the
        // fragment stops.
        Promise.cancelTag(this)
    }

    override fun onDestroy() {
        AnalyticsController.getInstance().destroy(this)
        Promise.cancelTag(this)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        // Written only for a non-null selection, which matches the nullable read in onViewCreated.
        selectedCreditPackPosition?.let {
            outState.putInt(ARG_SELECTED_CREDITS_PACK_POSITION, it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful purchase in the cart screen closes this screen by simulating back on the
        // host.
        if (requestCode == BUY_CREDITS_PACK_REQUEST_CODE && resultCode == Activity.RESULT_OK)
            activity?.onBackPressed()
    }

    /**
     * Skips the call when detached or already loading, and turns on the refresh spinner if a swipe
     * hasn't already. On failure it logs the error and, if the view still exists, offers a
     * snackbar whose retry calls refresh again.
     */
    private fun refresh() {
        if (activity == null) {
            logger.warn("activity is not available")
            return
        }

        // A non-null refreshPromise means a load has started and has not yet been cleared by the
        // always handler below.
        if (null != refreshPromise) {
            logger.debug("refreshPromise already running")
            return
        }

        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_credits_packs_refresh_layout)
        if (!refreshLayout.isRefreshing)
            refreshLayout.isRefreshing = true

        val promise = document.creditsPackDocument().listCreditsPacks()
            .error { error ->
                logger.error("CreditsPacksFragment refresh error: ", error)

                view?.let {
                    Snackbar.make(it, R.string.credits_pack_refresh_failed, Snackbar.LENGTH_LONG)
                        .setAction(R.string.retry_refresh) {
                            refresh()
                        }.show()
                }
            }
        // It is assigned before the always handler is attached, so a clear from that handler can
        // never be followed by this assignment.
        refreshPromise = promise
        promise.always {
            // The spinner is stopped and the guard cleared only while the view still exists.
            if (view != null) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_credits_packs_refresh_layout).isRefreshing = false
                refreshPromise = null
            }
        }

    }

    /**
     * It sends the pack id, name and discounted price as one click event, and only when the pack
     * has a best deal.
     */
    private fun launchBuyCreditAnalytics(pack: CreditsPack) {
        val dataBuy: MutableMap<String, String> = HashMap(3)
        pack.bestDeal?.let {
            dataBuy["credit_pack_id"] = pack.identifier
            dataBuy["credit_pack_price"] = it.getPriceAfterDiscountFormatted()
            dataBuy["credit_pack_name"] = pack.name
            AnalyticsController.getInstance().trackClick(this, "buy credit", dataBuy)
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(CreditsPacksFragment::class.java)

        /**
         * The request code is matched in onActivityResult to recognise the cart screen's result.
         */
        const val BUY_CREDITS_PACK_REQUEST_CODE = 9958
        private const val ARG_DOCUMENT = "CreditsPacksFragment.ARG_DOCUMENT"
        private val ARG_SELECTED_CREDITS_PACK_POSITION = "${CreditsPacksFragment::class.java.simpleName}.ARG_SELECTED_CREDITS_PACK_POSITION"


        /**
         * Puts the document into the arguments, which onCreate falls back to when there is no
         * saved state.
         */
        fun newInstance(document: PridavoDocument): CreditsPacksFragment {
            val fragment = CreditsPacksFragment()
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = args
            return fragment
        }
    }

}
