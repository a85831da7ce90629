/*
 * Defines a Realm model object with a nullable identifier plus string, integer and float fields.
 * Each field is read and written through realmGet$/realmSet$ accessors, which here simply use the
 * public fields.
 */
package com.selvara.rest3.realm.test;

import io.realm.BasicRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class Basic extends RealmObject implements BasicRealmProxyInterface {
    /**
     * Boxed types let every numeric field hold null, unlike the primitive long identifiers of the
     * other models.
     */
    public Integer identifier;
    public String stringField;
    public Integer integerField;
    public Float floatField;

    public Basic() {
        // Only a Realm proxy subclass takes this branch and gets its object context injected; a
        // plain instance made with new keeps its values in the fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Integer realmGet$identifier() {
        return this.identifier;
    }

    @Override
    public void realmSet$identifier(Integer identifier) {
        this.identifier = identifier;
    }

    @Override
    public String realmGet$stringField() {
        return this.stringField;
    }

    @Override
    public void realmSet$stringField(String stringField) {
        this.stringField = stringField;
    }

    @Override
    public Integer realmGet$integerField() {
        return this.integerField;
    }

    @Override
    public void realmSet$integerField(Integer integerField) {
        this.integerField = integerField;
    }

    @Override
    public Float realmGet$floatField() {
        return this.floatField;
    }

    @Override
    public void realmSet$floatField(Float floatField) {
        this.floatField = floatField;
    }
}
