/*
 * Collects a four-part SMS code in four text fields and submits the joined code to validate the
 * user's mobile phone. Focus moves forward as a field fills and back when it is cleared or when
 * delete is pressed on an empty field. The document and phone number come from the bundle built by
 * newInstance, or from the saved state, and are read in onCreate before onCreateDialog builds the
 * views. checkCode sends the code through the document, then re-reads the user and reports the
 * result to the listener, usually dismissing afterwards. A requestRunning flag stops a second
 * submission from starting while one is still pending.
 */
package com.pridavo.utils.popup

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.services.PridavoService
import com.pridavo.services.analytics.AdjustController
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.selvara.promises.rest3.HTTPError

import org.json.JSONObject

class PopupPhoneValidationCustomView : DialogFragment() {

    /**
     * The dialog dismisses itself right after invoking each of these callbacks.
     */
    interface PopupPhoneValidationCustomViewListener {
        fun mobilePhoneAskSendNewCode(code: String, numberPhone: String)
        fun mobilePhoneError(message: String)
        fun mobilePhoneValidationBadCode(code: String, numberPhone: String)
        fun mobilePhoneValidationSucceed()
        fun mobilePhoneSuspendedAccount(code: String)
        fun mobilePhoneErrorServer(numberPhone: String)
        fun mobilePhoneSendNewCode(numberPhone: String)
    }

    /**
     * Kept only in memory and never saved to the bundle, so after re-creation it stays null until
     * setListener is called again. When it is null, the error paths neither report nor dismiss,
     * but a successful check still dismisses.
     */
    private var listener: PopupPhoneValidationCustomViewListener? = null
    fun setListener(listener: PopupPhoneValidationCustomViewListener) {
        this.listener = listener
    }

    /**
     * Set when a request starts and cleared in always, so text changes or taps during a request
     * are ignored.
     */
    private var requestRunning = false
    /**
     * Assigned in onCreateDialog, so checkCode must not run before the views are built.
     */
    private lateinit var code1: EditText
    private lateinit  var code2: EditText
    private lateinit  var code3: EditText
    private lateinit  var code4: EditText

    private var document: PridavoDocument? = null
    private var numberPhone: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On re-creation the saved bundle is used instead of the original arguments. Both use the
        // same keys, so either source works.
        val arguments = savedInstanceState ?: requireArguments()
        document = arguments.getParcelable(ARG_DOCUMENT)
        // Fails at once if no document was passed, because checkCode later dereferences it with
        // !!.
        Preconditions.checkNotNull(document)
        // A missing number falls back to an empty string, which is then shown in the description.
        numberPhone = arguments.getString(ARG_NUMBERPHONE, "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putString(ARG_NUMBERPHONE, numberPhone)
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val tracking = AnalyticsController.getInstance()
        // Tracked on every dialog build, including after re-creation.
        tracking.track(this, "sms_fill")

        val builder = AlertDialog.Builder(requireActivity(), R.style.DialogThemeTranslucent)
        val inflater = requireActivity().layoutInflater
        @SuppressLint("InflateParams")
        val dialogView = inflater.inflate(R.layout.popup_phone_validation_custom_view, null)

        val labelTitle = dialogView.findViewById<TextView>(R.id.popup_textview_title)
        labelTitle.text = getString(R.string.mobile_phone_title)

        val labelDesc = dialogView.findViewById<TextView>(R.id.popup_textview_desc)
        labelDesc.text = getString(R.string.mobile_phone_validation_desc, numberPhone)

        code1 = dialogView.findViewById(R.id.popup_phone_validation_code_1)
        // Input starts in the first field.
        code1.requestFocus()
        code1.addTextChangedListener( object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Any text moves focus to the second field. Clearing the first field leaves focus
            // where it is.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString())) {
                    code2.requestFocus()
                }
            }

        })

        code2 = dialogView.findViewById(R.id.popup_phone_validation_code_2)

        code2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // An emptied field sends focus back one field and a filled field sends it forward, so
            // typing chains through the four fields.
            override fun afterTextChanged(s: Editable) {
                val empty = TextUtils.isEmpty(s.toString())
                if (empty) {
                    code1.requestFocus()
                } else {
                    code3.requestFocus()
                }
            }
        })

        // Backspace on an empty field clears the previous one and moves focus back to it
        code2.setOnKeyListener { _, keyCode, event -> if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            if (TextUtils.isEmpty(code2.text.toString())) {
                code1.setText("")
                code1.requestFocus()
            }
        }
            // Returning false leaves the key event unconsumed, so the field's normal delete
            // handling still runs.
            false
        }

        code3 = dialogView.findViewById(R.id.popup_phone_validation_code_3)

        code3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val empty = TextUtils.isEmpty(s.toString())
                if (empty) {
                    code2.requestFocus()
                } else {
                    code4.requestFocus()
                }
            }
        })

        code3.setOnKeyListener { _, keyCode, event -> if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            if (TextUtils.isEmpty(code3.text.toString())) {
                code2.setText("")
                code2.requestFocus()
            }
        }
            false
        }

        code4 = dialogView.findViewById(R.id.popup_phone_validation_code_4)

        code4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Every change in the last field, including clearing it, calls checkCode. checkCode
            // sends a request only when the joined text is exactly four characters long.
            override fun afterTextChanged(s: Editable) {
                checkCode()
            }
        })

        code4.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (TextUtils.isEmpty(code4.text.toString())) {
                    code3.setText("")
                    code3.requestFocus()
                }
            }
            false
        }

        val positiveButton = dialogView.findViewById<Button>(R.id.popup_button_positive)
        positiveButton.text = getString(R.string.action_validate)
        // Manual validation goes through the same guarded path as typing.
        positiveButton.setOnClickListener { checkCode() }

        val negativeButton = dialogView.findViewById<Button>(R.id.popup_button_negative)
        negativeButton.text = getString(R.string.mobile_phone_resend_message)
        // Asks the host for a new code and closes the dialog without validating.
        negativeButton.setOnClickListener {
            listener?.mobilePhoneSendNewCode(numberPhone)
            dismiss() }

        builder.setView(dialogView)

        val dialog = builder.create()
        val window = dialog.window
        // Show the soft keyboard when the dialog opens
        window!!.setSoftInputMode(4)
        return dialog
    }

    private fun checkCode() {
        if (!requestRunning) {
            // For example, fields holding "1", "2", "" and "4" give "124", which has length 3, so
            // nothing is sent. A field holding "34" can still bring the total to four characters.
            val code = code1.text.toString() + code2.text.toString() + code3.text.toString() + code4.text.toString()

            if (code.length == 4) {
                requestRunning = true
                // The check resolves to Unit, and the chain then re-reads the current user, so
                // success is judged by the fresh user data.
                document!!.userDocument().checkMobilePhone(code).then(com.selvara.promises.Promise.ThenPromise<com.selvara.promises.Unit, com.pridavo.services.models.User> {
                    document!!.readMe()
                }).then { user ->
                    if (activity == null || !isAdded) return@then
                    // If the refreshed user still lacks a valid phone, nothing is reported and the
                    // dialog stays open.
                    if (user.hasValidMobilePhone()) {
                        if (listener != null) {
                            PridavoService.getInstance().saveAnalytics(requireContext(), user)
                            AdjustController.getInstance().trackTelephoneSaved(requireContext())
                            listener!!.mobilePhoneValidationSucceed()
                        }
                        dismiss()
                    }
                }.error { throwable -> if (activity != null && isAdded) {
                    // A 403 body is parsed as JSON, and its detail text is passed to the host.
                    // Without a detail key, no callback is made and the dialog stays open.
                    if (throwable is HTTPError && throwable.statusCode() == 403) {
                        val response = JSONObject(throwable.responseBody())
                        if (response.has("detail")) {
                            val message = response.getString("detail")
                            listener?.run {
                                mobilePhoneError(message)
                                dismiss()
                            }
                        }
                    } else if (throwable is HTTPError && throwable.statusCode() == 400) {
                        // A 400 body needs both code and status keys. nb_retries is read with
                        // getInt, which throws if the key is absent.
                        val response = JSONObject(throwable.responseBody())
                        if (response.has("code") && response.has("status")) {
                            // This local shadows the code1 field inside this block.
                            val code1 = response.getString("code")
                            val status = response.getString("status")
                            val numberTry = response.getInt("nb_retries")
                            // When status is "initial", a retry count of exactly 3 calls
                            // mobilePhoneAskSendNewCode, and any other count, for example 2, calls
                            // mobilePhoneValidationBadCode. A status other than "initial" or
                            // "frauder" produces no callback.
                            if (status == "initial") {
                                if (numberTry == 3) {
                                    listener?.run {
                                        mobilePhoneAskSendNewCode(code1, numberPhone)
                                        dismiss()
                                    }
                                } else {
                                    listener?.run {
                                        mobilePhoneValidationBadCode(code1, numberPhone)
                                        dismiss()
                                    }
                                }
                            } else if (status == "frauder") {
                                listener?.run {
                                    mobilePhoneSuspendedAccount(code1)
                                    dismiss()
                                }
                            }
                        }
                    } else {
                        // Any other failure, whether an HTTP status other than 400 or 403 or a
                        // non-HTTP error, goes to mobilePhoneErrorServer.
                        listener?.run {
                            mobilePhoneErrorServer(numberPhone)
                            dismiss()
                        }

                    }
                } }.always { requestRunning = false }
            }
        }
    }

    companion object {
        private val ARG_DOCUMENT = "PopupPhoneValidationCustomView.ARG_DOCUMENT"
        private val ARG_NUMBERPHONE = "PopupPhoneValidationCustomView.ARG_NUMBERPHONE"

        /**
         * Stores both values in the arguments bundle that onCreate reads. A fragment created any
         * other way has no arguments, so requireArguments throws in onCreate.
         */
        fun newInstance(document: PridavoDocument, numberPhone: String): PopupPhoneValidationCustomView {
            val dialog = PopupPhoneValidationCustomView()
            val arguments = Bundle()
            arguments.putParcelable(ARG_DOCUMENT, document)
            arguments.putString(ARG_NUMBERPHONE, numberPhone)
            dialog.arguments = arguments
            return dialog
        }
    }
}
