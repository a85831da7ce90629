/*
 * Binds a fixed list of order items into cells showing a name and a price. Credit pack items get a
 * recharge label built from their pre-discount price, and other items show the washing program
 * name. When isPrepaidCode is set every price is hidden; otherwise the post-discount price is
 * shown.
 */
package com.pridavo.billing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.models.OrderItem

class BillingOrderItemsAdapter(
    private val context: Context,
    private val isPrepaidCode: Boolean,
    private var orderItems: List<OrderItem>,
) : RecyclerView.Adapter<BillingOrderItemsAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.cell_billing_delivery, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return orderItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = orderItems[position]

        if (item.itemType == OrderItem.ItemType.CREDITS_PACK) {
            holder.itemView.findViewById<TextView>(R.id.billing_delivery_name).text =
                context.getString(R.string.account_billing_details_recharge, item.priceBeforeDiscountFormatted)
        } else {
            holder.itemView.findViewById<TextView>(R.id.billing_delivery_name).text = item.washingProgramName
        }

        // Both branches set visibility because recycled cells keep the state of their previous
        // row. INVISIBLE hides the price but keeps its space in the layout.
        if (isPrepaidCode) {
            holder.itemView.findViewById<TextView>(R.id.billing_delivery_price).visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.billing_delivery_price).text = item.priceAfterDiscountFormatted
            holder.itemView.findViewById<TextView>(R.id.billing_delivery_price).visibility = View.VISIBLE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
