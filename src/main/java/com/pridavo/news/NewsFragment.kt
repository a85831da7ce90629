/*
 * Shows the user's offers and featured promotions in one list. onCreate restores the
 * PridavoDocument. onViewCreated waits for the user, then builds NewsAdapter with the user's join
 * date and a cutoff MONTHS_SHOWN months back, fills it from the document's realm and calls
 * refreshNews. refreshNews chains the offers request into the promotions request and replaces the
 * adapter content with the combined list. The binding exists only between onCreateView and
 * onDestroyView, so late callbacks check _binding before touching views. A tapped row opens
 * NewsMessageActivity with whichever model its wrapper holds.
 */
package com.pridavo.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.pridavo.databinding.FragmentNewsBinding
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.OpePrime
import com.pridavo.services.models.PromotionFeatured
import com.pridavo.services.utils.thenAsync_
import com.pridavo.services.utils.then_
import java.util.Calendar
import java.util.Date

/**
 * The drawer's news screen: the user's offers (OpePrime) and the featured promotions in one list.
 * What is stored is shown at once, then both lists are fetched again; a pull refetches them.
 */
class NewsFragment : Fragment(), NewsAdapter.NewsAdapterListener {

    companion object {
        private const val ARG_DOCUMENT = "NewsFragment.ARG_DOCUMENT"

        /**
         * News older than this many months are not listed.
         */
        private const val MONTHS_SHOWN = 3

        @JvmStatic
        fun newInstance(document: PridavoDocument): NewsFragment {
            val args = Bundle()
            args.putParcelable(ARG_DOCUMENT, document)
            val fragment = NewsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null outside the view's lifetime; the callbacks below test it before touching views.
     */
    private var _binding: FragmentNewsBinding? = null
    /**
     * Throws when read while _binding is null, so it is used only where a view is known to exist.
     */
    private val binding get() = _binding!!
    private lateinit var document: PridavoDocument
    /**
     * Assigned only inside the user callback. The refresh listener is set right after it, so a
     * pull cannot reach refreshNews before the adapter exists.
     */
    private lateinit var adapter: NewsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved state is read before the arguments, so the document written by
        // onSaveInstanceState wins after recreation; with neither, the fragment throws.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held, and so pending callbacks see null.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsController.getInstance().trackDisplay(this, "news")

        // The adapter filters on the user's join date, so it is built once the user is known.
        document.user.then { user ->
            if (_binding == null) return@then
            // A user with no joinedTimestamp gives a null date to the adapter.
            val dateUserJoined = user.joinedTimestamp?.let { Date(it) }
            // Subtracts MONTHS_SHOWN calendar months from now. Calendar keeps the day of the month
            // where that month has it and clamps it to the month's last day otherwise.
            val dateMaxShowNews = Calendar.getInstance().apply { add(Calendar.MONTH, -MONTHS_SHOWN) }.time
            adapter = NewsAdapter(requireContext(), dateUserJoined, dateMaxShowNews, ArrayList(), this)
            binding.nkRecyclerView.adapter = adapter
            binding.nkSwipeLayout.setOnRefreshListener { refreshNews() }

            val stored = ArrayList<NewsWrapper>()
            // Stored offers go in first, then stored promotions, and the adapter receives them in
            // that order.
            document.realm().where(OpePrime::class.java).findAll().forEach { stored.add(NewsWrapper(it)) }
            document.realm().where(PromotionFeatured::class.java).findAll().forEach { stored.add(NewsWrapper(it)) }
            adapter.setNews(stored)

            // Runs right after the stored news are shown, so the list appears before the network
            // answers.
            refreshNews()
        }
    }

    private fun refreshNews() {
        binding.nkSwipeLayout.isRefreshing = true
        val newsDocument = document.newsDocument()
        // The promotions request is started from inside the offers callback, so the two run one
        // after the other. The merged list holds the offers first.
        newsDocument.listOpePrime().thenAsync_ { opePrimes ->
            newsDocument.listPromotionFeatured().then_ { promotions ->
                val news = ArrayList<NewsWrapper>()
                opePrimes.forEach { news.add(NewsWrapper(it)) }
                promotions.forEach { news.add(NewsWrapper(it)) }
                news
            }
        }.then { news ->
            if (_binding != null) adapter.setNews(news)
        }.always {
            // Stops the spinner on success and on failure, through a safe call because the binding
            // may already be null.
            _binding?.nkSwipeLayout?.isRefreshing = false
        }
    }

    override fun onNewsSelected(newsWrapper: NewsWrapper) {
        // A wrapper holds either an offer or a promotion. If it has no offer, the promotion is
        // read with !!, which throws if it holds neither.
        val opePrime = newsWrapper.newsFromOpePrime
        val intent = if (opePrime != null) {
            NewsMessageActivity.makeIntent(requireContext(), document, opePrime)
        } else {
            NewsMessageActivity.makeIntent(requireContext(), document, newsWrapper.newsFromPromotionFeatured!!)
        }
        startActivity(intent)
    }

    override fun onNewsError(message: String) {
        // The adapter reports its errors through this listener method, and they are shown as a
        // long toast.
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the document for onCreate after recreation.
        outState.putParcelable(ARG_DOCUMENT, document)
    }
}
