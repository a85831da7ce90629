/*
 * Lists vehicle brands or models in a RecyclerView as up to two titled sections: popular entries
 * if any, then every entry, each sorted by name. getItemViewType, onBindSectionViewHolder and
 * onBindItemViewHolder all map the flat position with the same arithmetic, so they must change
 * together. Tapping an item row calls back into the activity with the chosen brand or model.
 */
package com.pridavo.vehicle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.VehicleBrand
import com.pridavo.services.models.VehicleModel
import java.lang.ref.WeakReference

class VehicleFeatureListAdapter(
        val activity: VehicleFeatureListActivity,
        val document: PridavoDocument,
        mode: VehicleFeatureListActivity.Mode
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Clicks look up the activity through this weak reference, so if it has been cleared a tap
     * does nothing.
     */
    private val activityRef = WeakReference(activity)

    companion object {
        const val SECTION_VIEW_TYPE = 0
        const val ITEM_VIEW_TYPE = 1
    }

    inner class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Only entries whose isPopular() is exactly true land here. Since allObjects holds every
     * entry, a popular one is shown twice.
     */
    private val populars = when (mode) {
        is VehicleFeatureListActivity.Mode.Brand -> {
            mode.brands.filter { it.isPopular() == true }.sortedBy { it.getName() }
        }
        is VehicleFeatureListActivity.Mode.Model -> {
            mode.models.filter { it.isPopular() == true }.sortedBy { it.getName() }
        }
    }

    private val allObjects = when (mode) {
        is VehicleFeatureListActivity.Mode.Brand -> {
            mode.brands.sortedBy { it.getName() }
        }
        is VehicleFeatureListActivity.Mode.Model -> {
            mode.models.sortedBy { it.getName() }
        }
    }

    /**
     * With 2 popular and 5 total entries this gives 1 + 2 + 1 + 5 = 9 rows. With no popular
     * entries the popular title is dropped, giving 1 + 5.
     */
    override fun getItemCount(): Int {
        var count = 0
        count += if (populars.isNotEmpty()) 1 else 0 /* popular section title */
        count += populars.size
        count += 1/* section title */
        count += allObjects.size
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // allIndex is the position of the full-list title: 3 with 2 popular entries, and 0 with
        // none, where it coincides with the first branch below.
        val allIndex = if (populars.isNotEmpty()) populars.size + 1/* popular section title */ else 0
        // Branches are tried in order, so titles are caught before the item ranges. With no
        // popular entries the popular range is only position 0, already taken. Positions past
        // getItemCount throw.
        return when (position) {
            0,
            allIndex -> SECTION_VIEW_TYPE
            in 0 until populars.size + 1 -> ITEM_VIEW_TYPE
            in allIndex until allIndex + allObjects.size + 1 -> ITEM_VIEW_TYPE
            else -> throw AssertionError("not implemented item view type for position $position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SECTION_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.view_holder_vehicle_feature_list_section, parent, false)
                SectionViewHolder(view)
            }
            ITEM_VIEW_TYPE -> {
                val view = inflater.inflate(R.layout.view_holder_vehicle_feature_list_item, parent, false)
                ItemViewHolder(view)
            }
            else -> throw NotImplementedError("Not implemented view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SectionViewHolder -> onBindSectionViewHolder(holder, position)
            is ItemViewHolder -> onBindItemViewHolder(holder, position)
            else -> throw NotImplementedError("Not implemented view holder")
        }
    }

    private fun onBindSectionViewHolder(holder: SectionViewHolder, position: Int) {
        // Position 0 gets the popular title only when that section exists; every other title row
        // gets the full-list title.
        val sectionTitleStringId = when {
            populars.isNotEmpty() && position == 0 -> R.string.vehicle_feature_list_popular_section
            else -> R.string.vehicle_feature_list_all_section
        }
        val title = holder.itemView.context.getString(sectionTitleStringId)
        holder.itemView.findViewById<AppCompatTextView>(R.id.sectionTitleTextView).text = title
    }

    private fun onBindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val isPopularGroup = populars.isNotEmpty() && position <= populars.size
        val groupIndex = if (populars.isNotEmpty()) populars.size + 1 else 0
        // With 2 popular entries, position 2 gives populars[1] and position 4 gives allObjects[4 -
        // 3 - 1] = allObjects[0]. With none, position 1 gives allObjects[0].
        val item = if (isPopularGroup) populars[position - 1] else allObjects[position - groupIndex - 1]

        // The two lists share only a common supertype, so the concrete type is checked to read the
        // name.
        val name = when (item) {
            is VehicleBrand -> item.getName()
            is VehicleModel -> item.getName()
            else -> throw AssertionError("Not implemented item type ${item::class.java.simpleName}")
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.itemTitleTextView).text = name

        holder.itemView.setOnClickListener {
            when (item) {
                is VehicleBrand -> activityRef.get()?.onBrandSelected(item)
                is VehicleModel -> activityRef.get()?.onModelSelected(item)
                else -> throw AssertionError("Not implemented item type ${item::class.java.simpleName}")
            }
        }
    }
}
