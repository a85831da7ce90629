/*
 * Mirrors the app user into OneSignal for messaging. For anonymous users, setUserUpdate clears the
 * email, SMS number and external id and tags both allow flags as true. For signed-in users, it
 * sets or clears those identifiers according to consent category PRIVACY_CAT_9 and tags the user's
 * own allow flags. A nested Configuration holds the OneSignal app id, with integration and
 * production presets and a current one chosen by setCurrent.
 */
package com.pridavo.services.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pridavo.services.models.User;
import com.onesignal.OneSignal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarketingController {

    private static Logger logger =
            LoggerFactory.getLogger(MarketingController.class);

    private static final MarketingController instance = new MarketingController();

    private final String idCat = "PRIVACY_CAT_9";
    public static MarketingController getInstance() {
        return instance;
    }

    public MarketingController() {
    }

    /**
     * For signed-in users the allow tags are sent whatever the consent, as the string form of the
     * user's own values. Without consent, the email and SMS number are set to empty strings and
     * the external id is removed.
     */
    public void setUserUpdate (final Context mContext, final User user) {
        if (!user.isAnonymousUser()) {
            if (ConsentController.Companion.getInstance(mContext).getConsent(idCat)) {
                OneSignal.setExternalUserId(user.getUserId());
                OneSignal.setEmail(user.getEmail());
                OneSignal.setSMSNumber(user.getMobilePhone());
            } else {
                OneSignal.setEmail("");
                OneSignal.setSMSNumber("");
                OneSignal.removeExternalUserId();
            }
            OneSignal.sendTag("allow_crm",""+user.getAllowCrm());
            OneSignal.sendTag("allow_newsletter",""+user.getAllowNewsletter());
        } else {
            OneSignal.setEmail("");
            OneSignal.setSMSNumber("");
            OneSignal.removeExternalUserId();
            OneSignal.sendTag("allow_crm","true");
            OneSignal.sendTag("allow_newsletter","true");
        }
    }

    public static class Configuration {

        public static Configuration integration = new Configuration("YOUR_ONESIGNAL_INTEGRATION_APP_ID");
        public static Configuration production = new Configuration("YOUR_ONESIGNAL_PRODUCTION_APP_ID");

        private static Configuration current;

        @NonNull
        public static Configuration getCurrent() {
            return current;
        }

        @NonNull
        private final String appId;

        private Configuration(@NonNull String appId) {
            this.appId = appId;
        }

        public void setCurrent() {
            Configuration.current = this;
        }

        @NonNull
        public String getAppId() {
            return appId;
        }

        @NonNull
        public Builder buildUpon() {
            return new Builder(this);
        }

        /**
         * Copies only the app id and offers no setter, so build returns a new Configuration equal
         * to the one it came from.
         */
        public static class Builder {

            @NonNull
            private final String appId;

            private Builder(@NonNull Configuration configuration) {
                this.appId = configuration.getAppId();
            }

            @NonNull
            public Configuration build() {
                return new Configuration(
                        appId);
            }

        }
    }
}
