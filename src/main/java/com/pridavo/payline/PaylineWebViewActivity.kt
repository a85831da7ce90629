/*
 * Hosts a payment web page for a document and its HTML, and returns to its caller when the page
 * flow ends. The caller builds the Intent with newIntent, and onCreate reads both values back from
 * saved state or the extras. It then puts a PaylineWebViewFragment into contentLayout, with this
 * activity as the fragment's listener. When the fragment reports the end, the activity sets
 * RESULT_OK and finishes, while the up button just finishes.
 */
package com.pridavo.payline

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

class PaylineWebViewActivity : AppCompatActivity(), PaylineWebViewFragment.Listener {

    private lateinit var document: PridavoDocument
    private lateinit var htmlData: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payline_web_view)
        // Saved state wins over the launch extras, and both use the same two keys because
        // onSaveInstanceState writes them back.
        val bundle = savedInstanceState ?: intent.extras
        requireNotNull(bundle) { "Bundle is null" }

        document = bundle.getParcelable(EXTRA_DOCUMENT) ?: throw AssertionError("document is null")
        htmlData = bundle.getString(EXTRA_HTML_DATA) ?: throw AssertionError("htmlData is null")

        setupActionBar()

        // On recreation the fragment manager has already restored the fragment, so it is only
        // looked up and handed this activity again, since its weakly held listener is not saved.
        if (savedInstanceState == null) {
            showPaylineWebviewFragment()
        } else {
            val fragment = supportFragmentManager.findFragmentById(R.id.contentLayout) as? PaylineWebViewFragment
            fragment?.setListener(this)
        }
    }

    private fun showPaylineWebviewFragment() {
        val fragment = PaylineWebViewFragment.newInstance(document, htmlData)
        fragment.setListener(this@PaylineWebViewActivity)
        supportFragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commit()
    }

    private fun setupActionBar() {
        val toolbar = findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    fun setActionBarTitle(title: String?) {
        supportActionBar?.setTitle(title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up closes without calling setResult, so the caller gets the default cancelled
            // result.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_DOCUMENT, document)
        outState.putString(EXTRA_HTML_DATA, htmlData)
    }

    override fun onWebViewDestroy() {
        // Both the return and the cancel URL lead here, so the caller sees RESULT_OK either way,
        // with an empty Intent.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    companion object {
        private const val EXTRA_DOCUMENT = "EXTRA_DOCUMENT"
        private const val EXTRA_HTML_DATA = "EXTRA_HTML_DATA"

        fun newIntent(context: Context, document: PridavoDocument, htmlData: String): Intent =
            Intent(context, PaylineWebViewActivity::class.java).apply {
                putExtra(EXTRA_DOCUMENT, document)
                putExtra(EXTRA_HTML_DATA, htmlData)
            }
    }
}
