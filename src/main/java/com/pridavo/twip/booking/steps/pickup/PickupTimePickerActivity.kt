/*
 * Hosts the pickup time picker screen: it restores a document and a booking, titles the toolbar
 * with the booking's drop-off date in the station's time zone, and adds the picker fragment. The
 * booking travels as a Uri built from the document's realm and is resolved back against that
 * realm, both on launch and after a restore through onSaveInstanceState.
 */
package com.pridavo.twip.booking.steps.pickup

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.booking.Booking
import com.selvara.rest3.realm.UriUtils
import java.util.Locale
import java.util.TimeZone

class PickupTimePickerActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_DOCUMENT = "com.pridavo.app.extra.DOCUMENT"
        private const val EXTRA_BOOKING_URI = "com.pridavo.app.extra.BOOKING_URI"

        /**
         * Sends the booking as a realm Uri rather than the object, so onCreate can only resolve it
         * with the same document's realm.
         */
        fun newIntent(context: Context, document: PridavoDocument, booking: Booking): Intent {
            return Intent(context, PickupTimePickerActivity::class.java).apply {
                putExtra(EXTRA_DOCUMENT, document)
                putExtra(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))
            }
        }
    }

    private lateinit var document: PridavoDocument
    private lateinit var booking: Booking

    /**
     * Lazy because booking is only assigned in onCreate; throws if the booking has no station.
     */
    private val stationTimeZone: TimeZone by lazy { requireNotNull(booking.station).timeZone }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pickup_time_picker)

        // Saved state wins over the intent, since onSaveInstanceState writes the same two keys.
        val extras = savedInstanceState ?: intent.extras ?: throw IllegalArgumentException("intent extras missing")
        document = extras.getParcelable(EXTRA_DOCUMENT) ?: throw IllegalArgumentException("document missing")
        booking = (extras.getParcelable<Uri>(EXTRA_BOOKING_URI) ?: throw IllegalArgumentException("booking uri missing")).let {
            UriUtils.getRealmObject<Booking>(document.realm(), it)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            // Throws if the booking has no drop-off time yet, so this screen must follow the
            // drop-off step.
            val dropOffTime = booking.getDropOffTime(stationTimeZone) ?: throw IllegalArgumentException("should have a drop off time at this point")
            setTitle(dropOffTime.format("WWW D MMMM", Locale.FRENCH))
            setDisplayHomeAsUpEnabled(true)
        }

        // Only on first creation; after a restore the fragment manager re-adds the existing
        // fragment, and adding here again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.pickup_time_picker_fragment_container, PickupTimePickerFragment.newInstance(document, booking))
                .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_DOCUMENT, document)
        outState.putParcelable(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // The up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
