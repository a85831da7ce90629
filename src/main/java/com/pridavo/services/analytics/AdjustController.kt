/*
 * Sends Adjust events for account, wallet, washing, card and phone milestones, each only when
 * ConsentController reports PRIVACY_CAT_3 as allowed. One shared instance is reached through
 * instance or getInstance. configure should run first, so that the SDK is initialised and
 * flavorEnvironment selects the right token set. Each track method follows the same path: consent
 * check, token chosen by flavorEnvironment, optional revenue, then Adjust.trackEvent.
 */
package com.pridavo.services.analytics

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.LogLevel
import org.slf4j.LoggerFactory
import java.math.BigDecimal

/**
 * Adjust analytics controller for event tracking
 */
class AdjustController private constructor() {

    /**
     * Every track method passes this id to ConsentController.getConsent and returns early unless
     * its cached allow flag is true.
     */
    val idCat = "PRIVACY_CAT_3"
    /**
     * Until configure overwrites it, "prod" is assumed, so events tracked before configure use the
     * first token of each pair.
     */
    var flavorEnvironment = "prod"

    companion object {
        private val logger = LoggerFactory.getLogger(AdjustController::class.java)

        val instance: AdjustController
            @JvmName("instance") get() = SingletonHolder.instance

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * The JVM initialises this holder on first access, so the single AdjustController is created
     * lazily and shared by instance and getInstance.
     */
    private object SingletonHolder {
        var instance: AdjustController = AdjustController()
    }

    fun configure(
        context: Context,
        adjustAppToken: String,
        environment: String,
        flavorEnvironment: String
    ) {
        // This is stored before Adjust.onCreate so that token selection in the track methods
        // matches the environment given here.
        this.flavorEnvironment = flavorEnvironment
        val config = AdjustConfig(context, adjustAppToken, environment)
        config.setLogLevel(LogLevel.DEBUG)
        Adjust.onCreate(config)
    }

    fun trackAccountCreated(context: Context) {
        // If consent has not be gave, not track event
        if (!ConsentController.getInstance(context).getConsent(idCat)) {
            return
        }

        // Only the exact string "prod" selects the first token; any other flavour, including a
        // different case, selects the second.
        val token = if (flavorEnvironment == "prod") "ge7vvl" else "iuzz3n"
        val event = AdjustEvent(token)
        Adjust.trackEvent(event)
    }

    fun trackWalletToppedUp(context: Context, amount: BigDecimal?, currency: String?) {
        // If consent has not be gave, not track event
        if (!ConsentController.getInstance(context).getConsent(idCat)) {
            return
        }

        val token = if (flavorEnvironment == "prod") "y8s6ja" else "9dazhl"
        val event = AdjustEvent(token)
        // Revenue is attached only when both amount and currency are present; if either is null,
        // the event is still sent without revenue.
        if (amount != null && currency != null) {
            event.setRevenue(amount.toDouble(), currency)
        }
        Adjust.trackEvent(event)
    }

    fun trackWashingOrdered(context: Context, amount: BigDecimal?, currency: String?) {
        // If consent has not be gave, not track event
        if (!ConsentController.getInstance(context).getConsent(idCat)) {
            return
        }

        val token = if (flavorEnvironment == "prod") "xl24n9" else "d7ofv2"
        val event = AdjustEvent(token)
        if (amount != null && currency != null) {
            event.setRevenue(amount.toDouble(), currency)
        }
        Adjust.trackEvent(event)
    }

    fun trackCreditCardSaved(context: Context) {
        // If consent has not be gave, not track event
        if (!ConsentController.getInstance(context).getConsent(idCat)) {
            return
        }

        val token = if (flavorEnvironment == "prod") "ku1ajz" else "51itz5"
        val event = AdjustEvent(token)
        Adjust.trackEvent(event)
    }

    fun trackTelephoneSaved(context: Context) {
        // If consent has not be gave, not track event
        if (!ConsentController.getInstance(context).getConsent(idCat)) {
            return
        }

        val token = if (flavorEnvironment == "prod") "rw3986" else "wdaddn"
        val event = AdjustEvent(token)
        Adjust.trackEvent(event)
    }
}
