/*
 * Shows caller-supplied payment HTML in a WebView and tells its host when the page flow ends.
 * newInstance puts the document and HTML into the arguments, and onCreate reads them from saved
 * state or those arguments. onViewCreated finds the WebView and installs its clients, and onStart
 * then loads the HTML into that view once. After each finished page, the client retitles the
 * page's pay button through JavaScript. On a return or cancel URL, it calls the weakly held
 * listener, which the host activity must set.
 */
package com.pridavo.payline

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import java.lang.ref.WeakReference

class PaylineWebViewFragment : Fragment() {

    private lateinit var document: PridavoDocument
    private lateinit var htmlData: String
    private lateinit var webView: WebView
    /** The web view that has the page; a new view loads it, a return from another app keeps it. */
    private var loadedWebView: WebView? = null
    /**
     * Held weakly so the fragment does not keep its activity alive. It stays empty until
     * setListener is called, and an end-of-flow signal before then is dropped.
     */
    private var listener = WeakReference<Listener?>(null)

    interface Listener {
        fun onWebViewDestroy()
    }

    fun setListener(listener: Listener) {
        this.listener = WeakReference(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state comes first, then the arguments; onSaveInstanceState writes the document and
        // HTML back under the same keys.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("bundle is null")

        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("document is null")
        htmlData = bundle.getString(ARG_HTML_DATA) ?: throw AssertionError("htmlData is null")
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payline_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as PaylineWebViewActivity).setActionBarTitle(getString(R.string.account_card_credit))
        webView = view.findViewById(R.id.payline_web_view)
        initSetup()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putString(ARG_HTML_DATA, htmlData)
        super.onSaveInstanceState(outState)
    }

    private fun initSetup() {
        with(webView) {
            // The page's own scripts and the call in onPageFinished both need JavaScript.
            settings.javaScriptEnabled = true

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    val addText = getString(R.string.payline_card_controller_add_text)
                    // Runs after every finished page and calls the page's changePayButtonTitle
                    // with the localized add text; the null callback discards any result.
                    webView.evaluateJavascript("changePayButtonTitle('$addText');", null)

                    // The flow ends once the page reaches the return or cancel URL
                    val isReturnUrl = url?.lowercase()?.contains("return-url") == true
                    // Matching is a case-insensitive substring test on the whole URL, so
                    // cancel-url appearing anywhere, such as in a query parameter, also ends the
                    // flow.
                    val isCancelUrl = url?.lowercase()?.contains("cancel-url") == true
                    if (isReturnUrl || isCancelUrl) {
                        listener.get()?.onWebViewDestroy()
                    }
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    Log.d("WebView", consoleMessage.message())
                    // Returning true marks the message as handled once it is logged under the
                    // WebView tag.
                    return true
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The page loads once a view, so a return to the started state, as from a banking app,
        // keeps the payment page and its progress.
        if (loadedWebView === webView) return
        loadedWebView = webView
        // The HTML comes from the string rather than a network request, with no base URL or
        // history URL given.
        webView.loadDataWithBaseURL(null, htmlData, "text/html; charset=utf-8", "UTF-8", null)
    }

    override fun onPause() {
        super.onPause()
        // Pauses and resumes the view's processing together with the fragment's own lifecycle.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is destroyed only with the fragment, not when the fragment's view is torn down.
        webView.destroy()
    }

    companion object {
        private const val ARG_DOCUMENT = "PaylineWebViewFragment.ARG_DOCUMENT"
        private const val ARG_HTML_DATA = "PaylineWebViewFragment.ARG_HTML_DATA"

        fun newInstance(document: PridavoDocument, htmlData: String): PaylineWebViewFragment {
            val bundle = Bundle().apply {
                putParcelable(ARG_DOCUMENT, document)
                putString(ARG_HTML_DATA, htmlData)
            }
            return PaylineWebViewFragment().apply { arguments = bundle }
        }
    }
}
