/*
 * Reads policy lists from the shared document's API as promises, and records acceptance of one
 * policy. The three list reads go through document.wrap. Acceptance builds its promise straight
 * from the Retrofit call.
 */
package com.pridavo.services.documents;

import com.pridavo.services.models.Policy;
import com.selvara.promises.Promise;
import com.selvara.promises.Unit;
import com.selvara.promises.rest3.RetrofitPromise;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class PolicyDocument extends PridavoDocument.SubDocument {

    public PolicyDocument(PridavoDocument document) {
        super(document);
    }

    public Promise<List<Policy>> listAboutPolicies() {
        return document.wrap(document.getApi().listAboutPolicies());
    }

    public Promise<List<Policy>> listPoliciesToAccept() {
        return document.wrap(document.getApi().listPoliciesToAccept());
    }

    public Promise<List<Policy>> listPoliciesCard() {
        return document.wrap(document.getApi().listPoliciesCard());
    }

    public Promise<Unit> acceptPolicy(String policyId) {
        // Acceptance is sent as a part holding the text true. The promise resolves with Unit, not
        // with a policy.
        Call<Unit> call = document.getApi().acceptPolicy(policyId, RequestBody.create(MediaType.parse("multipart/form-data"), "true"));
        return new RetrofitPromise<>(call);
    }
}
