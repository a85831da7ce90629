/*
 * Binds a list of consent categories into RecyclerView rows, each with a title, a description that
 * an arrow button opens and closes, and either a fixed label or a switch. Row 0 has no switch and
 * starts open. Every other row starts closed, with a switch set from the category's allow flag,
 * and each flip passes the category and its new state to the optional callback. The last row also
 * shows a consent ID from ConsentController, but only when it is not also row 0.
 */
package com.pridavo.cookies

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R
import com.pridavo.services.analytics.ConsentController

/**
 * The context is used for inflating and for string lookups. When the callback is null, a switch
 * flip only updates the switch's own label.
 */
class CookiesCategoryAdapter(
        private val context: Context,
        private var cookiesCategoryList: List<ConsentController.CategoryCMP>,
        private val onSelecteItem: ((category: ConsentController.CategoryCMP, isChecked: Boolean) -> Unit)? = null)
    : RecyclerView.Adapter<CookiesCategoryAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return cookiesCategoryList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.cell_cookies_more, parent, false)
        return ViewHolder(view)
    }

    /**
     * Holders are recycled, so every bind resets visibility, icon, text and listener. Otherwise a
     * holder reused from row 0 would keep its hidden switch and open description.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cmp = cookiesCategoryList[position]
        holder.itemView.findViewById<TextView>(R.id.cell_cookies_tiltle).text = cmp.title
        holder.itemView.findViewById<TextView>(R.id.cell_cookies_desc).text = cmp.description

        // The toggle reads the description's current visibility rather than any stored state, so
        // an opened row returns to its default as soon as it is rebound.
        holder.itemView.findViewById<ImageView>(R.id.cell_cookies_button_more).setOnClickListener {
            if (holder.itemView.findViewById<TextView>(R.id.cell_cookies_desc).visibility == View.VISIBLE) {
                holder.itemView.findViewById<ImageView>(R.id.cell_cookies_button_more).setImageDrawable(ContextCompat.getDrawable(holder.itemView.findViewById<ImageView>(R.id.cell_cookies_button_more).context, R.drawable.ic_arrow_down))
                holder.itemView.findViewById<TextView>(R.id.cell_cookies_desc).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.cell_cookies_button_more).setImageDrawable(ContextCompat.getDrawable(holder.itemView.findViewById<ImageView>(R.id.cell_cookies_button_more).context, R.drawable.ic_arrow_up))
                holder.itemView.findViewById<TextView>(R.id.cell_cookies_desc).visibility = View.VISIBLE
            }
        }

        // Hidden first and shown again only for the last toggleable row, so a recycled holder does
        // not carry the ID to another position.
        holder.itemView.findViewById<TextView>(R.id.cell_cookies_id_consent).visibility = View.GONE

        // The first category cannot be toggled and is shown expanded
        if (position == 0) {
            holder.itemView.findViewById<TextView>(R.id.cell_cookies_switch_always).visibility = View.VISIBLE
            holder.itemView.findViewById<SwitchCompat>(R.id.cell_cookies_switch).visibility = View.GONE

            holder.itemView.findViewById<ImageView>(R.id.cell_cookies_button_more).setImageDrawable(ContextCompat.getDrawable(holder.itemView.findViewById<ImageView>(R.id.cell_cookies_button_more).context, R.drawable.ic_arrow_up))
            holder.itemView.findViewById<TextView>(R.id.cell_cookies_desc).visibility = View.VISIBLE

        } else {
            holder.itemView.findViewById<TextView>(R.id.cell_cookies_switch_always).visibility = View.GONE
            holder.itemView.findViewById<SwitchCompat>(R.id.cell_cookies_switch).visibility = View.VISIBLE
            // The old listener is removed before isChecked is set. Otherwise this programmatic
            // change would fire the previous binding's listener and report the category that
            // holder showed before.
            holder.itemView.findViewById<SwitchCompat>(R.id.cell_cookies_switch).setOnCheckedChangeListener(null)
            holder.itemView.findViewById<SwitchCompat>(R.id.cell_cookies_switch).isChecked = cmp.allow

            // The label follows the checked state: enable text when on, disable text when off.
            holder.itemView.findViewById<SwitchCompat>(R.id.cell_cookies_switch).text = context.getString(if (holder.itemView.findViewById<SwitchCompat>(R.id.cell_cookies_switch).isChecked) R.string.cookies_more_enable else R.string.cookies_more_disable)

            holder.itemView.findViewById<SwitchCompat>(R.id.cell_cookies_switch)
                    .setOnCheckedChangeListener { _, isChecked ->
                        holder.itemView.findViewById<SwitchCompat>(R.id.cell_cookies_switch).text = context.getString(if (isChecked) R.string.cookies_more_enable else R.string.cookies_more_disable)
                        // cmp is captured per bind, so the callback gets the category shown in
                        // this row. The adapter itself never writes isChecked back into cmp.
                        onSelecteItem?.invoke(cmp, isChecked)
                    }

            holder.itemView.findViewById<ImageView>(R.id.cell_cookies_button_more).setImageDrawable(ContextCompat.getDrawable(holder.itemView.findViewById<ImageView>(R.id.cell_cookies_button_more).context, R.drawable.ic_arrow_down))
            holder.itemView.findViewById<TextView>(R.id.cell_cookies_desc).visibility = View.GONE

            // With 4 categories the ID shows only at position 3. With 1 category, position 0 takes
            // the first branch, so no ID is shown.
            if (position == cookiesCategoryList.size - 1) {
                holder.itemView.findViewById<TextView>(R.id.cell_cookies_id_consent).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.cell_cookies_id_consent).text = this.context.getString(R.string.cookies_more_id_consent, ConsentController.getInstance(context).getPrivacyUserID())

            }
        }
    }

    /**
     * Caches no views, so every lookup in onBindViewHolder goes through findViewById on itemView.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
