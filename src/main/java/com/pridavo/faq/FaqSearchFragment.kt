/*
 * Shows a searchable list of FAQ articles for the document passed to this fragment. When the view
 * is created, it loads every Article from the document's Realm into an in-memory list, sets up the
 * clear button and an empty adapter, and then filters the list on each text change once at least
 * three characters are typed. Matches are ranked by title first and then by text only, ignoring
 * accents and case, and are handed to the adapter. Below three characters, the results list is
 * hidden. Tapping a result opens that article's detail screen for the same document.
 */
package com.pridavo.faq

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Article

import java.util.Locale

import org.apache.commons.lang3.StringUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class FaqSearchFragment : Fragment() {
    private var adapterArticlesSearch: FaqSearchAdapter? = null
    /**
     * Holds every article loaded by initFaq. Filtering reads from this list and never changes it,
     * so the adapter only ever receives filtered copies.
     */
    private val faqArticlesSearchList: ArrayList<Faq> = ArrayList<Faq>()
    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state is checked before arguments, so after recreation the document comes from
        // onSaveInstanceState under the same key. If there is no bundle, or the bundle has no
        // document, onCreate fails fast with AssertionError.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")

        val document = bundle.getParcelable<PridavoDocument>(ARG_DOCUMENT)
            ?: throw AssertionError("Should have document")

        this.document = document
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_faq_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsController.getInstance().trackDisplay(this, "FAQ - Search")

        setupUI()
    }

    private fun setupUI() {
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.faq_autocompletetextView_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Search only starts from three typed characters
                if (editable.length >= 3) {
                    requireView().findViewById<AppCompatImageView>(R.id.faq_button_search_clear).visibility = View.VISIBLE
                    // For example, typing "Wash" passes "wash", which isSame then strips of
                    // accents and matches as a substring against titles and excerpts.
                    filterFaqArticlesSearchRealm(editable.toString().lowercase(Locale.getDefault()))
                }
                else {
                    hideSearch()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.faq_autocompletetextView_search).requestFocus()


        initFaq()
    }

    private fun initFaq() {
        requireView().findViewById<AppCompatImageView>(R.id.faq_button_search_clear).setOnClickListener {
            // Setting empty text also fires afterTextChanged, which calls hideSearch as well.
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.faq_autocompletetextView_search).setText("")
            hideSearch()
        }

        // The list is cleared first so a repeated view creation does not add duplicate entries.
        // Null titles and excerpts become empty strings, so isSame never receives null from this
        // list.
        faqArticlesSearchList.clear()
        document.realm()
            .where(Article::class.java)
            .findAll()
            .also {
                if (it.isNotEmpty()) {
                    for (article in it) {
                        val title = article.getTitle().orEmpty()
                        val answer = article.getExcerpt().orEmpty()

                        faqArticlesSearchList.add(
                            Faq(title, answer, null, article)
                        )
                    }
                }
            }

        // The adapter starts empty, so results appear only after the first filter call. Tapping an
        // item without an article does nothing.
        adapterArticlesSearch = FaqSearchAdapter(requireContext(), ArrayList()) {
            it.article?.let {
                startActivity(FaqArticleDetailsActivity.makeIntent(
                    requireContext(),
                    document,
                    it.identifier,
                    true
                ))
            }
        }

        requireView().findViewById<RecyclerView>(R.id.faq_recyclerview_search).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.faq_recyclerview_search).adapter = adapterArticlesSearch
    }

    private fun filterFaqArticlesSearchRealm(text: String) {
        // Title matches first, then matches found only in the text
        val newsList = arrayListOf<Faq>()
        for (data in faqArticlesSearchList) {
            if (isSame(data.title, text)) {
                newsList.add(data)
            }
        }
        for (data in faqArticlesSearchList) {
            // The contains check keeps an article that already matched on its title from being
            // listed twice. For example, with "wash", "Washing tips" comes first by title, and an
            // article titled "Prices" whose excerpt mentions washing follows it.
            if (isSame(data.text, text) && !newsList.contains(data)) {
                newsList.add(data)
            }
        }
        if (newsList.isNotEmpty()) {
            requireView().findViewById<View>(R.id.faq_layout_search_empty).visibility = View.GONE
            requireView().findViewById<View>(R.id.faq_recyclerview_search).visibility = View.VISIBLE
            adapterArticlesSearch?.setFilterList(newsList, text)
        } else {
            // With no match, the adapter keeps its previous list, which stays hidden behind the
            // empty-state layout.
            requireView().findViewById<View>(R.id.faq_layout_search_empty).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.faq_recyclerview_search).visibility = View.GONE
        }
    }

    private fun isSame(name: String?, key: String): Boolean {
        // Both sides are stripped of accents and lowercased, so "Élan" matches the key "ela". An
        // empty key matches every string.
        return StringUtils.stripAccents(name).lowercase(Locale.getDefault()).contains(StringUtils.stripAccents(key).lowercase(Locale.getDefault()))
    }

    private fun hideSearch() {
        // Filtering with an empty key matches every article, so the adapter is reset to the full
        // list and the empty-state layout is hidden whenever articles exist. The results list is
        // then hidden again just below.
        filterFaqArticlesSearchRealm("")
        requireView().findViewById<AppCompatImageView>(R.id.faq_button_search_clear).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.faq_recyclerview_search).visibility = View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(ARG_DOCUMENT, document)
    }

    companion object {
        internal val logger: Logger = LoggerFactory.getLogger(FaqSearchFragment::class.java)
        private const val ARG_DOCUMENT = "ARG_DOCUMENT"

        /**
         * Use this to create the fragment, because onCreate throws unless the document arrives in
         * arguments or saved state.
         */
        fun newInstance(document: PridavoDocument): FaqSearchFragment {
            return FaqSearchFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_DOCUMENT, document)
                }
            }
        }
    }
}
