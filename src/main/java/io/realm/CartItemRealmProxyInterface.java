package io.realm;

/**
 * One getter and setter pair per persisted field of CartItem. The boxed price and quantity let a
 * null value be passed.
 */
public interface CartItemRealmProxyInterface {
    public String realmGet$identifier();
    public void realmSet$identifier(String value);
    public String realmGet$reference();
    public void realmSet$reference(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Double realmGet$priceIncludingVAT();
    public void realmSet$priceIncludingVAT(Double value);
    public Integer realmGet$quantity();
    public void realmSet$quantity(Integer value);
    public String realmGet$productVoucherPk();
    public void realmSet$productVoucherPk(String value);
    public String realmGet$relatedItemType();
    public void realmSet$relatedItemType(String value);
}
