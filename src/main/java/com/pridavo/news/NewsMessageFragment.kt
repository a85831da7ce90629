/*
 * Shows one news message, either an OpePrime operation or a PromotionFeatured promotion, in a
 * WebView, as an embedded fragment or as a dialog. onCreate resolves the message from a realm URI
 * or starts a fetch by string id. setupNewsMessage then marks it read and renders it on every
 * resume, and a late fetch renders it again when it arrives. OpePrime messages become HTML with an
 * optional state notice and a QR code for the redeem URL. Promotions fill a header with title,
 * expiry date, image and status overlay above their HTML description. Tapped links go to an
 * external viewer or through DeepLinkParser.
 */
package com.pridavo.news

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gdata.util.common.base.Preconditions
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.OpePrime
import com.pridavo.services.models.PromotionFeatured
import com.pridavo.utils.DeepLinkParser
import com.pridavo.utils.UtilsShare
import com.selvara.rest3.realm.UriUtils

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

import net.glxn.qrgen.android.QRCode

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Each factory in the companion stores exactly one message key, but a fetch by string id can still
 * set messagePromotionFeatured later. When both fields are set, every branch checks
 * messageOpePrime first.
 */
@Suppress("UNUSED_PARAMETER")
class NewsMessageFragment : DialogFragment() {
    /**
     * Assigned in onCreate before any other callback uses it. Its realm resolves message URIs and
     * hosts the read-flag transaction, and it is also passed to DeepLinkParser.
     */
    private lateinit var document: PridavoDocument
    private var messageOpePrime: OpePrime? = null
    private var messagePromotionFeatured: PromotionFeatured? = null
    /**
     * Set only by onCreateDialog. DialogFragment calls that while building the layout inflater,
     * before onCreateView, so the flag is already final when onViewCreated reads it.
     */
    private var showAsDialog: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over the arguments, so a recreated fragment is rebuilt from
        // the realm URI or string id written in onSaveInstanceState.
        val extras: Bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")

        // A missing document is treated as a programming error and aborts creation, because every
        // later step depends on its realm.
        document = extras.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
        // The URI is read once for the null check and again for the resolution. The second elvis
        // can only fire if the two reads disagree.
        if (extras.getParcelable<Uri>(ARG_MESSAGE_OPEPRIME_URI) != null) { messageOpePrime = UriUtils.getRealmObject(document.realm(), extras.getParcelable(ARG_MESSAGE_OPEPRIME_URI) ?: throw AssertionError("Should have messageOpePrimeUri")) }
        if (extras.getParcelable<Uri>(ARG_MESSAGE_PROMOTIONFEATURED_URI) != null) {
            messagePromotionFeatured = UriUtils.getRealmObject(document.realm(), extras.getParcelable(ARG_MESSAGE_PROMOTIONFEATURED_URI) ?: throw AssertionError("Should have messagePromotionFeaturedUri"))
        }
        // When present, the id starts an asynchronous fetch. Its result may replace a promotion
        // resolved from a URI just above.
        if (extras.getString(ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID) != null) {
            getPromotionFeatured(extras.getString(ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID) ?: throw AssertionError("Should have messagePromotionFeaturedStringId"))
        }

        // Required so that onCreateOptionsMenu inflates the share item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_message, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        showAsDialog = true
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (showAsDialog) {
            // The close row and its button exist only in dialog mode; as an embedded fragment the
            // layout's default visibility is kept.
            requireView().findViewById<LinearLayout>(R.id.closeLayout).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.closeButton).setOnClickListener { dismiss() }
        }

        requireView().findViewById<WebView>(R.id.newsMessageWebView).settings.javaScriptEnabled = true
        // Routes every link tap in the page through the client below, which returns true for each
        // link it handles so the WebView never navigates inside itself.
        requireView().findViewById<WebView>(R.id.newsMessageWebView).webViewClient = webViewClient
    }

    override fun onResume() {
        super.onResume()
        // Tracking and rendering both run on every resume, so returning to the fragment marks the
        // message read again and reloads the WebView.
        AnalyticsController.getInstance().trackDisplay(this, "news details")
        // Resume is the first point where both the view and the resolved message are available.
        setupNewsMessage()
    }

    fun setupNewsMessage() {
        // markedAsRead is a realm field, so it can only be written inside a transaction. Only the
        // message that will be displayed is flagged, with OpePrime taking precedence.
        document.realm().executeTransaction {
            if (messageOpePrime != null) { messageOpePrime!!.markedAsRead = true } else if (messagePromotionFeatured != null) { messagePromotionFeatured!!.markedAsRead = true }
        }
        if (messageOpePrime != null) {
            // OpePrime messages have no header; all of their content is in the WebView HTML.
            requireView().findViewById<LinearLayout>(R.id.newsMessageLayoutHeader).visibility = View.GONE

            // Only the states "burned" and "cancelled" add a notice, each a centred paragraph in
            // the primary colour. Every other state adds an empty string.
            val content = if (messageOpePrime!!.getState() == "burned") "<div style=\"width:90%; margin-left:5%; text-align:center; margin-bottom:20px; \"><p style=\"font-family:Roboto; font-size:14px; font-weight:600; color:${colorCss(R.color.primary)};\">Ce code a déjà été utilisé.</p></div>"
            else if (messageOpePrime!!.getState() == "cancelled") "<div style=\"width:90%; margin-left:5%; text-align:center; margin-bottom:20px; \"><p style=\"font-family:Roboto; font-size:14px; font-weight:600; color:${colorCss(R.color.primary)};\">Ce code n\'est plus valable.</p></div>"
            else ""

            // Used as-is when there is no redeem URL. The body and html tags are never closed, and
            // the page is rendered as it stands.
            var newContent = "<html><body>" + content + messageOpePrime!!.getOperationDescription()
            if (messageOpePrime!!.getRedeemUrl().isNotEmpty()) {
                // Render the redeem URL as a full-width QR code embedded inline as a base64 PNG
                val displayMetrics = resources.displayMetrics
                // The code is square and as wide as the screen in pixels, for example 1080 by 1080
                // on a 1080-pixel-wide display. Error correction level H keeps it readable even
                // when partly damaged.
                val bitmap = QRCode.from(messageOpePrime!!.getRedeemUrl())
                        .withErrorCorrection(ErrorCorrectionLevel.H)
                        .withSize(displayMetrics.widthPixels, displayMetrics.widthPixels)
                        .bitmap()
                // Rebuilds the page with the image first, then the notice and description. The src
                // holds a placeholder that is swapped for the encoded data once the bitmap has
                // been compressed.
                newContent = "<html><body><img width='100%' src='{IMAGE_PLACEHOLDER}' />" + content + messageOpePrime!!.getOperationDescription()

                val stream = ByteArrayOutputStream()
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                val byteArray = stream.toByteArray()
                // Base64.DEFAULT inserts line breaks into the output; the data URI is placed into
                // the img src as produced.
                val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)

                newContent = newContent.replace("{IMAGE_PLACEHOLDER}", "data:image/png;base64,$encoded")
            }
            // With the asset base URL, relative references in the HTML resolve against the app's
            // bundled assets folder.
            requireView().findViewById<WebView>(R.id.newsMessageWebView).loadDataWithBaseURL("file:///android_asset/", newContent, "text/html", "utf-8", "")
            requireView().findViewById<NestedScrollView>(R.id.newsMessageLayout).visibility = View.VISIBLE
        } else if (messagePromotionFeatured != null) {
            val promotionFeatured = messagePromotionFeatured
            requireView().findViewById<LinearLayout>(R.id.newsMessageLayoutHeader).visibility = View.VISIBLE
            // Cleared before the optional expiry date is set, so a repeat render for a promotion
            // without a promocode does not keep text from an earlier render.
            requireView().findViewById<TextView>(R.id.newsMessageLayoutHeaderTextviewType).text = ""
            if (promotionFeatured!!.promocode != null) {
                // The pattern is day/month/year, so an expiry of 5 March 2024 shows as 05/03/2024
                // inside the promotions_date string.
                val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                requireView().findViewById<TextView>(R.id.newsMessageLayoutHeaderTextviewType).text = getString(R.string.promotions_date, simpleDateFormat.format(promotionFeatured.promocode!!.expirationDate))
            }
            requireView().findViewById<TextView>(R.id.newsMessageLayoutHeaderTextviewTitle).text = promotionFeatured.title

            if (!promotionFeatured.image.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.newsMessageLayoutHeaderImageview).visibility = View.VISIBLE
                // Ten density-independent pixels, converted and truncated. For example, density
                // 2.75 gives 27.5, which becomes a radius of 27.
                val cornerRadius = (10 * requireContext().resources.displayMetrics.density).toInt()
                Glide.with(requireContext())
                        .load(promotionFeatured.image)
                        .apply(
                                RequestOptions().transforms(FitCenter(), RoundedCorners(cornerRadius))
                        )
                        .into(requireView().findViewById<ImageView>(R.id.newsMessageLayoutHeaderImageview))
                // The overlay and label are reset to INVISIBLE on every render, so they keep their
                // layout space, before a redeemed or ineligible state shows them again.
                requireView().findViewById<ConstraintLayout>(R.id.newsMessageLayoutHeaderImageviewShadow).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.newsMessageLayoutHeaderTextviewUsed).visibility = View.INVISIBLE
                // Redeemed takes precedence over ineligible, so a redeemed offer that is also
                // ineligible shows only "Offre utilisée".
                if (promotionFeatured.redeemed) {
                    requireView().findViewById<ConstraintLayout>(R.id.newsMessageLayoutHeaderImageviewShadow).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.newsMessageLayoutHeaderTextviewUsed).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.newsMessageLayoutHeaderTextviewUsed).text = "Offre utilisée"
                } else if (!promotionFeatured.eligible) {
                    requireView().findViewById<ConstraintLayout>(R.id.newsMessageLayoutHeaderImageviewShadow).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.newsMessageLayoutHeaderTextviewUsed).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.newsMessageLayoutHeaderTextviewUsed).text = "Offre non disponible"
                }
            } else {
                // Without an image the overlay and label are GONE, because there is nothing for
                // them to cover.
                requireView().findViewById<ImageView>(R.id.newsMessageLayoutHeaderImageview).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.newsMessageLayoutHeaderImageviewShadow).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.newsMessageLayoutHeaderTextviewUsed).visibility = View.GONE
            }
            // A null base URL means relative references in the description do not resolve against
            // the app's assets, unlike the OpePrime page.
            requireView().findViewById<WebView>(R.id.newsMessageWebView).loadDataWithBaseURL(
                    null,
                    promotionFeatured.description,
                    "text/html", "UTF-8", null
            )
            requireView().findViewById<NestedScrollView>(R.id.newsMessageLayout).visibility = View.VISIBLE
        }
    }

    /**
     * getColor returns ARGB. Masking with 0xFFFFFF drops the alpha byte before formatting, so
     * 0xFF3366CC becomes "#3366CC".
     */
    private fun colorCss(colorRes: Int): String =
            String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(requireContext(), colorRes))

    private fun getPromotionFeatured(promotionFeaturedUuid: String) {
        // The fetch completes asynchronously. Its result replaces any promotion set in onCreate,
        // and the message is rendered again at once if the view exists.
        document.newsDocument().promotionFeatured(promotionFeaturedUuid).then { messagePromotionFeatured = it; if (view != null) setupNewsMessage() }
    }

    override fun onPrepareOptionsMenu(menu: Menu) { }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_share, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_share) {
            val share = UtilsShare()
            // Falls back to an empty text when neither message is set, for example while a fetch
            // by string id is still pending.
            val message = if (messageOpePrime != null) {
                messageOpePrime!!.getOperationTitle()
            } else if (messagePromotionFeatured != null) {
                messagePromotionFeatured!!.title
            } else {
                ""
            }
            share.shareNews(requireContext(), message)
            // Returning true stops the share item from being passed on to other menu handlers.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same keys as the factory arguments, so onCreate reads a restored
        // bundle and an arguments bundle the same way.
        outState.putParcelable(ARG_DOCUMENT, document)
        // Only one URI is saved, following the same precedence as rendering. The string id is
        // written back only while neither message is set.
        if (messageOpePrime != null) {
            outState.putParcelable(ARG_MESSAGE_OPEPRIME_URI, UriUtils.makeUri(document.realm(), messageOpePrime))
        } else if (messagePromotionFeatured != null) {
            outState.putParcelable(ARG_MESSAGE_PROMOTIONFEATURED_URI, UriUtils.makeUri(document.realm(), messagePromotionFeatured))
        } else {
            // The id is copied from the original arguments and may be null. On restore, a null id
            // is skipped by onCreate's null check, so no fetch starts.
            outState.putString(ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID, arguments?.getString(ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID))
        }
    }

    // Web links open in an external browser; any other link is resolved as an in-app deep link
    private val webViewClient: WebViewClient = object : WebViewClient() {
        // String-based overload used on older platform versions. Its logic matches the
        // WebResourceRequest overload below.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            logger.debug("shouldOverrideUrlLoading", url)
            // Returning false when the WebView or its context is missing lets the WebView load the
            // URL itself.
            if (requireView().findViewById<WebView>(R.id.newsMessageWebView) != null && requireView().findViewById<WebView>(R.id.newsMessageWebView).context != null) {
                val context = requireView().findViewById<WebView>(R.id.newsMessageWebView).context
                val uri = Uri.parse(url) ?: return false
                // Any URL with an http or https scheme goes to an external viewer.
                // Everything else is treated as a deep link.
                if (uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The intent's data is a fresh Uri parsed from the string form of the tapped
                    // link.
                    intent.data = Uri.parse(uri.toString())
                    // Starting the external viewer leaves this fragment open; only the deep-link
                    // path dismisses it.
                    this@NewsMessageFragment.startActivity(intent)
                } else {
                    // Intent resolution is asynchronous. On success every resolved activity is
                    // started, and the fragment is dismissed only if it is still attached. On
                    // failure the error is logged and nothing opens, yet the tap is still reported
                    // as handled.
                    DeepLinkParser(uri, "DL").getIntents(document, context)
                            .then { intents -> ContextCompat.startActivities(context, intents); if (isAdded) dismiss() }
                            .error { error -> logger.error("Failed to find an appropriate deeplink intent", error) }
                }
                // True tells the WebView the tap was handled, so the page itself never navigates
                // to the link.
                return true
            } else {
                return false
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            logger.debug("shouldOverrideUrlLoading", request?.url)
            if (requireView().findViewById<WebView>(R.id.newsMessageWebView) != null && requireView().findViewById<WebView>(R.id.newsMessageWebView).context != null) {
                val context = requireView().findViewById<WebView>(R.id.newsMessageWebView).context
                // A null request, or a request without a URL, returns false and leaves loading to
                // the WebView.
                val uri = (if (request != null) {
                    request.url
                } else {
                    return false
                }) ?: return false
                if (uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(uri.toString())
                    this@NewsMessageFragment.startActivity(intent)
                } else {
                    DeepLinkParser(uri, "DL").getIntents(document, context)
                            .then { intents -> ContextCompat.startActivities(context, intents); if (isAdded) dismiss() }
                            .error { error -> logger.error("Failed to find an appropriate deeplink intent", error) }
                }
                return true
            } else {
                return false
            }
        }
    }

    companion object {
        private val logger : Logger = LoggerFactory.getLogger(NewsMessageFragment::class.java)

        /**
         * The message is stored as a realm URI rather than the object itself, so the bundle holds
         * only a parcelable reference that onCreate resolves against the document's realm.
         */
        fun newInstance(document: PridavoDocument, message: OpePrime) : NewsMessageFragment {
            Preconditions.checkNotNull(document)
            Preconditions.checkNotNull(message)
            val bundle = Bundle()
            val fragment = NewsMessageFragment()
            bundle.putParcelable(ARG_DOCUMENT, document)
            bundle.putParcelable(ARG_MESSAGE_OPEPRIME_URI, UriUtils.makeUri(document.realm(), message))
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(document: PridavoDocument, message: PromotionFeatured) : NewsMessageFragment {
            Preconditions.checkNotNull(document)
            Preconditions.checkNotNull(message)
            val bundle = Bundle()
            val fragment = NewsMessageFragment()
            bundle.putParcelable(ARG_DOCUMENT, document)
            bundle.putParcelable(ARG_MESSAGE_PROMOTIONFEATURED_URI, UriUtils.makeUri(document.realm(), message))
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The id parameter is declared nullable, but checkNotNull guards it before it is stored.
         * onCreate starts a fetch for it instead of resolving a URI.
         */
        fun newInstance(document: PridavoDocument, messagePromotionFeaturedStringId: String?) : NewsMessageFragment {
            Preconditions.checkNotNull(document)
            Preconditions.checkNotNull(messagePromotionFeaturedStringId)
            val bundle = Bundle()
            val fragment = NewsMessageFragment()
            bundle.putParcelable(ARG_DOCUMENT, document)
            bundle.putString(ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID, messagePromotionFeaturedStringId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * These keys serve both as argument keys and as saved-state keys.
         */
        private const val ARG_DOCUMENT = "NewsMessageFragment.ARG_DOCUMENT"
        private const val ARG_MESSAGE_OPEPRIME_URI = "NewsMessageFragment.ARG_MESSAGE_OPEPRIME_URI"
        private const val ARG_MESSAGE_PROMOTIONFEATURED_URI = "NewsMessageFragment.ARG_MESSAGE_PROMOTIONFEATURED_URI"
        private const val ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID = "NewsMessageActivity.ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID"
    }
}
