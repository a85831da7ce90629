package io.realm;

import com.selvara.rest3.realm.test.ToManyDetail;

/**
 * One getter and setter pair per persisted field of the test model ToManyMaster; details is a
 * RealmList of ToManyDetail.
 */
public interface ToManyMasterRealmProxyInterface {
    public long realmGet$identifier();
    public void realmSet$identifier(long value);
    public RealmList<ToManyDetail> realmGet$details();
    public void realmSet$details(RealmList<ToManyDetail> value);
}
