/*
 * Shows one station with its cart. onCreate restores the document, the station (through its realm
 * URI) and an optional CartController from the saved state or the arguments, and observes the
 * controller until onDestroy. onViewCreated draws the header and footer, then builds the program
 * lists once the user promise settles, with a null user on failure. onResume refreshes the cart.
 * Cart edits go through addDeal and deleteDeal, whose successes store the cart and station in
 * userPreferences, and controller notifications redraw the footer and rows through reloadCartUI.
 * Views are reached only through the nullable binding, and async callbacks check isAdded first.
 */
package com.pridavo.station

import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pridavo.R
import com.pridavo.account.AccountActivity
import com.pridavo.controllers.CheckoutController
import com.pridavo.databinding.FragmentStationDetailsBinding
import com.pridavo.order.CartActivity
import com.pridavo.routerapps.nagivationToLocation
import com.pridavo.services.DeliveryPreferences
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.controllers.CartController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Cart
import com.pridavo.services.models.CartItem
import com.pridavo.services.models.Deal
import com.pridavo.services.models.Station
import com.pridavo.services.models.User
import com.pridavo.twip.booking.steps.dropoff.DropOffTimePickerActivity
import com.pridavo.utils.CenterLayoutManager
import com.pridavo.utils.popup.PopupSnackBarCustomViewListener
import com.pridavo.utils.popup.popupSnackBarCustomView
import com.selvara.rest3.realm.UriUtils

/**
 * Programs and deals of one station. Deals go into the cart through the CartController, the footer
 * shows the cart and leads to CartActivity, and TWIP stations start a booking instead.
 */
class StationDetailsFragment : Fragment(), CartController.Observer,
    StationDetailsAdapterVertical.StationDetailsAdapterListener {

    /**
     * Restored in onCreate from the saved state or the arguments, and saved back in
     * onSaveInstanceState.
     */
    lateinit var document: PridavoDocument
    /**
     * May be null. setupLists, refresh, addDeal and deleteDeal then return at once, and the footer
     * stays hidden.
     */
    var cartController: CartController? = null
    /**
     * Bundles carry the station as a realm URI, and onCreate resolves it back into this object.
     */
    private lateinit var station: Station
    private var binding: FragmentStationDetailsBinding? = null
    private var adapterVertical: StationDetailsAdapterVertical? = null
    private var adapterHorizontal: StationDetailsAdapterHorizontal? = null
    /**
     * Rows of the program list. Indexes found in it are used as scroll positions in that list, so
     * it must stay the list given to adapterVertical.
     */
    private var items: ArrayList<StationDetailsAdapterVertical.IStationItem> = ArrayList()
    /**
     * Section slugs; a position here is the same position in the horizontal adapter.
     */
    private var slugs: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state is read before the arguments. A missing document or station URI, or a
        // URI that no longer resolves, throws.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
        // Null when neither bundle holds a controller.
        cartController = bundle.getParcelable(ARG_CART_CONTROLLER)
        val stationUri: Uri = bundle.getParcelable(ARG_STATION_URI) ?: throw AssertionError("Should have station")
        station = UriUtils.getRealmObject(document.realm(), stationUri) ?: throw AssertionError("Station not found")
        // Registered here and removed only in onDestroy, so notifications can arrive while no view
        // exists. That is why the observer methods check isAdded.
        cartController?.addObserver(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentStationDetailsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsController.getInstance().trackDisplay(this, "Station details")
        setupHeader()
        setupFooter()
        // On a failed user lookup the lists are built with a null user, which onClickFavorite
        // treats as unregistered.
        document.user.then { user -> setupLists(user) }.error { setupLists(null) }
        // Draws the footer from whatever cart the controller holds before onResume refreshes it.
        reloadCartUI()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including after CartActivity closes.
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the addObserver in onCreate.
        cartController?.removeObserver(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        // The station is saved as its realm URI, which onCreate resolves again.
        outState.putParcelable(ARG_STATION_URI, UriUtils.makeUri(document.realm(), station))
        // The controller is saved in the state, so after recreation the same cart follows the
        // fragment.
        outState.putParcelable(ARG_CART_CONTROLLER, cartController)
    }

    private fun setupHeader() {
        val binding = binding ?: return
        (activity as? AppCompatActivity)?.let {
            it.setSupportActionBar(binding.toolbar)
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            it.supportActionBar?.title = station.name
        }
        // Without an image URL the image view is left as it is.
        station.imageUrl?.let { Glide.with(this).load(it).into(binding.stationImageView) }

        // The distance is shown when a last location is known, e.g. "Y aller (1,2 km)".
        val lat = DeliveryPreferences.lastLocationLat
        val lng = DeliveryPreferences.lastLocationLng
        // A stored coordinate of exactly 0.0 on either axis counts as no location, and then no
        // distance is shown.
        val distance = if (lat != 0.0 && lng != 0.0) {
            station.distanceFromLocationFormatted(requireContext(), Location("").apply { latitude = lat; longitude = lng })
        } else ""
        // The argument is either empty or the distance in parentheses after a space.
        binding.goToButton.text = getString(R.string.go_to, if (distance.isEmpty()) "" else " ($distance)")
        binding.goToButton.setOnClickListener {
            AnalyticsController.getInstance().trackClick(this, "go to station")
            // A station without a location ignores the tap.
            station.location?.let { nagivationToLocation(requireContext(), it, station.name) }
        }
    }

    private fun setupFooter() {
        val binding = binding ?: return
        binding.stationDetailsFooterCartInfo.cartInfoGoToCart.setOnClickListener {
            // With no cart the tap does nothing.
            val cart = cartController?.cart ?: return@setOnClickListener
            // Passes no payment method and this station to the cart screen.
            startActivity(CartActivity.makeCartIntent(requireContext(), document, cart, null, station))
        }

        // Only stations whose source is TWIP show the booking footer; for the others it is hidden.
        if (station.source == Station.Source.TWIP) {
            binding.stationDetailsFooterCreateBooking.visibility = View.VISIBLE
            binding.stationDetailsFooterCreateBookingLoaderContainer.visibility = View.GONE
            val slot = station.nextBookingSlot
            // With no next slot, the next-appointment line is hidden.
            binding.stationDetailsFooterCreateBookingNextBookingSlot.visibility = if (slot == null) View.GONE else View.VISIBLE
            binding.stationDetailsFooterCreateBookingNextBookingSlot.text = getString(R.string.next_appointment_with_date, slot)
            binding.stationDetailsFooterCreateBookingButton.setOnClickListener { createBooking() }
        } else {
            binding.stationDetailsFooterCreateBooking.visibility = View.GONE
        }
    }

    /**
     * Starts a Twip booking for this station, then opens the drop-off time step.
     */
    private fun createBooking() {
        val binding = binding ?: return
        // The button stays disabled and the loader stays visible until the request settles, which
        // keeps a second booking from starting meanwhile.
        binding.stationDetailsFooterCreateBookingButton.isEnabled = false
        binding.stationDetailsFooterCreateBookingLoaderContainer.visibility = View.VISIBLE
        document.bookingDocument().createBooking(station.identifier)
            .then { booking ->
                if (isAdded) startActivity(DropOffTimePickerActivity.newIntent(requireContext(), document, booking))
            }
            .error {
                if (isAdded) showSnackbarError(object : PopupSnackBarCustomViewListener {
                    override fun onAction() {
                        // A retry runs the whole booking again, disabling the button once more.
                        createBooking()
                    }
                })
            }
            .always {
                // Uses the fragment's current binding, not the local copy, since the view may have
                // been destroyed while the request ran.
                this.binding?.let {
                    it.stationDetailsFooterCreateBookingButton.isEnabled = true
                    it.stationDetailsFooterCreateBookingLoaderContainer.visibility = View.GONE
                }
            }
    }

    private fun setupLists(user: User?) {
        val binding = binding ?: return
        // Without a controller the lists are not built at all.
        val cartController = cartController ?: return
        items = getItems(station, document)
        // A station with no program row gets an EmptyItem appended, so the list shows a
        // placeholder instead of ending after its headers.
        if (items.none { it is StationDetailsAdapterVertical.ProgramItem }) {
            items.add(StationDetailsAdapterVertical.EmptyItem())
        }
        slugs = getItemsHorizontal(station)

        val verticalLayoutManager = LinearLayoutManager(requireContext())
        binding.stationDetailsRecyclerViewProgram.layoutManager = verticalLayoutManager
        // The adapter gets this fragment as listener and the user, which may be null.
        adapterVertical = StationDetailsAdapterVertical(items, document, cartController, station, user, this)
        binding.stationDetailsRecyclerViewProgram.adapter = adapterVertical

        val horizontal = binding.root.findViewById<RecyclerView>(R.id.recyclerview_header_horizontal)
        val horizontalLayoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        horizontal.layoutManager = horizontalLayoutManager
        // The section bar is hidden when the station has no sections.
        horizontal.visibility = if (slugs.isEmpty()) View.GONE else View.VISIBLE
        // A tapped section scrolls the program list to its header.
        adapterHorizontal = StationDetailsAdapterHorizontal(requireContext(), slugs, station) { position ->
            val index = items.indexOfFirst { it is StationDetailsAdapterVertical.ProgramHeaderItem && it.slug == slugs[position] }
            if (index >= 0) verticalLayoutManager.scrollToPositionWithOffset(index, 0)
            horizontal.smoothScrollToPosition(position)
        }
        horizontal.adapter = adapterHorizontal

        // Scrolling the program list selects the section whose header was passed last.
        binding.stationDetailsRecyclerViewProgram.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = verticalLayoutManager.findFirstVisibleItemPosition()
                // first is negative when the list is empty. Calls with dy 0, such as after a
                // layout, leave the selection unchanged.
                if (first < 0 || dy == 0) return
                // For example, with headers at 0 and 5 and position 7 first on screen, subList(0,
                // 8) ends with header 5, and that header's slug picks the section.
                val header = items.subList(0, first + 1).lastOrNull { it is StationDetailsAdapterVertical.ProgramHeaderItem }
                        as? StationDetailsAdapterVertical.ProgramHeaderItem ?: return
                val position = slugs.indexOf(header.slug)
                if (position >= 0) {
                    adapterHorizontal?.setSelected(position)
                    horizontal.smoothScrollToPosition(position)
                }
            }
        })
    }

    /**
     * Reloads the cart, then redraws it. A failure offers a retry.
     */
    fun refresh() {
        val cartController = cartController ?: return
        // Only the failure is handled here; the retry listener receives this fragment.
        cartController.refresh()
            .error {
                if (isAdded) showSnackbarError(RefreshActionListener(this))
            }
    }

    /**
     * The footer shows the cart's quantity and price once it holds items, and hides otherwise.
     */
    fun reloadCartUI() {
        val binding = binding ?: return
        val cart = cartController?.cart
        val footer = binding.stationDetailsFooterCartInfo
        // With no cart or a quantity of 0, the footer is hidden.
        if (cart == null || cart.quantity == 0) {
            footer.root.visibility = View.GONE
        } else {
            footer.root.visibility = View.VISIBLE
            footer.cartInfoQuantity.text = getString(R.string.cart_quantity, cart.quantity)
            footer.cartInfoQuantityOffered.visibility = if (cart.quantityOffered > 0) View.VISIBLE else View.GONE
            // The offered line is the offered label, a space, then the cart_quantity text filled
            // with the offered count. It is hidden when that count is 0.
            footer.cartInfoQuantityOffered.text = getString(R.string.cart_item_offered_washing) + " " + getString(R.string.cart_quantity, cart.quantityOffered)
            footer.cartInfoPrice.text = cart.formattedPriceAfterDiscount
        }
        // The program rows are redrawn on every call, whether or not the footer shows.
        adapterVertical?.notifyDataSetChanged()
    }

    /**
     * A cart that is checked out or expired is dropped: the screen starts again with no cart.
     */
    fun reset() {
        // Clears the saved cart and its station from the preferences, then drops the controller's
        // cart. The footer hides on the next reloadCartUI, which sees a null cart.
        document.userPreferences.removeCartFromFavorites(requireContext())
        document.userPreferences.deleteCartStation()
        cartController?.cart = null
    }

    fun addDeal(deal: Deal, quantity: Int) {
        val cartController = cartController ?: return
        // A successful add stores the returned cart and this station through saveCart.
        cartController.addItem(deal, quantity)
            .then { cart -> saveCart(cart) }
            .error {
                // The retry listener keeps the deal and quantity, so a retry repeats the same add.
                if (isAdded) showSnackbarError(AddDealActionListener(this, deal, quantity))
            }
    }

    fun deleteDeal(deal: Deal, quantity: Int) {
        val cartController = cartController ?: return
        cartController.deleteItem(deal, quantity)
            .then { cart -> saveCart(cart) }
            .error {
                if (isAdded) showSnackbarError(DeleteDealActionListener(this, deal, quantity))
            }
    }

    /**
     * Applies the quantity chosen in the deal editor. The cart holds the program as one paid line
     * plus one line per voucher; the displayed quantity is the paid quantity plus the voucher
     * lines. 0 removes the program's lines.
     */
    fun addOrDeleteDeal(deal: Deal, quantity: Int, dealList: List<CartItem>?, dealNotOffered: CartItem?, dealOfferedNoVoucher: CartItem?) {
        // Example: with four lines, both dealNotOffered and dealOfferedNoVoucher present,
        // voucherLines is 4 − 1 − 1 = 2. A quantity of 0 deletes 2, 5 adds 3, and 1 deletes 1
        // because dealNotOffered exists. With no dealNotOffered and a quantity from 1 up to
        // voucherLines, nothing is called.
        val voucherLines = (dealList?.size ?: 0) - (if (dealNotOffered != null) 1 else 0) - (if (dealOfferedNoVoucher != null) 1 else 0)
        when {
            quantity == 0 -> deleteDeal(deal, voucherLines)
            quantity > voucherLines -> addDeal(deal, quantity - voucherLines)
            dealNotOffered != null -> deleteDeal(deal, voucherLines - quantity)
        }
    }

    private fun saveCart(cart: Cart) {
        val context = context ?: return
        // Stores the cart in the preferences, then this station's identifier as a string.
        document.userPreferences.saveCartFromFavorites(context, document.realm(), cart)
        document.userPreferences.setCartStation(station.identifier.toString())
    }

    private fun showSnackbarError(listener: PopupSnackBarCustomViewListener) {
        // The snackbar is shown on this fragment's view, and its action runs the listener's
        // onAction.
        requireActivity().popupSnackBarCustomView(requireView(), getString(R.string.common_error_retry), getString(R.string.common_retry), listener = listener)
    }

    //region CartController.Observer

    override fun onStateChanged(oldState: CartController.State, newState: CartController.State) {
        // The observer stays registered until onDestroy, so updates for a detached fragment are
        // dropped.
        if (isAdded) doOnStateChanged(newState)
    }

    override fun onItemAdded(item: CartItem, deal: Deal) {
        if (isAdded) reloadCartUI()
    }

    //endregion

    //region StationDetailsAdapterListener

    override fun onClickAddDeal(deal: Deal, tag: String) {
        // "addDealVoucher" adds one and "deleteDealVoucher" removes one. Any other tag opens the
        // deal editor.
        when (tag) {
            "addDealVoucher" -> addDeal(deal, 1)
            "deleteDealVoucher" -> deleteDeal(deal, 1)
            else -> showDealEditor(deal)
        }
    }

    override fun onClickAddError() {
        // The closure reason is shown only when the station is exceptionally closed and has a
        // reason; otherwise the no-deal text is shown.
        showPopupError(
            if (station.isExceptionallyClosed && station.exceptionalClosureReason != null) station.exceptionalClosureReason
            else getString(R.string.no_deal_available)
        )
    }

    /**
     * Registered users keep their favourites on their account and on the device. Others are sent
     * to the account screen, and come back to this station afterwards.
     */
    override fun onClickFavorite(
        station: Station,
        isFavorite: Boolean,
        user: User?,
        stationHeaderViewHolder: StationDetailsAdapterVertical.StationHeaderViewHolder
    ) {
        // A null user, as after a failed user lookup, is sent to the account screen like an
        // unregistered one. The station's identifier is saved in the preferences first.
        if (user == null || !user.isRegistered()) {
            document.userPreferences.saveStationFlow(station.identifier)
            startActivity(AccountActivity.makeIntent(requireContext(), document, CheckoutController.PaymentMethodSetup.None, false, false, true))
            return
        }
        // The device's favourites and the user's id list are updated first. The list returned by
        // the user is what gets sent to the account.
        val stations = if (isFavorite) {
            document.userPreferences.addToFavorites(requireContext(), document.realm(), station)
            user.addFavoriteStationsIdsList(station)
        } else {
            document.userPreferences.removeFromFavorites(requireContext(), document.realm(), station)
            user.deleteFavoriteStationsIdsList(station)
        }
        // The header shows the new state before the server answers.
        adapterVertical?.updateFavoriteStation(stationHeaderViewHolder, isFavorite)
        document.userDocument().putRegisterFavoriteStations(user.getAccountOptions(requireContext()), stations)
            .error {
                // On failure only a toast appears, and the device list and header keep the new
                // state.
                if (isAdded) Toast.makeText(requireContext(), R.string.common_error_retry, Toast.LENGTH_SHORT).show()
            }
    }

    override fun onClickOpeningHours(station: Station) {
        // Only records the tap for analytics.
        AnalyticsController.getInstance().trackClick(this, "opening hours")
    }

    //endregion

    companion object {
        private const val ARG_DOCUMENT = "StationDetailsFragment.ARG_DOCUMENT"
        private const val ARG_STATION_URI = "StationDetailsFragment.ARG_STATION_URI"
        private const val ARG_CART_CONTROLLER = "StationDetailsFragment.ARG_CART_CONTROLLER"

        /**
         * Puts the document, the station as a realm URI and the controller into the arguments,
         * where onCreate reads them.
         */
        fun newInstance(document: PridavoDocument, station: Station, cartController: CartController): StationDetailsFragment {
            val fragment = StationDetailsFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ARG_DOCUMENT, document)
                putParcelable(ARG_STATION_URI, UriUtils.makeUri(document.realm(), station))
                putParcelable(ARG_CART_CONTROLLER, cartController)
            }
            return fragment
        }
    }
}
