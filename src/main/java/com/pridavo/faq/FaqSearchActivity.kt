/*
 * Hosts FaqSearchFragment for the document carried by its launching intent, under a toolbar titled
 * with the FAQ string that shows an up arrow. makeIntent stores the document under ARG_DOCUMENT.
 * onCreate reads it back and throws AssertionError if it is missing, then places the fragment in
 * faq_content_frame. The up arrow acts like the back button.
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

class FaqSearchActivity : AppCompatActivity() {

    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        setupActionBar()
        // Only intents built by makeIntent carry this extra, because the key is private to this
        // class.
        document = intent.getParcelableExtra(ARG_DOCUMENT) ?: throw AssertionError("Should have bundle")
        // Runs on every onCreate, recreation included, so replace swaps in a new fragment over any
        // restored one.
        runFragment()
    }

    private fun setupActionBar() {
        setSupportActionBar(findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar)
        supportActionBar?.let{
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayShowCustomEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.title = getString(R.string.drawer_list_item_title_faq)
        }
    }

    private fun runFragment() {
        val frag = FaqSearchFragment.newInstance(document)
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.faq_content_frame, frag)
        ft.commit()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Handles the up arrow turned on in setupActionBar by sending it through the normal back
        // handling.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val ARG_DOCUMENT = "document"

        fun makeIntent(from: Context, document: PridavoDocument): Intent {
            val intent = Intent(from, FaqSearchActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document)
            return intent
        }
    }
}
