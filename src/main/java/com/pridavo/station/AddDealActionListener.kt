/*
 * Popup action callback that, when triggered, asks the station details fragment to add the
 * captured deal in the captured quantity.
 */
package com.pridavo.station

import com.pridavo.services.models.Deal
import com.pridavo.utils.popup.PopupSnackBarCustomViewListener

class AddDealActionListener(
    private val fragment: StationDetailsFragment,
    private val deal: Deal,
    private val quantity: Int
) : PopupSnackBarCustomViewListener {
    override fun onAction() {
        fragment.addDeal(deal, quantity)
    }
}
