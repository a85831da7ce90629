package com.pridavo.services.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pridavo.services.models.User;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrashlyticsController {

    private static Logger logger =
            LoggerFactory.getLogger(CrashlyticsController.class);

    private static final CrashlyticsController instance = new CrashlyticsController();

    public static CrashlyticsController getInstance() {
        return instance;
    }

    /**
     * Runs for every user, anonymous users included. The email is sent only with the user's
     * consent; without it, an email sent before is cleared.
     */
    public void setUserUpdate (final User user, final boolean consent) {
        FirebaseCrashlytics.getInstance().setUserId(user.getUserId());
        FirebaseCrashlytics.getInstance().setCustomKey("email", consent ? user.getEmail() : "");
    }

}
