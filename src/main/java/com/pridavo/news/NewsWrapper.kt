/*
 * Adapts OpePrime and PromotionFeatured news into one shape with a title, date, image and read
 * flag. Each constructor keeps its source in the matching field and leaves the other null, which
 * marks where the item came from.
 */
package com.pridavo.news

import com.pridavo.services.models.OpePrime
import com.pridavo.services.models.PromotionFeatured

import java.util.Date

class NewsWrapper {

    public val newsFromOpePrime: OpePrime?
    public val newsFromPromotionFeatured: PromotionFeatured?

    public val title: String
    public val date: Date
    public val image: String

    private var storedMarkedAsRead: Boolean

    /**
     * Setting this changes only the wrapper's copy of the flag, taken once at construction; the
     * source's own flag is left as it was.
     */
    public var markedAsRead: Boolean
        get() {
            return this.storedMarkedAsRead
        }

        set(value) {
            this.storedMarkedAsRead = value
        }

    constructor(news : OpePrime) {
        this.newsFromOpePrime = news
        this.newsFromPromotionFeatured = null
        this.title = news.getOperationTitle()
        // A missing date falls back to the time of wrapping, so date is never null.
        this.date = news.getOrderDatetime() ?: Date()
        this.image = ""
        this.storedMarkedAsRead = news.markedAsRead
    }

    constructor(news : PromotionFeatured) {
        this.newsFromOpePrime = null
        this.newsFromPromotionFeatured = news
        this.title = news.title
        this.date = news.creationDate ?: Date()
        this.image = news.image ?: ""
        this.storedMarkedAsRead = news.markedAsRead
    }

}
