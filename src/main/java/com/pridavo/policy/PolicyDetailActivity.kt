/*
 * Shows one policy of a document in an activity whose content is a PolicyDetailFragment. Callers
 * build the launch intent with makeIntent, which packs the document as a parcelable and the policy
 * as a realm URI. onCreate reads both back from saved state or the intent, resolves the policy
 * from the document's realm, sets up the toolbar and adds the fragment on first creation.
 * onSaveInstanceState writes the same two keys, so a recreated activity rebuilds its state the
 * same way.
 */
package com.pridavo.policy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Policy
import com.selvara.rest3.realm.UriUtils

class PolicyDetailActivity : AppCompatActivity() {

    companion object {
        private const val DOCUMENT_EXTRA = "PolicyDetailActivity.DOCUMENT_EXTRA"

        private const val ARG_POLICY_URI = "ARG_POLICY_URI"

        /**
         * The policy travels as a URI made from the document's realm, and onCreate turns it back
         * into the object with UriUtils.getRealmObject against that same realm.
         */
        fun makeIntent(from: Context, document: PridavoDocument, policy: Policy): Intent {
            val intent = Intent(from, PolicyDetailActivity::class.java)

            intent.putExtra(DOCUMENT_EXTRA, document)
            intent.putExtra(ARG_POLICY_URI, UriUtils.makeUri(document.realm(), policy))

            return intent
        }
    }

    private lateinit var document : PridavoDocument
    private lateinit var policy : Policy
    private var policyUri: Uri? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_policy_detail)

        AnalyticsController.getInstance().trackDisplay(this, "CGV")

        // Saved state wins over the launch intent; both carry the same keys, and having neither
        // throws.
        val extras = bundle ?: this.intent.extras
        ?: throw AssertionError("bundle should not be null")

        document = extras.getParcelable(DOCUMENT_EXTRA)
                ?: throw AssertionError("document should not be null")
        policyUri = extras.getParcelable(ARG_POLICY_URI)
        policy = UriUtils.getRealmObject(document.realm(), policyUri)

        setupActionBar()
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the one it already holds and replacing it would discard it.
        if (bundle == null) {
            this.showPolicyDetailFragment()
        } else {
            supportFragmentManager.findFragmentById(R.id.contentLayout).apply {
                    if (this !is PolicyDetailFragment) {
                        return
                    }

                }
        }
    }

    private fun showPolicyDetailFragment() {
        val fragment = PolicyDetailFragment.newInstance(document, policy)
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.contentLayout, fragment)
                .commit()
    }

    private fun setupActionBar() {
        // The layout must contain a Toolbar with this id, otherwise the cast throws.
        val toolbar = this.findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        this.setSupportActionBar(toolbar)

        supportActionBar?.run {
            this.setDisplayShowTitleEnabled(true)
            this.setDisplayShowCustomEnabled(false)
            this.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Called by PolicyDetailFragment once its view exists.
     */
    fun setActionBarTitle(title : String?) {
        supportActionBar?.run {
            this.title = title
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in setupActionBar just finishes this activity.
        if (item.itemId == android.R.id.home) {
            this.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(DOCUMENT_EXTRA, document)
        outState.putParcelable(ARG_POLICY_URI, policyUri)

    }
}
