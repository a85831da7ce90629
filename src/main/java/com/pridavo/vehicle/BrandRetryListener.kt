/*
 * Retry action for a snackbar: tapping it calls the fragment's onSelectBrand to reload the brand
 * list.
 */
package com.pridavo.vehicle

import com.pridavo.utils.popup.PopupSnackBarCustomViewListener

class BrandRetryListener(private val fragment: VehicleFeatureFragment) : PopupSnackBarCustomViewListener {

    override fun onAction() {
        fragment.onSelectBrand()
    }
}
