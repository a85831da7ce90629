/*
 * Getter and setter pairs share each field's name after the realmGet$ or realmSet$ prefix. The
 * identifier is a String here, not a long as in Brand or DealHours, and every field may hold null.
 */
package io.realm;

/**
 * One getter and setter pair per persisted field of UserBillingInformation, all of them strings.
 */
public interface UserBillingInformationRealmProxyInterface {
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$streetAddress();
    public void realmSet$streetAddress(String value);
    public String realmGet$postalCode();
    public void realmSet$postalCode(String value);
    public String realmGet$locality();
    public void realmSet$locality(String value);
    public String realmGet$vatNumber();
    public void realmSet$vatNumber(String value);
    public String realmGet$additionalInformation();
    public void realmSet$additionalInformation(String value);
}
