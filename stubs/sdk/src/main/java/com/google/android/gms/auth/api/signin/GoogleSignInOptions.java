// Stand-in for Google Sign-In's GoogleSignInOptions (com.google.android.gms.auth.api.signin): what a
// sign-in asks for.
package com.google.android.gms.auth.api.signin;

/**
 * DEFAULT_SIGN_IN here asks for the id but not the profile, unlike Google's, which asks for both.
 */
public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, true, false, false);

    final String serverClientId;
    final boolean id, profile, email;

    private GoogleSignInOptions(String serverClientId, boolean id, boolean profile, boolean email) {
        this.serverClientId = serverClientId;
        this.id = id;
        this.profile = profile;
        this.email = email;
    }

    public static final class Builder {

        private String serverClientId;
        private boolean id, profile, email;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            id = options.id;
            profile = options.profile;
            email = options.email;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, id, profile, email);
        }
    }
}
