// Stand-in for the OneSignal SDK's OneSignal (com.onesignal, 4.x API): push is an outside service.
// It keeps the app id, user identifiers and tags it is given and the opened-notification handler;
// openNotification is where the SDK would hand over a tapped push.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class OneSignal {

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    private static Context context;
    private static String appId, externalUserId, email, smsNumber;
    private static final Map<String, String> tags = new HashMap<>();
    private static OSNotificationOpenedHandler openedHandler;

    private OneSignal() {
    }

    public static synchronized void initWithContext(Context context) {
        OneSignal.context = context.getApplicationContext();
    }

    public static synchronized void setAppId(String appId) {
        OneSignal.appId = appId;
    }

    public static synchronized void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static synchronized void setExternalUserId(String externalUserId) {
        OneSignal.externalUserId = externalUserId;
    }

    public static synchronized void removeExternalUserId() {
        externalUserId = null;
    }

    public static synchronized void setEmail(String email) {
        OneSignal.email = email;
    }

    public static synchronized void setSMSNumber(String smsNumber) {
        OneSignal.smsNumber = smsNumber;
    }

    public static synchronized void sendTag(String key, String value) {
        tags.put(key, value);
    }

    /** A tapped push carrying additionalData, handed to the opened handler as the SDK does. */
    public static void openNotification(JSONObject additionalData) {
        OSNotificationOpenedHandler handler;
        synchronized (OneSignal.class) {
            handler = openedHandler;
        }
        if (handler != null) handler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(additionalData)));
    }
}
