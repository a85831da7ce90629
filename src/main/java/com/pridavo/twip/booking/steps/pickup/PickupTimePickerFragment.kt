/*
 * Lets the user choose a pickup time from a three-column grid of proposed times, then submits it.
 * The choice lives in selectedTimeUtc as a UTC DateTime: it starts from saved state or the
 * booking's current pickup time, is converted to station time for the adapter, and is converted
 * back to UTC in onTimeSelect. Validation sets the pickup time on the booking document, adds the
 * updated booking to the cart and opens the summary, with a loader shown while the chain runs.
 * Analytics events carrying the station identifier are sent on resume, on each selection and on
 * validation.
 */
package com.pridavo.twip.booking.steps.pickup

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.controllers.CartController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Station
import com.pridavo.services.models.booking.Booking
import com.pridavo.services.utils.DateUtils
import com.pridavo.services.utils.thenAsync_
import com.pridavo.twip.booking.steps.summary.BookingSummaryActivity
import com.pridavo.twip.booking.timepicker.TimePickerAdapter
import com.pridavo.utils.GridSpacingItemDecoration
import com.selvara.rest3.realm.UriUtils
import hirondelle.date4j.DateTime
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class PickupTimePickerFragment : Fragment(), TimePickerAdapter.TimePickerAdapterListener {

    companion object {
        private const val EXTRA_DOCUMENT = "com.pridavo.app.extra.DOCUMENT"
        private const val EXTRA_BOOKING_URI = "com.pridavo.app.extra.BOOKING_URI"
        private const val EXTRA_SELECTED_TIME = "com.pridavo.app.extra.SELECTED_TIME"

        /**
         * The booking is stored as a realm Uri, so onCreate must resolve it with the realm of the
         * same document.
         */
        fun newInstance(document: PridavoDocument, booking: Booking): PickupTimePickerFragment {
            return PickupTimePickerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_DOCUMENT, document)
                    putParcelable(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))
                }
            }
        }
    }

    private lateinit var document: PridavoDocument
    private lateinit var booking: Booking

    /**
     * Always held in UTC, while the adapter and proposed list use station time, so each crossing
     * goes through changeTimeZone. Null when nothing is chosen and the booking has no pickup time.
     */
    private var selectedTimeUtc: DateTime? = null

    private val stationTimeZone: TimeZone by lazy { requireNotNull(booking.station).timeZone }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state first, then fragment arguments; both carry the same keys, with the saved
        // state also holding the selected time. From here the local name hides the arguments
        // property.
        val arguments = savedInstanceState ?: arguments ?: throw IllegalArgumentException("arguments missing")
        document = arguments.getParcelable(EXTRA_DOCUMENT) ?: throw IllegalArgumentException("document missing")
        booking = arguments.getParcelable<Uri>(EXTRA_BOOKING_URI)?.let { UriUtils.getRealmObject<Booking>(document.realm(), it) }
            ?: throw IllegalStateException("booking uri missing")
        // A saved string beats the booking's value, so a time picked but not yet validated
        // survives a rotation; the string is the one written by toString in onSaveInstanceState.
        selectedTimeUtc = arguments.getString(EXTRA_SELECTED_TIME)?.let { DateTime(it) } ?: booking.getPickUpTime()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pickup_time_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Action bloc drop off time
        requireView().findViewById<TextView>(R.id.pickup_time_picker_action_bloc_drop_off_time).setText(
            getString(
                R.string.pickup_time_picker_drop_off_time,
                booking.getDropOffTime(stationTimeZone)?.format("hh:mm", Locale.FRENCH) ?: throw IllegalArgumentException("should have a drop off time at this point")
            )
        )

        // Recycler view
        val proposedPickupTimeList =  booking.getProposedPickupTimeList(stationTimeZone)
        // Shifts the UTC selection into station time so the adapter can compare it with the
        // proposed times, which are computed in the same zone.
        val selectedDateTime = selectedTimeUtc?.changeTimeZone(DateUtils.UTC, stationTimeZone)
        requireView().findViewById<RecyclerView>(R.id.pickup_time_picker_recycler_view).apply {
            setHasFixedSize(true)
            val gridLayoutManager = GridLayoutManager(requireContext(), 3)
            // The decoration takes its column count from the layout manager so spacing stays in
            // step with the three columns.
            addItemDecoration(GridSpacingItemDecoration(gridLayoutManager.spanCount, 30, true))
            layoutManager = gridLayoutManager
            adapter = TimePickerAdapter(proposedPickupTimeList, this@PickupTimePickerFragment, selectedDateTime)
        }

        // Validate button
        requireView().findViewById<Button>(R.id.pickup_time_picker_action_bloc_validate_button).setOnClickListener { onValidateButtonClick() }
    }

    /**
     * Runs on every resume, so returning from the summary screen logs the display again.
     */
    override fun onResume() {
        super.onResume()
        launchDisplayDepartureTimeAnalytics(booking.station)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_DOCUMENT, document)
        outState.putParcelable(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))
        // Skipped when nothing is selected; on restore onCreate then falls back to
        // booking.getPickUpTime.
        selectedTimeUtc?.also { outState.putString(EXTRA_SELECTED_TIME, it.toString()) }
    }

    /**
     * Receives a station-local time from the adapter and stores it as UTC, e.g. 14:30 in the
     * station zone becomes that instant expressed in UTC. Enables the validate button now that a
     * selection exists.
     */
    override fun onTimeSelect(time: DateTime) {
        launchClickDepartureTimeAnalytics(booking.station)
        selectedTimeUtc = time.changeTimeZone(stationTimeZone, DateUtils.UTC)
        requireView().findViewById<Button>(R.id.pickup_time_picker_action_bloc_validate_button).setEnabled(true)
    }

    private fun onValidateButtonClick() {
        requireView().findViewById<FrameLayout>(R.id.pickup_time_picker_action_bloc_loader_container).visibility = View.VISIBLE
        launchClickValidateAnalytics(booking.station)

        // Throws if validation runs with no selection.
        val pickupTime = requireNotNull(selectedTimeUtc)
        val bookingDocument = document.bookingDocument()

        // Async chain: the server-updated booking is added to the cart, and the resulting cart
        // opens the summary; any failure shows a dialog, and the loader is hidden in every case.
        bookingDocument.setPickupTime(booking.identifier, pickupTime)
            .thenAsync_ { updatedBooking -> CartController(document).addBookingItem(updatedBooking) }
            .then { cart -> activity?.let { startActivity(BookingSummaryActivity.newIntent(it, document, cart, booking)) } }
            .error {
                // The fragment may be detached by the time the request fails; then no dialog is
                // shown.
                activity?.let {
                    AlertDialog.Builder(it)
                        .setMessage(R.string.set_pickup_time_api_error)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show()
                }
            }
            // The view may already be destroyed when the request completes
            .always { view?.findViewById<FrameLayout>(R.id.pickup_time_picker_action_bloc_loader_container)?.visibility = View.INVISIBLE }
    }

    /**
     * Each of the three analytics helpers sends nothing when the booking has no station.
     */
    private fun launchDisplayDepartureTimeAnalytics(station: Station?) {
        station?.also {
            val eventParameters = HashMap<String, String>(1)
            eventParameters["stationId"] = it.identifier.toString()
            AnalyticsController.getInstance().trackDisplay(this, "departure time", eventParameters)
        }
    }

    private fun launchClickDepartureTimeAnalytics(station: Station?) {
        station?.also {
            val eventParameters = HashMap<String, String>(1)
            eventParameters["stationId"] = it.identifier.toString()
            AnalyticsController.getInstance().trackClick(this, "departure time", eventParameters)
        }
    }

    private fun launchClickValidateAnalytics(station: Station?) {
        station?.also {
            val eventParameters = HashMap<String, String>(1)
            eventParameters["stationId"] = it.identifier.toString()
            AnalyticsController.getInstance().trackClick(this, "validate departure time", eventParameters)
        }
    }
}
