/*
 * Shows the account screen and sends taps to the profile, billing, prepaid-code and logout flows.
 * onCreate rebuilds the document and the User from saved state or arguments; the user travels as a
 * realm URI made by newInstance or onSaveInstanceState and is turned back into an object through
 * UriUtils. For a prepaid code, the fragment first gets a cart, then looks the code up against
 * that cart, attaches the code to the cart when it names a promotional campaign, and opens the
 * cart for checkout. Each failure shows its own popup. One shared pending dialog covers the code
 * lookup and the logout, and it is closed when they finish.
 */
package com.pridavo.account

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.pridavo.R
import com.pridavo.billing.BillingActivity
import com.pridavo.order.CartActivity
import com.pridavo.services.PridavoService
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Cart
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.User
import com.pridavo.services.utils.messageError400
import com.pridavo.services.utils.thenAsync_
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.utils.popup.PopupEditCustomView
import com.pridavo.utils.popup.PopupPendingCustomView
import com.selvara.promises.Promise
import com.selvara.promises.rest3.HTTPError
import com.selvara.rest3.realm.UriUtils

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AccountFragment : Fragment() {

    /**
     * Set only in onCreate, from the URI in the bundle. Every handler that runs after onCreate
     * reads it.
     */
    private lateinit var user: User
    /**
     * Holds the cart from the last prepaid-code attempt. Its state decides whether the next
     * attempt creates a cart or reads this one again.
     */
    var cart: Cart? = null
    lateinit var document: PridavoDocument

    /**
     * True from the moment a code is submitted until init settles, when the always handler resets
     * it.
     */
    var requestRunning = false
    /**
     * Holds init while a code submission is in flight. A non-null value makes onPositiveClick drop
     * any further codes.
     */
    private var promotionalCampaignPromise: Promise<Cart>? = null

    private var popupPendingCustomView: PopupPendingCustomView? = null

    /**
     * Any previous dialog is closed first, so this fragment shows at most one pending dialog. The
     * dialog goes on the given fragment's activity manager, not on childFragmentManager. If that
     * fragment is detached, nothing happens.
     */
    fun openPendingDialog(fragment: Fragment) {
        val activity = fragment.activity ?: return
        closePendingDialog()

        popupPendingCustomView = PopupPendingCustomView.newInstance()
        popupPendingCustomView?.show(activity.supportFragmentManager, "PendingDialogFragment")
    }

    /**
     * Does nothing when no dialog was opened. Dismissing while allowing state loss means it won't
     * throw after the activity has saved its state.
     */
    private fun closePendingDialog() {
        popupPendingCustomView?.dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state comes before arguments, because onSaveInstanceState writes the same two
        // keys. If both are missing, this throws.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        this.document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
        val userUri: Uri = bundle.getParcelable(ARG_USER) ?: throw AssertionError("Should have userUri")
        // The URI is resolved in the document's realm. The cast throws if it points to an object
        // that is not a User.
        user = UriUtils.getRealmObject(document.realm(), userUri) as User
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsController.getInstance().trackDisplay(this, "Account details")

        setupUI()
    }

    private fun setupUI() {
        // setupUI runs from onViewCreated, so view is set when these view!! calls run.
        ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.primary))
            .let { c ->
                ImageViewCompat.setImageTintList(
                    view!!.findViewById<AppCompatImageView>(R.id.view_holder_account_item_imageview),
                    c
                )
            }

        view!!.findViewById<View>(R.id.account_layout_my_account).setOnClickListener {
            AnalyticsController.getInstance().trackClick(this, "see profile")
            startActivity(MyAccountActivity.makeIntent(requireContext(), document, user))
        }

        view!!.findViewById<View>(R.id.account_layout_billing).setOnClickListener {
            startActivity(BillingActivity.makeIntent(requireContext(), document))
        }

        view!!.findViewById<View>(R.id.account_layout_prepaid_code).setOnClickListener {
            onPrepaidCodeClick()
        }

        view!!.findViewById<Button>(R.id.accountLogoutButton).setOnClickListener {
            onLogoutClick()
        }
    }

    /**
     * Opens a text-entry dialog. Its positive button runs the whole prepaid-code chain.
     */
    fun onPrepaidCodeClick() {
        val title =
            getString(R.string.my_prepaid_account_code_dialog_title)
        val d = PopupEditCustomView.newInstance(title)

        childFragmentManager.beginTransaction().apply {
            add(d, "PartnerCodeFragment")
        }.commitAllowingStateLoss()

        d.setListener(object : PopupEditCustomView.PopupEditCustomViewListener {
            override fun onPositiveClick(code: String) {
                // Ignore new codes while a request is pending
                if (promotionalCampaignPromise != null) {
                    return
                }

                requestRunning = true

                // Picks where the cart comes from. If cart is null, this is null and init falls
                // back to createCart. If cart is ACTIVE, a new cart is created. In any other
                // state, the same cart is read again by its identifier.
                val cartPromise: Promise<Cart>? =
                    cart?.run {
                        if (state == Cart.State.ACTIVE) {
                            document.cartDocument().createCart()
                        } else {
                            document.cartDocument().readCart(identifier)
                        }
                    }

                val init =
                    cartPromise
                        ?: document.cartDocument().createCart()

                init
                    .thenAsync_ {
                        // The pending dialog only opens once a cart exists, and the always handler
                        // at the end of the chain closes it.
                        openPendingDialog(this@AccountFragment)

                        // The cart is stored here, so the later update step and the clearPromocode
                        // cleanup both use the cart that came from this attempt.
                        cart = it

                        document.promoCodeDocument().readPromoCode(code, it.identifier)
                    }
                    .error {
                        // A 400 shows the server message taken out of the error. Any other
                        // failure, a 404 for example, shows the generic not-found popup with a
                        // contact button.
                        if (it is HTTPError && it.statusCode() == 400) {
                            codeAlreadyInUsed(messageError400(it))
                        } else {
                            codeNotExist()
                        }
                    }
                    .thenAsync_ { promoCode ->
                        promoCode.promotionalCampaignIdentifier?.let {
                            val cart = checkNotNull(cart) { "should have a valid cart here" }
                            document.cartDocument().updateCart(cart, null, promoCode)
                        }
                            ?: Promise(PromotionalCampaignCodeNotValid())
                    }
                    .then {
                        // If the fragment is detached by the time the cart is updated, context is
                        // null and no cart screen opens.
                        val context = this@AccountFragment.context
                        if (context != null) {
                            val intent = CartActivity.makeCartIntent(
                                context,
                                document,
                                it,
                                Checkout.PaymentMethod.MANGOPAY
                            )
                            activity?.let { activity -> activity.startActivity(intent) }
                        }
                    }
                    .error {
                        // Only a code without a campaign gets this popup and has its promo code
                        // cleared from the stored cart. Other errors are not handled in this
                        // handler.
                        if (it is PromotionalCampaignCodeNotValid) {
                            val d = PopupCustomView.newInstance(
                                getString(R.string.common_error),
                                getString(R.string.my_prepaid_account_code_not_prepaid),
                                getString(R.string.common_ok)
                            )
                            d.show(
                                activity?.supportFragmentManager!!,
                                "CodePartnerNotExistFragment"
                            )
                            cart?.let { document.cartDocument().clearPromocode(it.identifier, null) }
                        }
                    }
                    .always {
                        closePendingDialog()
                    }

                // Set after the chain is built. This is the value the guard at the top of
                // onPositiveClick checks.
                promotionalCampaignPromise = init

                // The guard and the flag are tied to init, the cart step, not to the end of the
                // whole chain.
                init.always {
                    this@AccountFragment.requestRunning = false
                    promotionalCampaignPromise = null
                }
            }

            override fun onNegativeClick() {
            }
        })
    }

    /**
     * Shows the given error text with a single OK button. Both listener callbacks do nothing.
     */
    fun codeAlreadyInUsed(textError: String) {
        val title =
            getString(R.string.common_error)
        val desc =
            textError
        val btn = getString(R.string.common_ok)

        val d = PopupCustomView.newInstance(title, desc, btn)
        childFragmentManager.beginTransaction().apply {
            add(d, "CodeNotExistFragment")
        }.commitAllowingStateLoss()

        d.setListener(object : PopupCustomView.PopupCustomViewListener {
            override fun onPositiveClick() {
            }

            override fun onNegativeClick() {
            }
        })
    }

    /**
     * Shows the not-found message with two buttons. Only the second one, the negative callback,
     * acts: it opens an email to the contact address.
     */
    fun codeNotExist() {
        val title =
            getString(R.string.common_error)
        val desc =
            getString(R.string.my_prepaid_account_code_does_not_exists_message)
        val btn1 = getString(R.string.common_ok)
        val btn2 = getString(R.string.common_contact)

        val d = PopupCustomView.newInstance(title, desc, btn1, btn2)
        childFragmentManager.beginTransaction().apply {
            add(d, "CodeNotExistFragment")
        }.commitAllowingStateLoss()

        d.setListener(object : PopupCustomView.PopupCustomViewListener {
            override fun onPositiveClick() {
            }

            override fun onNegativeClick() {
                // ACTION_SENDTO with a bare mailto: URI only matches email apps. The recipient and
                // subject come from string resources.
                val i = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email_contact)))
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_bug_email_subject))
                }
                try {
                    startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    val title =
                        getString(R.string.no_email_client_title)
                    val desc =
                        getString(R.string.no_email_client_desc)
                    val btn = getString(R.string.common_ok)
                    PopupCustomView.newInstance(title, desc, btn).show(
                        requireActivity().getSupportFragmentManager(),
                        "ErrorClient"
                    )
                }
            }
        })
    }

    fun onLogoutClick() {
        // Logout needs the activity both for the service call and for its application context, so
        // a detached fragment returns here.
        val fragmentActivity: FragmentActivity = activity ?: return
        AnalyticsController.getInstance().trackClick(this, "Logout")

        openPendingDialog(this)

        // The pending dialog closes once logout succeeds or fails; autoLogin uses the application
        // context because this fragment may be gone by then.
        PridavoService.getInstance().logout(document, fragmentActivity).thenAsync_ {
            closePendingDialog()
            PridavoService.getInstance().autoLogin(fragmentActivity.applicationContext)
        }.error {
            closePendingDialog()
            logger.error("Logout failed: {}", it)
        }
    }

    /**
     * Writes the same keys that newInstance sets, so that onCreate after recreation finds the
     * document and user URI in savedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putParcelable(ARG_USER, UriUtils.makeUri(document.realm(), user))
    }

    /**
     * Marks a code that has no promotional campaign, so the final error handler can tell it apart
     * from network and server failures.
     */
    private class PromotionalCampaignCodeNotValid : Exception()

    companion object {
        internal val logger: Logger = LoggerFactory.getLogger(AccountFragment::class.java)

        /**
         * These keys must match across newInstance, onSaveInstanceState and onCreate.
         */
        private const val ARG_DOCUMENT = "ProfilFragment.ARG_DOCUMENT"
        private const val ARG_USER = "ProfilFragment.ARG_USER"

        /**
         * The user is stored as a realm URI rather than as the object itself, and onCreate
         * resolves it back against the document's realm.
         */
        fun newInstance(
            document: PridavoDocument,
            user: User
        ): AccountFragment {
            val f = AccountFragment()
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            args.putParcelable(ARG_USER, UriUtils.makeUri(document.realm(), user))
            f.arguments = args
            return f
        }
    }
}
