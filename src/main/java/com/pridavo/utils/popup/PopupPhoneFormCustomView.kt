/*
 * Shows a dialog that collects a mobile phone number, groups the digits with spaces as the user
 * types, and sends the number to the back end. The document arrives through the arguments from
 * newInstance, or from the saved state after recreation. Pressing the positive button parses and
 * checks the number, then chains a user lookup with the register request. Every outcome is
 * reported to the optional listener and then closes the dialog.
 */
package com.pridavo.utils.popup

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.gdata.util.common.base.Preconditions
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User
import com.selvara.promises.Promise
import com.selvara.promises.rest3.HTTPError
import org.json.JSONException
import org.json.JSONObject

/**
 * this class use to display a dialog for verify user's mobile phone.
 *
 * use [newInstance] for create instance of this class
 */
class PopupPhoneFormCustomView : DialogFragment() {

    /**
     * Required: onCreate stops with an exception if it is still null, so the click handler's
     * document!! calls rely on it being set.
     */
    private var document: PridavoDocument? = null
    private var mobilePhoneEditText: EditText? = null
    /**
     * instance of [PhoneNumberUtil] use to verify if user's entered number is a valid phone number
     */
    private val phoneNumberUtil = PhoneNumberUtil.getInstance()


    /**
     * Optional; while it is unset, results are dropped but the dialog still closes.
     */
    private var listener : PopupPhoneFormCustomViewListener? = null


    interface PopupPhoneFormCustomViewListener
    {
        /**
         * lunched when used's entered mobile number is a valid french format number and save with success in back end
         */
        fun mobilePhoneFormSucceed(phoneNumber: String)
        /**
         * lunched when used's entered mobile number is refused by back end
         */
        fun mobilePhoneFormNumberBad(message: String)
    }

    fun setListener(listener: PopupPhoneFormCustomViewListener)
    {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The saved state wins over the arguments, because onSaveInstanceState writes the same key
        // back after recreation.
        document = (savedInstanceState ?: requireArguments()).getParcelable<PridavoDocument>(ARG_DOCUMENT)
        Preconditions.checkNotNull(document)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AnalyticsController.getInstance().track(this, "sms_verification")
        val dialogBuilder = AlertDialog.Builder(requireActivity(), R.style.DialogThemeTranslucent)
        val dialogView = requireActivity().layoutInflater.inflate(R.layout.popup_phone_form_custom_view, null)

        // build value for display in popup view
        dialogView.findViewById<TextView>(R.id.popup_textview_title).setText(requireActivity().getString(R.string.mobile_phone_title))
        dialogView.findViewById<TextView>(R.id.popup_textview_desc).setText(requireActivity().getString(R.string.mobile_phone_form_title))

        // CUSTOM VIEW : input text
        mobilePhoneEditText = dialogView.findViewById<EditText>(com.pridavo.app.R.id.popup_editext)
        mobilePhoneEditText!!.requestFocus() // show keyboard
        mobilePhoneEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Inserting or deleting here makes the watcher run again; text that is already grouped
            // passes through formatNumber unchanged, so the repeated calls stop.
            override fun afterTextChanged(editable: Editable) {
                formatNumber(editable, ' ', 2, 3)
            }
        })

        // CUSTOM VIEW : button
        // on click push request to back to save user's entered mobile number
        dialogView.findViewById<Button>(R.id.popup_button_positive).setText(requireActivity().getString(R.string.action_next))
        dialogView.findViewById<Button>(R.id.popup_button_positive).setOnClickListener {
            try {
                // calls back end
                val phoneNumber = phoneNumberUtil.parse(mobilePhoneEditText!!.text.toString(), "FR")
                // Only the digit count is checked here; a number that is merely possible can still
                // be refused by the back end, which reaches the error branch.
                if (!phoneNumberUtil.isPossibleNumber(phoneNumber)) {
                    listener?.mobilePhoneFormNumberBad(requireActivity().getString(R.string.mobile_phone_status_bad_number_text_short))
                    dismiss()
                    return@setOnClickListener
                }
                // E.164 form sent to the server, e.g. "06 12 34 56 78" becomes "+33612345678".
                val e164 = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
                // Captured now, while the fragment is attached, because the promise callback may
                // run after it has detached.
                val context = requireContext()
                document!!.user.tag(this).then(Promise.ThenPromise<User, User> { user ->
                    val accountOptions = user.getAccountOptions(context)
                    document!!.userDocument().putRegisterMobilePhone(accountOptions, e164)
                }).then {
                    // The request may finish after the dialog is gone; requireActivity and dismiss
                    // need an attached fragment, so the late result is ignored.
                    if (activity == null || !isAdded) return@then
                    if (listener != null) {
                        // The listener receives the typed, space-grouped text, not the E.164
                        // string sent to the server.
                        listener!!.mobilePhoneFormSucceed(mobilePhoneEditText!!.text.toString())
                    }
                    dismiss()
                }.error {
                    if (activity == null || !isAdded) return@error
                    try {
                        val body = (it as HTTPError).responseBody()
                        val json = JSONObject(body)
                        var errorMsg = ""
                        // The server reports per-field errors as arrays. mobile_phone_to_verify is
                        // checked before mobile_phone, and only the first message of the matched
                        // array is forwarded.
                        if (json.has("mobile_phone_to_verify")) {
                            errorMsg = json.getJSONArray("mobile_phone_to_verify").optString(0)
                        } else if (json.has("mobile_phone")) {
                            errorMsg = json.getJSONArray("mobile_phone").optString(0)
                        }
                        if (listener != null) {
                            listener!!.mobilePhoneFormNumberBad(errorMsg)
                        }
                    } catch (e1: JSONException) {
                        if (listener != null) {
                            val errorMsg = requireActivity().getString(R.string.mobile_phone_status_bad_number_text_short)
                            listener!!.mobilePhoneFormNumberBad(errorMsg)
                        }
                    }
                    dismiss()
                }
            } catch (e: NumberParseException) {
                listener?.mobilePhoneFormNumberBad(requireActivity().getString(R.string.mobile_phone_status_bad_number_text_short))
                dismiss()
            }
        }
        dialogView.findViewById<Button>(R.id.popup_button_negative).setText(requireActivity().getString(R.string.common_cancel))
        dialogView.findViewById<Button>(R.id.popup_button_negative).setOnClickListener { dismiss() }
        dialogBuilder.setView(dialogView)
        val dialog = dialogBuilder.create()
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }

    // method use to split number with space
    // ex: 0612345678 -> 06 12 34 56 78
    private fun formatNumber(editable: Editable, separator: Char, offset: Int, groupSize: Int) {
        var i = 0
        while (i < editable.length) {
            // (i + 1) % groupSize == 0 marks the slots 2, 5, 8 where separators may stay; this
            // matches the second pass only because groupSize equals offset + 1.
            if (separator == editable[i] && ((i + 1) % groupSize != 0 || i + 1 == editable.length)) {
                editable.delete(i, i + 1)
                continue
            }
            i++
        }

        var i2 = offset
        while (i2 < editable.length) {
            if ("0123456789".indexOf(editable[i2]) >= 0) {
                editable.insert(i2, separator.toString())
            }
            // The step skips the separator that was just inserted or already present.
            i2 += offset + 1
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    companion object {
        /**
         * One key serves both the arguments and the saved state.
         */
        private const val ARG_DOCUMENT = "PopupPhoneFormCustomView.ARG_DOCUMENT"

        /**
         * Use this factory: onCreate expects the document in the arguments and throws without it.
         */
        fun newInstance(document: PridavoDocument): PopupPhoneFormCustomView {
            val fragment = PopupPhoneFormCustomView()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DOCUMENT, document)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
