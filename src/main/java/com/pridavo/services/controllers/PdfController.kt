/*
 * Fetches a PDF over an OAuth 1.0 signed HTTP GET and turns the downloaded bytes into a shareable
 * content URI. getBytePdf returns a promise of the raw body bytes, and a caller can then hand
 * those bytes to getUriPdf. getUriPdf writes them to a new timestamped file from createFile and
 * asks FileProvider for a URI. The companion holds no state, so each call builds its own client,
 * consumer and file.
 */
package com.pridavo.services.controllers

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.pridavo.services.utils.Configuration
import com.selvara.accountmanagement.Account
import com.selvara.promises.Promise
import com.selvara.rest3.okhttp3.OkHttpOAuthConsumer

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import oauth.signpost.signature.HmacSha1MessageSigner
import oauth.signpost.signature.OAuthMessageSigner

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class PdfController {
    companion object {
        /**
         * Signs a GET with OAuth 1.0 using the app's consumer key and secret plus the account's
         * token. It throws before any request is made if the account lacks a token key or secret.
         * The promise settles on the thread that called this method, or on the main thread if that
         * thread has no looper.
         */
        fun getBytePdf(account: Account, url: String): Promise<ByteArray> {
            // Captured before the request starts because OkHttp runs callbacks on its own
            // background threads, and every outcome is posted back through this handler.
            val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

            val config = Configuration.getCurrent()
            val consumer = OkHttpOAuthConsumer(config.apiKey, config.apiSecret)

            val tokenSecret = account.tokenSecret ?: throw (RuntimeException("missing token secret"))

            val tokenKey = account.tokenKey ?: throw (RuntimeException("missing token key"))

            consumer.setTokenWithSecret(tokenKey, tokenSecret)

            // The signer also receives the token secret, which HMAC-SHA1 signing combines with the
            // consumer secret to form the signature key.
            val messageSigner: OAuthMessageSigner = HmacSha1MessageSigner()
            messageSigner.setTokenSecret(tokenSecret)

            consumer.setMessageSigner(messageSigner)

            val request = Request.Builder()
                .url(url)
                .build()

            val client = OkHttpClient()

            return Promise<ByteArray> { fulfillHandler ->
                client.newCall(consumer.sign(request).unwrap() as Request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        handler.post { fulfillHandler.reject(e) }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Non-2xx statuses become IOExceptions so they reject the promise the same
                        // way network failures do, and use closes the response on both paths.
                        val responseBody = try {
                            response.use {
                                if (!it.isSuccessful) throw IOException("Unexpected HTTP status ${it.code}")
                                it.body!!.bytes()
                            }
                        } catch (e: IOException) {
                            handler.post { fulfillHandler.reject(e) }
                            // Returning here stops the fulfill below from also being posted after
                            // a rejection.
                            return
                        }
                        handler.post { fulfillHandler.fulfill(responseBody) }
                    }

                })
            }
        }

        @Throws(IOException::class)
        fun createFile(context: Context, mimeType: String): File {
            // Create a file name
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // createTempFile inserts a random number after this prefix and then adds the suffix,
            // so two calls within the same second still get distinct names.
            val fileName = "WASH_" + timeStamp + "_"
            val mimeTypeMap = MimeTypeMap.getSingleton()
            // For "application/pdf" this gives "pdf", so the suffix below becomes ".pdf".
            val extension = mimeTypeMap.getExtensionFromMimeType(mimeType)
            val storageDir = context.getExternalFilesDir("Documents")
            var file: File? = null
            // getExternalFilesDir returns null when shared storage is unavailable, and in that
            // case the fallback below uses the external storage root instead.
            if (storageDir != null) {
                if (!storageDir.exists()) {
                    storageDir.mkdir()
                }
                file = File.createTempFile(fileName, ".$extension", storageDir)
            }
            if (file == null) file = File.createTempFile(fileName, ".$extension", Environment.getExternalStorageDirectory())
            return file
        }

        @Throws(IOException::class)
        fun getUriPdf(context: Context, byteArray: ByteArray, authority: String): Uri {
            val file = createFile(context, "application/pdf")
            // use closes the stream even if write throws, and the IOException then propagates to
            // the caller.
            FileOutputStream(file).use { out ->
                out.write(byteArray)
            }
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // this file's folder, otherwise getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, authority, file)
        }
    }
}
