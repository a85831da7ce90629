package io.realm;

import com.selvara.rest3.realm.test.ToOneDetail;

/**
 * One getter and setter pair per persisted field of the test model ToOneMaster; detail holds a
 * ToOneDetail object.
 */
public interface ToOneMasterRealmProxyInterface {
    public long realmGet$identifier();
    public void realmSet$identifier(long value);
    public ToOneDetail realmGet$detail();
    public void realmSet$detail(ToOneDetail value);
}
