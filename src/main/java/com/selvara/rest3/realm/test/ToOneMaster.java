/*
 * Defines a Realm model object that links to one ToOneDetail next to a primitive identifier. Its
 * realmGet$/realmSet$ accessors read and write the public fields.
 */
package com.selvara.rest3.realm.test;

import io.realm.RealmObject;
import io.realm.ToOneMasterRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ToOneMaster extends RealmObject implements ToOneMasterRealmProxyInterface {

    public long identifier;
    /**
     * A single reference, so one master points to at most one detail.
     */
    public ToOneDetail detail;

    public ToOneMaster() {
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

    @Override
    public ToOneDetail realmGet$detail() {
        return this.detail;
    }

    @Override
    public void realmSet$detail(ToOneDetail detail) {
        this.detail = detail;
    }
}
