/*
 * Drives a vertical RecyclerView for one car-wash station by mapping a list of IStationItem
 * entries to five view types, each inflated into its own holder and filled by a matching onBind
 * method. The station header shows brand, address, rating, a week of opening hours, a drought
 * notice and collapsible promotional offers, while program rows show prices taken from each
 * washing program's best deals. Taps are forwarded to StationDetailsAdapterListener with the
 * chosen Deal and a tag. The adapter registers with the CartController when it is built, and each
 * bookable program row reads the current cart when bound to show how many of that program it
 * holds.
 */
package com.pridavo.station

import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.controllers.CartController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.CartItem
import com.pridavo.services.models.DayOfWeek
import com.pridavo.services.models.Deal
import com.pridavo.services.models.ProductVoucher
import com.pridavo.services.models.Station
import com.pridavo.services.models.StationVehicleTypeEnum
import com.pridavo.services.models.StationWashingTypeEnum
import com.pridavo.services.models.User
import com.pridavo.services.models.WashingProgram
import com.pridavo.services.remoteconfig.RemoteConfig
import com.pridavo.utils.AnimUtils
import com.pridavo.utils.GridSpacingItemDecoration
import com.pridavo.utils.ReadMoreOption
import com.pridavo.utils.TagLayout

import hirondelle.date4j.DateTime

import java.util.Locale
import java.util.TimeZone

/**
 * stationItems is read by position in getItemCount, getItemViewType and onBindViewHolder, so its
 * order is the display order, and changes to it need the usual RecyclerView notify calls to reach
 * the screen. The constructor station drives the product-voucher, program-header and program
 * binds, while the header row binds the station carried by its StationHeaderItem.
 */
class StationDetailsAdapterVertical(
    private val stationItems: ArrayList<IStationItem>,
    private val document: PridavoDocument,
    private val cartController: CartController,
    private val station: Station,
    private val user: User?,
    private val listener: StationDetailsAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CartController.Observer {

    /**
     * Receives the user actions the rows produce; the adapter only changes local view visibility
     * itself.
     */
    interface StationDetailsAdapterListener {
        /**
         * tag names the gesture: program rows send "addDeal", and the product-voucher list sends
         * "addDealVoucher" for add and "deleteDealVoucher" for delete, both with the first best
         * deal found for the voucher's program.
         */
        fun onClickAddDeal(deal: Deal, tag: String)
        /**
         * Called from the row click of program rows outside the TWIP source that have no best deal
         * or whose station is exceptionally closed.
         */
        fun onClickAddError()
        /**
         * isFavorite is the state after the tap has flipped it, and the header holder is passed so
         * the receiver can redraw the two favorite icons, for example through
         * updateFavoriteStation.
         */
        fun onClickFavorite(
            station: Station,
            isFavorite: Boolean,
            user: User?,
            stationHeaderViewHolder: StationHeaderViewHolder
        )

        /**
         * Called before the header toggles its weekly hours panel, with the station whose hours
         * are shown.
         */
        fun onClickOpeningHours(station: Station)

    }

    /**
     * Holds every view of the station header row, looked up once when the holder is created; each
     * lookup is cast with as, so a layout missing an id or using another view class fails at
     * creation rather than at bind time.
     */
    class StationHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stationHeaderBrandTextView: TextView =
            itemView.findViewById(R.id.station_brand_text_view) as TextView
        val stationHeaderNameTextView: TextView =
            itemView.findViewById(R.id.station_name_text_view) as TextView
        val stationHeaderImageViewRating: ImageView =
            itemView.findViewById(R.id.station_imageview_rating_icon) as ImageView
        val stationHeaderTextviewRating: TextView =
            itemView.findViewById(R.id.station_textview_rating) as TextView
        val stationHeaderTextviewRatingTotalCount: TextView =
            itemView.findViewById(R.id.station_textview_rating_total_count) as TextView
        val stationHeaderTextViewRatingSeparator: TextView =
            itemView.findViewById(R.id.station_textview_rating_separator) as TextView
        val stationHeaderButtonOpeningHours: Button =
            itemView.findViewById(R.id.station_button_opening_hours) as Button
        /**
         * Weekly hours panel, toggled both by the hours button and by tapping the panel itself.
         */
        val stationHeaderContainerOpeningHours: LinearLayout =
            itemView.findViewById(R.id.station_container_opening_hours) as LinearLayout
        /**
         * Two parallel columns filled line by line in onBindStationHeader, day labels here and
         * hours in the next view, so line n of both must stay the same day.
         */
        val stationHeaderTextviewOpeningHoursLabels: TextView =
            itemView.findViewById(R.id.station_textview_opening_hours_labels) as TextView
        val stationHeaderTextviewOpeningHours: TextView =
            itemView.findViewById(R.id.station_textview_opening_hours) as TextView
        val stationHeaderAddressTextView1: TextView =
            itemView.findViewById(R.id.station_address_text_view_1) as TextView
        val stationHeaderAddressTextView2: TextView =
            itemView.findViewById(R.id.station_address_text_view_2) as TextView
        val stationHeaderAboutTextView: TextView =
            itemView.findViewById(R.id.about_station_text_view) as TextView
        /**
         * Card shown only when the station has a drought decree; its inner item collapses and
         * expands on tap.
         */
        val stationHeaderDroughtContainer: CardView =
            itemView.findViewById(R.id.station_drought_container) as CardView
        val stationHeaderDroughtTitle: TextView =
            itemView.findViewById(R.id.station_drought_title) as TextView
        val stationHeaderDroughtMore: ImageView =
            itemView.findViewById(R.id.station_drought_more) as ImageView
        val stationHeaderDroughtContainerItem: LinearLayout =
            itemView.findViewById(R.id.station_drougth_container_item) as LinearLayout
        val stationHeaderDroughtInfoTitle: TextView =
            itemView.findViewById(R.id.drought_info_title) as TextView

        /**
         * Card for the station's promotional offers; the container item below receives one child
         * per offer and starts collapsed on each bind.
         */
        val stationHeaderPromotionalOfferContainer: CardView =
            itemView.findViewById(R.id.station_promotional_offer_container) as CardView
        val stationHeaderPromotionalOfferTitle: TextView =
            itemView.findViewById(R.id.station_promotional_offer_title) as TextView
        val stationHeaderPromotionalOfferDate: TextView =
            itemView.findViewById(R.id.station_promotional_offer_date) as TextView
        val stationHeaderPromotionalOfferMore: ImageView =
            itemView.findViewById(R.id.station_promotional_offer_more) as ImageView
        val stationHeaderPromotionalOfferContainerItem: LinearLayout =
            itemView.findViewById(R.id.station_promotional_offer_container_item) as LinearLayout

        /**
         * Exactly one of these two icons is visible after a bind: the add icon when the station is
         * not a favorite, the remove icon when it is.
         */
        val stationHeaderAddToFavoriteImage: ImageView =
            itemView.findViewById(R.id.station_add_to_favorite) as ImageView
        val stationHeaderRemoveFromFavoriteImage: ImageView =
            itemView.findViewById(R.id.station_remove_from_favorite) as ImageView

        val stationHeaderContainerLocalServices: LinearLayout =
            itemView.findViewById(R.id.station_container_local_services) as LinearLayout
        val stationHeaderRecyclerviewLocalServices: RecyclerView =
            itemView.findViewById(R.id.station_recyclerview_local_services) as RecyclerView
    }

    /**
     * Row hosting a horizontal RecyclerView of product vouchers, which gets a new layout manager
     * and adapter on every bind.
     */
    class ProductVoucherViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val productVoucherRecyclerView = itemView.findViewById(R.id.product_voucher_recycler_view) as RecyclerView
    }

    /**
     * Section title row above a group of programs; text and icon come from the enum matched by the
     * header item's slug.
     */
    class ProgramHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val programHeaderTextview: TextView =
            itemView.findViewById(R.id.program_header_textview) as TextView
        val programHeaderimageview: ImageView =
            itemView.findViewById(R.id.program_header_imageview) as ImageView
    }

    /**
     * One washing program row; the indicator and quantity text reflect the cart through
     * showCartInfo in bookable rows and are hidden in unavailable ones.
     */
    class ProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Add control for the program; made invisible rather than gone when the program cannot be
         * booked, so the row keeps its layout.
         */
        val programButtonAdd: ConstraintLayout =
            itemView.findViewById(R.id.carwash_deal_button_add) as ConstraintLayout
        val programViewIndicator: View =
            itemView.findViewById(R.id.carwash_deal_view_indicator) as View
        val programTextviewQuantity: TextView =
            itemView.findViewById(R.id.carwash_deal_textview_quantity) as TextView
        val programTextviewTitle: TextView =
            itemView.findViewById(R.id.carwash_deal_textview_title) as TextView
        /**
         * Shows the single price, the quotation text, or the pre-discount price struck through;
         * the after-price view appears only for discounted deals.
         */
        val programTextviewPriceBefore: TextView =
            itemView.findViewById(R.id.carwash_deal_textview_price_before) as TextView
        val programTextviewPriceAfter: TextView =
            itemView.findViewById(R.id.carwash_deal_textview_price_after) as TextView
        /**
         * Filled with one small TextView per promotional offer that applies to the program.
         */
        val programPromotionalOfferContainer: LinearLayout =
            itemView.findViewById(R.id.carwash_deal_promotional_offer_container) as LinearLayout
        val programTextviewDesc: TextView =
            itemView.findViewById(R.id.carwash_deal_textview_content) as TextView
        val programChipgroupTags: TagLayout =
            itemView.findViewById(R.id.carwash_deal_chipgroup_tags) as TagLayout
    }

    /**
     * Placeholder row showing the no-deal message.
     */
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emptyTextView: TextView = itemView.findViewById(R.id.empty_text_view) as TextView
    }

    /**
     * Registers at construction so cart state changes reach onStateChanged while the observer
     * stays registered.
     */
    init {
        cartController.addObserver(this)
    }

    @Override
    protected fun finalize() {
        cartController.removeObserver(this)
    }

    /**
     * Only the new state is forwarded to doOnStateChanged; the previous state is dropped.
     */
    override fun onStateChanged(oldState: CartController.State, newState: CartController.State) {
        doOnStateChanged(newState)
    }

    override fun onItemAdded(cartItem: CartItem, deal: Deal) {
    }

    /**
     * Derives the badge number from three cart lookups for the program: all its items, the
     * non-offered item and the offered item without voucher. With more than one item each item
     * counts once and the non-offered and offered items add their units beyond the first; with one
     * item its own quantity is used if it is the non-offered one, else 1. A null cart hides the
     * badge like an empty list.
     */
    private fun showCartInfo(programViewHolder: ProgramViewHolder, washingProgram: WashingProgram) {
        val cart = cartController.cart

        val cartItems = cart?.getAllCartItemFor(washingProgram)

        val cartItem = cart?.getNonOfferedCartItemFor(washingProgram)
        val cartItemOffered = cart?.getOfferedNoVoucherCartItemFor(washingProgram)

        if (cartItems != null && !cartItems.isEmpty()) {
            programViewHolder.programViewIndicator.visibility = View.VISIBLE
            programViewHolder.programTextviewQuantity.visibility = View.VISIBLE
            var quantity = 0
            // Example: three items, non-offered quantity 2 and offered quantity 1 give 3 + (2 - 1)
            // + (1 - 1) = 4.
            if (cartItems.size > 1) {
                quantity = cartItems.size
                if (cartItem != null) {
                    quantity += cartItem.quantity.toInt() - 1
                }
            } else {
                // Example: a single non-offered item of quantity 2 shows 2; a single item that is
                // not the non-offered one starts at 1.
                if (cartItem != null) {
                    quantity += cartItem.quantity.toInt()
                } else {
                    quantity = 1
                }
            }
            // Adds the offered item's units beyond the first, since it was already counted once;
            // if the single item is the offered one with quantity 3, 1 + (3 - 1) gives its full
            // quantity 3.
            if (cartItemOffered != null) {
                quantity += cartItemOffered.quantity.toInt() - 1
            }
            programViewHolder.programTextviewQuantity.text =
                programViewHolder.itemView.context.getString(R.string.cart_quantity, quantity)
        } else {
            // INVISIBLE keeps the indicator's space so rows with and without cart items stay
            // aligned, while the quantity text collapses.
            programViewHolder.programViewIndicator.visibility = View.INVISIBLE
            programViewHolder.programTextviewQuantity.visibility = View.GONE
        }
    }

    /**
     * Same icon rule as the end of the favorite block in onBindStationHeader, public so the icons
     * can be redrawn after the favorite state changes outside a bind.
     */
    fun updateFavoriteStation(holder: StationHeaderViewHolder, isFavorite: Boolean){
        holder.stationHeaderAddToFavoriteImage.visibility = if (isFavorite) View.GONE else View.VISIBLE
        holder.stationHeaderRemoveFromFavoriteImage.visibility = if (isFavorite) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return stationItems.size
    }

    /**
     * Each item class maps to one TYPE_ constant; any other IStationItem implementation throws, so
     * a new item class needs a case here, in onCreateViewHolder and in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (stationItems[position]) {
            is StationHeaderItem -> TYPE_STATION_HEADER
            is ProductVoucherItem -> TYPE_PRODUCT_VOUCHER
            is ProgramHeaderItem -> TYPE_PROGRAM_HEADER
            is ProgramItem -> TYPE_PROGRAM
            is EmptyItem -> TYPE_EMPTY
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    /**
     * Inflates the layout for the view type with attachToRoot false, since RecyclerView attaches
     * the view itself; types outside the five constants throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_STATION_HEADER -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.cell_carwash_station_header, parent, false)
                StationHeaderViewHolder(view)
            }
            TYPE_PROGRAM_HEADER -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.cell_carwash_header, parent, false)
                ProgramHeaderViewHolder(view)
            }
            TYPE_PROGRAM -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cell_carwash_deal, parent, false)
                ProgramViewHolder(view)
            }
            TYPE_PRODUCT_VOUCHER ->{
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cell_carwash_product_voucher, parent, false)
                ProductVoucherViewHolder(view)
            }
            TYPE_EMPTY -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cell_carwash_empty, parent, false)
                EmptyViewHolder(view)
            }

            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Dispatches on the holder's view type and casts the item at the same position, relying on
     * getItemViewType having given that type for this position; a list change without a notify
     * call can make the cast throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_STATION_HEADER -> onBindStationHeader(holder, stationItems[position] as StationHeaderItem)
            TYPE_PRODUCT_VOUCHER -> onBindProductVoucher(holder, stationItems[position] as ProductVoucherItem)
            TYPE_PROGRAM_HEADER -> onBindProgramHeader(holder, stationItems[position] as ProgramHeaderItem)
            TYPE_PROGRAM -> onBindProgram(holder, stationItems[position] as ProgramItem)
            TYPE_EMPTY -> onBindEmpty(holder, stationItems[position] as EmptyItem)
            else -> throw IllegalArgumentException()
        }

    }

    /**
     * Fills the whole station header: name and address, favorite icons, description, rating,
     * today's hours button with its weekly panel, the drought card and the promotional offers. The
     * address, rating and drought blocks set visibility on both sides of their condition, because
     * a recycled holder keeps whatever the previous bind left.
     */
    private fun onBindStationHeader(holder: RecyclerView.ViewHolder, stationHeader: StationHeaderItem) {
        val stationHolder = holder as StationHeaderViewHolder

        // Shadows the constructor's station, so the header shows the station carried by its item.
        val station = stationHeader.station

        stationHolder.stationHeaderBrandTextView.text = station.getBrandName(document.realm())
        stationHolder.stationHeaderNameTextView.text = station.name

        val addressDetails = station.addressDetails

        // With structured details the first line joins address1 and address2 and the second joins
        // postal code and city; otherwise the single address string fills line one and line two is
        // hidden.
        if (addressDetails != null) {
            stationHolder.stationHeaderAddressTextView1.text = addressDetails.address1 + " " + addressDetails.address2
            stationHolder.stationHeaderAddressTextView2.text = addressDetails.postalCode + " " + addressDetails.city
            stationHolder.stationHeaderAddressTextView2.visibility = View.VISIBLE
        } else {
            stationHolder.stationHeaderAddressTextView1.text = station.address
            stationHolder.stationHeaderAddressTextView2.visibility = View.GONE
        }

        // Stays false when there is no user, so such viewers see the add icon and no click
        // handlers are attached in this bind.
        var favorite = false

        var user = user
        // A station counts as favorite if either the stored user preferences or the user object
        // lists it.
        if (user != null) {
            favorite = document.userPreferences.favoritesContains(
                stationHolder.stationHeaderBrandTextView.context, document.realm(), station
            )
                    || user!!.isFavoriteStations(station)

            // Both icons share this listener; the captured flag flips on each tap and the new
            // value is reported, so repeated taps alternate true and false without a rebind. The
            // icons are not changed here.
            val favoriteClickListener = View.OnClickListener {
                favorite = !favorite
                listener.onClickFavorite(station, favorite, user, stationHolder)

            }
            stationHolder.stationHeaderAddToFavoriteImage.setOnClickListener(favoriteClickListener)
            stationHolder.stationHeaderRemoveFromFavoriteImage.setOnClickListener(favoriteClickListener)
        }

        stationHolder.stationHeaderAddToFavoriteImage.visibility = if (favorite) View.GONE else View.VISIBLE
        stationHolder.stationHeaderRemoveFromFavoriteImage.visibility = if (favorite) View.VISIBLE else View.GONE

        ReadMoreOption().addReadMoreTo(
            stationHolder.stationHeaderAboutTextView,
            station.description
        )

        val stationHeaderTextviewRating = stationHolder.stationHeaderTextviewRating
        val rating = station.rating
        // Without a rating the icon, value, separator and count hide together; with one, all four
        // are shown.
        if (rating == null) {
            stationHolder.stationHeaderTextviewRatingTotalCount.visibility = View.GONE
            stationHolder.stationHeaderTextViewRatingSeparator.visibility = View.GONE
            stationHolder.stationHeaderImageViewRating.visibility = View.GONE
            stationHeaderTextviewRating.visibility = View.GONE
        } else {
            stationHolder.stationHeaderTextviewRatingTotalCount.visibility = View.VISIBLE
            stationHolder.stationHeaderTextViewRatingSeparator.visibility = View.VISIBLE
            stationHolder.stationHeaderTextViewRatingSeparator.text = " . "
            stationHolder.stationHeaderImageViewRating.visibility = View.VISIBLE
            // Counts of 100 or more become the literal "(100+)", e.g. 250; smaller counts such as
            // 42 go through rating_total_count_format.
            val remarkText = if (station.ratingTotalCount.toInt() >= 100 ) {
                "(100+)"
            } else {
                stationHolder.stationHeaderTextviewRatingTotalCount.context
                    .getString(R.string.rating_total_count_format, station.ratingTotalCount)
            }
            stationHolder.stationHeaderTextviewRatingTotalCount.text = remarkText
            // One decimal in the default locale, so 3.87 shows as 3.9, or 3,9 under a French
            // locale.
            stationHeaderTextviewRating.text = String.format("%.1f", rating.toFloat())
            stationHeaderTextviewRating.visibility = View.VISIBLE
        }

        // The panel's visibility is read before AnimUtils.toggle runs: when the panel was open the
        // hours button is shown again, when it was closed the button is hidden, so button and
        // panel take turns.
        val openingHoursClickListener = View.OnClickListener {
            val visible = stationHolder.stationHeaderContainerOpeningHours.visibility == View.VISIBLE
            listener.onClickOpeningHours(station)
            stationHolder.stationHeaderButtonOpeningHours
                .setVisibility(if (visible) View.VISIBLE else View.GONE)
            AnimUtils.toggle(stationHolder.stationHeaderContainerOpeningHours)
        }

        stationHolder.stationHeaderButtonOpeningHours.setOnClickListener(openingHoursClickListener)
        // TWIP stations show their opening hours for today, other sources the hours during which
        // deals apply; the weekly loop below makes the same choice per day.
        if (station.source === Station.Source.TWIP) {
            stationHolder.stationHeaderButtonOpeningHours.setText(
                station.getFormattedOpeningHoursForToday(stationHolder.stationHeaderTextviewOpeningHours.context)
            );
        } else {
            stationHolder.stationHeaderButtonOpeningHours.text = station.getFormattedDealHoursForToday(
                stationHolder.stationHeaderTextviewOpeningHours.getContext())
        }

        stationHolder.stationHeaderContainerOpeningHours.setOnClickListener(openingHoursClickListener)

        // Both columns are cleared first because the loop appends, and a rebind would otherwise
        // stack a second week under the first.
        stationHolder.stationHeaderTextviewOpeningHoursLabels.text = ""
        stationHolder.stationHeaderTextviewOpeningHours.text = ""
        // Today comes from the device's default time zone and is the row drawn with the black span
        // in both columns.
        val today = DayOfWeek.valueFromDateTime(DateTime.now(TimeZone.getDefault()))
        // Days run from Monday with French labels; each pass appends one line to the labels column
        // and one to the hours column, keeping line n of both on the same day.
        for (day in DayOfWeek.valuesStartingMonday()) {
            val labelTextView = stationHolder.stationHeaderTextviewOpeningHoursLabels
            val foregroundColorSpan1 = ForegroundColorSpan(
                ContextCompat.getColor(labelTextView.context, R.color.black)
            )
            val label: CharSequence =
                labelTextView.context.getString(R.string.station_opening_hours_day_label, day.getLabel(Locale.FRENCH))
            val spannableString1 = SpannableString(label)
            spannableString1.setSpan(
                foregroundColorSpan1,
                0, spannableString1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // A newline is added only when the view already holds text, so there is no blank first
            // or last line.
            if (labelTextView.text.length > 0) {
                labelTextView.append("\n")
            }
            // Today's label goes in as the black-spanned copy; other days are appended as plain
            // text in the view's own color.
            labelTextView.append(if (day === today) spannableString1 else label)

            val openingHoursTextView = stationHolder.stationHeaderTextviewOpeningHours
            // Deal hours are computed first and replaced by opening hours for TWIP stations.
            var hours: CharSequence = station.getFormattedDealHoursFor(day, openingHoursTextView.context)
            if (station.source === Station.Source.TWIP) {
                hours = station.getFormattedOpeningHoursFor(day, openingHoursTextView.context)
            }
            val spannableString2 = SpannableString(hours)
            val foregroundColorSpan2 = ForegroundColorSpan(
                ContextCompat.getColor(labelTextView.context, R.color.black)
            )
            spannableString2.setSpan(
                foregroundColorSpan2,
                0, spannableString2.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if (openingHoursTextView.text.length > 0) {
                openingHoursTextView.append("\n")
            }
            openingHoursTextView.append(if (day === today) spannableString2 else hours)
        }

        // The drought card starts expanded with an up arrow; tapping it collapses the item and
        // shows a down arrow, and tapping again reverses that. Title and description come from
        // RemoteConfig, not from the station.
        if (!station.droughtDecree) {
            stationHolder.stationHeaderDroughtContainer.visibility = View.GONE

        } else {
            stationHolder.stationHeaderDroughtContainer.visibility = View.VISIBLE
            stationHolder.stationHeaderDroughtContainerItem.visibility = View.VISIBLE
            // Any view of the row can supply the context for drawables; the promotional offer date
            // view is used here and in the click handler.
            stationHolder.stationHeaderDroughtMore
                .setImageDrawable(
                    ContextCompat.getDrawable(
                        stationHolder.stationHeaderPromotionalOfferDate.context, R.drawable.ic_arrow_up
                    )
                )
            stationHolder.stationHeaderDroughtTitle.text =
                RemoteConfig.getInstance().droughtTitleText
            stationHolder.stationHeaderDroughtInfoTitle.text =
                RemoteConfig.getInstance().droughtDescriptionText

            stationHolder.stationHeaderDroughtContainer.setOnClickListener {
                if (stationHolder
                        .stationHeaderDroughtContainerItem.visibility == View.VISIBLE
                ) {
                    stationHolder.stationHeaderDroughtContainerItem.visibility = View.GONE
                    stationHolder.stationHeaderDroughtMore.setImageDrawable(
                        ContextCompat.getDrawable(
                            stationHolder.stationHeaderPromotionalOfferDate.context, R.drawable.ic_arrow_down
                        )
                    )
                } else {
                    stationHolder.stationHeaderDroughtContainerItem.visibility = View.VISIBLE
                    stationHolder.stationHeaderDroughtMore.setImageDrawable(
                        ContextCompat.getDrawable(
                            stationHolder.stationHeaderPromotionalOfferDate.context, R.drawable.ic_arrow_up
                        )
                    )

                }
            }
        }


        // Only the first offer supplies the title and validity date, and the card is set up only
        // when that first entry is non-null; every offer, the first included, gets its own entry
        // in the expandable item.
        val offers = station.promotionalOffers

        if (offers.isEmpty()) {
            stationHolder.stationHeaderPromotionalOfferContainer.visibility = View.GONE
        } else {
            val promotionalOffer = offers[0]
            if (promotionalOffer != null) {
                stationHolder.stationHeaderPromotionalOfferContainer.visibility = View.VISIBLE
                // The card starts collapsed on every bind: offer list and date hidden, down arrow
                // shown.
                stationHolder.stationHeaderPromotionalOfferContainerItem.visibility = View.GONE
                stationHolder.stationHeaderPromotionalOfferDate.visibility = View.GONE
                stationHolder.stationHeaderPromotionalOfferMore
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            stationHolder.stationHeaderPromotionalOfferDate.context, R.drawable.ic_arrow_down
                        )
                    )
                stationHolder.stationHeaderPromotionalOfferTitle.text = promotionalOffer.title

                stationHolder.stationHeaderPromotionalOfferDate.text = stationHolder.stationHeaderPromotionalOfferDate
                    .resources
                    .getString(R.string.promotional_offer_date, promotionalOffer.validityFormat())

                // Tapping toggles the offer list and the date together; only expanding sends an
                // analytics click carrying the station id, name and address.
                stationHolder.stationHeaderPromotionalOfferContainer.setOnClickListener {
                    if (stationHolder.stationHeaderPromotionalOfferContainerItem.visibility == View.VISIBLE) {
                        stationHolder.stationHeaderPromotionalOfferContainerItem.visibility = View.GONE
                        stationHolder.stationHeaderPromotionalOfferDate.visibility = View.GONE
                        stationHolder.stationHeaderPromotionalOfferMore
                            .setImageDrawable(
                                ContextCompat.getDrawable(
                                    stationHolder.stationHeaderPromotionalOfferDate.context, R.drawable.ic_arrow_down
                                )
                            )
                    } else {
                        stationHolder.stationHeaderPromotionalOfferContainerItem.visibility = View.VISIBLE
                        stationHolder.stationHeaderPromotionalOfferDate.visibility = View.VISIBLE
                        stationHolder.stationHeaderPromotionalOfferMore
                            .setImageDrawable(
                                ContextCompat.getDrawable(
                                    stationHolder.stationHeaderPromotionalOfferDate.context, R.drawable.ic_arrow_up
                                )
                            )

                        // Sized for the three properties put below.
                        val stationPromotionalProps: MutableMap<String, String> =
                            HashMap(3)
                        stationPromotionalProps["stationId"] = station.identifier.toString()
                        stationPromotionalProps["stationName"] =
                            station.name
                        stationPromotionalProps["stationAddress"] =
                            station.address
                        AnalyticsController.getInstance().trackClick(
                            stationHolder.stationHeaderPromotionalOfferDate.context,
                            "promotional offer",
                            stationPromotionalProps
                        )
                    }
                }
                // Cleared first so rebinding does not add the offers twice; each
                // PromotionalOfferViewHolder receives this container and the created object is not
                // kept.
                stationHolder.stationHeaderPromotionalOfferContainerItem.removeAllViews()
                val context = stationHolder.itemView.context
                for (offer in offers) {
                    PromotionalOfferViewHolder(
                        context, stationHolder.stationHeaderPromotionalOfferContainerItem, offer, null, null
                    )
                }
                stationHolder.stationHeaderPromotionalOfferContainerItem.invalidate()
            }
        }

        val localServices: ArrayList<String> = ArrayList()
        if(localServices.isEmpty()){
            stationHolder.stationHeaderContainerLocalServices.visibility = View.GONE
        } else {
            stationHolder.stationHeaderContainerLocalServices.visibility = View.VISIBLE
            val displayMetrics = stationHolder.stationHeaderContainerLocalServices.context.resources.displayMetrics
            val dpWidth  = displayMetrics.widthPixels / displayMetrics.density
            val columns = (dpWidth / 50).toInt()
            stationHolder.stationHeaderRecyclerviewLocalServices.layoutManager = GridLayoutManager(stationHolder.stationHeaderContainerLocalServices.context, columns)
            stationHolder.stationHeaderRecyclerviewLocalServices.setNestedScrollingEnabled(false)
            val spacingInPixels = 0
            stationHolder.stationHeaderRecyclerviewLocalServices.addItemDecoration(GridSpacingItemDecoration(columns, spacingInPixels, true))
            stationHolder.stationHeaderRecyclerviewLocalServices.adapter = StationDetailsAdapterLocalServices(stationHolder.stationHeaderContainerLocalServices.context, localServices)
        }


    }


    /**
     * Installs a horizontal LinearLayoutManager and a new ProductVoucherAdapter on every bind,
     * sharing the document and cart controller. Voucher add and delete both look up the program's
     * best deals by program name and report only the first one, with a tag telling the two apart;
     * when no deal is found nothing is reported.
     */
    private fun onBindProductVoucher(holder: RecyclerView.ViewHolder, productVoucher: ProductVoucherItem){
        val productVoucherHolder = holder as ProductVoucherViewHolder

        val productVoucherItemList = productVoucher.productVouchers

        productVoucherHolder.productVoucherRecyclerView.layoutManager = LinearLayoutManager(productVoucherHolder.productVoucherRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)

        productVoucherHolder.productVoucherRecyclerView.adapter =
            ProductVoucherAdapter(productVoucherHolder.productVoucherRecyclerView.context, productVoucherItemList, document, cartController, object : ProductVoucherAdapter.ProductVoucherAdapterListener{
                override fun onClickAddProductVoucher(washingProgram: WashingProgram) {
                    val selectDeal = station.getBestDealWithWashingProgram(washingProgram!!.name)
                    if(selectDeal != null && !selectDeal.isEmpty()){
                        listener.onClickAddDeal(selectDeal[0], "addDealVoucher")
                    }
                }

                override fun onClickDeleteProductVoucher(washingProgram: WashingProgram) {
                    val selectDeal = station.getBestDealWithWashingProgram(washingProgram!!.name)
                    if(selectDeal != null && !selectDeal.isEmpty()){
                        listener.onClickAddDeal(selectDeal[0], "deleteDealVoucher")
                    }
                }
            })
    }

    /**
     * TWIP and TRUCK stations group programs by vehicle type, other sources by washing type; the
     * slug is resolved in the matching enum for both title and icon. For the vehicle type lookup,
     * !! makes an unknown slug throw NullPointerException.
     */
    private fun onBindProgramHeader(holder: RecyclerView.ViewHolder, programHeader: ProgramHeaderItem) {
        val programHeaderHolder = holder as ProgramHeaderViewHolder

        if (station.source === Station.Source.TWIP || station.source === Station.Source.TRUCK) {
            programHeaderHolder.programHeaderTextview.text = programHeaderHolder.programHeaderTextview.resources
                .getString(StationVehicleTypeEnum.valueFromSlug(programHeader.slug)!!.nameResId.toInt())
            programHeaderHolder.programHeaderTextview.setTextColor(
                ContextCompat.getColor(programHeaderHolder.programHeaderTextview.context, R.color.black)
            )
            programHeaderHolder.programHeaderimageview.setImageResource(
                StationVehicleTypeEnum.valueFromSlug(programHeader.slug)!!.iconResId
            )
        } else {
            programHeaderHolder.programHeaderTextview.text = programHeaderHolder.programHeaderTextview.resources
                .getString(StationWashingTypeEnum.valueFromSlug(programHeader.slug).nameResId.toInt())
            programHeaderHolder.programHeaderTextview.setTextColor(
                ContextCompat.getColor(programHeaderHolder.programHeaderTextview.context, R.color.black)
            )
            programHeaderHolder.programHeaderimageview.setImageResource(
                StationWashingTypeEnum.valueFromSlug(programHeader.slug).iconResId.toInt()
            )
        }
    }

    /**
     * Binds one program in one of three modes: TWIP stations show a price only with the add
     * control hidden; other stations with best deals and not exceptionally closed get prices,
     * offer labels, an add action and the cart badge; all remaining programs are greyed out and a
     * tap reports an error.
     */
    private fun onBindProgram(holder: RecyclerView.ViewHolder, program: ProgramItem) {
        val programHolder = holder as ProgramViewHolder

        val washingProgram = program.washingProgram
        programHolder.programTextviewTitle.text = washingProgram.name

        programHolder.programTextviewDesc.text = washingProgram.description

        val programTag: ArrayList<String> = arrayListOf()

        if (programTag.isEmpty()) {
            programHolder.programChipgroupTags.visibility = View.INVISIBLE
        } else {
            programHolder.programChipgroupTags.visibility = View.VISIBLE
            val inflter = LayoutInflater.from(programHolder.programChipgroupTags.context)
            for (category in programTag) {
                val tagView = inflter.inflate(R.layout.cell_carwash_deal_tags, null, false)
                tagView.findViewById<TextView>(R.id.cell_carwash_deal_textview).text = category
                programHolder.programChipgroupTags.addView(tagView)
            }
        }

        // True when bestDeal is non-null and non-empty; it gates both the TWIP price display and
        // the bookable branch.
        val hasBestDeals = washingProgram.bestDeal != null && washingProgram.bestDeal!!.size != 0

        if(station.source === Station.Source.TWIP ) {
            programHolder.programTextviewTitle.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceBefore.context, R.color.black))
            // A program price of 0.0 sends TWIP rows to the quotation text even when deals exist.
            if( hasBestDeals && washingProgram.bestDeal!!.size > 0 && washingProgram.price != 0.0){
                // Takes the first deal whose vehicleSizes contains this item's slug, falling back
                // to the first deal; with deals for sizes [a] and [b] and slug b, the second deal
                // is chosen.
                var deal = washingProgram.bestDeal!![0]
                for (d in washingProgram.bestDeal!!){
                    if (d.vehicleSizes.contains(program.slug)){
                        deal = d
                        break
                    }
                }

                // A zero discount shows one price in the primary color with no strikethrough; any
                // other discount shows the original price struck through in grey and the
                // discounted price in the secondary color.
                if(deal!!.discountPercentage!! == 0.0)
                {
                    val priceAfterFormatted = deal.getPriceAfterDiscountFormatted()
                    programHolder.programTextviewPriceBefore.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceBefore.context, R.color.primary))
                    programHolder.programTextviewPriceBefore.text = priceAfterFormatted
                    programHolder.programTextviewPriceAfter.visibility = View.GONE
                    // Clearing the strikethrough bit with and-not is needed because a recycled
                    // holder may still carry it from a discounted row.
                    programHolder.programTextviewPriceBefore.paintFlags =
                        programHolder.programTextviewPriceBefore.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }else{
                    val priceBeforeFormatted = deal.getPriceBeforeDiscountFormatted()
                    programHolder.programTextviewPriceBefore.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceBefore.context, R.color.gray99))
                    programHolder.programTextviewPriceBefore.text = priceBeforeFormatted

                    programHolder.programTextviewPriceAfter.visibility = View.VISIBLE
                    val priceAfterFormatted = deal.getPriceAfterDiscountFormatted()
                    programHolder.programTextviewPriceAfter.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceAfter.context, R.color.secondary))
                    programHolder.programTextviewPriceAfter.text = priceAfterFormatted

                    // or sets only the strikethrough bit and keeps the other paint flags.
                    programHolder.programTextviewPriceBefore.paintFlags =
                        programHolder.programTextviewPriceBefore.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            } else {
                // Quotation mode: grey quotation text, no second price, strikethrough cleared.
                programHolder.programTextviewPriceBefore.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceBefore.context, R.color.gray7C))
                programHolder.programTextviewPriceBefore.text = programHolder.programTextviewPriceBefore.context
                    .getString(R.string.price_quotation)

                programHolder.programTextviewPriceAfter.visibility = View.GONE
                programHolder.programTextviewPriceBefore.paintFlags =
                    programHolder.programTextviewPriceBefore.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
            // TWIP rows cannot be added from here; the control stays invisible so the layout does
            // not shift.
            programHolder.programButtonAdd.visibility = View.INVISIBLE
        } else if( hasBestDeals && !station.isExceptionallyClosed ) {

            programHolder.programTextviewTitle.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceBefore.context, R.color.black))
            // Unlike the TWIP branch, the first best deal is used without matching the vehicle
            // size.
            val deal = washingProgram.bestDeal!![0]!!

            if (deal.discountPercentage!! == 0.0) {
                val priceAfterFormatted = deal.getPriceAfterDiscountFormatted()
                programHolder.programTextviewPriceBefore.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceBefore.context, R.color.primary))
                programHolder.programTextviewPriceBefore.text = priceAfterFormatted
                programHolder.programTextviewPriceAfter.visibility = View.GONE
                programHolder.programTextviewPriceBefore.paintFlags =
                    programHolder.programTextviewPriceBefore.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                val priceBeforeFormatted = deal.getPriceBeforeDiscountFormatted()
                programHolder.programTextviewPriceBefore.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceBefore.context, R.color.gray99))
                programHolder.programTextviewPriceBefore.text = priceBeforeFormatted

                programHolder.programTextviewPriceAfter.visibility = View.VISIBLE
                val priceAfterFormatted = deal.getPriceAfterDiscountFormatted()
                programHolder.programTextviewPriceAfter.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceAfter.context, R.color.secondary))
                programHolder.programTextviewPriceAfter.text = priceAfterFormatted

                programHolder.programTextviewPriceBefore.paintFlags =
                    programHolder.programTextviewPriceBefore.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            // Offers that apply to this program are looked up through the document's realm; each
            // becomes a 10sp TextView in the secondary color.
            val promotionalOffers =
                station.getPromotionalOffersForWashingProgram(document.realm(), washingProgram)

            if (promotionalOffers.isEmpty()) {
                programHolder.programPromotionalOfferContainer.visibility = View.GONE
            } else {
                // Cleared before adding so a recycled row does not show another program's offers.
                programHolder.programPromotionalOfferContainer.removeAllViews()
                val context = programHolder.itemView.context
                for (offer in promotionalOffers) {
                    val offerTextView = TextView(context)
                    offerTextView.text = offer.title
                    offerTextView.setTextColor(ContextCompat.getColor(context, R.color.secondary))
                    programHolder.programPromotionalOfferContainer.addView(offerTextView)
                    offerTextView.setTextSize(10.0f)
                }

                programHolder.programPromotionalOfferContainer.invalidate()
                programHolder.programPromotionalOfferContainer.visibility = View.VISIBLE
            }
            programHolder.programButtonAdd.visibility = View.VISIBLE
            // Tapping the add control and tapping anywhere on the row report the same deal with
            // tag "addDeal".
            programHolder.programButtonAdd.setOnClickListener { listener.onClickAddDeal(deal, "addDeal") }

            programHolder.itemView.setOnClickListener {
                listener.onClickAddDeal(deal, "addDeal")
            }

            // Badge reflects the cart at bind time; later cart changes reach the adapter through
            // onStateChanged.
            showCartInfo(programHolder, washingProgram)
        } else {
            // Unavailable program: title and both prices grey, the program's own formatted price
            // or the quotation text when it is 0.0, and every cart and offer element hidden.
            programHolder.programTextviewTitle.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceBefore.context, R.color.gray7C))
            programHolder.programTextviewPriceBefore.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceBefore.context, R.color.gray7C))
            programHolder.programTextviewPriceAfter.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceBefore.context, R.color.gray7C))

            if (washingProgram.price != 0.0) {
                programHolder.programTextviewPriceBefore.text = washingProgram.priceFormatted
                programHolder.programTextviewPriceBefore.setTextColor(ContextCompat.getColor(programHolder.programTextviewPriceBefore.context, R.color.gray7C))
            } else {
                programHolder.programTextviewPriceBefore.text = programHolder.programTextviewPriceBefore.context
                    .getString(R.string.price_quotation)
            }
            programHolder.programTextviewPriceAfter.visibility = View.GONE
            programHolder.programTextviewPriceBefore.paintFlags =
                programHolder.programTextviewPriceBefore.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            programHolder.programPromotionalOfferContainer.visibility = View.GONE
            programHolder.programButtonAdd.visibility = View.INVISIBLE
            programHolder.programViewIndicator.visibility = View.INVISIBLE
            programHolder.programTextviewQuantity.visibility = View.GONE
            // Row taps report an error instead of adding a deal.
            programHolder.itemView.setOnClickListener { listener.onClickAddError() }
        }
    }

    /**
     * Shows the fixed no-deal message; the EmptyItem carries no data.
     */
    private fun onBindEmpty(holder: RecyclerView.ViewHolder, empty: EmptyItem){
        (holder as EmptyViewHolder).emptyTextView.setText(R.string.no_deal_available)
    }

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct.
     */
    companion object {
        const val TYPE_STATION_HEADER = 0
        const val TYPE_PRODUCT_VOUCHER = 1
        const val TYPE_PROGRAM_HEADER = 2
        const val TYPE_PROGRAM = 3
        const val TYPE_EMPTY = 4

    }

    /**
     * Marker type for list entries; each implementation below corresponds to one view type.
     */
    interface IStationItem
    /**
     * Carries the station shown in the header row, which is bound instead of the adapter's
     * constructor station.
     */
    class StationHeaderItem(val station: Station) :
        IStationItem

    /**
     * All vouchers shown together in one horizontal row.
     */
    class ProductVoucherItem(val productVouchers: ArrayList<ProductVoucher>) : IStationItem

    /**
     * slug selects a StationVehicleTypeEnum for TWIP and TRUCK stations and a
     * StationWashingTypeEnum for other sources.
     */
    class ProgramHeaderItem(val slug: String) : IStationItem

    /**
     * slug is matched against each deal's vehicleSizes in the TWIP price branch; the program
     * supplies title, description, prices and best deals.
     */
    class ProgramItem(val slug: String, val washingProgram: WashingProgram) : IStationItem

    /**
     * Has no fields; every instance binds the same message.
     */
    class EmptyItem() : IStationItem
}
