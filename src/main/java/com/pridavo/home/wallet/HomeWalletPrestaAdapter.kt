/*
 * Shows each product voucher of the given list as one row holding its product name. Rows are
 * inflated from the cell layout and recycled through ViewHolder. The list is kept by reference, so
 * the row count and the bound text follow whatever the caller has put into it.
 */
package com.pridavo.home.wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R
import com.pridavo.services.models.ProductVoucher

class HomeWalletPrestaAdapter(context: Context, private val productVouchers: ArrayList<ProductVoucher>) : RecyclerView.Adapter<HomeWalletPrestaAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.cell_home_wallet_presta, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productVouchers.size
    }

    /**
     * The position comes from RecyclerView and stays below getItemCount, so it indexes straight
     * into the shared list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val productVoucher = productVouchers[position]
        holder.textView.text = productVoucher.productName
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.cell_wallet_presta_textview)
    }
}
