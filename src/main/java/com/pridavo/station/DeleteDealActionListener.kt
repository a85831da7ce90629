/*
 * Popup action callback holding a deal and quantity, which it passes to the station details
 * fragment's deleteDeal when the action fires.
 */
package com.pridavo.station

import com.pridavo.services.models.Deal
import com.pridavo.utils.popup.PopupSnackBarCustomViewListener

class DeleteDealActionListener(
    private val fragment: StationDetailsFragment,
    private val deal: Deal,
    private val quantity: Int
) : PopupSnackBarCustomViewListener {
    override fun onAction() {
        fragment.deleteDeal(deal, quantity)
    }
}
