/*
 * Declares the realmGet$/realmSet$ pair for each of the five PaylineCardRequest fields.
 * PaylineCardRequestRealmProxy casts objects to this type to read and write them.
 */
package io.realm;

public interface PaylineCardRequestRealmProxyInterface {
    String realmGet$identifier();
    void realmSet$identifier(String value);
    String realmGet$sessionToken();
    void realmSet$sessionToken(String value);
    String realmGet$rawState();
    void realmSet$rawState(String value);
    String realmGet$errorCode();
    void realmSet$errorCode(String value);
    String realmGet$errorMessage();
    void realmSet$errorMessage(String value);
}
