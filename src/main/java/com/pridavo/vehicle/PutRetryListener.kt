/*
 * Retry action for a snackbar: tapping it calls the fragment's validate to resend the vehicle
 * update.
 */
package com.pridavo.vehicle

import com.pridavo.utils.popup.PopupSnackBarCustomViewListener

class PutRetryListener(private val fragment: VehicleFeatureFragment) : PopupSnackBarCustomViewListener {

    override fun onAction() {
        fragment.validate()
    }
}
