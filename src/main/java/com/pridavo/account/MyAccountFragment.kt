/*
 * Shows the account screen: two lists for profile and payment entries, a blocking pending dialog
 * while the user is reloaded, and click handlers that open editing screens or the cookie consent
 * sheets. newInstance stores the document and a realm URI of the user in the arguments. onCreate
 * reads them back, preferring saved state, and onSaveInstanceState writes the same keys again.
 * refreshUser sets requestRunning, whose setter recomputes the state and so opens or closes the
 * dialog. Its promise chain reloads the user and calls the vehicle listings, and the pause, stop
 * and destroy callbacks cancel promises tagged with this fragment.
 */
package com.pridavo.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.card.CardActivity
import com.pridavo.controllers.CheckoutController
import com.pridavo.cookies.DialogBottomSheetCookiesFragment
import com.pridavo.cookies.DialogBottomSheetCookiesMoreFragment
import com.pridavo.services.account.PridavoAccountType
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.analytics.ConsentController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User
import com.pridavo.services.utils.then_
import com.pridavo.services.utils.thenAsync_
import com.pridavo.utils.popup.PopupPendingCustomView
import com.pridavo.vehicle.VehicleFeatureActivity
import com.selvara.promises.Promise
import com.selvara.rest3.realm.UriUtils

import org.slf4j.LoggerFactory

class MyAccountFragment : Fragment() {

    companion object {
        private const val ARG_DOCUMENT = "AccountFragment.ARG_DOCUMENT"
        private const val ARG_USER = "AccountFragment.ARG_USER"

        /**
         * Only REQUEST_CODE_REFRESH_USER combined with RESULT_OK leads onActivityResult to reload
         * the user; results under the other code are ignored.
         */
        private const val REQUEST_CODE_NO_REFRESH_USER = 2000
        private const val REQUEST_CODE_REFRESH_USER = 1000

        @JvmStatic
        private val logger = LoggerFactory.getLogger(MyAccountFragment::class.java)

        /**
         * The user goes into the bundle as a URI built from the document's realm rather than as
         * the object itself; onCreate turns it back into a realm object with getRealmObject.
         */
        fun newInstance(document: PridavoDocument, user: User): MyAccountFragment =
            MyAccountFragment().apply {
                Preconditions.checkNotNull(document)
                arguments = Bundle().apply {
                    putParcelable(ARG_DOCUMENT, document)
                    putParcelable(ARG_USER, UriUtils.makeUri(document.realm(), user))
                }
            }
    }

    lateinit var document: PridavoDocument

    private lateinit var accountOptions: PridavoAccountType.Options
    internal lateinit var user: User

    /**
     * Non-null while a refresh chain is pending; refreshUser returns early while it is set, so
     * only one refresh runs at a time.
     */
    private var refreshPromise: Promise<Unit>? = null
    /**
     * The setter calls updateState on every assignment, even when the value is unchanged, so each
     * reset to false calls closePendingDialog again.
     */
    var requestRunning = false
    set(value) {
        field = value
        updateState()
    }

    /**
     * updateState only ever produces LOADING or DATA; INITIAL holds only until the first
     * assignment to requestRunning.
     */
    sealed class State {
        object INITIAL : State()
        object LOADING : State()
        object DATA : State()
    }

    private var state: State = State.INITIAL
    private var popupPendingCustomView: PopupPendingCustomView? = null

    private fun setState(state: State) {
        this.state = state
        configure()
    }

    private fun configure() {
        if (state is State.LOADING) openPendingDialog() else closePendingDialog()
    }

    private fun updateState() {
        setState(if (requestRunning) State.LOADING else State.DATA)
    }

    /**
     * Does nothing without an activity. If a previous dialog is showing and not being removed, it
     * returns, so repeated LOADING states do not stack dialogs. The dialog is shown in the
     * activity's fragment manager and cannot be cancelled by the user.
     */
    private fun openPendingDialog() {
        activity?.also { activity ->
            popupPendingCustomView?.dialog?.also { dialog ->
                if (dialog.isShowing && !popupPendingCustomView?.isRemoving!!) {
                    return
                }
            }

            popupPendingCustomView = PopupPendingCustomView.newInstance().also { view ->
                view?.isCancelable = false
                view?.show(activity.supportFragmentManager, "PendingDialogFragment")

            }
        }
    }

    /**
     * dismissAllowingStateLoss lets this run from onPause or onStop, after the activity may have
     * saved its state; the field keeps pointing at the dismissed view.
     */
    private fun closePendingDialog() {
        popupPendingCustomView?.dismissAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_REFRESH_USER && resultCode == Activity.RESULT_OK) {
            refreshUser()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over the arguments. When both are missing, or a key is absent, an
        // AssertionError stops creation.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
        val userUri =
            bundle.getParcelable<Uri?>(ARG_USER) ?: throw AssertionError("Should have userUri")
        user = UriUtils.getRealmObject(document.realm(), userUri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsController.getInstance().trackDisplay(this, "Profile")

        // accountOptions is first set here, so the click handlers that read it, such as
        // onInfosUpdateClick, depend on the view having been created.
        accountOptions = user.getAccountOptions(requireContext())

        val profilRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.view_holder_account_item_recyclerView_profil)
        profilRecyclerView.adapter = MyAccountProfilAdapter(this, document, accountOptions)

        val paiementRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.view_holder_account_item_recyclerView_paiement)
        paiementRecyclerView.adapter = MyAccountPaiementAdapter(this, document)

        // Every view creation starts a refresh, which sets requestRunning and shows the pending
        // dialog until the chain settles.
        refreshUser()
    }

    override fun onStop() {
        super.onStop()
        // The same cancel-and-reset runs in onPause, onStop and onDestroy. Clearing refreshPromise
        // lets a later refreshUser start again instead of returning early.
        Promise.cancelTag(this)
        requestRunning = false
        refreshPromise = null
    }

    override fun onDestroy() {
        AnalyticsController.getInstance().destroy(this)
        super.onDestroy()
        Promise.cancelTag(this)
        requestRunning = false
        refreshPromise = null
    }

    override fun onPause() {
        super.onPause()
        Promise.cancelTag(this)
        requestRunning = false
        refreshPromise = null
    }

    private fun refreshUser() {
        // Example: a vehicle edit returning RESULT_OK while the first load is still pending hits
        // this return, so no second chain starts.
        if (refreshPromise != null) {
            return
        }
        requestRunning = true

        refreshPromise = document
            .readMe()
            .tag(this)
            .thenAsync_ { user ->
                this.user = user!!
                document.vehiclesDocument().listUserVehicles()
                document.vehiclesDocument().listVehicleBrands()
            }
            .then_ {
                requestRunning = false
            }
        // Runs once the chain settles and clears both flags, so the dialog closes and the guard
        // above lets the next refresh through.
        refreshPromise?.always {
            requestRunning = false
            refreshPromise = null
        }
    }

    fun onInfosUpdateClick() {
        AnalyticsController.getInstance().trackClick(this, "modify my details")
        // Uses the no-refresh code, so whatever this screen returns does not reload the user here.
        startActivityForResult(
            RegisterActivity.makeIntent(
                requireContext(),
                document,
                accountOptions,
                true,
                CheckoutController.PaymentMethodSetup.None
            ), REQUEST_CODE_NO_REFRESH_USER
        )
    }

    fun onPasswordUpdateClick() {
        AnalyticsController.getInstance().trackClick(requireActivity(), "update password")
        startActivityForResult(
            context?.let { UpdatePasswordActivity.makeIntent(it, document, user) },
            REQUEST_CODE_NO_REFRESH_USER
        )
    }

    /**
     * This is the only screen opened with the refresh code, so a RESULT_OK from the vehicle screen
     * re-reads the user and calls the vehicle listings again.
     */
    fun onVehicleUpdateClick() {
        AnalyticsController.getInstance().trackClick(this, "modify my vehicle")
        startActivityForResult(
            context?.let { VehicleFeatureActivity.makeIntent(it, document, user) },
            REQUEST_CODE_REFRESH_USER
        )
    }

    fun onNotificationUpdateClick() {
        AnalyticsController.getInstance().trackClick(requireActivity(), "modify preferences")
        startActivityForResult(
            context?.let { NotificationActivity.makeIntent(it, document, user) },
            REQUEST_CODE_NO_REFRESH_USER
        )
    }

    fun onCookiesUpdateClick() {
        AnalyticsController.getInstance().trackClick(requireActivity(), "modify cookies preferences")
        // The sheet is not cancelable, so it closes only through one of the listener callbacks
        // below; it is hosted in the child fragment manager.
        val cookiesFragement = DialogBottomSheetCookiesFragment.newInstance(this.document)
        cookiesFragement.isCancelable = false
        val listener =
            object : DialogBottomSheetCookiesFragment.DialogBottomSheetCookiesFragmentListener {
                override fun onRefusedClick() {
                    cookiesFragement.dismiss()
                    // Refusing dismisses the sheet and records a refusal of all consent for the
                    // current user.
                    ConsentController.getInstance(requireContext()).refuseAllConsent(user)

                }

                override fun onAccpetedClick() {
                    cookiesFragement.dismiss()
                    ConsentController.getInstance(requireContext()).acceptAllConsent(user)
                }

                // Opens a second, non-cancelable sheet on top; the first one stays open until this
                // one is saved.
                override fun onMoreClick() {
                    val cookiesMoreFragement = DialogBottomSheetCookiesMoreFragment.newInstance(
                        this@MyAccountFragment.document
                    )
                    cookiesMoreFragement.isCancelable = false
                    val listener =
                        object :
                            DialogBottomSheetCookiesMoreFragment.DialogBottomSheetCookiesMoreFragmentListener {
                            // Saving closes both sheets and stores the per-category choices for
                            // the current user.
                            override fun onSaveClick(all: java.util.ArrayList<ConsentController.CategoryCMP>) {
                                cookiesFragement.dismiss()
                                cookiesMoreFragement.dismiss()
                                ConsentController.getInstance(requireContext())
                                    .saveConsent(all, user)
                            }
                        }
                    cookiesMoreFragement.setListener(listener)
                    cookiesMoreFragement.show(
                        childFragmentManager,
                        "cookiesMoreFragment"
                    )
                }
            }
        cookiesFragement.setListener(listener)
        cookiesFragement.show(childFragmentManager, "cookiesFragment")
    }

    /**
     * The delete, card and billing screens are started without a request code, so their outcome
     * never triggers a refresh here.
     */
    fun onDeleteUpdateClick() {
        AnalyticsController.getInstance().trackClick(requireActivity(), "delete account")
        startActivity(
            context?.let { DeactivateActivity.makeIntent(it, document) }
        )
    }

    fun onCardUpdateClick() {
        AnalyticsController.getInstance().trackClick(this, "modify payment card")
        startActivity(
            context?.let { CardActivity.makeIntent(it, document, user) }
        )
    }

    fun onBillingInformationUpdateClick() {
        AnalyticsController.getInstance()
            .trackClick(requireActivity(), "update billing information")
        startActivity(
            context?.let { UpdateBillingInformationActivity.makeIntent(it, document) }
        )
    }

    /**
     * Writes the same keys newInstance uses, with the user again as a realm URI, so onCreate can
     * restore from either bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putParcelable(
            ARG_USER,
            UriUtils.makeUri(document.realm(), user)
        )
    }
}
