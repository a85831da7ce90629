/*
 * Hosts the legal-documents screen. It takes a PridavoDocument from its launch intent, sets up a
 * toolbar with an up arrow, and shows an AboutLegalFragment for that document. Callers should
 * build the intent with makeIntent, because onCreate fails when the extra is missing. The fragment
 * is created in onResume, which runs after onCreate has filled document.
 */
package com.pridavo.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

class AboutLegalActivity : AppCompatActivity() {
    private lateinit var document: PridavoDocument

    companion object {
        private const val ARG_DOCUMENT = "document"

        /**
         * Puts the document in the intent as a parcelable extra, under the same key that onCreate
         * reads back.
         */
        fun makeIntent(from: Context, document: PridavoDocument): Intent {
            return Intent(from, AboutLegalActivity::class.java).apply {
                putExtra(ARG_DOCUMENT, document)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_legal)
        setupActionBar()
        document = intent.getParcelableExtra(ARG_DOCUMENT) ?: throw AssertionError("Should have bundle")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the screen replaces the fragment with a new one
        // that reloads the list.
        runFragment()
    }

    private fun setupActionBar() {
        val toolbar = findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayShowCustomEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun runFragment() {
        val fragment = AboutLegalFragment.newInstance(document)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.about_legal_content_frame, fragment)
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
