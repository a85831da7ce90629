/*
 * Shows a QR code built from a token together with the user's prepaid balance, and has a row that
 * opens CreditsPacksActivity to add funds. newIntent packs a document and a token. onCreate reads
 * them back from saved state, or from the intent extras when there is none. onSaveInstanceState
 * writes the same keys, so a recreated activity restores the same values. The balance is filled
 * from the document's user at creation, then reloaded through readMe on every resume and whenever
 * a back-stack fragment is popped.
 */
package com.pridavo.deliveries

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.pridavo.R
import com.pridavo.creditspack.CreditsPacksActivity
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import net.glxn.qrgen.android.QRCode

class DeliveryQRCodeActivity : AppCompatActivity() {

    private var document: PridavoDocument? = null
    private var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_qrcode)
        // Saved state takes precedence over extras, and having neither throws. Because both use
        // the same keys, recreation follows the same path as a first launch.
        val args = savedInstanceState ?: intent.extras ?: throw IllegalArgumentException("arguments missing")

        // The toolbar id comes from the com.pridavo.app R class, unlike the other resources here.
        setSupportActionBar(findViewById<Toolbar>(com.pridavo.app.R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        title = getString(R.string.delivery_detail_how_to_use_my_account_toolbar_title)

        analyticsDisplayQrCodePayement()

        // If no document is stored, the balance text is left as laid out.
        document = args.getParcelable(EXTRA_DOCUMENT)
        document?.user?.then {
            val personalPrepaidAccount = it.getPersonalPrepaidAccount()
            // The balance text is set only when a personal prepaid account exists; otherwise the
            // layout's text stays.
            if (null != personalPrepaidAccount) {
                findViewById<TextView>(R.id.delivery_details_text_view_current_balance_solde).text = personalPrepaidAccount.formattedCredits
            }
        }
        // set up qr code
        token = args.getString(EXTRA_TOKEN)
        // With no token, no QR image is set.
        token?.let {
            val bitmap = qrCodeImageBitmap(it)
            findViewById<ImageView>(R.id.qrCodeImageView).setImageBitmap(bitmap)
        }

        // set up UI
        findViewById<TextView>(R.id.delivery_details_text_view_current_balance).text = getString(R.string.delivery_detail_balance)
        findViewById<TextView>(R.id.delivery_details_text_view_add_funds).text = getString(R.string.delivery_detail_add_funds_to_my_account)

        findViewById<CardView>(R.id.add_funds_row)
                .setOnClickListener {
                    analyticsClickUseCredit()
                    startActivity(CreditsPacksActivity.makeIntent(this, document!!))
                }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume lets the balance reflect changes made while
        // CreditsPacksActivity was in front.
        refreshBalance()
    }

    private fun refreshBalance() {
        // This goes through readMe() instead of the user read in onCreate, with the same
        // prepaid-account check.
        document?.readMe()?.then {
            val personalPrepaidAccount = it.getPersonalPrepaidAccount()
            if (null != personalPrepaidAccount) {
                findViewById<TextView>(R.id.delivery_details_text_view_current_balance_solde).text = personalPrepaidAccount.formattedCredits
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_DOCUMENT, document)
        outState.putString(EXTRA_TOKEN, token)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        // While fragments remain on the back stack, back pops one and refreshes the balance
        // instead of finishing.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            refreshBalance()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up is routed through onBackPressed, so it follows the same pop-or-finish rule.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun qrCodeImageBitmap(token: String): Bitmap {
        // Converts 200dp to pixels; at a density of 3.0 this gives a 600 px square.
        val qrCodeDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, resources.displayMetrics).toInt()

        val black = ContextCompat.getColor(this, R.color.black)
        val white = ContextCompat.getColor(this, R.color.white)

        // The encoding uses UTF-8, medium error correction and a zero quiet-zone margin, drawn in
        // the resource black on white.
        return QRCode.from(token)
                .withCharset("utf8")
                .withSize(qrCodeDimension, qrCodeDimension)
                .withErrorCorrection(ErrorCorrectionLevel.M)
                .withHint(EncodeHintType.MARGIN, 0)
                .withColor(black, white)
                .bitmap()
    }

    companion object {
        private const val EXTRA_DOCUMENT = "com.pridavo.app.extra.DOCUMENT"
        private const val EXTRA_TOKEN = "com.pridavo.app.extra.TOKEN"

        /**
         * onCreate reads the document and token back under these same keys.
         */
        fun newIntent(context: Context, document: PridavoDocument, token: String): Intent {
            val intent = Intent(context, DeliveryQRCodeActivity::class.java)
            intent.putExtra(EXTRA_DOCUMENT, document)
            intent.putExtra(EXTRA_TOKEN, token)
            return intent
        }
    }

    fun analyticsClickUseCredit() {
        AnalyticsController.getInstance().trackClick(this, "use credit")
    }

    fun analyticsDisplayQrCodePayement() {
        AnalyticsController.getInstance().trackDisplay(this, "display qr code payment")
    }

}
