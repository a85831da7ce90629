/*
 * Restores a saved booking flow once the document has loaded. It reads the saved booking, claims
 * the saved cart and refreshes the stations around the saved coordinates. It then relaunches a
 * stack of screens ending at the booking summary. On success, a missing station or an error, it
 * finishes the calling activity with the given result code and notifies the weakly held listener.
 * The saved flow is deleted when the chain settles, or at once if none exists.
 */
package com.pridavo.controllers

import android.app.Activity
import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.pridavo.NavigationDrawerActivity
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Cart
import com.pridavo.services.models.Station
import com.pridavo.services.models.booking.Booking
import com.pridavo.services.utils.LatLngBoundsUtils
import com.pridavo.services.utils.then_
import com.pridavo.services.utils.thenAsync_
import com.pridavo.station.StationDetailsActivity
import com.pridavo.twip.booking.steps.dropoff.DropOffTimePickerActivity
import com.pridavo.twip.booking.steps.pickup.PickupTimePickerActivity
import com.pridavo.twip.booking.steps.summary.BookingSummaryActivity
import java.lang.ref.WeakReference
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BookingFlowController {
    /**
     * Held weakly so the controller does not keep the listener alive; if it has been collected,
     * get() returns null and onFinish is skipped.
     */
    var listener = WeakReference<Listener?>(null)
    fun setListener(listener: Listener) {
        this.listener = WeakReference(listener)
    }

    fun goToBookingSummaryAfterReloadingDocument(context: Context, successCode: Int, document: PridavoDocument) {

        if (document.userPreferences.bookingFlowExists()) {

            // Reload the booking, the cart and the station, then rebuild the screen stack

            val bookingFlow = document.userPreferences.bookingFlow

            val stationInfo = bookingFlow.stationInfo

            // Each thenAsync_ waits for the previous step, and the booking is paired with the
            // claimed cart so both reach the later steps.
            document.bootstrap().tag(context)
                .thenAsync_ {
                    document.bookingDocument().readBooking(bookingFlow.bookingIdentifier)
                }
                .thenAsync_ { booking ->
                    document.cartDocument().claimCart(bookingFlow.cartIdentifier).then_ {
                        Pair(booking, it)
                    }
                }
                .thenAsync_ {

                    val (booking, cart) = it

                    // Latitude and longitude must be non-null here; the bounds are built around
                    // the saved point with the given 100.0 value.
                    val stationBounds = LatLngBoundsUtils.fromLatLng(LatLng(stationInfo.latitude!!, stationInfo.longitude!!), 100.0)

                    document.stationDocument().listStations(stationBounds).then_ {
                        // The station is looked up in the realm after the listing completes, so
                        // the listing's own result is not used; a null station leads to finishing
                        // instead of rebuilding.
                        val station = stationInfo.getStation(document.realm())
                        if (station == null)
                            logger.error("Station: ${stationInfo.stationUri} not found. Cannot restore booking flow.")
                        else
                            logger.debug("Station: ${stationInfo.stationUri} found. Restoring booking flow.")
                        Triple(station, booking, cart)
                    }
                }
                .then_ { (station, booking, cart) ->
                    if (station == null)
                        finishActivity(context, successCode)
                    else
                        goToBooking(context, document, successCode, station, booking, cart)
                }
                .error {
                    finishActivity(context, successCode)
                }
                .always {
                    // Runs after both success and error, so a failed restore is not attempted
                    // again.
                    document.userPreferences.deleteCartFlow()
                }
        }
        else {
            finishActivity(context, successCode)
            document.userPreferences.deleteCartFlow()
        }
    }

    private fun goToBooking(context: Context, document: PridavoDocument, successCode: Int, station: Station, booking: Booking, cart: Cart) {

        // Order matters: startActivities puts the last intent on top, so the summary shows first
        // and back walks through pickup, drop-off, station details and the drawer.
        val intents = arrayOf(
                NavigationDrawerActivity.makeIntent(context.applicationContext, document),
                StationDetailsActivity.makeIntent(context.applicationContext, document, station),
                DropOffTimePickerActivity.newIntent(context.applicationContext, document, booking),
                PickupTimePickerActivity.newIntent(context.applicationContext, document, booking),
                BookingSummaryActivity.newIntent(context.applicationContext, document, cart, booking)
        )

        context.startActivities(intents)
        // Finished after starting the stack so the caller is not left beneath it.
        finishActivity(context, successCode)
    }

    private fun finishActivity(context: Context, successCode: Int)
    {
        // Only an Activity can set a result and finish; other contexts just log, but the listener
        // is still notified.
        if (context is Activity) {
            context.setResult(successCode)
            context.finish()
        }
        else
            logger.warn("Can't finish the context")

        listener.get()?.onFinish()
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(BookingFlowController::class.java)
    }

    interface Listener {
        fun onFinish()
    }
}
