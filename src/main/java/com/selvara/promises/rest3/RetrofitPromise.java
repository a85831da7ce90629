/*
 * Adapts one Retrofit2 Call into a Promise. The Sealant enqueues the call, and Retrofit's
 * callbacks post every outcome to a Handler on the creating thread's Looper, or on the main Looper
 * if that thread has none. A 2xx response fulfils with its converted body, a non-2xx response
 * rejects with a RetrofitHTTPError, and a transport or conversion failure rejects with Retrofit's
 * Throwable. cancel first marks the promise cancelled, then cancels the underlying call.
 */
package com.selvara.promises.rest3;

import android.os.Handler;
import android.os.Looper;

import com.selvara.promises.Promise;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Promise that encapsulates an Retrofit2 call.
 *
 * @param <T> the response type
 */
public final class RetrofitPromise<T> extends Promise<T> {
    private final Logger logger = LoggerFactory.getLogger(RetrofitPromise.class);
    private final Handler handler;
    private final Call<T> call;

    /**
     * @param call the Retrofit2 call
     */
    public RetrofitPromise(final Call<T> call) {
        this.call = call;

        // A Handler needs a Looper, so a thread without one uses the main Looper. The promise settles
        // on the Looper of the constructing thread, or on the main thread if it has none.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        handler = new Handler(looper);

        run(new Sealant<T>() {
            @Override
            public void run(final FulfillHandler<T> fulfillHandler) {
                call.enqueue(new Callback<T>() {
                    @Override
                    public void onResponse(Call<T> call, final Response<T> response) {
                        // isSuccessful means a 2xx status code; the body and code are read only
                        // later, inside the posted Runnable on the Looper thread.
                        if (response.isSuccessful()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    T responseBody = response.body();
                                    int responseCode = response.code();
                                    // A null body is accepted only for 204 No Content and 205
                                    // Reset Content, which carry no body. Any other null, for
                                    // example a 200 whose converter produced null, throws on the
                                    // Looper thread instead of fulfilling.
                                    if (responseBody == null && responseCode != 204 && responseCode != 205) {
                                        throw new AssertionError("response can't be null. Please use sentinel " +
                                                                         "values such as Promise.Void.instance");
                                    }
                                    fulfillHandler.fulfill(responseBody);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The RetrofitHTTPError is built on the Looper thread, so its
                                    // constructor reads and closes the error body there.
                                    fulfillHandler.reject(new RetrofitHTTPError(response));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<T> call, final Throwable t) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // t is passed on unchanged, so callers see Retrofit's own
                                // IOException or the converter's exception.
                                fulfillHandler.reject(t);
                            }
                        });
                    }

                });
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
        call.cancel();
    }

}
