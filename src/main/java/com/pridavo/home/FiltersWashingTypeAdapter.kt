/*
 * Renders one cell per washing type from a fixed list and styles each cell as selected or
 * unselected according to a separate selection list. The adapter never changes the selection
 * itself: a tap only forwards the type to the optional callback. The owner then passes the new
 * selection through reloadData, which rebinds every cell.
 */
package com.pridavo.home

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R
import com.pridavo.services.models.StationWashingTypeEnum

class FiltersWashingTypeAdapter (
    private val context: Context,
    private val washingTypeList: List<StationWashingTypeEnum>,
    private var washingTypeSelectedList: List<StationWashingTypeEnum>,
    private val onFiltersWashingTypeClicked: ((StationWashingTypeEnum) -> Unit)? = null
) : RecyclerView.Adapter<FiltersWashingTypeAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    fun reloadData(data: List<StationWashingTypeEnum>) {
        washingTypeSelectedList = data

        // All cells are rebound, since any number of selections may differ from the previous list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.cell_filters_washing_type, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Counts all washing types, not just the selected ones. An empty washingTypeList shows no
        // cells.
        return washingTypeList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val washingType = washingTypeList[position]

        holder.textView.text = context.resources.getString(washingType.segmentNameResId)

        // Unselected cells get a light gray rounded background with a primary-tinted icon, and
        // selected cells get a primary background with a white-tinted icon. Both branches set the
        // background, icon and tint, so a recycled holder never keeps the previous cell's style.
        if (!washingTypeSelectedList.contains(washingType)) {
            holder.background.background = ContextCompat.getDrawable(context, R.drawable.bg_rounded_gray_light_5)
            holder.imageview.setImageDrawable(ContextCompat.getDrawable(context, washingType.filterIconResId))
            ImageViewCompat.setImageTintList(holder.imageview, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary)))
        }
        else {
            holder.background.background = ContextCompat.getDrawable(context, R.drawable.bg_rounded_primary_5)
            holder.imageview.setImageDrawable(ContextCompat.getDrawable(context, washingType.filterIconResId))
            ImageViewCompat.setImageTintList(holder.imageview, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)))
        }

        // The listener is reset on every bind and captures this position's type. With no callback,
        // a tap does nothing.
        holder.itemView.setOnClickListener { onFiltersWashingTypeClicked?.let { it(washingType) } }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: ConstraintLayout = itemView.findViewById(R.id.cell_filters_washing_type_layout)
        val background: ImageView = itemView.findViewById(R.id.cell_filters_washing_type_background)
        val imageview: ImageView = itemView.findViewById(R.id.cell_filters_washing_type_imageview)
        val textView: TextView = itemView.findViewById(R.id.cell_filters_washing_type_textview)
    }
}
