/*
 * Shows a RecyclerView list that mixes station header rows with delivery body rows in one flat
 * list. getItemViewType maps each row class to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder sends the row to the header or body binder. Row data lives
 * in the deliveries ArrayList the caller passes in, and setDeliveries and clearDeliveries change
 * that list in place without calling any notify method, so the screen only updates after the
 * caller notifies the adapter. Taps on either row kind go to the listener.
 */
package com.pridavo.deliveries

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.models.Delivery
import com.pridavo.services.models.OrderItem
import com.pridavo.services.models.StationWashingTypeEnum
import java.util.TimeZone

class DeliveriesAvailableAdapter(
    private val context: Context,
    val deliveries: ArrayList<DeliveryRow>,
    val listener: DeliveriesAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_BODY = 1
    }

    /**
     * Marker type for rows; any implementation other than HeaderRow or BodyRow makes
     * getItemViewType throw IllegalArgumentException.
     */
    interface DeliveryRow

    class HeaderRow(val stationIdentifier: String, val stationName: String) : DeliveryRow
    class BodyRow(val delivery: Delivery) : DeliveryRow

    interface DeliveriesAdapterListener {
        fun onDeliveryClicked(delivery: Delivery)
        fun onStationClicked(stationIdentifier: String, stationName: String)
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val stationName = itemView.findViewById(R.id.delivery_header_text_view_station_name) as TextView
    }

    class BodyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val viewSpace = itemView.findViewById(com.pridavo.app.R.id.delivery_layout_space) as View
        val linearLayout = itemView.findViewById(R.id.delivery_layout_main) as LinearLayout
        val nameWashingType = itemView.findViewById(com.pridavo.app.R.id.delivery_text_view_washing_type) as TextView
        val imageWashingType = itemView.findViewById(com.pridavo.app.R.id.delivery_image_view_washing_type) as ImageView
        val line1 = itemView.findViewById(com.pridavo.app.R.id.delivery_text_view_line_1) as TextView
        val line3 = itemView.findViewById(com.pridavo.app.R.id.delivery_text_view_line_3) as TextView
    }

    fun clearDeliveries() {
        deliveries.clear()
    }

    /**
     * Replaces the contents of the same list object the constructor received, so any outside
     * reference to it sees the new rows. If datas is that same list, clear empties it first and
     * the list ends up empty.
     */
    fun setDeliveries(datas: List<DeliveryRow>) {
        deliveries.clear()
        deliveries.addAll(datas)
    }

    override fun getItemCount(): Int {
        return deliveries.size
    }

    /**
     * For example, rows [HeaderRow, BodyRow, BodyRow] give view types 0, 1, 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (deliveries[position]) {
            is HeaderRow -> TYPE_HEADER
            is BodyRow -> TYPE_BODY
            else -> throw  IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_delivery_available_header, parent, false)
                HeaderViewHolder(view)
            }
            TYPE_BODY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_delivery_available_body, parent, false)
                BodyViewHolder(view)
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's view type, and the cast below assumes the row at this
        // position is still of the class that type came from.
        when (holder.itemViewType) {
            TYPE_HEADER -> onBindHeader(holder, deliveries[position] as HeaderRow)
            TYPE_BODY -> onBindBody(holder, deliveries[position] as BodyRow, position)
            else -> throw  IllegalArgumentException()
        }
    }

    private fun onBindHeader(holder: RecyclerView.ViewHolder, element: HeaderRow) {
        val holder = holder as HeaderViewHolder
        holder.stationName.text = element.stationName
        // The click listener is set again on each bind because holders are recycled, so it always
        // captures the row currently shown.
        holder.itemView.setOnClickListener {
            listener.onStationClicked(element.stationIdentifier, element.stationName)
        }
    }

    private fun onBindBody(holder: RecyclerView.ViewHolder, element: BodyRow, position: Int) {
        val holder = holder as BodyViewHolder

        val delivery = element.delivery

        val orderItem = delivery.orderItem

        if (orderItem.itemType == OrderItem.ItemType.BOOKING) {

            holder.line1.visibility = View.VISIBLE

            // A value above zero is used as a string resource id and added after a dash. With zero
            // or less, only the drop-off time is shown.
            if (orderItem.bookingStateFormatted > 0) {
                holder.line1.text = "${orderItem.getBookingDropOffTimeFormatted(TimeZone.getDefault())} - ${holder.line1.context?.resources?.getString(orderItem.bookingStateFormatted)}"
            } else {
                holder.line1.text = orderItem.getBookingDropOffTimeFormatted(TimeZone.getDefault())
            }

        } else if (orderItem.expirationDateFormatted == null || orderItem.expirationDateFormatted.isEmpty()) {
            // A non-booking item with a null or empty expiration text hides line1 completely.
            holder.line1.visibility = View.GONE
        } else {
            holder.line1.visibility = View.VISIBLE
            // Puts the expiration text into the valid_until format string.
            holder.line1.text = holder.line3.context.getString(R.string.valid_until, orderItem.expirationDateFormatted)
        }

        // line3 is hidden on every bind, so a recycled holder never keeps text from an earlier
        // row.
        holder.line3.visibility = View.GONE

        // Bookings get a fixed title and the DROP_OFF icon. Other items use their own program name
        // and washing type icon, and the !! throws if that washing type is null.
        if (orderItem.itemType == OrderItem.ItemType.BOOKING) {
            holder.nameWashingType.text = holder.nameWashingType.context.getString(R.string.deliveries_list_handwash_booking_cell_title)
            holder.imageWashingType.setImageResource(StationWashingTypeEnum.DROP_OFF.getIconResId())

        } else {
            holder.nameWashingType.text = orderItem.washingProgramName
            holder.imageWashingType.setImageResource(orderItem.washingType!!.getIconResId())
        }

        // Forwards the whole Delivery captured at bind time.
        holder.itemView.setOnClickListener {
            listener.onDeliveryClicked(delivery)
        }

    }


}
