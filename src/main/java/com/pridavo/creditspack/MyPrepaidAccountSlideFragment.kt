/*
 * Shows the balance of one prepaid account on a slide page. newInstance stores the document and,
 * when an account is given, a Uri built from the document's realm and that account. onCreate reads
 * these back and resolves the Uri to the account object. onViewCreated then fills the title and
 * balance text views, and onSaveInstanceState writes the same keys so they can be read back on
 * restore.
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

class MyPrepaidAccountSlideFragment : Fragment() {

    /**
     * Null when no account Uri was stored, as for an anonymous user's slide; the view then shows
     * the personal title and a fixed zero balance.
     */
    var prepaidAccount: PrepaidAccount? = null

    lateinit var document: PridavoDocument

    companion object {
        /**
         * The arguments and the saved state use the same keys, so onCreate reads either bundle in
         * the same way.
         */
        val ARG_DOCUMENT = MyPrepaidAccountSlideFragment::class.java.simpleName + ".ARG_DOCUMENT"
        val ARG_PREPAID_ACCOUNT_URI = MyPrepaidAccountSlideFragment::class.java.simpleName + ".ARG_PREPAID_ACCOUNT_URI"

        fun newInstance(document: PridavoDocument, account: PrepaidAccount?): MyPrepaidAccountSlideFragment {
            val args = Bundle()
            val fragment = MyPrepaidAccountSlideFragment()
            args.putParcelable(ARG_DOCUMENT, document)
            if (account != null) {
                args.putParcelable(ARG_PREPAID_ACCOUNT_URI, UriUtils.makeUri(document.realm(), account))
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var args = savedInstanceState
        // A saved-state bundle takes precedence; the creation arguments are read only on first
        // creation, and they must be present.
        if (savedInstanceState == null) {
            args = arguments
            if (args == null) throw AssertionError("should not be null")
        }
        document = args!!.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("document should not be null")

        val prepaidAccountUri = args.getParcelable<Uri>(ARG_PREPAID_ACCOUNT_URI)
        prepaidAccount = if (prepaidAccountUri != null) UriUtils.getRealmObject(document.realm(), prepaidAccountUri) else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_prepaid_account_slide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val balanceTitleTextView = this.view!!.findViewById<TextView>(R.id.balance_title_text_view)
        // A null account or null type takes the else branch, the fleet title is formatted with the
        // account name, and an 'other' type throws instead of showing a title.
        balanceTitleTextView.text = when (prepaidAccount?.accountType) {
            PrepaidAccount.AccountType.personal -> getString(R.string.my_prepaid_account_personal_balance_title)
            PrepaidAccount.AccountType.fleet -> getString(R.string.my_prepaid_account_fleet_balance_title, prepaidAccount?.name)
            PrepaidAccount.AccountType.other -> throw IllegalStateException("shouldn't have an 'other' account type here")
            else -> getString(R.string.my_prepaid_account_personal_balance_title)
        }

        val balanceTextView = this.view!!.findViewById<TextView>(R.id.balance_text_view)
        balanceTextView.text = prepaidAccount?.formattedCredits ?: "0,00 €"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        // With no account only the document is saved, so on restore the Uri lookup finds nothing
        // and prepaidAccount stays null.
        val prepaidAccount = prepaidAccount ?: return
        outState.putParcelable(ARG_PREPAID_ACCOUNT_URI, UriUtils.makeUri(document.realm(), prepaidAccount))
    }
}
