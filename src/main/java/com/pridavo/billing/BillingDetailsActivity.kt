/*
 * Shows a BillingDetailsFragment for one OrderHistory. makeIntent stores the document and a Uri
 * for the order built from the document's realm. onCreate reads both from saved state or from the
 * intent, turns the Uri back into an OrderHistory, sets up the toolbar and adds the fragment only
 * on first creation. onSaveInstanceState stores the order as a Uri again, so after recreation it
 * is looked up once more in the realm.
 */
package com.pridavo.billing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.OrderHistory
import com.selvara.rest3.realm.UriUtils

class BillingDetailsActivity : AppCompatActivity() {

    private lateinit var document: PridavoDocument
    private lateinit var orderHistory: OrderHistory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing_details)
        val validBundle = savedInstanceState ?: (intent?.extras ?: throw AssertionError("bundle should not be null"))
        this.document = validBundle.getParcelable(PARAM_DOCUMENT) ?: throw AssertionError("document should not be null")
        // A missing order Uri stops creation with an AssertionError, the same way a missing
        // document does.
        val orderHistoryUri = validBundle.getParcelable<Uri>(PARAM_ORDER_HISTORY) ?: throw AssertionError("Should have userUri");
        // The document must already be assigned, since its realm resolves the Uri. If the lookup
        // returns null, the non-null cast throws, so the activity never runs without an order.
        this.orderHistory = UriUtils.getRealmObject<OrderHistory>(this.document.realm(), orderHistoryUri) as OrderHistory
        setupActionBar()

        if (savedInstanceState == null) {
            showBillingDetailsFragment()
        }
    }

    private fun showBillingDetailsFragment() {
        // The fragment gets the resolved OrderHistory object itself, not the Uri.
        val fragment = BillingDetailsFragment.newInstance(document, orderHistory)

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.contentLayout, fragment)
                .commit()
    }

    private fun setupActionBar() {
        val toolbar = findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        this.setSupportActionBar(toolbar)
        this.supportActionBar?.let {
            it.setDisplayShowTitleEnabled(true);
            it.setDisplayShowCustomEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up finishes the screen without setting a result.
            android.R.id.home -> {
                this.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(PARAM_DOCUMENT, this.document)
        // A Uri is stored rather than the object, so recreation reads the order from the realm
        // again through the same path that onCreate uses for intents.
        outState.putParcelable(PARAM_ORDER_HISTORY, UriUtils.makeUri(this.document.realm(), this.orderHistory))
    }


    companion object {
        private const val PARAM_DOCUMENT = "BillingDetailsActivity.ARG.DOCUMENT"
        private const val PARAM_ORDER_HISTORY = "BillingDetailsActivity.ARG_ORDER_HISTORY"

        /**
         * internal limits callers to this module. The private keys mean this builder is the only
         * way to make an intent that onCreate can read.
         */
        internal fun makeIntent(from: Context, document: PridavoDocument, orderHistory: OrderHistory): Intent {
            val intent = Intent(from, BillingDetailsActivity::class.java)
            intent.putExtra(PARAM_DOCUMENT, document)
            intent.putExtra(PARAM_ORDER_HISTORY, UriUtils.makeUri(document.realm(), orderHistory))
            return intent;
        }
    }
}
