/*
 * Drives the phone-number step of registration: it formats the phone field as the user types,
 * opens the code-validation popup, and turns each validation outcome into a follow-up popup. The
 * validation popup reports its result through a listener, and each callback calls one of the show
 * helpers here. Several helpers end by reopening the validation popup with the same number
 * message, so bad-code, resend and server-error paths loop back until success, suspension, cancel
 * or an error popup ends the flow. Cancel and error popups call setRequestRunning(false) so the
 * fragment can accept a new request.
 */
package com.pridavo.account

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.utils.popup.PopupPendingCustomView
import com.pridavo.utils.popup.PopupPhoneValidationCustomView
import com.pridavo.utils.popup.PopupStateCustomView

/**
 * Formats the phone number field with spaces between digit groups while the user types.
 */
fun RegisterFragment.spaceMobilePhone() {
    etPhone.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Separator ' ', start 2 and group 3 give pairs of digits: typing 0612345678 becomes
            // "06 12 34 56 78". The watcher stays attached for the life of etPhone.
            formatNumber(s, ' ', 2, 3)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

/**
 * Removes separators that are not at a group boundary, then inserts a separator
 * before each digit found at the grouping positions.
 */
private fun formatNumber(editable: Editable, separator: Char, start: Int, group: Int) {
    // First pass: a separator is kept only at indices 2, 5, 8… (where (i+1) % group == 0) and only
    // if it is not the last character. Dropping a trailing separator lets backspace remove the
    // digit before it instead of getting stuck on the space.
    var i = 0
    while (i < editable.length) {
        val c: Char = separator
        if (c == editable[i]) {
            if ((i + 1) % group != 0 || i + 1 == editable.length) {
                editable.delete(i, i + 1)
                // After a delete the next character shifts into index i, so i is not advanced.
                continue
            }
        }
        i++
    }
    // Second pass visits indices start, start+start+1… (2, 5, 8, 11). It inserts a separator
    // wherever a digit sits there. This lines up with the first pass only because start + 1 equals
    // group. On already formatted text these indices hold separators, so nothing is inserted.
    i = start
    while (i < editable.length) {
        if ("0123456789".indexOf(editable[i]) >= 0) {
            editable.insert(i, "" + separator)
        }
        i += start + 1
    }
}

fun RegisterFragment.showMobilePhoneValidation(
        numberPhone: String
) {
    // Returns early if the fragment is detached, since the popup needs childFragmentManager and
    // getString.
    if (!isAdded) return

    hideKeyboard()
    val view = PopupPhoneValidationCustomView.newInstance(document, numberPhone)
    view.show(childFragmentManager, "MobilePhoneValidationFragement")

    // Success, bad-code and suspended outcomes are tracked in analytics before their popup is
    // shown. The other outcomes only route to their popup.
    view.setListener(object : PopupPhoneValidationCustomView.PopupPhoneValidationCustomViewListener {

        override fun mobilePhoneValidationSucceed() {
            AnalyticsController.getInstance().track(activity, "sms_status_succeed")
            showMobilePhoneSuccesCode()
        }

        override fun mobilePhoneError(message: String) {
            showMobilePhoneError(message)
        }

        override fun mobilePhoneValidationBadCode(message: String, mobilePhoneToVerifyMessage: String) {
            AnalyticsController.getInstance().track(activity, "sms_status_fail")
            showMobilePhoneBadCode(message, mobilePhoneToVerifyMessage)
        }

        override fun mobilePhoneSuspendedAccount(message: String) {
            AnalyticsController.getInstance().track(activity, "sms_status_suspended")
            showMobilePhoneAccountSuspended(message)
        }

        override fun mobilePhoneAskSendNewCode(message: String, mobilePhoneToVerifyMessage: String) {
            showMobilePhoneAskSendNewCode(message, mobilePhoneToVerifyMessage)
        }

        override fun mobilePhoneSendNewCode(mobilePhoneToVerifyMessage: String) {
            showMobilePhoneSendNewCode(mobilePhoneToVerifyMessage)
        }

        override fun mobilePhoneErrorServer(mobilePhoneToVerifyMessage: String) {
            showMobilePhoneErrorServer(mobilePhoneToVerifyMessage)
        }
    })
}

fun RegisterFragment.showMobilePhoneSuccesCode() {
    val title = getString(R.string.mobile_phone_title)
    val bodyText = getString(R.string.mobile_phone_status_succeed_text)
    val okText = getString(R.string.action_continue)
    val fragment = PopupStateCustomView.newInstance(R.drawable.ic_phone_success, title, bodyText, okText)
    // The !! throws if the fragment has no activity. The popup is not cancelable, so the only way
    // out is the positive button, which completes registration.
    fragment.show(activity?.supportFragmentManager!!, "MobilePhoneStatusSucceedFragment")
    fragment.isCancelable = false

    fragment.setListener(object : PopupStateCustomView.PopupStateCustomViewListener {

        override fun onPositiveClick() {
            onRegisterSuccess()
        }

        override fun onNegativeClick() {}
    })
}

fun RegisterFragment.showMobilePhoneError(textError: String) {
    val title = getString(R.string.common_error)
    val okText = getString(R.string.common_ok)
    PopupCustomView.newInstance(title, textError, okText).apply {
        // Added through a transaction with commitAllowingStateLoss, so it can be shown even after
        // the host state has been saved.
        this@showMobilePhoneError.childFragmentManager.beginTransaction()
                .add(this, "errorFragment")
                .commitAllowingStateLoss()
        setListener(object : PopupCustomView.PopupCustomViewListener {
            override fun onPositiveClick() {
                // Only the positive button clears the running request so the user can submit
                // again.
                this@showMobilePhoneError.setRequestRunning(false)
            }

            override fun onNegativeClick() {}
        })
    }
}

fun RegisterFragment.showMobilePhoneAccountSuspended(message: String) {
    val title = getString(R.string.mobile_phone_title)
    val okText = getString(R.string.common_ok)
    val fragment = PopupCustomView.newInstance(title, message, okText)
    fragment.show(activity?.supportFragmentManager!!, "MobilePhoneStatusAccountSuspendedFragment")

    // Both buttons do nothing. Request state is not reset, and the flow does not continue.
    fragment.setListener(object : PopupCustomView.PopupCustomViewListener {
        override fun onNegativeClick() {}
        override fun onPositiveClick() {}
    })
}

fun RegisterFragment.showMobilePhoneBadCode(message: String, mobilePhoneToVerifyMessage: String) {
            val title = getString(R.string.mobile_phone_title)
            val okText = getString(R.string.action_retry_code)
            val cancelText = getString(R.string.common_cancel)
            val fragment = PopupStateCustomView.newInstance(R.drawable.ic_phone_used, title, message, okText, cancelText)
            fragment.show(activity?.supportFragmentManager!!, "MobilePhoneStatusBadCodeFragment")

            fragment.setListener(object : PopupStateCustomView.PopupStateCustomViewListener {

                // Retry reopens the validation popup with the same number message so another code
                // can be entered.
                override fun onPositiveClick() {
                    showMobilePhoneValidation(mobilePhoneToVerifyMessage)
                }

                override fun onNegativeClick() {
                    this@showMobilePhoneBadCode.setRequestRunning(false)
                }
            })
        }

fun RegisterFragment.showMobilePhoneAskSendNewCode(message: String, mobilePhoneToVerifyMessage: String) {
            val title = getString(R.string.mobile_phone_title)
            val okText = getString(R.string.mobile_phone_code_error_action)
            val cancelText = getString(R.string.common_cancel)
            val fragment = PopupStateCustomView.newInstance(R.drawable.ic_phone_used, title, message, okText, cancelText)
            // Added like the error popup, through the child manager with commitAllowingStateLoss,
            // under its own tag.
            childFragmentManager.beginTransaction()
                    .add(fragment, "sendNewCodeFragment")
                    .commitAllowingStateLoss()

            fragment.setListener(object : PopupStateCustomView.PopupStateCustomViewListener {
                override fun onPositiveClick() {
                    // Confirming starts the resend request. Cancelling below ends the flow by
                    // clearing the running state.
                    showMobilePhoneSendNewCode(mobilePhoneToVerifyMessage)
                }

                override fun onNegativeClick() {
                    this@showMobilePhoneAskSendNewCode.setRequestRunning(false)
                }
            })
        }

fun RegisterFragment.showMobilePhoneSendNewCode(mobilePhoneToVerifyMessage: String) {
    val mobilePhoneSendNewCodeFragment = PopupPendingCustomView.newInstance().apply {
        show(this@showMobilePhoneSendNewCode.activity?.supportFragmentManager!!, "MobilePhoneSendNewCodeFragment")
    }
    // Both texts are resolved now, while the fragment is attached, because the resend callbacks
    // run later.
    val succeedText = getString(R.string.mobile_phone_resend_succeed)
    val retryText = getString(R.string.common_error_retry)

    // Success and failure both go to the same update step. Only the state text differs, so the
    // user returns to code entry either way.
    document.userDocument().resendMobilePhoneValidationCode()
            .then { _ ->
                showMobilePhoneSendNewCodeUpdate(
                        mobilePhoneSendNewCodeFragment,
                        succeedText,
                        mobilePhoneToVerifyMessage
                )
            }
            .error { _ ->
                showMobilePhoneSendNewCodeUpdate(
                        mobilePhoneSendNewCodeFragment,
                        retryText,
                        mobilePhoneToVerifyMessage
                )
            }
}

fun RegisterFragment.showMobilePhoneSendNewCodeUpdate(
        mobilePhoneSendNewCodeFragment: PopupPendingCustomView,
        state: String,
        mobilePhoneToVerifyMessage: String
) {
    // Shows the result text in the pending popup. After 2000 ms the popup is dismissed and the
    // validation popup reopens. Handler() binds to the calling thread's Looper, so this must run
    // on a Looper thread. showMobilePhoneValidation skips the reopen if the fragment is detached
    // by then.
    mobilePhoneSendNewCodeFragment.updateState(state)
    Handler().postDelayed({
        mobilePhoneSendNewCodeFragment.dismissAllowingStateLoss()
        showMobilePhoneValidation(mobilePhoneToVerifyMessage)
    }, 2000)
}

fun RegisterFragment.showMobilePhoneErrorServer(mobilePhoneToVerifyMessage: String) {
    val mobilePhoneSendNewCodeFragment = PopupPendingCustomView.newInstance().apply {
        show(this@showMobilePhoneErrorServer.activity?.supportFragmentManager!!, "MobilePhoneErrorServerCodeFragment")
    }
    // Unlike the resend path, no request is made: the retry text is shown at once, then the same
    // 2000 ms delay returns to code entry.
    mobilePhoneSendNewCodeFragment.updateState(getString(R.string.common_error_retry))
    Handler().postDelayed({
        mobilePhoneSendNewCodeFragment.dismissAllowingStateLoss()
        showMobilePhoneValidation(mobilePhoneToVerifyMessage)
    }, 2000)
}
