/*
 * Shows a star-rating dialog whose extra inputs depend on the rating and on the program-type slug
 * passed in. newInstance packs the show-later flag, the starting rating and the slug into the
 * arguments. onCreateDialog reads them, inflates the layout, builds the reason radio buttons and
 * wires up the stars and the three buttons. Clicking a reason stores its code in chosenComment,
 * which onSaveInstanceState keeps across recreation. The positive button checks the rating, reason
 * and typed text against each other, and only when they pass does it hand them to the listener and
 * close the dialog.
 */
package com.pridavo.utils.popup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputLayout
import com.pridavo.R

class PopupRatingDeliveryCustomView : DialogFragment() {

    /**
     * Each callback fires just before the dialog is dismissed. In onPositiveClick, comment carries
     * the typed text and reason carries the chosen reason code, which is empty when no reason was
     * clicked.
     */
    interface PopupRatingDeliveryCustomViewListener {
        fun onPositiveClick(
            dialog: DialogInterface?,
            rating: Float,
            comment: String,
            reason: String
        )

        fun onNeutralClick()
        fun onNegativeClick()
    }

    /**
     * Held only in this field, not in the arguments or saved state; while it is null, the buttons
     * still show their toasts or close the dialog but report nothing.
     */
    private var listener: PopupRatingDeliveryCustomViewListener? = null

    fun setListener(listener: PopupRatingDeliveryCustomViewListener) {
        this.listener = listener
    }

    companion object {
        private const val ARG_SHOW_LATER: String = "ARG_SHOW_LATER"
        private const val ARG_RATING: String = "ARG_RATING"
        private const val ARG_WASHINGPROGRAMTYPESLUG: String = "ARG_WASHINGPROGRAMTYPESLUG"
        private const val STATE_CHOSEN_COMMENT: String = "STATE_CHOSEN_COMMENT"

        /**
         * The only place the arguments are set; onCreateDialog uses requireArguments, which throws
         * if the fragment was built any other way. showLater decides whether the neutral button
         * appears, rating seeds the stars and the slug selects which reason list is built.
         */
        fun newInstance(
            showLater: Boolean,
            rating: Float,
            washingProgramTypeSlug: String
        ): PopupRatingDeliveryCustomView {

            val popup = PopupRatingDeliveryCustomView()
            val args = Bundle()

            args.putBoolean(ARG_SHOW_LATER, showLater)
            args.putFloat(ARG_RATING, rating)
            args.putString(ARG_WASHINGPROGRAMTYPESLUG, washingProgramTypeSlug)

            popup.arguments = args

            return popup
        }
    }

    /**
     * Reason code from the last clicked radio button, or empty when none was clicked. It is not
     * cleared when the rating rises above 3 and the reasons hide, so a reason picked at 2 stars is
     * still sent at 4.
     */
    private var chosenComment: String = ""

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_CHOSEN_COMMENT, chosenComment)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Restored first, so that a reason picked before a configuration change still counts in
        // the positive-button checks.
        savedInstanceState?.getString(STATE_CHOSEN_COMMENT)?.let { chosenComment = it }
        val layout: View
        lateinit var popupRatingBar: RatingBar
        lateinit var popupRadioLayout: LinearLayout
        lateinit var popupRadioGroup: RadioGroup
        lateinit var popupTextInputLayout: TextInputLayout
        lateinit var popupEdittext: EditText

        val showLater: Boolean = requireArguments().getBoolean(ARG_SHOW_LATER)
        val rating: Float = requireArguments().getFloat(ARG_RATING)
        // May be null; then no reason list is built and showsReasons is always false, since every
        // comparison with the slug fails.
        val washingProgramTypeSlug = requireArguments().getString(ARG_WASHINGPROGRAMTYPESLUG)
        // Reasons are offered for 3 stars or less, and only for the four program types that have a
        // list below.
        fun showsReasons(stars: Float) = stars <= 3
            && (washingProgramTypeSlug == "brush" || washingProgramTypeSlug == "high_pressure" || washingProgramTypeSlug == "vaccum" || washingProgramTypeSlug == "blower")

        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(
            requireActivity(),
            R.style.DialogThemeTranslucent
        )
        val inflater: LayoutInflater = requireActivity().layoutInflater
        // Inflated without a parent because the builder attaches it through setView at the end.
        layout = inflater.inflate(R.layout.popup_rating_custom_view, null)

        layout.findViewById<TextView>(R.id.popup_textview_title).text =
            resources.getString(R.string.rating_dialog_title)

        layout.findViewById<TextView>(R.id.popup_textview_desc).text =
            resources.getString(R.string.rating_content_text_view_with_station_info)

        popupRatingBar = layout.findViewById<RatingBar>(R.id.popup_ratingbar)
        popupRadioLayout = layout.findViewById<LinearLayout>(R.id.popup_layout_radiogroup)
        popupRadioGroup = layout.findViewById<RadioGroup>(R.id.popup_radiogroup)
        popupTextInputLayout = layout.findViewById<TextInputLayout>(R.id.popup_textinputlayout)
        popupEdittext = layout.findViewById<EditText>(R.id.popup_edittext)

        // Reasons start hidden and are revealed only through showsReasons.
        popupRadioLayout.visibility = View.GONE
        popupRatingBar.rating = rating

        // The starting rating decides what shows before any touch. Any value above 0 shows the
        // text field. The reasons follow showsReasons, as on any later change.
        if (rating > 0) {
            popupTextInputLayout.visibility = View.VISIBLE
        }
        if (rating > 0 && showsReasons(rating)) {
            popupRadioLayout.visibility = View.VISIBLE
        }

        // Runs on every star change: the text field becomes visible and stays visible, while the
        // reasons toggle. Example: with slug "brush", going from 2 to 4 stars hides the reasons,
        // and going back to 3 shows them again.
        popupRatingBar.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { _: RatingBar?, rating1: Float, _: Boolean ->

                if (showsReasons(rating1)) {
                    popupRadioLayout.visibility = View.VISIBLE
                } else {
                    popupRadioLayout.visibility = View.GONE

                }
                popupTextInputLayout.visibility = View.VISIBLE
            }
        // Each branch adds one RadioButton per reason, with ids from 0 upward and a click listener
        // that writes a fixed code into chosenComment. The last button in every list writes
        // "other", and "equipment_damaged" appears in all three lists. A slug with no branch adds
        // no buttons.
        var rb: RadioButton
        if (washingProgramTypeSlug != null) {
            when (washingProgramTypeSlug) {
                "brush" -> {
                    // Four reasons, with ids 0 to 3.
                    for (i in 0..3) {
                        rb = RadioButton(context)
                        rb.id = i
                        when (i) {
                            0 -> {
                                rb.text =
                                    resources.getString(R.string.rating_comment_choice_brush_1)
                                rb.setOnClickListener {
                                    chosenComment = "washing_quality"
                                }
                            }
                            1 -> {
                                rb.text =
                                    resources.getString(R.string.rating_comment_choice_brush_2)
                                rb.setOnClickListener {
                                    chosenComment = "drying_quality"
                                }
                            }
                            2 -> {
                                rb.text =
                                    resources.getString(R.string.rating_comment_choice_brush_3)
                                rb.setOnClickListener {
                                    chosenComment = "equipment_damaged"
                                }
                            }
                            3 -> {
                                rb.text =
                                    resources.getString(R.string.rating_comment_choice_other)
                                rb.setOnClickListener {
                                    chosenComment = "other"
                                }
                            }
                        }
                        popupRadioGroup.addView(rb)
                    }
                }
                "high_pressure" -> {
                    for (i in 0..2) {
                        rb = RadioButton(context)
                        rb.id = i
                        when (i) {
                            0 -> {
                                rb.text =
                                    resources.getString(R.string.rating_comment_choice_high_pressure_1)
                                rb.setOnClickListener {
                                    chosenComment = "lack_of_products"
                                }
                            }
                            1 -> {
                                rb.text =
                                    resources.getString(R.string.rating_comment_choice_high_pressure_2)
                                rb.setOnClickListener {
                                    chosenComment = "equipment_damaged"
                                }
                            }
                            2 -> {
                                rb.text =
                                    resources.getString(R.string.rating_comment_choice_other)
                                rb.setOnClickListener {
                                    chosenComment = "other"
                                }
                            }
                        }
                        popupRadioGroup.addView(rb)
                    }
                }
                "vaccum", "blower" -> {
                    for (i in 0..2) {
                        rb = RadioButton(context)
                        rb.id = i
                        when (i) {
                            0 -> {
                                rb.text =
                                    resources.getString(R.string.rating_comment_choice_vacuum_blower_1)
                                rb.setOnClickListener {
                                    chosenComment = "lack_of_power"
                                }
                            }
                            1 -> {
                                rb.text =
                                    resources.getString(R.string.rating_comment_choice_vacuum_blower_2)
                                rb.setOnClickListener {
                                    chosenComment = "equipment_damaged"
                                }
                            }
                            2 -> {
                                rb.text =
                                    resources.getString(R.string.rating_comment_choice_other)
                                rb.setOnClickListener {
                                    chosenComment = "other"
                                }
                            }
                        }
                        popupRadioGroup.addView(rb)
                    }
                }
            }
        }

        layout.findViewById<Button>(R.id.popup_button_negative).setOnClickListener {
            listener?.onNegativeClick()

            dismiss()
        }
        // The neutral button is shown and wired only when showLater is true; otherwise it is gone
        // and has no listener.
        if (showLater) {
            layout.findViewById<Button>(R.id.popup_button_neutral).visibility = View.VISIBLE
            layout.findViewById<Button>(R.id.popup_button_neutral).setOnClickListener {
                listener?.onNeutralClick()

                dismiss()
            }
        } else {
            layout.findViewById<Button>(R.id.popup_button_neutral).visibility = View.GONE
        }
        // Checks run in order and stop at the first failure, which shows a toast and leaves the
        // dialog open. No stars gives rating_empty. At 3 stars or fewer, either a reason or typed
        // text is required, and for slugs with no reason list only text can satisfy this. Picking
        // "other" needs typed text at any rating. Example: 2 stars on "brush" with
        // "drying_quality" clicked and no text passes, calling onPositiveClick(dialog, 2.0, "",
        // "drying_quality").
        layout.findViewById<Button>(R.id.popup_button_positive).setOnClickListener {
            if (popupRatingBar.rating <= 0) {
                Toast.makeText(dialog!!.context, R.string.rating_empty, Toast.LENGTH_LONG).show()
            } else if (popupRatingBar.rating <= 3 && chosenComment.isEmpty() && popupEdittext.text.toString().isEmpty()) {
                Toast.makeText(dialog!!.context, R.string.rating_comment_empty, Toast.LENGTH_LONG)
                    .show()
            } else if (chosenComment == "other" && popupEdittext.text.toString().isEmpty()) {
                Toast.makeText(dialog!!.context, R.string.rating_comment_empty, Toast.LENGTH_LONG)
                    .show()
            } else {
                listener?.onPositiveClick(
                    dialog,
                    popupRatingBar.rating,
                    popupEdittext.text.toString(),
                    chosenComment
                )

                // Called after the callback, in the same order as for the other two buttons.
                dismiss()
            }
        }
        dialogBuilder.setView(layout)
        return dialogBuilder.create()
    }
}
