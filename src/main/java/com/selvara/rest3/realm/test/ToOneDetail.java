/*
 * Defines the Realm model object that ToOneMaster links to as its single detail, with a primitive
 * identifier and a string field. Both are exposed through realmGet$/realmSet$ accessors over the
 * public fields.
 */
package com.selvara.rest3.realm.test;

import io.realm.RealmObject;
import io.realm.ToOneDetailRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ToOneDetail extends RealmObject implements ToOneDetailRealmProxyInterface {
    public long identifier;
    public String toto;

    public ToOneDetail() {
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
