/*
 * Maps account-type identifiers to factories, makes each AccountType the first time it is asked
 * for, and caches it. It also reads and deletes AccountData rows in a Realm whose configuration is
 * built on first use. A Builder copies the current factories and adds more; build() then replaces
 * the static instance. Token checks and token requests are handed to the AccountType, and
 * checkAccount turns a 401 into false.
 */
package com.selvara.accountmanagement;

import android.content.ContentValues;
import android.content.Context;

import com.selvara.promises.Promise;
import com.selvara.promises.rest3.HTTPError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.annotations.RealmModule;

/**
 * The registry of account types and the store of their accounts, kept in a Realm of its own.
 * <p>
 * The shared instance is the one the last {@link Builder#build()} made.
 */
public final class AccountStore {

    /**
     * Limits this Realm's schema to AccountData; library = true lets the module sit beside an
     * app's own Realm modules.
     */
    @RealmModule(library = true, classes = {AccountData.class})
    static final class AccountModule {
    }

    /**
     * Until some build() runs, the shared store has no factories, so getAccountType returns null
     * for every identifier.
     */
    private static AccountStore instance = new AccountStore(Collections.<String, AccountType.Factory>emptyMap());

    public static AccountStore getInstance() {
        return instance;
    }

    private final Map<String, AccountType.Factory> factories;
    /**
     * Types already made, guarded by the synchronized getAccountType.
     */
    private final Map<String, AccountType> accountTypes = new HashMap<>();
    private RealmConfiguration realmConfiguration;

    private AccountStore(Map<String, AccountType.Factory> factories) {
        this.factories = factories;
    }

    /**
     * A new store built from this Builder starts with its own empty type cache; this store is left
     * as it is.
     */
    public Builder buildUpon() {
        return new Builder(factories);
    }

    /**
     * @return the account type registered under this identifier, made once by its factory, or null.
     */
    public synchronized AccountType getAccountType(String identifier, Context context) {
        // A second call returns the cached type. An identifier without a factory returns null and
        // nothing is cached. The factory gets the application context, not the caller's context.
        AccountType accountType = accountTypes.get(identifier);
        AccountType.Factory factory = factories.get(identifier);
        if (accountType == null && factory != null) {
            accountType = factory.make(context.getApplicationContext(), this);
            accountTypes.put(identifier, accountType);
        }
        return accountType;
    }

    public List<Account> getAccounts(AccountType accountType) {
        List<Account> accounts = new ArrayList<>();
        // A null identifier matches every account of the type.
        for (AccountData accountData : findAccountData(realm(), accountType.getIdentifier(), null)) {
            accounts.add(accountType.makeAccount(accountData));
        }
        return accounts;
    }

    public void removeAccount(Account account, Context context) {
        Realm realm = realm();
        // Deletes must run inside a write transaction; the finally block ends it and closes the
        // Realm opened above.
        realm.beginTransaction();
        try {
            findAccountData(realm, account.getAccountTypeIdentifier(), account.getIdentifier()).deleteAllFromRealm();
        } finally {
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Resolves with false when the server rejects the account's token with an HTTP 401; other
     * failures reject the promise.
     */
    public Promise<Boolean> checkAccount(Account account, Context context) {
        return getAccountType(account.getAccountTypeIdentifier(), context)
                .checkAccessToken(account)
                .recover(new Promise.Recover<Boolean>() {
                    @Override
                    public Boolean onReject(Throwable exception) throws Throwable {
                        // Only a 401 becomes false; any other error, such as a 500, is rethrown so
                        // the promise stays rejected.
                        if (exception instanceof HTTPError && ((HTTPError) exception).statusCode() == 401) {
                            return false;
                        }
                        throw exception;
                    }
                });
    }

    public Promise<Account> requestAccessToken(AccountType accountType, ContentValues extraData) {
        return accountType.requestAccessToken(extraData);
    }

    private RealmResults<AccountData> findAccountData(Realm realm, String accountTypeIdentifier, String identifier) {
        io.realm.RealmQuery<AccountData> query = realm.where(AccountData.class)
                .equalTo("accountTypeIdentifier", accountTypeIdentifier);
        if (identifier != null) {
            query = query.equalTo("identifier", identifier);
        }
        return query.findAll();
    }

    synchronized Realm realm() {
        // The configuration is built once and then reused. With deleteRealmIfMigrationNeeded, a
        // schema change to AccountData drops stored accounts instead of migrating them. Each call
        // opens a Realm that the caller closes.
        if (realmConfiguration == null) {
            realmConfiguration = new RealmConfiguration.Builder()
                    .name("accountmanagement.realm")
                    .modules(new AccountModule())
                    .deleteRealmIfMigrationNeeded()
                    .build();
        }
        return Realm.getInstance(realmConfiguration);
    }

    public static final class Builder {
        private final Map<String, AccountType.Factory> factories;

        private Builder(Map<String, AccountType.Factory> factories) {
            // The copy keeps additions out of the source store's map, which build() made
            // unmodifiable.
            this.factories = new HashMap<>(factories);
        }

        public Builder addFactory(String accountTypeIdentifier, AccountType.Factory factory) {
            // Adding an identifier a second time replaces its earlier factory.
            factories.put(accountTypeIdentifier, factory);
            return this;
        }

        /** Makes the store and installs it as the shared instance. */
        public AccountStore build() {
            instance = new AccountStore(Collections.unmodifiableMap(factories));
            return instance;
        }
    }
}
