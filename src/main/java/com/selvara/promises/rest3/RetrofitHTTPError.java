/*
 * Wraps an unsuccessful Retrofit response as an HTTPError. The constructor reads errorBody once
 * and closes it whatever the outcome, keeping either the text or the read exception. responseBody
 * returns the text or rethrows the exception. responseAsJSONObject parses the kept text only when
 * the Content-Type header equals application/json exactly, and returns null otherwise or when
 * parsing fails.
 */
package com.selvara.promises.rest3;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

final class RetrofitHTTPError extends HTTPError {

    private final Response<?> response;
    private String responseBody;
    private IOException exception;

    RetrofitHTTPError(Response<?> response) {
        super(String.format("response with HTTP status %s (%s).", response.code(), response.message()));
        this.response = response;

        ResponseBody body = response.errorBody();
        try {
            responseBody = body.string();
            exception = null;
        } catch (IOException e) {
            exception = e;
            responseBody = null;
        } finally {
            // close runs in finally, so the body's resources are released even when reading it
            // throws.
            body.close();
        }
    }

    @Override
    public int statusCode() {
        return response.code();
    }

    @Override
    public String responseBody() throws IOException {
        if (responseBody == null) {
            throw exception;
        } else {
            return responseBody;
        }
    }

    @Override
    public JSONObject responseAsJSONObject() throws IOException {
        Headers headers = response.headers();
        String contentType = headers.get("Content-Type");
        JSONObject json = null;
        if ("application/json".equals(contentType)) {
            try {
                json = new JSONObject(responseBody);
            } catch (JSONException e1) {
                json = null;
            }
        }
        return json;
    }
}
