/*
 * Shows the vehicle feature screen for one document and one user, hosts a VehicleFeatureFragment
 * in the content layout and finishes with RESULT_OK when that fragment reports it is complete. The
 * document travels as a Parcelable. The user travels as a Uri made from the document's realm, and
 * onCreate resolves that Uri back into a User. The launch intent and the saved state use the same
 * two keys, so onCreate reads whichever bundle exists through one path. The fragment is created
 * only on a first start; after recreation, the restored fragment gets this activity as its
 * listener again.
 */
package com.pridavo.vehicle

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

class VehicleFeatureActivity : AppCompatActivity(), VehicleFeatureFragment.Listener {
    companion object {
        private const val DOCUMENT_EXTRA = "VehicleFeatureActivity.DOCUMENT_EXTRA"
        private const val USER_EXTRA = "VehicleFeatureActivity.USER_EXTRA"

        /**
         * Builds the launch intent with the keys that onCreate and onSaveInstanceState also use.
         */
        internal fun makeIntent(from: Context, document: PridavoDocument, user: User): Intent =
            Intent(from, VehicleFeatureActivity::class.java).apply {
                putExtra(DOCUMENT_EXTRA, document)
                // The user goes in as a Uri rather than as the object, and onCreate resolves it
                // against the same document's realm.
                putExtra(USER_EXTRA, UriUtils.makeUri(document.realm(), user))
            }
    }

    private lateinit var document: PridavoDocument
    private lateinit var user: User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_feature)

        // Saved state is read before the intent extras because it holds the same keys; having
        // neither is treated as a programming error.
        val bundle = savedInstanceState ?: intent.extras ?: throw AssertionError("bundle should not be null")
        document = bundle.getParcelable(DOCUMENT_EXTRA)
            ?: throw AssertionError("document should not be null")

        val uriUser = bundle.getParcelable<Uri>(USER_EXTRA)
            ?: throw AssertionError("Should have userUri")
        // This needs the document to be read first, because the realm used to resolve the Uri
        // comes from it.
        user = UriUtils.getRealmObject<User>(document.realm(), uriUser) as User
        setupActionBar()

        // On recreation the fragment manager has already restored the fragment, so a new one is
        // made and attached only on a fresh start.
        if (savedInstanceState == null) {
            showVehicleFeatureFragment()
        } else {
            // Re-attach the listener to the fragment restored by the fragment manager
            (supportFragmentManager.findFragmentById(R.id.contentLayout) as? VehicleFeatureFragment)
                ?.also { it.setListener(this) }
        }
    }

    private fun showVehicleFeatureFragment() {
        val fragment = VehicleFeatureFragment.newInstance(document, user)
        // The listener is set before the commit so that the completion callback reaches this
        // activity.
        fragment.setListener(this)
        supportFragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commit()
    }

    private fun setupActionBar() {
        // The toolbar id comes from com.pridavo.app.R, not from the com.pridavo.R used for the
        // layout.
        val toolbar = findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * If no action bar has been set, this does nothing.
     */
    fun setActionBarTitle(title: String?) {
        supportActionBar?.title = title
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // Up finishes without calling setResult, so the caller gets the default canceled
            // result.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(DOCUMENT_EXTRA, document)
        // The user is saved in the same Uri form that makeIntent uses, so onCreate handles a
        // restart the same way as a launch.
        outState.putParcelable(USER_EXTRA, UriUtils.makeUri(document.realm(), user))
    }

    /**
     * This is the fragment callback: RESULT_OK with no data tells the starter that the feature was
     * completed.
     */
    override fun onCompletedVehicleFeature() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
