/*
 * Shows the bill for one order as a PDF and lets the user share it. onCreate restores the document
 * and order history from arguments or saved state, with the order history carried as a Uri
 * resolved against the document's realm. onViewCreated logs the display and calls initialSetup,
 * which asks PdfController for the PDF bytes. When the bytes arrive they are shown in the PDFView
 * and turned into a Uri stored in uriBillPdf, which the share menu item later hands to UtilsShare.
 */
package com.pridavo.billing

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.github.barteksc.pdfviewer.PDFView
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.controllers.PdfController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.OrderHistory
import com.pridavo.utils.UtilsShare
import com.selvara.rest3.realm.UriUtils

class BillingDetailsPdfFragment : Fragment() {

    companion object {
        private const val ARG_DOCUMENT = "BillingDetailsPdfFragment.ARG_DOCUMENT"
        private const val ARG_ORDER_HISTORY = "BillingDetailsPdfFragment.ARG_ORDER_HISTORY"

        fun newInstance(document: PridavoDocument, orderHistory: OrderHistory)
                = BillingDetailsPdfFragment().apply {
            this.arguments = Bundle().apply {
                putParcelable(ARG_DOCUMENT, document)
                putParcelable(ARG_ORDER_HISTORY, UriUtils.makeUri(document.realm(), orderHistory))
            }
        }
    }

    lateinit var document: PridavoDocument
    lateinit var orderHistory: OrderHistory

    /**
     * Set only inside the PDF request callback; until the bytes arrive it stays uninitialized, so
     * the share action checks isInitialized before reading it.
     */
    lateinit var  uriBillPdf: Uri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over the arguments from newInstance; both use the same
        // keys, and any missing value throws AssertionError.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
        val orderHistoryUri = bundle.getParcelable<Uri>(ARG_ORDER_HISTORY) ?: throw AssertionError("Should have orderHistoryUri")
        orderHistory = UriUtils.getRealmObject(document.realm(), orderHistoryUri)

        // Without this, onCreateOptionsMenu is never called and the share item does not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_billing_details_pdf, container, false)

    override fun onPrepareOptionsMenu(menu: Menu) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsController.getInstance().trackDisplay(requireActivity(), "purchase bill")
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.account_billing_details_pdf)
        initialSetup()
    }

    private fun initialSetup() {
        val paymentDetails = orderHistory.paymentDetails
        // No request is made if the payment details, the document's account or the bill user is
        // null, so no PDF is shown and sharing stays a no-op.
        paymentDetails?.let {
            val account = document.account
            val billUser = paymentDetails.billUser
            if (account != null && billUser != null)
                // The callback receives the PDF bytes as it; the same bytes are rendered below and
                // also passed to getUriPdf to produce the shareable Uri.
                PdfController.getBytePdf(account, billUser).tag(context).then {
                    // This runs only after the request completes, so the view is looked up here
                    // rather than held from onViewCreated; nothing is updated once it is gone.
                    val pdfViewer = this.view?.findViewById<PDFView>(R.id.pdf_view) ?: return@then

                    pdfViewer.fromBytes(it).load()

                    val context = requireContext()
                    // Passed to PdfController.getUriPdf together with the bytes to build the Uri
                    // later used for sharing.
                    val authority = "com.pridavo.app.provider"
                    uriBillPdf = PdfController.getUriPdf(context, it, authority)

                }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_share, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.item_share) {
            val share = UtilsShare()
            val context = requireContext()
            val subject = getString(R.string.account_billing_details_pdf_share)
            // Before the PDF has loaded, tapping share does nothing but still returns true, so the
            // event counts as handled.
            if (this::uriBillPdf.isInitialized)
                share.shareBill(context, subject, uriBillPdf)
            true
        } else super.onOptionsItemSelected(item)
    }


    /**
     * Writes the same keys onCreate reads, with the order history again stored as a Uri from
     * UriUtils.makeUri.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putParcelable(ARG_ORDER_HISTORY, UriUtils.makeUri(document.realm(), orderHistory))
    }
}
