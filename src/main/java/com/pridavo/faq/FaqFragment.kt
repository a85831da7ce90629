/*
 * Shows featured FAQ articles and featured FAQ categories in two lists, both read from the
 * document's local Realm store. The lists are drawn straight from stored data when the view is
 * created. A request for categories and then articles follows, and the lists are redrawn when it
 * settles. Tapping a row opens the matching detail or articles screen, and a button opens the full
 * category list. The document comes from saved state or arguments and is saved again in
 * onSaveInstanceState. Asynchronous callbacks read _binding, which is non-null only between
 * onCreateView and onDestroyView.
 */
package com.pridavo.faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.pridavo.databinding.FragmentFaqBinding
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Article
import com.pridavo.services.models.Category
import io.realm.Sort
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class FaqFragment : Fragment() {

    /**
     * Holds the view binding only while the view exists; it is null before onCreateView and after
     * onDestroyView, which lets late network callbacks tell that the view is gone.
     */
    private var _binding: FragmentFaqBinding? = null
    /**
     * Throws if read while _binding is null, so use it only from code that runs while the view is
     * alive.
     */
    private val binding get() = _binding!!
    private lateinit var document: PridavoDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so a recreated fragment takes the document written by
        // onSaveInstanceState; with neither bundle present it fails at once with AssertionError.
        val bundle = when {
            savedInstanceState != null -> savedInstanceState
            arguments != null -> arguments
            else -> throw  AssertionError("Should have bundle")
        }
        document = bundle?.getParcelable(ARG_DOCUMENT) ?: throw  AssertionError("Should have document")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        _binding = FragmentFaqBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views; the callbacks in refreshFaqApi check _binding
        // for null before touching them.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsController.getInstance().trackDisplay(this, "FAQ")
        setupUI()
    }

    private fun setupUI() {
        binding.faqButtonAllCategory.setOnClickListener {
            val intent = FaqCategoriesActivity.makeIntent(requireContext(), document)
            startActivity(intent)
        }

        // Draws what is already stored locally before the refresh starts, so the lists are not
        // empty while the request is in flight.
        initFaq()

        refreshFaqApi()
    }

    private fun initFaq(){

        // Each call builds new adapters for both lists, which lets refreshFaqApi call it again
        // after new data arrives.
        initFaqArticlesFeaturedRealm()
        initFaqCategoriesRealm()
    }

    private fun initFaqArticlesFeaturedRealm(){

        val faqListfirmated = arrayListOf<Faq>()
        // Featured articles are listed newest first by updateDate; a null title or text becomes an
        // empty string.
        document.realm().where(Article::class.java)
            .equalTo(Article.Fields.featured, true)
            .findAllSorted(Article.Fields.updateDate, Sort.DESCENDING).map{
                faqListfirmated.add(Faq(title = it.getTitle().orEmpty(), text = it.getText().orEmpty(), category = null, article = it))
            }
        val adapter =
            FaqAdapter(requireContext(), faqListfirmated) {
                if (it.article != null){
                    val intent = FaqArticleDetailsActivity.makeIntent(requireContext(), document, it.article!!.identifier, false)
                    startActivity(intent)
                }
            }

        binding.faqRecyclerviewArticlesFeatured.layoutManager = LinearLayoutManager(requireContext())
        binding.faqRecyclerviewArticlesFeatured.adapter = adapter
    }

    private fun initFaqCategoriesRealm(){

        val categoryList = arrayListOf<Faq>()
        // Featured categories are listed by ascending order; rows for them carry the category and
        // have empty text.
        document.realm().where(Category::class.java)
            .equalTo(Category.Fields.featured, true)
            .findAllSorted(Category.Fields.order, Sort.ASCENDING).map{
                categoryList.add(Faq(title = it.title, text = "", category = it, article = null))
            }

        val adapter =
            FaqAdapter(requireContext(), categoryList) {
                if (it.category != null){
                    val intent = FaqArticlesActivity.makeIntent(requireContext(), document, it.category!!.identifier)
                    startActivity(intent)
                }
            }
        binding.faqRecyclerviewCategories.layoutManager = LinearLayoutManager(requireContext())
        binding.faqRecyclerviewCategories.adapter = adapter
    }

    private fun refreshFaqApi(){
        // The spinner is hidden when the articles request settles, or when the categories request
        // fails.
        binding.progressBar.visibility = View.VISIBLE
        // Articles are requested only after the categories request succeeds. The inner always
        // handler redraws the lists once articles settle, whether or not that request failed.
        document.faqDocument().listCategories()
            .then {
                document.faqDocument().listArticles()
                    .always {
                        if (_binding != null) {
                            initFaq()
                            binding.progressBar.visibility = View.INVISIBLE
                        }
                    }
            }
            .error {
                _binding?.progressBar?.visibility = View.INVISIBLE
            }
            .always {
                if (_binding != null) initFaq()
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate checks first, so the document survives recreation.
        outState.putParcelable(ARG_DOCUMENT, document)
    }

    companion object {
        internal val logger: Logger = LoggerFactory.getLogger(FaqFragment::class.java)
        private const val ARG_DOCUMENT = "FaqFragment.ARG_DOCUMENT"

        /**
         * Places the document in the arguments, which onCreate reads when there is no saved state.
         */
        fun newInstance(document: PridavoDocument): FaqFragment =
            FaqFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_DOCUMENT, document)
                }
            }
    }
}
