/*
 * Fills the order-info block: the item list, an optional promo or recharge code row, and the
 * total. It runs from initialSetup after the item fetch and depends on the fragment's
 * isPrepaidCode flag and orderHistory, so calling it earlier would show the default, non-prepaid
 * layout.
 */
package com.pridavo.billing

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.models.OrderItem

internal fun BillingDetailsFragment.loadDeliveries(orderItems: List<OrderItem>) {
	// The adapter receives the same prepaid flag the fragment took from the first item.
	val adapter = BillingOrderItemsAdapter(requireContext(), isPrepaidCode,orderItems)
	requireView().findViewById<RecyclerView>(R.id.billing_order_info_recyclerview_deliveries).layoutManager = LinearLayoutManager(requireContext())
	requireView().findViewById<RecyclerView>(R.id.billing_order_info_recyclerview_deliveries).adapter = adapter
	requireView().findViewById<RecyclerView>(R.id.billing_order_info_recyclerview_deliveries).visibility = View.VISIBLE

	// The code row appears only when promocode is non-null and is not the literal text "null".
	// Prepaid orders label it with the recharge string, all others with the promo string.
	if( orderHistory.promocode != null && !orderHistory.promocode.equals("null") ){
		requireView().findViewById<LinearLayoutCompat>(R.id.billing_order_info_layout_promocode).visibility = View.VISIBLE
		if(isPrepaidCode) {
			requireView().findViewById<TextView>(R.id.billing_order_info_textview_promocode_name).text = getString(R.string.account_billing_details_rechargecode, orderHistory.promocode)
		}else{
			requireView().findViewById<TextView>(R.id.billing_order_info_textview_promocode_name).text = getString(R.string.account_billing_details_promocode, orderHistory.promocode)
		}

		// The price is hidden only when promocodePrice is exactly the text "0.00"; any other text
		// shows the formatted price.
		if(!orderHistory.promocodePrice.equals("0.00")) {
			requireView().findViewById<TextView>(R.id.billing_order_info_textview_promocode_price).text = orderHistory.promocodePriceFormatted
			requireView().findViewById<TextView>(R.id.billing_order_info_textview_promocode_price).visibility = View.VISIBLE
		}
	}

	// Prepaid orders hide the total row entirely, and all other orders show totalPriceFormatted.
	if(isPrepaidCode){
		requireView().findViewById<LinearLayoutCompat>(R.id.billing_order_info_layout_total_price).visibility = View.GONE
	}else{
		requireView().findViewById<TextView>(R.id.billing_order_info_textview_total_price).text = orderHistory.totalPriceFormatted
		requireView().findViewById<LinearLayoutCompat>(R.id.billing_order_info_layout_total_price).visibility = View.VISIBLE
	}

}
