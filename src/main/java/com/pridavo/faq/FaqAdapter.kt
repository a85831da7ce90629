/*
 * Binds a list of Faq entries to RecyclerView rows inflated from cell_faq. Each row shows the
 * entry's title and, when its category has a slugIcon, the icon matched to that slug. Tapping a
 * row passes that row's Faq to the optional callback.
 */
package com.pridavo.faq

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.models.CategoryTypeEnum

class FaqAdapter(
        private val context: Context,
        private var faqList: ArrayList<Faq>,
        private val onSelecteItem: ((Faq) -> Unit)? = null
) : RecyclerView.Adapter<FaqAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = inflater.inflate(R.layout.cell_faq, parent, false)

        return ViewHolder(itemView)
    }

    override fun getItemCount() = faqList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val faq = faqList[position]

        holder.itemView.findViewById<AppCompatTextView>(R.id.faq_category_texteview).text = faq.title;

        // The image is hidden when there is no category or when the category has no
        // slugIcon.
        if (faq.category != null) {
           if(faq.category.slugIcon != null){
               // Visibility is set back to VISIBLE here because a recycled holder may still be
               // GONE from an earlier row without an icon.
               holder.itemView.findViewById<AppCompatImageView>(R.id.faq_category_imageview).visibility = View.VISIBLE;
               // The slug is turned into a drawable resource through
               // CategoryTypeEnum.valueFromSlug.
               holder.itemView.findViewById<AppCompatImageView>(R.id.faq_category_imageview).setImageResource(CategoryTypeEnum.valueFromSlug(faq.category.slugIcon!!).iconResId)
            }else{
               holder.itemView.findViewById<AppCompatImageView>(R.id.faq_category_imageview).visibility = View.GONE;
            }
        }else{
            holder.itemView.findViewById<AppCompatImageView>(R.id.faq_category_imageview).visibility = View.GONE;
        }

        // A new listener is set on every bind, so a recycled row reports the Faq it currently
        // shows. With no callback, the tap does nothing.
        holder.itemView.setOnClickListener {
            onSelecteItem?.invoke(faq)
        }
    }

    /**
     * The holder keeps no view references, so the views are looked up again on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
