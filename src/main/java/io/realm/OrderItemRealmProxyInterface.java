/*
 * Declares one realmGet$/realmSet$ accessor pair per order-item field, so code can read and write
 * those fields through this type after a cast. PaylineCardRequestRealmProxy uses its own interface
 * of the same shape in this way. The fields cover the booking, the station and its location,
 * prices before and after discount, the coupon, and the washing program. Most values are raw
 * Strings.
 */
package io.realm;

import com.pridavo.services.models.AddressDetails;
import com.pridavo.services.models.DealHours;

import java.util.Date;

public interface OrderItemRealmProxyInterface {
    long realmGet$identifier();
    void realmSet$identifier(long value);
    String realmGet$bookingStateRaw();
    void realmSet$bookingStateRaw(String value);
    String realmGet$bookingDropOffTimeRaw();
    void realmSet$bookingDropOffTimeRaw(String value);
    String realmGet$bookingPk();
    void realmSet$bookingPk(String value);
    /**
     * Declared as a primitive int, so it always has a value and cannot be null.
     */
    int realmGet$washingProgramConversion();
    void realmSet$washingProgramConversion(int value);
    String realmGet$itemTypeSlug();
    void realmSet$itemTypeSlug(String value);
    String realmGet$stationIdentifier();
    void realmSet$stationIdentifier(String value);
    /**
     * Deal hours are a RealmList of DealHours objects, so one item can hold several of them.
     */
    RealmList<DealHours> realmGet$dealHoursSet();
    void realmSet$dealHoursSet(RealmList<DealHours> value);
    String realmGet$brandImageUrlString();
    void realmSet$brandImageUrlString(String value);
    String realmGet$brandName();
    void realmSet$brandName(String value);
    String realmGet$stationName();
    void realmSet$stationName(String value);
    /**
     * Address details are one linked AddressDetails object. The plain stationAddress String
     * further down is kept as a separate field.
     */
    AddressDetails realmGet$stationAddressDetails();
    void realmSet$stationAddressDetails(AddressDetails value);
    /**
     * Latitude, longitude and rating use boxed Double, so each of them can be null. A primitive
     * double could not be null.
     */
    Double realmGet$stationLatitude();
    void realmSet$stationLatitude(Double value);
    Double realmGet$stationLongitude();
    void realmSet$stationLongitude(Double value);
    String realmGet$stationAddress();
    void realmSet$stationAddress(String value);
    Double realmGet$stationRating();
    void realmSet$stationRating(Double value);
    /**
     * Each price is a String with its own currency-code String beside it, so the before-discount
     * and after-discount amounts can be in different currencies.
     */
    String realmGet$priceAfterDiscount();
    void realmSet$priceAfterDiscount(String value);
    String realmGet$priceAfterDiscountCurrencyCode();
    void realmSet$priceAfterDiscountCurrencyCode(String value);
    String realmGet$priceBeforeDiscount();
    void realmSet$priceBeforeDiscount(String value);
    String realmGet$priceBeforeDiscountCurrencyCode();
    void realmSet$priceBeforeDiscountCurrencyCode(String value);
    String realmGet$couponCode();
    void realmSet$couponCode(String value);
    String realmGet$couponCodeType();
    void realmSet$couponCodeType(String value);
    /**
     * The coupon expiry is the only Date field here. Every other coupon field is a String.
     */
    Date realmGet$couponExpirationDate();
    void realmSet$couponExpirationDate(Date value);
    String realmGet$couponIdentifier();
    void realmSet$couponIdentifier(String value);
    String realmGet$washingProgramDescription();
    void realmSet$washingProgramDescription(String value);
    String realmGet$washingProgramName();
    void realmSet$washingProgramName(String value);
    String realmGet$washingProgramIdentifier();
    void realmSet$washingProgramIdentifier(String value);
    String realmGet$washingProgramTypeSlug();
    void realmSet$washingProgramTypeSlug(String value);
}
