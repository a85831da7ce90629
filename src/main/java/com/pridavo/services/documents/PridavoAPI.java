/*
 * Declares the app's backend HTTP endpoints as a Retrofit interface; calling a method only builds
 * a Call, and the request is sent when the caller executes or enqueues it. Every method marked
 * @REST3 returns Call<List<Uri>>, and every other method returns either a raw JsonObject or Unit,
 * with the Retrofit instance that creates this interface supplying the converters. Requests carry
 * their data as url-encoded form fields (@FormUrlEncoded with @Field), as multipart parts
 * (@Multipart with RequestBody @Part values), or only as @Path segments and @Query parameters.
 */
package com.pridavo.services.documents;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.selvara.promises.Unit;
import com.selvara.rest3.converter.REST3;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Visible only inside com.pridavo.services.documents. A path with a leading slash, such as
 * /api/4.0/crm/show_app_rating/, resolves against the host root, while a path without one resolves
 * relative to the base URL's path, so the two forms reach the same endpoint only when that base
 * URL has no path beyond the host.
 */
interface PridavoAPI {
    // *********************************************************************************************
    // App rating, QR codes, promo code
    // *********************************************************************************************

    @GET("/api/4.0/crm/show_app_rating/")
    Call<JsonObject> readShowAppRating();

    @REST3
    @GET("/api/4.2/qr-codes/")
    Call<List<Uri>> listOpePrime();

    /**
     * code is percent-encoded into a single path segment, so a slash or space in a promo code
     * cannot split the path; a null cart leaves the cart query parameter out, while a null code
     * fails when the request is built.
     */
    @REST3
    @GET("api/7.0/carwash/promocode/{code}/")
    Call<List<Uri>> getPromoCode(@Path("code") String code, @Query("cart") String cart);


    // *********************************************************************************************
    // Stations
    // *********************************************************************************************
    @REST3
    @GET("api/6.1/carwash/station/bbox/")
    Call<List<Uri>> bboxStations(@Query("min_lat") String minLat, @Query("min_lng") String minLng, @Query("max_lat") String maxLat, @Query("max_lng") String maxLng, @Query("limit") String count);

    /**
     * Path values may not be null, so a null stationId makes the call fail when its request is
     * built instead of sending a request.
     */
    @REST3
    @GET("api/5.0/carwash/station/{stationId}/")
    Call<List<Uri>> getStation(@Path("stationId") String stationId);

    // *********************************************************************************************
    // Orders
    // *********************************************************************************************

    @REST3
    @GET("api/7.1/carwash/orders/")
    Call<List<Uri>> listOrders(@Query("offset") Integer offset, @Query("limit") String limit);

    /**
     * The long id is written into the path as decimal text, e.g. 42 gives
     * api/7.0/carwash/orders/42/.
     */
    @REST3
    @GET("api/7.0/carwash/orders/{id}/")
    Call<List<Uri>> getOrder(@Path("id") long orderId);

    /**
     * No body parameter is declared, so Retrofit sends this PUT with an empty body to the order's
     * force-update sub-path.
     */
    @REST3
    @PUT("api/7.0/carwash/orders/{id}/force-update/")
    Call<List<Uri>> putOrderForceUpdate(@Path("id") long orderId);

    /**
     * Uses the same order id as getOrder but reads the orderitems sub-resource of that order.
     */
    @REST3
    @GET("api/7.0/carwash/orders/{id}/orderitems/")
    Call<List<Uri>> getOrderItems(@Path("id") long orderId);

    // *********************************************************************************************
    // Deliveries
    // *********************************************************************************************
    @REST3
    @GET("api/7.1/carwash/delivery/")
    Call<List<Uri>> listDeliveries(@Query("archived") Boolean archived, @Query("offset") Integer offset, @Query("limit") Integer limit);

    /**
     * Takes the delivery id as a long, whereas postRedeem, postAbort and the rating calls take
     * their delivery key as a String.
     */
    @REST3
    @GET("api/7.0/carwash/delivery/{id}/")
    Call<List<Uri>> getDelivery(@Path("id") long deliveryId);

    // FAQ
    @REST3
    @GET("api/1.0/faq/articles/")
    Call<List<Uri>> listFaqArticles();

    /**
     * slug is percent-encoded as one path segment.
     */
    @REST3
    @GET("api/1.0/faq/articles/{slug}/")
    Call<List<Uri>> getFaqArticle(@Path("slug") String slug);

    @REST3
    @GET("api/1.0/faq/categories/")
    Call<List<Uri>> listFaqCategories();

    /**
     * Posts to the same delivery URL that getDelivery reads; the request differs only by its
     * action form field, and a null action leaves that field out.
     */
    @REST3
    @FormUrlEncoded
    @POST("api/7.0/carwash/delivery/{identifier}/")
    Call<List<Uri>> postDeliveryAction(@Path("identifier") long deliveryId, @Field("action") String action);

    // <editor-fold desc="Feature Promotion">
    // *********************************************************************************************
    // Feature Promotion
    // *********************************************************************************************
    @REST3
    @GET("/api/6.1/carwash/featured-promotions/")
    Call<List<Uri>> listPromotionFeatured();

    /**
     * Its path has no leading slash while listPromotionFeatured's does, so the two resolve
     * differently against a base URL with a path.
     */
    @REST3
    @GET("api/6.1/carwash/featured-promotions/{slug}/")
    Call<List<Uri>> promotionFeatured(@Path("slug") String slug);

    /**
     * The id is a boxed Long, so a null value fails request building instead of being sent.
     */
    @REST3
    @GET("/api/1.0/partners/promotional-campaigns/{promotionalCampaignPk}/")
    Call<List<Uri>> readPromotionalCampaign(@Path("promotionalCampaignPk") Long promotionalCampaignPk);
    // </editor-fold>

    // <editor-fold desc="Register/Login/Profile">
    // *********************************************************************************************
    // Register/Login/Profile
    // *********************************************************************************************

    @FormUrlEncoded
    @POST("api/5.0/accounts/logout/")
    Call<Unit> logoutRemote(@Field("x") String x);

    /**
     * Only the email is sent; the Unit result carries no parsed body.
     */
    @FormUrlEncoded
    @POST("api/3.0/forgotpassword/reset/")
    Call<Unit> postForgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("api/5.0/accounts/deactivate-account/")
    Call<Unit> deactivate(@Field("x") String x);

    @GET("api/3.0/policy/policies/about/")
    @REST3
    Call<List<Uri>> listAboutPolicies();

    @REST3
    @GET("api/8.0/accounts/me/")
    Call<List<Uri>> readMe();

    /**
     * Reads the cardregistration path that postCardRegistration and putCardRegistration write to,
     * and keeps the reply as a raw JsonObject.
     */
    @GET("/api/5.0/accounts/cardregistration/")
    Call<JsonObject> getCardRegistration();

    @FormUrlEncoded
    @POST("api/5.0/accounts/cardregistration/")
    Call<Unit> postCardRegistration(@Field("x") String x);

    /**
     * Each browser_info value travels as its own multipart part next to registration_data; a part
     * passed as null is dropped from the request instead of being sent empty.
     */
    @Multipart
    @PUT("api/5.0/accounts/cardregistration/")
    Call<JsonObject> putCardRegistration(@Part("registration_data") RequestBody registrationData,
                                         @Part("browser_info_java_enabled") RequestBody browserJavaEnabled,
                                         @Part("browser_info_language") RequestBody browserLanguage,
                                         @Part("browser_info_color_depth") RequestBody browserColorDepth,

                                         @Part("browser_info_screen_width") RequestBody browserScreenWidth,
                                         @Part("browser_info_screen_height") RequestBody browserScreenHeight,

                                         @Part("browser_info_timezone_offset") RequestBody browserTimezoneOffset,
                                         @Part("browser_info_user_agent") RequestBody browserUserAgent,
                                         @Part("browser_info_javascript_enabled") RequestBody browserJavascriptEnabled);


    /**
     * Sends a DELETE with no body and no id, so the card it removes is picked by the server for
     * the authenticated account.
     */
    @DELETE("api/5.0/accounts/card/")
    Call<Unit> deleteCard();

    @REST3
    @GET("api/6.0/accounts/mangopay-user/")
    Call<List<Uri>> readMangopayUser();

    /**
     * The putRegister variants share one URL. Each sends only its named parts plus the map, so a
     * call changes just those fields.
     */
    @REST3
    @Multipart
    @PUT("api/8.1/accounts/register/")
    Call<List<Uri>> putRegisterFavoriteStations(@Part("favorite_stations") RequestBody favoriteStations, @PartMap Map<String, RequestBody> body);

    /**
     * Keys of the body map become additional part names next to the four named parts; a map entry
     * with a null key or value makes Retrofit throw.
     */
    @REST3
    @Multipart
    @PUT("api/8.1/accounts/register/")
    Call<List<Uri>> putRegister(@Part("first_name") RequestBody firstName,
                                @Part("last_name") RequestBody lastName,
                                @Part("nationality") RequestBody nationality,
                                @Part("residence_country_code") RequestBody residenceCountry,

                                @PartMap Map<String, RequestBody> body);

    @REST3
    @Multipart
    @PUT("api/8.1/accounts/register/")
    Call<List<Uri>> putRegisterMobilePhone(@Part("mobile_phone") RequestBody mobile_phone, @PartMap Map<String, RequestBody> body);

    /**
     * Declares no named part, so every field must come through the map; a null map makes Retrofit
     * throw.
     */
    @REST3
    @Multipart
    @PUT("api/8.1/accounts/register/")
    Call<List<Uri>> putRegisterPassword(@PartMap Map<String, RequestBody> body);

    /**
     * Both flags are separate parts, and either can be left null to omit it from the update.
     */
    @REST3
    @Multipart
    @PUT("api/8.1/accounts/register/")
    Call<List<Uri>> putRegisterNotifications(@Part("allow_newsletter") RequestBody allowNewsletter, @Part("allow_crm") RequestBody allowCRM, @PartMap Map<String, RequestBody> body);

    /**
     * Unlike the multipart putRegister variants, this sends a url-encoded form to the same
     * register path, and a null value in the field map makes Retrofit throw.
     */
    @REST3
    @POST("api/8.1/accounts/register/")
    @FormUrlEncoded
    Call<List<Uri>> postRegister(@Field("first_name") String firstName,
                                 @Field("last_name") String lastName,
                                 @Field("nationality") String nationality,
                                 @Field("residence_country_code") String residenceCountry,
                                 @Field("allow_newsletter") String allowNewsletter,

                                 @FieldMap Map<String, String> body);

    // </editor-fold>

    // <editor-fold desc="Policies">

    // *********************************************************************************************
    // Policies
    // *********************************************************************************************
    @REST3
    @GET("api/3.0/policy/policies/to-accept/")
    Call<List<Uri>> listPoliciesToAccept();

    @REST3
    @GET("api/3.0/policy/policies/card/")
    Call<List<Uri>> listPoliciesCard();

    /**
     * policyId fills the path while the accept flag goes as a multipart part; the Unit result
     * carries no parsed body.
     */
    @PUT("api/3.0/policy/policies/{policyId}/accept/")
    @Multipart
    Call<Unit> acceptPolicy(@Path("policyId") String policyId, @Part("accept") RequestBody accept);
    // </editor-fold>

    // <editor-fold desc="Carts">
    // *********************************************************************************************
    // Carts
    // *********************************************************************************************
    @REST3
    @POST("api/6.0/carwash/carts/")
    @FormUrlEncoded
    Call<List<Uri>> createCart(@Field("x") String x);

    @REST3
    @GET("api/6.0/carwash/carts/{cart_pk}/")
    Call<List<Uri>> readCart(@Path("cart_pk") String cartId);

    /**
     * Claims the cart named by cartPk; x only gives the form its required field.
     */
    @REST3
    @FormUrlEncoded
    @POST("api/6.0/carwash/carts/{cart_pk}/claim/")
    Call<List<Uri>> claimCart(@Path("cart_pk") String cartPk, @Field("x") String x);

    /**
     * Boolean and Integer fields are sent as their string form, e.g. true or 1080, and any of them
     * passed as null, like a null paymentMethod, is left out of the form.
     */
    @REST3
    @FormUrlEncoded
    @POST("api/6.0/carwash/carts/{cart_pk}/checkout/")
    Call<List<Uri>> checkoutCart(@Path("cart_pk") String cartId, @Field("payment_method") String paymentMethod,
                                 @Field("java_enabled") Boolean javaEnabled,
                                 @Field("language") String language,
                                 @Field("color_depth") Integer colorDepth,
                                 @Field("screen_width") Integer screenWidth,
                                 @Field("screen_height") Integer screenHeight,
                                 @Field("timezone_offset") String timezoneOffset,
                                 @Field("user_agent") String userAgent,
                                 @Field("javascript_enabled") Boolean javascriptEnabled);

    /**
     * A null part is not sent, so one call can set only the account or only the promo code.
     */
    @Multipart
    @PUT("api/6.0/carwash/carts/{cart_pk}/")
    Call<Unit> updateCart(@Path("cart_pk") String cart_pk, @Part("prepaid_account_pk") RequestBody prepaidAccountPk, @Part("promocode_pk") RequestBody promocode_pk);

    /**
     * Both keys fill path segments; updateCartItem addresses the same item path with PUT.
     */
    @DELETE("api/6.0/carwash/carts/{cart_pk}/items/{cart_item_pk}/")
    Call<Unit> deleteCartItem(@Path("cart_pk") String cart_pk, @Path("cart_item_pk") String cart_item_pk);

    /**
     * quantity is a primitive int, so the part is never null and always present; how it becomes a
     * part body depends on the converters of the Retrofit instance.
     */
    @Multipart
    @PUT("api/6.0/carwash/carts/{cart_pk}/items/{cart_item_pk}/")
    Call<Unit> updateCartItem(@Path("cart_pk") String cart_pk, @Path("cart_item_pk") String cart_item_pk, @Part("quantity") int quantity);

    /**
     * The reference and quantity are sent next to item_type.
     */
    @FormUrlEncoded
    @POST("api/6.0/carwash/carts/{cart_pk}/items/")
    Call<Unit> addCartItem(@Path("cart_pk") String cartId, @Field("item_type") String itemType, @Field("reference") String reference, @Field("quantity") int quantity);

    // </editor-fold>


    // <editor-fold desc="Cards">
    // *********************************************************************************************
    // Cards
    // *********************************************************************************************
    @FormUrlEncoded
    @POST("api/4.0/payline/card-processes/")
    @REST3
    Call<List<Uri>> createPaylineCard(@Field("x") String x);

    @GET("api/6.0/carwash/carts/{cart_pk}/allowed-payment-methods/")
    Call<JsonObject> listAllowedPaymentMethods(@Path("cart_pk") String cartPk);

    /**
     * Reads one card process by id under the path that createPaylineCard posts to.
     */
    @REST3
    @GET("api/4.0/payline/card-processes/{id}/")
    Call<List<Uri>> getPaylineCardRequest(@Path("id") String id);

    /**
     * Keyed by the payline user id, not by a card id.
     */
    @DELETE("api/4.0/payline/payline-users/{userId}/delete-card/")
    Call<Unit> deletePaylineCard(@Path("userId") String userId);

    // </editor-fold>

    // <editor-fold desc="Billing information">

    @REST3
    @GET("api/8.0/accounts/billing-information/")
    Call<List<Uri>> getBillingInformation();

    /**
     * Six separate parts; any passed as null is dropped, so only the supplied fields reach the
     * server.
     */
    @Multipart
    @PUT("api/8.0/accounts/billing-information/")
    Call<Unit> putBillingInformation(@Part("name") RequestBody name,
                                     @Part("street_address") RequestBody street_address,
                                     @Part("postal_code") RequestBody postal_code,
                                     @Part("locality") RequestBody locality,
                                     @Part("vat_number") RequestBody vat_number,
                                     @Part("additional_information") RequestBody additional_information
    );
    // </editor-fold>

    // <editor-fold desc="Vehicles">
    // *********************************************************************************************
    // Vehicle
    // *********************************************************************************************
    @REST3
    @GET("api/4.0/vehicles/user_vehicles/")
    Call<List<Uri>> listUserVehicles();

    /**
     * Reads the carwash brand list, a different path from listVehicleBrands.
     */
    @GET("api/6.0/carwash/brand/")
    @REST3
    Call<List<Uri>> listBrands();

    @GET("api/4.0/vehicles/brands/")
    @REST3
    Call<List<Uri>> listVehicleBrands();

    /**
     * brandPk selects the brand whose models are listed.
     */
    @GET("api/4.0/vehicles/brands/{brand_pk}/models/")
    @REST3
    Call<List<Uri>> listVehicleModels(@Path("brand_pk") String brandPk);

    /**
     * Updates an existing vehicle by its pk with multipart parts, whereas postUserVehicle creates
     * one from form fields.
     */
    @Multipart
    @PUT("api/4.0/vehicles/user_vehicles/{user_vehicle_pk}/")
    Call<Unit> putUserVehicle(@Path("user_vehicle_pk") String userVehiclePk,
                              @Part("vehicle_model") RequestBody vehicle_model,
                              @Part("vehicle_registration") RequestBody vehicle_registration);

    @FormUrlEncoded
    @POST("api/4.0/vehicles/user_vehicles/")
    Call<Unit> postUserVehicle(@Field("vehicle_model") String vehicle_model,
                               @Field("vehicle_registration") String vehicle_registration);

    // </editor-fold>

    // <editor-fold desc="Checkout">
    // *********************************************************************************************
    // Checkout
    // *********************************************************************************************
    @REST3
    @GET("api/6.0/carwash/checkouts/")
    Call<List<Uri>> listCheckout();

    @REST3
    @GET("api/6.0/carwash/checkouts/{checkout_pk}/")
    Call<List<Uri>> readCheckout(@Path("checkout_pk") String id);

    /**
     * cancelCheckout and completeCheckout differ only in their final path segment; x supplies the
     * form field each needs.
     */
    @REST3
    @FormUrlEncoded
    @POST("api/6.0/carwash/checkouts/{checkout_pk}/cancel/")
    Call<List<Uri>> cancelCheckout(@Path("checkout_pk") String id, @Field("x") String x);

    @REST3
    @FormUrlEncoded
    @POST("api/6.0/carwash/checkouts/{checkout_pk}/complete/")
    Call<List<Uri>> completeCheckout(@Path("checkout_pk") String id, @Field("x") String x);
    // </editor-fold>

    // <editor-fold desc="Bookings">
    // *********************************************************************************************
    // Bookings
    // *********************************************************************************************
    @REST3
    @Multipart
    @POST("/api/4.0/twip/bookings/")
    Call<List<Uri>> createBooking(@Part("station") RequestBody station);

    @REST3
    @GET("/api/4.0/twip/bookings/{bookingId}/")
    Call<List<Uri>> readBooking(@Path("bookingId") String id);

    /**
     * Sends only the pickup_time part, so the drop-off time stays as it was.
     */
    @REST3
    @Multipart
    @PUT("/api/4.0/twip/bookings/{bookingId}/")
    Call<List<Uri>> setPickupTime(@Path("bookingId") String id, @Part("pickup_time") RequestBody pickupTime);

    /**
     * Same booking PUT as setPickupTime, but sends only the dropoff_time part.
     */
    @REST3
    @Multipart
    @PUT("/api/4.0/twip/bookings/{bookingId}/")
    Call<List<Uri>> setDropOffTime(@Path("bookingId") String id, @Part("dropoff_time") RequestBody dropoffTime);

    /**
     * Same cancel URL as cancelBooking, with canceled_type added next to the reason.
     */
    @REST3
    @FormUrlEncoded
    @POST("/api/4.0/twip/bookings/{bookingId}/cancel/")
    Call<List<Uri>> cancelBookingCustomer(@Path("bookingId") String id, @Field("canceled_reason") String canceledReason, @Field("canceled_type") String canceledType);

    @REST3
    @FormUrlEncoded
    @POST("/api/4.0/twip/bookings/{bookingId}/cancel/")
    Call<List<Uri>> cancelBooking(@Path("bookingId") String id, @Field("canceled_reason") String canceledReason);
    // </editor-fold>

    // <editor-fold desc="RPC Requests">
    // *********************************************************************************************
    // RPC Requests
    // *********************************************************************************************
    @REST3
    @GET("/api/4.0/twip/requests/{rpcRequestId}/")
    Call<List<Uri>> readRPCRequest(@Path("rpcRequestId") String rpcRequestId);
    // </editor-fold>

    // <editor-fold desc="App rating">
    // *********************************************************************************************
    // App rating
    // *********************************************************************************************
    @FormUrlEncoded
    @POST("/api/4.0/crm/set_app_rated/")
    Call<Unit> postSetAppRated(@Field("state") String state);
    // </editor-fold>

    // <editor-fold desc="Mobile phone check">
    // *********************************************************************************************
    // Mobile phone check
    // *********************************************************************************************
    @POST("api/5.0/accounts/resend-mobile-phone-validation-code/")
    @Multipart
    Call<Unit> resendMobilePhoneValidationCode(@Part("empty") RequestBody fields);

    /**
     * The code travels as a multipart part of the request.
     */
    @POST("api/8.0/accounts/check-mobile-phone/")
    @Multipart
    Call<Unit> checkMobilePhone(@Part("code") RequestBody code);
    // </editor-fold>

    // <editor-fold desc="Payment">
    // *********************************************************************************************
    // Payment
    // *********************************************************************************************
    @FormUrlEncoded
    @POST("api/6.0/carwash/delivery/{pk}/redeem/")
    Call<Unit> postRedeem(@Path("pk") String pk, @Field("unknow") String value);

    /**
     * The value is sent in a form field named unknow, as in postRedeem.
     */
    @FormUrlEncoded
    @POST("api/6.1/carwash/delivery/{pk}/abort/")
    Call<Unit> postAbort(@Path("pk") String pk, @Field("unknow") String value);

    // </editor-fold>

    // <editor-fold desc="Ratings">
    // *********************************************************************************************
    // Ratings
    // *********************************************************************************************
    @FormUrlEncoded
    @POST("api/6.0/carwash/delivery/{deliveryId}/rating/")
    Call<Unit> postRating(@Path("deliveryId") String deliveryId, @Field("rating") String rating);

    /**
     * Same URL as postRating; a null comment or chosenComment is left out, so the request carries
     * only the fields given.
     */
    @FormUrlEncoded
    @POST("api/6.0/carwash/delivery/{deliveryId}/rating/")
    Call<Unit> postRatingWithComment(@Path("deliveryId") String deliveryId, @Field("rating") String rating, @Field("comment") String comment, @Field("chosen_comment") String chosenComment);
    // </editor-fold>

    // <editor-fold desc="Credits">
    // *********************************************************************************************
    // Credits
    // *********************************************************************************************
    @REST3
    @GET("api/3.0/credits/credits-packs/")
    Call<List<Uri>> listCreditsPacks();
    // </editor-fold>
}
