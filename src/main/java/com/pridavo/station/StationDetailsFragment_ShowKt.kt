/*
 * Two extension functions for the station details screen: one opens a bottom sheet for picking how
 * many of a deal's washing program go into the cart, the other shows an error popup. The sheet
 * fills in the program's picture, text and prices, then reads the cart's current items for that
 * program once, when it opens. The chosen quantity is kept only as the text of quantityTextView,
 * so the minus, plus and validate listeners all parse and rewrite that text. The cart lists read
 * at opening are captured by the listeners and handed to addOrDeleteDeal when the user validates.
 */
package com.pridavo.station

import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pridavo.R
import com.pridavo.services.models.Deal
import com.pridavo.services.models.StationWashingTypeEnum
import com.pridavo.utils.popup.PopupCustomView

fun StationDetailsFragment.showDealEditor(deal: Deal) {
    // Washing program.
    val washingProgram = deal.getWashingProgram(document.realm())

    // Bottom sheet dialog.
    val view = layoutInflater.inflate(R.layout.layout_cart_item_editor, null)
    // The sheet is shown before its views are filled, so the values set below appear after it is
    // already on screen.
    val bottomSheetDialog = BottomSheetDialog(requireContext())
    bottomSheetDialog.setContentView(view)
    bottomSheetDialog.show()

    // Views.
    val buttonClose: ImageView = view.findViewById(R.id.cart_item_editor_close_button)
    val programImageView: ImageView =
        view.findViewById(R.id.cart_item_editor_program_image_view)
    val programTitleTextView: TextView =
        view.findViewById(R.id.cart_item_editor_program_title_text_view)
    val programDescTextView: TextView =
        view.findViewById(R.id.cart_item_editor_program_desc_text_view)
    val priceBeforeTextView: TextView =
        view.findViewById(R.id.cart_item_editor_program_price_before_text_view)
    val priceAfterTextView: TextView =
        view.findViewById(R.id.cart_item_editor_program_price_after_text_view)
    val quantityTextView: TextView =
        view.findViewById(R.id.cart_item_editor_quantity_text_view)
    val descQuantityButton: ImageButton =
        view.findViewById(R.id.cart_item_editor_decrease_quantity_button)
    val incQuantityButton: ImageButton =
        view.findViewById(R.id.cart_item_editor_increase_quantity_button)
    val validateButton: Button =
        view.findViewById(R.id.cart_item_editor_validate_button)

    // Configure dialog.
    buttonClose.setOnClickListener { bottomSheetDialog.cancel() }

    // Set infos for washing program.
    if (washingProgram != null) {
        // Picture.
        val programPicture =
            StationWashingTypeEnum.valueFromSlug(washingProgram.washingType).filterIconResId
        programImageView.setImageResource(programPicture)

        // Title & description.
        programTitleTextView.text = washingProgram.name
        programDescTextView.text = washingProgram.description

        // Prices.
        if (!washingProgram.bestDeal.isNullOrEmpty()) {
            // Only the first entry of bestDeal is used for the prices, and any later entries are
            // ignored.
            val bestDeal = washingProgram.bestDeal!![0]

            // With no discount, only the after-discount price is set, and the before-price view
            // keeps the visibility its layout gives it.
            if (bestDeal.discountPercentage!! == 0.0) {
                priceAfterTextView.text = bestDeal.getPriceAfterDiscountFormatted()
            } else {
                priceBeforeTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray99))
                priceBeforeTextView.text = bestDeal.getPriceBeforeDiscountFormatted()
                priceBeforeTextView.visibility = View.VISIBLE

                priceAfterTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondary))
                priceAfterTextView.text = bestDeal.getPriceAfterDiscountFormatted()

                // The strike-through flag is ORed into the existing paint flags so the flags
                // already set are kept.
                priceBeforeTextView.paintFlags =
                    priceBeforeTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    // By default, quantity is 1.
    quantityTextView.text = "1"

    // Get current quantity for this deal.
    val cart = cartController!!.cart
    val dealList = cart?.getAllCartItemFor(washingProgram)
    val dealNotOffered = cart?.getNonOfferedCartItemFor(washingProgram)
    val dealOfferedNoVoucher = cart?.getOfferedNoVoucherCartItemFor(washingProgram)

    // The default "1" is replaced only when getQuantity returns more than zero, so a result of 0
    // still shows 1.
    val itemQuantity = getQuantity(dealList, dealNotOffered, dealOfferedNoVoucher)
    if (itemQuantity > 0) {
        quantityTextView.text = itemQuantity.toString()
    }

    // Display update button instead.
    if (!dealList.isNullOrEmpty() && (dealList.count() > 1 || !dealList.contains(dealOfferedNoVoucher))) {
        validateButton.text = getString(R.string.update_cart_item)
    }

    // Configure quantity buttons
    descQuantityButton.setOnClickListener {
        // Parsing works because the quantity text is only ever set to an integer string in this
        // function.
        var quantity = Integer.parseInt(quantityTextView.text.toString())
        quantity--

        if (quantity <= 0) {
            quantityTextView.text = "1"

            if (!dealList.isNullOrEmpty() && (dealList.count() > 1 || !dealList.contains(dealOfferedNoVoucher))) {
                validateButton.text = getString(R.string.delete_cart_item)
                validateButton.background = null
                validateButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))

                // This overwrites the "1" set above, so validating sends a quantity of 0.
                quantityTextView.text = "0"
            }
        } else {
            quantityTextView.text = quantity.toString()
        }
    }

    incQuantityButton.setOnClickListener {
        var quantity = Integer.parseInt(quantityTextView.text.toString())
        quantity++
        quantityTextView.text = quantity.toString()

        // After an increment this is always true. It restores the add style that the delete state
        // removed, then switches to the update label when the item is already in the cart.
        if (quantity > 0) {
            validateButton.text = getString(R.string.add_cart_item)
            validateButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_primary_50)
            validateButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

            if (!dealList.isNullOrEmpty() && (dealList.count() > 1 || !dealList.contains(dealOfferedNoVoucher))) {
                validateButton.text = getString(R.string.update_cart_item)
            }
        }
    }

    // Configure validate button.
    validateButton.setOnClickListener {
        // The quantity is read at click time, and it is 0 only in the delete state.
        val quantity = Integer.parseInt(quantityTextView.text.toString())
        addOrDeleteDeal(deal, quantity, dealList, dealNotOffered, dealOfferedNoVoucher)
        bottomSheetDialog.cancel()
    }
}

fun StationDetailsFragment.showPopupError(textError: String) {
    val popupSubscriptionWarningFragment = PopupCustomView.newInstance(
        getString(R.string.common_error),
        textError,
        getString(R.string.common_ok)
    )

    val fragmentTransaction = childFragmentManager.beginTransaction()
    // Committing with state loss allowed lets this run after the fragment's state is saved, at the
    // risk that the popup is not restored later.
    fragmentTransaction.add(popupSubscriptionWarningFragment, "errorFragment").commitAllowingStateLoss()

    // The listener is attached after the transaction, and both callbacks are empty, so this code
    // adds no action of its own to either button.
    popupSubscriptionWarningFragment.setListener(object : PopupCustomView.PopupCustomViewListener {
        override fun onPositiveClick() {

        }

        override fun onNegativeClick() {

        }
    })
}
