// Stand-in for the OneSignal SDK's OSNotificationOpenedResult (com.onesignal).
package com.onesignal;

/**
 * Unlike OneSignal's result, this one has no getAction.
 */
public class OSNotificationOpenedResult {

    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
