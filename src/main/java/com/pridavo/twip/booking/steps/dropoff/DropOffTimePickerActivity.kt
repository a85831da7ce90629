/*
 * Hosts the drop-off time picker fragment for one booking, given a document and a booking
 * reference. onCreate reads both from saved state when present, or else from the intent extras,
 * and looks the booking up in the document's realm. It adds the fragment only on first creation.
 * onSaveInstanceState writes the same two keys back, so recreation takes the same path. Leaving
 * through back or the toolbar's up arrow starts cancelling the booking before the screen finishes.
 */
package com.pridavo.twip.booking.steps.dropoff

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
import com.selvara.promises.Promise
import com.selvara.rest3.realm.UriUtils

class DropOffTimePickerActivity : AppCompatActivity() {

    private lateinit var document: PridavoDocument
    private lateinit var booking: Booking

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_drop_off_time_picker)

        // Saved state wins over intent extras; both bundles use the same keys, so the reads below
        // work on either.
        val extras = savedInstanceState ?: intent.extras
        ?: throw IllegalArgumentException("intent extras missing")

        document = extras.getParcelable<PridavoDocument>(EXTRA_DOCUMENT)
                ?: throw IllegalArgumentException("document missing")

        // Only the booking's URI travels in the bundle, so the object is looked up again in the
        // document's realm on every creation.
        booking = (extras.getParcelable<Uri>(EXTRA_BOOKING_URI)
                ?: throw IllegalArgumentException("booking uri missing")).let { uri ->
            UriUtils.getRealmObject<Booking>(document.realm(), uri)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        supportActionBar?.apply {
            this.title = ""
            setDisplayHomeAsUpEnabled(true)
        }

        // On recreation the fragment manager restores the existing fragment, so adding it here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.drop_off_time_picker_fragment_container,
                            DropOffTimePickerFragment.newInstance(document, booking))
                    .commit()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_DOCUMENT, document)
        outState.putParcelable(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation goes through onBackPressed, so it also triggers cancellation.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        cancelBooking()

        super.onBackPressed()
    }

    /**
     * onBackPressed ignores the returned promise, so finishing does not wait for the cancellation
     * to complete.
     */
    private fun cancelBooking(): Promise<Unit> = document
            .bookingDocument()
            .cancelBooking(booking.identifier)

    companion object {

        private const val EXTRA_DOCUMENT = "com.pridavo.app.extra.DOCUMENT"
        private const val EXTRA_BOOKING_URI = "com.pridavo.app.extra.BOOKING_URI"

        // Builds the launch intent with the same keys that onCreate and onSaveInstanceState use.
        fun newIntent(context: Context,
                      document: PridavoDocument,
                      booking: Booking): Intent =
                Intent(context, DropOffTimePickerActivity::class.java).apply {
                    putExtra(EXTRA_DOCUMENT, document)
                    putExtra(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))
                }
    }

}
