/*
 * Hosts FaqArticlesFragment for one subject, taking the document and subject identifier from an
 * intent built by makeIntent. onCreate sets the layout and toolbar and reads the extras. onResume
 * adds the fragment only when the content frame is empty, and the toolbar's up button behaves like
 * back.
 */
package com.pridavo.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

class FaqArticlesActivity : AppCompatActivity() {

    /**
     * Read from the intent; if it is missing, onCreate throws.
     */
    private lateinit var document: PridavoDocument
    private var subjectIdentifier: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_faq)
        setupActionBar()

        document = intent.getParcelableExtra(ARG_DOCUMENT) ?: throw AssertionError("Should have bundle")
        // An absent subject becomes an empty string and is passed to the fragment as is.
        subjectIdentifier = intent.getStringExtra(ARG_SUBJECT_IDENTIFIER) ?: ""
    }

    override fun onResume() {
        super.onResume()
        // The fragment is added only when none is present, so its state is kept when the screen
        // returns.
        if (supportFragmentManager.findFragmentById(R.id.faq_content_frame) == null) {
            runFragment()
        }
    }

    private fun setupActionBar() {
        // The toolbar id comes from com.pridavo.app.R, not from this module's R.
        setSupportActionBar(findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayShowCustomEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.title = getString(R.string.drawer_list_item_title_faq)
    }

    private fun runFragment() {
        // replace would drop anything already in the frame, though onResume calls this only when
        // the frame is empty.
        val fragment = FaqArticlesFragment.newInstance(document, subjectIdentifier)
        supportFragmentManager.beginTransaction()
                .replace(R.id.faq_content_frame, fragment)
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The up arrow enabled in setupActionBar arrives as android.R.id.home and is handled as a
        // back press.
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {
        private val ARG_DOCUMENT = "document"
        private val ARG_SUBJECT_IDENTIFIER = "subjectIdentifier"

        /**
         * The extra keys are private to this class, so callers must use this builder for onCreate
         * to find the document.
         */
        fun makeIntent(from: Context, document: PridavoDocument, subjectIdentifier: String): Intent {
            val intent = Intent(from, FaqArticlesActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document)
            intent.putExtra(ARG_SUBJECT_IDENTIFIER, subjectIdentifier)
            return intent
        }
    }
}
