/*
 * Horizontal list adapter that shows one selectable header cell per slug, with a label and small
 * icon. For TWIP and TRUCK stations each slug is resolved through the vehicle type enum, and for
 * other sources through the washing type enum. The highlighted cell is held in positionSelected.
 * Both setSelected and a tap change it and then rebind every row; only a tap also reports the new
 * position to onSelecteItem.
 */
package com.pridavo.station

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R
import com.pridavo.services.models.Station
import com.pridavo.services.models.StationVehicleTypeEnum
import com.pridavo.services.models.StationWashingTypeEnum

import java.util.ArrayList

class StationDetailsAdapterHorizontal(
    private val context: Context,
    private val slugs: ArrayList<String>,
    private val station: Station,
    private val onSelecteItem: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<StationDetailsAdapterHorizontal.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Starts at 0, so the first slug is highlighted before any selection. It is not range checked,
     * so a value outside 0 until slugs.size highlights no cell.
     */
    private var positionSelected = 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.cell_carwash_header_horizontal, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = slugs.size

    /**
     * Programmatic selection that does not call onSelecteItem. A full refresh is needed so the
     * previously highlighted cell is redrawn as unselected.
     */
    fun setSelected(position: Int) {
        positionSelected = position
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val slug = slugs[position]

        // The !! throws if a slug has no matching vehicle type. The icon is shown only when its
        // resource id is positive; otherwise the image is set to GONE.
        if(station.source == Station.Source.TWIP || station.source == Station.Source.TRUCK) {
            holder.itemView.findViewById<TextView>(R.id.section_header_textview).text =
                context.resources.getString(StationVehicleTypeEnum.valueFromSlug(slug)!!.nameResId)
            if (StationVehicleTypeEnum.valueFromSlug(slug)!!.iconSmallResId > 0) {
                holder.itemView.findViewById<ImageView>(R.id.section_header_imageview).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.section_header_imageview).setImageResource(
                    StationVehicleTypeEnum.valueFromSlug(slug)!!.iconSmallResId
                )
            } else {
                holder.itemView.findViewById<ImageView>(R.id.section_header_imageview).visibility =
                    View.GONE
            }
        }
        else {
            holder.itemView.findViewById<TextView>(R.id.section_header_textview).text =
                context.resources.getString(StationWashingTypeEnum.valueFromSlug(slug).nameResId)
            holder.itemView.findViewById<ImageView>(R.id.section_header_imageview).setImageResource(
                StationWashingTypeEnum.valueFromSlug(slug).iconSmallResId
            )
        }

        // Both branches set text color, icon tint and background, so a recycled cell never keeps
        // the look of its previous position.
        if (positionSelected == position) {
            holder.itemView.findViewById<TextView>(R.id.section_header_textview)
                .setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.itemView.findViewById<ImageView>(R.id.section_header_imageview)
                .setColorFilter(ContextCompat.getColor(context, R.color.white))
            holder.itemView.findViewById<LinearLayout>(R.id.section_header_container)
                .background =
                ContextCompat.getDrawable(context, R.drawable.bg_rounded_primary_50)
        } else {
            holder.itemView.findViewById<TextView>(R.id.section_header_textview)
                .setTextColor(ContextCompat.getColor(context, R.color.gray7C))
            holder.itemView.findViewById<ImageView>(R.id.section_header_imageview)
                .setColorFilter(ContextCompat.getColor(context, R.color.gray7C))
            holder.itemView.findViewById<LinearLayout>(R.id.section_header_container)
                .background = null
        }

        // The listener captures the bound position. For example, tapping cell 2 while 0 is
        // selected sets positionSelected to 2, rebinds all rows so cell 0 loses its highlight, and
        // then passes 2 to the callback.
        holder.itemView.setOnClickListener {
            positionSelected = position
            notifyDataSetChanged()
            onSelecteItem?.invoke(position)
        }
    }

}
