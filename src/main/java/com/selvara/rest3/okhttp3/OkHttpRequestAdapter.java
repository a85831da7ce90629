/*
 * Presents an OkHttp Request as a signpost HttpRequest, so an OAuth consumer can read its method,
 * URL, headers and body and add headers to it. Request is immutable, so setHeader swaps in a
 * rebuilt copy and unwrap returns the current copy, the only one that carries the added headers.
 * The URL cannot be changed.
 */
package com.selvara.rest3.okhttp3;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oauth.signpost.http.HttpRequest;

import okhttp3.MediaType;
import okhttp3.Request;

import okio.Buffer;
import okio.BufferedSink;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapter tailored for OkHttp
 */
final class OkHttpRequestAdapter implements HttpRequest {
    public OkHttpRequestAdapter(Request request) {
        this.request = request;
    }

    @Override
    public String getMethod() {
        return request.method();
    }

    @Override
    public String getRequestUrl() {
        return request.url().toString();
    }

    @Override
    public void setRequestUrl(String url) {
        throw new RuntimeException("not allowed");
    }

    @Override
    public void setHeader(String name, String value) {
        // addHeader keeps any existing value under the same name, so a repeated name gains a
        // second value instead of being replaced.
        request = request.newBuilder()
                .addHeader(name, value)
                .build();
    }

    @Override
    public String getHeader(String name) {
        return request.header(name);
    }

    public Map<String, String> getAllHeaders() {
        final Map<String, List<String>> headers = request.headers().toMultimap();
        final Map<String, String> out = new HashMap<String, String>();

        // Only the first value of each header is kept; a header with several values is logged and
        // its later values are dropped.
        for (Map.Entry<String, List<String>> i : headers.entrySet()) {
            if (i.getValue().size() > 1) {
                logger.warn(String.format("header %s has %d values: %s", i.getKey(), i.getValue().size(), i.getValue()));
            }

            if (i.getValue().size() > 0) {
                out.put(i.getKey(), i.getValue().get(0));
            }
        }

        return out;
    }

    @Override
    public InputStream getMessagePayload() throws IOException {
        // The whole body is written into an in-memory buffer and then copied into a byte array.
        BufferedSink sink = new Buffer();
        request.body().writeTo(sink);

        if (sink.buffer().size() > 4120576L) {
            logger.warn("reading more than 4MB in memory. This code shoud be refactored to stream to temporary file");
        }
        return new ByteArrayInputStream(sink.buffer().readByteArray(sink.buffer().size()));
    }

    @Override
    public String getContentType() {
        MediaType type = null;

        if (request.body() != null) {
            type = request.body().contentType();
        }

        // The body's media type wins; the Content-Type header is used only when there is no body
        // or the body has no type.
        return (type != null ? type.toString() : request.header("Content-Type"));
    }

    @Override
    public Object unwrap() {
        return request;
    }

    private static final Logger logger = LoggerFactory.getLogger(OkHttpRequestAdapter.class);

    /**
     * The underlying instance wrapped by this adapter.
     */
    private Request request;
}
