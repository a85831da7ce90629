/*
 * Hosts the screen where a user switches push and email notifications on or off by placing a
 * NotificationFragment in the content layout, and ends with RESULT_OK when the toolbar's up arrow
 * is pressed. It needs a PridavoDocument and a User. The user travels as a Uri built with UriUtils
 * from the document's realm and is turned back into a User in onCreate. makeIntent and
 * onSaveInstanceState write the same two keys that onCreate reads, so a recreated activity
 * rebuilds itself from its saved bundle instead of the launch intent.
 */
package com.pridavo.account

import android.app.Activity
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

class NotificationActivity : AppCompatActivity() {

    private lateinit var document: PridavoDocument

    private lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        // Saved state comes before the intent extras, so after recreation the values saved in
        // onSaveInstanceState win; if neither exists, this throws AssertionError.
        val bundle = savedInstanceState ?: intent.extras ?: throw AssertionError("bundle should not be null")
        document = (bundle.getParcelable<PridavoDocument>(DOCUMENT_EXTRA)) ?: throw AssertionError("document should not be null")
        val userUri = bundle.getParcelable<Uri>(USER_EXTRA) ?: throw AssertionError("Should have userUri")
        // The cast assumes the Uri names a User in the document's realm.
        this.user = UriUtils.getRealmObject(document.realm(), userUri) as User

        setupActionBar()

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and replacing it would throw that restored fragment away.
        if (savedInstanceState == null) {
            this.showNotificationFragment()
        } else {
            val fragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
            if (fragment is NotificationFragment) {
            }
        }
    }

    private fun showNotificationFragment() {
        val fragment = NotificationFragment.newInstance(document, user)
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.contentLayout, fragment)
                .commit()
    }

    private fun setupActionBar() {
        val toolbar = findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayShowTitleEnabled(true)
        actionBar?.setDisplayShowCustomEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Public so that code outside this class can change the title; a null title is handed to the
     * action bar unchanged.
     */
    fun setActionBarTitle(title: String?) {
        val actionBar = supportActionBar
        actionBar?.title = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow counts as finishing the screen and returns RESULT_OK; a system back
            // press keeps the default RESULT_CANCELED.
            android.R.id.home -> {
                this.onCompletedNotification()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(DOCUMENT_EXTRA, document)
        val realm = document.realm()
        // The user is stored as a realm Uri under the same key that onCreate reads, not as the
        // object itself.
        outState.putParcelable(USER_EXTRA, UriUtils.makeUri(realm, user))
    }

    private fun onCompletedNotification() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        private const val DOCUMENT_EXTRA = "NotificationActivity.DOCUMENT_EXTRA"
        private const val USER_EXTRA = "NotificationActivity.USER_EXTRA"

        /**
         * The only shown way to build a launch intent whose extras match the keys onCreate
         * requires.
         */
        internal fun makeIntent(from: Context, document: PridavoDocument, user: User): Intent {
            val intent = Intent(from, NotificationActivity::class.java)
            intent.putExtra(DOCUMENT_EXTRA, document)

            intent.putExtra(USER_EXTRA, UriUtils.makeUri(document.realm(), user))
            return intent
        }
    }
}
