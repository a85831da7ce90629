/*
 * Shows the details of one delivery and drives it from purchase through processing, with state
 * kept in a Realm-backed document. onCreate resolves the Delivery and its OrderItem from a Realm
 * URI stored in the arguments or saved state. Each onResume calls updateOutputType, which maps the
 * delivery state to an OutputType; setOutputType then resets the shared views through
 * setupDelivery and applies the per-type layout. For initial states, performDeliveryAction polls
 * the server until the delivery is READY, posts a startProcessing action, then polls until it is
 * PROCESSING, re-rendering at each step. Every promise tagged with the fragment is resumed, paused
 * and cancelled along with the fragment's lifecycle.
 */
package com.pridavo.deliveries

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment

import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.documents.OrderDocument
import com.pridavo.services.documents.RateState
import com.pridavo.services.documents.postSetAppRated
import com.pridavo.services.documents.readShowAppRating
import com.pridavo.services.models.Delivery
import com.pridavo.services.models.Delivery.State
import com.pridavo.services.models.Delivery.UserAction
import com.pridavo.services.models.OrderItem
import com.pridavo.services.models.OrderItem.ItemType
import com.pridavo.services.models.booking.Booking
import com.pridavo.services.utils.thenAsync_
import com.pridavo.utils.PromiseUtils
import com.pridavo.utils.popup.PopupCustomView
import com.pridavo.utils.popup.PopupPendingCustomView
import com.selvara.promises.Promise
import com.selvara.rest3.realm.UriUtils

import io.realm.RealmModel

import java.util.TimeZone

import org.slf4j.LoggerFactory

/**
 * The fields delivery, orderItem and booking are swapped for fresher copies as polls and refreshes
 * complete, and every setup method reads them again on each render.
 */
class DeliveryDetailsFragment : Fragment() {
    var impossiblePollingDeliveryPopUpFragment: PopupCustomView? = null
    var impossibleRebuyPopUpFragment: PopupCustomView? = null
    var popupPendingCustomView: PopupPendingCustomView? = null
    var deliveryUri: Uri? = null
    var booking: Booking? = null
    /**
     * Counts completed fetches in the current polling chain; startPollingDelivery resets it to 0
     * or to the value passed in, so it holds only the current chain's progress.
     */
    private var attempt = 0
    /**
     * Non-null while a performDeliveryAction chain is running, so it works as a re-entry guard;
     * both the chain's always block and onStop clear it.
     */
    private var deliveryActionPromise: Promise<Delivery>? = null
    /**
     * When false, every setup method replaces the toolbar's navigation icon with a close icon, and
     * setupDeliveryBooking may open the calendar popup automatically.
     */
    private var displayButtonBack = false
    private var layoutBody: LinearLayout? = null
    private var dealImageView: ImageView? = null
    private var dealTitleTextView: TextView? = null
    private var dealDescriptionTextView: TextView? = null
    private var rebuyLayout: LinearLayout? = null
    private var rebuyButton: Button? = null

    private var codeRow: TableRow? = null
    private var codeErrorRow: TableRow? = null
    private var codeTextView: TextView? = null
    private var codeErrorContactTextView: TextView? = null
    private var paymentMethodsTextView: TextView? = null

    private var useMyAccountRow: CardView? = null
    private var useMyAccountTextView: TextView? = null

    private var stationTitleTextView: TextView? = null
    private var stationAddressTextView1: TextView? = null
    private var stationAddressTextView2: TextView? = null

    private var itineraryButton: Button? = null
    private var stationSeeTextView: TextView? = null
    private var stationSeeLayout: CardView? = null

    private var ratingGoToRow: ConstraintLayout? = null
    private var rateTextView: TextView? = null
    private var ratingBar: RatingBar? = null
    private var useCodeButton: Button? = null
    private var cancelBookingButton: Button? = null

    /**
     * The helper's update listener is attached once in onViewCreated; a rating change then
     * triggers startSimpleRefreshDelivery.
     */
    val deliveryRatingHelper = DeliveryRatingHelper()

    lateinit var delivery: Delivery
    lateinit var document: PridavoDocument
    lateinit var orderItem: OrderItem

    /**
     * Chosen by updateOutputType from the delivery state and user actions; QR_CODE, BAR_CODE and
     * ACTION have no branch of their own in setOutputType, so they get only the common layout from
     * setupDelivery.
     */
    enum class OutputType {
        DELIVERY_INITIAL,
        CODE,
        QR_CODE,
        BOOKING,
        BAR_CODE,
        ACTION,
        DELIVERY_ERROR,
        DELIVERY_ABORT,
        DELIVERY_REDEEMED
    }

    /**
     * Check if calendar permissions are granted.
     * If not, request to grant them.
     * @return `true` if permissions granted, `false` otherwise.
     */
    fun checkAndRequestCalendarPermissions(): Boolean {
        // Collects only the calendar permissions not yet granted. For example, if READ is granted
        // and WRITE is denied, only WRITE is requested and the method returns false.
        val permissionsToAsk: MutableList<String> = ArrayList()
        for (permission in arrayOf(
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
        )) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionsToAsk.add(permission)
            }
        }
        if (permissionsToAsk.size > 0) {
            val permissionsArray = permissionsToAsk.toTypedArray()
            // The answer comes back in onRequestPermissionsResult under the same request code, 2,
            // and its grantResults hold only the permissions asked here, in the same order.
            requestPermissions(permissionsArray, CALENDAR_PERMISSION_REQUEST_CODE)
            return false
        }
        return true
    }

    private fun setOutputType(outputType: OutputType) {
        // Runs first on every call so that views changed by an earlier render (the code text, the
        // title, the rating row) start from the same baseline before the per-type branch runs.
        setupDelivery()
        when (outputType) {
            OutputType.DELIVERY_ERROR -> {
                setupDeliveryError()
            }
            OutputType.DELIVERY_ABORT -> {
                setupDeliveryError()
            }
            OutputType.DELIVERY_INITIAL -> {
                performDeliveryAction()
            }
            // setupDelivery has just hidden the code view, so this branch alone makes the coupon
            // code visible again, both for an active code and for a redeemed one.
            OutputType.CODE, OutputType.DELIVERY_REDEEMED -> {
                codeTextView?.text = orderItem.couponCode
                codeTextView?.visibility = View.VISIBLE
            }
            OutputType.BOOKING -> setupDeliveryBooking()
            else -> {}
        }
    }

    private fun updateOutputType() {
        // Branch order matters because the first match wins. READY with a BOOKING item becomes
        // BOOKING, while READY with any other item falls to DELIVERY_INITIAL; PROCESSING with both
        // PREPARE_CODE and PREPARE_QR_CODE becomes CODE.
        val outputType: OutputType =
            when {
                delivery.state == State.READY && orderItem.itemType == ItemType.BOOKING -> {
                    OutputType.BOOKING
                }
                delivery.state == State.INITIAL || delivery.state == State.PREPARING || delivery.state == State.READY -> {
                    OutputType.DELIVERY_INITIAL
                }
                delivery.state == State.PROCESSING && delivery.userActions.contains(UserAction.PREPARE_CODE) -> {
                    OutputType.CODE
                }
                delivery.state == State.PROCESSING && delivery.userActions.contains(UserAction.PREPARE_QR_CODE) -> {
                    OutputType.QR_CODE
                }
                delivery.state == State.PROCESSING && delivery.userActions.contains(UserAction.PREPARE_BARCODE) -> {
                    OutputType.BAR_CODE
                }
                (delivery.state == State.PROCESSING || delivery.state == State.START_PROCESSING_FAILED) && delivery.userActions.contains(
                    UserAction.INTERACT_WITH_APP
                ) -> {
                    OutputType.ACTION
                }
                delivery.state == State.ERROR -> {
                    OutputType.DELIVERY_ERROR
                }
                delivery.state == State.ABORT -> {
                    OutputType.DELIVERY_ABORT
                }
                delivery.state == State.REDEEMED -> {
                    OutputType.DELIVERY_REDEEMED
                }
                else -> {
                    // Any other combination, for example START_PROCESSING_FAILED without
                    // INTERACT_WITH_APP, is treated as initial, so setOutputType calls
                    // performDeliveryAction again.
                    OutputType.DELIVERY_INITIAL
                }
            }
        setOutputType(outputType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the creation arguments; both use the keys written by
        // onSaveInstanceState and newInstance. A missing bundle, document or URI throws here
        // instead of failing later in a view method.
        val args: Bundle = savedInstanceState ?: arguments
        ?: throw IllegalArgumentException("Invalid bundle".toString())
        document = args.getParcelable<PridavoDocument>(ARG_DOCUMENT)
            ?: throw IllegalArgumentException("Invalid document".toString())
        deliveryUri = args.getParcelable<Uri>(ARG_DELIVERY_URI)
            ?: throw IllegalArgumentException("Invalid delivery uri".toString())
        displayButtonBack = args.getBoolean(ARG_DISPLAY_BUTTON_BACK)
        // The delivery is passed as a Realm URI, not as an object, and is looked up again in the
        // document's realm. The cast that follows throws if the URI points to another model type.
        val realmObject: RealmModel = UriUtils.getRealmObject(document.realm(), deliveryUri)
            ?: throw IllegalArgumentException("Invalid delivery".toString())
        delivery = realmObject as Delivery
        orderItem = delivery.orderItem
            ?: throw IllegalArgumentException("Invalid orderItem".toString())

        // Enables onCreateOptionsMenu and onPrepareOptionsMenu, which add the calendar item for
        // bookings.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binds every view once per view creation. The setup methods later only change text,
        // visibility and listeners on these references, so they must run after this method.
        val view: View = inflater.inflate(
            R.layout.fragment_delivery_details,
            container,
            false
        )
        layoutBody = view.findViewById(R.id.delivery_details_layout_body)
        dealImageView = view.findViewById(R.id.deal_image_view)
        dealTitleTextView = view.findViewById(R.id.deal_title_text_view)
        dealDescriptionTextView = view.findViewById(R.id.deal_description_text_view)
        codeRow = view.findViewById(R.id.code_row)
        codeErrorRow = view.findViewById(R.id.code_error_row)
        codeTextView = view.findViewById(R.id.coupon_code_text_view)
        codeErrorContactTextView = view.findViewById(R.id.coupon_code_error_contact)
        paymentMethodsTextView = view.findViewById(R.id.delivery_details_text_view_payment_methods)
        rebuyLayout = view.findViewById(R.id.delivery_details_layout_rebuy)
        rebuyButton = view.findViewById(R.id.delivery_details_button_rebuy)
        rebuyButton?.setOnClickListener { actionRebuyClicked() }
        useMyAccountRow = view.findViewById(R.id.use_my_account_row)
        useMyAccountTextView = view.findViewById(R.id.delivery_details_text_view_use_my_account)
        stationTitleTextView = view.findViewById(R.id.station_title_text_view_delivery)
        stationAddressTextView1 = view.findViewById(R.id.station_address_text_view_delivery_1)
        stationAddressTextView2 = view.findViewById(R.id.station_address_text_view_delivery_2)
        itineraryButton = view.findViewById(R.id.itinerary_button)
        // The non-null assertion requires the layout to contain itinerary_button; the formatted
        // text is built with an empty argument.
        itineraryButton!!.text = getString(R.string.go_to, "")
        itineraryButton!!.setOnClickListener {
            analyticsClickGoStation(
            )
            actionItinerraryClicked()
        }
        stationSeeTextView = view.findViewById(R.id.delivery_details_text_view_see_station)
        stationSeeLayout = view.findViewById(R.id.delivery_details_layout_see_station)
        stationSeeLayout?.setOnClickListener {
            analyticsClickSeeStation(
            )
            actionSeeStationClicked(
            )
        }
        ratingGoToRow = view.findViewById(R.id.rating_go_to_row)
        rateTextView = view.findViewById(R.id.rate_text_view)
        ratingBar = view.findViewById(R.id.rating_bar)
        useCodeButton = view.findViewById(R.id.use_code_button)
        useCodeButton?.setOnClickListener {
            analyticsClickCodeUsed(
                "normal"
            )
            actionUseCodeClicked(
            )
        }
        cancelBookingButton = view.findViewById(R.id.cancel_booking_button)
        cancelBookingButton?.setOnClickListener { actionCancelBookingClicked() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper is a field created with the fragment, so it outlives a recreated view; the
        // null check stops the same listener from being set again. updateListener is a property
        // initializer, so it already holds a value at this point.
        if (deliveryRatingHelper.updateListener == null) {
            deliveryRatingHelper.setUpdateListener(updateListener)
        }
    }

    private fun setupDelivery() {
        // Assumes the host is an AppCompatActivity with a view named toolbar; when
        // displayButtonBack is false, the non-null assertion on toolbar makes that view required.
        val supportActionBar = (activity as AppCompatActivity?)!!.supportActionBar
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        if (!displayButtonBack) {
            toolbar!!.setNavigationIcon(R.drawable.close_popup)
        }
        supportActionBar?.title = getString(R.string.your_wash)
        // Archived deliveries show an expiration subtitle. Active ones show a validity subtitle
        // only when the formatted date is non-empty and otherwise clear it, so no subtitle from a
        // previous render stays.
        if (delivery.archived) {
            supportActionBar?.subtitle =
                getString(R.string.expirate_until, orderItem.expirationDateFormatted)
        } else {
            if (orderItem.expirationDateFormatted != null && orderItem.expirationDateFormatted.isNotEmpty()) {
                supportActionBar?.subtitle =
                    getString(R.string.valid_until, orderItem.expirationDateFormatted)
            } else {
                supportActionBar?.subtitle = ""
            }
        }
        codeTextView?.visibility = View.GONE
        // The icon is applied and tinted only when the washing type supplies a resource id;
        // otherwise the image view keeps whatever it showed before.
        orderItem.washingType?.iconResId?.let {
            dealImageView?.setImageResource(it)
            ImageViewCompat.setImageTintList(
                dealImageView!!,
                ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.primary)
                )
            )
        }

        dealTitleTextView?.text = orderItem.washingProgramName
        dealDescriptionTextView?.text = orderItem.washingProgramDescription

        dealDescriptionTextView?.visibility = View.VISIBLE
        paymentMethodsTextView?.visibility = View.GONE
        useMyAccountRow?.visibility = View.GONE
        // Archived deliveries hide the use-code button and drop the body padding. This is never
        // undone when the delivery is not archived, because the padding is not restored.
        if (delivery.archived) {
            useCodeButton?.visibility = View.GONE
            layoutBody?.setPadding(0, 0, 0, 0)
        } else {
            useCodeButton?.visibility = View.VISIBLE
        }
        stationTitleTextView?.text = orderItem.brandName + " - " + orderItem.stationName
        // Structured address details, when present, are split into a street line and a
        // postal-code-and-city line; otherwise the single address string fills the first line and
        // the second is hidden.
        if (orderItem.stationAddressDetails != null) {
            stationAddressTextView1?.text =
                orderItem.stationAddressDetails.address1 + " " + orderItem.stationAddressDetails.address2
            stationAddressTextView2?.text =
                orderItem.stationAddressDetails.postalCode + " " + orderItem.stationAddressDetails.city
            stationAddressTextView2?.visibility = View.VISIBLE
        } else {
            stationAddressTextView1?.text = orderItem.stationAddress
            stationAddressTextView2?.visibility = View.GONE
        }
        stationSeeTextView?.text = getString(R.string.delivery_details_see_station)
        ratingGoToRow?.visibility = View.GONE

        // The rating row appears only for archived deliveries whose booking was not canceled; for
        // every other delivery it stays hidden, as set just above.
        if (delivery.archived && orderItem.bookingState != Booking.State.CANCELED) {
            ratingGoToRow?.visibility = View.VISIBLE
            rateTextView?.text = getString(R.string.rate_after_washing_title)
            ratingBar?.rating = 0f
            ratingBar?.isEnabled = true
            // A stored rating above 0 means the user has already rated: the bar shows that value
            // and becomes an indicator. A null or zero rating leaves the bar at 0 and open to
            // input.
            if (delivery.rating != null && delivery.rating!! > 0.0) {
                rateTextView?.text = getString(R.string.rate_after_washing_title_succes)
                ratingBar?.rating = delivery.rating!!.toFloat()
                ratingBar?.setIsIndicator(true)
                // Only a 5.0 rating asks for the store review. Because setupDelivery runs on every
                // resume, the persisted flag checked in showRatingAppPopUp is what keeps the
                // prompt from repeating.
                if (delivery.rating == 5.0) {
                    showRatingAppPopUp()
                }
            }
            // While unrated, the listener consumes every touch and reacts only to ACTION_UP, so
            // the bar never changes its own value; the rating itself is handled in
            // actionRatingClicked.
            if (ratingBar?.rating == 0f) {
                ratingBar?.setOnTouchListener(View.OnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            analyticsClickRate()
                            actionRatingClicked()
                        }
                    }
                    true
                })
            } else {
                // Once rated, this listener consumes every touch event and does nothing, so the
                // rating shown cannot be changed by touch.
                ratingBar?.setOnTouchListener(View.OnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            null
                        }
                    }
                    true
                })
            }
        }
    }

    /**
     * Called after setupDelivery for both the ERROR and ABORT states. It swaps the code row for
     * the error row and hides the rating and rebuy sections.
     */
    private fun setupDeliveryError() {
        val supportActionBar = (activity as AppCompatActivity?)!!.supportActionBar
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        if (!displayButtonBack) {
            toolbar!!.setNavigationIcon(R.drawable.close_popup)
        }
        supportActionBar?.title = getString(R.string.your_wash)
        supportActionBar?.subtitle = ""
        codeRow?.visibility = View.GONE
        codeErrorRow?.visibility = View.VISIBLE
        ratingGoToRow?.visibility = View.GONE
        rebuyLayout?.visibility = View.GONE
        codeErrorContactTextView?.text = HtmlCompat.fromHtml(
            getString(R.string.coupon_description_code_error_contact),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        codeErrorContactTextView?.setOnClickListener {
            // ACTION_SENDTO with a bare mailto URI limits the chooser to email apps. When none is
            // installed, startActivity throws ActivityNotFoundException and a popup explains this
            // instead of crashing.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email_contact)))
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.report_bug_code_email_subject)
            )
            try {
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                val dialog = PopupCustomView.newInstance(
                    getString(R.string.no_email_client_title),
                    getString(R.string.no_email_client_desc),
                    getString(R.string.common_ok)
                )
                dialog.show(requireActivity().supportFragmentManager, "ErrorClient")
            }
        }
        // Replaces the use-code click listener set in onCreateView. From then on the same button
        // sends the error analytics label and calls actionUseCodeErrorClicked, for as long as this
        // view exists.
        useCodeButton?.text = getString(R.string.use_code_error_button)
        useCodeButton?.setOnClickListener {
            analyticsClickCodeUsed(
                "error"
            )
            actionUseCodeErrorClicked(
            )
        }
    }

    private fun setupDeliveryBooking() {
        // Loads the booking lazily, once per fragment instance, by matching its identifier to
        // orderItem.bookingPk. findFirst yields null when no such booking is stored, and then the
        // calendar popup and the menu item stay off.
        if (booking == null) {
            booking = document.realm()
                .where(Booking::class.java)
                .equalTo("identifier", orderItem.bookingPk)
                .findFirst()
        }
        val supportActionBar = (activity as AppCompatActivity?)!!.supportActionBar
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
        if (!displayButtonBack) {
            toolbar!!.setNavigationIcon(R.drawable.close_popup)
        }
        supportActionBar?.title = getString(R.string.delivery_detail_title)
        // bookingStateFormatted is used as a string resource id; a value of 0 means there is no
        // state label, and the subtitle then shows only the drop-off time in the device's default
        // time zone.
        if (orderItem.bookingStateFormatted > 0) {
            supportActionBar?.subtitle =
                orderItem.getBookingDropOffTimeFormatted(TimeZone.getDefault()) + " - " +
                    context?.resources?.getString(orderItem.bookingStateFormatted)
        } else {
            supportActionBar?.subtitle =
                orderItem.getBookingDropOffTimeFormatted(TimeZone.getDefault())
        }
        // This runs on each BOOKING render, so the calendar popup opens automatically on every
        // resume of an active, non-canceled booking screen that shows no back button.
        if (booking != null) {
            if (!displayButtonBack && !delivery.archived && orderItem.bookingState != Booking.State.CANCELED) {
                showTwippCalendarPopUp(orderItem, booking!!)
            }
        }
        dealImageView?.setImageResource(R.drawable.ic_dropoff)
        ImageViewCompat.setImageTintList(
            dealImageView!!,
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.primary))
        )
        dealTitleTextView?.text = getString(R.string.delivery_detail_handwash_booking_title)
        dealDescriptionTextView?.visibility = View.GONE

        codeRow?.visibility = View.GONE
        cancelBookingButton?.visibility = View.GONE
        // Archived bookings offer a rebuy button; active ones offer cancellation instead, and only
        // while the booking is not canceled.
        if (delivery.archived) {
            rebuyButton?.text = getText(R.string.delivery_detail_buy_booking_again_button_title)
            rebuyLayout?.visibility = View.VISIBLE
        } else {
            rebuyLayout?.visibility = View.GONE
            if (!delivery.archived && orderItem.bookingState != Booking.State.CANCELED) {
                cancelBookingButton?.visibility = View.VISIBLE
            }
        }
        paymentMethodsTextView?.visibility = View.VISIBLE

        // A redeem token on an active, non-canceled booking enables paying from the account. The
        // click re-reads the token and opens the QR code activity only if it is still non-null.
        if (delivery.redeemToken != null && !delivery.archived && orderItem.bookingState != Booking.State.CANCELED) {
            useMyAccountRow?.visibility = View.VISIBLE
            useMyAccountTextView?.text = getString(R.string.delivery_details_use_my_account)
            useMyAccountRow?.setOnClickListener {
                analyticsClickUseCredits(
                )
                delivery.redeemToken?.let {
                    startActivity(
                        DeliveryQRCodeActivity.newIntent(
                            requireContext(), document, it
                        )
                    )
                }
            }
        } else {
            useMyAccountRow?.visibility = View.GONE
        }
        useCodeButton?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Ties promises tagged with this fragment to its lifecycle: resumed here, paused in
        // onPause, and cancelled in onStop and onDestroy.
        Promise.resumeTag(this)
        // Re-renders from the current delivery each time the fragment becomes visible, which can
        // restart performDeliveryAction for deliveries still in an initial state.
        updateOutputType()
        analyticsDisplayLaunch()
    }

    override fun onPause() {
        Promise.pauseTag(this)
        super.onPause()
    }

    override fun onStop() {
        // Cancels the tagged polling chain and clears the guard, so the next onResume can start a
        // fresh performDeliveryAction instead of returning early.
        Promise.cancelTag(this)
        deliveryActionPromise = null
        deliveryRatingHelper.closeRatingDialog()
        deliveryRatingHelper.closeRatingSuccessDialog()
        super.onStop()
    }

    override fun onDestroy() {
        Promise.cancelTag(this)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. With both permissions requested that is READ_CALENDAR;
        // if only WRITE was missing, it is WRITE.
        if (requestCode == CALENDAR_PERMISSION_REQUEST_CODE) {
            // An interrupted request delivers empty result arrays
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // booking!! requires setupDeliveryBooking to have loaded a booking before the
                // permission result arrives.
                showTwippCalendarSelectedBottomSheet(orderItem, booking!!)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_delivery, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val twippCalendarItem = menu.findItem(R.id.delivery_twipp_calendar)
        // The calendar item is shown only for booking items whose Booking record was found; this
        // visibility is what keeps the booking!! in onOptionsItemSelected from failing.
        if (orderItem.itemType == ItemType.BOOKING && booking != null) {
            twippCalendarItem.isVisible = true
            val icon = ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.ic_add_to_calendar
            )
            // SRC_IN replaces the icon's own colors with the primary color while keeping its
            // shape.
            icon?.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary
                ), PorterDuff.Mode.SRC_IN
            )
            twippCalendarItem.icon = icon

        } else {
            twippCalendarItem.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.delivery_twipp_calendar) {
            showTwippCalendarPopUp(orderItem, booking!!)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the same three keys that onCreate reads first, so a recreated fragment resolves
        // the same delivery from its realm URI.
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putParcelable(ARG_DELIVERY_URI, deliveryUri)
        outState.putBoolean(ARG_DISPLAY_BUTTON_BACK, displayButtonBack)
    }

    /**
     * Runs the two-phase start sequence. Since updateOutputType can call this method again from
     * inside its own chain, the guard below makes those nested calls return at once.
     */
    fun performDeliveryAction() {
        // An action is already running
        if (deliveryActionPromise != null) {
            return
        }

        openPendingDialog(this)
        // The limit is a shared companion variable, so it is set before each polling phase. The
        // READY phase allows 4 fetches before failing (attempts 0 to 3), and the PROCESSING phase
        // allows 16.
        MAX_RETRIEVE_ATTEMPT = 3
        val promise =
            startPollingDelivery(null, State.READY).thenAsync_ { delivery: Delivery ->
                this.delivery = delivery
                orderItem = this.delivery.orderItem
                    ?: throw IllegalArgumentException("Invalid orderItem".toString())
                // Re-renders with the READY delivery. For a non-booking item this maps to
                // DELIVERY_INITIAL and calls performDeliveryAction, which returns at once because
                // deliveryActionPromise was already assigned before the first delayed fetch.
                updateOutputType()
                Promise(this.delivery)
            }.thenAsync_ {
                // Asks the server to start processing. A failure here skips the second polling
                // phase and goes to the error handler.
                document
                    .orderDocument()
                    .postDeliveryAction(
                        delivery.identifier,
                        OrderDocument.DeliveryActionProvider.startProcessing
                    )
            }.thenAsync_ {
                // Processing gets the larger limit, 15, so it can poll for about 16 seconds at one
                // fetch per second before giving up.
                MAX_RETRIEVE_ATTEMPT = 15
                startPollingDelivery(null, State.PROCESSING)
            }.then {
                delivery = it
                orderItem = delivery.orderItem
                    ?: throw IllegalArgumentException("Invalid orderItem".toString())
                updateOutputType()
            }.tag(this)
        // Assigned synchronously right after the chain is built; the first fetch is delayed by one
        // second, so the guard is already set before any step of the chain runs.
        deliveryActionPromise = promise
        promise.error {
            logger.error("performDeliveryAction failed: ", it)
            // Re-renders with whatever delivery was last stored, but only while the fragment is
            // still attached, because the setup methods use the activity and requireContext.
            if (activity != null) updateOutputType()
            AnalyticsController.getInstance().track(this, "Purchase : fail status retrieve delivery")
        }.always {
            // Runs on success and on failure, so the pending dialog always closes and a later
            // performDeliveryAction can start.
            deliveryActionPromise = null
            closePendingDialog()
        }
    }

    private fun startPollingDelivery(
        integer: Int?,
        state: Delivery.State
    ): Promise<Delivery> {
        // A null argument starts a new chain from 0; recursive calls pass the number of fetches
        // done so far.
        attempt = 0
        if (integer != null) {
            attempt = integer
        }
        // Tracing a limit of 3: calls receive 0, 1, 2 and 3, each doing one fetch; the fifth call
        // receives 4, shows the error popup and returns a failed promise carrying
        // MaxAttemptReachedException.
        return if (attempt > MAX_RETRIEVE_ATTEMPT) {
            showErrorPollingDeliveryPopUp()
            Promise(Delivery.MaxAttemptReachedException())
        } else {
            // Each step waits 1000 ms before fetching, so polling is paced at about one request
            // per second, and the step is tagged so it pauses and cancels with the fragment.
            return PromiseUtils.after(1000) {
                document
                    .orderDocument()
                    .getDelivery(delivery.identifier)
                    .then { it: Delivery ->
                        attempt += 1
                        // A match resolves the whole chain with the fetched delivery; otherwise a
                        // new step starts with the incremented count and a fresh one-second delay.
                        if (it.state == state) { // SUCCESS
                            Promise(it)
                        } else { // REPEAT
                            startPollingDelivery(attempt, state)
                        }
                    }
            }.tag(this)
        }
    }

    fun startSimpleRefreshDelivery() {
        openPendingDialog(this)
        // A single fetch with no polling and no tag, so it can finish after the fragment is
        // stopped; the activity check skips rendering once detached, and the dialog is closed on
        // both paths.
        document
            .orderDocument()
            .getDelivery(delivery.identifier)
            .then {
                delivery = it
                if (activity != null) updateOutputType()
                closePendingDialog()
            }
            .error {
                logger.error("startSimpleRefreshDelivery failed: ", it)
                closePendingDialog()
            }
    }

    private fun showRatingAppPopUp() {
        // readShowAppRating decides whether the store review prompt may appear; when it may, the
        // app is marked RATED before the review flow starts.
        document.readShowAppRating().tag(this)
            .then { result: Boolean? ->
                if (result!!) {
                    // requestReviewFlow and then launchReviewFlow are the two steps of the Play
                    // in-app review API; both finish asynchronously through completion listeners.
                    document.postSetAppRated(RateState.RATED)
                    val manager = ReviewManagerFactory.create(requireActivity())
                    val task = manager.requestReviewFlow()
                    task.addOnCompleteListener { task1 ->
                        if (task1.isSuccessful) {
                            // We can get the ReviewInfo object
                            val reviewInfo = task1.result
                            // The review request completes asynchronously, so the fragment may
                            // have been detached; requireActivity would throw then, hence this
                            // check.
                            if (activity != null) {
                                val flow = manager.launchReviewFlow(requireActivity(), reviewInfo)
                                flow.addOnCompleteListener { _ ->

                                    // The flow has finished. The API does not indicate whether the user
                                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                                    // matter the result, we continue our app flow.
                                }
                                flow.addOnFailureListener { _ ->

                                    // An error has occurred. You should not exit the review flow due to failure.
                                    // Instead, if you want to handle this case, you can redirect to the app's page in the Google Play Store.
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Passed to the rating helper in onViewCreated; the helper calls it after a rating change so
     * the screen reloads the delivery from the server.
     */
    private val updateListener: DeliveryRatingHelper.UpdateListener =
        object : DeliveryRatingHelper.UpdateListener {
            override fun onUpdateDelivery() {
                startSimpleRefreshDelivery()
            }
        }

    companion object {
        private val logger = LoggerFactory.getLogger(DeliveryDetailsFragment::class.java)
        /**
         * Mutable and held in the companion object, so every instance shares one limit;
         * performDeliveryAction sets it to 3 or 15 before each polling phase.
         */
        private var MAX_RETRIEVE_ATTEMPT = 15
        private const val ARG_DOCUMENT = "DeliveryDetailsFragment.ARG_DOCUMENT"
        private const val ARG_DELIVERY_URI = "DeliveryDetailsFragment.ARG_DELIVERY_URI"
        private const val ARG_DISPLAY_BUTTON_BACK =
            "DeliveryDetailsFragment.ARG_DISPLAY_BUTTON_BACK"
        private const val CALENDAR_PERMISSION_REQUEST_CODE = 2

        fun newInstance(
            document: PridavoDocument,
            delivery: Delivery,
            displayButtonBack: Boolean
        ): DeliveryDetailsFragment {
            Preconditions.checkNotNull(document)
            Preconditions.checkNotNull(delivery)
            val args = Bundle()
            val fragment = DeliveryDetailsFragment()
            args.putParcelable(ARG_DOCUMENT, document)
            // Stores a Realm URI instead of the delivery itself, so the delivery does not need to
            // be parcelable and is read again from the document's realm in onCreate.
            args.putParcelable(ARG_DELIVERY_URI, UriUtils.makeUri(document.realm(), delivery))
            args.putBoolean(ARG_DISPLAY_BUTTON_BACK, displayButtonBack)
            fragment.arguments = args
            return fragment
        }
    }
}
