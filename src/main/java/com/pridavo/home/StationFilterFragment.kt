/*
 * Shows a filter button that opens a panel holding a three-column grid of washing types. Tapping a
 * type toggles it in a selected list, restyles the button and writes a new washing-type filter
 * into the station query. The document and query come from the arguments built by newInstance, or
 * from saved state when the fragment is recreated. onCreate seeds the selection from the query's
 * existing filter, and the same list object is given to the adapter and handed back to it after
 * each toggle. Promise work tagged with this fragment is resumed, paused and cancelled along the
 * lifecycle, and the query is saved on every pause.
 */
package com.pridavo.home

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.StationWashingTypeEnum
import com.pridavo.services.query.StationQuery
import com.pridavo.services.query.StationQueryFilterWashingType
import com.selvara.promises.Promise

class StationFilterFragment: Fragment() {

    //------------------------------------------------------------------------------------------------
    //region [Properties]
    //------------------------------------------------------------------------------------------------

    private var document: PridavoDocument? = null
    /**
     * Nullable only because it is filled in onCreate; after the precondition check there, the rest
     * of the class dereferences it with !!.
     */
    private var query: StationQuery.BBoxStationQuery? = null

    private lateinit var filterButton: ConstraintLayout
    private lateinit var filterButtonImageview: ImageView
    private lateinit var filterLayout: ConstraintLayout
    private lateinit var filterLayoutTextviewChoiceWashingtype: TextView
    private lateinit var filterLayoutRecyclerviewChoiceWashingtype: RecyclerView
    private lateinit var filterLayoutOutside: ConstraintLayout

    private lateinit var adapterFilter: FiltersWashingTypeAdapter
    /**
     * Every type the grid offers, in display order; rebuilt from scratch each time the view is
     * created.
     */
    private val washingTypeList: ArrayList<StationWashingTypeEnum> = arrayListOf()
    /**
     * Current selection, shared by reference with the adapter and mutated in place by reloadData;
     * its order is the order in which types were tapped.
     */
    private val washingTypeSelectedList: ArrayList<StationWashingTypeEnum> = arrayListOf()

    //endregion

    //------------------------------------------------------------------------------------------------
    //region [Fragment Lifecycle]
    //------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments, so a recreated fragment gets back the query as last
        // saved, including any filter chosen before recreation.
        val args = savedInstanceState ?: requireArguments()
        document = args.getParcelable(ARG_DOCUMENT)
        // Fails at creation time rather than at the first !! in onResume or onPause.
        Preconditions.checkNotNull(document, "document must not be null")
        query = args.getParcelable(ARG_QUERY)
        Preconditions.checkNotNull(query, "query must not be null")
        // The types already filtered on stay selected, so a tap adds to them rather than replacing them.
        query!!.washingTypeFilter?.washingType?.let { washingTypeSelectedList.addAll(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_station_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        filterButton = view.findViewById(R.id.fragment_station_filter_button)
        filterButtonImageview = view.findViewById(R.id.fragment_station_filter_button_imageview)
        filterLayout = view.findViewById(R.id.fragment_station_filter_layout)
        filterLayoutTextviewChoiceWashingtype = view.findViewById(R.id.fragment_station_filter_layout_textview_choice_washingtype)
        filterLayoutRecyclerviewChoiceWashingtype = view.findViewById(R.id.fragment_station_filter_layout_recyclerview_choice_washingtype)
        filterLayoutOutside = view.findViewById(R.id.fragment_station_filter_layout_outside)

        // Must run after the lookups above, since setupUI reads the lateinit views and would throw
        // UninitializedPropertyAccessException otherwise.
        setupUI()
    }

    override fun onResume() {
        super.onResume()
        Promise.resumeTag(this)
        document!!.resumeTag(this)

    }

    override fun onPause() {
        Promise.pauseTag(this)
        // The query is persisted on every pause, so filter toggles made while visible are saved
        // even without a configuration change.
        query!!.save()

        super.onPause()
    }

    override fun onStop() {
        // Outstanding tagged promises are dropped as soon as the fragment stops; onDestroy cancels
        // the tag again.
        Promise.cancelTag(this)
        super.onStop()
    }

    override fun onDestroy() {
        AnalyticsController.getInstance().destroy(this)
        Promise.cancelTag(this)
        super.onDestroy()
    }

    //endregion

    //------------------------------------------------------------------------------------------------
    //region [Common]
    //------------------------------------------------------------------------------------------------

    private fun setupUI() {

        initFilterButton()
        initFilterWashingType()
    }

    private fun initFilterButton() {
        // Opening shows both the panel and the outside overlay; the overlay's own click hides both
        // again.
        filterButton.setOnClickListener {
            AnalyticsController.getInstance().trackClick(requireContext(), "open filter")
            filterLayout.visibility = View.VISIBLE
            filterLayoutOutside.visibility = View.VISIBLE
        }

        filterLayoutOutside.setOnClickListener {
            AnalyticsController.getInstance().trackClick(requireContext(), "close filter")
            filterLayout.visibility = View.GONE
            filterLayoutOutside.visibility = View.GONE
        }

        // A filter already on shows on the button as after a tap.
        if (washingTypeSelectedList.size > 0) {
            filterButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_primary_50)
            ImageViewCompat.setImageTintList(filterButtonImageview, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white)))
        }
    }

    private fun initFilterWashingType() {

        val context = requireContext()
        // Three columns with the nine types below give three full rows.
        val layoutManager = GridLayoutManager(context, 3)
        filterLayoutRecyclerviewChoiceWashingtype.layoutManager = layoutManager

        washingTypeList.clear()
        // Each entry goes through valueFromSlug on the constant's own slug; the add order here is
        // the order shown in the grid.
        washingTypeList.add(StationWashingTypeEnum.valueFromSlug(StationWashingTypeEnum.BRUSH.slug))
        washingTypeList.add(StationWashingTypeEnum.valueFromSlug(StationWashingTypeEnum.HIGH_PRESSURE.slug))
        washingTypeList.add(StationWashingTypeEnum.valueFromSlug(StationWashingTypeEnum.HP_MOTO.slug))
        washingTypeList.add(StationWashingTypeEnum.valueFromSlug(StationWashingTypeEnum.TUNNEL.slug))
        washingTypeList.add(StationWashingTypeEnum.valueFromSlug(StationWashingTypeEnum.DROP_OFF.slug))
        washingTypeList.add(StationWashingTypeEnum.valueFromSlug(StationWashingTypeEnum.VACUUM_CLEANER.slug))
        washingTypeList.add(StationWashingTypeEnum.valueFromSlug(StationWashingTypeEnum.BLOWER.slug))
        washingTypeList.add(StationWashingTypeEnum.valueFromSlug(StationWashingTypeEnum.MAT_CLEANER.slug))
        washingTypeList.add(StationWashingTypeEnum.valueFromSlug(StationWashingTypeEnum.PERFUMER.slug))

        // The adapter calls this lambda with the tapped type; all selection logic lives in
        // reloadData, not in the adapter.
        adapterFilter = FiltersWashingTypeAdapter(requireContext(), washingTypeList, washingTypeSelectedList) { swte: StationWashingTypeEnum ->
            reloadData(swte)
        }

        filterLayoutRecyclerviewChoiceWashingtype.adapter = adapterFilter

    }

    /**
     * Toggles one type. Example: selected [BRUSH], tap TUNNEL gives [BRUSH, TUNNEL]; tap BRUSH
     * then gives [TUNNEL]; tapping TUNNEL again leaves the list empty and turns the button back to
     * white with a primary tint.
     */
    private fun reloadData(swte: StationWashingTypeEnum) {

        if (!washingTypeSelectedList.contains(swte)) {
            washingTypeSelectedList.add(swte)
        } else {
            washingTypeSelectedList.remove(swte)
        }

        // The list is passed again after mutation so the adapter can redraw selected states.
        adapterFilter.reloadData(washingTypeSelectedList)

        // The same styling as in initFilterButton, plus the reverse branch for an empty selection.
        if (washingTypeSelectedList.size > 0) {
            filterButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_primary_50)
            ImageViewCompat.setImageTintList(filterButtonImageview, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white)))
        } else {
            filterButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_white_50)
            ImageViewCompat.setImageTintList(filterButtonImageview, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.primary)))
        }

        // A new filter object is set on every toggle, even when the list is empty, so clearing all
        // types sets an empty filter rather than removing it.
        query!!.setWashingTypeFilter(StationQueryFilterWashingType(washingTypeSelectedList))

        analyticsTrackWashingTypeClick()
    }

    private fun analyticsTrackWashingTypeClick() {
        // Joins the slugs with a trailing semicolon after each, so two selections give
        // first;second; and no selection gives an empty string.
        var list = ""
        for(item in washingTypeSelectedList) {
            list += "${item.slug};"
        }

        val userInfos:MutableMap<String, String> = HashMap(1)
        // The key includes the colon exactly as written.
        userInfos["washingType:"] = list

        // Sent after the selection and the query have been updated, so the event reflects the
        // state after the tap.
        AnalyticsController.getInstance().trackClick(requireActivity(), "Filter item", userInfos)
    }

    //endregion

    //------------------------------------------------------------------------------------------------
    //region [State Management]
    //------------------------------------------------------------------------------------------------

    override fun onSaveInstanceState(outState: Bundle) {
        // Written under the same keys that onCreate reads, which is what lets the saved bundle
        // replace the arguments.
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putParcelable(ARG_QUERY, query)
    }

    //endregion

    //------------------------------------------------------------------------------------------------
    //region [Factory]
    //------------------------------------------------------------------------------------------------

    companion object {

        //------------------------------------------------------------------------------------------------
        //region [Properties]
        //------------------------------------------------------------------------------------------------

        private const val ARG_DOCUMENT = "StationListFragment.ARG_DOCUMENT"
        /**
         * Both keys are shared by newInstance, onCreate and onSaveInstanceState; changing one
         * string breaks restoring the matching value.
         */
        private const val ARG_QUERY = "StationListFragment.ARG_QUERY"

        //endregion

        //------------------------------------------------------------------------------------------------
        //region [Factory Methods]
        //------------------------------------------------------------------------------------------------

        fun newInstance(document: PridavoDocument, query: StationQuery.BBoxStationQuery): StationFilterFragment {
            // Rejects nulls before they reach the bundle, though onCreate checks again after
            // reading.
            Preconditions.checkNotNull(document)
            Preconditions.checkNotNull(query)
            val fragment = StationFilterFragment()
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            args.putParcelable(ARG_QUERY, query)
            // Passing the values through arguments, not a constructor, lets the system recreate
            // the fragment with its no-argument constructor and still find them in onCreate.
            fragment.arguments = args
            return fragment
        }

        //endregion
    }

    //endregion

}
