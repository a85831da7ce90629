/*
 * Runs the phone-verification dialogs of the booking summary as extension functions on
 * BookingSummaryFragment, each showing one popup and wiring its listener to the next step. The
 * flow starts at showMobilePhoneForm, which passes a submitted number to
 * showMobilePhoneValidation. That popup's callbacks branch out to success, error, suspended,
 * bad-code and resend dialogs, and the retry paths loop back into validation or the form. The
 * fragment's document goes to the form and validation popups, and its userDocument issues the
 * resend request. Some dialogs attach to the child fragment manager and others to the hosting
 * activity's manager, so the activity must be present for the latter.
 */
package com.pridavo.twip.booking.steps.summary

import android.os.Handler

import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.utils.popup.PopupPendingCustomView
import com.pridavo.utils.popup.PopupPhoneFormCustomView
import com.pridavo.utils.popup.PopupPhoneValidationCustomView
import com.pridavo.utils.popup.PopupStateCustomView

/**
 * Starts the flow and hides the keyboard first so it does not stay over the popup. A valid number
 * leads to the validation step, and an invalid one leads to a retry dialog that comes back here.
 */
fun BookingSummaryFragment.showMobilePhoneForm() {
		hideKeyboard()
		val f = PopupPhoneFormCustomView.newInstance(document)
		f.show(childFragmentManager, "MobilePhoneFormFragement")
		f.setListener(object : PopupPhoneFormCustomView.PopupPhoneFormCustomViewListener {
			override fun mobilePhoneFormSucceed(numberPhone: String) {
				showMobilePhoneValidation(numberPhone)
			}

			override fun mobilePhoneFormNumberBad(message: String) {
				showMobilePhoneFormNumberBad(message)
			}

		})
	}

	/**
	 * The bad-code retry, the resend update and the server-error delay all call this again, so it
	 * may run after the fragment has been detached. The isAdded check drops the call in that case,
	 * before childFragmentManager is touched, because that manager is not available on a detached
	 * fragment.
	 */
	fun BookingSummaryFragment.showMobilePhoneValidation(numberPhone: String) {
		if (!isAdded) {
			return
		}
		hideKeyboard()
		val f = PopupPhoneValidationCustomView.newInstance(document, numberPhone)
		f.show(childFragmentManager, "MobilePhoneValidationFragement")

		// Each outcome of the code check maps to one dialog. The success, bad-code and suspended
		// outcomes also log an analytics event with the hosting activity.
		f.setListener(object : PopupPhoneValidationCustomView.PopupPhoneValidationCustomViewListener {
			override fun mobilePhoneValidationSucceed() {
				AnalyticsController.getInstance().track(activity, "sms_status_succeed")
				showMobilePhoneSuccesCode()
			}

			override fun mobilePhoneError(message: String) {
				showMobilePhoneError(message)
			}

			// The second argument is passed on so a retry can reopen validation for the same value
			// that was first given to this popup.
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

	/**
	 * Final success dialog: with setCancelable(false), a back press or a touch outside does not
	 * dismiss it, and neither click starts another step.
	 */
	fun BookingSummaryFragment.showMobilePhoneSuccesCode() {
		val phoneSuccesTitle: String = getString(R.string.mobile_phone_title)
		val phoneSuccesContent: String = getString(R.string.mobile_phone_status_succeed_text)
		val phoneSuccesPositive: String = getString(R.string.action_continue)
		val f = PopupStateCustomView.newInstance(R.drawable.ic_phone_success, phoneSuccesTitle, phoneSuccesContent, phoneSuccesPositive)
		// The !! throws if the fragment has no activity at this point.
		f.show(activity?.supportFragmentManager!!, "MobilePhoneStatusSucceedFragment")
		f.setCancelable(false)
		f.setListener(object : PopupStateCustomView.PopupStateCustomViewListener {
			override fun onNegativeClick() {
			}

			override fun onPositiveClick() {
			}
		})
	}

	/**
	 * Added through a transaction with commitAllowingStateLoss instead of show, so the dialog is
	 * still added after the fragment's state has been saved, at the cost of not being restored
	 * with that state.
	 */
	fun BookingSummaryFragment.showMobilePhoneError(textError: String) {
		val errorTitle: String = getString(R.string.common_error)
		val errorContent = textError
		val errorPositive: String = getString(R.string.common_ok)
		val f = PopupCustomView.newInstance(errorTitle, errorContent, errorPositive)
		childFragmentManager.beginTransaction().add(f, "errorFragment").commitAllowingStateLoss()
		f.setListener(object : PopupCustomView.PopupCustomViewListener {
			override fun onNegativeClick() {

			}

			override fun onPositiveClick() {
			}

		})
	}

	/**
	 * Shown on the activity's fragment manager rather than the child manager. Neither click leads
	 * to a further step.
	 */
	fun BookingSummaryFragment.showMobilePhoneAccountSuspended(message: String) {
		val alreadyUsedTitle: String = getString(R.string.mobile_phone_title)
		val alreadyUsedContent = message
		val alreadyUsedPositive: String = getString(R.string.common_ok)
		val f = PopupCustomView.newInstance(alreadyUsedTitle, alreadyUsedContent, alreadyUsedPositive)
		f.show(activity?.supportFragmentManager!!, "MobilePhoneStatusAccountSuspendedFragment")
		f.setListener(object : PopupCustomView.PopupCustomViewListener {
			override fun onNegativeClick() {
			}

			override fun onPositiveClick() {
			}
		})
	}

	/**
	 * Retry reopens the validation popup with the passed-on value, and cancel ends the flow.
	 */
	fun BookingSummaryFragment.showMobilePhoneBadCode(message: String, mobilePhoneToVerifyMessage: String) {
		val errorCodeTitle: String = getString(R.string.mobile_phone_title)
		val errorCodeContent = message
		val errorCodePositive: String = getString(R.string.action_retry_code)
		val errorCodeNegative: String = getString(R.string.common_cancel)
		val f = PopupStateCustomView.newInstance(R.drawable.ic_phone_used, errorCodeTitle, errorCodeContent, errorCodePositive, errorCodeNegative)
		f.show(activity?.supportFragmentManager!!, "MobilePhoneStatusBadCodeFragment")
		f.setListener(object : PopupStateCustomView.PopupStateCustomViewListener {
			override fun onPositiveClick() {
				showMobilePhoneValidation(mobilePhoneToVerifyMessage)
			}

			override fun onNegativeClick() {}
		})
	}

	/**
	 * Shown when the form rejects the number. The positive button restarts from
	 * showMobilePhoneForm, which builds a new form popup instead of reusing the previous one.
	 */
	fun BookingSummaryFragment.showMobilePhoneFormNumberBad(message: String) {
		val alreadyUsedTitle: String = getString(R.string.mobile_phone_title)
		val alreadyUsedContent = message
		val alreadyUsedPositive: String = getString(R.string.action_retry_code)
		val alreadyUsedNegative: String = getString(R.string.common_cancel)
		val f = PopupStateCustomView.newInstance(R.drawable.ic_phone_used, alreadyUsedTitle, alreadyUsedContent, alreadyUsedPositive, alreadyUsedNegative)
		childFragmentManager.beginTransaction().add(f, "MobilePhoneStatusBadNumberFragment").commitAllowingStateLoss()
		f.setListener(object : PopupStateCustomView.PopupStateCustomViewListener {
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
	fun BookingSummaryFragment.showMobilePhoneAskSendNewCode(message: String, mobilePhoneToVerifyMessage: String) {
		val alreadyUsedTitle: String = getString(R.string.mobile_phone_title)
		val alreadyUsedContent = message
		val alreadyUsedPositive: String = getString(R.string.mobile_phone_code_error_action)
		val alreadyUsedNegative: String = getString(R.string.common_cancel)
		val f = PopupStateCustomView.newInstance(R.drawable.ic_phone_used, alreadyUsedTitle, alreadyUsedContent, alreadyUsedPositive, alreadyUsedNegative)
		childFragmentManager.beginTransaction().add(f, "sendNewCodeFragment").commitAllowingStateLoss()
		f.setListener(object : PopupStateCustomView.PopupStateCustomViewListener {
			override fun onPositiveClick() {
				showMobilePhoneSendNewCode(mobilePhoneToVerifyMessage)
			}

			override fun onNegativeClick() {
			}
		})
	}

	/**
	 * Shows a pending popup, then asks userDocument to resend the code. Success and error both end
	 * in showMobilePhoneSendNewCodeUpdate with a different message, and both are skipped if the
	 * fragment is no longer added when the request settles.
	 */
	fun BookingSummaryFragment.showMobilePhoneSendNewCode(mobilePhoneToVerifyMessage: String) {
		val mobilePhoneSendNewCodeFragment = PopupPendingCustomView.newInstance()
		mobilePhoneSendNewCodeFragment.show(activity?.supportFragmentManager!!, "MobilePhoneSendNewCodeFragment")
		document.userDocument().resendMobilePhoneValidationCode()
				.then {
					if (isAdded) {
						showMobilePhoneSendNewCodeUpdate(mobilePhoneSendNewCodeFragment, getString(R.string.mobile_phone_resend_succeed), mobilePhoneToVerifyMessage)
					}
				}.error {
					if (isAdded) {
						showMobilePhoneSendNewCodeUpdate(mobilePhoneSendNewCodeFragment, getString(R.string.common_error_retry), mobilePhoneToVerifyMessage)
					}
				}
	}

	/**
	 * Writes the result text into the pending popup, keeps it visible for 2000 ms, then dismisses
	 * it and reopens validation. Handler() binds to the looper of the calling thread, so this must
	 * run on a thread that has one, such as the main thread. The dismiss uses the state-loss
	 * variant because the delay can outlast a state save.
	 */
	fun BookingSummaryFragment.showMobilePhoneSendNewCodeUpdate(mobilePhoneStatusAlreadyUsedFragment: PopupPendingCustomView, state: String, mobilePhoneToVerifyMessage: String) {
		mobilePhoneStatusAlreadyUsedFragment.updateState(state)
		val handler = Handler()
		handler.postDelayed({
			mobilePhoneStatusAlreadyUsedFragment.dismissAllowingStateLoss()
			showMobilePhoneValidation(mobilePhoneToVerifyMessage)
		}, 2000)
	}

	/**
	 * Uses the same delayed close-and-reopen as showMobilePhoneSendNewCodeUpdate, but the retry
	 * message is set at once with no request in between. If the fragment is detached during the
	 * 2000 ms, the reopened validation returns early.
	 */
	fun BookingSummaryFragment.showMobilePhoneErrorServer(mobilePhoneToVerifyMessage: String) {
		val mobilePhoneErrorServerFragment = PopupPendingCustomView.newInstance()
		mobilePhoneErrorServerFragment.show(activity?.supportFragmentManager!!, "MobilePhoneErrorServerCodeFragment")
		mobilePhoneErrorServerFragment.updateState(getString(R.string.common_error_retry))
		val handler = Handler()
		handler.postDelayed({
			mobilePhoneErrorServerFragment.dismissAllowingStateLoss()
			showMobilePhoneValidation(mobilePhoneToVerifyMessage)
		}, 2000)
	}
