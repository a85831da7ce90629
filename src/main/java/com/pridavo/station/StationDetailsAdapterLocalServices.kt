/*
 * Adapter for a horizontal list of local services at a station. The length of localServices sets
 * how many cells appear, and each cell is inflated from the local services layout.
 */
package com.pridavo.station

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R

import java.util.ArrayList

class StationDetailsAdapterLocalServices(
    private val context: Context,
    private val localServices: ArrayList<String>
) : RecyclerView.Adapter<StationDetailsAdapterLocalServices.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            inflater.inflate(R.layout.cell_carwash_station_header_local_services, parent, false)
        return ViewHolder(view)
    }

    /**
     * The list's size is the only thing read from localServices.
     */
    override fun getItemCount() = localServices.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every cell gets the same fixed label and icon, whatever its position or list entry.
        holder.itemView.findViewById<TextView>(R.id.station_local_services_textview).text = "Wifi"
        holder.itemView.findViewById<ImageView>(R.id.station_local_services_imageview).setImageResource(R.drawable.ic_menu_about)

    }

}
