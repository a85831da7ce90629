package com.selvara.accountmanagement;

import android.content.ContentValues;
import android.content.Context;

import com.selvara.promises.Promise;

import io.realm.Realm;
import io.realm.RealmResults;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class describes a type of account.
 * <p>
 * It requires an access token, but it can access a username and a user's identifier.
 * </p>
 * <p>
 * It handles the token requests and checks.
 * </p>
 * @see Account
 */
public abstract class AccountType {
    private static final Logger logger = LoggerFactory.getLogger(AccountType.class);

    /**
     * Makes an account type for a given <code>Context</code> and <code>AccountStore</code>.
     */
    public interface Factory {
        AccountType make(Context context, AccountStore store);
    }

    private final Context context;
    private final AccountStore store;
    AccountStore getStore() { return this.store; }

    /**
     * @param context The context to use.
     * @param store The AccountStore to use.
     *
     * Makes an account type by specifying the <code>Context</code> and the <code>AccountStore
     * </code> to use.
     */
    public AccountType(Context context, AccountStore store) {
        this.context = context;
        this.store = store;
    }

    /**
     * The <code>Context</code> to use.
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * @return The identifier of the account type.
     * @warning An identifier must be unique between all instances of account types!
     */
    public abstract String getIdentifier();

    /**
     * @return A Promise that is resolved with the new account when authentication is complete.
     *
     * Launches a flow to attempt to authenticate a new account.
     */
    public abstract Promise<Account> requestAccessToken(final ContentValues extraData);

    /**
     * Same as the four-argument overload, with a null user name.
     */
    public final Account createAccount(String identifier, String tokenKey, String tokenSecret) {
        return this.createAccount(identifier, tokenKey, tokenSecret, null);
    }

    /**
     * @param identifier    The Identifier of the account.
     * @param tokenKey      The token key (or access token) of the account.
     * @param tokenSecret   The token secret of the account, if any.
     * @param userName      The user name (if any) of the account.
     * @return The account instance created.
     *
     * Create an Account and store it in the database. Any account of this type already
     * stored with the same identifier is deleted and replaced by the new one.
     */
    public final Account createAccount(String identifier, String tokenKey, String tokenSecret, String userName) {
        // The token key and secret must both be present or both absent, and an empty string counts
        // as absent. ("k", "s") and (null, "") pass, but ("k", null) throws.
        final boolean hasTokenKey = tokenKey != null && !tokenKey.isEmpty();
        final boolean hasTokenSecret = tokenSecret != null && !tokenSecret.isEmpty();
        final boolean isValid = (hasTokenKey && hasTokenSecret) || (!hasTokenKey && !hasTokenSecret);

        if (!isValid) {
            throw new IllegalArgumentException("Create account with both token key + secret, or none of them");
        }

        Realm realm = this.store.realm();

        realm.beginTransaction();
        try {
            // If an account already exists in the database with the same identifier, it is deleted.
            RealmResults<AccountData> savedAccounts = realm.where(AccountData.class)
                    .equalTo("accountTypeIdentifier", this.getIdentifier())
                    .equalTo("identifier", identifier)
                    .findAll();

            // Deleting first keeps at most one stored record per pair of account type identifier
            // and account identifier.
            savedAccounts.deleteAllFromRealm();

            AccountData accountData = realm.createObject(AccountData.class);

            accountData.identifier = identifier;
            accountData.tokenKey = tokenKey;
            accountData.tokenSecret = tokenSecret;
            accountData.userName = userName;
            accountData.accountTypeIdentifier = this.getIdentifier();

            return this.makeAccount(accountData);
        }
        finally {
            // The commit runs on every exit path, including when a step above throws. Whatever was
            // written before the throw is committed.
            realm.commitTransaction();
        }
    }

    /**
     * @return <code>true</code> if the access token is valid, <code>false</code> otherwise.
     *
     * Checks if the access token is valid.
     */
    public abstract Promise<Boolean> checkAccessToken(Account account);

    /**
     * Package-private hook that turns stored data into an Account. Both createAccount overloads
     * return whatever this gives back.
     */
    Account makeAccount(AccountData accountData) {
        return new Account(accountData);
    }
}
