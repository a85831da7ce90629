/*
 * Builds a fixed two-row list: row 0 is the card entry and row 1 is the billing entry. Each
 * position maps to a view type. The view type picks the view holder class when rows are created,
 * and the holder class picks the bind method when rows are bound. Both rows use the same item
 * layout and differ only in their text, the separator line and the fragment callback that a tap
 * triggers. Taps reach the fragment through a weak reference, so they do nothing once the fragment
 * has been collected.
 */
package com.pridavo.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

import java.lang.ref.WeakReference

class MyAccountPaiementAdapter(fragment: MyAccountFragment, val document: PridavoDocument):

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held weakly so the click listeners, which capture this adapter, do not keep the fragment
     * reachable; get() returns null after collection and the safe calls below skip the callback.
     */
    private val fragmentRef = WeakReference(fragment)

    /**
     * Position maps one-to-one to view type (0 to card, 1 to billing); getItemCount returns 2, so
     * the throwing branch is reached only if the count and this mapping drift apart.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> CARD_VIEW_TYPE
        1 -> BILLING_VIEW_TYPE
        else -> throw NotImplementedError("Not implemented View Type")
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself; both branches
     * inflate the same layout, and only the holder class records which row it is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            CARD_VIEW_TYPE -> {
                val itemView =
                    inflater.inflate(R.layout.view_holder_account_item_minus, parent, false)
                CardViewHolder(itemView)
            }

            BILLING_VIEW_TYPE -> {
                val itemView =
                    inflater.inflate(R.layout.view_holder_account_item_minus, parent, false)
                BillingViewHolder(itemView)
            }

            else -> throw NotImplementedError("Not implemented View Type")
        }
    }

    /**
     * Dispatches on the holder's class rather than the position; that class was fixed in
     * onCreateViewHolder from the view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CardViewHolder -> onBindCardViewHolder(holder)
            is BillingViewHolder -> onBindBillingViewHolder(holder)
            else -> throw NotImplementedError("on bind view holder not implemented")
        }
    }

    inner class CardViewHolder(view: View): RecyclerView.ViewHolder(view)

    private fun onBindCardViewHolder(holder: CardViewHolder) {
        val context = holder.itemView.context
        with(holder.itemView.findViewById<TextView>(R.id.view_holder_account_item_minus_textview)) {
            text = context.getString(R.string.card_content_description)
        }

        /**
         * Set on every bind, replacing any listener left on a recycled item view.
         */
        holder.itemView.setOnClickListener {
            fragmentRef.get()?.onCardUpdateClick()
        }
    }


    inner class BillingViewHolder(view: View): RecyclerView.ViewHolder(view)

    private fun onBindBillingViewHolder(holder: BillingViewHolder) {
        val context = holder.itemView.context
        with(holder.itemView.findViewById<TextView>(R.id.view_holder_account_item_minus_textview)) {
            text = context.getString(R.string.billing_content_description)
        }

        /**
         * Only the billing row makes the separator visible; the card row keeps the layout's
         * default, which is safe because RecyclerView recycles holders only within the same view
         * type.
         */
        with(holder.itemView.findViewById<View>(R.id.view_holder_account_item_minus_line)) {
            visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            fragmentRef.get()?.onBillingInformationUpdateClick()
        }
    }

    /**
     * Must stay equal to the number of positions getItemViewType accepts.
     */
    override fun getItemCount(): Int {
        return 2
    }


    /**
     * View type ids returned by getItemViewType; they must be distinct because RecyclerView pools
     * holders by this value.
     */
    companion object {
        const val CARD_VIEW_TYPE = 0
        const val BILLING_VIEW_TYPE = 1
    }
}
