/*
 * Sets up the booking summary screen by collecting a document, a booking, a cart and a checkout
 * controller and passing them to a BookingSummaryFragment. newIntent writes these under four keys,
 * with the booking and cart stored as URIs built from the document's realm. onSaveInstanceState
 * writes the same four keys again, so onCreate can read them from the intent or from saved state.
 * The document has to be read first, because the booking and cart are looked up in its realm.
 */
package com.pridavo.twip.booking.steps.summary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.pridavo.R
import com.pridavo.controllers.CheckoutController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Cart
import com.pridavo.services.models.booking.Booking
import com.selvara.rest3.realm.UriUtils

class BookingSummaryActivity : AppCompatActivity() {

    private lateinit var document: PridavoDocument
    private lateinit var booking: Booking
    private lateinit var cart: Cart
    private lateinit var checkoutController: CheckoutController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_booking_summary)

        // Saved state is used before the intent extras. Both carry the same keys, so a recreated
        // activity reads the values written by onSaveInstanceState, and a missing key throws.
        val extras = savedInstanceState ?: intent.extras ?: throw IllegalArgumentException("intent extras missing")

        document = extras.getParcelable(EXTRA_DOCUMENT) ?: throw IllegalArgumentException("document missing")
        // The booking and cart come in as URIs rather than objects, so each is looked up again in
        // the document's realm.
        booking = UriUtils.getRealmObject(document.realm(), extras.getParcelable(EXTRA_BOOKING_URI)
                ?: throw IllegalArgumentException("booking uri missing"))
        cart = UriUtils.getRealmObject(document.realm(), extras.getParcelable(EXTRA_CART_URI)
                ?: throw IllegalArgumentException("cart uri missing"))
        checkoutController = extras.getParcelable(EXTRA_CHECKOUT_CONTROLLER)
                ?: throw IllegalArgumentException("checkout controller missing")

        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding here as well would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.booking_summary_fragment_container,
                            BookingSummaryFragment.newInstance(
                                    document, cart, booking, checkoutController))
                    .commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(EXTRA_DOCUMENT, document)
        // Fresh URIs are built from the current objects so the next onCreate can find them again
        // in the realm.
        outState.putParcelable(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))
        outState.putParcelable(EXTRA_CART_URI, UriUtils.makeUri(document.realm(), cart))
        outState.putParcelable(EXTRA_CHECKOUT_CONTROLLER, checkoutController)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow behaves the same as the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {

        private val EXTRA_DOCUMENT = "com.pridavo.app.extra.DOCUMENT"
        private val EXTRA_BOOKING_URI = "com.pridavo.app.extra.BOOKING_URI"
        private val EXTRA_CART_URI = "com.pridavo.app.extra.CART_URI"
        private val EXTRA_CHECKOUT_CONTROLLER = "com.pridavo.app.extra.CHECKOUT_CONTROLLER"

        fun newIntent(context: Context, document: PridavoDocument, cart: Cart, booking: Booking): Intent {
            val result = Intent(context, BookingSummaryActivity::class.java)

            result.putExtra(EXTRA_DOCUMENT, document)
            result.putExtra(EXTRA_CART_URI, UriUtils.makeUri(document.realm(), cart))

            result.putExtra(EXTRA_BOOKING_URI, UriUtils.makeUri(document.realm(), booking))

            // The controller is built once here from the booking's station and is then passed
            // along as a parcelable, including through saved state, rather than built again.
            result.putExtra(EXTRA_CHECKOUT_CONTROLLER, CheckoutController(document, cart, booking.station))

            return result
        }
    }
}
