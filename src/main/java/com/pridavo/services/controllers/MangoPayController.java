package com.pridavo.services.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pridavo.services.R;
import com.selvara.promises.Promise;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MangoPayController {

    /**
     * Posts the card fields as a form to url and resolves with the raw response body. The promise
     * settles on the looper of the thread that called this method, or on the main looper if that
     * thread has none.
     */
    public static Promise<String> postCard(final String url, String data, String accessKeyRef, String cardNumber, String cardExpirationDate, String cardCvx) {
        // Handler below needs a running Looper, so the main looper is used for a thread that has
        // none.
        Looper looper = Looper.myLooper();
        if(looper == null) {
            looper = Looper.getMainLooper();
        }
        final Handler handler = new Handler(looper);

        FormBody body = new FormBody.Builder()
                .add("data", data)
                .add("accessKeyRef", accessKeyRef)
                .add("cardNumber", cardNumber)
                .add("cardExpirationDate", cardExpirationDate)
                .add("cardCvx", cardCvx)
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .tag("tag")
                .post(body)
                .build();

        final OkHttpClient httpClient = new OkHttpClient();

        // Both outcomes are posted through handler, so fulfill and reject run on the caller's
        // looper thread (or the main thread) rather than OkHttp's callback thread.
        return new Promise<String>(new Promise.Sealant<String>() {
            @Override
            public void run(final Promise.FulfillHandler<String> fulfillHandler) {
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fulfillHandler.reject(e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here on the callback thread before posting. A non-2xx
                        // status is still fulfilled with its body, never rejected.
                        final String responseString = response.body().string();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                fulfillHandler.fulfill(responseString);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Error responses are recognised only by the "errorCode=" prefix. Null or empty gives false.
     */
    public static boolean checkIfErrorCode(String response) {
        return !TextUtils.isEmpty(response) && response.startsWith("errorCode=");
    }

    /**
     * Returns the text between the first and second '='. "errorCode=09101" gives "09101";
     * "errorCode=" gives "" because split drops trailing empty strings.
     */
    public static String getErrorCode(String response) {
        String[] att = response.split("=");
        if(att.length > 1) {
            return att[1];
        }
        return "";
    }

    /**
     * errorCode is not used; every code maps to the same string resource.
     */
    public static String getErrorMessage(Context context, String errorCode) {
        return context.getResources().getString(R.string.mangopay_tokenization_error);
    }
}
