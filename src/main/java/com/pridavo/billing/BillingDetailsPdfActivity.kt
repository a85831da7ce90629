/*
 * Hosts the billing PDF screen. makeIntent packs a PridavoDocument and an order history, the
 * latter as a Uri built by UriUtils.makeUri against the document's realm. onCreate reads both back
 * from saved state or intent extras and resolves the order history with UriUtils.getRealmObject.
 * On a fresh start it puts a BillingDetailsPdfFragment into contentLayout, and onSaveInstanceState
 * writes the same keys so recreation finds them again.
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

class BillingDetailsPdfActivity : AppCompatActivity() {

    companion object {
        /**
         * makeIntent, onCreate and onSaveInstanceState share this key and the one below, so launch
         * extras and saved state are read the same way.
         */
        private const val ARG_DOCUMENT = "BillingDetailsActivity.ARG.DOCUMENT"

        private const val ARG_ORDER_HISTORY = "BillingDetailsActivity.ARG_ORDER_HISTORY"

        internal fun makeIntent(from: Context, document: PridavoDocument,
                       orderHistory: OrderHistory): Intent =
                Intent(from, BillingDetailsPdfActivity::class.java).apply {
                    putExtra(ARG_DOCUMENT, document)
                    putExtra(ARG_ORDER_HISTORY, UriUtils.makeUri(document.realm(), orderHistory))
                }
    }

    private lateinit var document: PridavoDocument
    private lateinit var orderHistory: OrderHistory


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing_details_pdf)
        // Saved state takes precedence over the intent extras, which works only because both carry
        // the same keys; a missing bundle or value fails fast with AssertionError.
        val bundle = savedInstanceState ?: intent.extras ?: throw AssertionError("bundle should not be null")

        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("document should not be null")
        val orderHistoryUri = bundle.getParcelable<Uri>(ARG_ORDER_HISTORY)
                ?: throw AssertionError("Should have userUri")
        orderHistory = UriUtils.getRealmObject(document.realm(), orderHistoryUri)

        setupActionBar()

        // A fragment is added only on first creation; after recreation the fragment manager
        // restores the earlier one, and replacing it again would rebuild it from scratch.
        if (savedInstanceState == null)
            showBillingDetailsPdfFragment()
        else {
            val fragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
            if (fragment is BillingDetailsPdfFragment)
                fragment
        }
    }

    private fun showBillingDetailsPdfFragment() {
        val fragment = BillingDetailsPdfFragment.newInstance(document, orderHistory)
        supportFragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commit()
    }

    private fun setupActionBar() {
        setSupportActionBar(findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in setupActionBar just closes this screen instead of navigating to
        // a parent.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putParcelable(ARG_ORDER_HISTORY, UriUtils.makeUri(document.realm(), orderHistory))
    }
}
