/*
 * Shows a CardFragment for one document and one user. The document travels as a Parcelable, and
 * the user travels as a Uri that UriUtils resolves against the document's realm. makeIntent and
 * onSaveInstanceState write the same two keys, so onCreate reads a fresh launch and a recreated
 * activity the same way.
 */
package com.pridavo.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User
import com.selvara.rest3.realm.UriUtils

class CardActivity: AppCompatActivity() {
    private lateinit var document: PridavoDocument
    private lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card)
        // Saved state takes priority over intent extras; if neither exists, AssertionError is
        // thrown.
        val parameters = savedInstanceState ?: intent.extras ?: throw AssertionError("bundle should not be null")

        document = parameters.getParcelable(DOCUMENT_EXTRA) ?: throw AssertionError("document should not be null")
        // The Uri is resolved in the document's realm, and the as User cast throws if it points at
        // another type.
        user = parameters.getParcelable<Uri>(USER_EXTRA)?.let { UriUtils.getRealmObject(document.realm(), it) as User } ?: throw AssertionError("Should have userUri")

        setupActionBar()

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it itself.
        if (savedInstanceState == null) {
            this.showCardFragment()
        } else {
            val fragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
            if (fragment is CardFragment) {
            }
        }
    }

    private fun showCardFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.contentLayout, CardFragment.newInstance(document = document, user = user))
            .commit()
    }

    private fun setupActionBar() {
        // The toolbar id comes from com.pridavo.app.R, not the com.pridavo.R used for the layout,
        // and the cast throws if that view is not a Toolbar.
        val toolbar = findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    fun setActionBarTitle(title: String?) {
        supportActionBar?.apply {
            setTitle(title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // The Up arrow finishes this activity instead of navigating to a declared parent.
            android.R.id.home -> {
                this.finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(DOCUMENT_EXTRA, document)
        // The user is saved as a Uri and resolved again in onCreate.
        outState.putParcelable(USER_EXTRA, UriUtils.makeUri(document.realm(), user))
    }

    companion object {
        private const val DOCUMENT_EXTRA = "CardActivity.DOCUMENT_EXTRA"
        private const val USER_EXTRA = "CardActivity.USER_EXTRA"

        /**
         * Builds the launch intent with the same keys onCreate reads.
         */
        internal fun makeIntent(from: Context, document: PridavoDocument, user: User): Intent {
            val intent = Intent(from, CardActivity::class.java)

            intent.putExtra(DOCUMENT_EXTRA, document)
            intent.putExtra(USER_EXTRA, UriUtils.makeUri(document.realm(), user))
            return intent
        }

    }
}
