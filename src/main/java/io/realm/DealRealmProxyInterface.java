/*
 * Declares one getter and setter for each of Deal's seven persisted fields. DealRealmProxy casts
 * both proxies and plain Deals to this type, so the same calls copy field values in either
 * direction.
 */
package io.realm;

import java.util.Date;

public interface DealRealmProxyInterface {
    /**
     * identifier is a primitive long, while the other fields are boxed or references, so null can
     * reach their setters.
     */
    public long realmGet$identifier();
    public void realmSet$identifier(long value);
    public Double realmGet$priceBeforeDiscount();
    public void realmSet$priceBeforeDiscount(Double value);
    public Double realmGet$priceAfterDiscount();
    public void realmSet$priceAfterDiscount(Double value);
    public String realmGet$currencyCode();
    public void realmSet$currencyCode(String value);
    public Double realmGet$discountPercentage();
    public void realmSet$discountPercentage(Double value);
    public Date realmGet$expirationDate();
    public void realmSet$expirationDate(Date value);
    public String realmGet$vehicleSizes();
    public void realmSet$vehicleSizes(String value);
}
