/*
 * Shows a bottom sheet with a title and up to three action rows whose labels come from the
 * fragment arguments. newInstance packs the strings into the arguments bundle, onCreateDialog
 * copies them into the public fields and records the shown BottomSheetDialog, and onCreateView
 * writes those fields into the inflated layout. A DialogFragment builds its dialog before
 * inflating its view, so the fields are filled by the time onCreateView reads them. Each row tap
 * goes to the listener given to setListener, then cancels the sheet.
 */
package com.pridavo.utils.popup

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pridavo.R

class PopupActionDialogBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Assigned only when the dialog is shown; the click handlers rely on it, which holds because
     * rows can only be tapped on a visible sheet.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog
    lateinit var mContext: Context

    /**
     * A null or empty label leaves the layout's own text in place, except the neutral label, whose
     * row is hidden instead.
     */
    var title: String? = ""
    var positiveButtonTitle: String? = ""
    var negativeButtonTitle: String? = ""
    var neutralButtonTitle: String? = ""


    /**
     * Each callback runs before the sheet is cancelled.
     */
    interface PopupActionDialogBottomSheetFragmentListener {
        fun onPositiveClick()
        fun onNegativeClick()
        fun onNeutralClick()
    }

    /**
     * Held only in this field, not in the arguments bundle, so only the instance that setListener
     * was called on has one.
     */
    private var listener: PopupActionDialogBottomSheetFragmentListener? = null
    fun setListener(listener: PopupActionDialogBottomSheetFragmentListener) {
        this.listener = listener
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // arguments is null when the fragment was built without newInstance; the safe call then
        // leaves every label null.
        title = arguments?.getString(ARG_TITLE)
        positiveButtonTitle = arguments?.getString(ARG_POSITIVE_BUTTON)
        negativeButtonTitle = arguments?.getString(ARG_NEGATIVE_BUTTON)
        neutralButtonTitle = arguments?.getString(ARG_NEUTRAL_BUTTON)

        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            this.bottomSheetDialog = bottomSheetDialog
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_my_account_action, container, false)

        val buttonPositive: ConstraintLayout = view.findViewById(R.id.button_positive)
        val buttonNegative: ConstraintLayout = view.findViewById(R.id.button_negative)
        val buttonNeutral: ConstraintLayout = view.findViewById(R.id.button_neutral)

        val accountActionTitle: TextView = view.findViewById(R.id.account_action_title)
        val accountActionPositive: TextView = view.findViewById(R.id.account_action_positive)
        val accountActionNegative: TextView = view.findViewById(R.id.account_action_negative)
        val accountActionNeutral: TextView = view.findViewById(R.id.account_action_neutral)

        if (title.isNullOrEmpty().not()) accountActionTitle.text = title
        if (positiveButtonTitle.isNullOrEmpty().not()) accountActionPositive.text = positiveButtonTitle
        if (negativeButtonTitle.isNullOrEmpty().not()) accountActionNegative.text = negativeButtonTitle
        // The neutral row is the only optional one: newInstance("Delete?", "Yes", "No") leaves the
        // neutral label empty, so that row is set to GONE and takes no space.
        if (neutralButtonTitle.isNullOrEmpty().not()) accountActionNeutral.text = neutralButtonTitle else buttonNeutral.visibility = View.GONE

        // With no listener set, the let block is skipped, so a tap neither reports the click nor
        // cancels the sheet.
        buttonPositive.setOnClickListener {
            listener?.let {
                it.onPositiveClick()
                bottomSheetDialog.cancel()
            }
        }
        buttonNegative.setOnClickListener {
            listener?.let {
                it.onNegativeClick()
                bottomSheetDialog.cancel()
            }
        }
        buttonNeutral.setOnClickListener {
            listener?.let {
                it.onNeutralClick()
                bottomSheetDialog.cancel()
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_POSITIVE_BUTTON = "ARG_POSITIVE_BUTTON"
        private const val ARG_NEGATIVE_BUTTON = "ARG_NEGATIVE_BUTTON"
        private const val ARG_NEUTRAL_BUTTON = "ARG_NEUTRAL_BUTTON"

        /**
         * JvmOverloads lets Java callers omit trailing labels; each default is an empty string,
         * which onCreateView treats as unset.
         */
        @JvmOverloads
        fun newInstance(
            title: String = "",
            positiveButtonTitle: String = "",
            negativeButtonTitle: String = "",
            neutralButtonTitle: String = ""
        ): PopupActionDialogBottomSheetFragment {

            val fragment = PopupActionDialogBottomSheetFragment()
            val bundle = Bundle()
            bundle.putString(ARG_TITLE, title)
            bundle.putString(ARG_POSITIVE_BUTTON, positiveButtonTitle)
            bundle.putString(ARG_NEGATIVE_BUTTON, negativeButtonTitle)
            bundle.putString(ARG_NEUTRAL_BUTTON, neutralButtonTitle)
            fragment.arguments = bundle

            return fragment
        }
    }

}
