/*
 * Shows a user's prepaid accounts as swipeable pages with a row of dots, plus a footer whose
 * buttons either ask the host to open a credit refill screen or to pay with the account on screen.
 * The document passed in the arguments supplies the user promise, the cart URI and the realm. Once
 * the user resolves, the pager gets its adapter. Each page change then rebinds the footer and dots
 * to that page's account. A pull-to-refresh or onStart reloads the user through readMe, with only
 * one reload in flight at a time. Promises tagged with this fragment follow its pause, resume and
 * stop, and the host hears back through a weakly held Listener.
 */
package com.pridavo.creditspack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Cart
import com.pridavo.services.models.PrepaidAccount
import com.pridavo.services.models.User
import com.pridavo.utils.popup.PopupCustomView
import com.selvara.promises.Promise
import com.selvara.rest3.realm.UriUtils
import java.lang.ref.WeakReference

class PrepaidAccountPickerFragment : Fragment() {
    companion object {
        /**
         * The same key is used for the initial arguments and for saved state, so onCreate can read
         * either bundle the same way.
         */
        val ARG_DOCUMENT = PrepaidAccountPickerFragment::class.java.simpleName + ".ARG_DOCUMENT"

        fun newInstance(document: PridavoDocument): PrepaidAccountPickerFragment {
            val fragment =
                PrepaidAccountPickerFragment()
            val arguments = Bundle()
            arguments.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = arguments
            return fragment
        }
    }




    /**
     * Held weakly so the fragment does not keep its host alive. Until setListener is called,
     * clicks that need a listener do nothing.
     */
    private var listenerRef = WeakReference<Listener?>(null)



    private lateinit var document: PridavoDocument
    private var adapter: PrepaidAccountsAdapter? = null
    /**
     * Non-null only while a readMe is running, and refreshData uses it as its guard.
     */
    private var refreshPromise: Promise<User>? = null

    /**
     * Assigned only in rebuildDots, with dotscount kept equal to its size.
     */
    private lateinit var dots:Array<ImageView?>
    private var dotscount:Int = 0;

    // region LifeCycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is preferred over the arguments, and onSaveInstanceState writes the document
        // under the same key.
        val arguments: Bundle = savedInstanceState ?: arguments ?: throw IllegalArgumentException("should have a bundle")
        document = arguments.getParcelable<PridavoDocument>(ARG_DOCUMENT) ?: throw IllegalArgumentException("document must not be null ")
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_prepaid_account_picker_view_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsController.getInstance().trackDisplay(activity,"credit")
        view.findViewById<ViewPager>(R.id.fragment_prepaid_account_picker_view_pager).addOnPageChangeListener ( onPageChangeListener)
        view.findViewById<SwipeRefreshLayout>(R.id.fragment_prepaid_account_picker_refresh_layout).setOnRefreshListener {
            refreshData()
        }

        document.user.then {
            // The user promise can resolve after this view was destroyed or recreated. The
            // identity check drops such stale results.
            if (getView() !== view) return@then
            // Without a fragmentManager the adapter stays null, so the pager gets no pages and
            // rebuildDots shows zero dots.
            adapter = fragmentManager?.let { manager -> PrepaidAccountsAdapter(manager, document, it) }
            requireView().findViewById<ViewPager>(R.id.fragment_prepaid_account_picker_view_pager).adapter = adapter

            rebuildDots()

            // The initial page does not go through onPageSelected, so the footer is bound here to
            // the current item's account.
            val account: PrepaidAccount = it.prepaidAccounts.get(requireView().findViewById<ViewPager>(R.id.fragment_prepaid_account_picker_view_pager).currentItem) as PrepaidAccount
            reloadFooter(account,requireView())





        }

    }
    private fun reloadFooter(account : PrepaidAccount,view: View){

        // Personal accounts show the refill button, and fleet accounts hide it while keeping its
        // layout space. Any other type throws.
        when(account.accountType){
            PrepaidAccount.AccountType.personal -> {
                view.findViewById<Button>(R.id.layout_prepaid_account_picker_footer_goto_credits_pack_button).visibility = View.VISIBLE

            }

            PrepaidAccount.AccountType.fleet -> {
                view.findViewById<Button>(R.id.layout_prepaid_account_picker_footer_goto_credits_pack_button).visibility = View.INVISIBLE
            }
            PrepaidAccount.AccountType.other -> throw IllegalStateException("should have an accountType here")
        }
        // Both click listeners are replaced on every call and capture this account, so the buttons
        // always act on the most recently bound page.
        view.findViewById<Button>(R.id.layout_prepaid_account_picker_footer_goto_credits_pack_button).setOnClickListener {
            AnalyticsController.getInstance().trackClick(context,"refill")
            val listener = listenerRef.get()
            if (listener != null) {
                listener.onStartCreditsPackFragment()
            }
        }

        view.findViewById<Button>(R.id.layout_prepaid_account_picker_footer_use_account_button).setOnClickListener {
               // An empty personal account opens the refill popup instead of being selected.
               if(account.isCreditsEmpty && account.accountType == PrepaidAccount.AccountType.personal) {
                   showPopupPrepaidAccountCreditsEmpty()
               } else {

                   val credits = account.credits
                   var continuePayment = true

                   // The price check runs only when a cart URI is stored. Without one, a fleet
                   // account is selected whatever its credits.
                   val cartUri = document.userPreferences.getCartUri(document.context)

                   if (cartUri != null) {
                       val cart =
                           UriUtils.getRealmObject(document.realm(), cartUri) as Cart

                       // For example, fleet credits of 20 against a cart
                       // priceBeforeDiscountIncludingVAT of 25.0 show the toast and block
                       // selection, while credits of 30 continue. Personal accounts are never
                       // compared with the price.
                       if(account.accountType == PrepaidAccount.AccountType.fleet && credits.toDouble() < cart.priceBeforeDiscountIncludingVAT!!) {
                           continuePayment = false

                           Toast.makeText(
                               requireContext(),
                               R.string.cart_prepaid_account_fleet_insufficient_toast,
                               Toast.LENGTH_LONG
                           ).show()
                       }
                   }
               if(continuePayment){
                   AnalyticsController.getInstance().trackClick(context,"use credit")
                   val listener = listenerRef.get()
                   listener?.onPrepaidAccountSelected(account)
               }

               }
        }
    }
    private fun showPopupPrepaidAccountCreditsEmpty(){

        val title = getString(R.string.payment_methods_popup_prepaid_account_empty_title)
        val description = getString(R.string.payment_methods_popup_prepaid_account_empty_desc)
        val positive = getString(R.string.payment_methods_popup_prepaid_account_empty_positive)
        val negative = getString(R.string.payment_methods_popup_prepaid_account_empty_negative)
        val dialog: PopupCustomView = PopupCustomView.newInstance(
            title,
            description,
            positive,
            negative
        )


        dialog.setListener(object : PopupCustomView.PopupCustomViewListener {

            override fun onPositiveClick() {
                AnalyticsController.getInstance().trackClick(context,"refill")
                val listener = listenerRef.get()
                if (listener != null) {
                    listener.onStartCreditsPackFragment()
                }
                dialog.dismiss()
            }

            override fun onNegativeClick() {
                dialog.dismiss()
            }
        })

        // Shown through childFragmentManager, so the popup belongs to this fragment.
        dialog.show(childFragmentManager, "SimpleDialogFragment")
    }
    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {


            // The position indexes the same prepaidAccounts list of the adapter's user that the
            // pager pages through.
            val account: PrepaidAccount = adapter?.user?.prepaidAccounts?.get(position) ?: throw AssertionError("should not be null")

            reloadFooter(account,requireView())

            // All dots are first reset to inactive, and only the selected page's dot is then
            // marked active.
            var i = 0
            while (i < dotscount) {

                dots[i]?.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.tutorial_no_active_dot
                    )
                )
                i++
            }


            dots[position]?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.tutorial_active_dot))

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {
            // Pull-to-refresh is disabled while the pager is dragging or settling, so a horizontal
            // swipe is not taken as a refresh. It is re-enabled at idle.
            toggleRefreshing(state == ViewPager.SCROLL_STATE_IDLE)
        }
    }
    private fun toggleRefreshing(enabled: Boolean) {
        // The view may already be gone when a scroll-state callback arrives, so nothing is touched
        // then.
        val view = view
        if (view != null) {
            if (view.findViewById<SwipeRefreshLayout>(R.id.fragment_prepaid_account_picker_refresh_layout) != null) {
                view.findViewById<SwipeRefreshLayout>(R.id.fragment_prepaid_account_picker_refresh_layout).isEnabled = enabled
            }
        }
    }
    private fun refreshData() {
        // A trigger that comes while a reload is running is ignored.
        if (refreshPromise == null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_prepaid_account_picker_refresh_layout).isRefreshing = true
            // Tagging with this lets the lifecycle methods pause, resume and cancel the reload. On
            // success the adapter is notified and the dots rebuilt, since the account count may
            // have changed.
            refreshPromise = document.readMe().tag(this).then {
                adapter?.notifyDataSetChanged()
                if (adapter != null) rebuildDots()
            }
            // Clears the spinner and resets the guard so the next refresh can start.
            refreshPromise?.always {
                requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_prepaid_account_picker_refresh_layout).isRefreshing = false
                refreshPromise = null
            }
        }
    }
    /** One dot per adapter page, the current page's active. */
    private fun rebuildDots() {
        val container = requireView().findViewById<LinearLayout>(R.id.fragment_prepaid_account_slider_dots)
        container.removeAllViews()
        // Zero when there is no adapter, which leaves an empty, hidden indicator.
        dotscount = adapter?.count ?: 0
        dots = arrayOfNulls(dotscount)
        for (i in 0 until dotscount) {
            dots[i] = ImageView(requireContext())
            dots[i]!!.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.tutorial_no_active_dot))
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // These margins are raw pixels, not dp.
            params.setMargins(20, 0, 20, 0)
            container.addView(dots[i], params)
        }
        val current = requireView().findViewById<ViewPager>(R.id.fragment_prepaid_account_picker_view_pager).currentItem
        // The current item can be past a shrunken count after a reload. For example, current 2
        // with a count of 2 leaves no dot active.
        if (current < dotscount) dots[current]?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.tutorial_active_dot))
        // With one page or none the dots are hidden, but their space is kept.
        container.visibility = if (dotscount > 1) View.VISIBLE else View.INVISIBLE
    }

    override fun onStart() {
        super.onStart()
        // Reloads the user each time the fragment starts. The view already exists at this point,
        // so requireView succeeds.
        refreshData()
    }

    override fun onPause() {
        super.onPause()
        // Tagged promises hold their callbacks while the fragment is paused.
        Promise.pauseTag(this)
    }

    override fun onResume() {
        super.onResume()
        Promise.resumeTag(this)
    }

    override fun onStop() {
        super.onStop()
        // Pending work is cancelled on stop, and onStart issues a fresh refresh.
        Promise.cancelTag(this)
    }

    override fun onDestroy() {
        AnalyticsController.getInstance().destroy(this);
        Promise.cancelTag(this)
        super.onDestroy()
    }
    // endregion LifeCycle

    fun setListener(listener: Listener) {

        // Replaces any earlier listener.
        listenerRef = WeakReference(listener)
    }

    interface Listener {
        fun onStartCreditsPackFragment()
        fun onPrepaidAccountSelected(prepaidAccount: PrepaidAccount)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onCreate restore the document after recreation.
        outState.putParcelable(ARG_DOCUMENT, document)
    }

}
