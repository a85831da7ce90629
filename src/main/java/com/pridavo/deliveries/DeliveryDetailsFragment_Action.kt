/*
 * Extension functions on DeliveryDetailsFragment handle the actions on a delivery's detail screen:
 * opening the station, starting an itinerary, rating, cancelling a booking and rebuying an order.
 * Network-bound actions share one pending dialog kept in popupPendingCustomView, which is opened
 * before the request and later updated or dismissed. Rebuy chains cart creation, adding the order
 * item and fetching the station, then opens the station screen with that cart. An error in that
 * chain shows a popup held in impossibleRebuyPopUpFragment. Analytics helpers send click and
 * display events built from orderItem fields.
 */
package com.pridavo.deliveries

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.pridavo.R
import com.pridavo.routerapps.nagivationToLocation
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.models.OrderItem
import com.pridavo.services.models.Station
import com.pridavo.services.utils.then_
import com.pridavo.services.utils.thenAsync_
import com.pridavo.station.StationDetailsActivity
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.utils.popup.PopupPendingCustomView

/**
 * The station is looked up in the local Realm by its numeric identifier first, and fetched through
 * stationDocument only if it is not found. stationIdentifier is a String, so toLong() throws
 * NumberFormatException for a non-numeric value.
 */
fun DeliveryDetailsFragment.actionSeeStationClicked() {
    openPendingDialog(this)

    // get station
    val station = document.realm().where(Station::class.java)
        .equalTo("identifier", orderItem.stationIdentifier.toLong())
        .findFirst()

    // On a local hit the screen opens at once and the dialog is closed in the same call.
    if(station != null) {
        startActivity(StationDetailsActivity.makeIntent(requireContext(), document, station))
        closePendingDialog()
    } else {
        document.stationDocument().getStation(orderItem.stationIdentifier.toLong()).then_ {
            startActivity(StationDetailsActivity.makeIntent(requireContext(), document, it))
        }.always {
            closePendingDialog()
        }
    }
}
fun DeliveryDetailsFragment.actionItinerraryClicked(){
    // location!! throws if the order item has no location.
    nagivationToLocation(requireContext(), orderItem.location!!, orderItem.stationName)
}

/**
 * This passes false and 5.0f to the rating dialog, where the code-used action passes true and
 * 0.0f.
 */
fun DeliveryDetailsFragment.actionRatingClicked(){
    analyticsDisplayRating()
    deliveryRatingHelper.openRatingDialog(activity, document, delivery, false, 5.0f)
}

fun DeliveryDetailsFragment.actionUseCodeClicked(){
    analyticsDisplayRatingAfterCodeUsed()
    deliveryRatingHelper.openRatingDialog(activity, document, delivery, true, 0.0f)
}

/**
 * This logs the same analytics event as actionUseCodeClicked, but calls postAbort instead of
 * opening the rating dialog.
 */
fun DeliveryDetailsFragment.actionUseCodeErrorClicked(){
    analyticsDisplayRatingAfterCodeUsed()
    deliveryRatingHelper.postAbort(activity, document, delivery)
}

fun DeliveryDetailsFragment.actionCancelBookingClicked(){
    analyticsClickCancelBookinkCustomer()
    val dialogFragment = PopupCustomView.newInstance(
        getString(R.string.common_confirmation),
        getString(R.string.delivery_detail_cancel_booking_popup),
        getString(R.string.common_yes),
        getString(R.string.common_back)
    )

    // activity!! throws if the fragment is not attached. The listener is set after show(), which
    // works because a click can only come later.
    dialogFragment.show(activity!!.supportFragmentManager, "cancelBookingFragment")

    dialogFragment.setListener(object : PopupCustomView.PopupCustomViewListener {
        override fun onPositiveClick() {
            // A null booking or an empty identifier skips the request and shows a retry toast
            // instead.
            if (booking != null && booking!!.identifier.isNotEmpty()) {
                analyticsClickValidateCancelBookinkCustomer()
                openPendingDialog(this@actionCancelBookingClicked)

                // Neither branch dismisses the pending dialog; it switches to the confirmation or
                // retry text. On success the delivery refresh is also started.
                document.bookingDocument().cancelBookingCustomer(booking!!.identifier, "canceled by customer")
                    .then {
                        updatePendingDialog(getString(R.string.delivery_detail_cancel_booking_validate))
                        startSimpleRefreshDelivery()
                    }.error {
                        updatePendingDialog(getString(R.string.common_error_retry))
                    }
            } else {
                Toast.makeText(activity, R.string.common_error_retry, Toast.LENGTH_LONG).show()
            }
        }

        override fun onNegativeClick() {
            // do nothing
        }
    })
}

fun DeliveryDetailsFragment.actionRebuyClicked(){

    // Booking items are not added to a cart; they take the same path as the see-station action.
    if(orderItem.itemType == OrderItem.ItemType.BOOKING) {
        analyticsClickBookingAgain()

        actionSeeStationClicked()
        return
    }

    analyticsClickBuyAgain()
    openPendingDialog(this)

    // The steps run in order: create a cart, add the order item to it with quantity 1, then fetch
    // the station. The last step pairs the cart from the previous step with the station, so
    // pair.first is the cart and pair.second is the station.
    document.cartDocument().createCart()

        .thenAsync_ { cart ->
            document.cartDocument().addCartItemFromOrderItem(cart.identifier, orderItem.identifier, 1)
        }
        .thenAsync_ { cart ->
            document.stationDocument().getStation(orderItem.stationIdentifier.toLong())
                .then_ { station ->
                    Pair(cart, station)
                }
        }.then { pair ->
            startActivity(StationDetailsActivity.makeIntent(requireContext(), document, pair.second, pair.first))
        }
        .error {
            // This runs for an error at any step of the chain, so a cart may already exist when
            // the popup shows.
            showImpossibleRebuyPopUp()
        }.always {
            closePendingDialog()
        }
}

fun DeliveryDetailsFragment.openPendingDialog(fragment: Fragment) {
    // If the fragment has no activity, no dialog is opened.
    val context = fragment.activity ?: return

    // An earlier pending dialog is dismissed before the field is replaced, so a stale instance is
    // not left showing.
    closePendingDialog()

    popupPendingCustomView = PopupPendingCustomView.newInstance()
    popupPendingCustomView?.show(context.supportFragmentManager, "PendingDialogFragment")
}

fun DeliveryDetailsFragment.updatePendingDialog(state: String) {
    popupPendingCustomView?.updateState(state)
}

fun DeliveryDetailsFragment.closePendingDialog() {
    // dismissAllowingStateLoss lets this run after the activity has saved its state, for example
    // when an async callback finishes late. The field is not cleared, so a repeat call targets the
    // same instance.
    popupPendingCustomView?.dismissAllowingStateLoss()
}

fun DeliveryDetailsFragment.showImpossibleRebuyPopUp() {
    // Any earlier rebuy popup is dismissed first, so repeated failures leave one popup showing.
    closeImpossibleRebuyPopUp()

    val title = requireContext().getString(R.string.delivery_rebuy_fail_title)
    val text = requireContext().getString(R.string.delivery_rebuy_fail_text)
    val button = requireContext().getString(R.string.delivery_rebuy_fail_button)

    impossibleRebuyPopUpFragment = PopupCustomView.newInstance(title, text, button)

    impossibleRebuyPopUpFragment?.setListener(object: PopupCustomView.PopupCustomViewListener {
        override fun onPositiveClick() {
            closeImpossibleRebuyPopUp()
        }

        override fun onNegativeClick() { }

    })
    // This popup goes through the child fragment manager, while the pending dialog uses the
    // activity's supportFragmentManager.
    impossibleRebuyPopUpFragment?.show(this.childFragmentManager, "impossibleRebuyPopUpFragment")
}

fun DeliveryDetailsFragment.closeImpossibleRebuyPopUp() {
    // The field is cleared after dismiss, so a second close call does nothing.
    if (impossibleRebuyPopUpFragment != null) {
        impossibleRebuyPopUpFragment?.dismiss()
        impossibleRebuyPopUpFragment = null
    }
}

fun DeliveryDetailsFragment.showErrorPollingDeliveryPopUp() {
    val title = requireContext().getString(R.string.delivery_polling_fail_title)
    val text = requireContext().getString(R.string.delivery_polling_fail_text)
    val button = requireContext().getString(R.string.delivery_polling_fail_button)

    // The previous instance in this field is overwritten without being dismissed first.
    impossiblePollingDeliveryPopUpFragment = PopupCustomView.newInstance(title, text, button)

    impossiblePollingDeliveryPopUpFragment?.setListener(object: PopupCustomView.PopupCustomViewListener {
        override fun onPositiveClick() {
            closeErrorPollingDeliveryPopUp()
        }

        override fun onNegativeClick() { }

    })
    impossiblePollingDeliveryPopUpFragment?.show(this.childFragmentManager, "impossiblePollingDeliveryPopUpFragment")
}

fun DeliveryDetailsFragment.closeErrorPollingDeliveryPopUp() {
    if (impossiblePollingDeliveryPopUpFragment != null) {
        impossiblePollingDeliveryPopUpFragment?.dismiss()
        impossiblePollingDeliveryPopUpFragment = null
    }
}


fun DeliveryDetailsFragment.analyticsClickCodeUsed(value: String) {
    // The capacity argument only sizes the map for the entries added below.
    val info = HashMap<String, String>(1)
    info["code"] = value
    AnalyticsController.getInstance().trackClick(this, "code used", info)
}
fun DeliveryDetailsFragment.analyticsClickSeeStation() {
    // These keys use a different format from the ones in analyticsClickGoStation, so the two
    // events carry differently named fields.
    val info = HashMap<String, String>(2)
    info["Station Name"] = orderItem.stationName
    info["Station ID"] = orderItem.stationIdentifier
    AnalyticsController.getInstance().trackClick(this, "see station", info)
}
fun DeliveryDetailsFragment.analyticsClickGoStation() {
    val info = HashMap<String, String>(3)
    info["stationId"] = orderItem.stationIdentifier
    info["stationName"] = orderItem.stationName
    info["stationAddress"] = orderItem.stationAddress
    AnalyticsController.getInstance().trackClick(this, "Go to station", info)
}
fun DeliveryDetailsFragment.analyticsClickBuyAgain() {
    // The payload matches analyticsDisplayLaunch: the order id and the discounted price, both as
    // strings.
    val info = HashMap<String, String>(2)
    info["orderId"] = orderItem.identifier.toString()
    info["soldPrice"] = orderItem.priceAfterDiscount.toString()
    AnalyticsController.getInstance().trackClick(this, "buy again", info)
}
fun DeliveryDetailsFragment.analyticsClickBookingAgain() {
    AnalyticsController.getInstance().trackClick(this, "booking again")
}
fun DeliveryDetailsFragment.analyticsClickUseCredits() {
    AnalyticsController.getInstance().trackClick(this, "use credit")
}
fun DeliveryDetailsFragment.analyticsClickRate() {
    AnalyticsController.getInstance().trackClick(this, "rate")
}
fun DeliveryDetailsFragment.analyticsDisplayRatingAfterCodeUsed() {
    AnalyticsController.getInstance().trackDisplay(this, "rating (after click code used)")
}
fun DeliveryDetailsFragment.analyticsClickCancelBookinkCustomer() {
    AnalyticsController.getInstance().trackClick(this, "cancel booking")
}
fun DeliveryDetailsFragment.analyticsClickValidateCancelBookinkCustomer() {
    AnalyticsController.getInstance().trackClick(this, "validate / click cancel")
}
fun DeliveryDetailsFragment.analyticsDisplayRating() {
    AnalyticsController.getInstance().trackDisplay(this, "rating")
}
fun DeliveryDetailsFragment.analyticsDisplayLaunch() {
    // This is the same two-field payload as the buy-again click, sent as a display event.
    val info = HashMap<String, String>(2)
    info["orderId"] = orderItem.identifier.toString()
    info["soldPrice"] = orderItem.priceAfterDiscount.toString()
    AnalyticsController.getInstance().trackDisplay(this,  "order details", info)
}
