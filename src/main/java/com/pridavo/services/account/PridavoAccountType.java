/*
 * Authenticates users against the backend for an account-management framework. requestAccessToken
 * posts login form data with an HTTP-signature Authorization header and turns the JSON reply into
 * an Account. checkAccessToken sends an OAuth 1.0 signed ping with a stored account's token and
 * reports whether the server accepted it. Both calls share one OkHttp client and tag each request
 * with this instance. The nested Options class assembles the login fields for anonymous, email,
 * Facebook and Google sign-ins and converts them to the ContentValues that requestAccessToken
 * reads. It also travels between components as a Parcelable built from those same ContentValues.
 */
package com.pridavo.services.account;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.pridavo.services.utils.Configuration;
import com.pridavo.services.utils.UDIDGenerator;
import com.selvara.accountmanagement.Account;
import com.selvara.accountmanagement.AccountStore;
import com.selvara.accountmanagement.AccountType;
import com.selvara.promises.Promise;
import com.selvara.promises.rest3.OkHttpPromise;
import com.selvara.rest3.okhttp3.OkHttpOAuthConsumer;
import com.selvara.rest3.okhttp3.UserAgentInterceptor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import oauth.signpost.AbstractOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.signature.HmacSha1MessageSigner;
import oauth.signpost.signature.OAuthMessageSigner;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.LocaleUtils;
import org.json.JSONObject;

public class PridavoAccountType extends AccountType {

    /**
     * Built once in the constructor with a user-agent interceptor from the given context, and
     * shared by both requests so they reuse one client and its connection pool.
     */
    @NonNull
    private final OkHttpClient httpClient;

    public PridavoAccountType(@NonNull Context context,
                            @NonNull AccountStore accountStore) {
        super(context, accountStore);
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new UserAgentInterceptor(context))
                .build();
    }

    @Override
    public String getIdentifier() {
        // The identifier is read from the current shared configuration on every call, so it
        // follows whichever configuration is current at that moment.
        return Configuration.getCurrent().getAccoutType();
    }

    /**
     * Each call signs a fresh date and a random UUID nonce. The same two variables feed both the
     * signed string and the Date and Nonce headers, so the server can rebuild exactly what was
     * signed and compare it.
     */
    @Override
    public Promise<Account> requestAccessToken(@NonNull final ContentValues params) {
        String apiKey = Configuration.getCurrent().getApiKey();
        String hostName = Configuration.getCurrent().getHostName().toString();
        // Locale.US keeps the day and month abbreviations in English whatever the device locale,
        // and GMT is set explicitly. This gives the HTTP date form: three-letter day, comma,
        // two-digit day, three-letter month, four-digit year and 24-hour time. The pattern has no
        // zone field, so " GMT" is appended on the next line.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = dateFormat.format(new Date()) + " GMT";
        String nonce = UUID.randomUUID().toString();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Keys are copied into a list first and then read one by one, so the form parts follow the
        // key set's iteration order.
        List<String> keys = new ArrayList<>();
        for (String key : params.keySet()) {
            keys.add(key);
        }
        for (String key : keys) {
            Object value = params.get(key);
            if (value != null) {
                // The cast requires every non-null value to be a String. An Integer or Boolean put
                // into params would throw ClassCastException here, before any request is sent.
                builder.addFormDataPart(key, (String) value);
            }
        }
        StringBuilder bodyString = new StringBuilder();
        bodyString.append("(request-target): ")
            .append("post ")
            .append("/api/7.0/accounts/login/")
            .append("\n")
            .append("date: ")
            .append(date)
            .append("\n")
            .append("host: ")
            .append(hostName.replace("https://",""))
            .append("\n")
            .append("nonce: ")
            .append(nonce);
        StringBuilder authBuilder = new StringBuilder();
        // Builds the header as keyId, algorithm, signature and headers entries, separated by
        // commas without spaces. keyId is the configured API key. The signature comes from
        // getSignature applied to the string above with the HmacSHA256 algorithm name.
        authBuilder.append("Signature ")
            .append("keyId=\"")
            .append(apiKey)
            .append("\",")
            .append("algorithm=\"")
            .append("hmac-sha256")
            .append("\",")
            .append("signature=\"")
            .append(PridavoAccountType_SignatureKt.getSignature(this, bodyString.toString(), "HmacSHA256"))
            .append("\",")
            .append("headers=\"")
            .append("(request-target) date host nonce")
            .append("\"");
        // The URL is the configured host plus the same path as the signed string. Posting the
        // multipart form makes the method POST, matching the signed request target, and the tag
        // marks the call as made by this account type.
        Request request = new Request.Builder()
                .url(hostName + "/api/7.0/accounts/login/")
                .tag(PridavoAccountType.this)
                .addHeader("Authorization", authBuilder.toString())
                .addHeader("Date", date)
                .addHeader("Nonce", nonce)
                .post(builder.build())
                .build();
        // The call is wrapped in an OkHttpPromise whose value comes from AccountParser reading the
        // response.
        return new OkHttpPromise.Builder<>(new AccountParser())
                .call(httpClient.newCall(request))
                .build();
    }

    /**
     * Builds host/api/4.1/accounts/ping/, where the empty last segment adds the trailing slash,
     * and sends it as a GET, the OkHttp default. The request is signed with OAuth 1.0 HMAC-SHA1
     * using the configured consumer key and secret plus the account's token key and secret.
     */
    @Override
    public Promise<Boolean> checkAccessToken(@NonNull Account account) {
        Uri uri = Configuration.getCurrent().getHostName().buildUpon()
                .appendPath("api")
                .appendPath("4.1")
                .appendPath("accounts")
                .appendPath("ping")
                .appendPath("")
                .build();

        Request request = new Request.Builder()
                .url(uri.toString())
                .tag(PridavoAccountType.this)
                .build();
        AbstractOAuthConsumer consumer = new OkHttpOAuthConsumer(
                Configuration.getCurrent().getApiKey(),
                Configuration.getCurrent().getApiSecret());
        consumer.setTokenWithSecret(account.getTokenKey(), account.getTokenSecret());
        // The signer is given the token secret directly as well as through the consumer, because
        // an HMAC-SHA1 OAuth signature is keyed with both the consumer secret and the token
        // secret.
        OAuthMessageSigner signer = new HmacSha1MessageSigner();
        signer.setTokenSecret(account.getTokenSecret());
        consumer.setMessageSigner(signer);
        try {
            // sign adds the OAuth Authorization header to a wrapped request; unwrap yields the
            // OkHttp Request that is actually sent, replacing the unsigned one.
            request = (Request) consumer.sign(request).unwrap();
            return new OkHttpPromise.Builder<>(new StatusParser())
                    .call(httpClient.newCall(request))
                    .build();
        } catch (OAuthMessageSignerException | OAuthExpectationFailedException | OAuthCommunicationException e) {
            // Signing failures are not thrown to the caller; they come back as a Promise built
            // from the exception.
            return new Promise<>(e);
        }
    }

    /**
     * Parses the JSON string and returns an {@link Account} instance.
     */
    private final class AccountParser implements OkHttpPromise.Parser<Account> {
        /**
         * Reads the whole body as one JSON object. getString throws JSONException when token_key,
         * token_secret or user_id is missing, so parse fails rather than creating a partial
         * account. The class is non-static because createAccount belongs to the enclosing account
         * type.
         */
        @Override
        public Account parse(Response response) throws Exception {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String tokenKey = jsonObject.getString("token_key");
            String tokenSecret = jsonObject.getString("token_secret");
            String userId = jsonObject.getString("user_id");
            return createAccount("user_id", tokenKey, tokenSecret, userId);
        }
    }

    /**
     * Static since it needs nothing from the enclosing instance. Only the status code is read and
     * the body is ignored, so for example 200 and 304 both give true while 401 gives false.
     */
    private static final class StatusParser implements OkHttpPromise.Parser<Boolean> {

        @Override
        public Boolean parse(Response response) throws Exception {
            // Request succeeded if the response code is below 400.
            return response.code() < 400;
        }
    }

    /**
     * Holds login form fields as typed values. build turns them into ContentValues under the fixed
     * key names below and leaves out every null field, and the private ContentValues constructor
     * reads the same keys back. The parcel round trip uses both, so a new field must be handled in
     * each.
     */
    public static class Options implements Parcelable{

        private static final String API_KEY = "api_key";
        private static final String USER_ID = "user_id";
        private static final String EMAIL = "email";
        private static final String FIRSTNAME = "firstname";
        private static final String LASTNAME = "lastname";
        /**
         * Public, unlike the other keys, so code outside can refer to the password entry by name.
         */
        public static final String PASSWORD = "password";
        private static final String EMAIL_CAMPAIGN = "email_campaign";
        private static final String LOCALE = "locale";
        private static final String SYSTEM = "system";
        private static final String ACCESS_TOKEN = "access_token";
        private static final String DEVICE_ID = "device_id";

        /**
         * Values for the system field: the two social factories set their own, and every Options
         * starts with SYSTEM_DEVICE_ID from the context constructor.
         */
        public static final String SYSTEM_FACEBOOK = "fb";
        public static final String SYSTEM_GOOGLE = "google+";
        public static final String SYSTEM_DEVICE_ID = "hw.device_id";

        private static final String PARCEL_OPTIONS_KEY = "options";

        private String apiKey;
        private String accessToken;
        private String userId;
        private String email;
        private String emailCampaign;
        private String lastname;
        private String firstname;
        private String password;
        private Locale locale;
        private String system;
        private String deviceId;

        /**
         * Rebuilds an Options from ContentValues such as build() produces, and absent keys leave
         * fields null. The locale text is parsed back with LocaleUtils, so "fr_FR" written by
         * Locale.toString becomes the French-France locale again, while a missing locale stays
         * null.
         */
        private Options(@NonNull ContentValues options) {
            this.apiKey = (String) options.get(API_KEY);
            this.locale = LocaleUtils.toLocale((String) options.get(LOCALE));
            this.userId = (String) options.get(USER_ID);
            this.email = (String) options.get(EMAIL);
            this.emailCampaign = (String) options.get(EMAIL_CAMPAIGN);
            this.firstname = (String) options.get(FIRSTNAME);
            this.lastname = (String) options.get(LASTNAME);
            this.system = (String) options.get(SYSTEM);
            this.deviceId = (String) options.get(DEVICE_ID);
            this.password = (String) options.get(PASSWORD);
            this.accessToken = (String) options.get(ACCESS_TOKEN);
        }

        /**
         * Common base for every factory: the API key from the current configuration, the device's
         * default locale, a device id derived from the context, and the device-id system value.
         * Each factory then fills in or overrides fields.
         */
        private Options(@NonNull Context context) {
            this.apiKey = Configuration.getCurrent().getApiKey();
            this.locale = Locale.getDefault();
            this.deviceId = UDIDGenerator.getUdid(context);
            this.system = SYSTEM_DEVICE_ID;
        }

        /**
         * A fresh random UUID becomes the user id on each call, so two calls produce two different
         * identities.
         */
        public static Options fromAnonymous(@NonNull Context context) {
            Options options = new Options(context);
            options.userId = UUID.randomUUID().toString();
            return options;
        }

        public static Options fromAnonymousWithEmail(@NonNull Context context,
                                                     @NonNull String emailCampaign) {
            Options options = new Options(context);
            options.userId = UUID.randomUUID().toString();
            options.emailCampaign = emailCampaign;
            return options;
        }

        /**
         * A random user id is still generated, so the form carries it next to the email and
         * password.
         */
        public static Options fromEmail(@NonNull Context context,
                                        @NonNull String email,
                                        @NonNull String password) {
            Options options = new Options(context);
            options.userId = UUID.randomUUID().toString();
            options.email = email;
            options.password = password;
            return options;
        }

        /**
         * The provider's own id and token replace the random user id. email may be null, in which
         * case build leaves it out of the form.
         */
        public static Options fromFacebook(@NonNull Context context,
                                           @NonNull String id,
                                           @NonNull String token,
                                           String email) {
            Options options = new Options(context);
            options.system = SYSTEM_FACEBOOK;
            options.userId = id;
            options.accessToken = token;
            options.email = email;
            return options;
        }

        /**
         * Same as fromFacebook plus first and last names; any of email, firstname or lastname that
         * is null is left out of the form.
         */
        public static Options fromGoogle(@NonNull Context context,
                                         @NonNull String id,
                                         @NonNull String token,
                                         String email,
                                         String firstname,
                                         String lastname) {
            Options options = new Options(context);
            options.system = SYSTEM_GOOGLE;
            options.userId = id;
            options.accessToken = token;
            options.email = email;
            options.firstname = firstname;
            options.lastname = lastname;
            return options;
        }

        /**
         * Only non-null fields are written, so the form sent by requestAccessToken has exactly the
         * fields a factory set. For example, fromAnonymous yields api_key, system, user_id, locale
         * and device_id, as long as the configured key and device id are non-null. Each call
         * returns a new ContentValues.
         */
        @NonNull
        public final ContentValues build() {
            ContentValues contentValues = new ContentValues();
            if(apiKey != null) {
                contentValues.put(API_KEY, apiKey);
            }
            if(system != null) {
                contentValues.put(SYSTEM, system);
            }
            if(userId != null) {
                contentValues.put(USER_ID, userId);
            }
            if(email != null) {
                contentValues.put(EMAIL, email);
            }
            if(emailCampaign != null) {
                contentValues.put(EMAIL_CAMPAIGN, emailCampaign);
            }
            if(firstname != null) {
                contentValues.put(FIRSTNAME, firstname);
            }
            if(lastname != null) {
                contentValues.put(LASTNAME, lastname);
            }
            if(locale != null) {
                contentValues.put(LOCALE, locale.toString());
            }
            if(deviceId != null) {
                contentValues.put(DEVICE_ID, deviceId);
            }
            if(password != null) {
                contentValues.put(PASSWORD, password);
            }
            if(accessToken != null) {
                contentValues.put(ACCESS_TOKEN, accessToken);
            }
            return contentValues;
        }

        /**
         * Reads the Bundle written by writeToParcel and rebuilds the object through the
         * ContentValues constructor. When the bundle lacks the options key, the result is null.
         */
        public static final Parcelable.Creator<Options> CREATOR = new Parcelable.Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel source) {
                Options options = null;
                Bundle bundle = source.readBundle(Options.class.getClassLoader());
                if (bundle.containsKey(PARCEL_OPTIONS_KEY)) {
                    ContentValues contentValues = bundle.getParcelable(PARCEL_OPTIONS_KEY);
                    options = new Options(contentValues);
                }
                return options;
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };

        public String getSystem() {
            return system;
        }

        public String getEmail() {
            return email;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getUserId() {
            return userId;
        }

        public String getEmailCampaign() {
            return emailCampaign;
        }

        public String getLastname() {
            return lastname;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getPassword() {
            return password;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Bundle params = new Bundle();
            params.putParcelable(PARCEL_OPTIONS_KEY, build());
            dest.writeBundle(params);
        }
    }
}
