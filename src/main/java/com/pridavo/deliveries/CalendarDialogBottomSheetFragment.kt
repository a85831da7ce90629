/*
 * A bottom sheet that lets the user pick one calendar from a list. newInstance stores the list in
 * arguments, onCreate restores it from saved state or arguments, and onSaveInstanceState writes it
 * back under the same key. onCreateView wires the list and the close button. Both cancel the
 * dialog that was captured when it was shown, and a row tap then hands its item to the listener
 * set through setListener.
 */
package com.pridavo.deliveries

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pridavo.R
import com.pridavo.services.models.CalendarItem

class CalendarDialogBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * The listener lives only in memory and is not saved in the bundle. After the fragment is
     * recreated it stays null until setListener is called again, and until then row taps only
     * close the sheet.
     */
    private var listener: CalendarDialogBottomSheetFragmentListener? = null
    lateinit var calendarList: ArrayList<CalendarItem>
    lateinit var mContext: Context
    lateinit var bottomSheetDialog: BottomSheetDialog

    interface CalendarDialogBottomSheetFragmentListener {
        fun onCalendarChoiceClick(calendarItem: CalendarItem)
    }

    fun setListener(listener: CalendarDialogBottomSheetFragmentListener) {
        this.listener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // bottomSheetDialog is assigned only once the dialog is shown, and the click handlers in
        // onCreateView read it, so they rely on the show having happened first.
        dialog.setOnShowListener { di ->
            bottomSheetDialog = di as BottomSheetDialog
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over arguments since onSaveInstanceState writes the list
        // under the same key. Missing both bundles, or the list itself, fails at creation.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        calendarList = bundle.getParcelableArrayList(ARG_CALENDAR_LIST)
            ?: throw AssertionError("Should have title")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(ARG_CALENDAR_LIST, calendarList)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.fragment_calender_choice, container, false)
        val closeButton: ConstraintLayout = view.findViewById(R.id.fragment_calendar_button_close)
        val recyclerView: RecyclerView = view.findViewById(R.id.fragment_calendar_choice_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The sheet is cancelled before the listener is told, so it closes whether or not a
        // listener is set.
        recyclerView.adapter = CalendarChoiceAdapter(context!!, calendarList, {
            bottomSheetDialog.cancel()
            listener?.onCalendarChoiceClick(it)
        })

        closeButton.setOnClickListener {
            bottomSheetDialog.cancel()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CALENDAR_LIST = "calendar_list"

        fun newInstance(calendarList: ArrayList<CalendarItem>): CalendarDialogBottomSheetFragment =
                CalendarDialogBottomSheetFragment().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList(ARG_CALENDAR_LIST, calendarList)
                    }
                }
    }
}
