/*
 * Callback for the action button of popupSnackBarCustomView.
 */
package com.pridavo.utils.popup

interface PopupSnackBarCustomViewListener {
    fun onAction()
}
