/*
 * A form fragment that lets the user change their password by entering the current password and
 * then a new password twice. onCreate restores a PridavoDocument and a User from the saved state
 * or the arguments, and onViewCreated binds the three fields. Text and focus listeners keep the
 * submit button enabled only while all three fields hold text, and they show complexity or
 * mismatch errors as the user moves between fields. Submitting disables the form, shows a pending
 * dialog, runs checkEveryFields and calls putRegisterPassword. On success it shows a toast and
 * notifies the weakly held Listener; on failure it shows a server or generic message.
 */
package com.pridavo.account

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputLayout
import com.pridavo.R
import com.pridavo.services.PridavoService
import com.pridavo.services.account.PridavoAccountType
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User
import com.pridavo.utils.popup.PopupPendingCustomView
import com.selvara.promises.rest3.HTTPError
import com.selvara.rest3.django.DjangoUtils
import com.selvara.rest3.realm.UriUtils

import java.lang.ref.WeakReference

class UpdatePasswordFragment : Fragment() {

    /**
     * Called once the password update succeeds, even when the fragment is no longer added.
     */
    interface Listener {
        fun onCompletedUpdatePassword()
    }

    private lateinit var document: PridavoDocument
    private lateinit var user: User

    private lateinit var submitButton: Button

    private lateinit var etPassword: EditText
    private lateinit var layoutPassword: TextInputLayout
    
    private lateinit var etNewPassword: EditText
    private lateinit var layoutNewPassword: TextInputLayout

    private lateinit var etNewPassword2: EditText 
    private lateinit var layoutNewPassword2: TextInputLayout

    /**
     * Held weakly so that this fragment does not keep its listener alive. It starts empty, so
     * get() returns null and the callback is skipped until setListener is called.
     */
    private var listenerRef : WeakReference<Listener> = WeakReference(null)

    private var pendingDialogFragment: PopupPendingCustomView? = null
    /**
     * Tracks whether a submit is in progress; setRequestRunning compares against it so the pending
     * dialog is not opened or closed twice.
     */
    private var requestRunning : Boolean = false

    fun setListener(listener: Listener) {
        listenerRef = WeakReference(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state is read first because onSaveInstanceState writes the same keys as
        // newInstance. If neither bundle exists, the fragment throws.
        val bundle = savedInstanceState ?: arguments ?: throw IllegalArgumentException("should have a bundle here")

        // document
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw IllegalStateException("should have a valid document here")

        // user
        val uri: Uri = bundle.getParcelable(ARG_USER) ?: throw AssertionError("Should have userUri")
        // The user travels as a Uri and is looked up again in the document's realm. The Kotlin
        // cast throws if the Uri resolves to an object that is not a User.
        user = UriUtils.getRealmObject(document.realm(), uri) as User
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_update_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsController.getInstance().trackDisplay(requireActivity(), "update password")

        initComponents(view)

        // initComponents must run first, because the reset and listener methods read lateinit
        // views that would otherwise throw when accessed.
        resetEveryFieldsError()
        resetEveryFieldsEndIcon()
        textChangedFields()
        focusChangedFields()
    }

    private fun initComponents(view: View) {
    	layoutPassword = view.findViewById(R.id.register_password_layout)
        etPassword = view.findViewById(R.id.register_et_password)
        // The IME "next" action on the current password moves focus to the new password field and
        // consumes the action; any other action returns false so the default handling applies.
        etPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                etNewPassword.requestFocus()
                return@setOnEditorActionListener true
            }
            false
        }

        layoutNewPassword = view.findViewById(R.id.register_new_password_layout)
        etNewPassword = view.findViewById(R.id.register_new_password_edit_text)

        layoutNewPassword2 = view.findViewById(R.id.register_new_password_2_layout)
        etNewPassword2 = view.findViewById(R.id.register_new_password_2_edit_text)

        submitButton = view.findViewById(R.id.validate_bt_submit)
        // The running state is set before validation so the form is locked at once. If validation
        // fails, the state is cleared and no request is sent.
        submitButton.setOnClickListener {
            hideKeyboard()
            setRequestRunning(true)
            resetEveryFieldsError()
            resetEveryFieldsEndIcon()
            if (!checkEveryFields()) {
                setRequestRunning(false)
                return@setOnClickListener
            }
            submitCreateAccount()
        }

        // Sets the initial button state, which is disabled and dimmed while any field is empty.
        updateUI()
    }

    private fun resetEveryFieldsError() {
        resetFieldErrorPassword()
        resetFieldErrorPasswordNew()
        resetFieldErrorPasswordNew2()
    }

    private fun resetFieldErrorPassword() {
        layoutPassword.error = null
        layoutPassword.isErrorEnabled = false
    }

    private fun resetFieldErrorPasswordNew() {
        layoutNewPassword.error = null
        layoutNewPassword.isErrorEnabled = false
    }

    private fun resetFieldErrorPasswordNew2() {
        layoutNewPassword2.error = null
        layoutNewPassword2.isErrorEnabled = false
    }

    /**
     * End icons start hidden; the text watchers show each one again only while its field has text.
     */
    private fun resetEveryFieldsEndIcon() {
        layoutPassword.isEndIconVisible = false
        layoutNewPassword.isEndIconVisible = false
        layoutNewPassword2.isEndIconVisible = false
    }

    private fun textChangedFields() {
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every edit: shows the end icon for a non-empty field and recomputes
                // whether the submit button is enabled.
                layoutPassword.isEndIconVisible = s.isNotEmpty()
                updateUI()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        etNewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                layoutNewPassword.isEndIconVisible = s.isNotEmpty()
                updateUI()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        etNewPassword2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                layoutNewPassword2.isEndIconVisible = s.isNotEmpty()
                updateUI()
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Checks only that all three fields are non-empty; complexity and matching are checked by the
     * focus listeners and by checkEveryFields.
     */
    private fun isValid(): Boolean {
        return (!TextUtils.isEmpty(etPassword.text)) && (!TextUtils.isEmpty(etNewPassword.text)) &&
            (!TextUtils.isEmpty(etNewPassword2.text))
    }

    private fun updateUI() {
        val valid = isValid()
        submitButton.isEnabled = valid
        // A dimmed alpha of 0.8 marks the disabled button.
        submitButton.alpha = if (valid) 1.0f else 0.8f
    }

    private fun focusChangedFields() {
        val resources = requireActivity().resources
        
        // When the new password loses focus, an empty field clears the error and a non-empty one
        // gets a complexity check. Gaining focus clears the error so it does not show while the
        // user types.
        etNewPassword.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (TextUtils.isEmpty(etNewPassword.text)) {
                    resetFieldErrorPasswordNew()                
                    return@setOnFocusChangeListener
                } else {
                    val text = etNewPassword.text
                    if (!checkPasswordComplexity(text)) {
                        layoutNewPassword.error = resources.getString(R.string.register_password_edit_text_error)
                        return@setOnFocusChangeListener
                    } else {
                        resetFieldErrorPasswordNew()
                    }
                }
            } else {
                resetFieldErrorPasswordNew()
            }
        }

        // When the confirmation loses focus, it is compared with the new password as plain
        // strings. This check runs again only when the confirmation field loses focus, not when
        // the new password changes.
        etNewPassword2.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (TextUtils.isEmpty(etNewPassword2.text)) {
                    resetFieldErrorPasswordNew2()
                    return@setOnFocusChangeListener
                } else {
                    val text = etNewPassword2.text.toString()
                    if (text != etNewPassword.text.toString()) {
                        layoutNewPassword2.error = resources.getString(R.string.register_new_password_edit_text_error_same)
                        return@setOnFocusChangeListener
                    } else {
                        resetFieldErrorPasswordNew2()
                    }
                }
            } else {
                resetFieldErrorPasswordNew2()
            }
        }
    }

    /**
     * Requires at least 7 characters, with at least one uppercase letter, one lowercase letter,
     * one digit and one other non-space character. For example, "Abcdef1!" counts upper 1, lower
     * 5, digit 1 and other 1, so it passes; "abcdef1!" has no uppercase and fails; "Ab1!" is too
     * short and fails before the loop.
     */
    private fun checkPasswordComplexity(editable : Editable) : Boolean {
        if (editable.length < 7) return false
        var nbUpperCase = 0
        var nbLowerCase = 0
        var nbNumber = 0
        var nbSpecialCase = 0
        // Each character counts toward exactly one class, tested in order. Spaces add to the
        // length but to no class, and letters without case, such as CJK, fall through to the
        // special count.
        for (i in 0..editable.length - 1) {
            if (Character.isUpperCase(editable[i])) {
                nbUpperCase += 1
            } else if (Character.isLowerCase(editable[i])) {
                nbLowerCase += 1
            } else if (Character.isDigit(editable[i])) {
                nbNumber += 1
            } else if (!Character.isSpaceChar(editable[i])) {
                nbSpecialCase += 1
            }
        }
        return ((nbUpperCase != 0) && (nbLowerCase != 0) &&
                (nbNumber != 0) && (nbSpecialCase != 0))
    }

    /**
     * Checks run in a fixed order, and the first failure sets one field's error and returns false.
     * When both the current and new passwords are empty, every check is skipped and the result is
     * true.
     */
    private fun checkEveryFields() : Boolean  {
        val resources = requireActivity().resources
        
        // The current password is filled in but the new one is empty.
        if (TextUtils.isEmpty(etPassword.text) == false && TextUtils.isEmpty(etNewPassword.text)) {
            layoutNewPassword.error = resources.getString(R.string.register_et_password_empty_error)
            return false
        }
        // A new password is entered but the current one is empty.
        if (TextUtils.isEmpty(etPassword.text) && TextUtils.isEmpty(etNewPassword.text) == false) {
            layoutPassword.error = resources.getString(R.string.register_et_password_empty_actual_error)
            return false   
        }
        if (TextUtils.isEmpty(etPassword.text) == false) {
            val text = etNewPassword.text
            if (!checkPasswordComplexity(text)) {
                layoutNewPassword.error = resources.getString(R.string.register_password_edit_text_error)
                return false
            }
        }
        // With a current password given, the confirmation must be non-empty and match the new
        // password as a string.
        if (TextUtils.isEmpty(etPassword.text) == false && (TextUtils.isEmpty(etNewPassword2.text) ||
            etNewPassword.text.toString() != etNewPassword2.text.toString())) {
            layoutNewPassword2.error = resources.getString(R.string.register_new_password_confirm_edit_text_error)
            return false
        }
        return true
    }

    /**
     * Returns early if the state is unchanged, so repeated calls neither reopen nor re-dismiss the
     * dialog. Otherwise it toggles all three inputs and the button together.
     */
    fun setRequestRunning(requestRunning: Boolean) {
        if (this.requestRunning == requestRunning) {
            return
        }
        this.requestRunning = requestRunning
        this.etPassword.isEnabled = !this.requestRunning
        this.etNewPassword.isEnabled = !this.requestRunning
        this.etNewPassword2.isEnabled = !this.requestRunning
        this.submitButton.isEnabled = !this.requestRunning
        if (this.requestRunning) {
            openPendingDialog(this)
        } else {
            closePendingDialog()
        }
    }

    /**
     * Dismisses any earlier dialog before showing a new one in the given fragment's child fragment
     * manager.
     */
    fun openPendingDialog(fragment: Fragment) {
        closePendingDialog()
        val dialogFragment = PopupPendingCustomView.newInstance()
        this.pendingDialogFragment = dialogFragment
        dialogFragment.show(fragment.childFragmentManager, "PendingDialogFragment")
    }

    fun closePendingDialog() {
        // dismissAllowingStateLoss lets the dialog close even after the fragment's state has been
        // saved.
        this.pendingDialogFragment?.dismissAllowingStateLoss()
    }

    /**
     * The options carry the user's email and the current password, and the new password is sent
     * alongside them. UI work in each callback is guarded by isAdded, because requireContext and
     * requireActivity throw once the fragment is detached.
     */
    fun submitCreateAccount() {
        AnalyticsController.getInstance().trackClick(this, "validate update password")

        val options =  PridavoAccountType.Options.fromEmail(requireContext(), user.email, etPassword.text.toString())
        this.document.userDocument().putRegisterPassword(options, etNewPassword.text.toString())
            .then { user ->
                if (this.isAdded) {
                    setRequestRunning(false)
                    Toast.makeText(requireContext(), R.string.account_update_password_succes, Toast.LENGTH_LONG).show()
                    PridavoService.getInstance().saveAnalytics(requireContext(), user)
                }
                // The listener is outside the isAdded check, so it is notified of success even
                // after the fragment is removed.
                this.listenerRef.get()?.onCompletedUpdatePassword()
            }
            .recover(com.selvara.promises.Promise.Recover recover@{ throwable ->
                if (throwable !is HTTPError) { throw throwable }
                if (throwable.statusCode() == 400) {
                    val errors = DjangoUtils.decode(throwable)
                    if (errors.hasErrors()) {
                        // Only one key is read, so when several fields fail, only one message
                        // appears, chosen by the errors' key order.
                        val k = errors.keys.iterator().next()
                        val l = errors[k]
                        if (l.isEmpty()) {
                            throw throwable
                        } else {
                            this.onRegisterFailed(l.get(0).message)
                            return@recover null
                        }
                    } else {
                        throw throwable
                    }
                } else {
                    throw throwable
                }
            })
            .error { throwable ->
                if (!this.isAdded) {return@error}
                this.onRegisterFailed(requireActivity().getString(R.string.register_form_error))
            }
    }

    private fun onRegisterFailed(errorMsg: String) {
        setRequestRunning(false)
        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
    }

    /**
     * Each lookup returns early if there is no activity, no focused view or no window token; any
     * exception is swallowed so a failure to hide the keyboard never stops the submit.
     */
    fun hideKeyboard() {
        try { //Using a try/catch will prevent the app from crashing in case we are not able to hide the keyboard
            //Get the active activity
            val currentActivity = this.activity ?: return
            //Get the input method manager from the current activity
            val inputManager = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Get the currently view that has it's focus
            val currentFocusedView = currentActivity.currentFocus ?: return
            //Get the window token of the currently focused view
            val windowToken = currentFocusedView.windowToken ?: return
            //Hide the keyboard
            inputManager.hideSoftInputFromWindow(windowToken, 0)
        } catch (e: Exception) {
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same keys as newInstance, so onCreate restores from either bundle the
        // same way.
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putParcelable(ARG_USER, UriUtils.makeUri(document.realm(), user))
    }

    companion object {
        private const val ARG_DOCUMENT = "UpdatePasswordFragment.ARG_DOCUMENT"
        private const val ARG_USER = "UpdatePasswordFragment.ARG_USER"

        /**
         * The user is stored as a Uri made from the document's realm, and onCreate resolves it
         * back through UriUtils.getRealmObject.
         */
        fun newInstance(document: PridavoDocument, user: User) : UpdatePasswordFragment {
            val fragment = UpdatePasswordFragment()

            val args = Bundle()

            args.putParcelable(ARG_DOCUMENT, document)

            val userUri = UriUtils.makeUri(document.realm(), user)
            args.putParcelable(ARG_USER, userUri)

            fragment.arguments = args
            return fragment
        }
    }
}
