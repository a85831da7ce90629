/*
 * Shows calendar items in a RecyclerView, one row per item, with the item's accountName as the row
 * title. A tapped row passes its item to the optional callback. With no callback, tapping a row
 * does nothing.
 */
package com.pridavo.deliveries

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R
import com.pridavo.services.models.CalendarItem

class CalendarChoiceAdapter(private val context: Context,
                            private val calendarList: ArrayList<CalendarItem>,
                            private val onSelecteItem: ((CalendarItem) -> Unit)? = null
) : RecyclerView.Adapter<CalendarChoiceAdapter.ViewHolder>(){

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.cell_calendar_choice, parent, false))
    }

    override fun getItemCount() = calendarList.size

    /**
     * The click listener is set again on every bind, so a recycled row reports the item now bound
     * to it rather than the one it first showed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val calendarChoice = calendarList[position]
        val textTitle = holder.itemView.findViewById<TextView>(R.id.cell_calendar_title)
        textTitle.text = calendarChoice.accountName
        holder.itemView.setOnClickListener {
            onSelecteItem?.invoke(calendarChoice)
        }
    }
}
