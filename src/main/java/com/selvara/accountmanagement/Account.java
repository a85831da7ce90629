/*
 * Holds the five strings of one stored account, taken from an AccountData record or read back from
 * a Parcel. writeToParcel and CREATOR must keep the same field order, because the parcel is read
 * by position. Only code in this package can build one from a record or read its identifier.
 */
package com.selvara.accountmanagement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An immutable snapshot of a stored account: its identifier, access token and user name, and the
 * identifier of its account type.
 */
public final class Account implements Parcelable {

    private final String identifier;
    private final String tokenKey;
    private final String tokenSecret;
    private final String userName;
    private final String accountTypeIdentifier;

    /**
     * Reads each field of the record once, so the Account keeps the strings and not the record
     * itself.
     */
    Account(AccountData accountData) {
        this(accountData.identifier, accountData.tokenKey, accountData.tokenSecret,
                accountData.userName, accountData.accountTypeIdentifier);
    }

    private Account(String identifier, String tokenKey, String tokenSecret, String userName, String accountTypeIdentifier) {
        this.identifier = identifier;
        this.tokenKey = tokenKey;
        this.tokenSecret = tokenSecret;
        this.userName = userName;
        this.accountTypeIdentifier = accountTypeIdentifier;
    }

    /**
     * Package-private: AccountStore uses it to find the record to delete.
     */
    String getIdentifier() {
        return identifier;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountTypeIdentifier() {
        return accountTypeIdentifier;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // createFromParcel reads the fields in exactly this order, so adding or moving a field
        // means changing both.
        parcel.writeString(identifier);
        parcel.writeString(tokenKey);
        parcel.writeString(tokenSecret);
        parcel.writeString(userName);
        parcel.writeString(accountTypeIdentifier);
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the five reads fill the fields in the
            // order they were written.
            return new Account(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString());
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
