/*
 * Shows one FAQ article: its title, an optional category link, the HTML body in a WebView and,
 * when the article asks for it, a contact-by-email footer. The article comes from one of two
 * places. With an identifier, it is looked up in Realm in setupUI once the view exists. With a
 * slug, it is fetched asynchronously, starting in onCreate, and the fetch's completion callback
 * calls initFaq. Either way, initFaq does all the rendering. The document, identifier and search
 * flag are kept across recreation through onSaveInstanceState.
 */
package com.pridavo.faq

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.pridavo.R
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.Article
import com.pridavo.services.models.Category
import com.pridavo.utils.popup.PopupCustomView
import java.util.HashMap
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class FaqArticleDetailsFragment : Fragment() {

    /**
     * Source of both the Realm queries and the slug fetch; every bundle must carry it or onCreate
     * throws.
     */
    private lateinit var document: PridavoDocument
    /**
     * Non-empty only on the identifier path; initFaq also uses it to decide whether the category
     * link is shown.
     */
    private var identifier: String = ""
    private var slug: String = ""
    /**
     * Null until found locally or returned by the fetch; initFaq draws nothing while it is null.
     */
    private var article: Article? = null
    /**
     * Read by the category click handler to decide whether the categories screen is started as
     * well.
     */
    private var isFromSearchFaq: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes precedence over the arguments, so a recreated fragment reads what
        // onSaveInstanceState wrote rather than the factory bundle.
        val bundle = savedInstanceState ?: arguments ?: throw AssertionError("Should have bundle")
        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")
        isFromSearchFaq = bundle.getBoolean(ARG_IS_FROM_SEARCH_FAQ, false)
        // The fetch starts here, before any view exists; its callback checks that the fragment is
        // still attached before rendering.
        if (bundle.getString(ARG_SLUG) != null) {
            slug = bundle.getString(ARG_SLUG) ?: ""
            refreshFaqArticleApiWithSlug()
        }
        if (bundle.getString(ARG_IDENTIFIER) != null)
            identifier = bundle.getString(ARG_IDENTIFIER) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_faq_article_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        // The progress bar stays visible until the WebView reports that its page has finished.
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        // An empty identifier means the slug path, whose fetch callback calls initFaq itself.
        if (identifier.isNotEmpty()) {
            article = document.realm().where(Article::class.java).equalTo(Article.Fields.identifier, identifier).findFirst()
            initFaq()
        }
    }

    private fun initFaq() {
        if (article != null) {
            // The title is the display event's only parameter; a missing title is sent as an empty
            // string.
            val map = HashMap<String, String>(1)
            map["title"] = article!!.getTitle().orEmpty()
            AnalyticsController.getInstance().trackDisplay(this, "FAQ - Question", map)

            val categoryIds = article!!.getCategoryIds()
            // Only the first category id is used; with no ids, the category view keeps the
            // visibility set in the layout.
            if (categoryIds != null && categoryIds.isNotEmpty()) {
                val category = document.realm().where(Category::class.java).equalTo(Category.Fields.identifier, categoryIds[0]).findFirst()

                // With an empty identifier, as on the slug path, the link is hidden even when the
                // category exists.
                if (category != null && identifier.isNotEmpty()) {
                    view!!.findViewById<TextView>(R.id.faq_article_details_textview_category).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.faq_article_details_textview_category).text = category.title + " >"
                    view!!.findViewById<TextView>(R.id.faq_article_details_textview_category).setOnClickListener {
                        if (isFromSearchFaq!!) {
                            val searchIntent = FaqCategoriesActivity.makeIntent(requireContext(), document)
                            searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(searchIntent)
                            requireActivity().finish()
                        }
                        // Opens the article list for this category with NEW_TASK and CLEAR_TOP,
                        // then finishes the hosting activity.
                        val intent = FaqArticlesActivity.makeIntent(requireContext(), document, category.identifier)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        requireActivity().finish()
                    }
                } else {
                    view!!.findViewById<TextView>(R.id.faq_article_details_textview_category).visibility = View.GONE
                }
            }

            val textViewTitle = requireView().findViewById<TextView>(R.id.faq_article_details_textview_title)
            textViewTitle.text = article!!.getTitle()

            // JavaScript is enabled so that scripts in the article body can run.
            requireView().findViewById<WebView>(R.id.faq_article_details_webview).settings.javaScriptEnabled = true
            requireView().findViewById<WebView>(R.id.faq_article_details_webview).webViewClient = object : WebViewClient() {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView rather than handing it to another app.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    view?.loadUrl(url!!)

                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The callback's view parameter shadows the fragment's, hence the qualified
                    // check; the page can finish after the fragment's view is gone, when
                    // requireView would throw.
                    if (this@FaqArticleDetailsFragment.view?.findViewById<ProgressBar>(R.id.progressBar) != null) {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                        // This runs on every finished page, including followed links, so the
                        // footer listener is set again each time.
                        if (article!!.getContact()) {
                            requireView().findViewById<ConstraintLayout>(R.id.faq_article_details_layout_footer).visibility = View.VISIBLE
                            requireView().findViewById<Button>(R.id.faq_article_details_button_contact).setOnClickListener {
                                // SENDTO with a bare mailto URI targets email apps; the recipient
                                // and subject come from string resources.
                                val emailIntent = Intent(Intent.ACTION_SENDTO)
                                emailIntent.data = Uri.parse("mailto:")
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.email_contact)))
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_bug_email_subject))
                                try {
                                    startActivity(emailIntent)
                                } catch (e: ActivityNotFoundException) {
                                    // Reached when no app can handle the email intent; a popup
                                    // explains this instead of the exception escaping.
                                    val title = getString(R.string.no_email_client_title)
                                    val description = getString(R.string.no_email_client_desc)
                                    val okButton = getString(R.string.common_ok)
                                    PopupCustomView.newInstance(title,
                                            description,
                                            okButton)
                                            .show(requireActivity().supportFragmentManager, "ErrorClient")
                                }
                            }
                        }
                    }
                }
            }

            // With a null base URL the page has no real origin, so relative links in the article
            // text have nothing to resolve against.
            requireView().findViewById<WebView>(R.id.faq_article_details_webview).loadDataWithBaseURL(null, article!!.getText(), "text/html", "UTF-8", null)
        }
    }

    private fun refreshFaqArticleApiWithSlug() {
        // The fetched article is stored first; the always block then calls initFaq only while the
        // fragment is attached to an activity, and initFaq draws nothing if no article was stored.
        document.faqDocument().getArticle(slug)
                .then {
                    article = it
                }
                .always {
                    if (activity != null && isAdded) {
                        initFaq()
                    }
                }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The slug is not saved, so after recreation the article can only be found through the
        // identifier.
        outState.putParcelable(ARG_DOCUMENT, document)
        outState.putString(ARG_IDENTIFIER, identifier)
        // The flag is nullable, so it is written only when set; a missing value reads back as
        // false in onCreate.
        if (isFromSearchFaq != null)
            outState.putBoolean(ARG_IS_FROM_SEARCH_FAQ, isFromSearchFaq!!)
    }

    companion object {
        internal val logger: Logger = LoggerFactory.getLogger(FaqArticleDetailsFragment::class.java)
        private val ARG_DOCUMENT = "ARG_DOCUMENT"
        private val ARG_SLUG = "ARG_SLUG"
        private val ARG_IDENTIFIER = "ARG_IDENTIFIER"
        private val ARG_IS_FROM_SEARCH_FAQ = "isFromSearchFaq"

        /**
         * Builds the identifier form, which setupUI resolves from Realm.
         */
        fun newInstance(document: PridavoDocument, identifier: String, isFromSearchFaq: Boolean): FaqArticleDetailsFragment {
            val fragment = FaqArticleDetailsFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DOCUMENT, document)
            bundle.putBoolean(ARG_IS_FROM_SEARCH_FAQ, isFromSearchFaq)
            bundle.putString(ARG_IDENTIFIER, identifier)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Builds the slug form, which is fetched through faqDocument; the search flag is always
         * false here.
         */
        fun newInstance(document: PridavoDocument, slug: String): FaqArticleDetailsFragment {
            val fragment = FaqArticleDetailsFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_DOCUMENT, document)
            bundle.putBoolean(ARG_IS_FROM_SEARCH_FAQ, false)
            bundle.putString(ARG_SLUG, slug)
            fragment.arguments = bundle
            return fragment
        }
    }
}
