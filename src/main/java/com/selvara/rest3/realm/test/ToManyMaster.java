/*
 * Defines a Realm model object that owns a list of ToManyDetail objects next to a primitive
 * identifier. Its realmGet$/realmSet$ accessors read and write the public fields directly.
 */
package com.selvara.rest3.realm.test;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ToManyMasterRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ToManyMaster extends RealmObject implements ToManyMasterRealmProxyInterface {
    public long identifier;
    public RealmList<ToManyDetail> details;

    public ToManyMaster() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public long realmGet$identifier() {
        return this.identifier;
    }

    @Override
    public void realmSet$identifier(long identifier) {
        this.identifier = identifier;
    }

    /**
     * The raw RealmList return type still hands back the field, whose elements are ToManyDetail
     * objects.
     */
    @Override
    public RealmList realmGet$details() {
        return this.details;
    }

    @Override
    public void realmSet$details(RealmList details) {
        this.details = details;
    }
}
