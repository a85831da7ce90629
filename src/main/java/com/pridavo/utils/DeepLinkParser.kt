/*
 * Turns a deep-link Uri into the array of activity Intents to open for it, wrapped in a Promise.
 * getIntents picks one private builder by the first key the Uri host starts with. Each builder
 * puts a NavigationDrawerActivity intent at a drawer menu item first, followed by a detail screen
 * intent when the link's last path segment names one. Most builders log an analytics event as soon
 * as they are called, before the Promise is consumed. Only the card link waits on another Promise,
 * document.user, before yielding its intent.
 */
package com.pridavo.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.pridavo.NavigationDrawerActivity
import com.pridavo.NavigationDrawerActivity.DRAWER_MENU_ITEMS
import com.pridavo.creditspack.CreditsPacksActivity
import com.pridavo.faq.FaqArticleDetailsActivity
import com.pridavo.news.NewsMessageActivity
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.documents.PridavoDocument
import com.pridavo.services.utils.thenAsync_
import com.pridavo.station.StationDetailsActivity
import com.selvara.promises.Promise

/**
 * deepLink is the link being parsed, and mixpanelPrefix starts every analytics event name, so a
 * prefix of "Push" yields events such as "Push Map".
 */
class DeepLinkParser(private val deepLink: Uri, private val mixpanelPrefix: String) {
    /**
     * Host prefixes matched by getIntents; matching uses startsWith, so a host of "news-feed"
     * still counts as the news link.
     */
    companion object {
        private const val MAP_KEY = "map"
        private const val PROFILE_KEY = "profile"
        private const val CARD_KEY = "card"
        private const val NEWS_KEY = "news"
        private const val FAVORITE_STATIONS_KEY = "favorite_stations"
        private const val CREDITS_PACK_BUY_KEY = "credits-pack-buy"
        private const val CREDITS_PACK_SOLD_KEY = "credits-pack-balance"
        private const val MY_ORDERS_KEY = "my-orders"
        private const val FAQ_KEY = "faq"
        private const val STATION_DETAILS_KEY = "station-details"
    }

    fun getIntents(document: PridavoDocument, from: Context): Promise<Array<Intent>> {
        return when {
            deepLink.host?.startsWith(MAP_KEY) == true -> getMapIntent(document, from)
            deepLink.host?.startsWith(STATION_DETAILS_KEY) == true -> getStationDetailIntent(document, from)
            deepLink.host?.startsWith(CREDITS_PACK_SOLD_KEY) == true -> getCreditsPackSoldIntent(document, from)
            deepLink.host?.startsWith(CREDITS_PACK_BUY_KEY) == true -> getCreditsPackBuyIntent(document, from)
            deepLink.host?.startsWith(FAVORITE_STATIONS_KEY) == true -> getFavoriteStationsIntent(document, from)
            deepLink.host?.startsWith(FAQ_KEY) == true -> getFaqIntent(document, from)
            deepLink.host?.startsWith(MY_ORDERS_KEY) == true -> getMyOrdersIntent(document, from)
            deepLink.host?.startsWith(PROFILE_KEY) == true -> getProfilIntent(document, from)
            deepLink.host?.startsWith(CARD_KEY) == true -> getCardIntent(document, from)
            deepLink.host?.startsWith(NEWS_KEY) == true -> getNewsIntent(document, from)
            else -> getDefaultIntent(document, from)
        }
    }

    private fun getMapIntent(document: PridavoDocument, context: Context): Promise<Array<Intent>> {
        AnalyticsController.getInstance().track(context, "$mixpanelPrefix Map")
        return Promise { sealant ->
            sealant.fulfill(arrayOf(NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.HOME)))
        }
    }

    private fun getStationDetailIntent(document: PridavoDocument, context: Context): Promise<Array<Intent>> {
        val stationId = deepLink.lastPathSegment
        val navigationIntent = NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.HOME)
        return if (stationId.isNullOrEmpty()) {
            Promise { sealant ->
                sealant.fulfill(arrayOf(navigationIntent))
            }
        } else {
            val secondIntent = StationDetailsActivity.makeIntent(context, document, stationId)
            Promise { sealant ->
                sealant.fulfill(arrayOf(navigationIntent, secondIntent))
            }
        }
    }

    /**
     * Builds the same two intents as getCreditsPackBuyIntent, the credits packs drawer item and
     * then the credits packs screen, but tracks no analytics event.
     */
    private fun getCreditsPackSoldIntent(document: PridavoDocument, context: Context): Promise<Array<Intent>> {
        return Promise { sealant ->
            val second = CreditsPacksActivity.makeIntent(context, document)
            val first = NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.CREDITS_PACKS)
            sealant.fulfill(arrayOf(first, second))
        }
    }

    private fun getCreditsPackBuyIntent(document: PridavoDocument, context: Context): Promise<Array<Intent>> {
        AnalyticsController.getInstance().track(context, "$mixpanelPrefix Credits pack buy")
        return Promise { sealant ->
            val second = CreditsPacksActivity.makeIntent(context, document)
            val first = NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.CREDITS_PACKS)
            sealant.fulfill(arrayOf(first, second))
        }
    }

    private fun getFavoriteStationsIntent(document: PridavoDocument, context: Context): Promise<Array<Intent>> {
        AnalyticsController.getInstance().track(context, "$mixpanelPrefix Favorite stations")
        return Promise { sealant ->
            sealant.fulfill(arrayOf(NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.MY_STATIONS)))
        }
    }

    /**
     * An article id from the last path segment adds FaqArticleDetailsActivity after the FAQ drawer
     * intent; without one, only the FAQ list is opened.
     */
    private fun getFaqIntent(document: PridavoDocument, context: Context): Promise<Array<Intent>> {
        val articleId = deepLink.lastPathSegment
        return if (articleId.isNullOrEmpty()) {
            val navigationIntent = NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.FAQ)
            Promise { sealant ->
                sealant.fulfill(arrayOf(navigationIntent))
            }
        } else {
            val detailScreen = NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.FAQ)
            val secondIntent = FaqArticleDetailsActivity.makeIntent(context, document, articleId)
            Promise { sealant ->
                sealant.fulfill(arrayOf(detailScreen, secondIntent))
            }
        }
    }

    /**
     * My-orders links map to the MY_DEALS drawer item and track no analytics event.
     */
    private fun getMyOrdersIntent(document: PridavoDocument, context: Context): Promise<Array<Intent>> {
        return Promise { sealant ->
            sealant.fulfill(arrayOf(NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.MY_DEALS)))
        }
    }

    private fun getProfilIntent(document: PridavoDocument, context: Context): Promise<Array<Intent>> {
        AnalyticsController.getInstance().track(context, "$mixpanelPrefix Profil")
        return Promise { sealant ->
            sealant.fulfill(arrayOf(NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.PROFILE)))
        }
    }

    /**
     * The event is tracked and the profile drawer intent is built right away, but the result only
     * comes once document.user resolves through thenAsync_; the user value itself is ignored.
     */
    private fun getCardIntent(document: PridavoDocument, context: Context): Promise<Array<Intent>> {
        AnalyticsController.getInstance().track(context, "$mixpanelPrefix Card")
        val navigationIntent = NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.PROFILE)
        return document.user.thenAsync_ {
            Promise<Array<Intent>> { sealant ->
                sealant.fulfill(arrayOf(navigationIntent))
            }
        }
    }

    /**
     * Tracks the event before looking at the path, then opens the news drawer item and, if the
     * last path segment is non-empty, NewsMessageActivity for that id on top of it.
     */
    private fun getNewsIntent(document: PridavoDocument, context: Context): Promise<Array<Intent>> {
        AnalyticsController.getInstance().track(context, "$mixpanelPrefix News")
        val articleId = deepLink.lastPathSegment
        return if (articleId.isNullOrEmpty()) {
            val navigationIntent = NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.MY_NEWS)
            Promise { sealant ->
                sealant.fulfill(arrayOf(navigationIntent))
            }
        } else {
            val navigationIntent = NavigationDrawerActivity.makeIntent(context, document, DRAWER_MENU_ITEMS.MY_NEWS)
            val secondIntent = NewsMessageActivity.makeIntent(context, document, articleId)
            Promise { sealant ->
                sealant.fulfill(arrayOf(navigationIntent, secondIntent))
            }
        }
    }

    /**
     * Fallback for unmatched or hostless links: the drawer intent without a menu item argument.
     */
    private fun getDefaultIntent(document: PridavoDocument, context: Context): Promise<Array<Intent>> {
        return Promise { sealant ->
            sealant.fulfill(arrayOf(NavigationDrawerActivity.makeIntent(context, document)))
        }
    }
}
