/*
 * Loads a small inline HTML page, runs its getBrowserInfo() script once the page finishes loading,
 * and turns the JSON result into a BrowserInfo handed to a caller-supplied callback. A caller
 * starts the process with loadData(onReady), which stores the callback in onReady before loading
 * the page. The WebViewClient reads that field from onPageFinished, so the callback must be set
 * before the page loads. JsObject is registered as injectedObject and parses the same JSON keys
 * for a page script that calls it directly.
 */
package com.pridavo.browserinfowebview

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import com.pridavo.services.models.BrowserInfo

import org.json.JSONObject

/**
 * The only constructor takes a non-null AttributeSet, so this view is built through layout
 * inflation or with an explicit attribute set.
 */
class BrowserInfoWebView(context: Context, attributeSet: AttributeSet): WebView(context, attributeSet) {
    /**
     * Stays null until loadData runs; a page that finishes earlier still parses, but the safe call
     * skips the callback.
     */
    private var onReady: ((BrowserInfo) -> Unit)? = null

    init {
        // Both evaluateJavascript and the page's own script need JavaScript enabled.
        settings.javaScriptEnabled = true
        // Page scripts reach this JsObject instance through the global name injectedObject; only
        // methods annotated with @JavascriptInterface are callable from them.
        addJavascriptInterface(JsObject(), "injectedObject")

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The leading javascript: parses as a statement label, so the value returned is
                // still getBrowserInfo()'s object, which arrives in the callback as JSON text.
                view.evaluateJavascript("javascript:getBrowserInfo()") {
                    // If the script produced no object, the text is null and this constructor
                    // throws JSONException.
                    val resultObject = JSONObject(it)

                    // Each getter throws if its key is missing or has the wrong type;
                    // timezoneOffset is read as a string because the script calls toString() on
                    // the offset in minutes, so UTC+1 gives "-60".
                    val javaEnabled = resultObject.getBoolean("javaEnabled")
                    val language = resultObject.getString("language")
                    val colorDepth = resultObject.getInt("colorDepth")
                    val screenWidth = resultObject.getInt("width")
                    val screenHeight = resultObject.getInt("height")
                    val timeZoneOffset = resultObject.getString("timezoneOffset")
                    val userAgent = resultObject.getString("userAgent")

                    // javascriptEnabled is fixed to true, since this result could only come from
                    // script that ran.
                    val browserInfo = BrowserInfo(
                        javaEnabled = javaEnabled,
                        language = language,
                        colorDepth = colorDepth,
                        screenWidth = screenWidth,
                        screenHeight = screenHeight,
                        timezoneOffset = timeZoneOffset,
                        userAgent = userAgent,
                        javascriptEnabled = true
                    )

                    // Runs after every page finish whose result parses; a later loadData call
                    // replaces the callback.
                    this@BrowserInfoWebView.onReady?.invoke(browserInfo)
                }
            }
        }
    }

    /**
     * Parses JSON passed from page script into a BrowserInfo, using the same keys as
     * onPageFinished.
     */
    class JsObject {
        @JavascriptInterface
        fun returnValue(value: String) {
            // Called on a WebView background thread rather than the UI thread; malformed JSON
            // throws JSONException here.
            val resultObject = JSONObject(value)

            val javaEnabled = resultObject.getBoolean("javaEnabled")
            val language = resultObject.getString("language")
            val colorDepth = resultObject.getInt("colorDepth")
            val screenWidth = resultObject.getInt("width")
            val screenHeight = resultObject.getInt("height")
            val timeZoneOffset = resultObject.getString("timezoneOffset")
            val userAgent = resultObject.getString("userAgent")

            BrowserInfo(
                javaEnabled = javaEnabled,
                language = language,
                colorDepth = colorDepth,
                screenWidth = screenWidth,
                screenHeight = screenHeight,
                timezoneOffset = timeZoneOffset,
                userAgent = userAgent,
                javascriptEnabled = true
            )
        }
    }

    /**
     * Stores the callback before loading so onPageFinished can find it when the page completes.
     */
    fun loadData(onReady: (BrowserInfo) -> Unit) {
        this.onReady = onReady
        // Calls WebView's three-argument loadData with the inline page, not this one-argument
        // overload.
        this.loadData(RAW_HTML, "text/HTML", "UTF-8")
    }

    companion object {
        /**
         * The keys returned by getBrowserInfo must match the names read in onPageFinished;
         * renaming one side makes parsing throw.
         */
        private const val RAW_HTML = """
            <html><body></body><html>
            <script>
            function getBrowserInfo() {
                let language = navigator.language || navigator.userLanguage;
                let timezoneOffset = new Date().getTimezoneOffset().toString();
                let javaEnabled = navigator.javaEnabled();
                let height = window.screen.height;
                let width = window.screen.width;
                let colorDepth = window.screen.colorDepth;
                let userAgent = navigator.userAgent
                return {
                    "language": language,
                    "timezoneOffset": timezoneOffset,
                    "javaEnabled": javaEnabled,
                    "height": height,
                    "width": width,
                    "colorDepth": colorDepth,
                    "userAgent": userAgent
                };
            }
            
            function getBrowserInfoBeforeAPI19() {
                let language = navigator.language || navigator.userLanguage;
                let timezoneOffset = new Date().getTimezoneOffset().toString();
                let javaEnabled = navigator.javaEnabled();
                let height = window.screen.height;
                let width = window.screen.width;
                let colorDepth = window.screen.colorDepth;
                let userAgent = navigator.userAgent
                injectedObject.returnValue(
                    "toto"
                )
            }
            </script>
            """
    }
}
