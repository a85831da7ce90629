package com.pridavo.services.utils;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Holder for the backend environment: account type, API key and secret, host and the payment form
 * end points. getCurrent() returns null until setCurrent() has been called.
 * <p>
 * The host is a setting: the system property {@value #HOST_PROPERTY}, when set, replaces the host
 * of every environment (the start command and the tests point it at the local stand-in server).
 */
public class Configuration {

    public static final String HOST_PROPERTY = "pridavo.api.host";

    public static Configuration development = new Configuration("pridavo.dev", "YOUR_DEV_API_KEY", "YOUR_DEV_API_SECRET",
            "https://api.dev.example.invalid", "YOUR_FACEBOOK_APP_ID");
    public static Configuration staging = new Configuration("pridavo.staging", "YOUR_STAGING_API_KEY", "YOUR_STAGING_API_SECRET",
            "https://api.staging.example.invalid", "YOUR_FACEBOOK_APP_ID");
    public static Configuration preprod = new Configuration("pridavo.preprod", "YOUR_PREPROD_API_KEY", "YOUR_PREPROD_API_SECRET",
            "https://api.preprod.example.invalid", "YOUR_FACEBOOK_APP_ID");
    public static Configuration production = new Configuration("pridavo", "YOUR_API_KEY", "YOUR_API_SECRET",
            "https://api.example.invalid", "YOUR_FACEBOOK_APP_ID");

    public static Configuration current;

    private static final String PAYMENT_FORM_HOST = "https://payment.example.invalid";

    @NonNull
    public static Configuration getCurrent() {
        return current;
    }

    private final String accoutType;
    private final String apiKey;
    private final String apiSecret;
    private final String hostName;
    private final String facebookAppId;

    private Configuration(String accoutType, String apiKey, String apiSecret, String hostName, String facebookAppId) {
        this.accoutType = accoutType;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.hostName = hostName;
        this.facebookAppId = facebookAppId;
    }

    public void setCurrent() {
        Configuration.current = this;
    }

    public String getAccoutType() {
        return accoutType;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public Uri getHostName() {
        return Uri.parse(System.getProperty(HOST_PROPERTY, hostName));
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    /** Host of the card payment service's form scripts (an outside billing service). */
    public String getPaylineJavascriptEndPoint() {
        return PAYMENT_FORM_HOST;
    }

    public String getPaylineCssEndPoint() {
        return PAYMENT_FORM_HOST;
    }
}
