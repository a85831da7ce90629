/*
 * Shows news rows in a RecyclerView, each inflated from cell_promotion. setNews filters the given
 * news against the two constructor dates, groups them into three ordered blocks and copies the
 * result into newsList, which getItemCount and onBindViewHolder then read by position. Binding
 * fills the type label, date and title. For a promotion with an image, it also loads the image and
 * marks redeemed or ineligible offers. Taps go out through NewsAdapterListener: onNewsSelected for
 * an item that may be opened, onNewsError with a message otherwise.
 */
package com.pridavo.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pridavo.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The views of cell_promotion, looked up in a row's view
private val View.promotion_textview_type get() = findViewById<TextView>(R.id.promotion_textview_type)
private val View.promotion_textview_date get() = findViewById<TextView>(R.id.promotion_textview_date)
private val View.promotion_textview_title get() = findViewById<TextView>(R.id.promotion_textview_title)
private val View.promotion_textview_used get() = findViewById<TextView>(R.id.promotion_textview_used)
private val View.promotion_imageview get() = findViewById<ImageView>(R.id.promotion_imageview)
private val View.promotion_imageview_shadow get() = findViewById<View>(R.id.promotion_imageview_shadow)

/**
 * newsList is the caller's own list, and setNews clears and refills it in place. If dateUserJoined
 * or dateMaxShowNews is left null, setNews keeps no item and the list ends empty.
 */
class NewsAdapter(private val context: Context,
                  private val dateUserJoined: Date? = null,
                  private val dateMaxShowNews: Date? = null,
                  private val newsList: ArrayList<NewsWrapper>,
                  private var listener: NewsAdapterListener?) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    // Formats each row's date as two-digit day, two-digit month and four-digit year, separated by
    // slashes.
    private val df: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    // Receives row taps. If listener is null, taps do nothing.
    interface NewsAdapterListener {
        fun onNewsSelected(newsWrapper: NewsWrapper)
        fun onNewsError(message: String)
    }

    // Keeps no view references, so every bind finds the views again through the extension getters
    // above, with one findViewById per access.
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * attachToRoot is false because the RecyclerView adds the row itself, while parent still
         * supplies the layout params.
         */
        val view = inflater.inflate(R.layout.cell_promotion, parent, false)
        return ViewHolder(view)
    }

    // Rebuilds newsList from news in three blocks, and each item lands in at most one block. A
    // promotion is kept only if its date is not before dateMaxShowNews, and any other news must
    // also not be before dateUserJoined. Because after() is false for equal dates, an item dated
    // exactly at dateMaxShowNews is kept, while one a second earlier is dropped.
    fun setNews(news: ArrayList<NewsWrapper>) {
        newsList.clear()

        // First block holds eligible promotions that carry a promocode, sorted by the promocode's
        // expiration date, soonest first.
        val newsWithPromoAvailable = ArrayList<NewsWrapper>()
        for (newsPrimeItem in news) {
            if (newsPrimeItem.newsFromPromotionFeatured != null) {
                if (newsPrimeItem.newsFromPromotionFeatured!!.eligible && newsPrimeItem.newsFromPromotionFeatured!!.promocode != null) {
                    if (dateUserJoined != null && dateMaxShowNews != null) {
                        if ( !dateMaxShowNews.after(newsPrimeItem.date)  ) {
                            newsWithPromoAvailable.add(newsPrimeItem)
                        }
                    }
                }
            }
        }
        newsWithPromoAvailable.sortWith(Comparator { newsWrapper1, newsWrapper2 ->
            newsWrapper1.newsFromPromotionFeatured!!.promocode!!.expirationDate!!.compareTo(newsWrapper2.newsFromPromotionFeatured!!.promocode!!.expirationDate!!)
        })

        // Second block holds eligible promotions without a promocode, left in input order.
        val newsWithoutPromo = ArrayList<NewsWrapper>()
        for (newsPrimeItem in news) {
            if (newsPrimeItem.newsFromPromotionFeatured != null) {
                if (newsPrimeItem.newsFromPromotionFeatured!!.eligible && newsPrimeItem.newsFromPromotionFeatured!!.promocode == null) {
                    if (dateUserJoined != null && dateMaxShowNews != null) {
                        if ( !dateMaxShowNews.after(newsPrimeItem.date)  ) {
                            newsWithoutPromo.add(newsPrimeItem)
                        }
                    }
                }
            }
        }

        // Third block holds ineligible promotions and plain news that pass the date checks.
        val newsWithoutPromoAndNotEligible = ArrayList<NewsWrapper>()
        for (newsPrimeItem in news) {
            if (newsPrimeItem.newsFromPromotionFeatured != null) {
                if (!newsPrimeItem.newsFromPromotionFeatured!!.eligible) {
                    if (dateUserJoined != null && dateMaxShowNews != null) {
                        if ( !dateMaxShowNews.after(newsPrimeItem.date)  ) {
                            newsWithoutPromoAndNotEligible.add(newsPrimeItem)
                        }
                    }
                }
            } else {
                // We are here if the news is not a promotion featured news
                if (dateUserJoined != null && dateMaxShowNews != null) {
                    // Only plain news is also held to dateUserJoined, while promotions skip that
                    // check.
                    if ( !dateUserJoined.after(newsPrimeItem.date)  ) {
                        if ( !dateMaxShowNews.after(newsPrimeItem.date)  ) {
                            newsWithoutPromoAndNotEligible.add(newsPrimeItem)
                        }
                    }
                }
            }
        }

        // The operands are swapped, so this sorts newest first: a later date compares as smaller
        // and moves to the front.
        newsWithoutPromoAndNotEligible.sortWith(Comparator { newsWrapper1, newsWrapper2 ->
            val date1 = newsWrapper2.date
            val date2 = newsWrapper1.date
            date1.compareTo(date2)
        })

        // The blocks join in fixed order, so a promotion with a promocode shows above every other
        // item whatever its date.
        val newsRunnerList = ArrayList<NewsWrapper>()
        newsRunnerList.addAll(newsWithPromoAvailable)
        newsRunnerList.addAll(newsWithoutPromo)
        newsRunnerList.addAll(newsWithoutPromoAndNotEligible)

        newsList.addAll(newsRunnerList)
        notifyDataSetChanged()
    }

    override fun getItemCount() = newsList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentNews = newsList[position]

        // Set on every bind because holders are reused, and without this default a recycled row
        // would keep PROMOS.
        holder.itemView.promotion_textview_type.text = "ACTUS"
        if (currentNews.newsFromOpePrime != null || currentNews.newsFromPromotionFeatured != null) {
            holder.itemView.promotion_textview_type.text = "PROMOS"
        }
        holder.itemView.promotion_textview_date.text = df.format(currentNews.date)
        holder.itemView.promotion_textview_title.text = currentNews.title

        // A promotion with an empty image falls to the else branch. Its click still follows its
        // redeemed or eligible state.
        if (currentNews.newsFromPromotionFeatured != null && currentNews.image.isNotEmpty()) {
            // Shown again because a recycled row may have it GONE from the else branch. The corner
            // radius below is 12 dp in pixels, so at density 2.625 it is 31.5, cut to 31 by toInt.
            holder.itemView.promotion_imageview.visibility = View.VISIBLE

            // Set image radius
            val radius = (12 * context.resources.displayMetrics.density).toInt()

            // Load image
            Glide.with(context)
                .load(currentNews.image)
                .apply(RequestOptions().transforms(FitCenter(), RoundedCorners(radius)))
                .into(holder.itemView.promotion_imageview)

            // Reset before the state check because a recycled row may still show the shadow and
            // label of an earlier redeemed offer.
            holder.itemView.promotion_imageview_shadow.visibility = View.INVISIBLE
            holder.itemView.promotion_textview_used.visibility = View.INVISIBLE

            // Redeemed is tested before eligibility, so an offer that is both redeemed and
            // ineligible shows as used.
            if (currentNews.newsFromPromotionFeatured!!.redeemed) {
                holder.itemView.promotion_imageview_shadow.visibility = View.VISIBLE
                holder.itemView.promotion_textview_used.visibility = View.VISIBLE
                holder.itemView.promotion_textview_used.text = "Offre utilisée"

                holder.itemView.setOnClickListener {
                    listener?.onNewsError("Vous avez déjà profité de cette offre")
                }

            } else if (!currentNews.newsFromPromotionFeatured!!.eligible) {
                holder.itemView.promotion_imageview_shadow.visibility = View.VISIBLE
                holder.itemView.promotion_textview_used.visibility = View.VISIBLE
                holder.itemView.promotion_textview_used.text = "Offre non disponible"

                holder.itemView.setOnClickListener {
                    listener?.onNewsError("Cette offre n’est plus disponible")
                }

            } else {
                holder.itemView.setOnClickListener {
                    listener?.onNewsSelected(currentNews)
                }
            }

        } else {
            // GONE rather than INVISIBLE, so rows without an image take no space for it.
            holder.itemView.promotion_imageview.visibility = View.GONE
            holder.itemView.promotion_imageview_shadow.visibility = View.GONE
            holder.itemView.promotion_textview_used.visibility = View.GONE

            // Plain news and OpePrime items always reach onNewsSelected here.
            holder.itemView.setOnClickListener {
                val promotion = currentNews.newsFromPromotionFeatured
                if (promotion != null && promotion.redeemed) {
                    listener?.onNewsError("Vous avez déjà profité de cette offre")
                } else if (promotion != null && !promotion.eligible) {
                    listener?.onNewsError("Cette offre n’est plus disponible")
                } else {
                    listener?.onNewsSelected(currentNews)
                }
            }
        }
    }

}
