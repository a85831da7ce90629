/*
 * Shows two saved payment cards, one for the Mangopay user and one for the Payline user, and lets
 * the person add, replace or delete each. Mangopay actions go through CardController, whose
 * results come back through creationListener and deletionListener; returns from the card-entry and
 * 3DS screens are handled in onActivityResult. Payline actions go through PaylineCardController,
 * which this fragment observes only between onResume and onPause; the controller polls and asks
 * for its web form when it needs card details. The document, user, Payline controller and last
 * picked card are rebuilt in onCreate from saved state when there is one, otherwise from the
 * arguments. Each card row is redrawn from the current user after its flow ends.
 */
package com.pridavo.card

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.pridavo.R
import com.pridavo.DigitalSecureWebView.DigitalSecureWebViewActivity
import com.pridavo.browserinfowebview.BrowserInfoWebView
import com.pridavo.controllers.CardController
import com.pridavo.payline.PaylineWebViewActivity
import com.pridavo.services.analytics.AdjustController
import com.pridavo.services.controllers.PaylineCardController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User
import com.pridavo.services.remoteconfig.RemoteConfig
import com.pridavo.services.utils.asUnit
import com.pridavo.services.utils.thenAsync_
import com.pridavo.utils.popup.PopupActionDialogBottomSheetFragment
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.utils.popup.PopupPendingCustomView
import com.selvara.rest3.realm.UriUtils

/**
 * Implements PaylineCardController.Observer so the Payline controller can report waiting, failure,
 * cancellation, registration and polling errors back to this screen.
 */
class CardFragment : Fragment(), PaylineCardController.Observer {

    lateinit var document: PridavoDocument

    lateinit var user: User

    /**
     * Cleared when the card activity returns without a card, so a new request can start after that
     * cancelled attempt.
     */
    var requestRunning = false

    /**
     * Card returned by the card-entry activity; it is written to the saved state so it survives
     * recreation of the fragment.
     */
    private var creditCard: CreditCard? = null
    /**
     * Holds at most one pending dialog, because openPendingDialog dismisses the current one before
     * it creates another.
     */
    private var popupPendingCustomView: PopupPendingCustomView? = null

    /**
     * Handles the Mangopay card; its listeners are attached in onViewCreated, before any click can
     * start a request.
     */
    val cardController = CardController()
    /**
     * Restored from the saved state when present, so an unfinished Payline registration can carry
     * on polling after recreation.
     */
    lateinit var paylineCardController: PaylineCardController

    /**
     * Every callback ends in refreshMangopay, which also closes the CardController pending dialog
     * and redraws the row from the current user.
     */
    private val creationListener = object : CardController.CreationListener {

        override fun onCreateCardFail(sender: Any, ex: Exception) {
            Toast.makeText(activity, R.string.card_create_update_card_error, Toast.LENGTH_LONG).show()
            refreshMangopay()
        }

        override fun onTokenizeCardFail(sender: Any, ex: Exception) {
            Toast.makeText(activity, R.string.card_create_update_card_tokenization_error, Toast.LENGTH_LONG).show()
            refreshMangopay()
        }

        // The row is refreshed first so the pending dialog is closed before the 3DS page opens.
        // That page reports back through onActivityResult with
        // REQUEST_CODE_DIGITAL_SECURE_ACTIVITY.
        override fun onUpdateCardWithUrl3DS(sender: Any, redirectUrl: String) {
            refreshMangopay()
            startActivityForResult(DigitalSecureWebViewActivity.makeIntent(requireContext(), document, redirectUrl), REQUEST_CODE_DIGITAL_SECURE_ACTIVITY)
        }

        override fun onUpdateCardSuccess(sender: Any) {
            Toast.makeText(activity, R.string.card_create_update_card_success, Toast.LENGTH_LONG).show()

            AdjustController.getInstance().trackCreditCardSaved(requireContext())
            refreshMangopay()
        }

        override fun onUpdateCardFail(sender: Any, ex: Exception) {
            Toast.makeText(activity, R.string.card_create_update_card_error, Toast.LENGTH_LONG).show()
            refreshMangopay()
        }

    }

    private val deletionListener = object : CardController.DeletionListener {
        override fun onDeleteCardSuccess(sender: Any) {
            Toast.makeText(context, R.string.register_delete_card_success, Toast.LENGTH_LONG).show()
            refreshMangopay()
        }

        override fun onDeleteCardFail(sender: Any, ex: Exception) {
            Toast.makeText(context, R.string.register_delete_card_error, Toast.LENGTH_LONG).show()
            refreshMangopay()
        }
    }

    /**
     * Does nothing once the fragment has no fragment manager or activity, since both are needed by
     * the branches below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fm = fragmentManager ?: return
        val fragmentActivity = activity ?: return

        when (requestCode) {
            REQUEST_CODE_DIGITAL_SECURE_ACTIVITY -> {
                // After the 3DS page closes, the card status is checked and the user is reloaded
                // before success is reported. Success reuses the same listener callback as a
                // direct update.
                cardController.checkStatus(document).thenAsync_ {
                    document.readMe()
                }.then {
                    creationListener.onUpdateCardSuccess(this@CardFragment)

                }.error { ex ->
                    // A failed 3DS check removes the card and reloads the user before reporting the failure
                    document.cardDocument().deleteCard().thenAsync_ {
                        document.readMe().asUnit()
                    }.always {
                        // Runs through always, so the failure toast appears whether or not the
                        // delete and reload succeeded.
                        creationListener.onCreateCardFail(this@CardFragment, ex as Exception)
                    }
                }
            }
            REQUEST_CODE_CARD_ACTIVITY -> {
                // A result carrying the card extra means the person entered a card; any other
                // return counts as cancelled.
                if (data != null && data.hasExtra(EXTRA_CARD_CONTROLLER)) {

                    creditCard = data.getParcelableExtra(EXTRA_CARD_CONTROLLER)

                    val card = creditCard ?: return
                    // The hidden web view collects browser data first, and the card request starts
                    // only once that data is ready.
                    val webView = requireView().findViewById<BrowserInfoWebView>(R.id.browser_info_webview)
                    webView.loadData { browserInfo ->
                        this.cardController.getCardPolicies(fragmentActivity, document, fm, card, browserInfo)
                    }
                } else {
                    // On cancel, the controller is reset, the running flag is cleared and the
                    // pending dialog is closed, so the next tap starts clean.
                    cardController.resetController(fm)
                    this.requestRunning = false
                    cardController.closePendingDialog()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is read before arguments, so values saved at recreation win. If neither
        // bundle exists, an error is thrown.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")

        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")

        val userUri = bundle.getParcelable<Uri>(ARG_USER) ?: throw AssertionError("Should have userUri")
        // The user travels as a Uri and is looked up again in the document's realm, as the same
        // user object is not put in the bundle.
        user = UriUtils.getRealmObject(document.realm(), userUri) as User

        creditCard = bundle.getParcelable(EXTRA_CARD_CONTROLLER)

        paylineCardController = bundle.getParcelable<PaylineCardController>(EXTRA_PAYLINE_CARD_CONTROLLER) ?: PaylineCardController(document)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this.activity as CardActivity).setActionBarTitle(getString(R.string.account_card_title))

        // The listeners must be set before refreshUser draws the rows and their click handlers.
        cardController.creationListener = creationListener
        cardController.deletionListener = deletionListener

        refreshUser()
    }

    override fun onResume() {
        super.onResume()
        // Remote config is initialised on each resume. It supplies the maintenance flags and texts
        // that the click handlers read when tapped.
        RemoteConfig.getInstance().init("prod")
        // The observer is registered before polling starts, so the first events from the
        // controller reach this fragment.
        paylineCardController.addObserver(this)

        if (paylineCardController.shouldStartPolling()) {
            paylineCardController.startPolling()
            openPendingDialog(this)
        }
    }

    /**
     * Polling stops and the observer is removed, so no Payline callback reaches the fragment while
     * it is paused.
     */
    override fun onPause() {
        super.onPause()
        paylineCardController.stopPolling()
        paylineCardController.removeObserver(this)
    }

    /**
     * Mirrors onCreate: the same keys are written so the read order there finds them. The user is
     * stored as a realm Uri.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putParcelable(ARG_USER, UriUtils.makeUri(document.realm(), user))

        outState.putParcelable(EXTRA_PAYLINE_CARD_CONTROLLER, paylineCardController)

        outState.putParcelable(EXTRA_CARD_CONTROLLER, creditCard)
    }

    /**
     * Draws the rows at once from the cached user, then again after readMe returns fresh user
     * data.
     */
    fun refreshUser() {
        refresh()
        document.readMe().then { pridavoDocument ->
            user = pridavoDocument

            refresh()
        }
    }

    private fun refresh() {
        refreshMangopay()
        refreshPayline()
    }

    /**
     * Example: with a Mangopay user whose card is valid, the action icon shows, the add text is
     * hidden and the number field shows the card alias. With no Mangopay user, showActionMenu is
     * false, so the empty text and the add text show instead.
     */
    private fun refreshMangopay() {
        cardController.closePendingDialog()

        val showActionMenu = user.getMangopayUser(document)?.hasValidCard() ?: false

        (requireView().findViewById<ImageView>(R.id.card_bank_imageview_action)).visibility = if (showActionMenu) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.card_bank_textview_add).visibility = if (showActionMenu) View.GONE else View.VISIBLE

        val emptyText = getString(R.string.account_card_desc_card_bank_empty)
        val cardAlias = user.getMangopayUser(document)?.lastCharCardAlias(this.requireContext())
        val displayedText = if (showActionMenu) cardAlias else emptyText
        requireView().findViewById<TextView>(R.id.card_bank_textview_number).text = displayedText


        // Click handlers are set again on each refresh, so they use the showActionMenu value from
        // this refresh.
        requireView().findViewById<TextView>(R.id.card_bank_textview_add).setOnClickListener {
            // Maintenance is checked when tapped rather than when drawn, so a change in remote
            // config takes effect without a redraw.
            if (!RemoteConfig.getInstance().isMaintenanceMangopay)
                this@CardFragment.onCardUpdateOrCreateClick(showActionMenu)
            else
                showPopupMaintenance(RemoteConfig.getInstance().maintenanceMangopayText)

        }

        (requireView().findViewById<ImageView>(R.id.card_bank_imageview_action)).setOnClickListener {
            if (!RemoteConfig.getInstance().isMaintenanceMangopay) {
                // The bottom sheet offers a choice: positive updates the card, negative deletes
                // it, and neutral does nothing.
                val accountActionDialogFragment = PopupActionDialogBottomSheetFragment.newInstance()
                accountActionDialogFragment.setListener(
                        object : PopupActionDialogBottomSheetFragment.PopupActionDialogBottomSheetFragmentListener {
                            override fun onPositiveClick() {
                                this@CardFragment.onCardUpdateOrCreateClick(showActionMenu)
                            }

                            override fun onNegativeClick() {
                                this@CardFragment.onCardDeleteClick()
                            }

                            override fun onNeutralClick() {
                            }
                        })
                accountActionDialogFragment.show(childFragmentManager, "accountActionDialogFragment")
            } else
                showPopupMaintenance(RemoteConfig.getInstance().maintenanceMangopayText)

        }
    }

    /**
     * Same layout logic as refreshMangopay, but it reads paylineUser, uses the Payline maintenance
     * flags, and closes this fragment's own pending dialog instead of the CardController one.
     */
    private fun refreshPayline() {
        closePendingDialog()

        val showActionMenu = user.paylineUser?.hasValidCard() ?: false

        (requireView().findViewById<ImageView>(R.id.card_total_imageview_action)).visibility = if (showActionMenu) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.card_total_textview_add).visibility = if (showActionMenu) View.GONE else View.VISIBLE
        val emptyText = getString(R.string.account_card_desc_card_total_empty)
        val cardAlias = user.paylineUser?.lastCharCardAlias(this.requireContext())
        val displayedText = if (showActionMenu) cardAlias else emptyText
        requireView().findViewById<TextView>(R.id.card_total_textview_number).text = displayedText

        requireView().findViewById<TextView>(R.id.card_total_textview_add).setOnClickListener {
            if (!RemoteConfig.getInstance().isMaintenancePayline)
                this@CardFragment.onPaylineCardUpdateOrCreateClick(showActionMenu)
            else
                showPopupMaintenance(RemoteConfig.getInstance().maintenancePaylineText)
        }

        (requireView().findViewById<ImageView>(R.id.card_total_imageview_action)).setOnClickListener {
            if (!RemoteConfig.getInstance().isMaintenancePayline) {
                val accountActionDialogFragment = PopupActionDialogBottomSheetFragment.newInstance()
                accountActionDialogFragment.setListener(
                        object : PopupActionDialogBottomSheetFragment.PopupActionDialogBottomSheetFragmentListener {
                            override fun onPositiveClick() {
                                this@CardFragment.onPaylineCardUpdateOrCreateClick(showActionMenu)
                            }

                            override fun onNegativeClick() {
                                this@CardFragment.onPaylineCardDeleteClick()
                            }

                            override fun onNeutralClick() {
                            }
                        })
                accountActionDialogFragment.show(childFragmentManager, "accountActionDialogFragment")
            } else
                showPopupMaintenance(RemoteConfig.getInstance().maintenancePaylineText)
        }
    }

    /**
     * Shown through the activity's fragment manager with the given maintenance text and a single
     * OK button.
     */
    private fun showPopupMaintenance(text: String) {
        val popupMaintenanceFragment = PopupCustomView.newInstance(getString(R.string.maintenance_title_paiement), text, getString(R.string.common_ok))
        popupMaintenanceFragment.show(requireActivity().supportFragmentManager, "MaintenanceFragment")
    }

    /**
     * Uses the given fragment's activity for the fragment manager, and does nothing if that
     * fragment is detached. Any earlier dialog is closed first so none are left open.
     */
    fun openPendingDialog(fragment: Fragment) {
        val activity = fragment.activity ?: return

        closePendingDialog()
        popupPendingCustomView = PopupPendingCustomView.newInstance()

        popupPendingCustomView?.show(activity.supportFragmentManager, "PendingDialogFragment")
    }

    /**
     * Uses dismissAllowingStateLoss so it can run from callbacks that arrive after state is saved.
     * The reference is kept, so a later call dismisses the same dialog again.
     */
    fun closePendingDialog() {
        popupPendingCustomView?.dismissAllowingStateLoss()
    }

    /**
     * Only WaitingForCardInfos acts: the controller's HTML form is loaded in the Payline web view.
     * Other reasons are ignored.
     */
    override fun onWaiting(reason: PaylineCardController.PendingReason) {

        when (reason) {
            PaylineCardController.PendingReason.WaitingForCardInfos -> {
                this.activity?.let {
                    val paylineForm: String = paylineCardController.htmlForm(it)
                    val paylineActivityIntent = PaylineWebViewActivity.newIntent(it, document, paylineForm)
                    // Started from the activity, not the fragment, so the result goes to the
                    // activity. The fixed request code lets finishActivity close this screen
                    // later.
                    activity?.startActivityForResult(paylineActivityIntent, PAYLINE_WEB_VIEW_REQUEST_CODE)
                }
            }
            else -> {}
        }
    }

    /**
     * Stops polling, closes the dialog and the web view, then shows the controller's error
     * message, or the generic add error when that message is empty.
     */
    override fun onFailed(reason: PaylineCardController.FailedReason) {
        paylineCardController.stopPolling()
        closePendingDialog()
        activity?.finishActivity(PAYLINE_WEB_VIEW_REQUEST_CODE)

        if (paylineCardController.errorMessage().isNotEmpty())
            Toast.makeText(activity, paylineCardController.errorMessage(), Toast.LENGTH_LONG).show()
        else
            Toast.makeText(activity, R.string.payline_controller_add_error, Toast.LENGTH_LONG).show()
    }

    /**
     * Handled like a failure, with the same message choice.
     */
    override fun onCancelled() {
        paylineCardController.stopPolling()
        closePendingDialog()
        activity?.finishActivity(PAYLINE_WEB_VIEW_REQUEST_CODE)

        if (paylineCardController.errorMessage().isNotEmpty())
            Toast.makeText(activity, paylineCardController.errorMessage(), Toast.LENGTH_LONG).show()
        else
            Toast.makeText(activity, R.string.payline_controller_add_error, Toast.LENGTH_LONG).show()
    }

    override fun onPollingStarted() {}

    /**
     * Does not close the pending dialog itself; refreshUser leads to refreshPayline, which closes
     * it and redraws the row with the new card.
     */
    override fun onRegistered() {
        paylineCardController.stopPolling()
        activity?.finishActivity(PAYLINE_WEB_VIEW_REQUEST_CODE)
        Toast.makeText(activity, R.string.payline_controller_add_success, Toast.LENGTH_LONG).show()
        paylineCardController.refreshUser()
        refreshUser()
    }

    /**
     * Each polling error stops polling and closes the screens, but only MaxAttemptReached and
     * CreationFailed show a toast.
     */
    override fun onPollingError(error: PaylineCardController.PaylineCardError) {
        paylineCardController.stopPolling()
        closePendingDialog()
        activity?.finishActivity(PAYLINE_WEB_VIEW_REQUEST_CODE)

        when (error) {
            PaylineCardController.PaylineCardError.MaxAttemptReached,
            PaylineCardController.PaylineCardError.CreationFailed -> {
                if (paylineCardController.errorMessage().isNotEmpty())
                    Toast.makeText(activity, paylineCardController.errorMessage(), Toast.LENGTH_LONG).show()
                else
                    Toast.makeText(activity, R.string.payline_controller_add_error, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }

    /**
     * Only closes the Payline web view; the row is not redrawn here.
     */
    override fun onRefreshed() {
        activity?.finishActivity(PAYLINE_WEB_VIEW_REQUEST_CODE)
    }

    /**
     * The three request codes are separate values, so onActivityResult and finishActivity can tell
     * the card, 3DS and Payline screens apart.
     */
    companion object {
        const val REQUEST_CODE_CARD_ACTIVITY = 2000
        private const val PAYLINE_WEB_VIEW_REQUEST_CODE = 1111

        private const val ARG_DOCUMENT = "CardFragment.ARG_DOCUMENT"
        private const val ARG_USER = "CardFragment.ARG_USER"

        private const val EXTRA_PAYLINE_CARD_CONTROLLER = "CardFragment.EXTRA_PAYLINE_CARD_CONTROLLER"


        private const val REQUEST_CODE_DIGITAL_SECURE_ACTIVITY = 9435
        private const val EXTRA_CARD_CONTROLLER = "EXTRA_CARD_CONTROLLER"

        /**
         * Puts the user into the arguments as a realm Uri, which onCreate turns back into the user
         * through the same document's realm.
         */
        fun newInstance(document: PridavoDocument, user: User): CardFragment {
            val fragment = CardFragment()
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            args.putParcelable(ARG_USER, UriUtils.makeUri(document.realm(), user))
            fragment.arguments = args

            return fragment
        }
    }
}
