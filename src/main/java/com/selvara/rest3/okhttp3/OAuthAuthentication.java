/*
 * Signs each outgoing OkHttp request with the shared OAuth consumer before passing it on down the
 * chain. A signing failure is rethrown as an IOException, the only checked exception intercept may
 * throw.
 */
package com.selvara.rest3.okhttp3;

import java.io.IOException;

import oauth.signpost.exception.OAuthException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each request with the OAuth 1.0 consumer (its key, secret and token).
 */
public class OAuthAuthentication implements Interceptor {

    private final OkHttpOAuthConsumer consumer;

    public OAuthAuthentication(OkHttpOAuthConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            // The consumer's signed result is unwrapped and cast back to an OkHttp Request so the
            // chain can proceed with it.
            return chain.proceed((Request) consumer.sign(chain.request()).unwrap());
        } catch (OAuthException e) {
            throw new IOException("could not sign the request", e);
        }
    }
}
