/*
 * Hosts a horizontal RecyclerView of booking dates between a previous and a next button that each
 * scroll by one item. A boolean styled attribute decides whether the buttons exist at all: when it
 * is false they are GONE for good, and when it is true they start INVISIBLE and are shown or
 * hidden after every scroll-state change, depending on whether the first or last item is fully
 * visible. setAdapter must be called before the first posted update and before any next-button
 * tap, because both read the lateinit adapter.
 */
package com.pridavo.twip.booking.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R

class BookingDatePickerLayout(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private lateinit var adapter: BookingDatePickerAdapter

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    private val isNavButtonsEnabled: Boolean

    init {
        View.inflate(context, R.layout.layout_booking_date_picker, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BookingDatePickerLayout)
        // Reads the first attribute of the styleable and defaults to true when it is not set in
        // XML.
        isNavButtonsEnabled = typedArray.getBoolean(0, true)
        typedArray.recycle()

        val recyclerView: RecyclerView = findViewById(R.id.booking_date_picker_recycler_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs on every scroll-state change, including when scrolling settles to idle, so
                // the buttons reflect the final position.
                updatePreviousButtonVisibility()
                updateNextButtonVisibility()
            }
        })
        // Posted so it runs after the first layout, when the visible positions are known; the
        // previous button is not updated here and stays INVISIBLE until the first scroll.
        recyclerView.post { updateNextButtonVisibility() }

        findViewById<Button>(R.id.booking_date_picker_previous_button).run {
            // INVISIBLE keeps the button's space in the layout; GONE removes it.
            visibility = if (isNavButtonsEnabled) View.INVISIBLE else View.GONE
            setOnClickListener {
                // Steps back from the first fully visible item; for example, with items 3 to 6
                // fully visible it scrolls to 2, and with 0 or NO_POSITION (-1) it does nothing.
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (position > 0) {
                    this@BookingDatePickerLayout.findViewById<RecyclerView>(R.id.booking_date_picker_recycler_view)
                        .smoothScrollToPosition(position - 1)
                }
            }
        }

        findViewById<Button>(R.id.booking_date_picker_next_button).run {
            visibility = if (isNavButtonsEnabled) View.INVISIBLE else View.GONE
            setOnClickListener {
                // With 10 items and item 6 the last fully visible, it scrolls to 7; at 9 it does
                // nothing.
                val position = layoutManager.findLastCompletelyVisibleItemPosition()
                if (position < adapter.itemCount - 1) {
                    this@BookingDatePickerLayout.findViewById<RecyclerView>(R.id.booking_date_picker_recycler_view)
                        .smoothScrollToPosition(position + 1)
                }
            }
        }
    }

    fun setAdapter(newAdapter: BookingDatePickerAdapter) {
        adapter = newAdapter
        findViewById<RecyclerView>(R.id.booking_date_picker_recycler_view).adapter = newAdapter
    }

    private fun updatePreviousButtonVisibility() {
        if (isNavButtonsEnabled) {
            findViewById<Button>(R.id.booking_date_picker_previous_button).visibility =
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun updateNextButtonVisibility() {
        if (isNavButtonsEnabled) {
            findViewById<Button>(R.id.booking_date_picker_next_button).visibility =
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
    }
}
