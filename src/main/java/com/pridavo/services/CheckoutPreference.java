/*
 * Remembers the last payment method used at checkout and, optionally, a prepaid account referenced
 * by its Realm URI string. No Realm object is held; getPrepaidAccount looks the account up again
 * in the caller's Realm each time.
 */
package com.pridavo.services;

import android.net.Uri;

import com.pridavo.services.models.Checkout;
import com.pridavo.services.models.PrepaidAccount;
import com.selvara.rest3.realm.UriUtils;

import io.realm.Realm;

public class CheckoutPreference {
    private final Checkout.PaymentMethod lastPaymentMethod;

    private final String prepaidAccountUriString;

    public CheckoutPreference(Checkout.PaymentMethod lastPaymentMethod, PrepaidAccount prepaidAccount, Realm realm) {
        this.lastPaymentMethod = lastPaymentMethod;
        this.prepaidAccountUriString = prepaidAccount != null
                ? UriUtils.makeUri(realm,prepaidAccount).toString() : null;
    }

    /**
     * Null when no account was given at construction.
     */
    private Uri getPrepaidAccountUri() {
        if (prepaidAccountUriString == null) {
            return null;
        } else {
            return Uri.parse(prepaidAccountUriString);
        }
    }

    public PrepaidAccount getPrepaidAccount(Realm realm) {

        // A null URI returns null without touching the Realm; otherwise the string is parsed
        // twice, once for the check and once for the lookup.
        if (getPrepaidAccountUri() == null) {
            return null;
        } else {
            return (PrepaidAccount) UriUtils.getRealmObject(realm, getPrepaidAccountUri());
        }

    }

    public Checkout.PaymentMethod getLastPaymentMethod() {
        return lastPaymentMethod;
    }

    /**
     * Depends only on the stored method; for example, PREPAID_ACCOUNT_MANGOPAY with no account
     * still returns true.
     */
    public Boolean isPrepaidAccount() {
        return lastPaymentMethod == Checkout.PaymentMethod.PREPAID_ACCOUNT_MANGOPAY;
    }
}
