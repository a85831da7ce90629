/*
 * Builds analytics payloads from the cart, station and order, and hands them to the
 * AnalyticsController singleton. The two display functions copy the cart items out of the realm,
 * pick a payload shape from the first item's type and send a display event. The other functions
 * send click or track events with string maps. All of them read checkoutController state at call
 * time, so they report whatever the cart holds when they are called.
 */
package com.pridavo.order

import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.models.CartItem
import com.pridavo.services.models.Delivery
import com.pridavo.services.models.RelatedItemType

import org.json.JSONObject

/**
 * The payload follows the first item's type, as if the whole cart shares it. An empty or null item
 * set tracks nothing.
 */
fun CartFragment.launchDisplayAnalytics() {
    val station = checkoutController.station
    val cartItems = checkoutController.cart.cartItemSet.let {
        // Copying gives unmanaged items that the lists below can read freely, and a null set
        // becomes an empty list.
        if (it == null) emptyList() else document.realm().copyFromRealm(it)
    }
    val jsonObject = JSONObject()
    when (cartItems.firstOrNull()?.relatedItemType) {
        RelatedItemType.WASHING_PROGRAM -> {
            val ids = cartItems.map { it.reference }
            val names = cartItems.map { it.name }
            // With a null station, put removes the key, so the payload simply lacks stationId.
            jsonObject.put("stationId", station?.identifier)
            jsonObject.put("washingProgramsListNames", names)
            jsonObject.put("washingProgramsListSpecificIds", ids)
            AnalyticsController.getInstance().trackJSONDisplay(this@launchDisplayAnalytics, "Cart washing program", jsonObject)
        }
        RelatedItemType.CREDITS_PACK -> {
            val ids = cartItems.map { it.reference }
            val names = cartItems.map { it.name }
            val prices = cartItems.map { it.priceIncludingVAT }
            jsonObject.put("credit_pack_id_list", ids)
            jsonObject.put("credit_pack_name_list", names)
            jsonObject.put("credit_pack_price_list", prices)

            AnalyticsController.getInstance().trackJSONDisplay(this@launchDisplayAnalytics, "Cart credits", jsonObject)
        }
        else -> { }
    }
}

/**
 * Builds the same payloads as launchDisplayAnalytics but sends both cart types under the event
 * name Choose payment type.
 */
fun CartFragment.launchChoosePaymentTypeAnalytics() {
    val station = checkoutController.station
    val cartItems = checkoutController.cart.cartItemSet.let {
        if (it == null) emptyList() else document.realm().copyFromRealm(it)
    }
    val jsonObject = JSONObject()
    when (cartItems.firstOrNull()?.relatedItemType) {
        RelatedItemType.WASHING_PROGRAM -> {
            val ids = cartItems.map { it.reference }
            val names = cartItems.map { it.name }
            jsonObject.put("stationId", station?.identifier)
            jsonObject.put("washingProgramsListNames", names)
            jsonObject.put("washingProgramsListSpecificIds", ids)
            AnalyticsController.getInstance().trackJSONDisplay(this@launchChoosePaymentTypeAnalytics, "Choose payment type", jsonObject)
        }
        RelatedItemType.CREDITS_PACK -> {
            val ids = cartItems.map { it.reference }
            val names = cartItems.map { it.name }
            val prices = cartItems.map { it.priceIncludingVAT }
            jsonObject.put("credit_pack_id_list", ids)
            jsonObject.put("credit_pack_name_list", names)
            jsonObject.put("credit_pack_price_list", prices)

            AnalyticsController.getInstance().trackJSONDisplay(this@launchChoosePaymentTypeAnalytics, "Choose payment type", jsonObject)
        }
        else -> { }
    }
}

fun CartFragment.sendAnalytics(action: String) {
    // Null prices are sent as empty strings, so every key is always present.
    val map = HashMap<String, String>(3)
    val cart = checkoutController.cart
    map["cartId"] = cart.identifier
    map["dealPriceBeforeDiscount"] = cart.priceBeforeDiscountIncludingVAT?.toString() ?: ""
    map["dealPriceAfterDiscount"] = cart.priceAfterDiscountIncludingVAT?.toString() ?: ""
    AnalyticsController.getInstance().trackClick(this@sendAnalytics, action, map)
}

fun CartFragment.launchSucceedRetrieveAnalytics(delivery: Delivery) {
    val orderHistory = delivery.getOrderHistory(document.realm())
    val map = HashMap<String, String>(2)
    map["orderId"] = "${orderHistory.identifier}"
    // soldPrice is added to the map only when it is set, while trackCharge below still receives it
    // even when it is null.
    orderHistory.soldPrice?.let {
        map["soldPrice"] = it.toString()
    }
    AnalyticsController.getInstance().track(this@launchSucceedRetrieveAnalytics, "Purchase : succeed retrieve", map)
    /*Charge pour cette commande.*/
    AnalyticsController.getInstance().trackCharge(this@launchSucceedRetrieveAnalytics, orderHistory.soldPrice)
}

/**
 * Reports one adjusted cart item together with the current station.
 */
fun CartFragment.launchAdjustDealQuantityAnalytics(selectedCartItem: CartItem) {
    val station = checkoutController.station
    val map = HashMap<String, String>(3)
    // Unlike in the display payloads, a missing station here is sent as the text null.
    map["stationId"] = "${station?.identifier}"
    map["washingProgramName"] = selectedCartItem.name
    map["washingProgramSpecificId"] = selectedCartItem.reference

    AnalyticsController.getInstance().trackClick(this@launchAdjustDealQuantityAnalytics, "Adjust deal quantity", map)
}

fun CartFragment.launchValidatePurchaseAnalytics() {
    val cart = checkoutController.cart
    val station = checkoutController.station

    // With a station, a full Buy cart click is sent; without one, only a Buy credits pack click
    // with no map is sent.
    station?.let {
        val map = HashMap<String, String>(4)
        map["stationId"] = "${station.identifier}"
        map["cartId"] = cart.identifier
        // String templates here send null prices as the text null, unlike sendAnalytics, which
        // sends empty strings.
        map["dealPriceBeforeDiscount"] = "${cart.priceBeforeDiscountIncludingVAT}"
        map["dealPriceAfterDiscount"] = "${cart.priceAfterDiscountIncludingVAT}"

        AnalyticsController.getInstance().trackClick(this@launchValidatePurchaseAnalytics, "Buy cart", map)

    } ?: AnalyticsController.getInstance().trackClick(this@launchValidatePurchaseAnalytics, "Buy credits pack")
}
