/*
 * Shows the articles of one FAQ category as a list, with taps leading back to all categories or
 * into one article. A document and a category identifier arrive through arguments or saved state.
 * The document's Realm supplies the matching articles and the category, and each article becomes a
 * Faq entry for a FaqAdapter. Both taps launch their screen with clear-top flags and then finish
 * the host activity.
 */
package com.pridavo.faq

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Article
import com.pridavo.services.models.Category
import io.realm.Sort
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class FaqArticlesFragment : Fragment() {

    private lateinit var document: PridavoDocument
    /**
     * Matched against each article's category ids and against the category's own identifier; it is
     * empty when the bundle holds none.
     */
    private var identifier = ""
    private var articlesList: List<Article> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so a restore uses what onSaveInstanceState wrote; with
        // neither bundle, creation fails at once.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = requireNotNull(bundle.getParcelable<PridavoDocument>(ARG_DOCUMENT))
        identifier = bundle.getString(ARG_IDENTIFIER) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_faq_articles, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View
                .VISIBLE

        // With CLEAR_TOP, an existing FaqCategoriesActivity in the task has the activities above
        // it cleared, and this host is finished too.
        requireView().findViewById<TextView>(R.id.faq_textview_articles_all_subject).setOnClickListener {
            val from = requireContext()
            startActivity(FaqCategoriesActivity.makeIntent(from, document).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            requireActivity().finish()
        }

        if (identifier.isEmpty()) {
            requireActivity().finish()
        }

        // Articles of the category, newest first
        articlesList = document.realm().where(Article::class.java)
                .contains(Article.Fields.categoryIds, identifier)
                .findAllSorted(Article.Fields.updateDate, Sort.DESCENDING)

        // With no matching articles, nothing is bound and the category title stays unset.
        if (!articlesList.isNullOrEmpty()) {
            initFaq()
        }
    }

    private fun initFaq() {
        val with = document.realm().where(Category::class.java)
                .equalTo(Category.Fields.identifier, identifier).findFirst()

        // The title is shown and reported only when a category with this identifier exists; the
        // articles are listed either way.
        if (with != null) {
            requireView().findViewById<TextView>(R.id.faq_textview_categories).text = with.title

            val eventInfo = HashMap<String, String>(1)
            eventInfo["title"] = with.title
            AnalyticsController.getInstance().trackDisplay(this, "FAQ - Category", eventInfo)
        }

        val faqs = ArrayList<Faq>()
        articlesList.forEach {
            // Null titles or excerpts become empty text, and each entry carries its article for
            // the click handler but no category.
            faqs.add(Faq(it.getTitle().orEmpty(), it.getExcerpt().orEmpty(), null, it))
        }

        // Only entries with an article react to taps; the detail screen gets the article
        // identifier and false.
        val faqAdapter = FaqAdapter(requireContext(), faqs) { faq ->
            if (faq.article != null) {
                val from = requireContext()
                startActivity(FaqArticleDetailsActivity.makeIntent(from, document,
                        faq.article!!.identifier, false).apply  {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                })
                requireActivity().finish()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.faq_recyclerview_articles).layoutManager =
                LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.faq_recyclerview_articles).adapter = faqAdapter

        // Hidden only after the adapter is attached.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
    }

    /**
     * Writes the keys that onCreate reads, so a recreated fragment needs no original arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putString(ARG_IDENTIFIER, identifier)
    }

    companion object {
        internal val logger: Logger = LoggerFactory.getLogger(FaqArticlesFragment::class.java)

        private const val ARG_DOCUMENT = "ARG_DOCUMENT"
        private const val ARG_IDENTIFIER = "ARG_IDENTIFIER"

        /**
         * The arguments use the same keys as onSaveInstanceState, so onCreate reads either bundle
         * the same way.
         */
        fun newInstance(document: PridavoDocument, identifier: String): FaqArticlesFragment = FaqArticlesFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_DOCUMENT, document)
                putString(ARG_IDENTIFIER, identifier)
            }
        }
    }
}
