/*
 * Displays a policy's PDF inside PolicyDetailActivity. newInstance stores the document and a realm
 * URI for the policy in the fragment arguments. onCreate reads them from saved state or those
 * arguments and resolves the policy. onViewCreated sets the host's title and starts the download,
 * and the downloaded bytes are rendered into the PDF view with the progress bar hidden.
 * onSaveInstanceState writes the same keys that onCreate reads.
 */
package com.pridavo.policy

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.github.barteksc.pdfviewer.PDFView
import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.services.controllers.PdfController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Policy
import com.selvara.rest3.realm.UriUtils

internal class PolicyDetailFragment : Fragment() {

    companion object {

        private val ARG_DOCUMENT = "PolicyDetailFragment.ARG_DOCUMENT"
        private val ARG_POLICY_URI = "PolicyDetailFragment.ARG_POLICY_URI"

        internal fun newInstance(document: PridavoDocument, policy: Policy): PolicyDetailFragment {
            Preconditions.checkNotNull(document)
            Preconditions.checkNotNull(policy)

            val bundle = Bundle()
            val fragment = PolicyDetailFragment()

            bundle.putParcelable(ARG_DOCUMENT, document)
            bundle.putParcelable(ARG_POLICY_URI, UriUtils.makeUri(document.realm(), policy))

            fragment.arguments = bundle

            return fragment
        }
    }

    private lateinit var document : PridavoDocument
    private lateinit var policy: Policy

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Saved state takes priority over the original arguments; either holds the same two keys,
        // and a fragment with neither throws.
        val args = when {
            bundle != null -> bundle
            this.arguments != null -> this.arguments
            else -> throw AssertionError("Should have bundle")
        }

        this.document = args!!.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")

        val policyUri: Uri = args.getParcelable(ARG_POLICY_URI) ?: throw AssertionError("Should have policyUri")

        this.policy = UriUtils.getRealmObject(this.document.realm(), policyUri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View
            = inflater.inflate(R.layout.fragment_policy_detail, container, false)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Because of this cast the fragment can only be hosted by PolicyDetailActivity; any other
        // host throws ClassCastException here.
        val action: PolicyDetailActivity = this.getActivity() as PolicyDetailActivity
        action.setActionBarTitle(policy.title)
        this.initSetup()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(ARG_DOCUMENT, document)
        // The URI is rebuilt from the resolved policy with the same UriUtils.makeUri call that
        // newInstance uses.
        outState.putParcelable(ARG_POLICY_URI, UriUtils.makeUri(this.document.realm(), policy))
    }

    private fun initSetup() {
        val userSession = this.document.account
        val policyUrl: String = this.policy.documentUrl

        // With no account on the document no download starts, so the progress bar stays visible
        // and the PDF view stays empty.
        userSession?.apply{
        PdfController.getBytePdf(this, policyUrl).tag(this@PolicyDetailFragment.context).then {
            // The view may be gone when the download completes; nothing is updated then.
            val root = this@PolicyDetailFragment.view ?: return@then
            // The bytes are handed straight to the viewer, and the progress bar is hidden only
            // once this callback runs.
            root.findViewById<PDFView>(R.id.pdf_view).fromBytes(it).load()
            root.findViewById<ProgressBar>(R.id.progressbar).visibility = View.INVISIBLE
            }
        }
    }
}
