/*
 * Shows one item per key of a sorted date-to-times map, in key order, and tracks a single selected
 * item by position. Tapping an enabled date moves the selection, rebinds the old and new items and
 * reports the date and its time list to the listener. Dates whose time list is empty or absent are
 * greyed out and disabled, so they cannot be tapped.
 */
package com.pridavo.twip.booking.datepicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R

import hirondelle.date4j.DateTime

import java.util.Locale
import java.util.SortedMap

class BookingDatePickerAdapter(
    private val timeListByDate: SortedMap<DateTime, out List<DateTime>>,
    private val listener: BookingDatePickerAdapterListener,
    selectedTime: DateTime? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val dateList = timeListByDate.keys.toList()
    /**
     * Selects the item only if selectedTime equals one of the keys; for example, with keys [Mon,
     * Tue, Wed] and Tue it is 1, and with an unmatched or null value indexOf gives -1, which
     * becomes null (nothing selected).
     */
    private var selectedItemPosition: Int? = dateList.indexOf(selectedTime).takeIf { it != -1 }

    interface BookingDatePickerAdapterListener {
        fun onDateSelect(selectedDate: DateTime, timeList: List<DateTime>)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_picker_date_booking, parent, false)
        return BookingDateItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dateList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BookingDateItemViewHolder -> {
                holder.bind(dateList[position])
            }
            else -> throw IllegalStateException("view holder $holder not implemented")
        }
    }

    inner class BookingDateItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDayLabel: TextView = itemView.findViewById(R.id.picker_date_booking_day_label)
        private val tvDayNumber: TextView = itemView.findViewById(R.id.picker_date_booking_day_number)

        init {
            itemView.setOnClickListener {
                // Tapping the item that is already selected does nothing, so the listener is not
                // called twice for the same date.
                if (adapterPosition != selectedItemPosition) {
                    val oldItemPosition = selectedItemPosition
                    selectedItemPosition = adapterPosition
                    if (oldItemPosition != null) {
                        // Both the old and the new positions must rebind: the old one to drop the
                        // highlight and the new one to gain it.
                        notifyItemChanged(oldItemPosition)
                    }
                    notifyItemChanged(adapterPosition)
                    val selectedDate = dateList[adapterPosition]
                    // A missing value is reported as an empty list rather than null.
                    val timeList = timeListByDate[selectedDate] ?: listOf()
                    listener.onDateSelect(selectedDate, timeList)
                }
            }
        }

        fun bind(date: DateTime) {
            // A disabled item view gets no click, so the listener in init never fires for dates
            // without times.
            itemView.isEnabled = !timeListByDate[date].isNullOrEmpty()
            
            val isItemSelected = adapterPosition == selectedItemPosition
            
            // The weekday name is formatted in French and capitalized.
            tvDayLabel.text = date.format("WWW", Locale.FRENCH).capitalize()
            tvDayLabel.setTextColor(ContextCompat.getColor(
                tvDayLabel.context,
                if (timeListByDate[date]?.isEmpty() == true) R.color.grayCE else android.R.color.black
            ))
            
            tvDayNumber.text = date.day.toString()
            tvDayNumber.setTextColor(ContextCompat.getColor(
                tvDayNumber.context,
                when {
                    // Selection takes priority over the empty-date grey, giving white text on the
                    // primary oval.
                    isItemSelected -> android.R.color.white
                    timeListByDate[date]?.isEmpty() == true -> R.color.grayCE
                    else -> R.color.gray7C
                }
            ))
            
            tvDayNumber.setBackgroundResource(
                if (isItemSelected) R.drawable.shape_oval_color_primary else 0
            )
        }
    }
}
