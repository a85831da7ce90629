// Stand-in for TagCommander Privacy's TCPrivacy (com.tagcommander.lib.privacy): consent management
// is an outside service; the stand-in saves each consent (the accepted categories and when) in the
// app's shared preferences, where TCPrivacyAPI reads it back, and keeps a privacy user id there.
// Statistics hits go nowhere.
package com.tagcommander.lib.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class TCPrivacy {

    private static final TCPrivacy INSTANCE = new TCPrivacy();

    private Context context;
    private int siteId, privacyId;
    private float consentDurationMonths = 13f;

    public static TCPrivacy getInstance() {
        return INSTANCE;
    }

    public synchronized void setConsentDuration(float months) {
        consentDurationMonths = months;
    }

    public synchronized void setSiteIDPrivacyIDAppContext(int siteId, int privacyId, Context context) {
        this.siteId = siteId;
        this.privacyId = privacyId;
        this.context = context.getApplicationContext();
    }

    public synchronized String getPrivacyUserID() {
        SharedPreferences prefs = TCPrivacyAPI.prefs(context);
        String id = prefs.getString(TCPrivacyAPI.USER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(TCPrivacyAPI.USER_ID, id).apply();
        }
        return id;
    }

    public void statViewBanner() {
    }

    public void statViewPrivacyCenter() {
    }

    /** Values: "0" refused, "1" accepted, "2" always or by default accepted. */
    public synchronized void saveConsentFromConsentSourceWithPrivacyAction(Map<String, String> consent,
            ETCConsentSource source, ETCConsentAction action) {
        Set<String> accepted = new HashSet<>();
        for (Map.Entry<String, String> e : consent.entrySet()) {
            if (!"0".equals(e.getValue())) accepted.add(e.getKey());
        }
        TCPrivacyAPI.prefs(context).edit()
                .putStringSet(TCPrivacyAPI.ACCEPTED, accepted)
                .putLong(TCPrivacyAPI.SAVED_AT, System.currentTimeMillis())
                .apply();
    }
}
