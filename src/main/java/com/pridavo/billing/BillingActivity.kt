/*
 * Shows a BillingFragment for a PridavoDocument that is handed in through makeIntent. onCreate
 * takes the document from saved state if present and otherwise from the intent extras.
 * onSaveInstanceState writes it back under the same key, so a recreated activity finds it the same
 * way. The fragment is created only on first launch, because after recreation the fragment manager
 * restores the one already in contentLayout.
 */
package com.pridavo.billing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

class BillingActivity : AppCompatActivity() {

    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_billing)

        // A missing bundle or a missing document makes creation fail with an AssertionError, so
        // later code can rely on document being set.
        val validBundle = savedInstanceState ?: (intent?.extras ?: throw AssertionError("bundle should not be null"))
        this.document = validBundle.getParcelable(DOCUMENT_EXTRA) ?: throw AssertionError("document should not be null")

        setupActionBar()

        // Running the replace on every creation would throw away the restored fragment and its
        // state.
        if (savedInstanceState == null) {
            showBillingFragment()
        }

    }

    private fun showBillingFragment() {
        val fragment = BillingFragment.newInstance(document)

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

    fun setActionBarTitle(title: String?) {
        this.supportActionBar?.title = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(DOCUMENT_EXTRA, this.document)
    }

    companion object {
        private const val DOCUMENT_EXTRA = "BillingActivity.DOCUMENT_EXTRA"

        /**
         * The key is private to this companion, so this builder is the only way to make an intent
         * that onCreate can read.
         */
        internal fun makeIntent(from: Context, document: PridavoDocument): Intent {
            val intent = Intent(from, BillingActivity::class.java)
            intent.putExtra(DOCUMENT_EXTRA, document)
            return intent;
        }
    }
}
