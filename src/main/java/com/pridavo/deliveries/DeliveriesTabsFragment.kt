/*
 * Hosts the deliveries screen as two tabs, one for available deliveries and one for history, both
 * built from the same PridavoDocument. onCreate reads the document from saved state or arguments,
 * and onSaveInstanceState stores it again. onViewCreated then creates both page fragments, links
 * the tab bar to the pager and installs the adapter, whose page titles label the tabs.
 */
package com.pridavo.deliveries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument

class DeliveriesTabsFragment : Fragment() {
    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is preferred over arguments; a missing bundle or document is treated as a
        // programming error.
        val bundle = savedInstanceState ?: (if (arguments != null) arguments else throw AssertionError("Should have bundle"))
        val document = bundle?.getParcelable<PridavoDocument>(ARG_DOCUMENT)
        if (document == null) { throw AssertionError("Should have document") }
        this.document = document
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_deliveries_tabs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        val fragmentAvailable = DeliveriesAvailableFragment.newInstance(document)
        val fragmentHistory = DeliveriesHistoryFragment.newInstance(document)

        // The tab bar is linked before the adapter is set, and it takes its labels from the
        // adapter's page titles.
        requireView().findViewById<TabLayout>(R.id.deliveries_tab_layout).setupWithViewPager(requireView().findViewById(R.id.deliveries_view_pager))
        // The pager's pages belong to this fragment's own child manager.
        val fragmentManager = childFragmentManager
        val adapter = DeliveriesTabsAdapter(fragmentManager, document, ArrayList(), ArrayList())
        // Insertion order sets the tab order: available at position 0, history at 1.
        adapter.addFragment(fragmentAvailable, getString(R.string.deliveries_button_available))
        adapter.addFragment(fragmentHistory, getString(R.string.deliveries_button_history))
        requireView().findViewById<ViewPager>(R.id.deliveries_view_pager).adapter = adapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    companion object {
        private const val ARG_DOCUMENT            = "DeliveriesTabsFragment.ARG_DOCUMENT"

        /**
         * Stores the document in the arguments that onCreate reads.
         */
        fun newInstance(document: PridavoDocument): DeliveriesTabsFragment {
            val fragment = DeliveriesTabsFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DOCUMENT, document)
            fragment.arguments = bundle
            return fragment
        }
    }
}
