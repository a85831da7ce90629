/*
 * Wraps the account endpoints of the shared document's API: registration and profile updates,
 * phone validation, password reset, card requests and billing details. Account-type options come
 * from PridavoAccountType.Options. postRegister sends them as plain strings, while the put methods
 * turn them into parts through getMapOptions, which also decides whether a password change goes
 * out. Calls that return records go through document.wrapFirst. Calls answering with Unit build
 * their promise straight from the Retrofit call.
 */
package com.pridavo.services.documents;

import android.net.Uri;
import android.text.TextUtils;

import com.pridavo.services.account.PridavoAccountType;
import com.pridavo.services.models.PaylineCardRequest;
import com.pridavo.services.models.User;
import com.pridavo.services.models.UserBillingInformation;
import com.selvara.promises.Promise;
import com.selvara.promises.Unit;
import com.selvara.promises.rest3.RetrofitPromise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class UserDocument extends PridavoDocument.SubDocument {

    public UserDocument(PridavoDocument document) {
        super(document);
    }

    public Promise<User> postRegister(PridavoAccountType.Options accountTypeOptions,
                                      String firstName,
                                      String lastName,
                                      String nationality,
                                      String residenceCountry,
                                      String allowNewsletter) {
        // Each option value is cast to String, so a value of any other type throws
        // ClassCastException here.
        Map<String, String> options = new HashMap<>();
        for (String key : accountTypeOptions.build().keySet()){
            options.put(key, (String) accountTypeOptions.build().get(key));
        }
        Call<List<Uri>> call = document.getApi().postRegister(firstName, lastName, nationality, residenceCountry, allowNewsletter, options);
        return document.wrapFirst(call);
    }

    /**
     * Builds one multipart/form-data part per option. The password key is kept only when the
     * password argument is non-empty, and TextUtils.isEmpty also treats null as empty. When it is
     * kept, the option's own value goes out as password and the argument as new_password. For
     * example, with options email=a and password=old, passing new yields email=a, password=old and
     * new_password=new, while passing an empty string yields only email=a.
     */
    private Map<String,RequestBody> getMapOptions(PridavoAccountType.Options accountTypeOptions, String password){
        Map<String, RequestBody> options = new HashMap<>();
        for (String key : accountTypeOptions.build().keySet()) {
            if (key.equals("password")) {
                if (!TextUtils.isEmpty(password)){
                    String pwd = (String) accountTypeOptions.build().get(key);
                    options.put(key,
                            RequestBody.create(MediaType.parse("multipart/form-data"), pwd));
                    options.put("new_password",
                            RequestBody.create(MediaType.parse("multipart/form-data"), password));
                }
            } else {
                String option = (String) accountTypeOptions.build().get(key);
                options.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), option));
            }

        }
        return options;
    }

    public Promise<User> putRegister(PridavoAccountType.Options accountTypeOptions,
                                     String firstName,
                                     String lastName,
                                     String nationality,
                                     String residenceCountry){
        // The empty password argument drops any password option, so a profile update sends none.
        Map<String, RequestBody> options = getMapOptions(accountTypeOptions, "");
        // Each name and country field becomes its own part beside the option parts. A null one
        // fails while its part is built.
        Call<List<Uri>> call = document.getApi().putRegister(
                RequestBody.create(MediaType.parse("multipart/form-data"), firstName),
                RequestBody.create(MediaType.parse("multipart/form-data"), lastName),
                RequestBody.create(MediaType.parse("multipart/form-data"), nationality),
                RequestBody.create(MediaType.parse("multipart/form-data"), residenceCountry),
                options);
        return document.wrapFirst(call);
    }

    public Promise<User> putRegisterPassword(PridavoAccountType.Options accountTypeOptions,
                                     String password){
        // An empty or null password here means no password parts are sent at all.
        Map<String, RequestBody> options = getMapOptions(accountTypeOptions, password);
        Call<List<Uri>> call = document.getApi().putRegisterPassword(options);
        return document.wrapFirst(call);
    }

    public Promise<User> putRegisterNotifications(PridavoAccountType.Options accountTypeOptions,
                                                  String allowNewsletter,
                                                  String allowCrm){
        Map<String, RequestBody> options = getMapOptions(accountTypeOptions, "");
        // The two flags are sent as text parts exactly as given.
        Call<List<Uri>> call = document.getApi().putRegisterNotifications(
                RequestBody.create(MediaType.parse("multipart/form-data"), allowNewsletter),
                RequestBody.create(MediaType.parse("multipart/form-data"), allowCrm),
                options);
        return document.wrapFirst(call);
    }

    public Promise<User> putRegisterMobilePhone(PridavoAccountType.Options accountTypeOptions,
                                                  String mobilePhone){
        Map<String, RequestBody> options = getMapOptions(accountTypeOptions, "");
        Call<List<Uri>> call = document.getApi().putRegisterMobilePhone(
                RequestBody.create(MediaType.parse("multipart/form-data"), mobilePhone),
                options);
        return document.wrapFirst(call);
    }

    public Promise<User> putRegisterFavoriteStations(PridavoAccountType.Options accountTypeOptions,
                                                String stations){
        Map<String, RequestBody> options = getMapOptions(accountTypeOptions, "");
        // The stations value goes out unchanged as one text part.
        Call<List<Uri>> call = document.getApi().putRegisterFavoriteStations(
                RequestBody.create(MediaType.parse("multipart/form-data"), stations),
                options);
        return document.wrapFirst(call);
    }

    /**
     * The code is sent as a single part, and success resolves with Unit.
     */
    public Promise<Unit> checkMobilePhone(String code){
        Call<Unit> call = document.getApi().checkMobilePhone(RequestBody.create(MediaType.parse("multipart/form-data"), code));
        return new RetrofitPromise<>(call);
    }

    public Promise<Unit> resendMobilePhoneValidationCode(){
        // The request carries a fixed part holding the text empty, so callers pass nothing.
        Call<Unit> call = document.getApi().resendMobilePhoneValidationCode(RequestBody.create(MediaType.parse("multipart/form-data"), "empty"));
        return new RetrofitPromise<>(call);
    }

    public Promise<Unit> postForgotPassword(String email){
        // The email goes to the API as a plain argument, not as a part like the other calls here.
        Call<Unit> call = document.getApi().postForgotPassword(email);
        return new RetrofitPromise<>(call);
    }

    public Promise<PaylineCardRequest> createPaylineCard(){
        // The API call takes the fixed text dummy, so nothing from the caller goes into the
        // request.
        return document.wrapFirst(document.getApi().createPaylineCard("dummy"));
    }

    public Promise<PaylineCardRequest> getPaylineCard(String requestId){
        return document.wrapFirst(document.getApi().getPaylineCardRequest(requestId));
    }

    public Promise<Unit> deletePaylineCard(String paylineUserId){
        Call<Unit> call = document.getApi().deletePaylineCard(paylineUserId);
        // Unlike the other Unit calls, this promise goes through asVoid before it is returned.
        return new RetrofitPromise<>(call).asVoid();
    }

    public Promise<Unit> putBillingInformation(String name, String streetAddress,
                                                            String postalCode, String locality, String vatNumber, String additionalInformation){
        // All six fields become parts. A null one fails while its part is built.
        Call<Unit> call = document.getApi().putBillingInformation(
                RequestBody.create(MediaType.parse("multipart/form-data"), name),
                RequestBody.create(MediaType.parse("multipart/form-data"), streetAddress),
                RequestBody.create(MediaType.parse("multipart/form-data"), postalCode),
                RequestBody.create(MediaType.parse("multipart/form-data"), locality),
                RequestBody.create(MediaType.parse("multipart/form-data"), vatNumber),
                RequestBody.create(MediaType.parse("multipart/form-data"), additionalInformation)
        );
        return new RetrofitPromise<>(call);
    }

    public Promise<UserBillingInformation> getBillingInformation(){
        // Resolves to one billing record through wrapFirst. putBillingInformation, by contrast,
        // builds its promise from the Retrofit call directly.
        return document.wrapFirst(document.getApi().getBillingInformation());
    }
}
