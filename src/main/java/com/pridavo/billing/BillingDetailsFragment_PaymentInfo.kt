/*
 * Fills the payment block, which prepaid-code orders hide as a whole. For all other orders, the
 * method string in paymentDetails decides how the two rows are filled: row 1 shows the amount paid
 * from the prepaid account, and row 2 shows a card or another method with its amount. The failed
 * and refunded banners are then checked on their own, whatever the method.
 */
package com.pridavo.billing

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.pridavo.R
import com.pridavo.services.models.OrderHistory

internal fun BillingDetailsFragment.loadPayment() {
	if ( isPrepaidCode ) {
		requireView().findViewById<View>(R.id.billing_row_payment_info).visibility = View.GONE

	} else {
		requireView().findViewById<View>(R.id.billing_row_payment_info).visibility = View.VISIBLE

		val paymentDetails = orderHistory.paymentDetails
		if (paymentDetails != null) {
			// For the prepaid-account method, row 1 shows the account amount. Row 2 shows only
			// when a card number exists, and it then shows soldPriceFormatted, not the total.
			if (paymentDetails.paymentMethod.equals("prepaid_account_mangopay")) {
				requireView().findViewById<LinearLayoutCompat>(R.id.billing_payment_1_layout).visibility = View.VISIBLE
				requireView().findViewById<TextView>(R.id.billing_payment_1_text_view_price).text = paymentDetails.getPrepaidAccountUsedInclVatFormatted()

				if( !paymentDetails.paymentCard.isNullOrEmpty() && !paymentDetails.paymentCard.equals("null") ){
					// A card value of "1234" is passed to the format string as " ****1234".
					requireView().findViewById<TextView>(R.id.billing_payment_2_text_view_name).text = getString(R.string.account_billing_details_card, " ****" + paymentDetails.paymentCard)
					requireView().findViewById<TextView>(R.id.billing_payment_2_text_view_price).text = orderHistory.soldPriceFormatted
					requireView().findViewById<LinearLayoutCompat>(R.id.billing_payment_2_layout).visibility = View.VISIBLE
				}

			} else if (paymentDetails.paymentMethod.equals("mangopay")) {

				// This method always shows row 2 with the total price. A card value that is null,
				// empty or the literal text "null" leaves the card label without a number.
				if( !paymentDetails.paymentCard.isNullOrEmpty() && !paymentDetails.paymentCard.equals("null") ) {
					requireView().findViewById<TextView>(R.id.billing_payment_2_text_view_name).text = getString(R.string.account_billing_details_card, " ****" + paymentDetails.paymentCard)
				}else{
					requireView().findViewById<TextView>(R.id.billing_payment_2_text_view_name).text = getString(R.string.account_billing_details_card, "")
				}

				requireView().findViewById<TextView>(R.id.billing_payment_2_text_view_price).text = orderHistory.totalPriceFormatted

				requireView().findViewById<LinearLayoutCompat>(R.id.billing_payment_2_layout).visibility = View.VISIBLE

			} else if (paymentDetails.paymentMethod.equals("payline_total_gr")) {

				// This method gets a fixed label from resources and the total price.
				requireView().findViewById<TextView>(R.id.billing_payment_2_text_view_name).text = getString(R.string.account_billing_details_payline)
				requireView().findViewById<TextView>(R.id.billing_payment_2_text_view_price).text = orderHistory.totalPriceFormatted

				requireView().findViewById<LinearLayoutCompat>(R.id.billing_payment_2_layout).visibility = View.VISIBLE

			} else if (paymentDetails.paymentMethod.equals("dummy")) {

				// The literal "dummy" is shown as the label, with a blank price.
				requireView().findViewById<TextView>(R.id.billing_payment_2_text_view_name).text = "dummy"
				requireView().findViewById<TextView>(R.id.billing_payment_2_text_view_price).text = ""

				requireView().findViewById<LinearLayoutCompat>(R.id.billing_payment_2_layout).visibility = View.VISIBLE

			}
		}

		// Calling equals on the constant makes a null status compare as false. The fail and
		// refunded checks are separate, so each banner depends only on its own status.
		if(OrderHistory.Status.FAIL.equals(orderHistory.status)) {
			requireView().findViewById<LinearLayoutCompat>(R.id.billing_payment_layout_transaction_fail).visibility = View.VISIBLE
		}

		if (OrderHistory.Status.REFUNDED.equals(orderHistory.status)) {
			requireView().findViewById<LinearLayoutCompat>(R.id.billing_payment_layout_transaction_refunded).visibility = View.VISIBLE
		}
	}
}
