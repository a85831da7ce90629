/*
 * These extension functions refresh the cart screen from checkoutController.cart: the prepaid-code
 * row, the campaign web view, the price footer, the discount rows and the validity date. Each view
 * getter calls requireView().findViewById on every access, so the functions may run only while the
 * fragment's view exists. Most of them branch on whether the cart's promo code is an offered
 * credits pack. For a credits pack, the prepaid row and web view are shown and the price footer is
 * hidden. reloadCartInfoUI runs the row, web view and footer refreshes in that order, while
 * reloadDiscountUI and reloadDealDateUI are called on their own.
 */
package com.pridavo.order

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import com.pridavo.R
import com.pridavo.services.documents.readPromotionalCampaign
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.PromoCode
import com.pridavo.services.models.PromotionalCampaign
import com.pridavo.services.models.User

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

// The views of fragment_cart and of its includes, looked up in the fragment's view
private val CartFragment.fragment_cart_code_prepaid_row get() = requireView().findViewById<View>(R.id.fragment_cart_code_prepaid_row)
private val CartFragment.code_prepaid__text_view_name get() = requireView().findViewById<TextView>(R.id.code_prepaid__text_view_name)
private val CartFragment.code_prepaid__text_view_code get() = requireView().findViewById<TextView>(R.id.code_prepaid__text_view_code)
private val CartFragment.cart_validation_see_details_button get() = requireView().findViewById<View>(R.id.cart_validation_see_details_button)
private val CartFragment.promocode_discount_layout get() = requireView().findViewById<View>(R.id.promocode_discount_layout)
private val CartFragment.prepaid_discount_layout get() = requireView().findViewById<View>(R.id.prepaid_discount_layout)
private val CartFragment.total_price_layout get() = requireView().findViewById<View>(R.id.total_price_layout)
private val CartFragment.validate_buy_button get() = requireView().findViewById<Button>(R.id.validate_buy_button)
private val CartFragment.price_sub_total_label_layout get() = requireView().findViewById<View>(R.id.price_sub_total_label_layout)
private val CartFragment.cart_validation_see_details_textview get() = requireView().findViewById<TextView>(R.id.cart_validation_see_details_textview)
private val CartFragment.cart_validation_see_details_imageview get() = requireView().findViewById<ImageView>(R.id.cart_validation_see_details_imageview)
private val CartFragment.sub_total_text_view get() = requireView().findViewById<TextView>(R.id.sub_total_text_view)
private val CartFragment.price_sub_total_label_text_view get() = requireView().findViewById<TextView>(R.id.price_sub_total_label_text_view)
private val CartFragment.promocode_discount_text_view_price get() = requireView().findViewById<TextView>(R.id.promocode_discount_text_view_price)
private val CartFragment.prepaid_discount_text_view_price get() = requireView().findViewById<TextView>(R.id.prepaid_discount_text_view_price)
private val CartFragment.total_price_text_view get() = requireView().findViewById<TextView>(R.id.total_price_text_view)
private val CartFragment.expirationDateTextView get() = requireView().findViewById<TextView>(R.id.expirationDateTextView)
private val CartFragment.expirationDateValueTextView get() = requireView().findViewById<TextView>(R.id.expirationDateValueTextView)
/**
 * This is the container whose visibility is toggled; the next getter returns the WebView inside it
 * that receives the campaign HTML.
 */
private val CartFragment.fragment_cart_webview get() = requireView().findViewById<View>(R.id.fragment_cart_webview)
private val CartFragment.inclusion_row_cart_partner_webview get() = requireView().findViewById<WebView>(R.id.inclusion_row_cart_partner_webview)

/**
 * The footer's registration check resolves asynchronously, so the button label can still change
 * after this function returns.
 */
internal fun CartFragment.reloadCartInfoUI() {
    reloadCodePrepaidInfosUI()
    reloadWebViewUI()
    reloadFooterUI()
}

/**
 * A null promo code makes the safe call yield null, which does not equal OFFERED_CREDITS_PACK, so
 * the row is hidden.
 */
internal fun CartFragment.reloadCodePrepaidInfosUI() {
    val cart = checkoutController.cart
    val isCredit = cart.promocode?.codeType == PromoCode.Type.OFFERED_CREDITS_PACK
    if (isCredit)  {
        fragment_cart_code_prepaid_row.visibility = View.VISIBLE
        code_prepaid__text_view_name.text = cart.title
        code_prepaid__text_view_code.text = cart.subtitle
    } else {
        fragment_cart_code_prepaid_row.visibility = View.GONE
    }
}

/**
 * For a credits pack, the details toggle and all price rows are hidden. Otherwise the toggle,
 * sub-total, discounts, total and priced button label are filled in. In both cases an unregistered
 * user finally gets the sign-in label.
 */
internal fun CartFragment.reloadFooterUI() {
    val cart = checkoutController.cart
    val isCredit = cart.promocode?.codeType == PromoCode.Type.OFFERED_CREDITS_PACK
    if (isCredit) {
        cart_validation_see_details_button.visibility = View.GONE
        promocode_discount_layout.visibility = View.GONE
        prepaid_discount_layout.visibility = View.GONE
        total_price_layout.visibility = View.GONE
        validate_buy_button.text = getString(R.string.validate_buy_credits_pack)
    } else {
        // Each reload replaces the previous listener. A click flips the sub-total breakdown: when
        // visible it hides, with the "see more" text and an up arrow; when hidden it shows, with
        // "see less" and a down arrow.
        cart_validation_see_details_button.setOnClickListener {
            if ( price_sub_total_label_layout.visibility == View.VISIBLE) {
                price_sub_total_label_layout.visibility = View.GONE
                cart_validation_see_details_textview.text = getString(R.string.cart_validation_footer_see_more)
                cart_validation_see_details_imageview.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_up))
            } else {
                price_sub_total_label_layout.visibility = View.VISIBLE
                cart_validation_see_details_textview.text = getString(R.string.cart_validation_footer_see_less)
                cart_validation_see_details_imageview.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_down))
            }
        }

        val quantityCart = cart.quantity
        sub_total_text_view.text =
            resources.getQuantityString(R.plurals.sub_total, quantityCart, quantityCart)
        price_sub_total_label_text_view.text = cart.formattedPriceBeforeDiscount

        // Both rows start hidden so that a row shown by an earlier reload does not stay visible
        // after its discount has dropped to zero.
        promocode_discount_layout.visibility = View.GONE
        prepaid_discount_layout.visibility = View.GONE
        // An offered washing code never shows this row. The `!!` requires promocodeDiscountInclVAT
        // to be non-null whenever a promo code is set.
        if (cart.promocode != null
            && cart.promocode?.codeType != PromoCode.Type.OFFERED_WASHING
            && cart.promocodeDiscountInclVAT!! > 0.0) {
            promocode_discount_layout.visibility = View.VISIBLE
            promocode_discount_text_view_price?.text = cart.formattedPromoCodeDiscountInclVAT
        }
        // The same pattern applies here: a prepaid account requires a non-null prepaid discount,
        // and only a positive amount shows the row.
        if (cart.prepaidAccount != null && cart.prepaidDiscountInclVAT!! > 0.0) {
            prepaid_discount_layout.visibility = View.VISIBLE
            prepaid_discount_text_view_price?.text = cart.formattedPrepaidDiscountInclVAT
        }
        total_price_text_view?.text = cart.formattedPriceAfterDiscount

        // The plain label stays when the amount after discount is 0.0. A positive amount replaces
        // it with the formatted total.
        validate_buy_button.text = getString(R.string.validate_bought)
        if (cart.priceAfterDiscountIncludingVAT!! > 0.0) {
            validate_buy_button.text = getString(R.string.validate_bought_with_price, cart.formattedPriceAfterDiscount)
        }
    }
    // This callback runs when the user document resolves, possibly after the rest of the function,
    // and overrides whichever label was set above.
    document.user.then { user:User ->
        if (!user.isRegistered()) {
            validate_buy_button.text = getString(R.string.action_sign_in)
        }
    }
}

/**
 * PaymentMethod.DUMMY hides both discount rows. Any other method, including the default null,
 * reapplies the footer's conditions and also excludes credits packs. Here null discounts count as
 * 0.0 instead of going through `!!`.
 */
internal fun CartFragment.reloadDiscountUI(method: Checkout.PaymentMethod? = null) {
    if (method == Checkout.PaymentMethod.DUMMY) {
        promocode_discount_layout.visibility = View.GONE
        prepaid_discount_layout.visibility = View.GONE
    } else {
        val cart = checkoutController.cart
        val isCredit = cart.promocode?.codeType == PromoCode.Type.OFFERED_CREDITS_PACK
        promocode_discount_layout.visibility = if (!isCredit && cart.promocode != null
            && cart.promocode?.codeType != PromoCode.Type.OFFERED_WASHING
            && (cart.promocodeDiscountInclVAT ?: 0.0) > 0.0) View.VISIBLE else View.GONE
        prepaid_discount_layout.visibility = if (!isCredit && cart.prepaidAccount != null
            && (cart.prepaidDiscountInclVAT ?: 0.0) > 0.0) View.VISIBLE else View.GONE
    }
}

/**
 * An empty formatted date or any credit-pack items selects valid_in_app with an empty value.
 * Otherwise the date is shown with valid_until_simple for exactly one item and valid_until_various
 * for any other quantity, so 2 or 0 items give the "various" label.
 */
internal fun CartFragment.reloadDealDateUI() {
    val cart = checkoutController.cart

    var labelResId = R.string.valid_until_simple
    var value = ""
    if (TextUtils.isEmpty(cart.expirationDateFormatted) || cart.hasCreditPackItems()) {
        labelResId = R.string.valid_in_app
    } else {
        value = cart.expirationDateFormatted
        if (cart.quantity != 1) {
            labelResId = R.string.valid_until_various
        }
    }

    expirationDateTextView.setText(labelResId)
    expirationDateValueTextView.text = value
}

/**
 * Outside a credits pack, the container is hidden and nothing is loaded.
 */
internal fun CartFragment.reloadWebViewUI() {
    val cart = checkoutController.cart
    val isCredit = cart.promocode?.codeType == PromoCode.Type.OFFERED_CREDITS_PACK
    if (!isCredit) {
        fragment_cart_webview.visibility = View.GONE
        return
    }
    fragment_cart_webview.visibility = View.VISIBLE

    // Nothing is loaded when the promo code has no campaign identifier. The campaign is read
    // asynchronously, and the web view is configured only inside the callback.
    cart.promocode?.promotionalCampaignIdentifier?.let {
        document.readPromotionalCampaign(it.toLong()).then { promo:PromotionalCampaign ->
            var descriptionHtml = promo.descriptionHtml

            // This registers the fragment under the name "javascript". The script injected in
            // onPageFinished calls a resize method on that object, passing the body's height.
            inclusion_row_cart_partner_webview.addJavascriptInterface(this, "javascript")
            inclusion_row_cart_partner_webview.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // Let the page report its content height so the web view can be resized
                    inclusion_row_cart_partner_webview.loadUrl("javascript:javascript.resize(document.body.getBoundingClientRect().height)")
                    super.onPageFinished(view, url)
                }
            }
            // Consume move events so the web view itself does not scroll
            inclusion_row_cart_partner_webview.setOnTouchListener { _, event ->
                event.action == MotionEvent.ACTION_MOVE
            }
            // JavaScript must be enabled here, or the resize script injected after loading would
            // not run.
            inclusion_row_cart_partner_webview.settings.javaScriptEnabled = true
            inclusion_row_cart_partner_webview.settings.domStorageEnabled = true
            inclusion_row_cart_partner_webview.settings.loadWithOverviewMode = true
            // The HTML is loaded with a null base URL as UTF-8 text. The `!!` requires the
            // campaign to carry a description.
            inclusion_row_cart_partner_webview.loadDataWithBaseURL(null, descriptionHtml!!, "text/html", "utf-8", null)
        }
    }

}
