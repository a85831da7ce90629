/*
 * Shows the 3-D Secure page of a stored order in a WebView and closes either when a page with the
 * redirect marker loads or when the user or a timeout leaves. onCreate reads the document and
 * order URI from saved state or the launch intent, loads the order from the document's realm,
 * opens its redirectUrl3DS and starts a timer. onSaveInstanceState writes the same two keys back.
 * The WebView client reports success with RESULT_CODE_DIGITAL_SECURE_OVER and the order URI, while
 * back, the toolbar and the timeout open the home screen instead.
 */
package com.pridavo.DigitalSecureWebView

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.pridavo.NavigationDrawerActivity
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.OrderHistory
import com.selvara.rest3.realm.UriUtils
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class DigitalSecureOrderWebViewActivity : AppCompatActivity() {

    private lateinit var document: PridavoDocument
    lateinit var orderUri: Uri
    private var orderID: Long = 0
    private lateinit var order: OrderHistory
    private var redirect3dsUrl : String? = null
    /**
     * 9 * 60000 ms is 540,000 ms, the delay before the timer in onCreate leaves the screen.
     */
    private val waitingTime : Long = 9* 60000 // 9 minutes waiting
    private var timeoutTimer : Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digital_secure_webview)
        setupActionBar()

        // Saved state is read before the intent extras, so a recreated activity gets its values
        // from onSaveInstanceState; with neither present it fails at once.
        val bundle = savedInstanceState ?: intent.extras ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw IllegalArgumentException("Required value was null.")
        orderUri = bundle.getParcelable(ARG_ORDER_URI) ?: throw IllegalArgumentException("Required value was null.")
        val realm = document.realm()
        // Only the URI travels in the bundle, and the order is looked up again in the realm on
        // every creation; the cast fails if the URI names another type.
        order = UriUtils.getRealmObject(realm, orderUri) as OrderHistory
        orderID = order.identifier
        redirect3dsUrl = order.redirectUrl3DS

        val progressBar = findViewById<ProgressBar>(R.id.loading_progress_bar)
        val webView = findViewById<WebView>(R.id.digital_web_view)

        //set web view client with interceptor over loadUrl
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressBar.visibility = android.view.View.GONE
                // The URL is lowercased first, so an address containing SecureModeRedirecUrl in
                // any casing matches; every other page only hides the progress bar.
                if (url.toLowerCase(Locale.getDefault()).contains("securemoderedirecurl")) {
                    //secure mode over
                    var intent = Intent()
                    // The caller gets back the same order URI it passed in, so it can load the
                    // order again.
                    intent.putExtra(ARG_RESULT_ORDER_URI, orderUri)
                    setResult(RESULT_CODE_DIGITAL_SECURE_OVER, intent)
                    finish()
                }
            }
        }
        progressBar.visibility = android.view.View.VISIBLE
        // A null redirectUrl3DS makes this throw, so the order must carry a 3DS URL before this
        // activity starts.
        webView.loadUrl(redirect3dsUrl!!)

        //android timer schedule to onBackPressed once time is out
        val timer = Timer()
        timeoutTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The task runs on the Timer's own thread; isFinishing skips the exit when the
                // redirect page has already finished the activity.
                if (!isFinishing) {
                    onBackPressed()
                }
            }
        }, waitingTime)
    }

    /**
     * Sets no result, so the caller receives the default RESULT_CANCELED while the home screen is
     * started.
     */
    override fun onBackPressed() {
        //go back to main activity
        var intent = NavigationDrawerActivity.makeIntent(this, document, NavigationDrawerActivity.DRAWER_MENU_ITEMS.HOME)
        startActivity(intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every toolbar item, including the up arrow, takes the same exit as back.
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

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match those read in onCreate.
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putParcelable(ARG_ORDER_URI, orderUri)
    }

    override fun onDestroy() {
        // Stops a pending timeout from calling onBackPressed after the activity is gone.
        timeoutTimer?.cancel()
        timeoutTimer = null
        super.onDestroy()
    }

    companion object {
        private const val ARG_DOCUMENT =
            "DigitalSecureOrderWebViewActivity" + ".ARG_DOCUMENT"

        private const val ARG_ORDER_URI =
            "DigitalSecureOrderWebViewActivity" + ".ARG_ORDER_URI"

        const val ARG_RESULT_ORDER_URI =
            "DigitalSecureOrderWebViewActivity" + ".ARG_RESULT_ORDER_URI"

        const val RESULT_CODE_DIGITAL_SECURE_CANCEL = 39361 + 6
        const val RESULT_CODE_DIGITAL_SECURE_OVER = 39361 + 26

        /**
         * The casts select the Parcelable overload of putExtra; the order is sent as a URI built
         * from the document's realm.
         */
        fun makeIntent(from: Context, document: PridavoDocument, order: OrderHistory): Intent {
            val intent = Intent(from, DigitalSecureOrderWebViewActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document as Parcelable)
            intent.putExtra(ARG_ORDER_URI, UriUtils.makeUri(document.realm(), order) as Parcelable)
            return intent
        }
    }
}
