/*
 * Runs the cart's phone-number verification as a chain of popups. A form collects the number, a
 * validation popup checks the code, and most outcomes open a status popup whose retry button leads
 * back into the form or the validation step. Every function is an extension on CartFragment and
 * uses its document, childFragmentManager and activity. Some popups are added to the child
 * fragment manager with commitAllowingStateLoss, and others go on the activity's
 * supportFragmentManager through show. A resend shows a pending popup, updates its text with the
 * result, and after two seconds dismisses it and reopens validation.
 */
package com.pridavo.order

import android.os.Handler
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.utils.popup.PopupPendingCustomView
import com.pridavo.utils.popup.PopupPhoneFormCustomView
import com.pridavo.utils.popup.PopupPhoneValidationCustomView
import com.pridavo.utils.popup.PopupStateCustomView

/**
 * Entry point of the flow. A rejected number opens a status popup whose retry button calls this
 * function again, and an accepted number is handed to showMobilePhoneValidation.
 */
fun CartFragment.showMobilePhoneForm() {
    hideKeyboard()

    val mobilePhoneFormFragment = PopupPhoneFormCustomView.newInstance(document)
    mobilePhoneFormFragment.show(childFragmentManager,"MobilePhoneFormFragement")

    mobilePhoneFormFragment.setListener(object: PopupPhoneFormCustomView.PopupPhoneFormCustomViewListener {
        override fun mobilePhoneFormNumberBad(message: String) {
            showMobilePhoneFormNumberBad(message)
        }

        override fun mobilePhoneFormSucceed(numberPhone: String) {
            showMobilePhoneValidation(numberPhone)
        }
    })
}

/**
 * Reached from the form, from retry buttons and from the two-second delayed callbacks below, so
 * the fragment may already be detached when this runs.
 */
fun CartFragment.showMobilePhoneValidation(numberPhone: String) {

    // Skip when the fragment is no longer attached
    if(!isAdded) return

    hideKeyboard()

    val mobilePhoneValodationFragment = PopupPhoneValidationCustomView.newInstance(document,numberPhone)
    mobilePhoneValodationFragment.show(childFragmentManager,"MobilePhoneValidationFragement")

    // Maps each validation outcome to a popup. The suspended, succeed and bad-code outcomes are
    // also sent as analytics events before their popup opens.
    mobilePhoneValodationFragment.setListener(object: PopupPhoneValidationCustomView.PopupPhoneValidationCustomViewListener {
        override fun mobilePhoneError(message: String) {
            showMobilePhoneError(message)
        }

        override fun mobilePhoneSuspendedAccount(message: String) {
            AnalyticsController.getInstance().track(activity, "sms_status_suspended")
            showMobilePhoneAccountSuspended(message)
        }

        override fun mobilePhoneValidationSucceed() {
            AnalyticsController.getInstance().track(activity, "sms_status_succeed")
            showMobilePhoneSuccesCode()
        }

        // mobilePhoneToVerifyMessage is carried into the status popup so its retry button can pass
        // it back here as numberPhone.
        override fun mobilePhoneValidationBadCode(message: String, mobilePhoneToVerifyMessage: String) {
            AnalyticsController.getInstance().track(activity, "sms_status_fail")
            showMobilePhoneBadCode(message,mobilePhoneToVerifyMessage)
        }

        override fun mobilePhoneAskSendNewCode(message: String, mobilePhoneToVerifyMessage: String) {
            showMobilePhoneAskSendNewCode(message,mobilePhoneToVerifyMessage)
        }

        override fun mobilePhoneSendNewCode(mobilePhoneToVerifyMessage: String) {
            showMobilePhoneSendNewCode(mobilePhoneToVerifyMessage)
        }

        override fun mobilePhoneErrorServer(mobilePhoneToVerifyMessage: String) {
            showMobilePhoneErrorServer(mobilePhoneToVerifyMessage)
        }
    })
}

/**
 * Last step of a successful verification. Both click handlers are empty, so this flow opens
 * nothing after success.
 */
fun CartFragment.showMobilePhoneSuccesCode() {
    val mobilePhoneStatusDoneFragment = PopupStateCustomView.newInstance(R.drawable.ic_phone_success,
            getString(R.string.mobile_phone_title),
            getString(R.string.mobile_phone_status_succeed_text),
            getString(R.string.action_continue))

    // Needs an attached fragment, because activity!! throws when activity is null.
    val manager = activity!!.supportFragmentManager
    mobilePhoneStatusDoneFragment.show(manager,"MobilePhoneStatusSucceedFragment")
    // When set to false, back press and outside touches cannot close the success popup.
    mobilePhoneStatusDoneFragment.isCancelable = false
    mobilePhoneStatusDoneFragment.setListener(object: PopupStateCustomView.PopupStateCustomViewListener {
        override fun onPositiveClick() {
        }

        override fun onNegativeClick() {
        }
    })
}

fun CartFragment.showMobilePhoneError(textError: String) {
    val mobilePhoneStatusUnknownFragment =  PopupCustomView.newInstance(getString(R.string.common_error),
            textError,
            getString(R.string.common_ok))

    // commitAllowingStateLoss lets the add go through even after state has been saved, where
    // commit would throw IllegalStateException. The popup may then be missing after a restore.
    childFragmentManager.beginTransaction().add(mobilePhoneStatusUnknownFragment,"errorFragment").commitAllowingStateLoss()
    mobilePhoneStatusUnknownFragment.setListener(object: PopupCustomView.PopupCustomViewListener {
        override fun onPositiveClick() {
        }

        override fun onNegativeClick() {
        }
    })
}

/**
 * Shown after the suspended analytics event. Neither button continues the flow, so verification
 * ends here.
 */
fun CartFragment.showMobilePhoneAccountSuspended(message: String) {
    val mobilePhoneStatusAccountSuspendedFragment = PopupCustomView.newInstance(getString(R.string.mobile_phone_title),
            message,
            getString(R.string.common_ok))

    val manager = activity!!.supportFragmentManager
    mobilePhoneStatusAccountSuspendedFragment.show(manager,"MobilePhoneStatusAccountSuspendedFragment")

    mobilePhoneStatusAccountSuspendedFragment.setListener(object: PopupCustomView.PopupCustomViewListener {
        override fun onPositiveClick() {
        }

        override fun onNegativeClick() {
        }
    })
}

/**
 * Retry reopens validation with the same value. Cancel does nothing, which ends the flow.
 */
fun CartFragment.showMobilePhoneBadCode(message: String,mobilePhoneToVerifyMessage: String) {
    val mobilePhoneStatusBadCodeFragment = PopupStateCustomView.newInstance(R.drawable.ic_phone_used,
            getString(R.string.mobile_phone_title),
            message,
            getString(R.string.action_retry_code),
            getString(R.string.common_cancel))

    val manager = activity!!.supportFragmentManager
    mobilePhoneStatusBadCodeFragment.show(manager,"MobilePhoneStatusBadCodeFragment")

    mobilePhoneStatusBadCodeFragment.setListener(object: PopupStateCustomView.PopupStateCustomViewListener {
        override fun onPositiveClick() {
            showMobilePhoneValidation(mobilePhoneToVerifyMessage)
        }

        override fun onNegativeClick() {
        }
    })
}

/**
 * Retry goes back to the phone form rather than to validation, so the user can type a new number.
 */
fun CartFragment.showMobilePhoneFormNumberBad(message: String) {
    val mobilePhoneStatusBadNumber = PopupStateCustomView.newInstance(R.drawable.ic_phone_used,
            getString(R.string.mobile_phone_title),
            message,
            getString(R.string.action_retry_code),
            getString(R.string.common_cancel))

    childFragmentManager.beginTransaction().add(mobilePhoneStatusBadNumber,"MobilePhoneStatusBadNumberFragment").commitAllowingStateLoss()
    mobilePhoneStatusBadNumber.setListener(object: PopupStateCustomView.PopupStateCustomViewListener {
        override fun onPositiveClick() {
            showMobilePhoneForm()
        }

        override fun onNegativeClick() {
        }
    })
}

/**
 * Asks before resending. Only the positive button triggers the resend request.
 */
fun CartFragment.showMobilePhoneAskSendNewCode(message: String, mobilePhoneToVerifyMessage: String) {
    val sendNewCodeFragment = PopupStateCustomView.newInstance(R.drawable.ic_phone_used,
            getString(R.string.mobile_phone_title),
            message,
            getString(R.string.mobile_phone_code_error_action),
            getString(R.string.common_cancel))
    childFragmentManager.beginTransaction().add(sendNewCodeFragment,"sendNewCodeFragment").commitAllowingStateLoss()

    sendNewCodeFragment.setListener(object: PopupStateCustomView.PopupStateCustomViewListener {
        override fun onPositiveClick() {
            showMobilePhoneSendNewCode(mobilePhoneToVerifyMessage)
        }

        override fun onNegativeClick() {
        }
    })
}

/**
 * Shows a pending popup on the activity's fragment manager while the resend request runs.
 */
fun CartFragment.showMobilePhoneSendNewCode(mobilePhoneToVerifyMessage: String) {
    val mobilePhoneSendNewCodeFragment = PopupPendingCustomView.newInstance()
    val manager = activity!!.supportFragmentManager
    mobilePhoneSendNewCodeFragment.show(manager,"MobilePhoneSendNewCodeFragment")

    // Both result branches update the same pending popup and then go back to validation. Only the
    // text differs: resend succeeded, or error and retry.
    document.userDocument().resendMobilePhoneValidationCode()
            .then {
                // getString needs an attached fragment, so a result that arrives after detach is
                // dropped and the pending popup stays on screen.
                if (isAdded) {
                    val state = getString(R.string.mobile_phone_resend_succeed)
                    showMobilePhoneSendNewCodeUpdate(mobilePhoneSendNewCodeFragment,state,mobilePhoneToVerifyMessage)
                }
            }.error {
                if (isAdded) {
                    val state = getString(R.string.common_error_retry)
                    showMobilePhoneSendNewCodeUpdate(mobilePhoneSendNewCodeFragment,state,mobilePhoneToVerifyMessage)
                }
            }
}
/**
 * Shows the state text, then hands back to validation after a fixed delay. For example, a result
 * arriving at time t keeps the text visible until t plus 2000 ms, then the popup is dismissed and
 * validation reopens.
 */
fun CartFragment.showMobilePhoneSendNewCodeUpdate(mobilePhoneStatusAlreadyUsedFragment: PopupPendingCustomView,
                                                          state: String, mobilePhoneToVerifyMessage: String) {
    mobilePhoneStatusAlreadyUsedFragment.updateState(state)
    // Handler() binds to the looper of the thread that calls this function.
    Handler().postDelayed({
        // dismissAllowingStateLoss still dismisses if state was saved during the delay.
        mobilePhoneStatusAlreadyUsedFragment.dismissAllowingStateLoss()
        showMobilePhoneValidation(mobilePhoneToVerifyMessage)
    },2000)
}

/**
 * Same pending popup and two-second return to validation as a resend, but no request is made. The
 * retry error text is set right after show.
 */
fun CartFragment.showMobilePhoneErrorServer(mobilePhoneToVerifyMessage: String) {
    val mobilePhoneStatusAlreadyUsedFragment = PopupPendingCustomView.newInstance()
    val manager = activity!!.supportFragmentManager
    mobilePhoneStatusAlreadyUsedFragment.show(manager,"MobilePhoneErrorServerCodeFragment")

    mobilePhoneStatusAlreadyUsedFragment.updateState(getString(R.string.common_error_retry))
    Handler().postDelayed({
        mobilePhoneStatusAlreadyUsedFragment.dismissAllowingStateLoss()
        showMobilePhoneValidation(mobilePhoneToVerifyMessage)
    },2000)
}
