// Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms.auth.api.signin). The
// stand-in sign-in never succeeds, so no account is ever made.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private String id, idToken, email, givenName, familyName;

    private GoogleSignInAccount() {
    }

    public String getId() { return id; }
    public String getIdToken() { return idToken; }
    public String getEmail() { return email; }
    public String getGivenName() { return givenName; }
    public String getFamilyName() { return familyName; }
}
