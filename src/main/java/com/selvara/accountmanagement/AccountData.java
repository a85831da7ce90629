package com.selvara.accountmanagement;

import io.realm.RealmObject;

/**
 * One account as the AccountStore keeps it in its own Realm.
 */
public class AccountData extends RealmObject {
    public String identifier;
    public String tokenKey;
    public String tokenSecret;
    public String userName;
    public String accountTypeIdentifier;
}
