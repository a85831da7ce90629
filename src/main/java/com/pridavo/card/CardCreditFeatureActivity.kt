/*
 * Hosts a CardCreditFeatureFragment for one document, acts as its listener, and returns the
 * finished CreditCard to the caller as the activity result. The document arrives through
 * makeIntent and is written back in onSaveInstanceState. This lets onCreate read it from either
 * source. This activity is registered as listener on a newly created fragment and again on a
 * restored one, because a recreated activity is a new object.
 */
package com.pridavo.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

class CardCreditFeatureActivity: AppCompatActivity(), CardCreditFeatureFragment.Listener {
    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_credit_feature)
        val parameters = savedInstanceState ?: intent.extras ?: throw AssertionError("bundle should not be null")

        document = parameters.getParcelable(DOCUMENT_EXTRA) ?: throw AssertionError("document should not be null")

        setupActionBar()

        if (savedInstanceState == null) {
            this.showCardCreditFeatureFragment()
        } else {
            // After recreation, the fragment manager restores the fragment, and this new activity
            // instance registers itself again as its listener.
            supportFragmentManager.findFragmentById(R.id.contentLayout)?.let { if (it is CardCreditFeatureFragment) it else null }?.let {
                it.setListener(this)
            }
        }
    }

    private fun showCardCreditFeatureFragment() {
        val fragment = CardCreditFeatureFragment.newInstance(document = document)
        // The listener is set before the commit, so the fragment has it when it starts.
        fragment.setListener(this)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.contentLayout, fragment)
            .commit()
    }

    private fun setupActionBar() {
        val toolbar = findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    fun setActionBarTitle(title: String?) {
        supportActionBar?.apply {
            setTitle(title)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // The keyboard is hidden before finish so soft input does not stay open over the
                // previous screen.
                hideKeyboard()
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(DOCUMENT_EXTRA, document)
    }

    /**
     * Returns early when no view has focus or the view has no window token, and ignores any
     * exception so Up navigation still finishes.
     */
    private fun hideKeyboard() {
        try {
            val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            val view: View? = currentFocus

            if (view == null || view!!.windowToken == null) return
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (ex: Exception) {
        }

    }

    companion object {
        private const val DOCUMENT_EXTRA = "CardCreditFeatureActivity.DOCUMENT_EXTRA"
        /**
         * The key under which the completed CreditCard is returned to the caller in the result
         * intent.
         */
        private const val EXTRA_CARD_CONTROLLER = "EXTRA_CARD_CONTROLLER"

        internal fun makeIntent(from: Context, document: PridavoDocument): Intent {
            val intent = Intent(from, CardCreditFeatureActivity::class.java)

            intent.putExtra(DOCUMENT_EXTRA, document)
            return intent
        }
    }

    /**
     * Puts the credit card in a result intent, sets RESULT_OK, and closes the activity so the
     * caller's result handler receives it.
     */
    override fun onCompletedCardCreditFeature(creditCard: CreditCard) {
        val returnIntent = Intent()
        returnIntent.putExtra(EXTRA_CARD_CONTROLLER, creditCard)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }
}
