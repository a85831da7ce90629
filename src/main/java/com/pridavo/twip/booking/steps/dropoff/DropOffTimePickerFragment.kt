/*
 * Lets the user pick a drop-off date and time slot for a booking, drawing on proposed slots
 * grouped by date in the station's time zone. Three pieces of state are restored from saved state
 * or arguments in onCreate: the selected date, the selected UTC time and the estimated pickup
 * time. The date picker calls onDateSelect, which clears the time and reloads the time grid. The
 * time grid calls onTimeSelect, which converts the slot to UTC, sends it through the booking
 * document, then refreshes the pickup estimate and the continue button. Continue sends the time
 * again and, only on success, opens the pickup time picker.
 */
package com.pridavo.twip.booking.steps.dropoff

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.PridavoService
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Station
import com.pridavo.services.models.booking.Booking
import com.pridavo.services.utils.DateUtils
import com.pridavo.twip.booking.datepicker.BookingDatePickerAdapter
import com.pridavo.twip.booking.datepicker.BookingDatePickerLayout
import com.pridavo.twip.booking.steps.pickup.PickupTimePickerActivity
import com.pridavo.twip.booking.timepicker.TimePickerAdapter
import com.pridavo.utils.GridSpacingItemDecoration
import com.selvara.promises.Promise
import com.selvara.rest3.realm.UriUtils
import hirondelle.date4j.DateTime
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Locale

class DropOffTimePickerFragment : Fragment(), BookingDatePickerAdapter.BookingDatePickerAdapterListener,
        TimePickerAdapter.TimePickerAdapterListener {
    private val logger: Logger = LoggerFactory.getLogger(PridavoService::class.java)

    private lateinit var document: PridavoDocument
    private lateinit var booking: Booking
    /**
     * Lazy, so it needs booking to be set before its first read, and requireNotNull throws if the
     * booking has no station; the zone is then cached for this fragment instance.
     */
    private val stationTimeZone by lazy { requireNotNull(booking.station).timeZone }
    /**
     * Date-only value in the station zone, used as a key into the slots-by-date map.
     */
    private var selectedDate: DateTime? = null
    /**
     * Kept in UTC; while null, updateUi disables the continue button.
     */
    private var selectedTimeUtc: DateTime? = null
    /**
     * Only cleared and carried through saved state here; updateUi reads the pickup estimate from
     * the booking instead.
     */
    private var estimatedPickupTimeUtc: DateTime? = null
    private lateinit var timePickerAdapter: TimePickerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments; newInstance puts only the document and booking uri in
        // arguments, so a fresh fragment takes its date and time from the booking.
        val extras = savedInstanceState ?: arguments ?: throw IllegalArgumentException(
                "arguments missing")

        document = extras.getParcelable(EXTRA_DOCUMENT) ?: throw IllegalArgumentException("document missing")

        val bookingUri = extras.getParcelable<Uri>(EXTRA_BOOKING_URI) ?: throw IllegalArgumentException(
                "booking uri missing")
        // Must run before anything reads stationTimeZone, which the date fallback just below does.
        booking = UriUtils.getRealmObject(document.realm(), bookingUri)

        // A stored value is cut to year, month and day so it matches the map keys; otherwise the
        // first date in key order with a non-empty slot list is used, or null if there is none.
        selectedDate = extras.getString(EXTRA_DATE)?.let {
            val dateTime = DateTime(it)
            DateTime.forDateOnly(dateTime.year, dateTime.month, dateTime.day)
        } ?: with(booking.getProposedDropOffTimeListByDate(timeZone = stationTimeZone)) {
            keys.firstOrNull {
                !get(it).isNullOrEmpty()
            }
        }

        // After recreation a missing saved time stays null rather than reverting to the booking's
        // drop-off time, since choosing another date clears it on purpose.
        selectedTimeUtc = extras.getString(EXTRA_TIME)?.let {
            DateTime(it)
        } ?: if (savedInstanceState == null) booking.getDropOffTime() else null

        estimatedPickupTimeUtc = extras.getString(EXTRA_ESTIMATED_PICKUP_TIME)?.let {
            DateTime(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_drop_off_time_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val timeSlotsByDate = booking.getProposedDropOffTimeListByDate(timeZone = stationTimeZone)

        val datePickerAdapter = BookingDatePickerAdapter(timeSlotsByDate, this, selectedDate)

        requireView().findViewById<BookingDatePickerLayout>(R.id.drop_off_time_picker_date_picker).apply {
            setAdapter(datePickerAdapter)
        }

        // Time adapter
        val selectedDateSlots = selectedDate?.let { timeSlotsByDate[it] } ?: emptyList()
        // The adapter works in station-zone times, so the stored UTC time is shifted back; for a
        // station one hour ahead of UTC, 09:00 UTC is shown as 10:00.
        val selectedTimePicker = selectedTimeUtc?.changeTimeZone(DateUtils.UTC, stationTimeZone)
        timePickerAdapter = TimePickerAdapter(selectedDateSlots, this, selectedTimePicker)
        // Recycler view
        requireView().findViewById<RecyclerView>(R.id.drop_off_time_picker_recycler_view).apply {
            setHasFixedSize(true)
            val gridLayoutManager = GridLayoutManager(requireContext(), 3)
            // Set space around items
            addItemDecoration(GridSpacingItemDecoration(gridLayoutManager.spanCount, 30, true))
            layoutManager = gridLayoutManager
            adapter = timePickerAdapter
        }

        // Action bloc
        requireView().findViewById<Button>(R.id.drop_off_time_picker_action_bloc_continue_button).apply {
            setOnClickListener {
                onContinueButtonClick()
            }
        }
        // Title and button state are set once here; after that, only the two listener callbacks
        // refresh them.
        updateActionBarTitle()
        updateUi()
    }

    override fun onDestroyView() {
        // Cancels promise work registered under this fragment as tag before the view goes away.
        Promise.cancelTag(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, not just once, and is skipped when the booking has no station.
        launchDisplayArrivalTimeAnalytics(booking.station)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(EXTRA_DOCUMENT, document)
        // The booking itself is not parcelled; it is saved as a realm uri and looked up again in
        // onCreate.
        outState.putParcelable(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))
        selectedDate?.let {
            outState.putString(EXTRA_DATE, it.toString())
        }

        selectedTimeUtc?.let {
            outState.putString(EXTRA_TIME, it.toString())
        }

        estimatedPickupTimeUtc?.let {
            outState.putString(EXTRA_ESTIMATED_PICKUP_TIME, it.toString())
        }
    }

    /****************************************
     * BookingDatePickerAdapterListener
     ****************************************/

    override fun onDateSelect(date: DateTime, timeList: List<DateTime>) {
        selectedDate = date
        // A new date invalidates the old time, so the grid is reset with no selection and updateUi
        // then disables continue.
        selectedTimeUtc = null
        estimatedPickupTimeUtc = null

        launchClickDayAnalytics(booking.station)
        timePickerAdapter.setData(timeList, null)
        updateActionBarTitle()
        updateUi()
    }

    /****************************************
     * TimePickerAdapterListener
     ****************************************/

    override fun onTimeSelect(time: DateTime) {
        launchClickTimeAnalytics(booking.station)

        // selectedTimeUtc is set before the request, so continue becomes enabled even if the
        // request later fails.
        val timeUtc = time.changeTimeZone(stationTimeZone, DateUtils.UTC)
        selectedTimeUtc = timeUtc

        requireView().findViewById<FrameLayout>(R.id.drop_off_time_picker_action_bloc_loader_container).apply {
            visibility = View.VISIBLE
        }

        document.bookingDocument().setDropOffTime(booking.identifier, timeUtc).then {
            // Update
            if (view != null) updateUi()
        }.error {
            // The error dialog is skipped when the fragment is no longer attached to an activity.
            activity?.also {
                AlertDialog.Builder(it)
                        .setMessage(R.string.set_drop_off_time_api_error)
                        .setPositiveButton(android.R.string.ok, null)
                        .create().show()
            }
        }.always {
            // Runs on success or failure; the safe call covers a view that has already been
            // destroyed.
            view?.findViewById<FrameLayout>(R.id.drop_off_time_picker_action_bloc_loader_container)?.apply {
                visibility = View.INVISIBLE
            }
        }
    }

    private fun updateUi() {
        // Takes the first proposed pickup time in the station zone from the booking, so the text
        // reflects whatever proposals the booking holds at the time of the call.
        val estimatedPickupTime = booking.getProposedPickupTimeList(stationTimeZone).firstOrNull()
        val estimatedPickupTimeText = estimatedPickupTime?.let {
            // If format returns null, a dash is shown in the known-time message.
            val timeStr = it.format("hh:mm", Locale.FRENCH) ?: "-"
            getString(R.string.drop_off_time_picker_estimated_pickup_time_known, timeStr) ?: getString(
                    R.string.drop_off_time_picker_estimated_pickup_time_unknown)
        } ?: getString(R.string.drop_off_time_picker_estimated_pickup_time_unknown)
        requireView().findViewById<TextView>(
                R.id.drop_off_time_picker_action_bloc_estimated_pickup_time).apply {
            text = estimatedPickupTimeText
        }


        requireView().findViewById<Button>(R.id.drop_off_time_picker_action_bloc_continue_button).apply {
            // Continue can be pressed only once a time has been chosen, either by the user or
            // preselected from the booking.
            isEnabled = selectedTimeUtc != null
        }
    }

    private fun updateActionBarTitle() {
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            // French month name of the selected date with its first letter capitalised, or an
            // empty title when no date is set.
            val title = selectedDate?.format("MMMM", Locale.FRENCH)?.capitalize() ?: ""
            setTitle(title)
        }
    }

    private fun onContinueButtonClick() {
        requireView().findViewById<FrameLayout>(R.id.drop_off_time_picker_action_bloc_loader_container).apply {
            visibility = View.VISIBLE
        }

        // Because the button is enabled only with a time, this throws only if the click fires
        // while none is set.
        val selectedTimeUtc = selectedTimeUtc ?: throw IllegalArgumentException("Required value was null.")
        launchClickContinueAnalytics(booking.station)

        // The time is sent again even if onTimeSelect already sent it; the pickup picker opens
        // only after this request succeeds.
        document.bookingDocument().setDropOffTime(booking.identifier, selectedTimeUtc)
                .then {
                    activity?.also {
                        startActivity(PickupTimePickerActivity.newIntent(it, document, booking))
                    }
                }.error {
                    activity?.also {
                        AlertDialog.Builder(it)
                                .setMessage(R.string.set_drop_off_time_api_error)
                                .setPositiveButton(android.R.string.ok, null)
                                .create().show()
                    }
                }.always {
                    view?.findViewById<FrameLayout>(R.id.drop_off_time_picker_action_bloc_loader_container)?.apply {
                        visibility = View.INVISIBLE
                    }
                }
    }

    private fun launchDisplayArrivalTimeAnalytics(station: Station?) {
        if (station == null) return

        // Capacity one, because only the station id is put in the map.
        val metadata = HashMap<String, String>(1)
        metadata["stationId"] = station.identifier.toString()
        AnalyticsController.getInstance().trackDisplay(this, "arrival time", metadata)
    }

    private fun launchClickDayAnalytics(station: Station?) {
        if (station == null) return

        val metadata = HashMap<String, String>(1)
        metadata["stationId"] = station.identifier.toString()
        AnalyticsController.getInstance().trackClick(this, "arrival day", metadata)
    }

    private fun launchClickTimeAnalytics(station: Station?) {
        if (station == null) return

        val metadata = HashMap<String, String>(1)
        metadata["stationId"] = station.identifier.toString()
        AnalyticsController.getInstance().trackClick(this, "arrival time", metadata)
    }

    private fun launchClickContinueAnalytics(station: Station?) {
        if (station == null) return

        val metadata = HashMap<String, String>(1)
        metadata["stationId"] = station.identifier.toString()
        AnalyticsController.getInstance().trackClick(this, "continue", metadata)
    }

    companion object {
        /**
         * The same keys serve both arguments and saved state, so onCreate can read either bundle
         * the same way.
         */
        private const val EXTRA_DOCUMENT = "com.pridavo.app.extra.DOCUMENT"
        private const val EXTRA_BOOKING_URI = "com.pridavo.app.extra.BOOKING_URI"
        private const val EXTRA_DATE = "com.pridavo.app.extra.DATE"
        private const val EXTRA_TIME = "com.pridavo.app.extra.TIME"
        private const val EXTRA_ESTIMATED_PICKUP_TIME = "com.pridavo.app.extra.ESTIMATED_PICKUP_TIME"

        /**
         * Create new fragment
         *
         * @return DropOffTimePickerFragment
         */
        fun newInstance(document: PridavoDocument, booking: Booking): DropOffTimePickerFragment {
            val fragment = DropOffTimePickerFragment()
            fragment.arguments = Bundle().also {
                it.putParcelable(EXTRA_DOCUMENT, document)
                it.putParcelable(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))
            }

            return fragment
        }
    }
}
