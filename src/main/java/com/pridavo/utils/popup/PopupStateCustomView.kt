/*
 * Shows a dialog with an optional title, image, description and up to two buttons, and each part
 * appears only when its value is set. newInstance stores the five values in the fragment
 * arguments. onCreateDialog reads them back, or reads the saved state after recreation, builds the
 * view and wraps it in an AlertDialog. onSaveInstanceState writes the same keys, so a recreated
 * dialog shows the same content. Button taps report to the listener given to setListener and then
 * dismiss the dialog; the listener is not saved, so after recreation taps only dismiss until
 * setListener is called again.
 */
package com.pridavo.utils.popup

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.pridavo.R

class PopupStateCustomView : DialogFragment() {

    /**
     * Held only in memory, and every call through it uses ?., so an unset listener is skipped.
     */
    private var listener: PopupStateCustomViewListener? = null
    /**
     * Drawable resource id; a value of 0 keeps the image area hidden.
     */
    private var img = 0
    private var title: String? = null
    private var desc: String? = null
    private var positiveButtonTitle: String? = null
    private var negativeButtonTitle: String? = null

    fun setListener(listener: PopupStateCustomViewListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A non-null saved state takes priority over the arguments, and both use the same keys, so
        // either one fills the fields below.
        val args = savedInstanceState ?: requireArguments()
        img = args.getInt(ARG_IMG)
        title = args.getString(ARG_TITLE)
        desc = args.getString(ARG_DESC)
        positiveButtonTitle = args.getString(ARG_POSITIVE_BUTTON)
        negativeButtonTitle = args.getString(ARG_NEGATIVE_BUTTON)

        val builder = AlertDialog.Builder(
            requireActivity(),
            R.style.DialogThemeTranslucent
        )
        val inflater: LayoutInflater = requireActivity().getLayoutInflater()
        val layout = inflater.inflate(R.layout.popup_state_custom_view, null)

        // Each part starts hidden and is shown only when its value is non-null and non-empty, so
        // an empty string from newInstance hides it just as null would.
        layout.findViewById<TextView>(R.id.popup_textview_title).visibility = GONE
        if (title == null || title!!.isEmpty()) {
        } else {
            layout.findViewById<TextView>(R.id.popup_textview_title).visibility = VISIBLE
            layout.findViewById<TextView>(R.id.popup_textview_title).text = title
        }

        layout.findViewById<ConstraintLayout>(R.id.popup_layout_imageview).visibility = GONE
        if (img == 0) {
        } else {
            layout.findViewById<ConstraintLayout>(R.id.popup_layout_imageview).visibility = VISIBLE
            // img must be a drawable resource id, since ContextCompat.getDrawable resolves it
            // against the current context.
            layout.findViewById<ImageView>(R.id.popup_imageview).setImageDrawable(ContextCompat.getDrawable(requireContext(), img))
        }

        layout.findViewById<TextView>(R.id.popup_textview_desc).visibility = GONE
        if (desc == null || desc!!.isEmpty()) {
        } else {
            layout.findViewById<TextView>(R.id.popup_textview_desc).visibility = VISIBLE
            layout.findViewById<TextView>(R.id.popup_textview_desc).text = desc
        }

        layout.findViewById<Button>(R.id.popup_button_positive).visibility = GONE
        if (positiveButtonTitle == null || positiveButtonTitle!!.isEmpty()) {
        } else {
            layout.findViewById<Button>(R.id.popup_button_positive).visibility = VISIBLE
            layout.findViewById<Button>(R.id.popup_button_positive).text = positiveButtonTitle
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            layout.findViewById<Button>(R.id.popup_button_positive).setOnClickListener {
                listener?.onPositiveClick()
                dismiss()
            }
        }
        layout.findViewById<Button>(R.id.popup_button_negative).visibility = GONE
        if (negativeButtonTitle == null || negativeButtonTitle!!.isEmpty()) {
        } else {
            layout.findViewById<Button>(R.id.popup_button_negative).visibility = VISIBLE
            layout.findViewById<Button>(R.id.popup_button_negative).text = negativeButtonTitle
            layout.findViewById<Button>(R.id.popup_button_negative).setOnClickListener {
                listener?.onNegativeClick()
                dismiss()
            }
        }

        builder.setView(layout)

        return builder.create()
    }

    /**
     * Writes the fields under the argument keys so that the saved-state branch in onCreateDialog
     * finds them after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ARG_IMG, img)
        outState.putString(ARG_TITLE, title)
        outState.putString(ARG_DESC, desc)
        outState.putString(ARG_POSITIVE_BUTTON, positiveButtonTitle)
        outState.putString(ARG_NEGATIVE_BUTTON, negativeButtonTitle)
    }

    interface PopupStateCustomViewListener {
        fun onNegativeClick()
        fun onPositiveClick()
    }

    companion object {
        private const val ARG_IMG = "ARG_IMG"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_DESC = "ARG_DESC"
        private const val ARG_POSITIVE_BUTTON = "ARG_POSITIVE_BUTTON"
        private const val ARG_NEGATIVE_BUTTON = "ARG_NEGATIVE_BUTTON"

        @JvmOverloads
        fun newInstance(img: Int, title: String, desc: String, positiveButtonTitle: String, negativeButtonTitle: String = ""): PopupStateCustomView {
            val fragment = PopupStateCustomView()
            val args = Bundle()
            args.putInt(ARG_IMG, img)
            args.putString(ARG_TITLE, title)
            args.putString(ARG_DESC, desc)
            args.putString(ARG_POSITIVE_BUTTON, positiveButtonTitle)
            args.putString(ARG_NEGATIVE_BUTTON, negativeButtonTitle)
            fragment.arguments = args
            return fragment
        }
    }
}
