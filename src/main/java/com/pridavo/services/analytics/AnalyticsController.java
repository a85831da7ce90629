/*
 * Sends app analytics to Mixpanel and keeps user identity in step across Mixpanel, Firebase
 * Analytics, OneSignal and Crashlytics. One shared instance serves all callers. Every method looks
 * up the Mixpanel instance for its context and the token held by the nested Configuration, so
 * Configuration.setCurrent must run before the first call. The track, trackDisplay and trackClick
 * overloads add a "Display " or "Click " prefix where named and funnel into trackPrivate or
 * trackJSONPrivate. The identity methods create or link the Mixpanel profile, and trackUserUpdate
 * passes the statistical consent on to the crash reporter and calls the marketing controller.
 */
package com.pridavo.services.analytics;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pridavo.services.models.User;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalyticsController {

    private static Logger logger = LoggerFactory.getLogger(AnalyticsController.class);


    private static final AnalyticsController instance = new AnalyticsController();
    /**
     * Consent category ids read through ConsentController. The first decides Mixpanel opt-in in
     * trackOpt. The second gates profile properties, Firebase collection and the email sent to
     * Crashlytics in trackUserUpdate.
     */
    private String idCatTracerExempt = "PRIVACY_CAT_1";
    private String idCatTracerStatistical = "PRIVACY_CAT_2";


    public static AnalyticsController getInstance() {
        return instance;
    }

    private AnalyticsController() {

    }

    /**
     * Flushes Mixpanel's queued events for this context and token so they are sent now.
     */
    public void destroy(Activity mContext) {
        String apiKey = Configuration.getCurrent().getApiKey();
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, apiKey);
        mixpanelAPI.flush();
    }

    /**
     * Same flush for a Fragment. Its getContext is null once the fragment is detached, and if no
     * Mixpanel instance comes back, the call is logged and skipped.
     */
    public void destroy(Fragment mContext) {
        String apiKey = Configuration.getCurrent().getApiKey();
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext.getContext(), apiKey);
        if (mixpanelAPI == null) {
            logger.error("Impossible to get mixpanelAPI instance when flushing Mixpanel events");
            return;
        }
        mixpanelAPI.flush();
    }

    /**
     * Called by trackPrivate, trackJSONPrivate, trackAnonymousUser, trackUserSignup and
     * trackUserLogin, so the profile's last_action is refreshed on each of them at minute
     * precision.
     */
    private void propertiesTrackedEveryTime(@NonNull final Context mContext) {
        String apiKey = Configuration.getCurrent().getApiKey();
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, apiKey);
        if (mixpanelAPI == null) {
            logger.error("Impossible to get mixpanelAPI instance when sending Mixpanel identify");
            return;
        }
        mixpanelAPI.getPeople().set("last_action", currentDateISO8601());
    }

    /**
     * Formats the current time in UTC as year-month-day, a literal T, hours and minutes, then a
     * literal Z. Seconds are dropped, so two calls within the same minute give the same text. A
     * new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
     */
    private static String currentDateISO8601() {
        final TimeZone tz = TimeZone.getTimeZone("UTC");
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.FRENCH);
        df.setTimeZone(tz);
        return df.format(new Date());
    }

    private void trackPrivate(@NonNull final Context mContext, @NonNull String event, Map<String, String> prop) {
        if (mContext == null) {
            logger.error("Missing context when sending Mixpanel analytics event: '" + event + "'");
            return;
        }
        String apiKey = Configuration.getCurrent().getApiKey();
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, apiKey);
        if (mixpanelAPI == null) {
            logger.error("Impossible to get mixpanelAPI instance when sending Mixpanel analytics event: '" + event + "'");
            return;
        }
        propertiesTrackedEveryTime(mContext);
        logger.debug(String.format("Mixpanel send event: %s", event));
        if (prop != null && !prop.isEmpty()) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, String> entry : prop.entrySet()) {
                try {
                    obj.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    logger.error("Error when putting props for MixPanel event send.", e);
                }
            }
            mixpanelAPI.track(event, obj);
        } else {
            mixpanelAPI.track(event);
        }
    }

    /**
     * Same flow as trackPrivate, but the caller's JSONObject is passed through as is, so values
     * may be nested or non-string. A null object sends the bare event, and an empty object is
     * still sent as properties, unlike an empty map.
     */
    private void trackJSONPrivate(@NonNull final Context mContext, @NonNull String event, JSONObject jsonObject) {
        if (mContext == null) {
            logger.error("Missing context when sending Mixpanel analytics event: '" + event + "'");
            return;
        }
        String apiKey = Configuration.getCurrent().getApiKey();
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, apiKey);
        if (mixpanelAPI == null) {
            logger.error("Impossible to get mixpanelAPI instance when sending Mixpanel analytics event: '" + event + "'");
            return;
        }
        propertiesTrackedEveryTime(mContext);
        logger.debug(String.format("Mixpanel send event: %s", event));
        if (jsonObject == null) {
            mixpanelAPI.track(event);
        } else {
            mixpanelAPI.track(event, jsonObject);
        }
    }

    public void track(@NonNull final Activity mContext, @NonNull String event, Map<String, String> prop) {
        trackPrivate(mContext, event, prop);
    }

    public void track(@NonNull final Activity mContext, @NonNull String event) {
        trackPrivate(mContext, event, null);
    }

    public void track(@NonNull final Fragment mContext, @NonNull String event, Map<String, String> prop) {
        trackPrivate(mContext.getContext(), event, prop);
    }

    public void track(@NonNull final Fragment mContext, @NonNull String event) {
        trackPrivate(mContext.getContext(), event, null);
    }

    public void track(@NonNull final Context mContext, @NonNull String event) {
        trackPrivate(mContext, event, null);
    }

    /**
     * Display and Click variants only prefix the name: trackDisplay(fragment, "Cart") sends the
     * event "Display Cart" through trackPrivate.
     */
    public void trackDisplay(@NonNull final Activity mContext, @NonNull String event) {
        trackPrivate(mContext, String.format("Display %s", event), null);
    }

    public void trackDisplay(@NonNull final Fragment mContext, @NonNull String event, Map<String, String> prop) {
        trackPrivate(mContext.getContext(), String.format("Display %s", event), prop);
    }

    public void trackDisplay(@NonNull final Fragment mContext, @NonNull String event) {
        trackPrivate(mContext.getContext(), String.format("Display %s", event), null);
    }

    public void trackJSONDisplay(@NonNull final Fragment mContext, @NonNull String event, JSONObject jsonObject) {
        trackJSONPrivate(mContext.getContext(), String.format("Display %s", event), jsonObject);
    }

    /**
     * trackClick(activity, "Pay", props) sends "Click Pay" with props; the overloads without a map
     * send no properties.
     */
    public void trackClick(@NonNull final Activity mContext, @NonNull String event, Map<String, String> prop) {
        trackPrivate(mContext, String.format("Click %s", event), prop);
    }

    public void trackClick(@NonNull final Fragment mContext, @NonNull String event, Map<String, String> prop) {
        trackPrivate(mContext.getContext(), String.format("Click %s", event), prop);
    }

    public void trackClick(@NonNull final Context mContext, @NonNull String event, Map<String, String> prop) {
        trackPrivate(mContext, String.format("Click %s", event), prop);
    }

    public void trackClick(@NonNull final Activity mContext, @NonNull String event) {
        trackPrivate(mContext, String.format("Click %s", event), null);
    }

    public void trackClick(@NonNull final Fragment mContext, @NonNull String event) {
        trackPrivate(mContext.getContext(), String.format("Click %s", event), null);
    }

    public void trackClick(@NonNull final Context mContext, @NonNull String event) {
        trackPrivate(mContext, String.format("Click %s", event), null);
    }

    /**
     * Adds a revenue entry to the current people profile, converting the BigDecimal to a double
     * for the Mixpanel call and passing no extra properties. Unlike event tracking, it does not
     * refresh last_action.
     */
    private void trackCharge(@Nullable final Context mContext, @NonNull BigDecimal charge) {
        if (mContext == null) {
            logger.error("Missing context when sending Mixpanel analytics track charge: '" + charge + "'");
            return;
        }
        String apiKey = Configuration.getCurrent().getApiKey();
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, apiKey);
        if (mixpanelAPI == null) {
            logger.error("Impossible to get mixpanelAPI instance when sending Mixpanel track charge: '" + charge + "'");
            return;
        }
        logger.debug(String.format("Mixpanel send track charge %s", charge));
        mixpanelAPI.getPeople().trackCharge(charge.doubleValue(), null);
    }

    /**
     * A detached fragment gives a null context; the private overload then logs and returns.
     */
    public void trackCharge(@NonNull final Fragment mContext, @NonNull BigDecimal charge) {
        trackCharge(mContext.getContext(), charge);
    }

    /**
     * Points people updates at Mixpanel's current distinct id, so no server user id is needed, and
     * writes first_app_start as well as last_action.
     */
    public void trackAnonymousUser(@NonNull final Context mContext) {
        String apiKey = Configuration.getCurrent().getApiKey();
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, apiKey);
        if (mixpanelAPI == null) {
            logger.error("Impossible to get mixpanelAPI instance when sending Mixpanel identify");
            return;
        }
        mixpanelAPI.getPeople().identify(mixpanelAPI.getDistinctId());
        mixpanelAPI.getPeople().set("first_app_start", currentDateISO8601());
        propertiesTrackedEveryTime(mContext);
    }

    /**
     * Links the server user id to the current distinct id with alias before any profile update, so
     * earlier anonymous activity can be joined to the new id. trackUserUpdate then fills the
     * profile and the other services, and sign_up records the time.
     */
    public void trackUserSignup(final Context mContext, @NonNull final User user) {
        String apiKey = Configuration.getCurrent().getApiKey();
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, apiKey);
        if (mixpanelAPI == null) {
            logger.error("Impossible to get mixpanelAPI instance when sending Mixpanel identify");
            return;
        }
        mixpanelAPI.alias(user.getUserId(), mixpanelAPI.getDistinctId());
        trackUserUpdate(mContext, user);
        mixpanelAPI.getPeople().set("sign_up", currentDateISO8601());
        propertiesTrackedEveryTime(mContext);
    }

    /**
     * Switches both the event identity and the people profile to the server user id before the
     * update, so the properties set by trackUserUpdate land on this user's profile. Unlike
     * sign-up, it makes no alias and sets no sign_up time.
     */
    public void trackUserLogin(final Context mContext, @NonNull final User user) {
        String apiKey = Configuration.getCurrent().getApiKey();
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, apiKey);
        if (mixpanelAPI == null) {
            logger.error("Impossible to get mixpanelAPI instance when sending Mixpanel identify");
            return;
        }
        mixpanelAPI.identify(user.getUserId());
        mixpanelAPI.getPeople().identify(user.getUserId());
        trackUserUpdate(mContext, user);
        propertiesTrackedEveryTime(mContext);
    }

    /**
     * Called directly and from sign-up and login. user_id is skipped for anonymous users, and
     * $phone is set only when the number is valid. $onesignal_user_id holds the same user id that
     * MarketingController gives OneSignal as the external id.
     */
    public void trackUserUpdate(final Context mContext, @NonNull final User user) {
        String apiKey = Configuration.getCurrent().getApiKey();
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, apiKey);
        if (mixpanelAPI == null) {
            logger.error("Impossible to get mixpanelAPI instance when sending Mixpanel identify");
            return;
        }
        // Without statistical consent no profile properties are set, Firebase collection is
        // switched off and crash reports carry no email. The marketing update below runs either way.
        if (ConsentController.Companion.getInstance(mContext).getConsent(idCatTracerStatistical)) {
            if (!user.isAnonymousUser()) {
                mixpanelAPI.getPeople().set("user_id", user.getUserId());
            }
            mixpanelAPI.getPeople().set("$email", user.getEmail());
            mixpanelAPI.getPeople().set("$name", user.getFullName());
            mixpanelAPI.getPeople().set("$first_name", user.getFirstName());
            mixpanelAPI.getPeople().set("$last_name", user.getLastName());
            if (user.hasValidMobilePhone()) {
                mixpanelAPI.getPeople().set("$phone", user.getMobilePhone());
            }
            mixpanelAPI.getPeople().set("$allow_newsletter", user.getAllowNewsletter());
            mixpanelAPI.getPeople().set("$allow_crm", user.getAllowCrm());
            mixpanelAPI.getPeople().set("$onesignal_user_id", user.getUserId());
            FirebaseAnalytics.getInstance(mContext).setAnalyticsCollectionEnabled(true);
        } else {
            FirebaseAnalytics.getInstance(mContext).setAnalyticsCollectionEnabled(false);
        }

        // MarketingController checks its own consent category and the anonymous flag itself.
        MarketingController.getInstance().setUserUpdate(mContext, user);
        CrashlyticsController.getInstance().setUserUpdate(user, ConsentController.Companion.getInstance(mContext).getConsent(idCatTracerStatistical));
    }

    /**
     * The exempt category decides: with its consent, tracking is opted in under the current
     * distinct id; without it, Mixpanel is opted out.
     */
    public void trackOpt(@NonNull final Context mContext) {
        String apiKey = Configuration.getCurrent().getApiKey();
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(mContext, apiKey);
        if (mixpanelAPI == null) {
            logger.error("Impossible to get mixpanelAPI instance when sending Mixpanel identify");
            return;
        }
        if (ConsentController.Companion.getInstance(mContext).getConsent(idCatTracerExempt)) {
            mixpanelAPI.optInTracking(mixpanelAPI.getDistinctId());
        } else {
            mixpanelAPI.optOutTracking();
        }
    }

    /**
     * Holds the Mixpanel token used by every call above, with integration and production as preset
     * instances. getCurrent returns null until setCurrent has run on one of them, so each Mixpanel
     * lookup depends on that call.
     */
    public static class Configuration {

        public static Configuration integration = new Configuration("YOUR_MIXPANEL_INTEGRATION_TOKEN");
        public static Configuration production = new Configuration("YOUR_MIXPANEL_PRODUCTION_TOKEN");

        private static Configuration current;

        @NonNull
        public static Configuration getCurrent() {
            return current;
        }

        @NonNull
        private final String apiKey;
        /**
         * Null for both presets; only a Builder can give it a value.
         */
        @Nullable
        private final String googleApiProjectKey;

        private Configuration(@NonNull String apiKey) {
            this(apiKey, null);
        }

        private Configuration(@NonNull String apiKey,
                             @Nullable String googleApiProjectKey) {
            this.apiKey = apiKey;
            this.googleApiProjectKey = googleApiProjectKey;
        }

        public void setCurrent() {
            Configuration.current = this;
        }

        @NonNull
        public String getApiKey() {
            return apiKey;
        }

        @Nullable
        public String getGoogleApiProjectKey() {
            return googleApiProjectKey;
        }

        /**
         * The Builder copies the values. The Configuration it builds is a new instance and becomes
         * current only when setCurrent is called on it.
         */
        @NonNull
        public Builder buildUpon() {
            return new Builder(this);
        }

        public static class Builder {

            @NonNull
            private String apiKey;
            @Nullable
            private String googleApiProjectKey;

            private Builder(@NonNull Configuration configuration) {
                this.apiKey = configuration.getApiKey();
                this.googleApiProjectKey = configuration.getGoogleApiProjectKey();
            }

            @NonNull
            public Configuration build() {
                return new Configuration(
                        apiKey,
                        googleApiProjectKey);
            }

            @NonNull
            public Builder setApiKey(@NonNull String apiKey) {
                this.apiKey = apiKey;
                return this;
            }

            @NonNull
            public Builder setGoogleApiProjectKey(@Nullable String googleApiProjectKey) {
                this.googleApiProjectKey = googleApiProjectKey;
                return this;
            }
        }
    }
}
