/*
 * Hosts the billing-information edit screen. It reads a PridavoDocument from the launch intent
 * that makeIntent builds, or from its saved state after the activity is recreated. It sets up an
 * action bar with an up arrow, then places an UpdateBillingInformationFragment built from that
 * document into the content frame. The document is written back to the saved state so that a
 * recreated activity can find it again.
 */
package com.pridavo.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

class UpdateBillingInformationActivity : AppCompatActivity() {
    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_update_billing_information)

        setupActionBar()

        // After recreation the saved state holds the document written in onSaveInstanceState, and
        // on first launch it comes from the extras that makeIntent puts in. A missing bundle or a
        // missing document throws, so callers must launch this screen through makeIntent.
        val bundle = savedInstanceState ?: intent.extras
        requireNotNull(bundle) { "should have a bundle here" }
        document = bundle.getParcelable(ARG_DOCUMENT)
                ?: throw IllegalStateException("should have a valid document")

        // This runs only on first creation, because after recreation the fragment manager restores
        // the earlier fragment and replacing it here would create a second one.
        if (savedInstanceState == null) {
            runFragment()
        }
    }

    private fun setupActionBar() {
        val toolbar = findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        this.setSupportActionBar(toolbar)
        val actionBar = this.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayShowCustomEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun runFragment() {
        val fragment = UpdateBillingInformationFragment.newInstance(document)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.update_billing_information_content_frame, fragment)
        ft.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in setupActionBar is handled like the back button, so it closes
        // this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    companion object {
        private const val ARG_DOCUMENT: String =
                "MyAccountUpdateBillingInformationActivity.document"

        /**
         * The extra is stored under the same private key that onCreate reads, so this is the way
         * to supply the required document.
         */
        fun makeIntent(from: Context, document: PridavoDocument): Intent {
            val intent = Intent(from, UpdateBillingInformationActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document)
            return intent
        }
    }
}
