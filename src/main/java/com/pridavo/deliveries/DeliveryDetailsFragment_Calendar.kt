/*
 * Offers to add a booking to the device calendar from the delivery details screen. A yes/no popup
 * comes first. Answering yes with READ_CALENDAR granted opens a bottom sheet listing primary
 * calendars; otherwise checkAndRequestCalendarPermissions is called instead. Picking a calendar
 * inserts one event running from the booking's drop-off time to its pick-up time. Every step
 * re-checks READ_CALENDAR before touching the calendar provider.
 */
package com.pridavo.deliveries

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CalendarContract
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.pridavo.R
import com.pridavo.services.models.CalendarItem
import com.pridavo.services.models.OrderItem
import com.pridavo.services.models.booking.Booking
import com.pridavo.utils.popup.PopupCustomView
import hirondelle.date4j.DateTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun DeliveryDetailsFragment.showTwippCalendarPopUp(orderItem: OrderItem, booking: Booking) {
    val titleText = getString(R.string.calendar_dialog_title)
    val button1_text = getString(R.string.common_yes)
    val button2_text = getString(R.string.common_no)

    val infoPopup = PopupCustomView.newInstance(
            "",
            titleText,
            button1_text,
            button2_text)
    infoPopup.show(childFragmentManager, "calendarDialogFragment")
    // The listener is attached right after show; only the positive button does anything.
    infoPopup.setListener(object : PopupCustomView.PopupCustomViewListener {
        override fun onPositiveClick() {
            // Without the permission, the picker is not opened from here; this path only calls
            // checkAndRequestCalendarPermissions.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                showTwippCalendarSelectedBottomSheet(orderItem, booking)
            }  else {
                checkAndRequestCalendarPermissions()
            }
        }

        // Declining just dismisses the popup and adds nothing.
        override fun onNegativeClick() {}
    })
}

/**
 * Lists the primary calendars and lets the user pick the one to add the booking to
 */
fun DeliveryDetailsFragment.showTwippCalendarSelectedBottomSheet(orderItem: OrderItem, booking: Booking) {
    // Without READ_CALENDAR this returns silently and shows no sheet.
    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
        val calendarList = ArrayList<CalendarItem>()
        // The loop below reads column 0 as the id and column 1 as the account name by index, so
        // this order must stay in step with it.
        val projection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME)
        val calendars: Uri = CalendarContract.Calendars.CONTENT_URI
        // The isPrimary=1 selection keeps only calendars flagged as primary.
        val managedCursor = context!!.contentResolver.query(calendars, projection, "isPrimary=1", null, null)

        while (managedCursor!!.moveToNext()) {
            val calID = managedCursor.getLong(0)
            val name = managedCursor.getString(1)
            calendarList.add(CalendarItem(calID, name))
        }
        managedCursor.close()

        // The sheet is shown even when the list is empty.
        val dialog = CalendarDialogBottomSheetFragment.newInstance(calendarList)
        dialog.setListener(object : CalendarDialogBottomSheetFragment.CalendarDialogBottomSheetFragmentListener {
            override fun onCalendarChoiceClick(calendarItem: CalendarItem) {
                addBookingCalendar(orderItem, booking, calendarItem)
            }
        })
        dialog.show(this.childFragmentManager, "calendarDialogFragment")
    }
}

fun DeliveryDetailsFragment.addBookingCalendar(orderItem: OrderItem, booking: Booking, calendarItem: CalendarItem) {
    // Only READ_CALENDAR is checked before the insert; anything thrown later lands in the catch
    // and shows the retry toast.
    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
        return
    }
    try {
        val beginTime: Calendar
        val endTime: Calendar
        val format = "yyyy-MM-dd HH:mm:ss"

        // The station's zone drives both endpoints and is also stored as the event's
        // EVENT_TIMEZONE.
        val tz = booking.station!!.timeZone
        val startBookingDateTime: DateTime = booking.getDropOffTime(tz)!!
        val endBookingDateTime: DateTime = booking.getPickUpTime(tz)!!

        // date4j "YYYY-MM-DD hh:mm:ss" uses 24-hour hh, so this text parses with the
        // SimpleDateFormat pattern above. The wall-clock time is read in the station's zone:
        // 14:30 at the station stays 14:30 station time.
        val begin = startBookingDateTime.format("YYYY-MM-DD hh:mm:ss", Locale.FRENCH)
        val end = endBookingDateTime.format("YYYY-MM-DD hh:mm:ss", Locale.FRENCH)
        // The parser's zone is set to the station zone, so the millis are the true instant. For
        // example, 14:30 at a station on UTC+1 becomes 13:30 UTC, whatever the device zone is.
        val sdf = SimpleDateFormat(format, Locale.FRENCH)
        sdf.timeZone = tz
        beginTime = Calendar.getInstance()
        beginTime.time = sdf.parse(begin)
        endTime = Calendar.getInstance()
        endTime.time = sdf.parse(end)
        // The prefix string is joined directly to the brand name, and no separator is added
        // between them.
        val title = getString(R.string.calendar_add_title) + orderItem.brandName + " - " + orderItem.stationName
        val cr = context!!.contentResolver
        val values = ContentValues()
        values.put(CalendarContract.Events.DTSTART, beginTime.timeInMillis)
        values.put(CalendarContract.Events.DTEND, endTime.timeInMillis)
        values.put(CalendarContract.Events.TITLE, title)
        values.put(CalendarContract.Events.DESCRIPTION, "")
        values.put(CalendarContract.Events.EVENT_LOCATION, orderItem.stationAddress)
        values.put(CalendarContract.Events.CALENDAR_ID, calendarItem.calID)
        values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.id)
        // The returned Uri is not inspected, so the success toast appears whenever insert returns
        // without throwing.
        cr.insert(CalendarContract.Events.CONTENT_URI, values)
        Toast.makeText(context, R.string.calendar_add_succes, Toast.LENGTH_LONG).show()
    } catch (ex: Exception) {
        Toast.makeText(context, R.string.common_error_retry, Toast.LENGTH_LONG).show()
    }
}
