/*
 * Lists CreditsPack records from the document's Realm, sorted by the best deal's price after
 * discount, and tracks at most one selected row. The live RealmResults has a change listener that
 * triggers a full rebind whenever the underlying data changes. Each row shows the paid, bonus and
 * total amounts formatted by formatPrice, and it is highlighted when its position equals
 * selectedCreditsPackPosition. Tapping a row logs an analytics click, calls the weakly held
 * Listener, toggles the selection and rebinds the old and new rows. getSelectedCreditPack maps the
 * stored position back to a pack.
 */
package com.pridavo.creditspack

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.CreditsPack
import com.pridavo.services.models.Deal
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.Currency

class CreditsPackAdapter(
    val document: PridavoDocument,
    var selectedCreditsPackPosition: Int? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onItemSelected(position: Int)
    }

    private val creditsPacks: RealmResults<CreditsPack>
    /**
     * Held weakly, so the adapter does not keep the listener alive; once the listener is
     * collected, taps still toggle the selection but no callback fires.
     */
    private var listenerRef: WeakReference<Listener?> = WeakReference(null)

    /**
     * Kept as a property so the adapter holds a reference to the instance it registers on the
     * results.
     */
    val onChangeListener = RealmChangeListener<RealmResults<CreditsPack>> { notifyDataSetChanged() }

    init {
        creditsPacks = document.realm()
            .where(CreditsPack::class.java)
            .findAllSorted("bestDeal.${Deal.Fields.priceAfterDiscount}")
        // After this, any change to the query results calls notifyDataSetChanged, which rebinds
        // every visible row.
        creditsPacks.addChangeListener(onChangeListener)
    }

    //Listener

    fun setListener(listener: Listener) {
        listenerRef = WeakReference(listener)
    }

    //RecyclerView Methode

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.cell_credits_pack, parent, false)

        return ViewHolder(itemView)
    }

    fun formatPrice(price: Double, currencyCode: String, withSpace: Boolean = true): String {
        val formatter = NumberFormat.getInstance().apply {
            // Whole amounts show no decimals and others show at most two, in the default locale:
            // 10.0 with "EUR" gives "10 €", and 12.5 with withSpace false gives "12.5€".
            maximumFractionDigits = if (price % 1.0 == 0.0) {
                0
            } else {
                2
            }
        }
        // Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO
        // 4217 code.
        val currency = Currency.getInstance(currencyCode)
        val space = if (withSpace) " " else ""
        return "${formatter.format(price)}$space${currency.symbol}"
    }

    fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // Scales by density relative to 160 dpi: on a 480 dpi screen, 10 dp becomes 10 * 3 = 30
        // px.
        return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: ViewHolder = holder as ViewHolder
        viewHolder.itemView.apply {
            val context = context
            val pack = creditsPacks[position]!!
            // A pack without a best deal returns from binding early, so a recycled row keeps the
            // texts, colours and click handler from its previous bind.
            val bestDeal = pack.getBestDeal() ?: return
            val priceAfterDiscount: Double = bestDeal.priceAfterDiscount!!
            val currencyAfter: String = bestDeal.currencyCode!!
            val priceAfterDiscountFormatted = formatPrice(priceAfterDiscount, currencyAfter)

            // The discount amount is formatted with the deal's currency and shown as the bonus,
            // with no space before the symbol.
            val priceDiscount: Double = bestDeal.discount
            val currencyDiscount: String = bestDeal.currencyCode!!
            val priceDiscountFormatted = formatPrice(priceDiscount, currencyDiscount, withSpace = false)
            viewHolder.tvPricePaid.text = priceAfterDiscountFormatted
            viewHolder.tvPriceBonus.text = priceDiscountFormatted

            // Only an exact discount of 1.0 chooses the singular description string.
            if (bestDeal.discount == 1.0) {
                viewHolder.tvDiscountDescription.text = context.getString(R.string.item_credits_pack_discount_singular)
            } else {
                viewHolder.tvDiscountDescription.text = context.getString(R.string.item_credits_pack_discount)
            }

            val priceBeforeDiscount: Double = bestDeal.priceBeforeDiscount!!
            val currencyBefore: String = bestDeal.currencyCode!!
            val priceBeforeDiscountFormatted = formatPrice(priceBeforeDiscount, currencyBefore)
            viewHolder.tvPriceTotal.text = priceBeforeDiscountFormatted

            // The selection is stored as an adapter position, so it refers to whichever pack
            // currently sits at that index.
            val isSelected = selectedCreditsPackPosition != null && position == selectedCreditsPackPosition
            val colorId = if (isSelected) R.color.white else R.color.primary
            val backgroundId =
                if (isSelected) R.drawable.credits_pack_bottom_selected else R.drawable.credits_pack_bottom
            // A resource id of 0 clears the top container's background when the row is not
            // selected.
            val backgroundRecId = if (isSelected) R.drawable.credits_pack_top_selected else 0
            viewHolder.tvPriceTotal.setTextColor(ContextCompat.getColor(context, colorId))
            viewHolder.tvPriceTotalDescription.setTextColor(ContextCompat.getColor(context, colorId))
            viewHolder.containerPriceTotal.setBackgroundResource(backgroundId)
            viewHolder.containerTop.setBackgroundResource(backgroundRecId)

            // The handler captures the position and pack from this bind, so the analytics data and
            // the callback refer to the row as it was bound.
            setOnClickListener {
                //Analytics
                val info: MutableMap<String, String> = HashMap(3)
                info["credit_pack_id"] = pack.getIdentifier()
                info["credit_pack_price"] = bestDeal.getPriceAfterDiscountFormatted()
                info["credit_pack_name"] = pack.getName()
                AnalyticsController.getInstance().trackClick(context, "amount", info)
                //Action
                listenerRef.get()?.onItemSelected(position)
                // The listener has already run, so a listener that calls getSelectedCreditPack
                // still sees the previous selection.
                val previousSelectedCreditsPackPosition = selectedCreditsPackPosition
                // Toggles the selection: with 2 selected, tapping 2 clears it to null, while
                // tapping 4 selects 4 and rebinds rows 2 and 4.
                selectedCreditsPackPosition =
                    if (previousSelectedCreditsPackPosition == null || position != previousSelectedCreditsPackPosition) {
                        position
                    } else {
                        null
                    }
                previousSelectedCreditsPackPosition?.let { notifyItemChanged(it) }
                notifyItemChanged(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return creditsPacks.size
    }

    fun getSelectedCreditPack(): CreditsPack? {
        // Returns null when no row is selected.
        val position = selectedCreditsPackPosition ?: return null
        return creditsPacks[position]
    }

    //View

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each row's views are looked up once, when the holder is created, and are reused on every
         * later bind.
         */
        val tvPricePaid: TextView
        val tvPriceBonus: TextView
        val tvPriceTotal: TextView
        val tvPriceTotalDescription: TextView
        val containerPriceTotal: LinearLayout
        val containerTop: LinearLayout

        //Discount
        val tvDiscountDescription: TextView

        init {
            tvPricePaid = itemView.findViewById(R.id.credits_pack_price_paid)
            tvPriceBonus = itemView.findViewById(R.id.credits_pack_price_bonus)
            tvPriceTotal = itemView.findViewById(R.id.credits_pack_price_total)
            tvPriceTotalDescription = itemView.findViewById(R.id.credits_pack_price_total_description)
            containerPriceTotal = itemView.findViewById(R.id.credits_pack_container_price_total)
            containerTop = itemView.findViewById(R.id.credits_pack_container_top)
            tvDiscountDescription = itemView.findViewById(R.id.item_credits_pack_discount_description)
        }
    }
}
