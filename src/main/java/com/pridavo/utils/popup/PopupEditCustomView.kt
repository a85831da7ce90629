/*
 * Shows an input dialog with one text field and passes the entered text back to a caller-supplied
 * listener. newInstance packs the title, description, hint, button labels and input options into
 * the fragment arguments. onCreateDialog reads them back, from saved state when present and
 * otherwise from the arguments, then inflates the layout and wires both buttons.
 * onSaveInstanceState writes the same keys, so a recreated dialog is built the same way. Without a
 * listener set through setListener, both buttons only dismiss the dialog.
 */
package com.pridavo.utils.popup

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.pridavo.R

class PopupEditCustomView : DialogFragment() {

    /**
     * Both the argument Bundle and the saved-state Bundle use these keys, so onCreateDialog can
     * read either one with the same code.
     */
    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_DESC = "ARG_DESC"
        private const val ARG_HINT = "ARG_HINT"
        private const val ARG_POSITIVE_BUTTON = "ARG_POSITIVE_BUTTON"
        private const val ARG_NEGATIVE_BUTTON = "ARG_NEGATIVE_BUTTON"
        private const val ARG_UPPERCASE = "ARG_UPPERCASE"
        private const val ARG_SINGLELINES = "ARG_SINGLELINES"
        private const val ARG_MAXLINES = "ARG_MAXLINES"

        @JvmOverloads
        fun newInstance(
            title: String,
            desc: String = "",
            hint: String = "",
            positiveButtonTitle: String = "",
            negativeButtonTitle: String = "",
            upperCase: Boolean = true,
            singleLines: Boolean = true,
            maxLines: Int = 1,
        ): PopupEditCustomView {
            val args = Bundle()

            args.putString(ARG_TITLE, title)
            args.putString(ARG_DESC, desc)
            args.putString(ARG_HINT, hint)
            args.putString(ARG_POSITIVE_BUTTON, positiveButtonTitle)
            args.putString(ARG_NEGATIVE_BUTTON, negativeButtonTitle)
            args.putBoolean(ARG_UPPERCASE, upperCase)
            args.putBoolean(ARG_SINGLELINES, singleLines)
            args.putInt(ARG_MAXLINES, maxLines)

            val fragment = PopupEditCustomView()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Either callback runs just before the dialog dismisses itself.
     */
    interface PopupEditCustomViewListener {
        fun onPositiveClick(text: String)
        fun onNegativeClick()
    }

    fun setListener(listener: PopupEditCustomViewListener) {
        this.listener = listener
    }

    /**
     * The listener is held only in memory and is not written to any Bundle.
     */
    private var listener: PopupEditCustomViewListener? = null

    private var title: String? = null
    private var desc: String? = null
    private var hint: String? = null
    private var positiveButtonTitle: String? = null
    private var negativeButtonTitle: String? = null
    /**
     * These are only initial values, because onCreateDialog overwrites all of them.
     */
    private var upperCase = true
    private var singleLines = true
    private var maxLines = 1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // After recreation, saved state takes priority, and its button labels have already been
        // resolved to the defaults.
        val args = savedInstanceState ?: requireArguments()

        title = args.getString(ARG_TITLE)
        desc = args.getString(ARG_DESC)
        hint = args.getString(ARG_HINT)
        positiveButtonTitle = args.getString(ARG_POSITIVE_BUTTON)
        negativeButtonTitle = args.getString(ARG_NEGATIVE_BUTTON)
        upperCase = args.getBoolean(ARG_UPPERCASE, true)
        singleLines = args.getBoolean(ARG_SINGLELINES, true)
        maxLines = args.getInt(ARG_MAXLINES)

        val builder =
            AlertDialog.Builder(requireActivity(), R.style.DialogThemeTranslucent)

        val viewInflate =
            requireActivity().layoutInflater.inflate(R.layout.popup_edit_custom_view, null)

        // The title is hidden first and shown only when it has text, so a null or empty title
        // leaves no blank gap.
        viewInflate.findViewById<TextView>(R.id.popup_textview_title).visibility = View.GONE
        if (!title.isNullOrEmpty()) {
            viewInflate.findViewById<TextView>(R.id.popup_textview_title).visibility = View.VISIBLE
            viewInflate.findViewById<TextView>(R.id.popup_textview_title).text = title
        }

        viewInflate.findViewById<TextView>(R.id.popup_textview_desc).visibility = View.GONE
        if (!desc.isNullOrEmpty()) {
            viewInflate.findViewById<TextView>(R.id.popup_textview_desc).visibility = View.VISIBLE
            viewInflate.findViewById<TextView>(R.id.popup_textview_desc).text = desc
        }

        // The focus, together with SOFT_INPUT_STATE_VISIBLE further down, opens the keyboard on
        // this field.
        viewInflate.findViewById<EditText>(R.id.popup_editext).requestFocus()

        if (!hint.isNullOrEmpty()) {
            viewInflate.findViewById<EditText>(R.id.popup_editext).hint = hint
        }

        // The AllCaps filter uppercases both typed and pasted text, and the flag asks the keyboard
        // for capitals. Assigning filters replaces any filters set in the layout. When upperCase
        // is false, the layout's own input type stays in place.
        if (upperCase) {
            viewInflate.findViewById<EditText>(R.id.popup_editext).filters =
                arrayOf<InputFilter>(InputFilter.AllCaps())
            viewInflate.findViewById<EditText>(R.id.popup_editext).inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        }

        // setSingleLine changes the max line count itself, so maxLines is applied afterwards to
        // keep the requested value.
        viewInflate.findViewById<EditText>(R.id.popup_editext).isSingleLine = singleLines
        viewInflate.findViewById<EditText>(R.id.popup_editext).maxLines = maxLines

        // POSITIVE BUTTON
        if (positiveButtonTitle!!.isEmpty()) {
            // The resolved label is stored back in the field, so onSaveInstanceState saves the
            // label that is actually shown.
            positiveButtonTitle = getString(R.string.common_validate)
        }
        viewInflate.findViewById<Button>(R.id.popup_button_positive).text = positiveButtonTitle
        viewInflate.findViewById<Button>(R.id.popup_button_positive).setOnClickListener {
            // The text is read when the button is clicked, so it reflects what the user has typed.
            listener?.onPositiveClick(viewInflate.findViewById<EditText>(R.id.popup_editext).text.toString())
            dismiss()
        }

        // NEGATIVE BUTTON
        if (negativeButtonTitle!!.isEmpty()) {
            negativeButtonTitle = getString(R.string.common_cancel)
        }
        viewInflate.findViewById<Button>(R.id.popup_button_negative).text = negativeButtonTitle
        viewInflate.findViewById<Button>(R.id.popup_button_negative).setOnClickListener {
            listener?.onNegativeClick()
            dismiss()
        }

        builder.setView(viewInflate)

        val dialog = builder.create()

        // For an AlertDialog the window already exists after create(), which lets the soft-input
        // mode be set before it is shown.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        return dialog
    }


    /**
     * These keys mirror newInstance, and onCreateDialog reads this Bundle in place of the
     * arguments after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(ARG_TITLE, title)
        outState.putString(ARG_DESC, desc)
        outState.putString(ARG_HINT, hint)
        outState.putString(ARG_POSITIVE_BUTTON, positiveButtonTitle)
        outState.putString(ARG_NEGATIVE_BUTTON, negativeButtonTitle)
        outState.putBoolean(ARG_UPPERCASE, upperCase)
        outState.putBoolean(ARG_SINGLELINES, singleLines)
        outState.putInt(ARG_MAXLINES, maxLines)
    }

}
