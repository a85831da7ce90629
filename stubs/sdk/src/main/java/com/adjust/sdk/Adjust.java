// Stand-in for the Adjust SDK's Adjust (com.adjust.sdk): attribution is an outside service, so
// tracked events go nowhere; the stand-in only keeps its configuration and whether an activity is
// resumed.
package com.adjust.sdk;

public final class Adjust {

    private static AdjustConfig config;
    private static boolean resumed;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }
}
