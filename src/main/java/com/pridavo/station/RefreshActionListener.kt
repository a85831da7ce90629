/*
 * Popup action callback that asks the station details fragment to refresh when triggered.
 */
package com.pridavo.station

import com.pridavo.utils.popup.PopupSnackBarCustomViewListener

class RefreshActionListener(
    private val fragment: StationDetailsFragment
) : PopupSnackBarCustomViewListener {
    override fun onAction() {
        fragment.refresh()
    }
}
