/*
 * Hosts one of two child screens for a document: a no-account screen for first-time or
 * unregistered users, and an account screen for registered users. onCreate restores the document
 * and three navigation flags from saved state or arguments, and it picks up any child screen that
 * is already attached. onViewCreated then calls updateFragment, which gets the document's user and
 * swaps the chosen child into the content frame. Child screens reach the account-creation and
 * login callbacks through findWith. Each callback forwards to the listener set with setListener,
 * with options built from the current context.
 */
package com.pridavo.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.services.account.PridavoAccountType
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User
import com.pridavo.utils.AppSettingsManager

class AccountOrNoAccountFragment : Fragment() {
    private var noAccountFragment: NoAccountFragment? = null
    private var accountFragment: AccountFragment? = null
    private lateinit var document: PridavoDocument
    /**
     * The listener is not kept in saved state. After recreation it stays null until setListener is
     * called again, and until then the click callbacks do nothing.
     */
    private var listener: AccountOrNoAccountFragmentListener? = null
    /**
     * The three flags are set in onCreate from the bundle and default to false when a key is
     * absent. They are only passed to a NoAccountFragment that is built for an unregistered user
     * who is not a first-time user.
     */
    private var shouldGoToDeal:Boolean? = null
    private var shouldGoToBooking:Boolean? = null
    private var shouldGoToStation:Boolean? = null

    interface AccountOrNoAccountFragmentListener {
        fun onCreateAccountClick(from: Any, options: PridavoAccountType.Options)
        fun onLoginClick(from: Any, options: PridavoAccountType.Options)
    }

    private enum class DISPLAYMODE {
        NOACCOUNT, ACCOUNT
    }

    fun setListener(listener: AccountOrNoAccountFragmentListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is read before arguments because onSaveInstanceState writes the same keys.
        // If neither bundle exists, creation fails with an AssertionError.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable<PridavoDocument>(ARG_DOCUMENT)
                ?: throw AssertionError("Should have document")
        shouldGoToDeal = bundle.getBoolean(ARG_SHOULD_GO_TO_DEAL, false)
        shouldGoToBooking = bundle.getBoolean(ARG_SHOULD_GO_TO_BOOKING, false)
        shouldGoToStation = bundle.getBoolean(ARG_SHOULD_GO_TO_STATION, false)

        // After recreation, the child fragment manager restores the children, and they are found
        // here by tag. For example, "fragment_" + DISPLAYMODE.NOACCOUNT gives
        // "fragment_NOACCOUNT". This lets updateFragment reuse a restored child instead of
        // creating a new one.
        noAccountFragment = this.childFragmentManager.findFragmentByTag("fragment_" + DISPLAYMODE.NOACCOUNT) as NoAccountFragment?
        accountFragment = this.childFragmentManager.findFragmentByTag("fragment_" + DISPLAYMODE.ACCOUNT) as AccountFragment?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_or_noaccount, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateFragment()
    }

    /**
     * Each of these four callbacks does nothing when no listener is set. Otherwise it passes the
     * calling child and options built from this fragment's context.
     */
    fun onCreateEmailAccountClick(from: NoAccountFragment) {
        if (listener != null) {
            listener!!.onCreateAccountClick(from, PridavoAccountType.Options.fromAnonymous(context))
        }
    }

    fun onCreateFacebookAccountClick(from: NoAccountFragment, id: String?, token: String?, email:String?) {
        if (listener != null) {
            listener!!.onCreateAccountClick(from, PridavoAccountType.Options.fromFacebook(context, id, token, email))
        }
    }

    fun onCreateGoogleAccountClick(from: NoAccountFragment, id: String?, token: String?, email: String?, firstName: String?, lastName: String?) {
        if (listener != null) {
            listener!!.onCreateAccountClick(from, PridavoAccountType.Options.fromGoogle(context, id, token, email, firstName, lastName))
        }
    }

    fun onLoginEmailClick(from: NoAccountFragment) {
        if (listener != null) {
            listener!!.onLoginClick(from, PridavoAccountType.Options.fromAnonymous(context))
        }
    }

    private fun updateFragment() {
        // The isAdded check returns early when the fragment is no longer attached, because the
        // context and child fragment manager used below depend on that.
        document.user.then { user: User ->
            if (!isAdded) return@then
            val isFirstTimeUser = AppSettingsManager.with(this.context).isFirstTimeUser
            val isRegisteredUser = user.isRegistered()

            // The order of the checks matters. A first-time user gets the no-account screen even
            // if registered, and the navigation flags only reach the screen in the last branch. An
            // existing noAccountFragment, including one restored by tag, is reused as it is, so it
            // keeps the flags it was created with.
            if (isFirstTimeUser) {
                if (noAccountFragment == null) {
                    noAccountFragment = NoAccountFragment.newInstance(document)
                }
                val transaction = this@AccountOrNoAccountFragment.childFragmentManager.beginTransaction()
                transaction.replace(R.id.fragment_account_or_noaccount_content, noAccountFragment!!, "fragment_" + DISPLAYMODE.NOACCOUNT)
                // commitAllowingStateLoss lets the swap run even after state has been saved, but a
                // swap made then may not be restored.
                transaction.commitAllowingStateLoss()
            } else if (isRegisteredUser) {
                if (accountFragment == null) {
                    accountFragment = AccountFragment.newInstance(document, user)
                }
                val transaction = this@AccountOrNoAccountFragment.childFragmentManager.beginTransaction()
                transaction.replace(R.id.fragment_account_or_noaccount_content, accountFragment!!, "fragment_" + DISPLAYMODE.ACCOUNT)
                transaction.commitAllowingStateLoss()
            } else {
                if (noAccountFragment == null) {
                    noAccountFragment = NoAccountFragment.newInstance(document, shouldGoToDeal!!, shouldGoToBooking!!, shouldGoToStation!!)
                }
                val transaction = this@AccountOrNoAccountFragment.childFragmentManager.beginTransaction()
                transaction.replace(R.id.fragment_account_or_noaccount_content, noAccountFragment!!, "fragment_" + DISPLAYMODE.NOACCOUNT)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * These are the same keys that onCreate reads first, so the document and flags survive
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putBoolean(ARG_SHOULD_GO_TO_DEAL, shouldGoToDeal!!)
        outState.putBoolean(ARG_SHOULD_GO_TO_BOOKING, shouldGoToBooking!!)
        outState.putBoolean(ARG_SHOULD_GO_TO_STATION, shouldGoToStation!!)
    }

    companion object {
        private const val ARG_DOCUMENT = "AccountOrNoAccountFragment.ARG_DOCUMENT"
        private const val ARG_SHOULD_GO_TO_DEAL = "AccountOrNoAccountFragment.ARG_SHOULD_GO_TO_DEAL"
        private const val ARG_SHOULD_GO_TO_BOOKING = "AccountOrNoAccountFragment.ARG_SHOULD_GO_TO_BOOKING"
        private const val ARG_SHOULD_GO_TO_STATION = "AccountOrNoAccountFragment.ARG_SHOULD_GO_TO_STATION"

        /**
         * This version leaves the three flags out, so onCreate reads each of them as false.
         */
        fun newInstance(document: PridavoDocument): AccountOrNoAccountFragment {
            Preconditions.checkNotNull(document)
            val fragment = AccountOrNoAccountFragment()
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(document: PridavoDocument, shouldGoToDeal: Boolean, shouldGoToBooking: Boolean, shouldGoToStation: Boolean): AccountOrNoAccountFragment {
            Preconditions.checkNotNull(document)
            val fragment = AccountOrNoAccountFragment()
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            args.putBoolean(ARG_SHOULD_GO_TO_DEAL, shouldGoToDeal)
            args.putBoolean(ARG_SHOULD_GO_TO_BOOKING, shouldGoToBooking)
            args.putBoolean(ARG_SHOULD_GO_TO_STATION, shouldGoToStation)
            fragment.arguments = args
            return fragment
        }

        /**
         * Returns the parent only when it is this class, which lets a child such as
         * NoAccountFragment reach the callbacks above. Otherwise it returns null.
         */
        @JvmStatic
        fun findWith(fragment: Fragment): AccountOrNoAccountFragment? {
            return if (fragment.parentFragment is AccountOrNoAccountFragment) {
                fragment.parentFragment as AccountOrNoAccountFragment?
            } else null
        }
    }
}
