/*
 * Shows a DeactivateFragment for a document passed in through the intent built by makeIntent,
 * below a toolbar whose up arrow acts as back. onCreate reads the document from the intent extra
 * every time, but it adds the fragment only on a fresh start.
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

class DeactivateActivity : AppCompatActivity() {

    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deactivate)
        setupActionBar()

        document = intent.getParcelableExtra(ARG_DOCUMENT) ?: throw AssertionError("Should have bundle")

        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            runFragment()
        }
    }

    private fun setupActionBar() {
        // The toolbar becomes the support action bar so that the home-as-up arrow set below
        // appears. Tapping it sends android.R.id.home to onOptionsItemSelected.
        val toolbar = findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        with(supportActionBar) {
            if (this != null) {
                setDisplayShowTitleEnabled(true)
                setDisplayShowCustomEnabled(false)
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    private fun runFragment() {
        val fragment = DeactivateFragment.newInstance(document)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.deactivate_content_frame, fragment)
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Up is handled as back, so it returns to whatever screen started this activity rather
        // than to a fixed parent.
        if (id == android.R.id.home) {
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
        private val ARG_DOCUMENT = "DeactivateActivity.document"

        /**
         * The document is stored as a parcelable extra under the key that onCreate reads. Without
         * it, onCreate throws.
         */
        fun makeIntent(from: Context, document: PridavoDocument): Intent {
            val intent = Intent(from, DeactivateActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document)
            return intent
        }
    }

}
