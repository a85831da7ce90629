package io.realm;

import com.pridavo.services.models.Deal;

/**
 * One getter and setter pair per persisted field of CreditsPack; bestDeal holds a Deal object.
 */
public interface CreditsPackRealmProxyInterface {
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Deal realmGet$bestDeal();
    public void realmSet$bestDeal(Deal value);
    public Double realmGet$credits();
    public void realmSet$credits(Double value);
    public String realmGet$currencyCode();
    public void realmSet$currencyCode(String value);
}
