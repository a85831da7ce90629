/*
 * Rebuilds the cart's item rows inside the fragment's table layout from the checkout controller's
 * cart, and sends quantity changes or deletions for single items back through that controller.
 * reloadCartItems refreshes the shared cartItems list, removes the rows it added last time using
 * cartItemTableRows, then inflates one fresh row per item and wires a tap on editable rows to
 * showCartItemEditor. addOrDeleteCartItem uses cartItemUpdatePromise as a guard, so only one
 * update request is in flight at a time. formatPrice turns an amount and an ISO currency code into
 * display text.
 */
package com.pridavo.order

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.snackbar.Snackbar
import com.pridavo.R
import com.pridavo.services.models.CartItem
import com.pridavo.services.models.PromoCode
import com.pridavo.services.models.StationWashingTypeEnum

import java.text.NumberFormat
import java.util.Currency

internal fun CartFragment.reloadCartItems() {

    val cart = checkoutController.cart

    val promoCode = cart.promocode
    // An offered credits-pack promo code stops the refresh here, so the list and any existing rows
    // are left exactly as they were.
    if (promoCode?.codeType == PromoCode.Type.OFFERED_CREDITS_PACK) {
        return
    }

    // This is the inverse of the test stationInfo uses for a credits-pack cart, so only a station
    // cart with an expiration text is saved from favorites.
    if (!cart.expirationDateFormatted.isNullOrEmpty()
        && !cart.hasCreditPackItems()
    ) {
        document.userPreferences.saveCartFromFavorites(
            context,
            document.realm(),
            cart
        )
    }

    // A null item set gives an empty list, so the old rows are removed below and no new ones are
    // added.
    cartItems = (cart.cartItemSet?.sort("name") ?: emptyList()).toCollection(ArrayList())

    // cartItems is updated before this check, so it stays current even when the fragment currently
    // has no view.
    val rootView = this.view ?: return //It is not possible to update the null view
    val inflater = activity?.layoutInflater

    val tableRowLayout: ViewGroup = rootView.findViewById(R.id.cart_table_layout)

    // Remove the previously added item rows
    cartItemTableRows.forEach {
        // Only rows recorded in cartItemTableRows are removed, so any other children of the table
        // layout stay in place.
        tableRowLayout.removeViewInLayout(it)
    }
    cartItemTableRows.clear()

    val realm = document.realm()

    var index = 0
    cartItems.forEach { cartItem ->
        val rowTag = "cart_item_row_${cartItem.identifier}"
        // Always inflate a fresh row.

        val row: ConstraintLayout = inflater?.inflate(
            R.layout.inclusion_row_cart_item,
            tableRowLayout,
            false
        ) as ConstraintLayout
        row.tag = rowTag

        row.layoutParams = TableRow.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Insertion starts at position 0, so item rows sit above any other table children, in name
        // order.
        tableRowLayout.addView(row, index)
        index += 1

        val quantityLayout = row.findViewById<ConstraintLayout>(R.id.cart_item_quantity_layout)
        row.findViewById<TextView>(R.id.cart_item_quantity_text_view).text =
            (cartItem.quantity ?: 0).toString()

        val imageView = row.findViewById<ImageView>(R.id.cart_item_image_view)
        val titleTextView = row.findViewById<TextView>(R.id.cart_item_title_text_view)
        val descTextView = row.findViewById<TextView>(R.id.cart_item_desc_text_view)
        if (cartItem.isCreditsPack) {
            imageView.setImageResource(R.drawable.ic_compte_lavage)
            titleTextView.text = cartItem.name
            // The description is set only when the pack has a best deal; otherwise the row keeps
            // whatever text the layout supplies.
            cartItem.getCreditsPack(realm)?.bestDeal?.let { bestDeal ->
                descTextView.text = getString(
                    R.string.cart_item_discount_credit_pack,
                    formatPrice(
                        bestDeal.discount,
                        bestDeal.currencyCode!!,
                        false
                    )
                )
            }
            quantityLayout.visibility = View.GONE
        } else {
            cartItem.getWashingProgram(realm)?.let { washingProgram ->
                StationWashingTypeEnum.valueFromSlug(washingProgram.washingType).let {
                    imageView.setImageResource(it.iconResId)
                }
                titleTextView.text = washingProgram.name
                descTextView.text = washingProgram.description
            }
            quantityLayout.visibility = View.VISIBLE
        }

        val priceTextView = row.findViewById<TextView>(R.id.cart_item_price_text_view)
        val imageViewOffered = row.findViewById<ImageView>(R.id.cart_item_image_view_offered)
        // This check runs after the type-specific block, so an offered washing item also hides the
        // quantity control that was just made visible.
        if (cartItem.isOffered) {
            priceTextView.text = getText(R.string.cart_item_offered_washing)
            imageViewOffered.visibility = View.VISIBLE
            quantityLayout.visibility = View.GONE
        } else {
            priceTextView.text = cartItem.getFormattedPriceIncludingVAT(cart.currencyCode ?: "")
            imageViewOffered.visibility = View.GONE
        }

        // Show edit modal when pressing on the row, except for credits packs and offered items which are not editable
        if (!cartItem.isCreditsPack && !cartItem.isOffered) {
            row.setOnClickListener {
                showCartItemEditor(cartItem)
            }
        }

        cartItemTableRows.add(row)
    }
}

/**
 * Whole amounts drop their decimals and others keep at most two, using the default locale's
 * separators: 12.0 with "EUR" gives "12 €", and 12.5 gives "12.5 €" or "12,5 €" depending on
 * locale. Currency.getInstance throws IllegalArgumentException for an unknown code.
 */
fun formatPrice(price: Double, currencyCode: String, space: Boolean = true): String {
    val currencyFormat = NumberFormat.getInstance().apply {
        maximumFractionDigits = if (price % 1 == 0.0) 0 else 2
    }
    val currency = Currency.getInstance(currencyCode)
    val space = if (space) " " else ""
    return "${currencyFormat.format(price)}$space${currency.symbol}"
}


internal fun CartFragment.addOrDeleteCartItem(quantity: Int, cartItem: CartItem) {
    // A call made while a previous request is still pending is silently ignored.
    if (cartItemUpdatePromise != null) {
        return
    }

    checkoutController.openPendingDialog(this)
    // Items bought with a product voucher are always deleted
    val safeQuantity =
        if (cartItem.productVoucherPk?.isNotEmpty() == true) 0 else quantity

    // A quantity of zero or less, or any item with a product voucher, leads to a delete instead of
    // an update.
    cartItemUpdatePromise = if (safeQuantity <= 0) {
        checkoutController.delete(cartItem).error {
            view?.let { v ->
                Snackbar.make(v, R.string.delete_to_cart_failed, Snackbar.LENGTH_LONG)
                    .show()
            }
        }
    } else {
        checkoutController.update(cartItem, safeQuantity).error {
            view?.let { v ->
                Snackbar.make(v, R.string.cart_item_update_failed, Snackbar.LENGTH_LONG)
                    .show()
            }
        }
    }

    // This runs on both success and failure, so the dialog always closes and the guard is cleared
    // for the next call.
    cartItemUpdatePromise?.always {
        checkoutController.closePendingDialog()
        cartItemUpdatePromise = null
    }

}
