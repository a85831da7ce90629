/*
 * Binds a list of PopupTutorialCustomViewItem values to rows in the tutorial popup's RecyclerView.
 * Each row shows its item's text, an optional icon, and a separator that is hidden on the last
 * row. The inflater is created once in init from the given context and is reused for every row.
 */
package com.pridavo.utils.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import java.util.ArrayList
import android.view.View

class PopupTutorialCustomViewAdapter(
    private val context: Context,
    private val popupTutorialCustomViewItemList: ArrayList<PopupTutorialCustomViewItem>
) : RecyclerView.Adapter<PopupTutorialCustomViewAdapter.ViewHolder>() {
    
    /**
     * Assigned in the init block below, which runs during construction, before any view holder is
     * created.
     */
    private val inflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // while leaving it to the RecyclerView to add the row.
        val rootView: View = inflater.inflate(R.layout.cell_popup_tutorial_custom_view, parent, false)

        return ViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return popupTutorialCustomViewItemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val PopupTutorialCustomViewItem = popupTutorialCustomViewItemList[position]

        holder.itemView.findViewById<TextView>(R.id.cell_popup_tutorial_textview).text = PopupTutorialCustomViewItem.text

        // An iconId of 0 means the item has no icon, so the image is cleared.
        if (PopupTutorialCustomViewItem.iconId == 0) {
            holder.itemView.findViewById<ImageView>(R.id.cell_popup_tutorial_imageview).setImageDrawable(null)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.cell_popup_tutorial_imageview).setImageDrawable(ContextCompat.getDrawable(context, PopupTutorialCustomViewItem.iconId))
        }

        // The last row has no separator below it
        holder.itemView.findViewById<LinearLayout>(R.id.cell_popup_tutorial_separator).visibility = VISIBLE
        // The separator is set back to VISIBLE before this check because holders are recycled, and
        // a holder that once showed the last row would otherwise keep its separator hidden; with 3
        // items, only position 2 hides it.
        if (position == popupTutorialCustomViewItemList.size - 1) {
            holder.itemView.findViewById<LinearLayout>(R.id.cell_popup_tutorial_separator).visibility = GONE
        }
    }

    /**
     * Plain holder; the row's views are looked up with findViewById on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        this.inflater = LayoutInflater.from(context)
    }
}
