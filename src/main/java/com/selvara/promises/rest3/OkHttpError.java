/*
 * Wraps an unsuccessful OkHttp response as an HTTPError. The constructor reads the body text once,
 * so later calls never touch the one-shot body stream again. A read failure is kept and rethrown
 * from responseBody. responseAsJSONObject parses that text only for a JSON Content-Type, and
 * returns null otherwise or when the text is not valid JSON.
 */
package com.selvara.promises.rest3;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class OkHttpError extends HTTPError {

    private final Response response;
    private String body;
    private IOException exception;

    OkHttpError(Response response) {
        super(String.format("response with HTTP status %s (%s).", response.code(), response.message()));
        this.response = response;
        try {
            body = response.body().string();
        } catch (IOException exception) {
            this.exception = exception;
        }
    }

    @Override
    public int statusCode() {
        return response.code();
    }

    @Override
    public String responseBody() throws IOException {
        // A null body means the read in the constructor failed, so the exception stored there is
        // thrown instead.
        if (body == null) {
            throw exception;
        } else {
            return body;
        }
    }

    @Override
    public JSONObject responseAsJSONObject() throws IOException {
        String contentType = response.header("Content-Type");
        JSONObject json = null;
        // The header must equal "application/json" exactly; a value such as "application/json;
        // charset=utf-8" fails the test, and the method returns null.
        if ("application/json".equals(contentType)) {
            try {
                json = new JSONObject(responseBody());
            } catch (JSONException e1) {
                json = null;
            }
        }
        return json;
    }
}
