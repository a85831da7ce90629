/*
 * Application startup. It initializes the core libraries, makes one Configuration current, and
 * registers the account type factory with AccountStore. It then sets up Facebook, consent, Adjust,
 * analytics and OneSignal in turn, and several of these read the current Configuration, so their
 * order matters. OneSignal notification taps open TransientActivity, with a deep link when the
 * payload carries one. An inner lifecycle callback forwards activity resume and pause events to
 * Adjust.
 */
package com.pridavo

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.multidex.MultiDexApplication

import com.adjust.sdk.Adjust
import com.facebook.FacebookSdk
import com.pridavo.services.Pridavo
import com.pridavo.services.account.PridavoAccountType
import com.pridavo.services.analytics.AdjustController
import com.pridavo.services.analytics.AnalyticsController
import com.pridavo.services.analytics.ConsentController
import com.pridavo.services.analytics.MarketingController
import com.pridavo.services.query.StationQueryManager
import com.pridavo.services.utils.Configuration
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import com.selvara.accountmanagement.AccountStore
import com.selvara.rest3.Rest3

import io.realm.Realm

class WashApplication : MultiDexApplication() {
    
    companion object {
        const val GOOGLE_PROJECT_KEY = "YOUR_GOOGLE_PROJECT_NUMBER"
    }
  
    //====================================================================
    // ================================================ APPLICATION CALLBACKS
    //====================================================================
    override fun onCreate() {
        super.onCreate()
        
        WashHawkWrapper.init(this)
        
        Rest3.init(this)
        Realm.init(this)
        Pridavo.init(this)

        // A Configuration must be current before AccountStore and the later setups call
        // Configuration.getCurrent().
        if ("prod" == "dev")            { Configuration.development.setCurrent()   }
        else if ("prod" == "staging")   { Configuration.staging.setCurrent()       }
        else if ("prod" == "preprod")   { Configuration.preprod.setCurrent()           }
        else if ("prod" == "prod")      { Configuration.production.setCurrent()    }
        else                            {Configuration.production.setCurrent()     }
        
        //AccountManagement setup
        AccountStore.getInstance().buildUpon()
                .addFactory(Configuration.getCurrent().getAccoutType()) { context, store -> PridavoAccountType(context,store) }
                .build()
        
        setupQueryManager()//Setup Query Manager
        setupFacebook()
        setupTagCommander()
        setupAdjust()
        
        setupAnalytics()
        setupOneSignal()
    }
    
    
    private fun setupQueryManager() {
        StationQueryManager.getInstance().setContext(getApplicationContext())
    }
    
    private fun setupFacebook() {
        // The application id is set before sdkInitialize, so initialization uses the id from the
        // current Configuration.
        FacebookSdk.setApplicationId(Configuration.getCurrent().getFacebookAppId())
        FacebookSdk.sdkInitialize(getApplicationContext())
    }
    
    private fun setupTagCommander() {
        // The consent controller is set up with the application context.
        ConsentController.getInstance(getApplicationContext()).setup()
    }
    
    private fun setupAdjust() {
        if ("prod" == "prod") {
            AdjustController.getInstance().configure(this,
                    "YOUR_ADJUST_PROD_APP_TOKEN",
                    "production",
                    "prod")
            
        } else {
            AdjustController.getInstance().configure(this,
                    "YOUR_ADJUST_DEV_APP_TOKEN",
                    "production",
                    "prod")
            
        }
        
        // Registering the callbacks after configuring passes every activity's resume and pause to
        // Adjust.
        this.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }
    
    private fun setupAnalytics() {
        if ("prod" == "prod") {
            // A base configuration is chosen first, then rebuilt with the project key, and that
            // rebuilt copy replaces it as current.
            AnalyticsController.Configuration.production.setCurrent()
        } else {
            AnalyticsController.Configuration.integration.setCurrent()
        }
        AnalyticsController.Configuration.getCurrent().buildUpon().setGoogleApiProjectKey(GOOGLE_PROJECT_KEY).build().setCurrent()
    }
    
    private fun setupOneSignal() {
        if ("prod" == "prod") MarketingController.Configuration.production.setCurrent()
        else MarketingController.Configuration.integration.setCurrent()
        val config = MarketingController.Configuration.getCurrent().buildUpon()
        config.build().setCurrent()
        // The context is initialized before the app id is taken from the built configuration.
        OneSignal.initWithContext(this)
        OneSignal.setAppId(config.build().appId)
        
        //To Open the app in the direct Activity that we want
        OneSignal.setNotificationOpenedHandler { result ->
            intentFrom(result).apply {
                // The handler starts the activity from the application context, which Android only
                // allows with FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK clears that task before
                // TransientActivity starts.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(this)
            }
        }
    }
    
    /**
     * If additionalData is null, or "deep_link" is absent or empty (optString returns "" for a
     * missing key), the result is a plain TransientActivity intent. Otherwise, e.g. with a
     * "deep_link" string present, that string is parsed into a Uri and passed along.
     */
    private fun intentFrom(result:OSNotificationOpenedResult):Intent {
        val payload = result.notification.additionalData ?: return TransientActivity.makeIntent(this)
        val deepLink = payload.optString("deep_link")
        
        return when {
            deepLink.isNullOrEmpty() -> TransientActivity.makeIntent(this)
            
            else -> TransientActivity.makeIntent(this, Uri.parse(deepLink))
        }
    }
    
    
    
    //====================================================================
    // ================================================ ADJUST CALLBACKS
    //====================================================================
    private class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        /**
         * Only resume and pause are forwarded to Adjust, and every other callback does nothing.
         */
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }
        
        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }
        
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
    
}
