package com.pridavo.services.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device identifier made once and kept in the app's preferences, so it stays the same across
 * launches (sent as {@code device_id} at login).
 */
public class UDIDGenerator {

    private static final String PREFERENCES = "udid";
    private static final String KEY = "udid";

    public static synchronized String getUdid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String udid = preferences.getString(KEY, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY, udid).apply();
        }
        return udid;
    }
}
