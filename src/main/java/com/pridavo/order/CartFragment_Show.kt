/*
 * Extension functions on CartFragment that drive the checkout screen's secondary UI: a
 * payment-method picker pushed onto the fragment back stack, a bottom sheet for changing one cart
 * item's quantity, popups for an expired cart, an already-ordered checkout or a generic error, and
 * the start of a purchase. They share the fragment's state (document, checkoutController,
 * orderController, the picker and listener fields) and report results back through CartFragment
 * methods such as updatePaymentMethod and addOrDeleteCartItem. The picker is dismissed by popping
 * its back stack entry before any selection is applied. openTransaction expects
 * checkoutController.checkout to be set beforehand.
 */
package com.pridavo.order

import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pridavo.R
import com.pridavo.paymentmethods.PaymentMethodsPickerFragment
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.models.CartItem
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.PrepaidAccount
import com.pridavo.services.models.StationWashingTypeEnum
import com.pridavo.utils.popup.PopupCustomView

/**
 * Each call builds a fresh picker, stores it and its listener on the fragment, and adds it over
 * order_content_frame under the tag and back stack name "paymentMethodsPickerFragment", which
 * every callback below pops inclusively to close it.
 */
fun CartFragment.showPaymentMethodsPicker() {
    hideKeyboard()

    paymentMethodsPickerFragment = PaymentMethodsPickerFragment.newInstance(document, checkoutController)
    listenerPaymentMethodsPickerFragment = object : PaymentMethodsPickerFragment.Listener {

        override fun onPaymentMethodSelected(paymentMethod: Checkout.PaymentMethod, account: PrepaidAccount?) {
            // popBackStack returns Unit, so the elvis return fires only when fragmentManager is
            // null; in that case the selection is dropped and updatePaymentMethod is skipped.
            this@showPaymentMethodsPicker.fragmentManager?.popBackStack("paymentMethodsPickerFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE) ?: return

            this@showPaymentMethodsPicker.updatePaymentMethod(paymentMethod, account)
        }

        override fun onUpdateOrCreateCardMangopay(paymentMethod: Checkout.PaymentMethod, account: PrepaidAccount?) {
            // The activity is captured first because the scan launch and analytics need it;
            // without one, the picker is left open and nothing is applied.
            val activity = this@showPaymentMethodsPicker.activity ?: return

            this@showPaymentMethodsPicker.fragmentManager?.popBackStack("paymentMethodsPickerFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE) ?: return

            AnalyticsController.getInstance().trackClick(activity, "Add payment card")

            // The creation listener is assigned before launchScan so the scan result, delivered
            // under REQUEST_CODE_CARD_ACTIVITY, reaches this fragment.
            cardController.creationListener = this@showPaymentMethodsPicker.creationListener
            cardController.launchScan(activity, CartFragment.REQUEST_CODE_CARD_ACTIVITY, document)

            AnalyticsController.getInstance().trackClick(activity, "Update payment card")

            // The payment method is applied right after the scan is launched, not after a card is
            // created.
            this@showPaymentMethodsPicker.updatePaymentMethod(paymentMethod, account)
        }

        override fun onUpdateOrCreateCardPayline(paymentMethod: Checkout.PaymentMethod, account: PrepaidAccount?) {
            this@showPaymentMethodsPicker.fragmentManager?.popBackStack("paymentMethodsPickerFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE) ?: return

            this@showPaymentMethodsPicker.paylineCardController.createCard()

            AnalyticsController.getInstance().trackClick(this@showPaymentMethodsPicker.activity, "Update fleet card")

            this@showPaymentMethodsPicker.updatePaymentMethod(paymentMethod, account)
        }

    }
    paymentMethodsPickerFragment!!.setListener(listenerPaymentMethodsPickerFragment!!)
    // If fragmentManager is null the whole transaction chain is skipped and no picker appears.
    fragmentManager?.beginTransaction()?.add(R.id.order_content_frame, paymentMethodsPickerFragment!!, "paymentMethodsPickerFragment")?.addToBackStack("paymentMethodsPickerFragment")?.commit()
}

fun CartFragment.showCartItemEditor(cartItem: CartItem) {
    val viewCartItemEditor = layoutInflater.inflate(R.layout.layout_cart_item_editor,null)

    // context!! throws if the fragment is not attached when the editor is opened.
    val bottomSheetDialog = BottomSheetDialog(context!!)
    bottomSheetDialog.setContentView(viewCartItemEditor)
    bottomSheetDialog.show()

    val closeButton : ImageView = viewCartItemEditor.findViewById(R.id.cart_item_editor_close_button)
    val cleanImage : ImageView = viewCartItemEditor.findViewById(R.id.cart_item_editor_program_image_view)
    val nameTextView : TextView = viewCartItemEditor.findViewById(R.id.cart_item_editor_program_title_text_view)
    val descriptionTextView: TextView = viewCartItemEditor.findViewById(R.id.cart_item_editor_program_desc_text_view)
    val priceBeforeTextView: TextView = viewCartItemEditor.findViewById(R.id.cart_item_editor_program_price_before_text_view)
    val priceAfterTextView: TextView = viewCartItemEditor.findViewById(R.id.cart_item_editor_program_price_after_text_view)
    val quantityTextView: TextView = viewCartItemEditor.findViewById(R.id.cart_item_editor_quantity_text_view)
    val minusQuantityImageButton = viewCartItemEditor.findViewById<ImageButton>(R.id.cart_item_editor_decrease_quantity_button)
    val plusQuantityImageButton = viewCartItemEditor.findViewById<ImageButton>(R.id.cart_item_editor_increase_quantity_button)
    val validateButton = viewCartItemEditor.findViewById<Button>(R.id.cart_item_editor_validate_button)

    closeButton.setOnClickListener {
        bottomSheetDialog.cancel()
    }

    val realm = document.realm()

    cartItem.getWashingProgram(realm)?.let {
        val washingType = StationWashingTypeEnum.valueFromSlug(it.washingType)
        cleanImage.setImageResource(washingType.filterIconResId)
        nameTextView.text = it.name
        descriptionTextView.text = it.description
        // Only the first bestDeal entry is shown; discountPercentage!! throws if that deal has no
        // percentage.
        if (it.bestDeal != null && !it.bestDeal!!.isEmpty()) {
            val deal = it.bestDeal!![0]!!
            // With no discount only the after-price is set and the before-price keeps its layout
            // state; otherwise the before-price is shown grey and struck through, above the
            // after-price in the secondary colour.
            if (deal.discountPercentage!! == 0.0) {
                priceAfterTextView.text =deal.getPriceAfterDiscountFormatted()
            } else {
                priceBeforeTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray99))
                priceBeforeTextView.text = deal.getPriceBeforeDiscountFormatted()
                priceBeforeTextView.visibility = View.VISIBLE
                priceAfterTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary))
                priceAfterTextView.text = deal.getPriceAfterDiscountFormatted()
                priceBeforeTextView.paintFlags = priceBeforeTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    // A null quantity counts as 0, and then the text view keeps its layout text, which the buttons
    // later parse with toInt().
    val quantity = cartItem.quantity ?: 0
    if (quantity > 0) {
        quantityTextView.text = quantity.toString()
    }
    validateButton.text = getString(R.string.update_cart_item)

    // Decrement clamps at zero: from "1" newQuantity is 0, so the view shows "0" and the button
    // turns into a red, backgroundless delete action; from "0" it stays at "0".
    minusQuantityImageButton.setOnClickListener{
        val newQuantity  = quantityTextView.text.toString().toInt() -1
        if (newQuantity<= 0 ){
            validateButton.text = getString(R.string.delete_cart_item)
            validateButton.background = null
            validateButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
            quantityTextView.text = "0"
        }else {
            quantityTextView.text = newQuantity.toString()
        }
    }

    plusQuantityImageButton.setOnClickListener{
        // Any increment gives a positive value, so the update label and the rounded primary
        // background return, e.g. "0" becomes 1 and undoes the delete styling.
        val newQuantity  = quantityTextView.text.toString().toInt() +1
        quantityTextView.text = newQuantity.toString()
        if (newQuantity  > 0 ){
            validateButton.text = getString(R.string.update_cart_item)
            validateButton.background = ContextCompat.getDrawable(requireContext(),R.drawable.bg_rounded_primary_50)
            validateButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    validateButton.setOnClickListener {
        // The text view is the only store of the chosen quantity, so the value passed on is
        // whatever it shows, including 0.
        val quantitySelected  = quantityTextView.text.toString().toInt()
        addOrDeleteCartItem(quantitySelected, cartItem)
        bottomSheetDialog.cancel()
    }
}

/**
 * The popup offers only a close action, which ends the host activity with RESULT_CANCELED; the
 * negative callback does nothing.
 */
fun CartFragment.showExpiredCartDialog() {
    val title = getString(R.string.cart_expired_cart_title)
    val description = getString(R.string.cart_expired_cart_message)
    val positiveAction = getString(R.string.common_close)
    val errorFragment = PopupCustomView.newInstance(title, description, positiveAction)
    errorFragment.setListener(object: PopupCustomView.PopupCustomViewListener{
        override fun onPositiveClick() {
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
        override fun onNegativeClick() {}
    })
    // This shares the "SimpleDialogFragment" tag with the already-ordered popup.
    errorFragment.show(childFragmentManager, "SimpleDialogFragment")
}

/**
 * Same flow as the expired-cart popup, with different texts, so closing it also finishes the
 * activity as cancelled.
 */
fun CartFragment.showAlreadyOrderedCheckoutDialog() {
    val title = getString(R.string.cart_already_ordered_checkout_title)
    val description = getString(R.string.cart_already_ordered_checkout_message)
    val positiveAction = getString(R.string.common_close)
    val errorFragment = PopupCustomView.newInstance(title, description, positiveAction)
    errorFragment.setListener(object: PopupCustomView.PopupCustomViewListener{
        override fun onPositiveClick() {
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }
        override fun onNegativeClick() {}
    })
    errorFragment.show(childFragmentManager, "SimpleDialogFragment")
}

fun CartFragment.openTransaction() {

    // The listener is registered and the dialog opened before buy so that buy's callbacks reach
    // orderListener.
    orderController.setListener(orderListener)
    orderController.openTransactionDialog(this)

    // A missing checkout throws AssertionError after the transaction dialog is already open.
    val checkout = checkoutController.checkout ?: throw AssertionError("should not be here")

    orderController.buy(document, checkout)

    sendAnalytics("Purchase : start transaction")
}

fun CartFragment.showPopupError(textError: String) {
    val title = getString(R.string.common_error)
    val positiveAction = getString(R.string.common_ok)
    val errorFragment = PopupCustomView.newInstance(title, textError, positiveAction)
    // commitAllowingStateLoss lets the error appear even after the fragment's state is saved.
    // Because the commit runs asynchronously, the listener set afterwards is in place before the
    // popup attaches.
    childFragmentManager.beginTransaction().add(errorFragment,"errorFragment").commitAllowingStateLoss()
    // Both callbacks are empty, so acknowledging the error triggers no further action here.
    errorFragment.setListener(object: PopupCustomView.PopupCustomViewListener{
        override fun onPositiveClick() {}
        override fun onNegativeClick() {}
    })
}
