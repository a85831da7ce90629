/*
 * Binds a list of OrderHistory entries to cell_billing rows in a RecyclerView and passes taps to
 * the optional onSelecteItem callback. The ArrayList given to the constructor is held and changed
 * in place by clearData and addData, so the caller's list changes too. Each bind first hides the
 * state badge and the bill icon and then decides whether to show them, because recycled views keep
 * the visibility left by their previous row.
 */
package com.pridavo.billing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.models.OrderHistory

class BillingAdapter(
        private val context: Context,
        private var orderHistoryList: ArrayList<OrderHistory>,
        private val onSelecteItem: ((OrderHistory) -> Unit)? = null
) : RecyclerView.Adapter<BillingAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = this.inflater.inflate(R.layout.cell_billing, parent, false)
        return ViewHolder(view)
    }

    /**
     * Sends no change notification, so the rows on screen update only when a later notify call is
     * made.
     */
    fun clearData() {
        this.orderHistoryList.clear()
    }

    fun addData(listItems: List<OrderHistory>) {

        val size = orderHistoryList.size
        orderHistoryList.addAll(listItems)
        // The start index is the old size, which is where the first appended item lands; for
        // example, 10 existing rows plus 5 new ones start the range at 10.
        notifyItemRangeChanged(size, orderHistoryList.size)

    }

    override fun getItemCount(): Int {
        return this.orderHistoryList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val orderHistory = this.orderHistoryList[position]
        // A price of zero or less shows only the date. Any positive price shows the date and the
        // formatted price joined by " - ".
        if (orderHistory.totalPrice_2 <= 0.0) {
            holder.itemView.findViewById<TextView>(R.id.billing_text_view_date_price).text = "" + orderHistory.soldDateFormatted
        } else {
            holder.itemView.findViewById<TextView>(R.id.billing_text_view_date_price).text = orderHistory.soldDateFormatted + " - " + orderHistory.totalPriceFormatted
        }
        // Credits-pack orders have no station to show, so a fixed string resource is used in place
        // of the station name.
        if (orderHistory.type.equals("credits_pack")) {
            holder.itemView.findViewById<TextView>(R.id.billing_text_view_station).text = context.getString(R.string.account_billing_item_credits_pack)
        } else {
            holder.itemView.findViewById<TextView>(R.id.billing_text_view_station).text = orderHistory.stationName
        }
        // The badge starts hidden and is shown only for REFUNDED or FAIL, so a recycled row that
        // showed a refunded order does not keep its badge.
        holder.itemView.findViewById<ConstraintLayout>(R.id.billing_layout_state).visibility = View.GONE
        if (OrderHistory.Status.REFUNDED == orderHistory.status) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.billing_layout_state).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.billing_textview_state).text = context.getString(R.string.orderhistory_status_refunded)
        } else if (OrderHistory.Status.FAIL == orderHistory.status) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.billing_layout_state).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.billing_textview_state).text = context.getString(R.string.orderhistory_status_fail)
        }
        // The bill icon shows for "mangopay", or for "prepaid_account_mangopay" when paymentCard
        // is not "null". In both cases billUser must not be null, empty or the literal text
        // "null". When paymentDetails is null, the icon stays hidden.
        holder.itemView.findViewById<ImageView>(R.id.billing_imageview_purchasebill).visibility = View.GONE
        orderHistory.paymentDetails?.let {
            if (it.paymentMethod.equals("mangopay") && !it.billUser.isNullOrEmpty() && !it.billUser.equals("null")) {
                holder.itemView.findViewById<ImageView>(R.id.billing_imageview_purchasebill).visibility = View.VISIBLE
            } else if (it.paymentMethod.equals("prepaid_account_mangopay") &&  !it.paymentCard.equals("null")) {
                if (!it.billUser.isNullOrEmpty() && !it.billUser.equals("null")){
                    holder.itemView.findViewById<ImageView>(R.id.billing_imageview_purchasebill).visibility = View.VISIBLE
                }

            }
        }
        // The listener is replaced on each bind and captures this position's order, so a recycled
        // view reports the item it shows now.
        holder.itemView.setOnClickListener {
            this.onSelecteItem?.invoke(orderHistory)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
