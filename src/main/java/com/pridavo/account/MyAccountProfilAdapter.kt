/*
 * Builds the profile settings list as rows of one shared item layout. Each row sets its own text,
 * shows a separator line on every row except the first, and calls a matching fragment callback on
 * tap. The row set depends on accountOptions.system: when it equals "fb" or "google+" the password
 * row is left out and the later rows move up one position. getItemCount and getItemViewType both
 * test that same condition and must agree. onCreateViewHolder then turns each view type into a
 * holder class, and onBindViewHolder dispatches on that class. Taps reach the fragment through a
 * weak reference and are skipped once it has been collected.
 */
package com.pridavo.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R
import com.pridavo.services.account.PridavoAccountType
import com.pridavo.services.documents.PridavoDocument

import java.lang.ref.WeakReference

class MyAccountProfilAdapter(
    fragment: MyAccountFragment,
    val document: PridavoDocument,
    val accountOptions: PridavoAccountType.Options
) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Weak so listeners captured by bound rows do not keep the fragment reachable; a null get()
     * makes the click a no-op.
     */
    private val fragmentRef = WeakReference(fragment)

    /**
     * Example: system "fb" or "google+" gives 5 rows (no password row); any other value gives 6.
     */
    override fun getItemCount(): Int {
        return if (accountOptions.system != "fb" && accountOptions.system != "google+")
            6
        else
            5
    }

    /**
     * Repeats the getItemCount condition; for example, with "google+" position 1 yields
     * VEHICLE_VIEW_TYPE, while with any other system it yields PASSWORD_VIEW_TYPE and vehicle
     * moves to position 2.
     */
    override fun getItemViewType(position: Int): Int = if (accountOptions.system != "fb"
        && accountOptions.system != "google+"
    ) {
        when (position) {
            0 -> INFOS_VIEW_TYPE
            1 -> PASSWORD_VIEW_TYPE
            2 -> VEHICLE_VIEW_TYPE
            3 -> NOTIFICATION_VIEW_TYPE
            4 -> COOKIES_VIEW_TYPE
            5 -> DELETE_VIEW_TYPE
            else -> throw NotImplementedError("Not implemented View Type")
        }
    } else {
        when (position) {
            0 -> INFOS_VIEW_TYPE
            1 -> VEHICLE_VIEW_TYPE
            2 -> NOTIFICATION_VIEW_TYPE
            3 -> COOKIES_VIEW_TYPE
            4 -> DELETE_VIEW_TYPE
            else -> throw NotImplementedError("Not implemented View Type")
        }
    }

    /**
     * Switches on view type constants, not positions, so the position shift for "fb"/"google+"
     * does not affect which holder is created; all types inflate the same layout with attachToRoot
     * false.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            INFOS_VIEW_TYPE -> {
                val itemView =
                    inflater.inflate(R.layout.view_holder_account_item_minus, parent, false)
                InfosViewHolder(itemView)
            }

            PASSWORD_VIEW_TYPE -> {
                val itemView =
                    inflater.inflate(R.layout.view_holder_account_item_minus, parent, false)
                PasswordViewHolder(itemView)
            }

            VEHICLE_VIEW_TYPE -> {
                val itemView =
                    inflater.inflate(R.layout.view_holder_account_item_minus, parent, false)
                VehicleViewHolder(itemView)
            }

            NOTIFICATION_VIEW_TYPE -> {
                val itemView =
                    inflater.inflate(R.layout.view_holder_account_item_minus, parent, false)
                NotificationViewHolder(itemView)
            }

            COOKIES_VIEW_TYPE -> {
                val itemView =
                    inflater.inflate(R.layout.view_holder_account_item_minus, parent, false)
                CookiesViewHolder(itemView)
            }

            DELETE_VIEW_TYPE -> {
                val itemView =
                    inflater.inflate(R.layout.view_holder_account_item_minus, parent, false)
                DeleteViewHolder(itemView)
            }

            else -> throw NotImplementedError("Not implemented View Type")
        }
    }

    /**
     * Position is ignored; the holder class alone decides which text, separator state and callback
     * the row gets.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is InfosViewHolder -> onBindInfosViewHolder(holder)
            is PasswordViewHolder -> onBindPasswordViewHolder(holder)
            is VehicleViewHolder -> onBindVehicleViewHolder(holder)
            is NotificationViewHolder -> onBindNotificationViewHolder(holder)
            is CookiesViewHolder -> onBindCookiesViewHolder(holder)
            is DeleteViewHolder -> onBindDeleteViewHolder(holder)
            else -> throw NotImplementedError("on bind view holder not implemented")
        }
    }

    inner class InfosViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The infos row leaves the separator at the layout default; because holders are recycled per
     * view type, it never inherits the VISIBLE state set by other rows.
     */
    private fun onBindInfosViewHolder(holder: InfosViewHolder) {
        val context = holder.itemView.context
        with(holder.itemView.findViewById<TextView>(R.id.view_holder_account_item_minus_textview)) {
            text = context.getString(R.string.account_my_account_title)
        }

        /**
         * Set on each bind, replacing the listener of a recycled view.
         */
        holder.itemView.setOnClickListener {
            fragmentRef.get()?.onInfosUpdateClick()
        }
    }


    inner class PasswordViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private fun onBindPasswordViewHolder(holder: PasswordViewHolder) {
        val context = holder.itemView.context
        with(holder.itemView.findViewById<TextView>(R.id.view_holder_account_item_minus_textview)) {
            text = context.getString(R.string.account_update_password)
        }

        /**
         * Every row after the first shows the separator line.
         */
        with(holder.itemView.findViewById<View>(R.id.view_holder_account_item_minus_line)) {
            visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            fragmentRef.get()?.onPasswordUpdateClick()
        }
    }


    inner class VehicleViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private fun onBindVehicleViewHolder(holder: VehicleViewHolder) {
        val context = holder.itemView.context
        with(holder.itemView.findViewById<TextView>(R.id.view_holder_account_item_minus_textview)) {
            text = context.getString(R.string.account_vehicle)
        }

        with(holder.itemView.findViewById<View>(R.id.view_holder_account_item_minus_line)) {
            visibility = View.VISIBLE
        }

        /**
         * Skipped silently if the fragment is gone.
         */
        holder.itemView.setOnClickListener {
            fragmentRef.get()?.onVehicleUpdateClick()
        }
    }


    inner class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private fun onBindNotificationViewHolder(holder: NotificationViewHolder) {
        val context = holder.itemView.context
        with(holder.itemView.findViewById<TextView>(R.id.view_holder_account_item_minus_textview)) {
            text = context.getString(R.string.account_notification_title)
        }

        with(holder.itemView.findViewById<View>(R.id.view_holder_account_item_minus_line)) {
            visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            fragmentRef.get()?.onNotificationUpdateClick()
        }
    }

    /**
     * Present in both row layouts, at position 4 or 3 depending on the system.
     */
    inner class CookiesViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private fun onBindCookiesViewHolder(holder: CookiesViewHolder) {
        val context = holder.itemView.context
        with(holder.itemView.findViewById<TextView>(R.id.view_holder_account_item_minus_textview)) {
            text = context.getString(R.string.account_cookies_title)
        }

        with(holder.itemView.findViewById<View>(R.id.view_holder_account_item_minus_line)) {
            visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            fragmentRef.get()?.onCookiesUpdateClick()
        }
    }

    /**
     * Always the last row: position 5 in the six-row list, 4 in the five-row list.
     */
    inner class DeleteViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private fun onBindDeleteViewHolder(holder: DeleteViewHolder) {
        val context = holder.itemView.context
        with(holder.itemView.findViewById<TextView>(R.id.view_holder_account_item_minus_textview)) {
            text = context.getString(R.string.account_deactivate)
        }

        with(holder.itemView.findViewById<View>(R.id.view_holder_account_item_minus_line)) {
            visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener {
            fragmentRef.get()?.onDeleteUpdateClick()
        }
    }

    /**
     * View type ids independent of position; each must be distinct since RecyclerView pools
     * holders by this value.
     */
    companion object {
        const val INFOS_VIEW_TYPE = 0
        const val PASSWORD_VIEW_TYPE = 1
        const val VEHICLE_VIEW_TYPE = 2
        const val NOTIFICATION_VIEW_TYPE = 3
        const val COOKIES_VIEW_TYPE = 4
        const val DELETE_VIEW_TYPE = 5
    }
}
