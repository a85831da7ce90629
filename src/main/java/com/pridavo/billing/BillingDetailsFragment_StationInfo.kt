/*
 * Fills the header row and the status banner. Credits-pack orders get a fixed icon and label and
 * hide the address; all other orders show the station name and address. The banner is hidden
 * first, then shown for refunded or failed orders with the matching text.
 */
package com.pridavo.billing

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridavo.R
import com.pridavo.services.models.OrderHistory

internal fun BillingDetailsFragment.loadStation() {
	// The == comparison is null-safe, so a null type takes the station branch.
	if (orderHistory.type == "credits_pack") {
		requireView().findViewById<AppCompatImageView>(R.id.billing_row_station_info_imageview).setImageResource(R.drawable.ic_compte_lavage)
		requireView().findViewById<TextView>(R.id.billing_row_station_info_textview_name).text = getString(R.string.account_billing_item_credits_pack)
		requireView().findViewById<TextView>(R.id.billing_row_station_info_textview_address).visibility = View.GONE
	}
	else {
		requireView().findViewById<AppCompatImageView>(R.id.billing_row_station_info_imageview).setImageResource(R.drawable.ic_history_station)
		requireView().findViewById<TextView>(R.id.billing_row_station_info_textview_name).text = orderHistory.stationName
		requireView().findViewById<TextView>(R.id.billing_row_station_info_textview_address).text = orderHistory.stationAddress
	}

	// The banner is reset to GONE first, so only the two statuses below can show it. A refunded
	// order never reaches the fail check.
	requireView().findViewById<ConstraintLayout>(R.id.billing_layout_state).visibility = View.GONE

	if(OrderHistory.Status.REFUNDED.equals(orderHistory.status)) {
		requireView().findViewById<ConstraintLayout>(R.id.billing_layout_state).visibility = View.VISIBLE
		requireView().findViewById<TextView>(R.id.billing_textview_state).text = getString(R.string.orderhistory_status_refunded)
	}else if(OrderHistory.Status.FAIL.equals(orderHistory.status)) {
		requireView().findViewById<ConstraintLayout>(R.id.billing_layout_state).visibility = View.VISIBLE
		requireView().findViewById<TextView>(R.id.billing_textview_state).text = getString(R.string.orderhistory_status_fail)
	}
}
