/*
 * Declares one getter and setter for each persisted field of a record with an identifier, state
 * and action slugs, a rating, comments and an archived flag. orderItem holds a whole OrderItem
 * object rather than a plain value, and rating and archived are boxed, so they can carry null.
 */
package io.realm;

import com.pridavo.services.models.OrderItem;

public interface DeliveryRealmProxyInterface {
    public long realmGet$identifier();
    public void realmSet$identifier(long value);
    public String realmGet$stateSlug();
    public void realmSet$stateSlug(String value);
    public String realmGet$userActionsSlugsString();
    public void realmSet$userActionsSlugsString(String value);
    public OrderItem realmGet$orderItem();
    public void realmSet$orderItem(OrderItem value);
    public Double realmGet$rating();
    public void realmSet$rating(Double value);
    public String realmGet$comment();
    public void realmSet$comment(String value);
    public String realmGet$errorMessage();
    public void realmSet$errorMessage(String value);
    public String realmGet$redeemToken();
    public void realmSet$redeemToken(String value);
    public Boolean realmGet$archived();
    public void realmSet$archived(Boolean value);
}
