/*
 * Shows About items as rows of a RecyclerView. Each row has its title, an icon at the start, and a
 * tap that hands the item to an optional callback. The whole list is replaced at once through
 * setItems.
 */
package com.pridavo.about

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R

class AboutLegalAdapter(private val context: Context,
                        private val aboutList: ArrayList<About>,
                        private val onSelecteItem: ((about: About) -> Unit)? = null)
    : RecyclerView.Adapter<AboutLegalAdapter.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Copies the given items into the adapter's own list and redraws every row. The list is
     * cleared first, so passing that same list would leave it empty.
     */
    fun setItems(datas: ArrayList<About>) {
        aboutList.clear()
        aboutList.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val groupCell = inflater.inflate(R.layout.cell_about, parent, false)
        return ViewHolder(groupCell)
    }

    override fun getItemCount(): Int {
        return aboutList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val about = aboutList[position]
        holder.itemView.findViewById<TextView>(R.id.cell_about_text_view).text = about.title
        holder.itemView.findViewById<TextView>(R.id.cell_about_text_view).setCompoundDrawablesWithIntrinsicBounds(about.iconId, 0, 0, 0)
        // Set again on each bind so that a recycled row reports its current item; with no
        // callback, taps do nothing.
        holder.itemView.setOnClickListener { onSelecteItem?.invoke(about) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
