/*
 * Turns a list of stations into RecyclerView cards, laid out one of two ways. When the adapter is
 * built with fromHome true, each card has a fixed width and may show a promotional banner;
 * otherwise each card is full width and the banner is hidden. The caller assigns `stations` and
 * may call setPromotion; each call rebinds every row. RecyclerView inflates cell_station through
 * onCreateViewHolder, where ViewHolder caches the child views, and then calls onBindViewHolder to
 * fill in distance, brand, rating, open state, washing-program icons and promotion. Taps on either
 * card, and changes to the list, are reported through the nullable listener.
 */
package com.pridavo.home.list

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.models.PromotionalOffer
import com.pridavo.services.models.Station
import com.pridavo.services.models.StationWashingTypeEnum
import com.pridavo.services.query.StationQuery
import io.realm.Realm

/**
 * `query` decides whether a distance is shown, `realm` is used to resolve each station's brand
 * during binding, and `fromHome` picks the layout. `listener` may be null, in which case taps and
 * data-change events are dropped.
 */
class StationListAdapter(
    private val context: Context,
    stations: List<Station>,
    private val query: StationQuery?,
    private var realm: Realm,
    private var fromHome : Boolean,
    private var listener: StationRecyclerViewAdapterListener?
) : RecyclerView.Adapter<StationListAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Read only when fromHome is true: a station with no offers then keeps an INVISIBLE banner
     * that still takes up space, instead of a GONE one.
     */
    private var hasPromotion: Boolean = false

    /**
     * Java callers see the getter as getStation() instead of getStations(). The list passed to the
     * constructor sets the backing field directly, so it does not run this setter and sends no
     * notification.
     */
    @get:JvmName("getStation")
    var stations: List<Station> = stations
        set(newStations) {
            // The field is assigned before notifying, so the rebound rows and the listener both
            // see the new list.
            field = newStations
            notifyDataSetChanged()

            // Reports whether the new list is empty. For example, assigning an empty list calls
            // onDataChanged(true).
            listener?.onDataChanged(field.isEmpty())
        }

    var selectedStation : Station? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationListAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; passing parent
        // still gives the root its layout params.
        val view = inflater.inflate(R.layout.cell_station, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return stations.size
    }

    fun getItemPosition(station: Station): Int {
        // Matches by equals() and returns -1 when the station is not in the current list.
        return stations.indexOf(station)
    }

    fun setPromotion(hasPromotion : Boolean) {
        this.hasPromotion = hasPromotion
        // Rebinds every row because the banner visibility at the end of onBindViewHolder depends
        // on this flag.
        notifyDataSetChanged()
    }

    /**
     * Holders are recycled, so each view that can differ between stations is set on every bind, in
     * every branch.
     */
    override fun onBindViewHolder(holder: StationListAdapter.ViewHolder, i: Int) {
        val station = stations[i]

        if(fromHome){
            // Converts 310dp to pixels. At density 2.0 this is 620px, and toInt() truncates any
            // fraction.
            val mainCellLayoutParams = LinearLayout.LayoutParams(
                (310 * context.resources.displayMetrics.density).toInt(),
                LinearLayout.LayoutParams.WRAP_CONTENT)
            holder.cellMain.layoutParams = mainCellLayoutParams

            val stationCellParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (140 * context.resources.displayMetrics.density).toInt())

            // The first cell gets a wider left margin
            if(i == 0){
                // The first card gets 24dp on the left and later cards get 8dp, with a 24dp bottom
                // margin for all. At density 3.0 that is 72px against 24px.
                stationCellParams.setMargins(
                    (24 * context.resources.displayMetrics.density).toInt(),
                    0,
                    (8 * context.resources.displayMetrics.density).toInt(),
                    (24 * context.resources.displayMetrics.density).toInt());
            } else {
                stationCellParams.setMargins(
                    (8 * context.resources.displayMetrics.density).toInt(),
                    0,
                    (8 * context.resources.displayMetrics.density).toInt(),
                    (24 * context.resources.displayMetrics.density).toInt());
            }
            holder.cellStation.layoutParams = stationCellParams
            holder.cellStation.setOnClickListener { listener?.onStationClicked(station) }

            // Uses the same left and right margins as the station card so the banner lines up
            // under it, but with an 8dp bottom margin instead of 24dp.
            val promotionalCellParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

            if(i == 0){
                promotionalCellParams.setMargins(
                    (24 * context.resources.displayMetrics.density).toInt(),
                    0,
                    (8 * context.resources.displayMetrics.density).toInt(),
                    (8 * context.resources.displayMetrics.density).toInt());
            } else {
                promotionalCellParams.setMargins(
                    (8 * context.resources.displayMetrics.density).toInt(),
                    0,
                    (8 * context.resources.displayMetrics.density).toInt(),
                    (8 * context.resources.displayMetrics.density).toInt());
            }

            holder.cellPromotional.layoutParams = promotionalCellParams
            // A tap on the banner reports the same station as a tap on the card.
            holder.cellPromotional.setOnClickListener { listener?.onStationClicked(station) }

        } else {
            // Outside home, cards fill the width with 24dp on both sides and the banner is hidden.
            // The promotion block at the end also sets GONE in this case.
            val stationCellParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (140 * context.resources.displayMetrics.density).toInt())
            stationCellParams.setMargins(
                (24 * context.resources.displayMetrics.density).toInt(),
                0,
                (24 * context.resources.displayMetrics.density).toInt(),
                (24 * context.resources.displayMetrics.density).toInt());
            holder.cellStation.layoutParams = stationCellParams
            holder.cellStation.setOnClickListener { listener?.onStationClicked(station) }

            holder.cellPromotional.visibility = View.GONE
        }

        with(holder.tvDistance) {
            // INVISIBLE rather than GONE keeps the space when there is no query. If either the
            // query's source location or the station's location is null, the text is empty.
            this.visibility = if (query != null) View.VISIBLE else View.INVISIBLE
            if (query != null) {
                val sourceLocation: Location? = query.getSourceLocation()
                val text = if (sourceLocation != null && station.location != null)
                    station.distanceFromLocationFormatted(context, sourceLocation!!)
                else
                    ""
                this.text = text
            }
        }
        // The brand is looked up through realm on every bind, so the Realm must still be usable
        // while the list is shown.
        val brand = station.getBrand(realm)
        with(holder.tvTitle) {
            this.visibility = if (brand != null) View.VISIBLE else View.INVISIBLE
            if (brand != null) {
                this.text = brand.name
            }
        }
        with(holder.tvName) { this.text = station.name }
        // The label `rating` lets the inner block refer to the rating value rather than to the
        // TextView receiver. A null rating hides the value, the icon, the separator and the count
        // together.
        with(station.rating) rating@{
            with(holder.tvRating){
                if (this@rating == null) {
                    holder.tvRatingTotalCount.visibility = View.GONE
                    holder.tvRatingSeparator.visibility = View.GONE
                    holder.imRating.visibility = View.GONE
                    this.visibility = View.GONE
                } else {
                    holder.tvRatingTotalCount.visibility = View.VISIBLE
                    holder.tvRatingSeparator.visibility = View.VISIBLE
                    holder.tvRatingSeparator.text = " . "
                    holder.imRating.visibility = View.VISIBLE
                    this.visibility = View.VISIBLE
                    var ratingText = ""
                    // Counts below 100 go through the format string; higher counts are capped, so
                    // 42 is formatted but 150 shows "(100+)".
                    if (station.ratingTotalCount.toInt() < 100) {
                        ratingText = holder.tvRatingTotalCount.context.getString(R.string.rating_total_count_format, station.ratingTotalCount)
                    } else {
                        ratingText = "(100+)"
                    }
                    holder.tvRatingTotalCount.text = ratingText
                    // %.1f gives one decimal, so 3.7 shows "3.7". String.format uses the default
                    // locale, so some locales show a comma, as in "3,7".
                    this.text = String.format("%.1f", this@rating.toFloat())
                }
            }
        }
        holder.tvAddress.text = station.address

        // An exceptional closure overrides the normal open or closed logic: red background, icon
        // instead of colour dot, closed label and no hours. It runs after the rating block, so the
        // separator is hidden even when a rating is shown.
        if(station.isExceptionallyClosed) {
            holder.tvRatingSeparator.visibility = View.GONE
            holder.bgState.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_rounded_red_22))
            holder.bgState.setAlpha(0.1f)
            holder.ivStateColor.visibility = View.GONE
            holder.ivStateIcon.visibility = View.VISIBLE
            holder.tvState.text = holder.itemView.resources.getString(R.string.station_close)
            holder.tvOpeningHours.text = ""
        }
        else {
            // Both state views are reset here because a recycled holder may come from an
            // exceptionally closed station.
            holder.ivStateColor.visibility = View.VISIBLE
            holder.ivStateIcon.visibility = View.GONE

            if (station.stationIsOpenedNow) {
                holder.bgState.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_rounded_green_22))
                holder.bgState.setAlpha(0.1f)
                holder.ivStateColor.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_rounded_green_5))
                holder.tvState.text = holder.itemView.resources.getString(R.string.station_open)
                // TWIP stations show their next booking slot instead of closing hours. The same
                // choice is made in the closed branch below, with opening hours as the fallback.
                if(station.source == Station.Source.TWIP) {
                    holder.tvOpeningHours.text =
                        holder.itemView.context.getString(R.string.next_appointment_with_date, station.nextBookingSlot)
                } else {
                    holder.tvOpeningHours.text = station.getStationHoursClose(holder.itemView.context)
                }
            } else {
                // Closed: gray background and dot, closed label, and when the station opens next.
                holder.bgState.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_rounded_gray_22))
                holder.bgState.setAlpha(0.1f)
                holder.ivStateColor.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.drawable.bg_rounded_gray_5))
                holder.tvState.text = holder.itemView.resources.getString(R.string.station_close)
                if(station.source == Station.Source.TWIP) {
                    holder.tvOpeningHours.text =
                        holder.itemView.context.getString(R.string.next_appointment_with_date, station.nextBookingSlot)
                } else {
                    holder.tvOpeningHours.text = station.getStationHoursOpen(holder.itemView.context)
                }
            }
        }

        // Every icon is reset to GONE first because holders are recycled. The loop then shows only
        // the types this station has.
        holder.imgTunnel.setVisibility(View.GONE);
        holder.imgBrushes.setVisibility(View.GONE);
        holder.imgHighPressure.setVisibility(View.GONE);
        holder.imgHpMoto.setVisibility(View.GONE);
        holder.imgDropOff.setVisibility(View.GONE);

        holder.imgVacuum.setVisibility(View.GONE);
        holder.imgBlower.setVisibility(View.GONE);
        holder.imgMatCleaner.setVisibility(View.GONE);
        holder.imgPerfumer.setVisibility(View.GONE);
        holder.imgTireInflator.setVisibility(View.GONE);
        holder.imgWindshieldWasher.setVisibility(View.GONE);

        // A type that appears more than once just sets VISIBLE again. Types that fall through to
        // else show no icon.
        for (washingProgram in station.washingPrograms) {
             when (washingProgram.getWashingTypeEnum()) {
                 StationWashingTypeEnum.DROP_OFF -> {
                     holder.imgDropOff.setVisibility(View.VISIBLE);
                 }
                 StationWashingTypeEnum.TUNNEL -> {
                     holder.imgTunnel.setVisibility(View.VISIBLE);
                 }
                 StationWashingTypeEnum.BRUSH -> {
                     holder.imgBrushes.setVisibility(View.VISIBLE);
                 }
                 StationWashingTypeEnum.HIGH_PRESSURE -> {
                     holder.imgHighPressure.setVisibility(View.VISIBLE);
                 }
                 StationWashingTypeEnum.HP_MOTO -> {
                     holder.imgHpMoto.setVisibility(View.VISIBLE);
                 }
                 StationWashingTypeEnum.VACUUM_CLEANER -> {
                     holder.imgVacuum.setVisibility(View.VISIBLE);
                 }
                 StationWashingTypeEnum.BLOWER -> {
                     holder.imgBlower.setVisibility(View.VISIBLE);
                 }
                 StationWashingTypeEnum.MAT_CLEANER -> {
                     holder.imgMatCleaner.setVisibility(View.VISIBLE);
                 }
                 StationWashingTypeEnum.PERFUMER -> {
                     holder.imgPerfumer.setVisibility(View.VISIBLE);
                 }
                 StationWashingTypeEnum.TIRE_INFLATOR -> {
                     holder.imgTireInflator.setVisibility(View.VISIBLE);
                 }
                 StationWashingTypeEnum.WINDSHIELD_WASHER -> {
                     holder.imgWindshieldWasher.setVisibility(View.VISIBLE);
                 }
                 else -> {}
             }
        }

        // There are three outcomes. On home with offers, the banner shows the first offer's title.
        // On home with no offers while hasPromotion is set, the banner is INVISIBLE and keeps its
        // space. In every other case it is GONE.
        if (station.promotionalOffers.isNotEmpty() && fromHome) {
            holder.cellPromotional.setVisibility(View.VISIBLE)

            // Only the first offer is shown, and any others are ignored.
            var promotionalOffer = station.promotionalOffers.get(0) as PromotionalOffer
            holder.tvPromotional.setText(promotionalOffer.title)

        } else if(hasPromotion && fromHome){
            holder.cellPromotional.setVisibility(View.INVISIBLE)
        } else {
            holder.cellPromotional.setVisibility(View.GONE)
        }
    }

    //region classes

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cellMain : LinearLayout
        val cellStation : CardView
        val cellPromotional : CardView
        val bgState : ImageView
        val ivStateColor : ImageView
        val ivStateIcon : ImageView
        val tvState : TextView
        val tvDistance: TextView
        val tvTitle: TextView
        val tvName: TextView
        val tvRating: TextView
        val tvRatingTotalCount: TextView
        val tvRatingSeparator: TextView
        val imRating: ImageView
        val tvOpeningHours: TextView
        val tvAddress: TextView
        val imgTunnel: ImageView
        val imgBrushes: ImageView
        val imgHighPressure: ImageView
        val imgHpMoto: ImageView
        val imgDropOff: ImageView

        val imgVacuum: ImageView
        val imgBlower: ImageView
        val imgMatCleaner: ImageView
        val imgPerfumer: ImageView
        val imgTireInflator: ImageView
        val imgWindshieldWasher: ImageView

        val tvPromotional : TextView

        /**
         * Each view is found once per inflated cell, so binding does no lookups. Every id must
         * exist in cell_station: assigning a null lookup result to these non-null properties
         * throws.
         */
        init {
            this.cellMain = itemView.findViewById<LinearLayout>(R.id.cell_main)
            this.cellStation = itemView.findViewById<CardView>(R.id.cell_station)
            this.cellPromotional = itemView.findViewById<CardView>(R.id.cell_promotional)
            this.bgState = itemView.findViewById<ImageView>(R.id.cell_station_background_state)
            this.ivStateColor = itemView.findViewById<ImageView>(R.id.cell_station_imageview_stade_color)
            this.ivStateIcon = itemView.findViewById<ImageView>(R.id.cell_station_imageview_stade_icon)
            this.tvState = itemView.findViewById<TextView>(R.id.cell_station_textview_state)
            this.tvDistance = itemView.findViewById<TextView>(R.id.cell_station_distance)
            this.tvTitle = itemView.findViewById<TextView>(R.id.cell_station_title)
            this.tvName = itemView.findViewById<TextView>(R.id.cell_station_name)
            this.tvRating = itemView.findViewById<TextView>(R.id.cell_station_rating)
            this.tvRatingTotalCount = itemView.findViewById<TextView>(R.id.cell_station_rating_total_count)
            this.tvRatingSeparator = itemView.findViewById<TextView>(R.id.cell_station_rating_separator)
            this.imRating = itemView.findViewById<ImageView>(R.id.cell_station_rating_icon)
            this.tvOpeningHours = itemView.findViewById<TextView>(R.id.cell_station_opening_hours)
            this.tvAddress = itemView.findViewById<TextView>(R.id.cell_station_address)
            this.imgTunnel = itemView.findViewById<ImageView>(R.id.cell_station_tunnel_icon)
            this.imgBrushes = itemView.findViewById<ImageView>(R.id.cell_station_brushes_icon)
            this.imgHighPressure = itemView.findViewById<ImageView>(R.id.cell_station_high_pressure_icon)
            this.imgHpMoto = itemView.findViewById<ImageView>(R.id.cell_station_hp_moto_icon)
            this.imgDropOff = itemView.findViewById<ImageView>(R.id.cell_station_drop_off_icon)

            this.imgVacuum = itemView.findViewById<ImageView>(R.id.cell_station_vacuum_icon)
            this.imgBlower = itemView.findViewById<ImageView>(R.id.cell_station_blower_icon)
            this.imgMatCleaner = itemView.findViewById<ImageView>(R.id.cell_station_mat_cleaner_icon)
            this.imgPerfumer = itemView.findViewById<ImageView>(R.id.cell_station_perfumer_icon)
            this.imgTireInflator = itemView.findViewById<ImageView>(R.id.cell_station_tire_inflator_icon)
            this.imgWindshieldWasher = itemView.findViewById<ImageView>(R.id.cell_station_windshield_washer_icon)

            // Looked up as AppCompatTextView, which is a TextView subclass, and stored as the
            // TextView type declared above.
            this.tvPromotional = itemView.findViewById<AppCompatTextView>(R.id.cell_station_textview_promotional)
        }
    }

    /**
     * onStationClicked comes from taps on either card. onDataChanged comes only from the
     * `stations` setter, not from construction or setPromotion.
     */
    interface StationRecyclerViewAdapterListener {
        fun onStationClicked(station: Station)
        fun onDataChanged(isEmpty: Boolean)
    }

    //endregion

}
