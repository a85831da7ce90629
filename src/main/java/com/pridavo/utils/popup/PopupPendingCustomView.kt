/*
 * Shows a progress dialog with an optional title and description, and lets the caller replace the
 * spinner with a final message. newInstance stores both texts as arguments. onCreateDialog builds
 * the view and keeps references to the progress bar and description view. updateState later uses
 * those references, and it does nothing until onCreateDialog has run.
 */
package com.pridavo.utils.popup

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.pridavo.R

class PopupPendingCustomView : DialogFragment() {

    companion object {
        @JvmOverloads
        fun newInstance(
            title: String = "",
            desc: String = ""
        ): PopupPendingCustomView {

            val args = Bundle()

            // These literal keys must match the reads in onCreateDialog.
            args.putString("ARG_TITLE", title)
            args.putString("ARG_DESC", desc)
            val fragment = PopupPendingCustomView()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Both fields are assigned in onCreateDialog. updateState checks only progressbar, relying on
     * descTextView being assigned alongside it.
     */
    private lateinit var progressbar: ProgressBar
    private lateinit var descTextView: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val title = requireArguments().getString("ARG_TITLE")
        val desc = requireArguments().getString("ARG_DESC")

        val builder =
            AlertDialog.Builder(requireActivity(), R.style.DialogThemeTranslucent)

        val alertView =
            requireActivity().layoutInflater.inflate(R.layout.popup_pending_custom_view, null)

        descTextView = alertView.findViewById(com.pridavo.app.R.id.popup_textview_desc)
        progressbar = alertView.findViewById(R.id.popup_progressbar)

        alertView.findViewById<TextView>(R.id.popup_textview_title).visibility = View.GONE
        if (!title.isNullOrEmpty()) {
            alertView.findViewById<TextView>(R.id.popup_textview_title).visibility = View.VISIBLE
            alertView.findViewById<TextView>(R.id.popup_textview_title).text = title
        }

        // The description stays hidden when empty, but updateState can reveal it later.
        alertView.findViewById<TextView>(R.id.popup_textview_desc).visibility = View.GONE
        if (!desc.isNullOrEmpty()) {
            alertView.findViewById<TextView>(R.id.popup_textview_desc).visibility = View.VISIBLE
            alertView.findViewById<TextView>(R.id.popup_textview_desc).text = desc
        }

        builder.setView(alertView)

        return builder.create()

    }


    /**
     * Once the view exists, the spinner is always hidden. A null or empty text leaves the
     * description as it was, so updateState("") only hides the spinner.
     */
    fun updateState(text: String?) {

        // Nothing to update before the dialog view has been created
        if (this::progressbar.isInitialized) {
            progressbar.visibility = View.GONE

            if (!text.isNullOrEmpty()) {
                descTextView.visibility = View.VISIBLE
                descTextView.text = text
            }
        }

    }
}
