/*
 * Shows the payment methods for a cart checkout and reports the user's choice to a Listener that
 * is held weakly. Each time the fragment starts, it loads the user from the document, builds a new
 * adapter wired to an inner listener, and installs it in the recycler view. Pull-to-refresh
 * follows the same path, and a guard lets only one load run at a time. Card and prepaid-account
 * actions first check whether the user is anonymous: anonymous users are sent to account
 * registration with the cart flow saved, while others get a confirmation bottom sheet, the
 * prepaid-account picker or a direct call to the Listener. The document and checkout controller
 * travel as parcelables under the same keys in the arguments and in saved state, and pending
 * promises are tagged with the fragment so lifecycle callbacks can pause, resume and cancel them.
 */
package com.pridavo.paymentmethods

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.account.AccountActivity
import com.pridavo.controllers.CheckoutController
import com.pridavo.creditspack.CreditsPacksActivity
import com.pridavo.creditspack.PrepaidAccountPickerFragment
import com.pridavo.order.CartActivity
import com.pridavo.services.CartFlow
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.PrepaidAccount
import com.pridavo.services.models.User
import com.pridavo.utils.popup.PopupActionDialogBottomSheetFragment
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.utils.popup.PopupTutorialCustomView
import com.pridavo.utils.popup.PopupTutorialCustomViewItem
import com.selvara.promises.Promise
import java.lang.ref.WeakReference
import org.slf4j.LoggerFactory

class PaymentMethodsPickerFragment : Fragment() {

    /**
     * Set in onCreate and used afterwards for the user promise, the user preferences and the
     * realm; it is read before onCreate at no point.
     */
    private lateinit var document: PridavoDocument
    /**
     * Non-null while a user load is in flight, which makes refresh return early. The always block
     * of that load sets it back to null.
     */
    private var refreshPromise: Promise<User>? = null
    /**
     * This field and the next stay null until the first successful load, so onResume can only
     * re-attach a listener once refresh has built both.
     */
    private var adapter: PaymentMethodsPickerAdapter? = null
    private var listenerPaymentMethodsPickerAdapter: PaymentMethodsPickerAdapter.Listener? = null
    private lateinit var checkoutController: CheckoutController

    /**
     * Receives the final selection and requests to create or update a card. Every call site goes
     * through listener.get()?, so a call is silently dropped if no listener is set or it has been
     * collected.
     */
    interface Listener {
        fun onPaymentMethodSelected(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?)
        fun onUpdateOrCreateCardMangopay(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?)
        fun onUpdateOrCreateCardPayline(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?)
    }

    /**
     * A weak reference keeps the fragment from holding its host alive. It starts empty, so nothing
     * is reported until setListener is called.
     */
    private var listener: WeakReference<Listener> = WeakReference(null)

    fun setListener(listener: Listener) {
        this.listener = WeakReference(listener)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(PaymentMethodsPickerFragment::class.java)
        private const val ARG_DOCUMENT = "PaymentMethodsPickerFragment.ARG_DOCUMENT"
        private const val ARG_CHECKOUT_CONTROLLER = "PaymentMethodsPickerFragment.ARG_CHECKOUT_CONTROLLER"
        /**
         * Both objects are stored as parcelables under the same keys that onSaveInstanceState
         * writes, so onCreate can read either bundle the same way.
         */
        fun newInstance(document: PridavoDocument, checkoutController: CheckoutController): PaymentMethodsPickerFragment {
            Preconditions.checkNotNull(document)
            Preconditions.checkNotNull(checkoutController)
            val fragment = PaymentMethodsPickerFragment()
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            args.putParcelable(ARG_CHECKOUT_CONTROLLER, checkoutController)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored state takes precedence over the initial arguments
        val args = savedInstanceState ?: arguments ?: throw AssertionError("should not be null")
        // Whichever bundle is used must hold both keys; a missing entry fails here with
        // AssertionError rather than later when a lateinit property is first read.
        this.document = args.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("should not be null")
        this.checkoutController = args.getParcelable(ARG_CHECKOUT_CONTROLLER) ?: throw AssertionError("should not be null")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_payment_methods_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tells the RecyclerView that adapter content changes do not alter its own size.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this.context)
        // A pull goes through refresh, whose in-flight guard ignores pulls made while a load is
        // still running.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refresh()
        }

        showPopupIfNeeded()
    }

    /**
     * Shows the two-step bonus tutorial at most once per preference state. The flag is checked
     * first and marked shown right after the dialog is shown, so recreating the view does not show
     * it again.
     */
    private fun showPopupIfNeeded() {
        if (!document.userPreferences.showFirstPaymentChoicePopup()) {
            return
        }
        // The display is tracked only when the popup is actually shown.
        AnalyticsController.getInstance().trackDisplay(this, "bonus")
        val popupTutorialItems: ArrayList<PopupTutorialCustomViewItem> = ArrayList()
        val textStep1 = getString(R.string.payment_methods_popup_desc_1)!!
        popupTutorialItems.add(PopupTutorialCustomViewItem(textStep1, R.drawable.ic_info_bonus_1))
        val textStep2 = getString(R.string.payment_methods_popup_desc_2)!!
        popupTutorialItems.add(PopupTutorialCustomViewItem(textStep2, R.drawable.ic_info_bonus_2))
        val popupTutorialCustomView = PopupTutorialCustomView.newInstance(getString(R.string.payment_methods_popup_title)!!, popupTutorialItems)
        // Uses the child fragment manager so the dialog belongs to this fragment rather than to
        // the activity.
        popupTutorialCustomView.show(childFragmentManager, "PopupDialogPaymentMethodeFragment")
        document.userPreferences.setFirstPaymentChoicePopupShown()
    }

    override fun onStart() {
        super.onStart()
        // Reloads every time the fragment becomes visible, for example after returning from the
        // registration, card or credits screens.
        refresh()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with resumeTag in onResume and cancelTag in onStop and onDestroy; all of them use
        // this fragment as the tag.
        Promise.pauseTag(this)
    }

    override fun onResume() {
        super.onResume()
        Promise.resumeTag(this)
        (activity as CartActivity).setActionBarTitle(getString(R.string.your_cart_choice_payment))
        // Re-attaches the adapter listener only when an earlier load built both objects. On the
        // first resume both are null, and refresh sets the listener itself.
        adapter?.let {
            listenerPaymentMethodsPickerAdapter?.let { it1 ->
                it.setListener(it1)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Promise.cancelTag(this)
    }

    override fun onDestroy() {
        Promise.cancelTag(this)
        (activity as CartActivity).setActionBarTitle(getString(R.string.your_cart))
        super.onDestroy()
    }

    private fun refresh() {
        if (refreshPromise != null) {
            logger.debug("refreshPromise already running")
            return
        }
        // Skips setting the flag when the swipe gesture has already turned the spinner on.
        if (!requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
        }

        // Each successful load creates a new adapter with the freshly loaded user, replacing any
        // previous adapter and listener.
        refreshPromise = document.user
                .then { user ->
                    val adapter = PaymentMethodsPickerAdapter(document, user, checkoutController)
                    this.adapter = adapter

                    // Anonymous users must register before managing cards or prepaid accounts
                    listenerPaymentMethodsPickerAdapter = object : PaymentMethodsPickerAdapter.Listener {
                        override fun onPaymentMethodSelected(
                            paymentMethod: Checkout.PaymentMethod,
                            prepaidAccount: PrepaidAccount?
                        ) {
                            paymentMethodSelected(paymentMethod, prepaidAccount)
                        }

                        override fun onAddCardMangopaySelected(
                            paymentMethod: Checkout.PaymentMethod,
                            prepaidAccount: PrepaidAccount?
                        ) {
                            // The anonymous check uses the user captured by this load, not a value
                            // read again at click time.
                            if (user.isAnonymousUser()) {
                                showRegister()
                            } else {
                                listener.get()?.onUpdateOrCreateCardMangopay(paymentMethod, prepaidAccount)
                            }
                        }

                        override fun onAddCardPaylineSelected(
                            paymentMethod: Checkout.PaymentMethod,
                            prepaidAccount: PrepaidAccount?
                        ) {
                            if (user.isAnonymousUser()) {
                                showRegister()
                            } else {
                                listener.get()?.onUpdateOrCreateCardPayline(paymentMethod, prepaidAccount)
                            }
                        }

                        override fun onUpdateCardMangopaySelected(
                            paymentMethod: Checkout.PaymentMethod,
                            prepaidAccount: PrepaidAccount?
                        ) {
                            if (user.isAnonymousUser()) {
                                showRegister()
                            } else {
                                // Registered users must confirm an update in a bottom sheet,
                                // whereas adding a card goes straight to the Listener.
                                showActionCardMangopay(paymentMethod, prepaidAccount)
                            }
                        }

                        override fun onUpdateCardPaylineSelected(
                            paymentMethod: Checkout.PaymentMethod,
                            prepaidAccount: PrepaidAccount?
                        ) {
                            if (user.isAnonymousUser()) {
                                showRegister()
                            } else {
                                showActionCardPayline(paymentMethod, prepaidAccount)
                            }
                        }

                        override fun onPrepaidAccountPickerSelected() {
                            if (user.isAnonymousUser()) {
                                showRegister()
                            } else {
                                showPrepaidAccountPicker()
                            }
                        }
                    }
                    adapter.setListener(listenerPaymentMethodsPickerAdapter!!)
                    // Assigning the adapter replaces the list that is shown with the one built for
                    // this user.
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                }
                .error { e ->
                    val popupCustomViewFragment = PopupCustomView.newInstance(
                        getString(R.string.common_error)!!,
                        getString(R.string.payment_methods_refresh_failed_message)!!,
                        getString(R.string.retry)!!
                    )
                    // Retry starts a new load through refresh; the negative button does nothing
                    // here.
                    popupCustomViewFragment.setListener(object : PopupCustomView.PopupCustomViewListener {
                        override fun onPositiveClick() {
                            refresh()
                        }

                        override fun onNegativeClick() {}
                    })
                    popupCustomViewFragment.show(childFragmentManager, "SimpleDialogFragment")
                }
                .always {
                    // Runs after both success and error, ending the spinner and clearing the guard
                    // so that the next refresh can run.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                    refreshPromise = null
                }
    }

    // Saves the current cart flow so it can be resumed after registration
    private fun showRegister() {
        val station = checkoutController.station
        val cart = checkoutController.cart
        val realm = document.realm()
        // The flow is saved before the activity check, so it is stored even when the fragment is
        // detached and no registration screen starts.
        val cartFlow = CartFlow(cart, realm, null, station)
        document.userPreferences.saveCartFlow(cartFlow)
        val activity = activity ?: return
        val intent = AccountActivity.makeIntent(activity, document, CheckoutController.PaymentMethodSetup.None, true, false, false)
        // Assigning flags replaces any flags that makeIntent set, rather than adding to them.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    /**
     * Kept as a field, so every picker created by showPrepaidAccountPicker reports to the same
     * instance.
     */
    private val prepaidAccountPickerListener: PrepaidAccountPickerFragment.Listener = object : PrepaidAccountPickerFragment.Listener {

        override fun onPrepaidAccountSelected(prepaidAccount: PrepaidAccount) {
            // Pops the picker by the back-stack name that showPrepaidAccountPicker uses. INCLUSIVE
            // also removes that entry, and the chosen account is then reported as a
            // PREPAID_ACCOUNT_MANGOPAY selection.
            fragmentManager?.popBackStack("prepaidAccountPickerFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            paymentMethodSelected(Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY, prepaidAccount)
        }

        override fun onStartCreditsPackFragment() {
            // Throws when the fragment is no longer attached to a context.
            val activityContext = context ?: throw IllegalArgumentException("should have a valid context here")
            val creditsPackIntent = CreditsPacksActivity.makeIntent(activityContext, document)
            startActivity(creditsPackIntent)
        }
    }

    /**
     * The listener is set before the transaction. If there is no fragment manager, the new picker
     * is dropped and nothing is shown.
     */
    private fun showPrepaidAccountPicker() {
        val prepaidAccountPickerFragment = PrepaidAccountPickerFragment.newInstance(document)
        prepaidAccountPickerFragment.setListener(prepaidAccountPickerListener)
        val manager = fragmentManager ?: return
        // Adds the picker on top of order_content_frame instead of replacing it; the back-stack
        // name matches the one popped in onPrepaidAccountSelected.
        manager.beginTransaction()
                .add(R.id.order_content_frame, prepaidAccountPickerFragment, "prepaidAccountPickerFragment")
                .addToBackStack("prepaidAccountPickerFragment")
                .commit()
    }

    /**
     * Only the positive button acts, by forwarding to onUpdateOrCreateCardMangopay; the negative
     * and neutral buttons do nothing.
     */
    private fun showActionCardMangopay(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?) {
        val dialog = PopupActionDialogBottomSheetFragment.newInstance(
            getString(R.string.account_bottom_sheet_title)!!,
            getString(R.string.common_update)!!,
            getString(R.string.common_cancel)!!
        )
        dialog.setListener(object : PopupActionDialogBottomSheetFragment.PopupActionDialogBottomSheetFragmentListener {
            override fun onPositiveClick() {
                listener.get()?.onUpdateOrCreateCardMangopay(paymentMethod, prepaidAccount)
            }

            override fun onNegativeClick() {

            }

            override fun onNeutralClick() {

            }

        })
        // Both card-action sheets use this same tag.
        dialog.show(childFragmentManager, "accountActionDialogFragment")
    }

    /**
     * Differs from showActionCardMangopay only in calling onUpdateOrCreateCardPayline from the
     * positive button.
     */
    private fun showActionCardPayline(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?) {
        val dialog = PopupActionDialogBottomSheetFragment.newInstance(
            getString(R.string.account_bottom_sheet_title)!!,
            getString(R.string.common_update)!!,
            getString(R.string.common_cancel)!!
        )
        dialog.setListener(object : PopupActionDialogBottomSheetFragment.PopupActionDialogBottomSheetFragmentListener {
            override fun onPositiveClick() {
                listener.get()?.onUpdateOrCreateCardPayline(paymentMethod, prepaidAccount)
            }

            override fun onNegativeClick() {

            }

            override fun onNeutralClick() {

            }

        })
        dialog.show(childFragmentManager, "accountActionDialogFragment")
    }

    /**
     * Single exit for selections from both the adapter and the prepaid picker; the selection is
     * dropped if the weak listener is gone.
     */
    private fun paymentMethodSelected(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?) {
        val listener = this.listener.get()
        listener?.onPaymentMethodSelected(paymentMethod, prepaidAccount)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys as newInstance, so onCreate reads a restored bundle exactly like the
        // original arguments.
        outState.putParcelable(ARG_CHECKOUT_CONTROLLER, checkoutController)
        outState.putParcelable(ARG_DOCUMENT, document)
    }
}
