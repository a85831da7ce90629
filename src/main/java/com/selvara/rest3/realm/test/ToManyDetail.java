/*
 * Defines the Realm model object stored in ToManyMaster's list, with a primitive identifier and a
 * string field. Both are exposed through realmGet$/realmSet$ accessors that read and write the
 * public fields.
 */
package com.selvara.rest3.realm.test;

import io.realm.RealmObject;
import io.realm.ToManyDetailRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ToManyDetail extends RealmObject implements ToManyDetailRealmProxyInterface {
    public long identifier;
    public String toto;

    public ToManyDetail() {
        // Only a proxy subclass instance gets a context injected here.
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
    public String realmGet$toto() {
        return this.toto;
    }

    @Override
    public void realmSet$toto(String toto) {
        this.toto = toto;
    }
}
