package io.realm;

/**
 * One getter and setter pair per persisted field of Brand.
 */
public interface BrandRealmProxyInterface {
    public long realmGet$identifier();
    public void realmSet$identifier(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
}
