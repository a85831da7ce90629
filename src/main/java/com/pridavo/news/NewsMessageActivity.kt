/*
 * Hosts one NewsMessageFragment that shows a single news message, picked by one of three
 * identifiers: a URI for an OpePrime, a URI for a PromotionFeatured, or a promotion's string id.
 * The makeIntent overloads put the document and one identifier into the intent. onCreate reads
 * them back from saved state or the intent extras, and setupUI turns a URI back into its realm
 * object and adds the fragment to contentLayout. onSaveInstanceState writes the same keys, so a
 * recreated activity reads them with the same calls.
 */
package com.pridavo.news

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.gdata.util.common.base.Preconditions
import com.pridavo.R
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.models.OpePrime
import com.pridavo.services.models.PromotionFeatured
import com.selvara.rest3.realm.UriUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class NewsMessageActivity : AppCompatActivity() {

    /**
     * Required, and onCreate throws if the bundle lacks it. Of the three identifiers below,
     * setupUI uses the first non-null one in declaration order.
     */
    private lateinit var document: PridavoDocument
    private var messageOpePrimeUri: Uri? = null
    private var messagePromotionFeaturedUri: Uri? = null
    private var messagePromotionFeaturedStringId: String? = null

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(NewsMessageActivity::class.java)

        /**
         * These keys serve both the intent extras and the saved-state bundle.
         */
        private val ARG_DOCUMENT = "NewsMessageActivity.ARG_DOCUMENT"
        private val ARG_MESSAGE_OPEPRIME_URI = "NewsMessageActivity.ARG_MESSAGE_OPEPRIME_URI"
        private val ARG_MESSAGE_PROMOTIONFEATURED_URI = "NewsMessageActivity.ARG_MESSAGE_PROMOTIONFEATURED_URI"
        private val ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID = "NewsMessageActivity.ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID"

        /**
         * Creates a new intent to start this activity with a news message which is an OpePrime
         * @param from The context calling this one
         * @param news The OpePrime object to show
         * @return a new intent
         */
        fun makeIntent(from: Context, document: PridavoDocument, news: OpePrime): Intent {
            Preconditions.checkNotNull(from)
            Preconditions.checkNotNull(document)
            val intent = Intent(from, NewsMessageActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document)
            // Stores a URI made by UriUtils from the document's realm and the object rather than
            // the object, and setupUI turns it back with UriUtils.getRealmObject.
            intent.putExtra(ARG_MESSAGE_OPEPRIME_URI, UriUtils.makeUri(document.realm(), news))
            return intent
        }

        /**
         * Creates a new intent to start this activity with a news message which is a promotion featured
         * @param from The context calling this one
         * @param news The PromotionFeatured object to show
         * @return a new intent
         */
        fun makeIntent(from: Context, document: PridavoDocument, news: PromotionFeatured): Intent {
            Preconditions.checkNotNull(from)
            Preconditions.checkNotNull(document)
            val intent = Intent(from, NewsMessageActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document)
            intent.putExtra(ARG_MESSAGE_PROMOTIONFEATURED_URI, UriUtils.makeUri(document.realm(), news))
            return intent
        }

        /**
         * Creates a new intent to start this activity with a news message which is a promotion featured (from its string id)
         * @param from The context calling this one
         * @param promotionFeaturedId The string id of the promotion featured object to show
         * @return a new intent
         */
        fun makeIntent(from: Context, document: PridavoDocument, promotionFeaturedId: String): Intent {
            Preconditions.checkNotNull(from)
            Preconditions.checkNotNull(document)
            val intent = Intent(from, NewsMessageActivity::class.java)
            intent.putExtra(ARG_DOCUMENT, document)
            // Only the string id is stored, and it reaches the fragment unchanged.
            intent.putExtra(ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID, promotionFeaturedId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_news_message)

        setSupportActionBar(findViewById<View>(com.pridavo.app.R.id.toolbar) as Toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = getString(R.string.drawer_list_item_title_news)
        }

        // Saved state wins over the intent extras, and with neither the activity fails with an
        // AssertionError.
        val bundle = savedInstanceState ?: intent?.extras ?: throw AssertionError("Should have bundle")

        document = bundle.getParcelable(ARG_DOCUMENT) ?: throw AssertionError("Should have document")

        // Any of these may be null, since getParcelable and getString return null for a missing
        // key.
        messageOpePrimeUri = bundle.getParcelable(ARG_MESSAGE_OPEPRIME_URI)

        messagePromotionFeaturedUri = bundle.getParcelable(ARG_MESSAGE_PROMOTIONFEATURED_URI)

        messagePromotionFeaturedStringId = bundle.getString(ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID)

        // setupUi now when we have everything
        if (savedInstanceState == null) {
            // Reached only on a fresh start, because after recreation the fragment manager
            // restores the fragment itself.
            if (messagePromotionFeaturedStringId != null || messageOpePrimeUri != null || messagePromotionFeaturedUri != null) {
                setupUI()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, including right after onCreate, and the guard in setupUI skips
        // adding when a fragment is already in contentLayout.
        setupUI()
    }

    private fun setupUI() {
        if (supportFragmentManager.findFragmentById(R.id.contentLayout) != null) {
            // Fragment already created
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        // An OpePrime URI wins over the other two identifiers. The cast throws if the URI resolves
        // to anything but an OpePrime.
        if (messageOpePrimeUri != null) {
            val message = UriUtils.getRealmObject(document.realm(), messageOpePrimeUri!!) as OpePrime
            transaction.add(R.id.contentLayout, NewsMessageFragment.newInstance(document, message))
        } else if (messagePromotionFeaturedUri != null) {
            val message = UriUtils.getRealmObject(document.realm(), messagePromotionFeaturedUri!!) as PromotionFeatured
            transaction.add(R.id.contentLayout, NewsMessageFragment.newInstance(document, message))
        } else if (messagePromotionFeaturedStringId != null) {
            transaction.add(R.id.contentLayout, NewsMessageFragment.newInstance(document, messagePromotionFeaturedStringId!!))
        }

        // With no identifier set, the transaction is committed with nothing added.
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow enabled in onCreate acts like Back.
                onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only non-null identifiers are written, so onCreate finds the same ones after recreation.
        outState.putParcelable(ARG_DOCUMENT, document)

        if (messageOpePrimeUri != null) {
            outState.putParcelable(ARG_MESSAGE_OPEPRIME_URI, messageOpePrimeUri)
        }
        if (messagePromotionFeaturedUri != null) {
            outState.putParcelable(ARG_MESSAGE_PROMOTIONFEATURED_URI, messagePromotionFeaturedUri)
        }
        if (messagePromotionFeaturedStringId != null) {
            outState.putString(ARG_MESSAGE_PROMOTIONFEATURED_STRING_ID, messagePromotionFeaturedStringId)
        }
    }

}
