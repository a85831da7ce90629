/*
 * Shows a dialog with a title, a scrolling list of tutorial rows and up to two buttons.
 * newInstance puts the title, the item list and both button labels into the fragment arguments.
 * onCreateDialog reads them and hands the list to PopupTutorialCustomViewAdapter inside a vertical
 * RecyclerView. It also wires the buttons, and each tap reports to the listener from setListener
 * and then dismisses the dialog. Content is read only from the arguments, and the listener is not
 * kept across recreation.
 */
package com.pridavo.utils.popup

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import java.util.ArrayList

class PopupTutorialCustomView : DialogFragment() {

    private var listener: PopupTutorialCustomViewListener? = null

    fun setListener(listener: PopupTutorialCustomViewListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Every value comes from requireArguments, which throws if no arguments were set, so
        // instances are expected to come from newInstance.
        val title = requireArguments().getString(ARG_TITLE)
        val popupTutorialCustomViewItemList = requireArguments().getParcelableArrayList<PopupTutorialCustomViewItem>(ARG_TUTORIAL)
        var positiveButtonTitle = requireArguments().getString(ARG_POSITIVE_BUTTON)
        val negativeButtonTitle = requireArguments().getString(ARG_NEGATIVE_BUTTON)

        val builder = AlertDialog.Builder(
            requireActivity(),
            R.style.DialogThemeTranslucent
        )
        val inflater: LayoutInflater = requireActivity().layoutInflater
        val layout = inflater.inflate(R.layout.popup_tutorial_custom_view, null)

        layout.findViewById<TextView>(R.id.popup_tutorial_textview).text = title
        // LinearLayoutManager lays the rows out vertically by default, one tutorial row under
        // another.
        layout.findViewById<RecyclerView>(R.id.popup_tutorial_recyclerview).layoutManager = LinearLayoutManager(layout.findViewById<RecyclerView>(R.id.popup_tutorial_recyclerview).context)
        // The !! relies on the list being present, which newInstance ensures by always storing it.
        layout.findViewById<RecyclerView>(R.id.popup_tutorial_recyclerview).adapter = PopupTutorialCustomViewAdapter(layout.findViewById<RecyclerView>(R.id.popup_tutorial_recyclerview).context, popupTutorialCustomViewItemList!!)

        // An empty positive title falls back to the default OK label
        if (positiveButtonTitle!!.isEmpty()) {
            positiveButtonTitle = getString(R.string.common_ok)
        }

        layout.findViewById<Button>(R.id.popup_button_positive).visibility = GONE
        // After the fallback above, this branch hides the button only when the OK string itself is
        // empty, so passing "" to newInstance gives an OK button rather than no button.
        if (positiveButtonTitle.isEmpty()) {
        } else {
            layout.findViewById<Button>(R.id.popup_button_positive).visibility = VISIBLE
            layout.findViewById<Button>(R.id.popup_button_positive).text = positiveButtonTitle
            layout.findViewById<Button>(R.id.popup_button_positive).setOnClickListener {
                listener?.onPositiveClick()
                dismiss()
            }
        }
        // The negative button stays hidden for a null or empty label, so the default "" from
        // newInstance gives a single-button dialog.
        layout.findViewById<Button>(R.id.popup_button_negative).visibility = GONE
        if (negativeButtonTitle == null || negativeButtonTitle.isEmpty()) {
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

    interface PopupTutorialCustomViewListener {
        fun onNegativeClick()
        fun onPositiveClick()
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_TUTORIAL = "ARG_TUTORIAL"
        private const val ARG_POSITIVE_BUTTON = "ARG_POSITIVE_BUTTON"
        private const val ARG_NEGATIVE_BUTTON = "ARG_NEGATIVE_BUTTON"

        @JvmOverloads
        fun newInstance(title: String, popupTutorialCustomViewItemList: ArrayList<PopupTutorialCustomViewItem>, positiveButtonTitle: String = "", negativeButtonTitle: String = ""): PopupTutorialCustomView {
            val fragment = PopupTutorialCustomView()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putParcelableArrayList(ARG_TUTORIAL, popupTutorialCustomViewItemList)
            args.putString(ARG_POSITIVE_BUTTON, positiveButtonTitle)
            args.putString(ARG_NEGATIVE_BUTTON, negativeButtonTitle)
            fragment.arguments = args
            return fragment
        }
    }
}
