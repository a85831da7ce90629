/*
 * Keeps a local list of five consent categories, mirrored from the TCPrivacy consent store, and
 * answers per-category consent checks for other controllers. getInstance builds one shared
 * instance from the first Context supplied, whose strings fill the category titles. The accept,
 * refuse and save paths each build a map from category id to "0", "1" or "2" and record it with
 * TCPrivacy. refreshConsent then reloads the local flags and notifies PridavoService and
 * AnalyticsController. getConsent reads only the local flags.
 */
package com.pridavo.services.analytics

import android.content.Context
import com.pridavo.services.PridavoService
import com.pridavo.services.R
import com.pridavo.services.models.User
import com.tagcommander.lib.privacy.ETCConsentAction
import com.tagcommander.lib.privacy.ETCConsentSource
import com.tagcommander.lib.privacy.TCPrivacy
import com.tagcommander.lib.privacy.TCPrivacyAPI
import org.slf4j.LoggerFactory
import java.util.Calendar
import java.util.HashMap

/**
 * Controller for managing user consent for data collection
 */
class ConsentController private constructor(context: Context) {

    companion object {
        private val logger = LoggerFactory.getLogger(ConsentController::class.java)
        
        var instance: ConsentController? = null

        /**
         * The Context from the first call is kept for the instance's lifetime; contexts passed to
         * later calls are ignored.
         */
        fun getInstance(context: Context): ConsentController {
            if (instance == null) {
                instance = ConsentController(context)
            }
            return instance!!
        }
    }

    data class CategoryCMP(
        val id: String,
        val title: String,
        val description: String,
        var allow: Boolean = false,
        var isAllowByDefault: Boolean = false,
        var isAlwaysAllow: Boolean = false
    )

    var categories: ArrayList<CategoryCMP> = ArrayList()

    var context: Context? = context

    init {
        // Defaults: PRIVACY_CAT_999 starts allowed and always allowed, PRIVACY_CAT_2 starts
        // allowed and allowed by default, and the other three start refused. These defaults hold
        // until stored consent exists.
        categories.add(CategoryCMP("PRIVACY_CAT_999", context.getString(R.string.cookies_more_category_title_999), context.getString(R.string.cookies_more_category_desc_999), true, false, true))
        categories.add(CategoryCMP("PRIVACY_CAT_1", context.getString(R.string.cookies_more_category_title_1), context.getString(R.string.cookies_more_category_desc_1)))
        categories.add(CategoryCMP("PRIVACY_CAT_2", context.getString(R.string.cookies_more_category_title_2), context.getString(R.string.cookies_more_category_desc_2), true, true))
        categories.add(CategoryCMP("PRIVACY_CAT_3", context.getString(R.string.cookies_more_category_title_3), context.getString(R.string.cookies_more_category_desc_3)))
        categories.add(CategoryCMP("PRIVACY_CAT_9", context.getString(R.string.cookies_more_category_title_9), context.getString(R.string.cookies_more_category_desc_9)))
        getAcceptedCategories()
    }

    fun setup() {
        TCPrivacy.getInstance().setConsentDuration(13f)
        TCPrivacy.getInstance().setSiteIDPrivacyIDAppContext(6537, 4, context)
    }

    /**
     * Check if popup should be displayed
     */
    fun shouldDisplayPopup(): Boolean {
        val calendarNow = Calendar.getInstance()
        val currentDate = calendarNow.time
        val calendarConsent = Calendar.getInstance()
        calendarConsent.timeInMillis = getLastTimeConsentWasSaved()
        // A consent saved at time T brings the popup back once the current time is past T plus 13
        // calendar months; with no consent given, this returns true whatever the timestamp.
        calendarConsent.add(Calendar.MONTH, 13)
        val consentDate = calendarConsent.time

        return !isConsentAlreadyGiven() || currentDate.after(consentDate)
    }

    fun isConsentAlreadyGiven(): Boolean {
        return TCPrivacyAPI.isConsentAlreadyGiven(context)
    }

    fun getLastTimeConsentWasSaved(): Long {
        return TCPrivacyAPI.getLastTimeConsentWasSaved(context).toLong()
    }

    fun getPrivacyUserID(): String {
        return TCPrivacy.getInstance().getPrivacyUserID().toString()
    }

    fun getAcceptedCategories() {
        // Flags are cleared first only when consent exists, so categories missing from the
        // accepted list end up false; without consent, the constructor defaults stay and accepted
        // ids are only added.
        if (isConsentAlreadyGiven()) {
            for (category in categories) {
                category.allow = false
            }
        }

        for (id in TCPrivacyAPI.getAcceptedCategories(context)) {
            for (category in categories) {
                if (category.id == id) {
                    category.allow = true
                }
            }
        }
    }

    fun getCategoryCMP(): ArrayList<CategoryCMP> {
        getAcceptedCategories()
        return categories
    }

    /**
     * Unknown ids return false; the cached flags are read without querying TCPrivacyAPI.
     */
    fun getConsent(id: String): Boolean {
        for (category in categories) {
            if (category.id == id) {
                return category.allow
            }
        }
        return false
    }

    fun acceptAllConsent(user: User) {
        val consentsFromUser = HashMap<String, String>()

        // Allow all
        for (category in categories) {
            // With the current list, PRIVACY_CAT_999 and PRIVACY_CAT_2 get "2" and PRIVACY_CAT_1,
            // _3 and _9 get "1", so no category is sent as "0".
            consentsFromUser[category.id] = if (category.isAlwaysAllow || category.isAllowByDefault) "2" else "1"
        }

        TCPrivacy.getInstance().statViewBanner()
        TCPrivacy.getInstance().saveConsentFromConsentSourceWithPrivacyAction(
            consentsFromUser,
            ETCConsentSource.Popup,
            ETCConsentAction.AcceptAll
        )

        // Update consent configuration
        refreshConsent(user)
    }

    fun saveConsent(categories: ArrayList<CategoryCMP>, user: User) {
        val consentsFromUser = HashMap<String, String>()

        // Save category
        for (category in categories) {
            // This uses the passed list, not the cached one, and ignores isAllowByDefault:
            // PRIVACY_CAT_2 gets "1" or "0" from its allow flag, while PRIVACY_CAT_999 always gets
            // "2".
            consentsFromUser[category.id] = if (category.isAlwaysAllow) "2" else if (category.allow) "1" else "0"
        }

        TCPrivacy.getInstance().statViewBanner()
        TCPrivacy.getInstance().statViewPrivacyCenter()
        TCPrivacy.getInstance().saveConsentFromConsentSourceWithPrivacyAction(
            consentsFromUser,
            ETCConsentSource.PrivacyCenter,
            ETCConsentAction.Save
        )

        // Update consent configuration
        refreshConsent(user)
    }

    fun refuseAllConsent(user: User) {
        val consentsFromUser = HashMap<String, String>()

        // Refuse all categories that are not always allowed or allowed by default
        for (category in categories) {
            // With the current list, only PRIVACY_CAT_999 and PRIVACY_CAT_2 are sent as "2"; the
            // rest are sent as "0".
            consentsFromUser[category.id] = if (category.isAlwaysAllow || category.isAllowByDefault) "2" else "0"
        }

        TCPrivacy.getInstance().statViewBanner()
        TCPrivacy.getInstance().saveConsentFromConsentSourceWithPrivacyAction(
            consentsFromUser,
            ETCConsentSource.Popup,
            ETCConsentAction.RefuseAll
        )

        // Update consent configuration
        refreshConsent(user)
    }

    private fun refreshConsent(user: User) {
        // Flags are reloaded first, so later getConsent calls, including those from
        // AdjustController, see the consent just saved.
        getAcceptedCategories()
        PridavoService.getInstance().saveAnalytics(context!!, user)
        AnalyticsController.getInstance().trackOpt(context!!)
    }
}
