package io.realm;

/**
 * One getter and setter pair per persisted field of the test model Basic; every field is boxed, so
 * each may be null.
 */
public interface BasicRealmProxyInterface {
    public Integer realmGet$identifier();
    public void realmSet$identifier(Integer value);
    public String realmGet$stringField();
    public void realmSet$stringField(String value);
    public Integer realmGet$integerField();
    public void realmSet$integerField(Integer value);
    public Float realmGet$floatField();
    public void realmSet$floatField(Float value);
}
