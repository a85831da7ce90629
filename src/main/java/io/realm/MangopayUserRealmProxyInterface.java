/*
 * Declares one getter and setter for each persisted field of a payment-account record. Unlike the
 * other two interfaces, its identifier is a String rather than a long. The two has-valid flags are
 * boxed Booleans, so they can carry null. user holds a whole User object rather than a plain
 * value, and the rest are strings.
 */
package io.realm;

import com.pridavo.services.models.User;

public interface MangopayUserRealmProxyInterface {
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public Boolean realmGet$hasValidMangopayAccount();
    public void realmSet$hasValidMangopayAccount(Boolean value);
    public Boolean realmGet$hasValidMangopayCard();
    public void realmSet$hasValidMangopayCard(Boolean value);
    public String realmGet$accessKey();
    public void realmSet$accessKey(String value);
    public String realmGet$preregistrationData();
    public void realmSet$preregistrationData(String value);
    public String realmGet$cardRegistrationUrl();
    public void realmSet$cardRegistrationUrl(String value);
    public String realmGet$cardRegistrationId();
    public void realmSet$cardRegistrationId(String value);
    public String realmGet$cardType();
    public void realmSet$cardType(String value);
    public String realmGet$cardAlias();
    public void realmSet$cardAlias(String value);
    public User realmGet$user();
    public void realmSet$user(User value);
}
