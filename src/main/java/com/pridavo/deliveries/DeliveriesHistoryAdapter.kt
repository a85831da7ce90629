/*
 * Shows past deliveries in a RecyclerView with a single row layout. It fills each row from the
 * delivery's order item, showing booking details when the item is a booking and the washing
 * program and expiry otherwise. The adapter keeps and mutates the very list given to its
 * constructor: setDeliveries appends to it and clearDeliveries empties it. Tapping a row passes
 * its delivery to the optional callback.
 */
package com.pridavo.deliveries

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R
import com.pridavo.services.models.Delivery
import com.pridavo.services.models.OrderItem
import com.pridavo.services.models.StationWashingTypeEnum

import java.util.TimeZone

class DeliveriesHistoryAdapter(private val context: Context,
                               private var deliveries: ArrayList<Delivery>,
                               private val onSelecteItem: ((delivery: Delivery) -> Unit)? = null
) :
    RecyclerView.Adapter<DeliveriesHistoryAdapter.ViewHolder>() {

    /**
     * Created once from the context and reused for every row that is inflated.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = inflater.inflate(R.layout.cell_delivery_history_body, parent, false)
        return ViewHolder(view)
    }


    fun clearDeliveries() {
        this.deliveries.clear();
        notifyDataSetChanged()
    }

    /**
     * Appends to the list rather than replacing it. It then notifies only the new range, so for 5
     * existing rows and 3 new ones it reports an insertion at position 5 with a count of 3.
     */
    fun setDeliveries(datas: List<Delivery>) {
        val last = this.deliveries.size
        this.deliveries.addAll(datas)
        notifyItemRangeInserted(last, datas.size)
    }

    override fun getItemCount(): Int {
        return deliveries.size
    }

    // binds the data
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The views are looked up by id on every bind, because the ViewHolder caches none of them.
        val delivery : Delivery = deliveries[position]
        val orderItem = delivery.orderItem

        // The spacer is visible only on the first row. It is hidden explicitly on every other row
        // so that a recycled first row does not keep it.
        if(position == 0){
            holder!!.itemView.findViewById<View>(R.id.delivery_layout_space)!!.visibility = View.VISIBLE
        }else{
            holder!!.itemView.findViewById<View>(R.id.delivery_layout_space)!!.visibility = View.GONE
        }

        holder!!.itemView.findViewById<TextView>(R.id.delivery_text_view_line_1)!!.text = orderItem.stationName

        if(orderItem.itemType == OrderItem.ItemType.BOOKING){
            // bookingStateFormatted is a string resource id, and 0 means there is no state. The
            // state text is appended after the drop-off time only when the id is positive.
            if(orderItem.bookingStateFormatted > 0){
                holder!!.itemView.findViewById<TextView>(R.id.delivery_text_view_line_3)!!.text =
                    orderItem.getBookingDropOffTimeFormatted(TimeZone.getDefault())+ " - " +  context.getResources().getString(orderItem.bookingStateFormatted)
            }else{
                holder!!.itemView.findViewById<TextView>(R.id.delivery_text_view_line_3)!!.text =
                    orderItem.getBookingDropOffTimeFormatted(TimeZone.getDefault())
            }
        }else{
            holder!!.itemView.findViewById<TextView>(R.id.delivery_text_view_line_3)!!.text =  context.getString(
                R.string.expirate_until, orderItem.expirationDateFormatted)
        }

        holder!!.itemView.findViewById<TextView>(R.id.delivery_text_view_line_3)!!.visibility = View.VISIBLE

        // Bookings show a fixed title and the drop-off icon. Other items show their own program
        // name and washing-type icon.
        if(orderItem.itemType == OrderItem.ItemType.BOOKING){
            holder!!.itemView.findViewById<TextView>(R.id.delivery_text_view_washing_type)!!.text = context.getString(R.string.deliveries_list_handwash_booking_cell_title)
            holder!!.itemView.findViewById<ImageView>(R.id.delivery_image_view_washing_type)!!.setImageResource(StationWashingTypeEnum.DROP_OFF.iconResId)
        }else{
            holder!!.itemView.findViewById<TextView>(R.id.delivery_text_view_washing_type)!!.text = orderItem.washingProgramName
            holder!!.itemView.findViewById<ImageView>(R.id.delivery_image_view_washing_type)!!.setImageResource(orderItem.washingType!!.iconResId!!)
        }

        // Rebound on each bind so the click always passes the delivery currently shown in that
        // row.
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (onSelecteItem != null) {
                onSelecteItem!!.invoke(delivery)
            }
        })
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


    }
}
