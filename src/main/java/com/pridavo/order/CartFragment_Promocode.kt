/*
 * Drives the cart's promo code row: loading the user, asking for a code, applying or clearing it
 * through checkoutController, and redrawing the row. startCheckoutPromocode loads the user
 * asynchronously and passes it to popupPromocode, which either sends an unregistered user to the
 * account screen or shows an edit popup whose confirm button calls applyPromocode. applyPromocode
 * and clearPromocode both disable their button and show the promocode progress bar while the
 * request runs, and undo that in the always block once it succeeds or fails. reloadPromocodeUI
 * picks what the row shows from the code type and payment method, and delegates to
 * reloadPromocodeUICartItemsProductVoucher to fill the product voucher row.
 */
package com.pridavo.order

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.pridavo.R
import com.pridavo.account.AccountActivity
import com.pridavo.controllers.CheckoutController
import com.pridavo.services.CartFlow
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.PromoCode
import com.pridavo.services.models.StationWashingTypeEnum
import com.pridavo.services.models.User
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.utils.popup.PopupEditCustomView

/**
 * Loads the user, then shows the promocode popup.
 */
internal fun CartFragment.startCheckoutPromocode() {
    document.user
            .then { user ->
                CartFragment.logger.debug("startCheckout ${user.getMangopayUser(document)?.hasValidCard()}")
                popupPromocode(user)
            }
            .error {
                // Loading user has failed
                val dialog = PopupCustomView.newInstance(
                        getString(R.string.common_error),
                        getString(R.string.cart_read_user_failed_message),
                        getString(R.string.common_ok)
                )
                // The only button just closes the error popup; the negative handler is empty.
                dialog.setListener(object : PopupCustomView.PopupCustomViewListener {
                    override fun onPositiveClick() {
                        dialog.dismiss()
                    }

                    override fun onNegativeClick() {
                    }
                })
                dialog.show(childFragmentManager, "SimpleActionDialogFragment")
            }
}

/** Displays the promocode popup, or the account screen when the user isn't registered. */
internal fun CartFragment.popupPromocode(user: User) {
    val cart = checkoutController.cart
    // Unregistered users go to the account screen first, keeping the current cart flow
    if (!user.isRegistered()) {
        val station = checkoutController.station
        // The cart, Realm, payment method and station are stored in user preferences before
        // leaving the fragment.
        val cartFlow = CartFlow(cart, document.realm(), checkoutController.currentPaymentMethod, station)
        document.userPreferences.saveCartFlow(cartFlow)
        val activity: Context = activity ?: return
        val accountIntent = AccountActivity.makeIntent(activity, document, checkoutController.paymentMethodSetup, true, false, false)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
        activity.startActivity(accountIntent)
        return
    }

    val popup = PopupEditCustomView.newInstance(
            getString(R.string.cart_promocode_popup_title),
            "",
            getString(R.string.cart_promocode_popup_placeholder)
    )
    // The popup uses the activity's fragment manager, so this throws if the fragment is no longer
    // attached.
    popup.show(activity?.supportFragmentManager!!, "PartnerCodeFragment")
    popup.setListener(object : PopupEditCustomView.PopupEditCustomViewListener {
        override fun onPositiveClick(code: String) {
            applyPromocode(code)
        }

        override fun onNegativeClick() {
            // just cancel
        }
    })
}

internal fun CartFragment.applyPromocode(codeString: String) {
    // The loader is looked up with optional calls, so a missing view or bar leaves it null and its
    // visibility changes are skipped.
    val promocodePriceLoader = view?.findViewById<ProgressBar>(com.pridavo.app.R.id.promocode_price_progress_bar)
    val promocode = checkoutController.cart.promocode
    // A request is sent only when no code is applied or the typed code differs; re-entering the
    // applied code does nothing, not even hiding the keyboard.
    if (promocode == null || codeString != promocode.code) {
        requireView().findViewById<Button>(R.id.fragment_cart_promocode_edit_button).isEnabled = false
        // Show promocodePriceLoader view and hide the clear button
        promocodePriceLoader?.visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.promocode_clear_button).visibility = View.INVISIBLE

        checkoutController
                .addPromoCode(codeString)
                .tag(this@applyPromocode)
                .error { error ->
                    var errorMessage = getString(R.string.cart_update_with_promo_code_failed)
                    // The server's message replaces the generic one only for an
                    // InvalidPromocodeException with a non-empty message.
                    error.message?.let {
                        if (error is CheckoutController.InvalidPromocodeException &&  it.isNotEmpty()) {
                            errorMessage = it
                        }
                    }
                    // The cart summary is redrawn after a failed request.
                    reloadCartInfoUI()
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()

                }
                .always {
                    // Runs after both success and failure, so the row is redrawn and the edit
                    // button re-enabled either way.
                    hideKeyboard()

                    reloadPromocodeUI(checkoutController.currentPaymentMethod)
                    // Hide promocodePriceLoader
                    promocodePriceLoader?.visibility = View.INVISIBLE
                    requireView().findViewById<Button>(R.id.fragment_cart_promocode_edit_button).isEnabled = true
                }
    }
}

internal fun CartFragment.clearPromocode() {
    // With no applied code there is nothing to clear, and the UI is left untouched.
    if (checkoutController.cart.promocode == null) {
        return
    }
    requireView().findViewById<ImageButton>(R.id.promocode_clear_button).isEnabled = false
    requireView().findViewById<ProgressBar>(R.id.promocode_price_progress_bar)
            .visibility = View.VISIBLE

    checkoutController
            .clearPromocode()
            .then {
                // The text field is emptied only on success; on failure the old code stays shown.
                requireView().findViewById<TextView>(R.id.promocode_edit_text)?.text = ""
            }
            .error {
                Toast.makeText(activity,
                        getString(R.string.cart_clear_promocode_failed),
                        Toast.LENGTH_LONG).show()
            }
            .always {
                requireView().findViewById<ImageButton>(R.id.promocode_clear_button).isEnabled = true
                requireView().findViewById<ProgressBar>(R.id.promocode_price_progress_bar)
                        .visibility = View.INVISIBLE
            }
}

internal fun CartFragment.reloadPromocodeUI(paymentMethod: Checkout.PaymentMethod? = null) {
    val promocode = checkoutController.cart.promocode
    // A credits pack code hides the whole row whatever the payment method, and only the voucher
    // row is filled.
    if (promocode?.codeType == PromoCode.Type.OFFERED_CREDITS_PACK) {
        requireView().findViewById<View>(R.id.promocodeRow).visibility = View.GONE
        reloadPromocodeUICartItemsProductVoucher()
        return
    }
    // With the DUMMY method the row is hidden and emptied; the default null argument counts as any
    // other method and shows the row.
    if (paymentMethod == Checkout.PaymentMethod.DUMMY) {
        requireView().findViewById<View>(R.id.promocodeRow).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.promocode_edit_text)?.text = ""
    } else {
        requireView().findViewById<View>(R.id.promocodeRow).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.promocode_edit_text)?.text = checkoutController.cart.promocode?.code
        // A null or empty code hides the clear button; in both branches the voucher row is hidden
        // and the promo icon set on the field.
        if (checkoutController.cart.promocode?.code == null || checkoutController.cart.promocode?.code == "") {
            requireView().findViewById<ImageButton>(R.id.promocode_clear_button).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.fragment_cart_item_product_voucher).visibility = View.GONE
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_promocode)
            requireView().findViewById<TextView>(R.id.promocode_edit_text).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            requireView().findViewById<ImageButton>(R.id.promocode_clear_button).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.fragment_cart_item_product_voucher).visibility = View.GONE
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_promocode)
            requireView().findViewById<TextView>(R.id.promocode_edit_text).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

            // Only these two code types bring the voucher row back after it was hidden above.
            if (checkoutController.cart.promocode?.codeType == PromoCode.Type.OFFERED_VOUCHER ||
                    checkoutController.cart.promocode?.codeType == PromoCode.Type.FIRST_CREDITS_PACK_PURCHASE) {
                reloadPromocodeUICartItemsProductVoucher()
            }
        }
    }
}

internal fun CartFragment.reloadPromocodeUICartItemsProductVoucher() {
    // Without a promo code, nothing here changes.
    checkoutController.cart.promocode?.let {
        val subPromocode: PromoCode? = it.subPromocode

        // The code's own productName wins; the sub-promocode's name is used only when the parent
        // has none.
        if (it.productName != null) {
            // No washing program leaves the image as it was.
            val wp = it.getWashingProgram(document.realm())
            wp?.let {
                requireView().findViewById<ImageView>(R.id.cart_product_voucher_image_view)
                        .setImageResource(StationWashingTypeEnum.valueFromSlug(it.washingType).iconResId)
            }

            requireView().findViewById<TextView>(R.id.cart_product_voucher_title_text_view).text = it.productName
            requireView().findViewById<View>(R.id.fragment_cart_item_product_voucher).visibility = View.VISIBLE
        } else if (subPromocode != null && subPromocode.productName != null) {
            // The icon still comes from the top-level code's washing program, while the title
            // comes from the sub-promocode.
            val wp = it.getWashingProgram(document.realm())
            wp?.let {
                requireView().findViewById<ImageView>(R.id.cart_product_voucher_image_view)
                        .setImageResource(StationWashingTypeEnum.valueFromSlug(it.washingType).iconResId)
            }

            requireView().findViewById<TextView>(R.id.cart_product_voucher_title_text_view).text = subPromocode.productName
            // If neither code has a product name, the voucher row keeps whatever visibility it
            // had.
            requireView().findViewById<View>(R.id.fragment_cart_item_product_voucher).visibility = View.VISIBLE
        }
    }
}
