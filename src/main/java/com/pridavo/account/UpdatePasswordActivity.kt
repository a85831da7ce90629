/*
 * Hosts an UpdatePasswordFragment for one user and closes with RESULT_OK once the fragment reports
 * the update is complete. makeIntent stores the PridavoDocument as a Parcelable and the user as a
 * Uri built from the document's realm. onCreate reads both back, from saved state when there is
 * one and otherwise from the intent extras, and resolves the Uri to a User. onSaveInstanceState
 * writes the same two keys, so recreation follows the same path. The fragment is added only on
 * first creation; after recreation the restored fragment is found and this activity is set as its
 * listener again.
 */
package com.pridavo.account

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User
import com.selvara.rest3.realm.UriUtils
import androidx.appcompat.app.AppCompatActivity

class UpdatePasswordActivity : AppCompatActivity(), UpdatePasswordFragment.Listener {

    private lateinit var document: PridavoDocument
    private lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_update_password)

        setupActionBar();

        // Saved state takes priority over the intent. With neither, creation stops with an
        // AssertionError rather than running without a document.
        val validBundle = savedInstanceState ?: (intent.extras ?: throw AssertionError("bundle should not be null"))
        this.document = validBundle.getParcelable(PARAMETER_DOCUMENT) ?: throw AssertionError("document should not be null")

        val userUri = validBundle.getParcelable<Uri>(USER_EXTRA) ?: throw AssertionError("Should have userUri");
        // The document has to be assigned first, because its realm is needed to turn the Uri back
        // into a User.
        this.user = UriUtils.getRealmObject<User>(this.document.realm(), userUri) as User

        if (savedInstanceState == null) {
            showVehicleFeatureFragment()
        } else {
            // The fragment manager restores the fragment itself, but the listener is not part of
            // that restore, so it is set again here. If no UpdatePasswordFragment is found, the
            // safe cast gives null and nothing is set.
            val fragmentByTag = supportFragmentManager.findFragmentById(R.id.contentLayout) as? UpdatePasswordFragment;
            fragmentByTag?.setListener(this)
        }
    }

    private fun showVehicleFeatureFragment() {
        val fragment = UpdatePasswordFragment.newInstance(this.document, this.user)
        fragment.setListener(this)

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.contentLayout, fragment)
                .commit()
    }

    private fun setupActionBar() {
        val toolbar = findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(true);
            it.setDisplayShowCustomEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    fun setActionBarTitle(title: String?) {
        supportActionBar?.title = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow finishes without setting a result, so the caller gets Android's default
            // of RESULT_CANCELED rather than RESULT_OK.
            android.R.id.home -> {
                this.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(PARAMETER_DOCUMENT, this.document)
        outState.putParcelable(USER_EXTRA, UriUtils.makeUri(this.document.realm(), this.user))
    }

    /**
     * Reached through UpdatePasswordFragment.Listener. The result is set before finish so the
     * launching screen receives RESULT_OK.
     */
    override fun onCompletedUpdatePassword() {
        this.setResult(RESULT_OK)
        this.finish()
    }

    companion object {
        private const val PARAMETER_DOCUMENT = "UpdatePasswordActivity.document"
        private const val USER_EXTRA = "UpdatePasswordActivity.USER_EXTRA"

        fun makeIntent(from: Context, document: PridavoDocument, user: User): Intent {
            val intent = Intent(from, UpdatePasswordActivity::class.java)
            intent.putExtra(PARAMETER_DOCUMENT, document)
            intent.putExtra(USER_EXTRA, UriUtils.makeUri(document.realm(), user))
            return intent
        }
    }

}
