/*
 * Resumes a saved station flow. It finds the saved station in the local realm or, if it is not
 * there, fetches it through the station document. It then opens the navigation drawer with the
 * station details on top and finishes the caller. The stored flow is cleared at the end of the
 * entry method, before any fetch completes. The listener is held weakly and notified from
 * finishActivity.
 */
package com.pridavo.controllers

import android.app.Activity
import android.content.Context
import com.pridavo.NavigationDrawerActivity
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Station
import com.pridavo.services.utils.then_
import com.pridavo.station.StationDetailsActivity
import java.lang.ref.WeakReference
import org.slf4j.LoggerFactory

class StationFlowController {

    companion object {
        private val logger = LoggerFactory.getLogger(StationFlowController::class.java)
    }

    interface Listener {
        fun onFinish()
    }

    var listener: WeakReference<Listener> = WeakReference<Listener>(null)

    fun setListener(listener: Listener) {
        this.listener = WeakReference<Listener>(listener)
    }

    fun goToStationAfterReloadingDocument(context: Context, resultCode: Int, document: PridavoDocument) {
        if (document.userPreferences.stationFlowExists()) {
            // The stored flow value is matched against the identifier field; a local hit launches
            // at once without waiting on the station document.
            val station = document.realm().where(Station::class.java).equalTo("identifier", document.userPreferences!!.stationFlow).findFirst()
            if (station != null) {
                this.goToStation(context, document, resultCode, station)
            } else {
                // The identifier is read here, before deleteStationFlow below runs, so clearing
                // the preferences does not affect the pending fetch.
                document.stationDocument().getStation(document.userPreferences!!.stationFlow)
                    .then_ { this.goToStation(context, document, resultCode, it) }
            }
        }

        // Runs whether or not a flow existed; when none did, nothing is launched and the caller is
        // not finished.
        document.userPreferences.deleteStationFlow()
    }

    private fun goToStation(context: Context, document: PridavoDocument, resultCode: Int, station: Station) {
        val navigationIntent = NavigationDrawerActivity.makeIntent(context.applicationContext, document)
        val detailIntent = StationDetailsActivity.makeIntent(context.applicationContext, document, station)

        // Pressing back from the details screen returns to the navigation drawer.
        context.startActivities(arrayOf(navigationIntent, detailIntent))

        this.finishActivity(context, resultCode)
    }

    private fun finishActivity(context: Context, resultCode: Int) {
        // Non-Activity contexts cannot be finished, so only a warning is logged; the listener is
        // still notified if it is alive.
        if (context is Activity) {
            context.setResult(resultCode)
            context.finish()
        } else {
            logger.warn("Can't finish the context")
        }

        this.listener.get()?.onFinish()
    }

}
