/*
 * Builds an AlertDialog from a custom layout showing an optional title, an optional description
 * and up to two buttons. newInstance stores the texts and a background flag in the arguments
 * bundle; onCreateDialog reads them from the saved state when present, otherwise from the
 * arguments, and onSaveInstanceState writes the same keys back so a recreated dialog shows the
 * same content. Each view starts hidden and is shown only when its text is non-empty. A button tap
 * reports to the listener, if one is set, and then dismisses the dialog.
 */
package com.pridavo.utils.popup

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.pridavo.R

class PopupCustomView : DialogFragment() {

    private var title: String? = null
    private var desc: String? = null
    private var positiveButtonTitle: String? = null
    private var negativeButtonTitle: String? = null
    /**
     * False gives the positive button a transparent background with gray text; true keeps the
     * layout's styling.
     */
    private var positiveButtonBackground: Boolean = true

    interface PopupCustomViewListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }

    /**
     * Buttons still dismiss the dialog when this is null; they just report nothing.
     */
    private var listener: PopupCustomViewListener? = null
    fun setListener(listener: PopupCustomViewListener) {
        this.listener = listener
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Saved state is read first because onSaveInstanceState stores every key; requireArguments
        // throws IllegalStateException when there are neither arguments nor saved state.
        val mArgs = savedInstanceState ?: requireArguments()
        title = mArgs.getString(ARG_TITLE)
        desc = mArgs.getString(ARG_DESC)
        positiveButtonTitle = mArgs.getString(ARG_POSITIVE_BUTTON)
        negativeButtonTitle = mArgs.getString(ARG_NEGATIVE_BUTTON)
        // getBoolean yields false for a missing key, so a bundle lacking it gives a transparent
        // positive button.
        positiveButtonBackground = mArgs.getBoolean(ARG_POSITIVE_BUTTON_BACKGROUND)

        val builder = AlertDialog.Builder(requireActivity(), R.style.DialogThemeTranslucent)
        val view = requireActivity().layoutInflater.inflate(R.layout.popup_custom_view, null)

        // Hiding first and showing on demand means a null or empty title takes no space, whatever
        // the layout's default visibility.
        view.findViewById<TextView>(R.id.popup_textview_title).visibility = View.GONE
        if (!title.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.popup_textview_title).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.popup_textview_title).text = title
        }

        view.findViewById<TextView>(R.id.popup_textview_desc).visibility = View.GONE
        if (!desc.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.popup_textview_desc).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.popup_textview_desc).text = desc
        }

        // With no buttons at all, the description gets its own top and bottom spacing; setPadding
        // also zeroes its left and right padding.
        if (positiveButtonTitle.isNullOrEmpty() && negativeButtonTitle.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.popup_textview_desc).setPadding(
                0,
                requireContext().resources.getDimension(R.dimen.margin_small).toInt(),
                0,
                requireContext().resources.getDimension(R.dimen.margin_medium).toInt()
            )
        }

        view.findViewById<Button>(R.id.popup_button_positive).visibility = View.GONE
        if (!positiveButtonTitle.isNullOrEmpty()) {
            view.findViewById<Button>(R.id.popup_button_positive).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.popup_button_positive).text = positiveButtonTitle
            view.findViewById<Button>(R.id.popup_button_positive).setOnClickListener {
                listener?.onPositiveClick()
                dismiss()
            }
        }
        // Applied whether or not the positive button is visible, so newInstance(title, desc, "",
        // "", false) styles a hidden button.
        if (!positiveButtonBackground) {
            view.findViewById<Button>(R.id.popup_button_positive).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(), android.R.color.transparent
                )
            )

            view.findViewById<Button>(R.id.popup_button_positive)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.gray7C))
        }

        view.findViewById<Button>(R.id.popup_button_negative).visibility = View.GONE
        if (!negativeButtonTitle.isNullOrEmpty()) {
            view.findViewById<Button>(R.id.popup_button_negative).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.popup_button_negative).text = negativeButtonTitle
            view.findViewById<Button>(R.id.popup_button_negative).setOnClickListener {
                listener?.onNegativeClick()
                dismiss()
            }
        }

        builder.setView(view)

        return builder.create()
    }

    /**
     * The fields go under the same keys newInstance uses, so onCreateDialog can read either bundle
     * the same way.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ARG_TITLE, title)
        outState.putString(ARG_DESC, desc)
        outState.putString(ARG_POSITIVE_BUTTON, positiveButtonTitle)
        outState.putString(ARG_NEGATIVE_BUTTON, negativeButtonTitle)
        outState.putBoolean(ARG_POSITIVE_BUTTON_BACKGROUND, positiveButtonBackground)
    }

    companion object {

        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_DESC = "ARG_DESC"
        private const val ARG_POSITIVE_BUTTON = "ARG_POSITIVE_BUTTON"
        private const val ARG_NEGATIVE_BUTTON = "ARG_NEGATIVE_BUTTON"
        private const val ARG_POSITIVE_BUTTON_BACKGROUND = "ARG_POSITIVE_BUTTON_BACKGROUND"

        /**
         * Title, description and positive label are required in Kotlin, but an empty string still
         * hides that view; JvmOverloads gives Java callers the shorter forms.
         */
        @JvmOverloads
        fun newInstance(
            title: String,
            desc: String,
            positiveButtonTitle: String,
            negativeButtonTitle: String = "",
            positiveButtonBackground: Boolean = true
        ): PopupCustomView {

            val fragment = PopupCustomView()
            val bundle = Bundle()
            bundle.putString(ARG_TITLE, title)
            bundle.putString(ARG_DESC, desc)
            bundle.putString(ARG_POSITIVE_BUTTON, positiveButtonTitle)
            bundle.putString(ARG_NEGATIVE_BUTTON, negativeButtonTitle)
            bundle.putBoolean(ARG_POSITIVE_BUTTON_BACKGROUND, positiveButtonBackground)
            fragment.arguments = bundle

            return fragment
        }
    }

}
