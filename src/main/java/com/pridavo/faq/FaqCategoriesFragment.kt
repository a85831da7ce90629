/*
 * Lists every FAQ category of a document in its stored order and offers two entry points into FAQ
 * search. The document comes from arguments or saved state in onCreate. Once the view exists, a
 * display event is sent and the Realm categories are wrapped as Faq entries for a FaqAdapter.
 * Tapping an entry opens the articles screen for that category.
 */
package com.pridavo.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Category
import io.realm.Sort
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class FaqCategoriesFragment: Fragment() {

    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is preferred over arguments; one of them must hold the document, or creation
        // stops with an AssertionError.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_faq_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent on each view creation, so coming back with a new view reports the screen again.
        AnalyticsController.getInstance().trackDisplay(this, "FAQ - All")
        setupUI()
    }

    private fun setupUI() {
        // The search layout and the search text view both open the same search screen for this
        // document.
        requireView().findViewById<ConstraintLayout>(R.id.faq_layout_search).setOnClickListener {
            val from = requireContext()
            startActivity(FaqSearchActivity.makeIntent(from, document))
        }

        requireView().findViewById<AppCompatTextView>(R.id.faq_autocompletetextView_search).setOnClickListener {
            val from = requireContext()
            startActivity(FaqSearchActivity.makeIntent(from, document))
        }

        initFaq()
    }

    /**
     * Categories are sorted by their order field ascending, so orders 3, 1, 2 appear as 1, 2, 3;
     * an empty result leaves the list without an adapter.
     */
    private fun initFaq() {
        val categoryList = document.realm().where(Category::class.java)
                .findAllSorted(Category.Fields.order, Sort.ASCENDING)

        if (!categoryList.isEmpty()) {
            val faqs = ArrayList<Faq>()
            categoryList.forEach {
                // Each entry holds the category title, an empty excerpt, the category itself and
                // no article.
                val faq = Faq(it.title, "", it, null)
                faqs.add(faq)
            }
            // Unlike the articles screen, this host is not finished here, so going back returns to
            // the list.
            val faqAdapter = FaqAdapter(requireContext(), faqs) { faq ->
                if (faq.category != null) {
                    val from = requireContext()
                    startActivity(FaqArticlesActivity.makeIntent(from, document, faq.category!!.identifier))
                }
            }
            requireView().findViewById<RecyclerView>(R.id.faq_recyclerview_categories).layoutManager =
                    LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.faq_recyclerview_categories).adapter = faqAdapter
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    companion object {
        internal val logger: Logger = LoggerFactory.getLogger(FaqCategoriesFragment::class.java)

        private const val ARG_DOCUMENT = "FaqCategoriesFragment.ARG_DOCUMENT"

        fun newInstance(document: PridavoDocument): FaqCategoriesFragment = FaqCategoriesFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_DOCUMENT, document)
            }
        }
    }
}
