/*
 * Builds one promotional offer row, adds it to the given parent and shows the offer's description
 * as its title. Optional arguments override the title's size and weight from the layout.
 */
package com.pridavo.station

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pridavo.R
import com.pridavo.services.models.PromotionalOffer

class PromotionalOfferViewHolder(
    context: Context,
    parent: ViewGroup,
    offer: PromotionalOffer,
    textSizeSp: Float? = null,
    textStyle: Boolean? = null
) {

    /**
     * Inflating with the parent but without attaching gives the view the parent's layout params;
     * init then attaches it explicitly.
     */
    val view: View = LayoutInflater.from(context).inflate(
        R.layout.inclusion_promotional_offer_info,
        parent,
        false
    )

    private val promotionalOffer = offer

    init {
        // Constructing the holder already adds the row, so each instance appends exactly one child
        // to parent.
        parent.addView(view)

        val titleTextView = view.findViewById<TextView>(R.id.promotional_offer_info_title)
        titleTextView.text = offer.description

        // Null keeps the layout's style; true sets bold and false normal, both on the current
        // typeface family.
        textStyle?.let {
            titleTextView.setTypeface(titleTextView.typeface, if (it) Typeface.BOLD else Typeface.NORMAL)
        }
        // Size is applied in sp; null keeps the layout's size.
        textSizeSp?.let {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
        }
    }
}
