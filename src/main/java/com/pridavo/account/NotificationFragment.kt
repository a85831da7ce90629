/*
 * Shows two switches, one for push and one for email, filled from the user's allowCrm and
 * allowNewsletter flags. Each toggle logs an analytics click and then sends the state of both
 * switches through the document's user document. When the returned result calls its then block,
 * the fragment keeps the User it receives and saves analytics for it. newInstance stores the
 * document and a realm Uri for the user. onCreate reads them back, or reads the saved state, and
 * onSaveInstanceState writes them under the same keys.
 */
package com.pridavo.account

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment

import com.pridavo.R
import com.pridavo.services.PridavoService
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.User
import com.selvara.rest3.realm.UriUtils

/**
 * A simple [Fragment] subclass.
 */
class NotificationFragment : Fragment() {

    private lateinit var document: PridavoDocument
    private lateinit var user : User

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the saved state is used instead of the arguments from newInstance; if
        // both are missing, this throws AssertionError.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
        val userUri = bundle.getParcelable<Uri>(ARG_USER) ?: throw AssertionError("Should have userUri")
        // Turns the stored Uri back into a User through the document's realm, the reverse of the
        // makeUri calls in newInstance and onSaveInstanceState.
        user = UriUtils.getRealmObject(document.realm(), userUri) as User
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs a display of "preferences" each time the view is created, including after
        // recreation.
        AnalyticsController.getInstance().trackDisplay(requireActivity(), "preferences")
        initComponents()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        val realm = document.realm()
        outState.putParcelable(ARG_USER, UriUtils.makeUri(realm, user))
    }

    private fun initComponents() {
        // The switches are set before any listener is attached, so these first values do not log
        // clicks or send an update.
        requireView().findViewById<SwitchCompat>(R.id.notification_switch_push).isChecked = user.allowCrm
        requireView().findViewById<SwitchCompat>(R.id.notification_switch_email).isChecked = user.allowNewsletter


        (requireView().findViewById(R.id.notification_switch_push) as SwitchCompat)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        AnalyticsController.getInstance().trackClick(requireActivity(), "push on")
                    } else {
                        AnalyticsController.getInstance().trackClick(requireActivity(), "push off")
                    }
                    // Sends the current state of both switches, not only the one that changed.
                    updateNotification()
                }

        (requireView().findViewById(R.id.notification_switch_email) as SwitchCompat)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        AnalyticsController.getInstance().trackClick(requireActivity(), "email on")
                    } else {
                        AnalyticsController.getInstance().trackClick(requireActivity(), "email off")
                    }
                    updateNotification()
                }
    }

    private fun updateNotification() {
        // Account options for the current context are built from the user and go with the new
        // switch values.
        val option = user.getAccountOptions(requireContext())

        // The flags are sent as the strings "true" or "false", email first and push second, read
        // from the switches at the moment of the toggle.
        val channels = document.userDocument().putRegisterNotifications(option,
                requireView().findViewById<SwitchCompat>(R.id.notification_switch_email).isChecked.toString(),
                requireView().findViewById<SwitchCompat>(R.id.notification_switch_push).isChecked.toString()
        )

        channels.then {
            // Replacing the field means later saves and toggles use the user returned by the
            // update, not the one from the arguments.
            this.user = it
            PridavoService.getInstance().saveAnalytics(requireContext(), user)
        }
    }


    companion object {

        private const val ARG_DOCUMENT = "NotificationFragment.ARG_DOCUMENT"
        private const val ARG_USER = "NotificationFragment.ARG_USER"

        /**
         * The user goes into the arguments as a Uri, so the fragment gets it back from the
         * document's realm in onCreate.
         */
        fun newInstance(document: PridavoDocument, user: User): NotificationFragment {
            val fragment = NotificationFragment()
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            args.putParcelable(
                    ARG_USER, UriUtils.makeUri(document.realm(), user))
            fragment.arguments = args
            return fragment
        }
    }
}
