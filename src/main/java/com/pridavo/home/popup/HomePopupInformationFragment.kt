/*
 * Builds a horizontal, snapping strip of information cards: a tunnel notice while a station is
 * set, and a low-credit prepaid notice for a registered user. onCreate reads the document from
 * saved state or arguments. onCreateView sets up the list and adapter and starts loading the user.
 * showPopupList runs from setStation and after a close; it rebuilds the items from the station,
 * the user and the document's user preferences and passes them to the adapter. Card taps go to the
 * Listener, the navigation drawer activity and analytics.
 */
package com.pridavo.home.popup

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.google.gdata.util.common.base.Preconditions
import com.pridavo.NavigationDrawerActivity
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.PrepaidAccount
import com.pridavo.services.models.Station
import com.pridavo.services.models.User
import java.util.HashMap

class HomePopupInformationFragment : Fragment() {

    interface Listener {
        fun onStationSelected(station: Station)
    }

    /**
     * Set through setListener; the tunnel button does nothing while it is null.
     */
    private var listener: Listener? = null

    private var document: PridavoDocument? = null

    private lateinit var recyclerView : RecyclerView
    private var adapter: HomePopupInformationAdapter? = null
    /**
     * Replaced, not cleared, by showPopupList; the adapter receives each new list through
     * setInformation.
     */
    private var informationItems: MutableList<InformationItem> = mutableListOf()

    /**
     * Filled by refreshUser's callback; while it is null, no prepaid notice is produced.
     */
    private var user: User? = null

    private var station: Station? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over arguments; onSaveInstanceState writes the document under
        // the same key, so both paths find it.
        val arguments = savedInstanceState ?: this.requireArguments()
        document = arguments.getParcelable(ARG_DOCUMENT)
        Preconditions.checkNotNull(document, "document must not be null")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home_popup_information, container, false)

        recyclerView = view.findViewById(R.id.home_popup_information_recycler_view)

        // LinearSnapHelper makes a swipe settle with one card centered.
        recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        val snapHelper: SnapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        adapter = HomePopupInformationAdapter(requireContext(), informationItems, object: HomePopupInformationAdapter.StationPopupInformationAdapterListener {
            override fun onOpenStationTunnel(informationItem: InformationItem) {
                if (listener != null) {
                    // CLICK
                    val analyticsParams = HashMap<String, String>(3)
                    // The tunnel item exists only while station is non-null, because showPopupList
                    // adds it only in that case.
                    analyticsParams["stationId"] = station!!.identifier.toString()
                    analyticsParams["stationName"] = station!!.name
                    analyticsParams["stationAddress"] = station!!.address
                    AnalyticsController.getInstance().trackClick(activity,"Station item in list", analyticsParams)


                    // SHOW STATION ON MAP
                    listener!!.onStationSelected(station!!)
                }
            }

            override fun onOpenPrepaidAccount(informationItem: InformationItem) {
                // TRACK
                AnalyticsController.getInstance().trackClick(context, "Recharger - Alerte recharge map")

                // The prepaid screen opens only when the hosting activity is found; otherwise the
                // tap just records analytics.
                val activity = NavigationDrawerActivity.findWith(this@HomePopupInformationFragment)
                if(activity != null)
                    activity.onPrepaidClick(requireView())
            }

            override fun onCloseInformation(informationItem: InformationItem) {

                // Updates the preference for the kind of notice being closed, then rebuilds the
                // list, so showPopupList reads the preferences again and the other notice stays if
                // it still qualifies.
                if (informationItem.isPopupPrepaidAccount) {
                    // TRACK
                    AnalyticsController.getInstance().trackClick(context, "Close - Alerte recharge map")
                    document!!.userPreferences.setInformationPrepaidAccountPopupShown(false)
                } else {
                    document!!.userPreferences.setInformationTunnelPopupShown(false)
                }
                showPopupList()
            }

        })
        recyclerView.adapter = adapter

        refreshUser()

        return view
    }

    /**
     * Only stores the user and does not rebuild the list, so the prepaid notice can appear at the
     * next showPopupList after the callback has run.
     */
    private fun refreshUser() {
        document!!.user
                .then { user -> this.user = user }
    }

    /**
     * Returns the prepaid notice or null. It checks in order: a registered user, a personal
     * prepaid account, prepaidAccountAlreadyFill, credits lower than 5.0, and a preference that
     * still allows the popup. A display event is tracked on every rebuild that passes.
     */
    private fun checkDisplayPrepaidAccountToast() : InformationItem? {

        // Condition - Have an account and its credit < 5
        if(user == null || !user!!.isRegistered()) {
            return null
        }
        val prepaidAccount: PrepaidAccount = user!!.getPersonalPrepaidAccount() ?: return null
        if(!user!!.prepaidAccountAlreadyFill || !prepaidAccount.isCreditsLower(5.0))
            return null
        // Condition - Alert no already shown
        val preferences = document!!.userPreferences
        if (!preferences.showInformationPrepaidAccountPopup())
            return null

        // OK DISPLAY
        AnalyticsController.getInstance().trackDisplay(requireActivity(), "Alerte recharge map")

        var desc: String

        // Empty credits take the first branch. Otherwise the text shows the formatted credit
        // amount.
        when {
            prepaidAccount.isCreditsEmpty() -> {
                    desc = SpannableStringBuilder(getString(R.string.home_information_popup_prepaid_account_desc_empty))
                            .append(getString(R.string.home_information_popup_prepaid_account_desc_suite)).toString()
                    return InformationItem(desc, 0, true)
            }
            prepaidAccount.isCreditsLower(5.0) -> {
                val builder = SpannableStringBuilder(getString(R.string.home_information_popup_prepaid_account_desc_solde, prepaidAccount.getFormattedCredits()))
                // Colors characters 24 to 28 of the formatted text; the offsets are fixed and do
                // not follow the length of the credit value.
                builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.primary)), 24, 29, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                desc = builder.append(getString(R.string.home_information_popup_prepaid_account_desc_suite)).toString()
                return InformationItem(desc, 0, true)
            }
            else -> {
                return InformationItem("", 0, true)
            }
        }
    }

    fun setStation(station: Station?) {
        this.station = station
        showPopupList()
    }

    /**
     * Rebuilds from scratch with the tunnel notice first and the prepaid notice second, so the
     * tunnel card sits at position 0 when both show. Before onCreateView the adapter is null and
     * the list is only stored.
     */
    fun showPopupList() {
        informationItems = mutableListOf()

        // GET ALL INFORMATION LIST
        // INFORMATION - Alert
        if(station != null && document!!.userPreferences.showInformationTunnelPopup()) {
            informationItems.add(InformationItem(
                    getString(R.string.home_information_popup_tunnel_desc), 0, false))
        }
        val prepaidAccountPopup: InformationItem? = checkDisplayPrepaidAccountToast()
        if (prepaidAccountPopup != null) {
            informationItems.add(prepaidAccountPopup)
        }

        //-----> SHOW
        adapter?.setInformation(informationItems)
    }

    /**
     * Stores the document so onCreate can restore it from savedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    /**
     * Provide a listener for this view to dispatch user selections to.
     *
     * @param listener the listener object
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }
    companion object {

        private const val ARG_DOCUMENT = "StationPopupInformationFragment.ARG_DOCUMENT"

        /**
         *
         * @param document The object representing the application's state.
         * @return A new instance of fragment HomePopupInformationFragment.
         */
        fun newInstance(document: PridavoDocument):HomePopupInformationFragment {
            // Rejects a null document at creation; onCreate checks again after reading it back.
            Preconditions.checkNotNull(document)
            val fragment = HomePopupInformationFragment()
            val arguments = Bundle()
            arguments.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = arguments
            return fragment
        }
    }

}
