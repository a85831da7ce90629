/*
 * Shows one document's FAQ article by hosting a FaqArticleDetailsFragment, opened through one of
 * the two makeIntent overloads. onCreate reads the extras. onResume then adds the fragment into
 * faq_content_frame once. A non-empty slug selects the slug form of the fragment; otherwise the
 * identifier and search flag are passed. The action bar's up button behaves like back.
 */
package com.pridavo.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

class FaqArticleDetailsActivity : AppCompatActivity() {

    companion object {
        private val ARG_DOCUMENT = "document"
        private const val ARG_IDENTIFIER = "identifier"
        private const val ARG_IS_FROM_SEARCH_FAQ = "isFromSearchFaq"
        private const val ARG_SLUG = "slug"

        /**
         * Builds an intent that opens the article by identifier. No slug extra is set, so onCreate
         * stores an empty slug and runFragment takes the identifier branch.
         */
        fun makeIntent(from: Context, document: PridavoDocument, identifier: String, isFromSearchFaq: Boolean): Intent {
            Preconditions.checkNotNull(from)
            Preconditions.checkNotNull(document)
            val intent = Intent(from, FaqArticleDetailsActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document)
            intent.putExtra(ARG_IS_FROM_SEARCH_FAQ, isFromSearchFaq)
            intent.putExtra(ARG_IDENTIFIER, identifier)
            return intent
        }

        /**
         * Builds an intent that opens the article by slug. Here the identifier becomes empty and
         * the search flag false in onCreate.
         */
        fun makeIntent(from: Context, document: PridavoDocument, slug: String): Intent {
            Preconditions.checkNotNull(from)
            Preconditions.checkNotNull(document)
            val intent = Intent(from, FaqArticleDetailsActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document)
            intent.putExtra(ARG_SLUG, slug)
            return intent
        }
    }

    private lateinit var document: PridavoDocument
    private lateinit var identifier: String
    /**
     * Declared nullable, but it only ever holds false or the value read in onCreate, so the
     * non-null assertion in runFragment holds.
     */
    private var isFromSearchFaq: Boolean? = false
    private lateinit var slug: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        setupActionBar()

        // A missing document stops the activity with an AssertionError. Missing strings fall back
        // to empty, so every lateinit field is set before onResume runs.
        document = intent.getParcelableExtra(ARG_DOCUMENT) ?: throw AssertionError("Should have bundle")
        identifier = intent.getStringExtra(ARG_IDENTIFIER) ?: ""
        slug = intent.getStringExtra(ARG_SLUG) ?: ""
        isFromSearchFaq = intent.getBooleanExtra(ARG_IS_FROM_SEARCH_FAQ, false)
    }

    override fun onResume() {
        super.onResume()

        // The fragment is added only when none is present, not on every resume.
        if (supportFragmentManager.findFragmentById(R.id.faq_content_frame) == null) {
            runFragment()
        }
    }

    private fun setupActionBar() {
        // The toolbar id comes from com.pridavo.app.R, not from the R imported for this package.
        setSupportActionBar(findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayShowCustomEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = getString(R.string.drawer_list_item_title_faq)
        }
    }

    private fun runFragment() {
        val transaction = supportFragmentManager
                .beginTransaction()

        // The slug takes priority: an intent carrying both a slug and an identifier opens by slug.
        if (slug.isNotEmpty()) {
            transaction.replace(R.id.faq_content_frame, FaqArticleDetailsFragment.newInstance(document, slug))
        } else {
            transaction.replace(R.id.faq_content_frame, FaqArticleDetailsFragment.newInstance(document, identifier, isFromSearchFaq!!))
        }
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            // Up is handled as back, which leaves this screen the same way the back button does
            // instead of navigating to a declared parent.
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
