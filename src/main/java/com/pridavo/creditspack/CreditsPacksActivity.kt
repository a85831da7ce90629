/*
 * Hosts the credits-pack screen by reading a PridavoDocument from the launch intent, or from saved
 * state after recreation, and keeping it for the activity's lifetime. On first creation it puts a
 * CreditsPacksFragment built from that document into the content frame. The document is written
 * back under the same key in onSaveInstanceState, so a recreated activity finds it where onCreate
 * looks. makeIntent fills in that key, and the fragment calls showPopupIfNeeded whenever the user
 * selects a pack.
 */
package com.pridavo.creditspack

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

class CreditsPacksActivity : AppCompatActivity() {

    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credits_packs)
        setupActionBar()

        // Saved state wins over the intent extras on recreation; if neither exists, or the
        // document key is missing, onCreate throws, so the activity must be launched with the
        // extra that makeIntent sets.
        val bundle = if (savedInstanceState == null) {
            intent.extras
        } else {
            savedInstanceState
        } ?: throw IllegalArgumentException("should have a bundle here")

        document = bundle.getParcelable(ARG_DOCUMENT)
            ?: throw IllegalStateException("should have a valid document")

        // The fragment is only added on first creation, because after recreation the fragment
        // manager restores the existing instance and replacing it would drop its state.
        if (savedInstanceState == null) {
            val description = CreditsPacksFragment.newInstance(document)
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.credits_packs_content_frame, description)
            fragmentTransaction.commit()
            setTitle(R.string.title_activity_credits_packs)
        }
    }

    private fun setupActionBar() {
        val view = findViewById<View>(com.pridavo.app.R.id.toolbar)
        setSupportActionBar(view as Toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            // The toolbar's up arrow behaves exactly like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only flips the preference to shown when it reports the popup is still due; nothing is
     * displayed from here.
     */
    fun showPopupIfNeeded() {
        if (document.userPreferences.showCreditsPacksPopup()) {
            document.userPreferences.setCreditsPacksPopupShown()
        }
    }

    companion object {
        private const val ARG_DOCUMENT = "CreditsPacksActivity.ARG_DOCUMENT"

        @JvmStatic
        fun makeIntent(from: Context, document: PridavoDocument): Intent {
            val intent = Intent(from, CreditsPacksActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document)
            return intent
        }
    }
}
