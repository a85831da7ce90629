/*
 * Shows a wallet button, a count badge and a popup list of the user's product vouchers, and opens
 * tutorial popups that show once. The document comes in as a parcelable argument or from saved
 * state in onCreate, and onSaveInstanceState writes it back. onCreateView binds the views and
 * calls refreshUser. refreshUser reloads the user through readMe, and in the block given to always
 * it sets up the wallet, shows the wallet and first credit pack tutorials if preferences still ask
 * for them, and checks stored OpePrime records for a popup. initWalletPresta fills
 * productVoucherAccountState, and initWalletPrestaDialog then reads it to fill the voucher list.
 */
package com.pridavo.home.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.OpePrime
import com.pridavo.services.models.ProductVoucher
import com.pridavo.services.models.ProductVoucherAccount
import com.pridavo.utils.popup.PopupTutorialCustomView
import com.pridavo.utils.popup.PopupTutorialCustomViewItem

/**
 * HomeWalletPrestaFragment displays the product vouchers held in the user's wallet
 */
class HomeWalletPrestaFragment : Fragment() {

    /**
     * The document provided to this fragment. Will not be null.
     */
    private lateinit var documentState: PridavoDocument
    /**
     * Holds the accounts of the last loaded user, even when null or empty; initWalletPrestaDialog
     * reads it with !!, so initWalletPresta must set it first.
     */
    private var productVoucherAccountState: List<ProductVoucherAccount>? = null
    private lateinit var walletPrestaButton: ConstraintLayout
    private lateinit var walletPrestaLayout: ConstraintLayout
    private lateinit var walletPrestaLayoutNumber: ConstraintLayout
    private lateinit var walletPrestaLayoutOutside: ConstraintLayout
    private lateinit var walletPrestaTextviewNumber: TextView
    private lateinit var walletPrestaRecyclerview: RecyclerView

    /**
     * Shared by reference with the adapter built in initWalletPrestaDialog; it is cleared and
     * refilled there rather than replaced.
     */
    private val productVouchers = ArrayList<ProductVoucher>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is checked first, so a recreated fragment takes the document stored by
        // onSaveInstanceState; only a fresh fragment reads the arguments set by newInstance, and
        // both use the same key.
        val args = savedInstanceState ?: requireArguments()
        // checkNotNull throws with this message if neither bundle holds a document.
        documentState = Preconditions.checkNotNull(args.getParcelable<PridavoDocument>(ARG_DOCUMENT), "document must not be null")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_home_wallet_presta, container, false)
        this.walletPrestaButton = root.findViewById(R.id.fragment_home_wallet_presta_button)
        this.walletPrestaLayoutNumber = root.findViewById(R.id.fragment_home_wallet_presta_layout_number)
        this.walletPrestaTextviewNumber = root.findViewById(R.id.fragment_home_wallet_presta_textview_number)
        this.walletPrestaLayout = root.findViewById(R.id.fragment_home_wallet_presta_layout)
        this.walletPrestaRecyclerview = root.findViewById(R.id.fragment_home_wallet_presta_dialog_recyclerview)
        this.walletPrestaLayoutOutside = root.findViewById(R.id.fragment_home_wallet_presta_layout_outside)

        // The views are bound above before this call, because the work it schedules touches the
        // lateinit views.
        refreshUser()
        return root
    }


    /** ------- Section document user infos ---------**/

    fun refreshUser() {
        // Every step below runs inside the always block chained on readMe, so it waits for
        // readMe's result instead of running right away.
        documentState
                .readMe()
                .always {
                    initWalletPresta()

                    // Each tutorial init method calls its matching DontShow setter before it
                    // builds the popup.
                    if (documentState.userPreferences.showWalletPrestaTutorialPopup()) {
                        initWalletPrestaPopupTuto()
                    }
                    if (documentState.userPreferences.showFirstCreditPackPurchaseTutorialPopup()) {
                        initFirstCreditPackPurchasePopupTuto()
                    }

                    checkDisplayOpePrimePopupTuto()
                }
    }

    private fun initWalletPresta() {
        // The button appears only when the first account holds at least one voucher, but the
        // dialog counts vouchers from every account.
        documentState.user.then { caller ->
            val productVoucherAccounts = caller.productVoucherAccounts
            productVoucherAccountState = productVoucherAccounts
            if (productVoucherAccounts != null && !productVoucherAccounts.isEmpty()) {
                // Only account 0 decides visibility: accounts with 0 and 2 vouchers leave the
                // button hidden, while accounts with 1 and 2 vouchers show it with a badge of 3.
                val productVouchers = productVoucherAccounts[0].productVouchers
                if (productVouchers != null && !productVouchers.isEmpty()) {
                    initWalletPrestaButton()
                }
            }
        }
    }

    private fun initWalletPrestaButton() {
        walletPrestaButton.visibility = View.VISIBLE
        walletPrestaLayoutNumber.visibility = View.VISIBLE

        // Opening shows both the list layout and the outside layer, and tapping the outside layer
        // hides both, so the two always change together.
        walletPrestaButton.setOnClickListener {
            AnalyticsController
                    .getInstance()
                    .trackClick(
                            context,
                            "open wallet presta"
                    )
            walletPrestaLayout.visibility = View.VISIBLE
            walletPrestaLayoutOutside.visibility = View.VISIBLE
        }

        walletPrestaLayoutOutside.setOnClickListener {
            AnalyticsController
                    .getInstance()
                    .trackClick(
                            context,
                            "close wallet presta"
                    )
            walletPrestaLayout.visibility = View.GONE
            walletPrestaLayoutOutside.visibility = View.GONE
        }

        initWalletPrestaDialog()
    }

    private fun initWalletPrestaDialog() {
        // The view may be recreated on the same fragment instance, so rebuild the list from scratch
        productVouchers.clear()
        // Flattens the vouchers of each account, in account order, into the shared list; for
        // example, accounts with 2 and 1 vouchers give 3 rows and a badge text of "3".
        for (voucherAccount in productVoucherAccountState!!) {
            for (productVoucher in voucherAccount.productVouchers!!) {
                productVouchers.add(productVoucher)
            }
        }
        walletPrestaTextviewNumber.text = productVouchers.size.toString()

        // A new layout manager and adapter are set on each call, so a repeated refresh replaces
        // the rows shown instead of adding to them.
        walletPrestaRecyclerview.layoutManager = LinearLayoutManager(context)
        val adapter = HomeWalletPrestaAdapter(requireContext(), productVouchers)
        walletPrestaRecyclerview.adapter = adapter
    }

    private fun initWalletPrestaPopupTuto() {
        // The preference is cleared before the popup is built, so it stays cleared even if showing
        // fails.
        documentState.userPreferences.setWalletPrestaTutorialDontShow()

        // Three pages, each pairing a string with a drawable, shown in the order they are added.
        val popupTutorialCustomViewItemArrayList = ArrayList<PopupTutorialCustomViewItem>()
        var title = getString(R.string.wallet_presta_tuto_dialog_desc_1)
        popupTutorialCustomViewItemArrayList.add(
                PopupTutorialCustomViewItem(title, R.drawable.ic_cagnotte_popup_1)
        )
        title = getString(R.string.wallet_presta_tuto_dialog_desc_2)
        popupTutorialCustomViewItemArrayList.add(
                PopupTutorialCustomViewItem(title, R.drawable.ic_cagnotte_popup_2)
        )
        title = getString(R.string.wallet_presta_tuto_dialog_desc_3)
        popupTutorialCustomViewItemArrayList.add(
                PopupTutorialCustomViewItem(title, R.drawable.ic_cagnotte_popup_3)
        )

        val dialogTitle = getString(R.string.wallet_presta_tuto_dialog_title)
        // The tag names this dialog within childFragmentManager.
        PopupTutorialCustomView.newInstance(dialogTitle, popupTutorialCustomViewItemArrayList)
                .show(childFragmentManager, "PopupDialogWalletPrestaFragment")
    }

    /**
     * Has the same three-page shape as the wallet tutorial, with its own strings, preference and
     * tag but the same drawables.
     */
    private fun initFirstCreditPackPurchasePopupTuto() {
        documentState.userPreferences.setFirstCreditPackPurchaseTutorialDontShow()

        val popupTutorialCustomViewItemArrayList = ArrayList<PopupTutorialCustomViewItem>()
        var title = getString(R.string.first_credit_pack_purchase_tuto_dialog_desc_1)
        popupTutorialCustomViewItemArrayList.add(
                PopupTutorialCustomViewItem(title, R.drawable.ic_cagnotte_popup_1)
        )
        title = getString(R.string.first_credit_pack_purchase_tuto_dialog_desc_2)
        popupTutorialCustomViewItemArrayList.add(
                PopupTutorialCustomViewItem(title, R.drawable.ic_cagnotte_popup_2)
        )
        title = getString(R.string.first_credit_pack_purchase_tuto_dialog_desc_3)
        popupTutorialCustomViewItemArrayList.add(
                PopupTutorialCustomViewItem(title, R.drawable.ic_cagnotte_popup_3)
        )

        val dialogTitle = getString(R.string.first_credit_pack_purchase_tuto_dialog_title)
        PopupTutorialCustomView.newInstance(dialogTitle, popupTutorialCustomViewItemArrayList)
                .show(childFragmentManager, "PopupDialogFirstCreditPackPurchaseFragment")
    }

    private fun checkDisplayOpePrimePopupTuto() {
        // The live query results are copied into an ArrayList, and the loop runs over that copy.
        val realmResults = documentState.realm().where(OpePrime::class.java).findAll()
        val realmResultsCopy = ArrayList(realmResults)
        var operPrime: OpePrime? = null
        var displayPrime = false
        for (i in realmResultsCopy) {
            val opePrime = i
            // A record qualifies when isDisplay is set and its state is neither burned nor
            // cancelled, and the last qualifying record in query order wins; for example, states
            // active, burned, active, all with isDisplay set, pick the third.
            if (opePrime.isDisplay
                    && "burned" != opePrime.getState()
                    && "cancelled" != opePrime.getState()) {
                displayPrime = true
                operPrime = opePrime
            }
            // Every record, qualifying or not, has isDisplay set to false in its own transaction,
            // so a later check skips it until something sets the flag again.
            documentState.realm().executeTransaction { opePrime.isDisplay = false }
        }
        // displayPrime and operPrime are always set together, so the null check only narrows the
        // type for the call.
        if (displayPrime && operPrime != null) {
            initOpePrimePopupTuto(operPrime)
        }
    }

    /**
     * Two fixed pages come first, then a third whose text comes from the record, and the dialog
     * title is the record's operation name.
     */
    private fun initOpePrimePopupTuto(opePrime: OpePrime) {
        val popupTutorialCustomViewItemArrayList = ArrayList<PopupTutorialCustomViewItem>()
        var title = getString(R.string.ope_prime_tuto_dialog_desc_1)
        popupTutorialCustomViewItemArrayList.add(
                PopupTutorialCustomViewItem(title, R.drawable.ic_qr_code_1)
        )
        title = getString(R.string.ope_prime_tuto_dialog_desc_2)
        popupTutorialCustomViewItemArrayList.add(
                PopupTutorialCustomViewItem(title, R.drawable.ic_qr_code_2)
        )
        title = opePrime.getPopupContent()
        popupTutorialCustomViewItemArrayList.add(
                PopupTutorialCustomViewItem(title, R.drawable.ic_qr_code_3)
        )

        val dialogTitle = opePrime.getOperationName()
        PopupTutorialCustomView.newInstance(dialogTitle, popupTutorialCustomViewItemArrayList)
                .show(childFragmentManager, "PopupDialogOpePrimeFragment")
    }


    /** ------- Section onSaveInstanceState ---------**/

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)
        // Stores the document under the key that onCreate reads first, so a recreated fragment
        // gets it back.
        state.putParcelable(ARG_DOCUMENT, documentState)
    }

    companion object {

        /**
         * This one key is used for both the creation arguments and the saved instance state.
         */
        private const val ARG_DOCUMENT = "StationListFragment.ARG_DOCUMENT"

        /**
         * Obtain a new instance of the HomeWalletPrestaFragment.
         *
         * @param document The passed in PridavoDocument. Must not be null.
         * @return Instance of this fragment.
         */
        fun newInstance(document: PridavoDocument): HomeWalletPrestaFragment {
            Preconditions.checkNotNull(document)

            val fragment = HomeWalletPrestaFragment()
            val args = Bundle()
            // The document travels as a parcelable, so it must survive being parceled into the
            // arguments bundle.
            args.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = args
            return fragment
        }
    }
}
