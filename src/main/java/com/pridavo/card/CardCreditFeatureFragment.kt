/*
 * Collects a payment card's number, expiry and security code in three text fields and hands them
 * to a Listener as a CreditCard. Text watchers reformat the number into groups of four and the
 * expiry into two digits, a slash and two digits. They also move focus to the next field once one
 * is full and re-run the check that enables the submit button. The PridavoDocument comes from the
 * arguments set by newInstance or from saved state, and it is used to fetch the card policies
 * shown by displayPolicies.
 */
package com.pridavo.card

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import java.lang.ref.WeakReference

class CardCreditFeatureFragment : Fragment() {
    interface Listener {
        fun onCompletedCardCreditFeature(creditCard: CreditCard)
    }

    /**
     * Held weakly, so the fragment does not keep the listener alive; once the listener has been
     * collected, a submit only hides the keyboard.
     */
    private var listenerRef: WeakReference<Listener?> = WeakReference(null)

    fun setListener(listener: Listener ) {
        listenerRef = WeakReference<Listener?>(listener)
    }

    internal lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state is preferred over arguments, so a recreated fragment reuses the document
        // written in onSaveInstanceState; with neither bundle, creation fails with an
        // AssertionError.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_card_credit_feature, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a CardCreditFeatureActivity: with no host this throws, and a host of
        // another type fails the cast.
        val activity = activity as CardCreditFeatureActivity?
            ?: throw NullPointerException("null cannot be cast to non-null type com.pridavo.card.CardCreditFeatureActivity")
        activity.setActionBarTitle(
            getString(
                R.string.account_card_credit
            )
        )

        initSetup()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    /**
     * Edits the text in place. It first drops every separator not at a multiple-of-max position,
     * and also drops a trailing one, then inserts a separator before a digit at each later slot.
     * For the card number, typing 12345 gives 1234 5, and deleting back to 1234 followed by a
     * space removes that space.
     */
    private fun formatNumber(editable: Editable, separatorChar: Char, min: Int, max: Int) {
        var j = 0
        while (j < editable.length) {
            if (separatorChar == editable[j] && (((j + 1) % max) != 0 || (j + 1) == editable.length)) {
                editable.delete(j, j + 1)
            } else {
                j++
            }
        }
        // Slots are min, min + max and so on, since min + 1 equals max for both callers; a
        // character at a slot that is not a digit gets no separator.
        var j2 = min
        while (j2 < editable.length) {
            if ("0123456789".indexOf(editable[j2]) >= 0) {
                editable.insert(j2, "" + separatorChar)
            }
            j2 += min + 1
        }
    }

    private fun initSetup() {
        requireView().findViewById<TextInputEditText>(R.id.card_credit_feature_et_cardnumber)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    formatNumber(editable, ' ', 4, 5)
                    // 19 is 16 digits plus three spaces, so a complete number moves focus to the
                    // expiry field.
                    if (editable.length == 19) {
                        requireView().findViewById<TextInputEditText>(R.id.card_credit_feature_et_expirydate)
                            .requestFocus()
                    }
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                    updateUI()
                }

                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                }
            })

        requireView().findViewById<TextInputEditText>(R.id.card_credit_feature_et_expirydate)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    formatNumber(editable, '/', 2, 3)
                    // For example, typing 1225 becomes 12/25, whose five characters move focus to
                    // the code field.
                    if (editable.length == 5) {
                        requireView().findViewById<TextInputEditText>(R.id.card_credit_feature_et_cvv)
                            .requestFocus()
                    }
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                    updateUI()
                }

                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                }
            })

        requireView().findViewById<TextInputEditText>(R.id.card_credit_feature_et_cvv)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                    updateUI()
                }

                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                }
            })

        requireView().findViewById<Button>(R.id.card_credit_feature_bt_submit).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                validate()
            }
        })
        // Sets the button state once for the text already present, since the watchers only fire on
        // later changes.
        updateUI()

        // The policy text is filled in only when at least one policy comes back.
        document.policyDocument().listPoliciesCard().tag(this).then { policies ->
            if (policies.isNotEmpty()) {
                this@CardCreditFeatureFragment.displayPolicies(policies)
            }
        }
    }

    private fun isValid(): Boolean {
        val cardnumberText: Editable? =
            requireView().findViewById<TextInputEditText>(R.id.card_credit_feature_et_cardnumber).text

        val expirydateText: Editable? =
            requireView().findViewById<TextInputEditText>(R.id.card_credit_feature_et_expirydate).text

        val cvvText: Editable? =
            requireView().findViewById<TextInputEditText>(R.id.card_credit_feature_et_cvv).text
        // The exact lengths match the shapes produced by formatNumber, 19 and 5; the code needs
        // three or more characters.
        return (cardnumberText != null && cardnumberText.isNotEmpty() && cardnumberText.length == 19
                && expirydateText != null && expirydateText.isNotEmpty() && expirydateText.length == 5
                && cvvText != null && cvvText.isNotEmpty() && cvvText.length >= 3)
    }

    private fun updateUI() {
        val formValid = isValid()
        requireView().findViewById<Button>(R.id.card_credit_feature_bt_submit).isEnabled = formValid
        requireView().findViewById<Button>(R.id.card_credit_feature_bt_submit).alpha =
            (if (formValid) 1.toFloat() else 0.8.toFloat())
    }

    /**
     * Strips the separators before building the CreditCard: 4111 1111 1111 1111 and 12/25 become
     * 4111111111111111 and 1225.
     */
    private fun validate() {
        if (isValid()) {
            hideKeyboard()
            listenerRef.get()?.onCompletedCardCreditFeature(
                CreditCard(
                    requireView().findViewById<TextInputEditText>(R.id.card_credit_feature_et_cardnumber).text.toString()
                        .replace(" ", "").trim(),

                    requireView().findViewById<TextInputEditText>(R.id.card_credit_feature_et_expirydate).text.toString()
                        .replace("/", "").trim(),

                    requireView().findViewById<TextInputEditText>(R.id.card_credit_feature_et_cvv).text.toString()
                        .trim())
            )
        }
    }

    /**
     * Uses the window token of the host's focused view; with no host, no focused view or no input
     * service, it does nothing.
     */
    fun hideKeyboard() {
        if (activity == null) {
            return
        }
        val currentFocus = activity?.currentFocus
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (currentFocus != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
    companion object {
        private const val ARG_DOCUMENT: kotlin.String = "CardCreditFeatureFragment.ARG_DOCUMENT"

        /**
         * Factory method
         */
        fun newInstance(document: PridavoDocument): CardCreditFeatureFragment {
            // Stores the document in the arguments that onCreate reads, so onCreate does not
            // throw.
            val fragment = CardCreditFeatureFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = bundle
            return fragment
        }
    }
}
