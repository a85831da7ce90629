/*
 * Shows the checkout's available payment methods as rows in a RecyclerView and reports taps on
 * them to a listener. Row count and order come live from
 * checkoutController.availablePaymentMethods. Each bind maps the method at that position to a
 * Method entry of icon and string resources. It then sets the row's texts and visibility from the
 * user's card state or the cart's prepaid account, and marks the current method. Taps go to a
 * weakly held Listener, so setListener must be called first, and the caller must keep its own
 * reference to that listener.
 */
package com.pridavo.paymentmethods

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.controllers.CheckoutController
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Checkout
import com.pridavo.services.models.PrepaidAccount
import com.pridavo.services.models.User
import java.lang.ref.WeakReference

// The views of view_holder_payment_method_item, looked up in a row's view
private val View.paymentMethodImageView get() = findViewById<ImageView>(R.id.paymentMethodImageView)
/**
 * Each access runs findViewById again on the row, because the view holder caches nothing, so a
 * single bind repeats these lookups.
 */
private val View.paymentMethodImageViewCardUpdate get() = findViewById<ImageView>(R.id.paymentMethodImageViewCardUpdate)
private val View.paymentMethodImageViewDisclosure get() = findViewById<ImageView>(R.id.paymentMethodImageViewDisclosure)
private val View.paymentMethodLayoutPrepaidAdd get() = findViewById<View>(R.id.paymentMethodLayoutPrepaidAdd)
private val View.paymentMethodTextViewName get() = findViewById<TextView>(R.id.paymentMethodTextViewName)
private val View.paymentMethodTextViewNumber get() = findViewById<TextView>(R.id.paymentMethodTextViewNumber)

class PaymentMethodsPickerAdapter(val document: PridavoDocument, val user: User, private val checkoutController: CheckoutController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Held weakly, so the adapter never keeps the listener alive. Until setListener is called, or
    // once the listener has been collected, get() returns null and every tap is silently dropped.
    private var listener: WeakReference<Listener> = WeakReference(null)

    // Replaces any earlier listener, because only one is held at a time.
    fun setListener(listener: Listener) {
        this.listener = WeakReference(listener)
    }

    // Read from the controller on every call. Nothing here notifies RecyclerView, so code that
    // changes that list must call one of the adapter's notify methods itself.
    override fun getItemCount(): Int = checkoutController.availablePaymentMethods.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // getItemViewType only returns PAYMENT_METHOD_VIEW_TYPE, so the else branch is reached
        // only if new view types are added there without a matching case here.
        return when (viewType) {
            PAYMENT_METHOD_VIEW_TYPE -> {
                // attachToRoot is false because RecyclerView adds the row to the parent itself.
                val view = inflater.inflate(R.layout.view_holder_payment_method_item, parent, false)
                PaymentMethodViewHolder(view)
            }
            else -> {
                throw NotImplementedError("Not implemented View Type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates PaymentMethodViewHolder, so the else branch throws only
        // if another holder type is introduced.
        when (holder) {
            is PaymentMethodViewHolder -> {
                onBindPaymentMethodViewHolder(holder, position)
            }
            else -> {
                throw NotImplementedError("on bind view holder not implemented")
            }
        }
    }

    private fun onBindPaymentMethodViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        val context = holder.itemView.context
        // Reads the same list getItemCount sizes, so position stays in range as long as the list
        // is not changed without a notify call.
        val method: Checkout.PaymentMethod = checkoutController.availablePaymentMethods[position]
        // Method.with throws for TWIP_FREE, so that method must never appear in
        // availablePaymentMethods.
        val item = Method.with(method)
        // An iconRes of 0 means no icon, and the image view is then removed from the layout.
        if (item.iconRes != 0) {
            holder.itemView.paymentMethodImageView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.paymentMethodImageView.context, item.iconRes))
            // The Total card icon keeps its own colours; the others are tinted
            if (item.paymentMethod != Checkout.PaymentMethod.PAYLINE_TOTAL_GR) {
                // SRC_IN keeps the icon's alpha shape and fills it with the primary colour. The
                // else branch clears the filter, because a recycled row may still carry a tint
                // from an earlier bind.
                holder.itemView.paymentMethodImageView.setColorFilter(ContextCompat.getColor(holder.itemView.paymentMethodImageView.context, R.color.primary), PorterDuff.Mode.SRC_IN)
            } else {
                holder.itemView.paymentMethodImageView.clearColorFilter()
            }
            holder.itemView.paymentMethodImageView.visibility = View.VISIBLE
        } else {
            holder.itemView.paymentMethodImageView.visibility = View.GONE
        }
        // Each branch sets every text and visibility it relies on, because holders are recycled. A
        // row bound as MANGOPAY and reused for DUMMY would otherwise keep its card-update icon.
        when (method) {
            Checkout.PaymentMethod.DUMMY -> {
                holder.itemView.paymentMethodTextViewName.text = context.getString(item.emptyRes)
                holder.itemView.paymentMethodTextViewNumber.text = context.getString(item.prefixRes)
                holder.itemView.paymentMethodTextViewNumber.visibility = View.VISIBLE
                holder.itemView.paymentMethodLayoutPrepaidAdd.visibility = View.GONE
                holder.itemView.paymentMethodImageViewCardUpdate.visibility = View.GONE
            }
            Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY -> {
                holder.itemView.paymentMethodTextViewName.text = context.getString(item.emptyRes)
                // The number starts cleared and hidden, and is shown only when the cart has a
                // prepaid account. Without one, the row shows just the name and the add layout.
                // This branch never reads prefixRes, which is 0 for this entry.
                holder.itemView.paymentMethodTextViewNumber.text = ""
                holder.itemView.paymentMethodTextViewNumber.visibility = View.GONE
                holder.itemView.paymentMethodLayoutPrepaidAdd.visibility = View.VISIBLE
                holder.itemView.paymentMethodImageViewCardUpdate.visibility = View.GONE
                checkoutController.cart.prepaidAccount?.let {
                    holder.itemView.paymentMethodTextViewNumber.text = it.getFormattedCredits().toString()
                    holder.itemView.paymentMethodTextViewNumber.visibility = View.VISIBLE
                }
            }
            Checkout.PaymentMethod.MANGOPAY -> {
                // With a valid card, the name shows prefixRes and the number shows the card alias.
                // For MANGOPAY both resources are the same string, so only the number and the
                // update icon differ between the two states.
                if (user.getMangopayUser(document)?.hasValidCard() == true) {
                    holder.itemView.paymentMethodTextViewName.text = context.getString(item.prefixRes)
                    // Looks the Mangopay user up again, and falls back to an empty string if that
                    // second lookup returns null.
                    holder.itemView.paymentMethodTextViewNumber.text = user.getMangopayUser(document)?.lastCharCardAlias(context) ?: ""
                    holder.itemView.paymentMethodTextViewNumber.visibility = View.VISIBLE
                    holder.itemView.paymentMethodImageViewCardUpdate.visibility = View.VISIBLE
                } else {
                    holder.itemView.paymentMethodTextViewName.text = context.getString(item.emptyRes)
                    holder.itemView.paymentMethodTextViewNumber.visibility = View.GONE
                    holder.itemView.paymentMethodImageViewCardUpdate.visibility = View.GONE
                }
                holder.itemView.paymentMethodLayoutPrepaidAdd.visibility = View.GONE
            }
            Checkout.PaymentMethod.PAYLINE_TOTAL_GR -> {
                if (user.paylineUser?.hasValidCard() == true) {
                    holder.itemView.paymentMethodTextViewName.text = context.getString(item.prefixRes)
                    holder.itemView.paymentMethodTextViewNumber.text = user.paylineUser?.lastCharCardAlias(context) ?: ""
                    holder.itemView.paymentMethodTextViewNumber.visibility = View.VISIBLE
                    holder.itemView.paymentMethodImageViewCardUpdate.visibility = View.VISIBLE
                } else {
                    holder.itemView.paymentMethodTextViewName.text = context.getString(item.emptyRes)
                    holder.itemView.paymentMethodTextViewNumber.visibility = View.GONE
                    holder.itemView.paymentMethodImageViewCardUpdate.visibility = View.GONE
                }
                holder.itemView.paymentMethodLayoutPrepaidAdd.visibility = View.GONE
            }
            Checkout.PaymentMethod.TWIP_FREE -> {
                // Never reached, because Method.with has already thrown for TWIP_FREE at the top
                // of this method.
                error("twip_free should not be implemented here")
            }
        }

        // INVISIBLE rather than GONE keeps the disclosure icon's space, so selected and unselected
        // rows have the same layout.
        if (method == checkoutController.currentPaymentMethod) {
            holder.itemView.paymentMethodImageViewDisclosure.visibility = View.VISIBLE
        } else {
            holder.itemView.paymentMethodImageViewDisclosure.visibility = View.INVISIBLE
        }

        // Set again on every bind so the lambda captures this row's method. The icon is only
        // visible for card methods with a valid card, and for any other method the click does
        // nothing.
        holder.itemView.paymentMethodImageViewCardUpdate.setOnClickListener {
            if (method == Checkout.PaymentMethod.MANGOPAY) {
                listener.get()?.onUpdateCardMangopaySelected(method, null)
            } else if (method == Checkout.PaymentMethod.PAYLINE_TOTAL_GR) {
                listener.get()?.onUpdateCardPaylineSelected(method, null)
            }
        }
        // Card validity is checked when the row is tapped, not when it was bound. For example,
        // tapping MANGOPAY with no valid card calls onAddCardMangopaySelected, while DUMMY falls
        // through to onPaymentMethodSelected. A prepaid tap records the "credit" click before the
        // listener is called.
        holder.itemView.setOnClickListener {
            when {
                method == Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY -> {
                    AnalyticsController.getInstance().trackClick(context, "credit")
                    listener.get()?.onPrepaidAccountPickerSelected()
                }
                method == Checkout.PaymentMethod.MANGOPAY -> {
                    if (user.getMangopayUser(document)?.hasValidCard() == true) {
                        listener.get()?.onPaymentMethodSelected(method, null)
                    } else {
                        listener.get()?.onAddCardMangopaySelected(method, null)
                    }
                }
                method == Checkout.PaymentMethod.PAYLINE_TOTAL_GR -> {
                    if (user.paylineUser?.hasValidCard() == true) {
                        listener.get()?.onPaymentMethodSelected(method, null)
                    } else {
                        listener.get()?.onAddCardPaylineSelected(method, null)
                    }
                }
                else -> {
                    listener.get()?.onPaymentMethodSelected(method, null)
                }
            }
        }

    }

    // Always the single type, because every row uses the same layout.
    override fun getItemViewType(position: Int): Int {
        return PAYMENT_METHOD_VIEW_TYPE
    }

    // Every call from this adapter passes null for prepaidAccount. The prepaid row instead calls
    // onPrepaidAccountPickerSelected, which takes no arguments.
    interface Listener {
        fun onPrepaidAccountPickerSelected()
        fun onPaymentMethodSelected(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?)
        fun onUpdateCardMangopaySelected(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?)
        fun onUpdateCardPaylineSelected(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?)
        fun onAddCardMangopaySelected(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?)
        fun onAddCardPaylineSelected(paymentMethod: Checkout.PaymentMethod, prepaidAccount: PrepaidAccount?)
    }

    // The fixed resources for one payment method. emptyRes names the row when no card or alias
    // applies, and prefixRes is the name shown above a valid card's alias. For DUMMY, prefixRes is
    // the number line instead. A prefixRes of 0 would make getString throw, so it is only safe
    // where the bind never reads it.
    data class Method(
            val paymentMethod: Checkout.PaymentMethod,
            @DrawableRes val iconRes: Int,
            @StringRes val emptyRes: Int,
            @StringRes val prefixRes: Int
    ) {

        companion object {
            /**
             * Exhaustive over the enum, so adding a payment method fails compilation here until it
             * is mapped. Each call returns one of the shared instances below.
             */
            fun with(paymentMethod: Checkout.PaymentMethod): Method = when (paymentMethod) {
                Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY -> prepaidAccountMangoPay
                Checkout.PaymentMethod.DUMMY -> dummy
                Checkout.PaymentMethod.MANGOPAY -> mangopay
                Checkout.PaymentMethod.PAYLINE_TOTAL_GR -> paylineTotalGr
                Checkout.PaymentMethod.TWIP_FREE -> error("twip_free should not be implemented here")
            }

            private val prepaidAccountMangoPay = Method(Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY, R.drawable.ic_compte_lavage, R.string.payment_method_picker_prepaid_empty, 0)

            private val dummy = Method(Checkout.PaymentMethod.DUMMY, R.drawable.ic_credit_card, R.string.payment_method_picker_dummy_empty, R.string.payment_method_picker_dummy_empty_prefix)

            private val mangopay = Method(Checkout.PaymentMethod.MANGOPAY, R.drawable.ic_credit_card, R.string.payment_method_picker_mangopay_empty, R.string.payment_method_picker_mangopay_empty)

            private val paylineTotalGr = Method(Checkout.PaymentMethod.PAYLINE_TOTAL_GR, R.drawable.ic_carte_total, R.string.payment_method_picker_payline_total_gr_empty, R.string.payment_method_picker_payline_total_gr_prefix)
        }
    }

    // Holds no view references of its own; every lookup goes through the extension properties on
    // itemView.
    inner class PaymentMethodViewHolder(view: View) : RecyclerView.ViewHolder(view)
    companion object {
        /**
         * Returned by getItemViewType and matched in onCreateViewHolder, so the two must stay in
         * step.
         */
        const val PAYMENT_METHOD_VIEW_TYPE = 1
    }
}
