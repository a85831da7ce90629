/*
 * Shows a row of dismissible information cards in a RecyclerView, each with a description, an
 * icon, an action button and a close button. The owner passes the items and a listener at
 * construction and replaces the items through setInformation, which rebinds every card. Each bind
 * uses isPopupPrepaidAccount to pick the button label, the icon and the callback. It also sizes
 * the card by how many items the list holds.
 */
package com.pridavo.home.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R

/**
 * The listener may be null, and every click handler calls it through ?. so taps do nothing while
 * it is absent.
 */
class HomePopupInformationAdapter(
        private val context: Context,
        private var informationItems: List<InformationItem>,
        private var listener: StationPopupInformationAdapterListener?) : RecyclerView.Adapter<HomePopupInformationAdapter.ViewHolder>() {

    /**
     * Callbacks raised by the cards; each one receives the item bound to the tapped card.
     */
    interface StationPopupInformationAdapterListener {
        fun onOpenStationTunnel(informationItem: InformationItem)
        fun onOpenPrepaidAccount(informationItem: InformationItem)
        fun onCloseInformation(informationItem: InformationItem)
    }

    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the returned view itself.
        val view = inflater.inflate(R.layout.cell_home_popup_information, parent, false)
        return HomePopupInformationAdapter.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return informationItems.size
    }

    /**
     * Keeps the given list reference and rebinds all cards, which is needed because each card's
     * width depends on the total count.
     */
    fun setInformation(informationItems: List<InformationItem>) {
        this.informationItems = informationItems
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HomePopupInformationAdapter.ViewHolder, position: Int) {

        val informationItem = informationItems[position]

        //check item width for more than one popup
        var laytMainParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // One item spans the full width; two or more each get TOAST_WIDTH dp converted to pixels,
        // e.g. 350 × density 2.0 = 700 px.
        if(informationItems.size > 1) {
            laytMainParam =  LinearLayout.LayoutParams((TOAST_WIDTH * context.resources.displayMetrics.density).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        holder.cellMain.layoutParams = laytMainParam
        //add margins
        val laytPopupParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // CELL_MARGIN dp on each side, e.g. 8 × 2.0 = 16 px; params are rebuilt on every bind so a
        // recycled view never keeps a previous item's size.
        laytPopupParam.leftMargin = (CELL_MARGIN * context.resources.displayMetrics.density).toInt()
        laytPopupParam.rightMargin = (CELL_MARGIN * context.resources.displayMetrics.density).toInt()
        holder.cellPopup.layoutParams = laytPopupParam

        holder.desc.text = informationItem.text

        // Holders are recycled, so both branches set label, icon and click listener to overwrite
        // what the previous item left.
        if (informationItem.isPopupPrepaidAccount) {
            holder.buttonOpen.text = context.getString(R.string.home_information_popup_prepaid_account_button)
            holder.buttonOpen.setOnClickListener {
                listener?.onOpenPrepaidAccount(informationItem)
            }
            holder.picto.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.info))


        } else {
            holder.buttonOpen.text = context.getString(R.string.home_information_popup_tunnel_button)
            holder.buttonOpen.setOnClickListener {
                listener?.onOpenStationTunnel(informationItem)
            }
            holder.picto.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tunnel_medium))
        }

        // Close is wired the same way for both kinds of card; the listener decides what dismissing
        // means.
        holder.buttonClose.setOnClickListener {
            listener?.onCloseInformation(informationItem)
        }
    }


    /**
     * Looks up the cell views once per holder so binding does not search the view hierarchy again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cellMain: LinearLayout = itemView.findViewById(R.id.cell_main)
        val cellPopup: CardView = itemView.findViewById(R.id.cell_popup)
        val picto: ImageView = itemView.findViewById(R.id.cell_picto)
        val desc: TextView = itemView.findViewById(R.id.cell_desc)
        val buttonOpen: TextView = itemView.findViewById(R.id.cell_button_open)
        val buttonClose: ConstraintLayout = itemView.findViewById(R.id.cell_button_close)
    }

    companion object {
        /**
         * Both values are in dp and are multiplied by screen density before use.
         */
        private const val TOAST_WIDTH = 350
        private const val CELL_MARGIN = 8
    }

}
