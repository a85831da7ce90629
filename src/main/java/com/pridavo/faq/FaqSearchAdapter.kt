/*
 * Shows FAQ search results as rows, each with a title and a snippet of text. The snippet starts at
 * the first place the search keyword occurs. setFilterList swaps in a new list and keyword, then
 * redraws every row. A tapped row goes to the optional onSelecteItem callback.
 */
package com.pridavo.faq

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import java.util.Locale

class FaqSearchAdapter(private val  context: Context, private var faqList: ArrayList<Faq>, private val onSelecteItem: ((Faq)->Unit)? = null) : RecyclerView.Adapter<FaqSearchAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Stays empty until setFilterList supplies a keyword.
     */
    private var keyword = ""

    fun setFilterList(faqListFiltered: ArrayList<Faq>, keyword: String) {
        // The list is kept by reference, so later changes the caller makes to it show up on the
        // next bind.
        faqList = faqListFiltered
        this.keyword = keyword
        // Redraws every row, because both the list and the highlighted keyword may have changed.
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.cell_faq_article_search, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return faqList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val faq = faqList[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.faq_article_search_texteview_title).text = faq.title

        // When the keyword occurs in the text, drop everything before its first occurrence
        val textList = faq.text.lowercase(Locale.getDefault()).split(keyword)
        // More than one piece means the keyword was found. For example, text "Open the App" with
        // keyword "app" lowercases to "open the app" and splits into ["open the ", ""].
        if (textList.count() > 1) {

            // Removes the lowercased leading piece from the original text, ignoring case, so the
            // rest keeps its casing. The example above shows as "... App".
            holder.itemView.findViewById<AppCompatTextView>(R.id.faq_article_search_texteview_text).text = "... ${faq.text.replaceFirst(textList[0], "", true)}"

        }else{
            holder.itemView.findViewById<AppCompatTextView>(R.id.faq_article_search_texteview_text).text = faq.text
        }

        holder.itemView.setOnClickListener {
            // If no callback was given, tapping a row does nothing.
            onSelecteItem?.invoke(faq)
        }
    }
}
