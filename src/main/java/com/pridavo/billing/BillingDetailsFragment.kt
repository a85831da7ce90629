/*
 * Shows the detail screen for one past order. newInstance stores the document and a Uri for the
 * order record in the arguments, and onCreate turns that Uri back into the record through UriUtils
 * and the document's realm. Once the view exists, onViewCreated sets the action bar and starts an
 * asynchronous fetch of the order's items. When the fetch ends, the items and the prepaid flag are
 * stored in fields and initialSetup runs the station, deliveries and payment loaders from the
 * other billing files. Those loaders read these fields, so they must run only after the fetch has
 * settled.
 */
package com.pridavo.billing

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.OrderHistory
import com.pridavo.services.models.OrderItem
import com.selvara.rest3.realm.UriUtils

class BillingDetailsFragment : Fragment() {

	companion object {
		private const val ARG_DOCUMENT =  "BillingDetailsFragment.ARG_DOCUMENT"
		private const val ARG_ORDER_HISTORY =  "BillingDetailsFragment.ARG_ORDER_HISTORY"

		fun newInstance(document: PridavoDocument, orderHistory: OrderHistory): BillingDetailsFragment {
			val result = BillingDetailsFragment()
			// The order record goes into the bundle as a Uri, not as the object; onCreate and
			// onSaveInstanceState convert between the two with the same UriUtils pair.
			result.arguments = bundleOf(
				ARG_DOCUMENT to document,
				ARG_ORDER_HISTORY to UriUtils.makeUri(document.realm(), orderHistory))
			return result
		}
	}

	internal lateinit var document: PridavoDocument
	internal lateinit var orderHistory: OrderHistory
	/**
	 * These defaults stay in place when the fetch fails or returns no items, so the loaders then
	 * lay out a non-prepaid order with an empty item list.
	 */
	var orderItems: List<OrderItem> = ArrayList()
	var isPrepaidCode: Boolean = false;

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Saved state is read before arguments, and both use the same two keys. A missing bundle
		// or key throws AssertionError instead of leaving the lateinit fields unset.
		val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
		document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
		val orderHistoryUri = bundle.getParcelable<Uri>(ARG_ORDER_HISTORY) ?: throw AssertionError("Should have orderHistoryUri")
		orderHistory = UriUtils.getRealmObject(document.realm(), orderHistoryUri)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_billing_details, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		AnalyticsController.getInstance().trackDisplay(requireActivity(), "purchase detail")

		// The host is assumed to be an AppCompatActivity; any other activity makes this cast
		// throw.
		val activityAppCompat = activity as AppCompatActivity
		val actionBar = activityAppCompat.supportActionBar
		actionBar?.title = getString(R.string.account_billing_details)
		actionBar?.subtitle = orderHistory.soldDateFormatted

		checkIsPrepaidCode()
	}

	private fun checkIsPrepaidCode() {
		val document = this.document
		document.orderDocument()
			.getListOrderItems(orderHistory.identifier)
			.then { orderItems ->
				if (!orderItems.isEmpty()) {
					this.orderItems = orderItems
					this.isPrepaidCode = orderItems[0].isPrepaidCode;
				}
			}
			.always(
				{
					// The always block runs after success and after failure, so the screen is
					// filled either way. This guard skips setup if the fragment was detached in
					// the meantime, because requireView would throw.
					if (activity != null && isAdded) {
						initialSetup()
					}
				}
			)
	}

	private fun initialSetup() {
		loadStation()
		loadDeliveries(orderItems)
		loadPayment()

		val paymentDetails = orderHistory.paymentDetails
		if (paymentDetails != null) {
			// && binds tighter than ||, so the button shows for "mangopay" with a billUser that is
			// neither empty nor the text "null". It also shows for the prepaid-account method when
			// paymentCard is not the text "null" and billUser passes the same test.
			val activateButton = paymentDetails.paymentMethod.equals("mangopay") && !paymentDetails.billUser.isNullOrEmpty() && !paymentDetails.billUser.equals("null") || (paymentDetails.paymentMethod.equals("prepaid_account_mangopay") && !paymentDetails.paymentCard.equals("null") && !paymentDetails.billUser.isNullOrEmpty() && !paymentDetails.billUser.equals("null"));
			if (activateButton) {
				requireView().findViewById<MaterialButton>(R.id.billingSeeButton).visibility = View.VISIBLE
			}
			// The listener is attached whenever paymentDetails exists. Visibility changes here
			// only when activateButton is true; otherwise the button keeps the visibility set in
			// the layout.
			requireView().findViewById<MaterialButton>(R.id.billingSeeButton).setOnClickListener {
				AnalyticsController.getInstance().trackClick(requireActivity(), "see purchase bill")
				startActivity(BillingDetailsPdfActivity.makeIntent(requireContext(), document, orderHistory))
			}
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putParcelable(ARG_DOCUMENT, document)
		outState.putParcelable(ARG_ORDER_HISTORY, UriUtils.makeUri(document.realm(), orderHistory))
	}
}
