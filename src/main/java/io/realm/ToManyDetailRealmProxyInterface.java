package io.realm;

/**
 * One getter and setter pair per persisted field of the test model ToManyDetail.
 */
public interface ToManyDetailRealmProxyInterface {
    public long realmGet$identifier();
    public void realmSet$identifier(long value);
    public String realmGet$toto();
    public void realmSet$toto(String value);
}
