/*
 * Shows a list of times as buttons with at most one selected, styles the selected button
 * differently and reports each new choice to a listener. The selection is kept as a list index in
 * selectedItemPosition and is set from an initial time in the constructor or in setData. A click
 * changes the index and rebinds the affected rows, and bind reads the index to pick the colors.
 */
package com.pridavo.twip.booking.timepicker

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R

import hirondelle.date4j.DateTime

class TimePickerAdapter(
  private var timeList: List<DateTime>,
  private val listener: TimePickerAdapterListener,
  time: DateTime? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * This is the position of the initial time in timeList, or null when no time is given or the
   * time is not in the list.
   */
  private var selectedItemPosition:Int? = timeList.indexOf(time).takeIf{ it != -1 }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = TimeItemViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.item_time , parent, false))

  override fun getItemCount() = timeList.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is TimeItemViewHolder -> holder.bind(timeList[position])
      else -> throw IllegalStateException("view holder $holder is not implemented")
    }
  }

  inner class TimeItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val btnTime = itemView.findViewById<Button>(R.id.item_time_time_button)

    init {
      btnTime.setOnClickListener {
        // A tap on the row that is already selected does nothing, so the listener only hears about
        // changes. Example: with row 2 selected, tapping row 5 sets the index to 5, rebinds rows 2
        // and 5 and reports timeList[5].
        if (selectedItemPosition == null || selectedItemPosition != adapterPosition) {
          val tmpSelect = selectedItemPosition

          selectedItemPosition = adapterPosition

          // unselect
          if (tmpSelect != null) {
            notifyItemChanged(tmpSelect)
          }
          // select
          notifyItemChanged(adapterPosition)

          listener.onTimeSelect(timeList[adapterPosition])
        }
      }
    }

    fun bind(time: DateTime) {
      btnTime.text = time.format("hh:mm")
      if (selectedItemPosition == null || selectedItemPosition != adapterPosition) {
        btnTime.setTextColor(ContextCompat.getColor(btnTime.context, R.color.gray23))
        btnTime.background = ContextCompat.getDrawable(btnTime.context, R.drawable.bg_rounded_gray_light_50)
      } else {
        btnTime.setTextColor(Color.WHITE)
        btnTime.background = ContextCompat.getDrawable(btnTime.context, R.drawable.bg_rounded_primary_50)
      }
    }
  }

  fun setData(timeList: List<DateTime>, time: DateTime? = null) {
    this.timeList = timeList
    // A new list resets the selection to the given time's position, or clears it, and then every
    // row is rebound.
    selectedItemPosition = timeList.indexOf(time).takeIf{ it != -1 }
    notifyDataSetChanged()
  }

  interface TimePickerAdapterListener {
    fun onTimeSelect(time: DateTime)
  }
}
