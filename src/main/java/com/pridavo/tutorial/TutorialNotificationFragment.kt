/*
 * Shows a screen where the user chooses to turn push notifications on or off, then always moves on
 * to NavigationDrawerActivity. The fragment gets a PridavoDocument through newInstance arguments
 * and keeps it across recreation through onSaveInstanceState. Each of the two buttons logs an
 * analytics click and starts the same chain: show a pending dialog, register the notification
 * choice on the document's user, save analytics, then close the dialog and open the home screen.
 * The dialog field is shared between the opening and closing steps of that chain.
 */
package com.pridavo.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.google.gdata.util.common.base.Preconditions
import com.pridavo.NavigationDrawerActivity
import com.pridavo.R
import com.pridavo.services.PridavoService
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.utils.AppSettingsManager
import com.pridavo.utils.popup.PopupPendingCustomView

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class TutorialNotificationFragment : Fragment() {

    /**
     * Set in onCreate, so any read before onCreate throws; onSaveInstanceState writes it back
     * under ARG_DOCUMENT for recreation.
     */
    internal lateinit var document: PridavoDocument

    /**
     * The pending dialog currently shown, replaced on each openPendingDialog call.
     */
    private var popupPendingCustomView: PopupPendingCustomView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over arguments, so a recreated fragment uses the document
        // saved in onSaveInstanceState; a missing bundle or a missing parcelable both raise
        // AssertionError, so the fragment must be built with newInstance.
        document = (savedInstanceState ?: arguments
                ?: throw AssertionError("should not be null"))
                .getParcelable(ARG_DOCUMENT)
                ?: throw AssertionError("should not be null")
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tutorial_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialSetup()
    }

    private fun initialSetup() {
        // Disabled as soon as the view is set up, before either button is tapped, so it stays
        // disabled even if the user leaves without choosing.
        AppSettingsManager.with(context).disableShowTutorialNotification()

        view!!.findViewById<Button>(R.id.tutorial_notification_button_positive).setOnClickListener {
            AnalyticsController.getInstance().trackClick(requireActivity(), "push on")
            updateNotification(true)
        }
        view!!.findViewById<Button>(R.id.tutorial_notification_button_negative).setOnClickListener {
            AnalyticsController.getInstance().trackClick(requireActivity(), "push off")
            updateNotification(false)
        }
    }

    private fun updateNotification(subscribe: Boolean) {
        openPendingDialog(this)
        // The subscribe flag and the user's current allowNewsletter value are both sent as
        // strings, so the newsletter setting is sent back unchanged; always runs on success and on
        // failure, so the user reaches the home screen either way.
        this.document.user.tag(this).then { user ->
            val accountOptions = user.getAccountOptions(this.requireContext())
            this.document.userDocument().putRegisterNotifications(accountOptions, user.allowNewsletter.toString(), subscribe.toString())
        }.then { user ->
            PridavoService.getInstance().saveAnalytics(this.requireContext(), user)
        }.always {
            closePendingDialog()
            launchHomeActivity()
        }
    }

    private fun openPendingDialog(fragment: Fragment) {
        val activity = fragment.activity
        // With no activity the fragment is detached and no dialog is shown.
        if (activity == null) return
        // Dismissing first keeps at most one dialog referenced by this fragment.
        closePendingDialog()
        popupPendingCustomView = PopupPendingCustomView.newInstance()
        popupPendingCustomView?.show(activity.supportFragmentManager, "PendingDialogFragment")
    }

    private fun closePendingDialog() {
        // dismissAllowingStateLoss lets this run from the async callback even after the activity's
        // state has been saved, without an IllegalStateException.
        popupPendingCustomView?.dismissAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    private fun launchHomeActivity() {
        val context = context
        // The context is null if the fragment was detached before the chain finished; nothing is
        // launched then.
        if (context != null) {
            startActivity(NavigationDrawerActivity.makeIntent(context, document))
            // Finishing the host removes it from the back stack, so Back does not return to this
            // screen.
            requireActivity().finish()
        }
    }

    companion object {
        internal val logger: Logger = LoggerFactory.getLogger(TutorialNotificationFragment::class.java)

        private const val ARG_DOCUMENT = "TutorialNotificationFragment.ARG_DOCUMENT"

        /**
         * Stores the document under ARG_DOCUMENT, the key that onCreate reads when there is no
         * saved state.
         */
        fun newInstance(document: PridavoDocument): TutorialNotificationFragment {
            Preconditions.checkNotNull(document)
            val args = Bundle()
            val fragment = TutorialNotificationFragment()
            args.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = args
            return fragment
        }
    }
}
