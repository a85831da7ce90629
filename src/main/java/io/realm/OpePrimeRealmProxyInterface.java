/*
 * Declares one realmGet$/realmSet$ accessor pair per OpePrime field, so code can read and write
 * those fields through this type after a cast. PaylineCardRequestRealmProxy uses its own interface
 * of the same shape in this way. The two boolean flags and the order date are typed values; every
 * other field is a String.
 */
package io.realm;

import java.util.Date;

public interface OpePrimeRealmProxyInterface {
    String realmGet$identifier();
    void realmSet$identifier(String value);
    boolean realmGet$markedAsRead();
    void realmSet$markedAsRead(boolean value);
    String realmGet$operationTitle();
    void realmSet$operationTitle(String value);
    String realmGet$operationDescription();
    void realmSet$operationDescription(String value);
    String realmGet$operationName();
    void realmSet$operationName(String value);
    String realmGet$state();
    void realmSet$state(String value);
    String realmGet$user();
    void realmSet$user(String value);
    String realmGet$popupContent();
    void realmSet$popupContent(String value);
    boolean realmGet$isDisplay();
    void realmSet$isDisplay(boolean value);
    String realmGet$redeemUrl();
    void realmSet$redeemUrl(String value);
    Date realmGet$orderDatetime();
    void realmSet$orderDatetime(Date value);
}
