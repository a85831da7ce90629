/*
 * Declares one realmGet$/realmSet$ accessor pair per order-history field, so code can read and
 * write those fields through this type after a cast. PaylineCardRequestRealmProxy uses its own
 * interface of the same shape in this way. Prices, currency codes, status and error fields are all
 * kept as raw Strings.
 */
package io.realm;

import com.pridavo.services.models.Delivery;
import com.pridavo.services.models.PaymentDetails;

import java.util.Date;

public interface OrderHistoryRealmProxyInterface {
    /**
     * The identifier is a primitive long, so unlike the String fields it cannot hold null.
     */
    long realmGet$identifier();
    void realmSet$identifier(long value);
    String realmGet$rawStatus();
    void realmSet$rawStatus(String value);
    String realmGet$rawSoldPrice();
    void realmSet$rawSoldPrice(String value);
    String realmGet$soldPriceCurrencyCode();
    void realmSet$soldPriceCurrencyCode(String value);
    String realmGet$totalPrice();
    void realmSet$totalPrice(String value);
    Date realmGet$soldDate();
    void realmSet$soldDate(Date value);
    String realmGet$userUuid();
    void realmSet$userUuid(String value);
    String realmGet$userEmail();
    void realmSet$userEmail(String value);
    String realmGet$type();
    void realmSet$type(String value);
    String realmGet$stationName();
    void realmSet$stationName(String value);
    String realmGet$stationAddress();
    void realmSet$stationAddress(String value);
    /**
     * Deliveries are a RealmList of Delivery objects rather than a single value, so one order can
     * carry any number of them.
     */
    RealmList<Delivery> realmGet$deliverySet();
    void realmSet$deliverySet(RealmList<Delivery> value);
    String realmGet$promocode();
    void realmSet$promocode(String value);
    String realmGet$promocodePrice();
    void realmSet$promocodePrice(String value);
    String realmGet$promocodeCurrencyCode();
    void realmSet$promocodeCurrencyCode(String value);
    String realmGet$redirectUrl3DS();
    void realmSet$redirectUrl3DS(String value);
    String realmGet$errorMessage();
    void realmSet$errorMessage(String value);
    String realmGet$errorCode();
    void realmSet$errorCode(String value);
    /**
     * Payment details are a single linked PaymentDetails object, not a list.
     */
    PaymentDetails realmGet$paymentDetails();
    void realmSet$paymentDetails(PaymentDetails value);
}
