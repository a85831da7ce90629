/*
 * Builds the rows of a RecyclerView menu. Position 0 is an account header, position 1 is a prepaid
 * header, and every later position shows dataset[position - 2]. Both headers fill their text
 * inside document.user.then callbacks, so the text appears once that user is delivered. Item rows
 * show a title, an icon and a badge, and highlight the row whose ordinalValue equals the stored
 * selection. All clicks go to the OnItemClickListener, and setSelectedItemOrdinalValue redraws
 * every row.
 */
package com.pridavo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.PrepaidAccount

/**
 * dataset is public and mutable, and rows are read from it at bind time, so its order sets the row
 * order after the two headers.
 */
class MenuAdapter(
        private val document: PridavoDocument,
        val dataset:MutableList<MenuDataSet>,
        private val listener:OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * Header rows call their own callbacks, while item rows pass the item's ordinalValue, not its
     * adapter position.
     */
    interface  OnItemClickListener {
        fun onAccountClick(view: View)
        fun onPrepaidClick(view: View)
        fun onClick(view: View, ordinalValue:Int)
    }
    
    /**
     * onCreateViewHolder must accept every value that getItemViewType returns; any other view type
     * throws an AssertionError.
     */
    companion object {
        private const val TYPE_ACCOUNT = 1
        private const val TYPE_PREPAID = 2
        private const val TYPE_ITEM    = 3
    }
    
    inner class AccountViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvUserName: AppCompatTextView = item.findViewById(R.id.menu_account_textview_user_name)
        val tvUserMail: AppCompatTextView = item.findViewById(R.id.menu_account_textview_user_mail)
    }
    
    inner class PrepaidViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvPrepaidAccount: AppCompatTextView   = item.findViewById(R.id.menu_prepaid_textview_account)
        val tvPrepaidNameAccount: AppCompatTextView = item.findViewById(R.id.menu_prepaid_textview_goto_credits_pack)
        val tvPrepaidBalance: AppCompatTextView   = item.findViewById(R.id.menu_prepaid_textview_balance)
    }
  
    /**
     * ordinalValue identifies the item for both clicks and selection, independently of where the
     * item sits in dataset.
     */
    class MenuDataSet(val type: Type, var ordinalValue:Int) {
        /**
         * getItemViewType uses an exhaustive when over this sealed type, so adding a subtype will
         * not compile until that when handles it.
         */
        sealed class Type {
            data class SIMPLE( @StringRes val titleRes:Int, @DrawableRes val iconRes:Int ) : Type()
        }
        /**
         * With the default of 0 the badge stays hidden, because onBindDataSetViewHolder shows it
         * only for values above zero.
         */
        @JvmField
        var badgeValue = 0L
    }
    
    /**
     * Starts at 0, so an item whose ordinalValue is 0 shows as selected until another value is
     * set.
     */
    private var selectedItemOrdinalValue:Int = 0
    fun setSelectedItemOrdinalValue(ordinalToSelect:Int) {
        selectedItemOrdinalValue = ordinalToSelect
        // The old and the new selected rows may be anywhere in the list, so all rows are rebound.
        notifyDataSetChanged()
    }
  
    class DataSetViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val tvTitle:TextView = item.findViewById(R.id.drawer_list_item_tv_title)
        val ivTitle:ImageView = item.findViewById(R.id.drawer_list_item_iv_title)
        val badgeNotificationTextView:TextView = item.findViewById(R.id.badgeNotificationTextView)
    }
    
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            TYPE_ACCOUNT -> {
                val view = inflater.inflate(R.layout.cell_menu_account, parent, false)
                AccountViewHolder(view)
            }
            TYPE_PREPAID -> {
                val view = inflater.inflate(R.layout.cell_menu_prepaid, parent, false)
                PrepaidViewHolder(view)
            }
            TYPE_ITEM -> {
                val view = inflater.inflate(R.layout.cell_menu_item, parent, false)
                DataSetViewHolder(view)
            }
            else -> throw AssertionError("should not be here")
        }
    }
    
    
    protected val realItemCount:Int get() { return dataset.size }
    
    /**
     * The two headers are always counted, e.g. a dataset of 5 gives 7 rows, and an empty dataset
     * still gives 2.
     */
    override fun getItemCount() = realItemCount + 1 /* account */ + 1 /* prepaid */
    
    /**
     * Positions from 2 on map to dataset[position - 2], e.g. position 4 reads dataset[2].
     */
    override fun getItemViewType(position: Int) = when(position) {
        0    -> TYPE_ACCOUNT
        1    -> TYPE_PREPAID
        else -> when(dataset[ position - 2 ].type) {
            is MenuDataSet.Type.SIMPLE -> TYPE_ITEM
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is AccountViewHolder -> onBindAccountViewHolder(holder)
            is PrepaidViewHolder -> onBindPrepaidViewHolder(holder)
            is DataSetViewHolder -> onBindDataSetViewHolder(holder, dataset[position - 2]) //0 => Account, 1 => Prepaid
        }
    }
    
    private fun onBindAccountViewHolder(holder: AccountViewHolder) {
        val context = holder.itemView.context
        
        // The click is tracked as "Login" before the listener is told.
        holder.itemView.setOnClickListener { view ->
            AnalyticsController.getInstance().trackClick(context, "Login")
            listener.onAccountClick(view)
        }
        
        // Registered users show their capitalized full name and email, and others show the default
        // resource strings.
        document.user.then { user ->
            when(user.isRegistered()) {
                true  -> {
                    holder.tvUserName.text = user.getFullNameCapitalized()
                    holder.tvUserMail.text = user.email
                }
                false -> {
                    holder.tvUserName.text = context.getString(R.string.drawer_account_user_name)
                    holder.tvUserMail.text = context.getString(R.string.drawer_account_user_mail)
                }
            }
        }
    
    }
    
    private fun onBindPrepaidViewHolder(holder: PrepaidViewHolder) {
        val context = holder.itemView.context
        
        holder.itemView.setOnClickListener { view ->
            listener.onPrepaidClick(view)
        }

        // The label is reset on every bind, so a recycled holder drops any fleet account name
        // written by an earlier bind.
        holder.tvPrepaidNameAccount.text = context.getString(R.string.drawer_prepaid_goto_credits_pack)
        
        document.user.then { user ->
            when(user.isRegistered()) {
                true  -> {
                    // Shows the personal account's credits. When they are empty, each fleet
                    // account that has credits overwrites the balance and the label, so the last
                    // one in prepaidAccounts wins. With no personal account nothing is written
                    // here.
                    user.getPersonalPrepaidAccount()?.also { account->
                        holder.tvPrepaidBalance.text = account.getFormattedCredits()
                        if(account.isCreditsEmpty()){
                            user.prepaidAccounts.forEach {
                                if (it.getAccountType() == PrepaidAccount.AccountType.fleet) {
                                    if(!it.isCreditsEmpty()){
                                        holder.tvPrepaidBalance.text = it.getFormattedCredits()
                                        holder.tvPrepaidNameAccount.text = it.name
                                    }
                                }
                            }
                        }
                    }
                }
                false -> {
                    holder.tvPrepaidBalance.text = context.getString(R.string.drawer_prepaid_balance)
                }
            }
        }
    }
    
    
    private fun onBindDataSetViewHolder(holder: DataSetViewHolder, item:MenuDataSet) {
        when(item.type) {
            is MenuDataSet.Type.SIMPLE -> {
                holder.tvTitle.setText( item.type.titleRes )
                holder.ivTitle.setImageDrawable( ContextCompat.getDrawable(holder.ivTitle.context, item.type.iconRes) )
            }
            else -> throw AssertionError("should not be here")
        }
        
        // The listener gets the ordinalValue of the item captured at this bind.
        holder.itemView.setOnClickListener { view ->
            listener.onClick(view, item.ordinalValue)
        }
        
        val isItemSelected = selectedItemOrdinalValue == item.ordinalValue
        // The title, the icon and the root all get the selected state, so selectors on any of them
        // can react.
        holder.tvTitle.isSelected = isItemSelected
        holder.ivTitle.isSelected = isItemSelected
        holder.itemView.isSelected= isItemSelected
        // Zero or negative values hide the badge, e.g. 3 shows a visible "3". The text is set in
        // either case.
        holder.badgeNotificationTextView.visibility = if(item.badgeValue <=0) View.GONE else View.VISIBLE
        holder.badgeNotificationTextView.text = item.badgeValue.toString()
    }
}
