/*
 * Shows product vouchers as cards in a RecyclerView and marks those already in the cart. Each bind
 * resolves a voucher's washing program through the document's realm, then asks the cart controller
 * whether the cart holds an item for that voucher and styles the card as selected or not. Taps go
 * to the listener as add or delete requests carrying the program; the adapter itself never edits
 * the cart. It registers as a cart observer when built and unregisters in finalize, but its
 * observer callbacks are empty.
 */
package com.pridavo.station

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R
import com.pridavo.services.controllers.CartController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.CartItem
import com.pridavo.services.models.Deal
import com.pridavo.services.models.ProductVoucher
import com.pridavo.services.models.WashingProgram

class ProductVoucherAdapter(private val context: Context,
	private val productVouchers: ArrayList<ProductVoucher>,
	private val document: PridavoDocument,
	private val cartController: CartController,
	private val listener: ProductVoucherAdapterListener) : RecyclerView.Adapter<ProductVoucherAdapter.ViewHolder>(), CartController.Observer {
	private val inflater: LayoutInflater

	/**
	 * Receives the voucher's washing program on a tap; which method is called depends on whether
	 * the voucher is already in the cart.
	 */
	interface ProductVoucherAdapterListener {
		fun onClickAddProductVoucher(program: WashingProgram)

		fun onClickDeleteProductVoucher(program: WashingProgram)
	}

	init {
		cartController.addObserver(this)
		inflater = LayoutInflater.from(context)
	}

	/**
	 * Unregistering happens only when the runtime finalizes the adapter; there is no explicit
	 * teardown method here.
	 */
	protected fun finalize() {
		cartController.removeObserver(this)
	}

	class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val itemView: View = inflater.inflate(R.layout.cell_carwash_product_voucher_item, parent, false)
		return ViewHolder(itemView)
	}

	override fun getItemCount(): Int {
		return productVouchers.size
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val productVoucher = productVouchers.get(position)

		// The program is looked up on every bind; when a voucher has no program, none of the
		// cell's views are touched.
		val realm = document.realm()
		val washingProgram = productVoucher.getWashingProgram(realm)
		if (washingProgram != null) {
			// Sizes are in dp scaled by screen density: at density 2.0 the card is 180 px tall,
			// with 24 px side margins and a 48 px bottom margin.
			val params = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (90 * context.resources.displayMetrics.density).toInt()
			)

			if (position == 0) {
				params.leftMargin = (12f * context.resources.displayMetrics.density).toInt()
				params.rightMargin = (12f * context.resources.displayMetrics.density).toInt()
			} else {
				params.leftMargin = (12f * context.resources.displayMetrics.density).toInt()
				params.rightMargin = (12f * context.resources.displayMetrics.density).toInt()
			}
			params.bottomMargin = (24 * context.resources.displayMetrics.density).toInt()
			holder.itemView.findViewById<CardView>(R.id.cell_product_voucher_cardview).layoutParams = params
			holder.itemView.findViewById<TextView>(R.id.cell_product_voucher_name).text = washingProgram.name
			// A voucher counts as selected when the current cart has an item for it; a null cart
			// counts as not selected.
			if (cartController.cart?.getCartItemFor(productVoucher) !== null) {
				holder.itemView.findViewById<CardView>(R.id.cell_product_voucher_cardview).setCardBackgroundColor(ContextCompat.getColor(context, R.color.primary))
				holder.itemView.findViewById<ImageView>(R.id.cell_product_voucher_imageview).setColorFilter(ContextCompat.getColor(context, R.color.white))
				holder.itemView.findViewById<TextView>(R.id.cell_product_voucher_title).setTextColor(ContextCompat.getColor(context, R.color.white))
				holder.itemView.findViewById<TextView>(R.id.cell_product_voucher_name).setTextColor(ContextCompat.getColor(context, R.color.white))
				holder.itemView.findViewById<TextView>(R.id.cell_product_voucher_add).setTextColor(ContextCompat.getColor(context, R.color.white))
				holder.itemView.findViewById<TextView>(R.id.cell_product_voucher_add).text = context.resources.getText(R.string.wallet_presta_station_details_add_selected)
				holder.itemView.findViewById<ImageView>(R.id.cell_product_voucher_imageview_check).visibility = View.VISIBLE
				// Tapping a selected voucher asks the listener to remove its program.
				holder.itemView.setOnClickListener { listener.onClickDeleteProductVoucher(washingProgram) }
			} else {
				holder.itemView.findViewById<CardView>(R.id.cell_product_voucher_cardview).setCardBackgroundColor(ContextCompat.getColor(context, R.color.grayF9))
				holder.itemView.findViewById<ImageView>(R.id.cell_product_voucher_imageview).setColorFilter(ContextCompat.getColor(context, R.color.primary))
				holder.itemView.findViewById<TextView>(R.id.cell_product_voucher_title).setTextColor(ContextCompat.getColor(context, R.color.black))
				holder.itemView.findViewById<TextView>(R.id.cell_product_voucher_name).setTextColor(ContextCompat.getColor(context, R.color.black))
				holder.itemView.findViewById<TextView>(R.id.cell_product_voucher_add).setTextColor(ContextCompat.getColor(context, R.color.primary))
				holder.itemView.findViewById<TextView>(R.id.cell_product_voucher_add).text = context.resources.getText(R.string.wallet_presta_station_details_add_unseleted)
				holder.itemView.findViewById<ImageView>(R.id.cell_product_voucher_imageview_check).visibility = View.INVISIBLE
				// Tapping an unselected voucher asks the listener to add its program.
				holder.itemView.setOnClickListener { listener.onClickAddProductVoucher(washingProgram) }
			}
		}
	}

	/**
	 * Cart events are ignored here, so a card changes its look only when it is rebound.
	 */
	override fun onItemAdded(item: CartItem, deal: Deal) {

	}

	override fun onStateChanged(fromState: CartController.State, toState: CartController.State) {

	}
}
