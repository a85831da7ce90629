package com.selvara.rest3.okhttp3;

import java.security.SecureRandom;
import java.util.Random;

import oauth.signpost.AbstractOAuthConsumer;
import oauth.signpost.http.HttpRequest;

import okhttp3.Request;

/**
 * Provides a simple oauth consumer based on okhttp and signpost.
 *
 * <p/>
 * This consumer expects requests of type {@link Request}.
 */
public class OkHttpOAuthConsumer extends AbstractOAuthConsumer {
    public OkHttpOAuthConsumer(String consumerKey, String consumerSecret) {
        super(consumerKey, consumerSecret);
    }

    @Override
    protected String generateNonce() {
        // SecureRandom makes the nonce values hard to predict. Each consumer keeps its own
        // generator.
        Long value = random.nextLong();

        // The nonce is the decimal representation of the absolute value.
        if (value < 0) {
            value = -value;
        }

        return Long.toString(value);
    }

    @Override
    protected HttpRequest wrap(Object request) {
        if (!(request instanceof Request)) {
            // Only OkHttp Request objects can be signed. Anything else is rejected before it is
            // wrapped.
            throw new IllegalArgumentException("The default consumer expects requests of type java.net.HttpURLConnection");
        }

        // Signing headers are added to a rebuilt request held by the adapter, so the signed
        // request has to be read back through unwrap().
        return new OkHttpRequestAdapter((Request) request);
    }

    private static final long serialVersionUID = 1L;

    /**
     * The {@link #generateNonce()} method needs its own internal number generator.
     */
    private final Random random = new SecureRandom();
}
