/*
 * Stores a few on/off flags and one counter in a private SharedPreferences file named after the
 * class, through short-lived instances made by with(context). Each flag reads true until its
 * disable method writes false. The update-mode counter makes areShowUpdateMode return true once in
 * every three calls.
 */
package com.pridavo.utils;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Reads and saves the app's local settings flags.
 */
public class AppSettingsManager {
    private static final String SETTINGS_KEY_FIRST_TIME_USER = "isFirstTimeUser";
    private static final String SETTINGS_KEY_SHOW_UPDATE_MODE = "showUpdateMode";
    private static final String SETTINGS_KEY_SHOW_TUTORIAL = "showTutorial";
    private static final String SETTINGS_KEY_SHOW_TUTORIAL_NOTIFICATION = "showTutorialNotification";
    private static final String SETTINGS_KEY_SHOW_PROMO_MAP = "showPromoMap";

    /**
     * Held weakly, so the manager does not keep the context from being collected.
     */
    private final WeakReference<Context> contextRef;

    private AppSettingsManager(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public static AppSettingsManager with(Context context) {
        return new AppSettingsManager(context);
    }

    public boolean isFirstTimeUser() {
        // A missing key reads as true, so a fresh install counts as a first-time user.
        return contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).getBoolean(SETTINGS_KEY_FIRST_TIME_USER, true);
    }

    public void disableFirstTimeUser() {
        // apply() writes in the background, but later reads of the same preferences see the new
        // value at once.
        contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).edit().putBoolean(SETTINGS_KEY_FIRST_TIME_USER, false).apply();
    }

    /**
     * It shows update mode when SETTINGS_KEY_SHOW_UPDATE_MODE == 3.
     * @return true if we should show update mode
     */
    public boolean areShowUpdateMode() {
        // The counter cycles 3, 1, 2, 3. With no stored value the default 3 returns true and
        // stores 1. The next two calls store 2 and 3 and return false, and the fourth returns true
        // again.
        int counter = contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).getInt(SETTINGS_KEY_SHOW_UPDATE_MODE, 3);
        if (counter == 3) {
            contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).edit().putInt(SETTINGS_KEY_SHOW_UPDATE_MODE, 1).apply();
            return true;
        } else {
            contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).edit().putInt(SETTINGS_KEY_SHOW_UPDATE_MODE, ++counter).apply();
        }

        return false;
    }

    public void rinitShowUpdateMode() {
        // Setting 3 makes the very next areShowUpdateMode call return true.
        contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).edit().putInt(SETTINGS_KEY_SHOW_UPDATE_MODE, 3).apply();
    }

    public boolean areShowTutorial() {
        // Uses the same default-true pattern as the first-time flag, under its own key.
        return contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).getBoolean(SETTINGS_KEY_SHOW_TUTORIAL, true);
    }

    public void disableShowTutorial() {
        contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).edit().putBoolean(SETTINGS_KEY_SHOW_TUTORIAL, false).apply();
    }

    public boolean areShowTutorialNotification() {
        return contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).getBoolean(SETTINGS_KEY_SHOW_TUTORIAL_NOTIFICATION, true);
    }

    public void disableShowTutorialNotification() {
        contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).edit().putBoolean(SETTINGS_KEY_SHOW_TUTORIAL_NOTIFICATION, false).apply();
    }


    public boolean areShowPromoMap() {
        return contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).getBoolean(SETTINGS_KEY_SHOW_PROMO_MAP, true);
    }

    public void disableShowPromoMap() {
        contextRef.get().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE).edit().putBoolean(SETTINGS_KEY_SHOW_PROMO_MAP, false).apply();
    }

}
