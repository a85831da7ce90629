/*
 * Resumes a saved cart flow after the document reloads. It bootstraps the document, claims the
 * saved cart and, when station info was saved, loads stations around that point so the station can
 * be found in the realm. It then starts a back stack that ends on the cart screen. Each outcome of
 * the chain ends in finishActivity, which sets the result on the caller and notifies the weakly
 * held listener. The stored cart flow is cleared afterwards, on success or failure.
 */
package com.pridavo.controllers

import android.app.Activity
import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.pridavo.NavigationDrawerActivity
import com.pridavo.order.CartActivity
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Cart
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.Station
import com.pridavo.services.utils.LatLngBoundsUtils
import com.pridavo.services.utils.then_
import com.pridavo.services.utils.thenAsync_
import com.pridavo.station.StationDetailsActivity
import com.selvara.promises.Promise
import java.lang.ref.WeakReference
import org.slf4j.LoggerFactory

class CartFlowController {

    companion object {
        private val logger = LoggerFactory.getLogger(CartFlowController::class.java)
    }

    interface Listener {
        fun onFinish()
    }

    /**
     * Held weakly so the controller does not keep the listener alive; it starts empty, so
     * finishing before setListener notifies no one.
     */
    var listener: WeakReference<Listener> = WeakReference<Listener>(null)

    fun setListener(listener: Listener) {
        this.listener = WeakReference<Listener>(listener)
    }

    fun goToCartAfterReloadingDocument(context: Context, resultCode: Int, document: PridavoDocument)  {
        if (document.userPreferences.cartFlowExists()) {
            val cartFlow = document.userPreferences!!.cartFlow

            val stationInfo = cartFlow.stationInfo
            // Every later step is chained after this bootstrap, so the cart is claimed only once
            // the document has reloaded.
            val rootPromise = document.bootstrap().tag(context)

            // Both branches yield a Triple of cart, payment method and station, so the next step
            // can destructure it the same way.
            rootPromise.thenAsync_ { document.cartDocument().claimCart(cartFlow.cartIdentifier) }.thenAsync_ { cart ->
                if (stationInfo != null) {
                    // Coordinates are asserted non-null, so a missing one throws here instead of
                    // reaching the bounds lookup.
                    val latitude = stationInfo.latitude!!
                    val longitude = stationInfo.longitude!!

                    // Stations inside these bounds are listed first so the saved station can then
                    // be looked up in the realm.
                    val bounds = LatLngBoundsUtils.fromLatLng(LatLng(latitude, longitude), 100.0)

                    val stationPromise = document.stationDocument().listStations(bounds)
                    stationPromise.then_ { _ ->
                        // Look up the station locally once the nearby stations are loaded
                        var station = stationInfo.getStation(document.realm())
                        // A missing station is only logged, and the flow goes on with a null
                        // station, which leaves the station details screen out of the back stack.
                        if (station == null) {
                            logger.warn("Station uri : " + stationInfo.stationUri + " not found. Skip the station.")
                        } else {
                            logger.debug("Station uri : " + stationInfo.stationUri + " found. Reloading cart fragment.")

                        }
                        Triple(cart, cartFlow.paymentMethod, station)
                    }
                } else {
                    val paymentMethod = cartFlow.paymentMethod
                    // Wrapped in a promise so both branches give thenAsync_ the same kind of
                    // result.
                    Promise(Triple(cart, paymentMethod, null))
                }
            }.then_ { (cart, paymentMethod, station) ->
                this.goToDeal(context, document, resultCode, cart, paymentMethod, station)
            }.error {
                // A failure anywhere in the chain still finishes the caller with the given result
                // code.
                this.finishActivity(context, resultCode)
            }.always {
                // Runs after success or failure, so the stored flow is consumed once and not
                // replayed.
                document.userPreferences!!.deleteCartFlow()
            }

        } else {
            // With no stored flow, the caller is finished at once and the preferences are still
            // cleared.
            this.finishActivity(context, resultCode)
            document.userPreferences!!.deleteCartFlow()
        }
    }

    private fun goToDeal(context: Context, document: PridavoDocument, resultCode: Int, cart: Cart, paymentMethod: Checkout.PaymentMethod?, station: Station?) {
        val detailIntent = CartActivity.makeCartIntent(context.applicationContext, document, cart, paymentMethod, station)
        val navigationIntent = NavigationDrawerActivity.makeIntent(context.applicationContext, document)

        // Started as one stack so that pressing back from the cart walks down it; with a station
        // the order is drawer, details, cart.
        context.startActivities(
                if (station == null) {
                    arrayOf(navigationIntent, detailIntent)
                } else {
                    arrayOf(navigationIntent, StationDetailsActivity.makeIntent(context.applicationContext, document, station), detailIntent)
                }
        )

        // The caller is finished only after the new stack has been started.
        this.finishActivity(context, resultCode)
    }

    private fun finishActivity(context: Context, resultCode: Int) {
        // Only an Activity can take a result and be finished; for any other context only a warning
        // is logged.
        if (context is Activity) {
            context.setResult(resultCode)
            context.finish()
        } else {
            logger.warn("Can't finish the context")
        }

        // The listener is told even when the context could not be finished, and is skipped if it
        // has already been collected.
        this.listener.get()?.onFinish()
    }


}
