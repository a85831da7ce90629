/*
 * Shows the account deactivation screen: the user picks a reason with radio buttons, confirms in a
 * popup, and the fragment then reports the reason to analytics and calls deactivateRemote on the
 * document it was given. On success a non-cancelable popup appears, and either of its buttons runs
 * the auto-login and restarts the app through TransientActivity. On failure an error popup is
 * shown and the user stays on this screen. The document is read from the saved state or the
 * arguments in onCreate and written back in onSaveInstanceState, so it survives recreation.
 */
package com.pridavo.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.pridavo.R
import com.pridavo.TransientActivity
import com.pridavo.services.PridavoService
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.utils.popup.PopupCustomView

class DeactivateFragment : Fragment() {

    /**
     * Getters, setters
     * ......................................................................................................................
     */
    var answer : String = ""

    private lateinit var document: PridavoDocument
    private lateinit var progressBar: ProgressBar

    /**
     * Overriding
     * ......................................................................................................................
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state is preferred over the arguments; both hold the document under ARG_DOCUMENT,
        // because newInstance and onSaveInstanceState use that key. If neither is present, or the
        // key is missing, an AssertionError is thrown.
        val bundle = savedInstanceState
                ?: arguments
                ?: throw AssertionError("should not be null")
        document = bundle.getParcelable(ARG_DOCUMENT)
                ?: throw AssertionError("should not be null")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater
            .inflate(R.layout.fragment_deactivate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.account_deactivate))
        AnalyticsController.getInstance().trackDisplay(this, "delete account")

        progressBar = view.findViewById(com.pridavo.app.R.id.progress_bar)

        // Maps the checked button to a fixed reason code; an id not listed here, such as the one
        // reported when the group is cleared, leaves answer unchanged.
        view.findViewById<RadioGroup>(R.id.deactivate_radiogroup).setOnCheckedChangeListener { radioGroup, _ -> when (radioGroup.checkedRadioButtonId) {
            R.id.deactivate_radiobutton_1 -> answer = "technical_problem"
            R.id.deactivate_radiobutton_2 -> answer = "wash_card"
            R.id.deactivate_radiobutton_3 -> answer = "station"
            R.id.deactivate_radiobutton_4 -> answer = "complication"
            R.id.deactivate_radiobutton_5 -> answer = "no_use"
            R.id.deactivate_radiobutton_6 -> answer = "other"
        } }

        // Deletion is never started directly; it only runs after the confirmation popup's positive
        // button.
        view.findViewById<Button>(R.id.deactivate_button_delete).setOnClickListener {
            popupConfirm()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    /**
     * Internal methods
     * ......................................................................................................................
     */
    private fun getDeactive() {
        // Guards against the popup callback arriving after the fragment has been detached, when
        // requireActivity would throw.
        if (activity != null && isAdded) {
            progressBar.visibility = View.VISIBLE
            val metadata: MutableMap<String, String> = HashMap(1)
            metadata["deleteAccountReason"] = answer
            AnalyticsController.getInstance().trackClick(requireActivity(), "validate delete account", metadata)

            // The then and error callbacks check isAdded again, since the request can finish after
            // the fragment has left its activity.
            document.deactivateRemote()
                    .then { if (isAdded) popupConfirmSucces() }
                    .error { if (isAdded) popupConfirmError() }
                    .always { progressBar.visibility = View.GONE }
        }
    }

    private fun getLogout() {
        if (activity != null && isAdded) {
            progressBar.visibility = View.VISIBLE

            // Captured before the asynchronous call so that the completion lambda does not depend
            // on the fragment still being attached.
            val hostActivity = requireActivity()
            // The restart is placed in the always callback of autoLogin, so the app is restarted
            // through TransientActivity and this activity is finished once that callback runs.
            PridavoService.getInstance().autoLogin(hostActivity.applicationContext).always {
                val intent = TransientActivity.makeIntent(hostActivity, true)
                intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                hostActivity.startActivity(intent)
                hostActivity.finish()
            }
        }
    }

    private fun popupConfirm() {
        val popupCustomView = PopupCustomView.newInstance(
                getString(R.string.common_confirmation),
                getString(R.string.account_deactivate_details_popup_confirm_desc),
                getString(R.string.common_ok),
                getString(R.string.common_cancel)
        )
        popupCustomView.show(requireActivity().supportFragmentManager, "ConfirmFragment")
        popupCustomView.setListener(object : PopupCustomView.PopupCustomViewListener {
            override fun onPositiveClick() {
                getDeactive()
            }

            override fun onNegativeClick() {}
        })
    }

    private fun popupConfirmSucces() {
        val popupCustomView = PopupCustomView.newInstance(
                getString(R.string.account_deactivate_details_popup_succes_title),
                getString(R.string.account_deactivate_details_popup_succes_desc),
                getString(R.string.common_ok)
        )

        popupCustomView.show(requireActivity().supportFragmentManager, "ConfirmSuccesFragment")
        // Made non-cancelable so that the user cannot dismiss it without pressing a button, and
        // both buttons lead to getLogout.
        popupCustomView.setCancelable(false)
        popupCustomView.setListener(object : PopupCustomView.PopupCustomViewListener {
            override fun onNegativeClick() { getLogout() }
            override fun onPositiveClick() { getLogout() }
        })
    }

    private fun popupConfirmError() {
        val popupCustomView = PopupCustomView.newInstance(
                getString(R.string.account_deactivate_details_popup_error_title),
                getString(R.string.account_deactivate_details_popup_error_desc),
                getString(R.string.common_ok)
        )
        // No listener is set, so dismissing this popup simply returns to the deactivation form,
        // where the user can retry.
        popupCustomView.show(requireActivity().supportFragmentManager, "ConfirmErrorFragment")
    }

    companion object {
        const val ARG_DOCUMENT = "DeactivateFragment.document"
        /**
         * Use this factory rather than the constructor: onCreate throws an AssertionError when the
         * arguments lack the document.
         */
        fun newInstance(document: PridavoDocument): DeactivateFragment {
            val fragment = DeactivateFragment()
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = args
            return fragment
        }
    }
}
