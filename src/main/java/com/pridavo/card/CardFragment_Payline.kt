/*
 * Handles the card screen's fleet-card buttons: both log an analytics click and open the pending
 * dialog before starting a request. Creating goes through paylineCardController, while deleting
 * calls the user document directly.
 */
package com.pridavo.card

import android.widget.Toast
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController

internal fun CardFragment.onPaylineCardUpdateOrCreateClick(isUpdate: Boolean) {
    if (isUpdate) {
        AnalyticsController.getInstance().trackClick(this, "modify fleet card")
    } else {
        AnalyticsController.getInstance().trackClick(this, "create fleet card")
    }

    openPendingDialog(this)
    requestRunning = true
    paylineCardController.createCard()
}

internal fun CardFragment.onPaylineCardDeleteClick() {
    AnalyticsController.getInstance().trackClick(this, "delete fleet card")

    openPendingDialog(this)
    val paylineUserId = user.paylineUser?.identifier ?: return

    requestRunning = true
    // The outcome is reported by a toast from then or error, and always chains refreshUser after
    // those handlers.
    document.userDocument().deletePaylineCard(paylineUserId)
            .then {
                Toast.makeText(context, R.string.payline_delete_card_success, Toast.LENGTH_LONG).show()
            }
            .error {
                Toast.makeText(context, R.string.register_delete_card_error, Toast.LENGTH_LONG).show()
            }
            .always {
                refreshUser()
            }
}
