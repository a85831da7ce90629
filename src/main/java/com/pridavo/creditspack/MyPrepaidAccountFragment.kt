/*
 * Shows a user's prepaid accounts as swipeable ViewPager pages, with one indicator dot per page
 * and a footer whose visibility follows the selected account's type. A PridavoDocument comes in
 * through the arguments bundle or saved state and feeds both the adapter and the pull-to-refresh
 * reload through readMe. Paging and refreshing are linked: the pull gesture is enabled only while
 * the pager is idle. Promises are tagged with the fragment, so lifecycle callbacks can pause,
 * resume or cancel them as a group. The footer button calls a weakly held Listener.
 */
package com.pridavo.creditspack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.PrepaidAccount
import com.pridavo.services.models.User
import com.pridavo.utils.popup.PopupTutorialCustomView
import com.pridavo.utils.popup.PopupTutorialCustomViewItem
import com.selvara.promises.Promise
import java.lang.ref.WeakReference

class MyPrepaidAccountFragment : androidx.fragment.app.Fragment() {
    private lateinit var adapter: MyPrepaidAccountsAdapter
    /**
     * Set from adapter.count in onViewCreated and used as the loop bound when re-highlighting
     * dots.
     */
    private var dotscount: Int = 0
    /**
     * Index-aligned with pager positions, so dots[position] is the dot for the page at that
     * position.
     */
    private lateinit var dots: Array<ImageView?>
    private lateinit var document: PridavoDocument
    /**
     * Non-null while a readMe reload is running; refreshData checks it so overlapping onStart and
     * pull-to-refresh calls start only one request.
     */
    private var refreshPromise: Promise<User>? = null
    /**
     * Held weakly so the fragment does not keep its host alive; it starts empty, so footer taps do
     * nothing until setListener is called.
     */
    private var listenerRef: WeakReference<Listener> = WeakReference(null)

    private val onPageChangeListener = object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // Refresh is enabled only in SCROLL_STATE_IDLE, so a vertical pull cannot start while
            // a page is being dragged or is settling.
            this@MyPrepaidAccountFragment.toggleRefreshing(state == androidx.viewpager.widget.ViewPager.SCROLL_STATE_IDLE)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // When prepaidAccounts is null the safe call passes null, which leaves the footer's
            // visibility as it was.
            reloadFooter(this@MyPrepaidAccountFragment.adapter.user.prepaidAccounts?.get(position))
            // Every dot is reset to inactive and then only the selected one is lit; for example,
            // moving from page 0 to page 2 of 3 clears dots 0 to 2 and lights dot 2.
            for (i in 0..this@MyPrepaidAccountFragment.dotscount - 1) {
                val imageView = this@MyPrepaidAccountFragment.dots[i]
                imageView?.setImageDrawable(ContextCompat.getDrawable(this@MyPrepaidAccountFragment.requireContext(), R.drawable.tutorial_no_active_dot))
            }
            val imageView2 = this@MyPrepaidAccountFragment.dots[position]
            imageView2?.setImageDrawable(ContextCompat.getDrawable(this@MyPrepaidAccountFragment.requireContext(), R.drawable.tutorial_active_dot))
        }
    }


    fun setListener(listener: Listener) {
        this.listenerRef = WeakReference(listener)
    }

    /**
     * Fleet accounts hide the footer with INVISIBLE, which keeps its layout space. Personal
     * accounts show it, and type other throws. The footer button is then rebound whatever the
     * type.
     */
    private fun reloadFooter(prepaidAccount: PrepaidAccount?) {
        when (prepaidAccount?.accountType) {
            PrepaidAccount.AccountType.fleet -> {
                requireView().findViewById<View>(R.id.fragment_my_prepaid_account_footer).visibility = View.INVISIBLE
            }
            PrepaidAccount.AccountType.personal -> {
                requireView().findViewById<View>(R.id.fragment_my_prepaid_account_footer).visibility = View.VISIBLE
            }
            PrepaidAccount.AccountType.other -> {
                throw IllegalStateException("should have an accountType here")
            }
            // A null account changes nothing here, but the click listener below is still bound.
            null -> {
            }
        }
        // setOnClickListener replaces the previous listener, so rebinding on every page change
        // does not stack handlers.
        requireView().findViewById<Button>(R.id.layout_my_prepaid_account_footer_goto_credits_pack_button).setOnClickListener {
            val onStartCreditsPackFragment = this.listenerRef.get()
            onStartCreditsPackFragment?.let { safeOnStartCreditsPackFragment ->
                safeOnStartCreditsPackFragment.onStartCreditsPackFragment()
                return@setOnClickListener
            }
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so the document stored in onSaveInstanceState survives
        // recreation. Either bundle must hold ARG_DOCUMENT, or an IllegalArgumentException is
        // thrown.
        val it = savedInstanceState ?: arguments
        it?.let {
            val parcelable = it.getParcelable<PridavoDocument>(ARG_DOCUMENT)
                ?: throw IllegalArgumentException("document must not be null ".toString())
            this.document = parcelable
            // Needed so onCreateOptionsMenu is called and the info action is added.
            setHasOptionsMenu(true)
        } ?: run { throw IllegalArgumentException("should have a bundle".toString()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_prepaid_account_view_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.fragment_my_prepaid_account_view_pager).addOnPageChangeListener(this.onPageChangeListener)

        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_my_prepaid_account_refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshData()
            }
        })

        // The adapter gets this fragment manager for its pages. When it is null, the run block
        // throws.
        val it = getFragmentManager()
        it?.let { fragmentManager ->
            document.user.then {
                adapter = MyPrepaidAccountsAdapter(fragmentManager, document, it)
            }

            requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.fragment_my_prepaid_account_view_pager).adapter = adapter

            // one page indicator dot per prepaid account
            dotscount = adapter.count
            dots = arrayOfNulls(dotscount)

            // Each dot gets wrap-content size with 20 px left and right margins and is added in
            // page order to the slider row.
            for (i in 0..dotscount - 1) {
                dots[i] = ImageView(requireContext())
                dots[i]?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.tutorial_no_active_dot))
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply({
                    this.setMargins(20, 0, 20, 0)
                })
                requireView().findViewById<LinearLayout>(R.id.fragment_my_prepaid_account_slider_dots).addView(dots[i], params)
            }
            // Lights the first dot to match the pager's initial item 0.
            dots[0]?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.tutorial_active_dot))

            // The indicator row shows only with two or more accounts; otherwise it is INVISIBLE
            // but keeps its space.
            if (adapter.count > 1) {
                requireView().findViewById<LinearLayout>(R.id.fragment_my_prepaid_account_slider_dots).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.fragment_my_prepaid_account_slider_dots).visibility = View.INVISIBLE
            }
            // For an anonymous user the footer keeps its inflated visibility while the button is
            // still bound, and the account lookup below is skipped.
            if (adapter.user.isAnonymousUser()) {
                reloadFooter(null)
                return
            }
            // Otherwise the footer follows the account at the pager's current item.
            reloadFooter(adapter.user.prepaidAccounts?.get(requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.fragment_my_prepaid_account_view_pager).currentItem))
        } ?: run { throw IllegalArgumentException("should have a valid fragmentManager here".toString()) }
    }

    private fun toggleRefreshing(state: Boolean) {
        // findViewById returns null when the id is not in this view, so the cast call runs only
        // when the refresh layout exists.
        if (requireView().findViewById<View>(R.id.fragment_my_prepaid_account_refresh_layout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_my_prepaid_account_refresh_layout).setEnabled(state)
        }
    }

    /**
     * Shows the spinner and starts readMe, tagged with the fragment so lifecycle tag calls reach
     * it. On success the adapter is told to rebind its pages.
     */
    private fun refreshData() {
        if (this.refreshPromise == null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_my_prepaid_account_refresh_layout).isRefreshing = true
            this.refreshPromise = this.document.readMe().tag(this@MyPrepaidAccountFragment).then {
                adapter.notifyDataSetChanged()
            }
            // Runs after success or failure, hiding the spinner and clearing the guard so the next
            // pull can start a new request.
            refreshPromise?.always {
                requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_my_prepaid_account_refresh_layout).isRefreshing = false
                refreshPromise = null
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloads each time the fragment starts; the refreshPromise guard skips this if a reload
        // is already running.
        refreshData()
    }

    override fun onPause() {
        super.onPause()
        // Acts on every promise tagged with this fragment, such as refreshData's readMe; onResume
        // resumes the same tag.
        Promise.pauseTag(this);
    }

    override fun onResume() {
        super.onResume()
        Promise.resumeTag(this);
        AnalyticsController.getInstance().trackDisplay(this, "credit")
    }

    override fun onStop() {
        super.onStop()
        // Cancelling tagged promises on stop matches onStart, which starts a fresh reload.
        Promise.cancelTag(this);
    }

    override fun onDestroy() {
        // The analytics tracking for this fragment is torn down and tagged promises are cancelled
        // before super.onDestroy.
        AnalyticsController.getInstance().destroy(this)
        Promise.cancelTag(this);
        super.onDestroy()
    }


    override fun onCreateOptionsMenu(menu: android.view.Menu, menuInflater: android.view.MenuInflater) {
        menuInflater.inflate(R.menu.menu_credits_packs, menu)
    }

    override fun onOptionsItemSelected(selectedMenuItem: android.view.MenuItem): Boolean {
        // The info action opens the tutorial popup; every other item goes to the default handling.
        if (selectedMenuItem.itemId == R.id.credits_packs_action_info) {
            this.showPopup()
            return true
        }
        return super.onOptionsItemSelected(selectedMenuItem)
    }

    /**
     * Builds a four-step tutorial, each step pairing a string with a step icon, and shows it
     * through the child fragment manager under a fixed tag.
     */
    private fun showPopup() {
        AnalyticsController.getInstance().trackDisplay(this, "comment utiliser votre compte lavage")
        val popupList: ArrayList<PopupTutorialCustomViewItem> = ArrayList()
        popupList.add(PopupTutorialCustomViewItem(getString(R.string.credits_packs_popup_desc_1), R.drawable.ic_step_1))
        popupList.add(PopupTutorialCustomViewItem(getString(R.string.credits_packs_popup_desc_2), R.drawable.ic_step_2))
        popupList.add(PopupTutorialCustomViewItem(getString(R.string.credits_packs_popup_desc_3), R.drawable.ic_step_3))
        popupList.add(PopupTutorialCustomViewItem(getString(R.string.credits_packs_popup_desc_4), R.drawable.ic_step_4))
        var popupDialog = PopupTutorialCustomView.newInstance(getString(R.string.credits_packs_popup_title), popupList)
        popupDialog.show(this.getChildFragmentManager(), "PopupDialogCreditsPacksFragment")
    }

    override fun onSaveInstanceState(outState: android.os.Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key as newInstance, so onCreate reads the document the same way from
        // either bundle.
        outState.putParcelable(ARG_DOCUMENT, this.document)
    }

    /**
     * Implemented by the host so a tap on the footer button can open the credits pack screen.
     */
    interface Listener {
        fun onStartCreditsPackFragment()
    }

    companion object {
        private const val ARG_DOCUMENT = "MyPrepaidAccountFragment.ARG_DOCUMENT"

        @JvmStatic
        fun newInstance(document: PridavoDocument): MyPrepaidAccountFragment {
            Preconditions.checkNotNull(document)
            return MyPrepaidAccountFragment().apply({
                val bundle = Bundle()
                bundle.putParcelable(MyPrepaidAccountFragment.ARG_DOCUMENT, document)
                this.arguments = bundle
            })
        }
    }
}
