/*
 * Hosts the FAQ category list under a toolbar with an up arrow. It reads the document from its
 * launch intent in onCreate. On resume, it places a FaqCategoriesFragment for that document into
 * the content frame. Callers build the launch intent with makeIntent.
 */
package com.pridavo.faq

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

class FaqCategoriesActivity : AppCompatActivity() {

    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)

        setupActionBar()

        // Read after setContentView but before onResume needs it for runFragment; a launch intent
        // without the extra fails with an AssertionError.
        document = intent.getParcelableExtra(ARG_DOCUMENT) ?: throw AssertionError("Should have bundle")
    }

    override fun onResume() {
        super.onResume()
        // The fragment is added only when none is present, so the category list and its display event
        // are kept when the screen returns.
        if (supportFragmentManager.findFragmentById(R.id.faq_content_frame) == null) {
            runFragment()
        }
    }

    private fun setupActionBar() {
        // The toolbar id comes from com.pridavo.app.R, not com.pridavo.R.
        val toolbar = findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayShowCustomEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(getString(R.string.drawer_list_item_title_faq))
        }
    }

    /**
     * Uses replace rather than add, so the frame holds at most this one fragment.
     */
    private fun runFragment() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.faq_content_frame, FaqCategoriesFragment.newInstance(document))
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home item is the up arrow enabled in setupActionBar; it acts like the back button
        // instead of opening a parent screen.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Must match the key onCreate reads; it differs from the fragment's own argument key.
         */
        private const val ARG_DOCUMENT = "document"

        fun makeIntent(from: Context, document: PridavoDocument): Intent {
            return Intent(from, FaqCategoriesActivity::class.java).apply {
                putExtra(ARG_DOCUMENT, document)
            }
        }
    }
}
