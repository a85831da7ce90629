/*
 * Shows one prepaid account as a slide with a balance title and the account's formatted credits.
 * The document and the account travel through a Bundle. newInstance stores the document as a
 * parcelable and the account as a URI made in the document's realm. onCreate reads both back from
 * saved state or arguments and turns the URI back into a realm object. onSaveInstanceState writes
 * the same two keys, so a recreated fragment finds them, and onViewCreated then fills the two text
 * views.
 */
package com.pridavo.creditspack

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.PrepaidAccount
import com.selvara.rest3.realm.UriUtils

class PrepaidAccountPickerSlideFragment : Fragment() {

    lateinit var document: PridavoDocument
    lateinit var prepaidAccount: PrepaidAccount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state is tried before arguments because onSaveInstanceState writes the same keys.
        // If neither bundle exists, creation fails at once instead of in onViewCreated.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("should not be null")
        this.document = bundle.getParcelable(ARG_DOCUMENT)
            ?: throw AssertionError("document should not be null")
        val uri: Uri? = bundle.getParcelable(ARG_PREPAID_ACCOUNT_URI)
        // The account is kept as a URI and looked up again in the document's realm. A missing URI
        // and a lookup that yields null both end in the AssertionError.
        this.prepaidAccount = uri?.let { UriUtils.getRealmObject(document.realm(), it) as PrepaidAccount? }
            ?: throw AssertionError("prepaidAccount should not be null")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_prepaid_account_picker_slide, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val balanceTitleTextView = this.view!!.findViewById<TextView>(R.id.balance_title_text_view)
        // A personal account gets a fixed title and a fleet account gets its name formatted into
        // the title. An 'other' account throws, so the picker must only be given personal or fleet
        // accounts.
        balanceTitleTextView.text = when (prepaidAccount.accountType) {
            PrepaidAccount.AccountType.personal -> getString(R.string.prepaid_account_personal_balance_title)
            PrepaidAccount.AccountType.fleet -> getString(R.string.prepaid_account_fleet_balance_title, prepaidAccount.name)
            PrepaidAccount.AccountType.other -> throw IllegalStateException("shouldn't have an 'other' account type here")
        }

        val balanceTextView = this.view!!.findViewById<TextView>(R.id.balance_text_view)
        balanceTextView.text = prepaidAccount.formattedCredits
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(ARG_DOCUMENT, document)
        prepaidAccount?.let {
            outState.putParcelable(ARG_PREPAID_ACCOUNT_URI, UriUtils.makeUri(document.realm(), it))
        }
    }

    companion object {
        /**
         * Keys carry the class's simple name as a prefix, for example
         * "PrepaidAccountPickerSlideFragment.ARG_DOCUMENT", so they stay apart from other keys in
         * the same bundle.
         */
        val ARG_PREPAID_ACCOUNT_URI = "${PrepaidAccountPickerSlideFragment::class.java.simpleName}.ARG_PREPAID_ACCOUNT_URI"
        val ARG_DOCUMENT = "${PrepaidAccountPickerSlideFragment::class.java.simpleName}.ARG_DOCUMENT"

        /**
         * Builds the arguments bundle that onCreate reads. document.realm() must be the realm
         * holding prepaidAccount, because onCreate resolves the URI against that same realm.
         */
        fun newInstance(document: PridavoDocument, prepaidAccount: PrepaidAccount): PrepaidAccountPickerSlideFragment {
            val bundle = Bundle()
            val instance = PrepaidAccountPickerSlideFragment()
            bundle.putParcelable(ARG_DOCUMENT, document)
            bundle.putParcelable(
                ARG_PREPAID_ACCOUNT_URI, UriUtils.makeUri(document.realm(), prepaidAccount))
            instance.arguments = bundle
            return instance
        }
    }
}
