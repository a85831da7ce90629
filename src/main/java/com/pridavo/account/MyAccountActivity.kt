/*
 * Hosts the account screen: it receives a PridavoDocument and a User, sets up the toolbar, and
 * places a MyAccountFragment in the content frame. The user travels between instances as a Uri
 * built by UriUtils.makeUri and is turned back into a User with UriUtils.getRealmObject against
 * the document's realm. makeIntent and onSaveInstanceState write the same two keys, so onCreate
 * reads the launch extras and the saved state in the same way.
 */
package com.pridavo.account

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity

import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User
import com.selvara.rest3.realm.UriUtils

class MyAccountActivity : AppCompatActivity() {
    private lateinit var document: PridavoDocument
    private lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account)
        val bundle: Bundle
        // On first launch the values come from the intent extras; after recreation they come from
        // the saved state.
        if (savedInstanceState == null) {
            bundle = intent.extras
                    ?: throw AssertionError("bundle should not be null")
        } else {
            bundle = savedInstanceState
        }

        document = bundle.getParcelable(DOCUMENT_EXTRA)
                ?: throw AssertionError("document should not be null")
        val uri: Uri = bundle.getParcelable(USER_EXTRA)
                ?: throw AssertionError("Should have userUri")

        // The Uri is resolved through the document's realm, so the document has to be read before
        // the user.
        user = UriUtils.getRealmObject(document.realm(), uri) as User
        setupActionBar()
        // Only added on first creation; after recreation the FragmentManager restores the existing
        // fragment, and replacing it again would discard its state.
        if (savedInstanceState == null) {
            runFragment()
        }
    }

    private fun setupActionBar() {
        setSupportActionBar(findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setDisplayShowCustomEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun runFragment() {
        val fragment = MyAccountFragment.newInstance(document, user)
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.replace(R.id.my_account_content_frame, fragment)
        ft.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button instead of going to a parent
        // activity.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(DOCUMENT_EXTRA, document)
        // Stores the user as a Uri again rather than the object itself, matching what onCreate
        // expects under USER_EXTRA.
        outState.putParcelable(USER_EXTRA, UriUtils.makeUri(document.realm(), user))
    }

    companion object {
        private const val DOCUMENT_EXTRA = "MyAccountActivity.document"

        private const val USER_EXTRA = "MyAccountActivity.USER_EXTRA"

        fun makeIntent(from: Context, document: PridavoDocument, user: User): Intent {
            val intent = Intent(from, MyAccountActivity::class.java)
            intent.putExtra(DOCUMENT_EXTRA, document)
            intent.putExtra(USER_EXTRA, UriUtils.makeUri(document.realm(), user))
            return intent
        }
    }
}
