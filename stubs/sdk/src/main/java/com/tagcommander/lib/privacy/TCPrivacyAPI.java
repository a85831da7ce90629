// Stand-in for TagCommander Privacy's TCPrivacyAPI (com.tagcommander.lib.privacy): reads back the
// consent TCPrivacy saved in the app's shared preferences.
package com.tagcommander.lib.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TCPrivacyAPI {

    static final String PREFS = "TCPrivacy", SAVED_AT = "consent_saved_at", ACCEPTED = "accepted_categories",
            USER_ID = "privacy_user_id";

    private TCPrivacyAPI() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isConsentAlreadyGiven(Context context) {
        return getLastTimeConsentWasSaved(context) > 0;
    }

    /** Milliseconds since the epoch, 0 when consent was never saved. */
    public static long getLastTimeConsentWasSaved(Context context) {
        return prefs(context).getLong(SAVED_AT, 0);
    }

    /** The ids of the categories of the last saved consent whose value was not "0". */
    public static List<String> getAcceptedCategories(Context context) {
        List<String> ids = new ArrayList<>(prefs(context).getStringSet(ACCEPTED, Collections.emptySet()));
        Collections.sort(ids);
        return ids;
    }
}
