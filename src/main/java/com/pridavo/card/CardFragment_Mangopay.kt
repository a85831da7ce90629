/*
 * Handles the card screen's payment-card buttons: each logs an analytics click, sets
 * requestRunning and passes the work to cardController.
 */
package com.pridavo.card

import com.pridavo.services.analytics.AnalyticsController

internal fun CardFragment.onCardUpdateOrCreateClick(isUpdate: Boolean) {
    // Without a host activity nothing happens, not even the analytics event.
    val activity = this.activity ?: return

    if (isUpdate) {
        AnalyticsController.getInstance().trackClick(this, "modify payment card")
    } else {
        AnalyticsController.getInstance().trackClick(this, "create payment card")
    }

    requestRunning = true
    cardController.launchScan(activity, this, CardFragment.REQUEST_CODE_CARD_ACTIVITY, document)
}

internal fun CardFragment.onCardDeleteClick() {
    val activity = this.activity ?: return
    // Deleting also needs a fragment manager and returns silently without one.
    val fragmentManager = this.fragmentManager ?: return
    AnalyticsController.getInstance().trackClick(this, "delete payment card")

    requestRunning = true
    cardController.delete(activity, document, fragmentManager)
}
