/*
 * Fills the cart header with either a credits-pack title or the station's name and address. A cart
 * with no expiration text or with credits-pack items gets the fixed title and a hidden city line.
 * Any other cart shows the controller's station, using the detailed address when it exists and the
 * plain address string otherwise.
 */
package com.pridavo.order

import android.view.View
import android.widget.TextView

import com.pridavo.R

internal fun CartFragment.stationInfo() {

    val cart = checkoutController.cart
    if (cart.expirationDateFormatted.isNullOrEmpty() || cart.hasCreditPackItems()) {
        view!!.findViewById<TextView>(R.id.cart_station_textview_name).text =
            requireContext().getString(R.string.credits_pack_cart_title)
        view!!.findViewById<TextView>(R.id.cart_station_textview_city).visibility =
            View.GONE
        return
    }

    // When there is no station, the name and address fields keep their previous content.
    val station = checkoutController.station
    station?.let {
        view!!.findViewById<TextView>(R.id.cart_station_textview_name).text = it.name

        val addressDetails = station.addressDetails
        // Detailed addresses use two lines, street and then postal code plus city. Without
        // details, the single address string is shown and the city line is hidden.
        if (addressDetails != null) {
            view!!.findViewById<TextView>(R.id.cart_station_textview_address).text =
                "${addressDetails.address1} ${addressDetails.address2}"
            view!!.findViewById<TextView>(R.id.cart_station_textview_city).text =
                "${addressDetails.postalCode} ${addressDetails.city}"
            view!!.findViewById<TextView>(R.id.cart_station_textview_city).visibility =
                View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.cart_station_textview_address).text =
                it.address
            view!!.findViewById<TextView>(R.id.cart_station_textview_city).visibility = View.GONE

        }
    }

}
