/*
 * Retry action for a snackbar: tapping it calls the fragment's onSelectBrand, which restarts from
 * brand selection.
 */
package com.pridavo.vehicle

import com.pridavo.utils.popup.PopupSnackBarCustomViewListener

class ModelRetryListener(private val fragment: VehicleFeatureFragment) : PopupSnackBarCustomViewListener {

    override fun onAction() {
        fragment.onSelectBrand()
    }
}
