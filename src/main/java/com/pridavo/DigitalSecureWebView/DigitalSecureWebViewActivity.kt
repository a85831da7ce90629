/*
 * Opens a given 3-D Secure URL in a WebView and returns to the calling activity with a result code
 * that tells whether the flow finished. onCreate reads the document and URL from saved state or
 * the launch intent, loads the page and starts a timeout timer; onSaveInstanceState stores the
 * same two keys for recreation. Loading a URL with the redirect marker sets
 * RESULT_CODE_DIGITAL_SECURE_OVER. Back, any toolbar item or the timeout set
 * RESULT_CODE_DIGITAL_SECURE_CANCEL, and onDestroy cancels the timer.
 */
package com.pridavo.DigitalSecureWebView

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class DigitalSecureWebViewActivity : AppCompatActivity() {

    private lateinit var document: PridavoDocument
    private lateinit var redirect3dsUrl : String
    /**
     * 540,000 ms; after this the timer ends the screen as a cancel.
     */
    private val waitingTime : Long = 9* 60000 // 9 minutes waiting
    private var timeoutTimer : Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digital_secure_webview)
        setupActionBar()

        // Saved state is read before the intent extras; a missing document or URL throws before
        // anything loads.
        val bundle = savedInstanceState ?: intent.extras ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw IllegalArgumentException("Required value was null.")
        redirect3dsUrl = bundle.getString(ARG_REDIRECT_3DS_URL) ?: throw IllegalArgumentException("Required value was null.")

        val progressBar = findViewById<ProgressBar>(R.id.loading_progress_bar)
        val webView = findViewById<WebView>(R.id.digital_web_view)

        //set web view client with interceptor over loadUrl
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressBar.visibility = android.view.View.GONE
                // Lowercasing first means an address containing SecureModeRedirecUrl in any casing
                // matches; other pages only hide the progress bar.
                if (url.toLowerCase(Locale.getDefault()).contains("securemoderedirecurl")) {
                    //secure mode over
                    var intent = Intent()
                    // The intent carries no extras, so the caller learns the outcome only from the
                    // result code.
                    setResult(RESULT_CODE_DIGITAL_SECURE_OVER, intent)
                    finish()
                }
            }
        }
        progressBar.visibility = android.view.View.VISIBLE
        webView.loadUrl(redirect3dsUrl)

        //android timer schedule to onBackPressed once time is out
        val timer = Timer()
        timeoutTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Skips the cancel when a redirect has already finished the activity with the
                // success code.
                if (!isFinishing) {
                    onBackPressed()
                }
            }
        }, waitingTime)
    }

    /**
     * Back, toolbar selection and timeout all end here, so the caller sees each of them as
     * RESULT_CODE_DIGITAL_SECURE_CANCEL.
     */
    override fun onBackPressed() {
        //go back to original activity
        setResult(RESULT_CODE_DIGITAL_SECURE_CANCEL, Intent())
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    private fun setupActionBar() {

        // Set up the toolbar.
        val toolbar = findViewById<Toolbar>(com.pridavo.app.R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar

        actionBar?.setDisplayShowTitleEnabled(true)

        actionBar?.setDisplayShowCustomEnabled(false)

        //allow to go back
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroy() {
        // Stops a pending timeout from firing after destruction.
        timeoutTimer?.cancel()
        timeoutTimer = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same keys as those read in onCreate; the URL is kept as a plain string.
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putString(ARG_REDIRECT_3DS_URL, redirect3dsUrl)
    }

    companion object {
        private const val ARG_DOCUMENT =
            "DigitalSecureWebViewActivity" + ".ARG_DOCUMENT"

        private const val ARG_REDIRECT_3DS_URL =
            "DigitalSecureWebViewActivity" + ".ARG_REDIRECT_3DS_URL"

        /**
         * These codes differ from those of DigitalSecureOrderWebViewActivity, so a caller handling
         * both can tell their results apart.
         */
        const val RESULT_CODE_DIGITAL_SECURE_CANCEL = 39361 + 0
        const val RESULT_CODE_DIGITAL_SECURE_OVER = 39361 + 20

        /**
         * The document is cast to select the Parcelable overload of putExtra; the URL is stored as
         * a string extra.
         */
        fun makeIntent(from: Context, document: PridavoDocument, redirect3dsUrl : String): Intent {
            val intent = Intent(from, DigitalSecureWebViewActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document as Parcelable)
            intent.putExtra(ARG_REDIRECT_3DS_URL, redirect3dsUrl)
            return intent
        }


    }
}
