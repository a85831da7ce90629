package com.pridavo.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pridavo.R

/**
 * Opens the system share sheet for a bill PDF or a news message.
 */
class UtilsShare {

    /**
     * Shares the PDF behind a FileProvider Uri; the receiving app is granted read access to it.
     */
    fun shareBill(context: Context, subject: String, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "application/pdf"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.menu_share)))
    }

    fun shareNews(context: Context, message: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, message)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.menu_share)))
    }
}
