package com.pridavo.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.pridavo.NavigationDrawerActivity
import com.pridavo.R
import com.pridavo.controllers.CheckoutController
import com.pridavo.databinding.ActivityOrderBinding
import com.pridavo.deliveries.DeliveryDetailsActivity
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Cart
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.Delivery
import com.pridavo.services.models.Station
import com.selvara.rest3.realm.UriUtils

/**
 * Hosts the cart of one purchase. The cart and the station travel as URIs of the document's
 * realm; the checkout controller built from them is handed to the CartFragment, whose state
 * changes this activity follows to close itself (see doOnStateChanged).
 */
class CartActivity : AppCompatActivity(), CheckoutController.Observer {

    private lateinit var binding: ActivityOrderBinding
    private lateinit var document: PridavoDocument

    /**
     * The fragment keeps its controller in its own saved state, so after recreation the one to
     * follow is the fragment's.
     */
    private val checkoutController: CheckoutController?
        get() = (supportFragmentManager.findFragmentByTag(CART_FRAGMENT_TAG) as CartFragment?)?.checkoutController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar()

        val bundle = savedInstanceState ?: intent.extras ?: throw IllegalArgumentException("should have a bundle here")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw IllegalStateException("should have a valid document")

        // After recreation the fragment manager restores the cart fragment with its controller.
        if (savedInstanceState == null) {
            val cart: Cart = UriUtils.getRealmObject(document.realm(), bundle.getParcelable<Uri>(ARG_CART_URI)
                    ?: throw IllegalArgumentException("cart uri missing"))
            val station: Station? = bundle.getParcelable<Uri>(ARG_STATION_URI)?.let { UriUtils.getRealmObject(document.realm(), it) }
            val paymentMethod = bundle.getSerializable(ARG_PAYMENT_METHOD) as Checkout.PaymentMethod?
            val controller = CheckoutController(document, cart, station, method = paymentMethod)
            supportFragmentManager.beginTransaction()
                    .replace(binding.orderContentFrame.id, CartFragment.newInstance(document, controller), CART_FRAGMENT_TAG)
                    .commit()
        }
    }

    private fun setupActionBar() {
        setSupportActionBar(findViewById<Toolbar>(com.pridavo.app.R.id.toolbar))
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        setTitle(R.string.your_cart)
    }

    fun setActionBarTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun onStart() {
        super.onStart()
        checkoutController?.addObserver(this)
    }

    override fun onStop() {
        checkoutController?.removeObserver(this)
        super.onStop()
    }

    override fun onStateChanged(oldState: CheckoutController.State, newState: CheckoutController.State) = doOnStateChanged(newState)

    override fun onCartUpdated(cart: Cart) = Unit

    /**
     * A single delivery opens its details, which lead to the deals list once closed; several
     * deliveries open the deals list directly. The cart is done either way.
     */
    fun onDeliveryBought(delivery: Delivery, isUniqueDelivery: Boolean) {
        if (isUniqueDelivery) {
            startActivity(DeliveryDetailsActivity.makeIntent(this, document, delivery, false))
        } else {
            startActivity(NavigationDrawerActivity.makeIntent(this, document, NavigationDrawerActivity.DRAWER_MENU_ITEMS.MY_DEALS))
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Results of activities started from the activity itself (card scan, Payline form) go to the
     * cart fragment, which tells them apart by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentByTag(CART_FRAGMENT_TAG)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val ARG_DOCUMENT = "CartActivity.ARG_DOCUMENT"
        private const val ARG_CART_URI = "CartActivity.ARG_CART_URI"
        private const val ARG_PAYMENT_METHOD = "CartActivity.ARG_PAYMENT_METHOD"
        private const val ARG_STATION_URI = "CartActivity.ARG_STATION_URI"
        private const val CART_FRAGMENT_TAG = "CartFragment"

        @JvmStatic
        @JvmOverloads
        fun makeCartIntent(context: Context, document: PridavoDocument, cart: Cart,
                           paymentMethod: Checkout.PaymentMethod? = null, station: Station? = null): Intent {
            val intent = Intent(context, CartActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document)
            intent.putExtra(ARG_CART_URI, UriUtils.makeUri(document.realm(), cart))
            intent.putExtra(ARG_PAYMENT_METHOD, paymentMethod)
            station?.let { intent.putExtra(ARG_STATION_URI, UriUtils.makeUri(document.realm(), it)) }
            return intent
        }

        /**
         * Returns null when the fragment is detached or hosted by another activity.
         */
        @JvmStatic
        fun findWith(fragment: Fragment): CartActivity? = fragment.activity as? CartActivity
    }
}
