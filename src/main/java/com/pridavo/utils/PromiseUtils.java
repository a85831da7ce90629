/*
 * Helpers around the Promise library. when gathers many promises into one list of per-promise
 * outcomes. after runs a promise-returning task on a Handler after a delay, and its cancel removes
 * the pending run.
 */
package com.pridavo.utils;

import android.os.Handler;

import com.selvara.promises.Promise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class for {@link Promise}.
 */
public final class PromiseUtils {
    /**
     * Waits for every promise and never rejects. Each failure becomes a Result that holds the
     * error. The results are in the order of the promises given.
     */
    public static <T> Promise<List<Result<T>>> when(final List<Promise<T>> promises) {
        // An empty input resolves at once with an empty list, since no callback would ever fire to
        // fulfill it.
        if (promises.isEmpty()) {
            List<Result<T>> results = Collections.emptyList();
            return new Promise<>(results);
        }
        return new Promise<>(new Promise.Sealant<List<Result<T>>>() {
            @Override
            public void run(final Promise.FulfillHandler<List<Result<T>>> fulfillHandler) {
                // Pre-filled with nulls so each callback can set its own slot by index, which
                // keeps input order whatever the completion order.
                final List<Result<T>> results = new ArrayList<>(Collections.<Result<T>>nCopies(promises.size(), null));
                // Tracks the promises not yet completed; the outer promise is fulfilled when the
                // last one is removed.
                final List<Promise<T>> pendingPromises = new ArrayList<>(promises);
                for (int i = 0; i < promises.size(); i++) {
                    final int index = i;
                    final Promise<T> promise = promises.get(i);
                    promise.then(new Promise.OnResult<T>() {
                        @Override
                        public void onResult(T result) throws Exception {
                            results.set(index, new Result<>(result));
                        }
                    }).error(new Promise.ErrorHandler() {
                        @Override
                        public void onError(Throwable error) {
                            results.set(index, new Result<T>(error));
                        }
                    }).always(new Promise.Always() {
                        @Override
                        public void onComplete() {
                            pendingPromises.remove(promise);
                            // Only the completion that empties the list fulfills, so the outer
                            // promise is fulfilled once.
                            if (pendingPromises.isEmpty()) {
                                fulfillHandler.fulfill(results);
                            }
                        }
                    });
                }
            }
        });
    }

    public interface DelayedTask<X> {
        Promise<X> run();
    }

    public static <T> Promise<T> after(final long delayMillis, final DelayedTask<T> delayedTask) {
        // Created on the calling thread, so the delayed task runs on that thread's Looper, and the
        // caller must have one.
        final Handler handler = new Handler();
        return new Promise<T>(new Promise.Sealant<T>() {
            @Override
            public void run(final Promise.FulfillHandler<T> fulfillHandler) {
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        // The task is started only when the delay ends, and its result or error is
                        // forwarded to the returned promise.
                        delayedTask.run().then(new Promise.OnResult<T>() {
                            @Override
                            public void onResult(T result) throws Exception {
                                fulfillHandler.fulfill(result);
                            }
                        }).error(new Promise.ErrorHandler() {
                            @Override
                            public void onError(Throwable error) {
                                fulfillHandler.reject(error);
                            }
                        });
                    }
                }, delayMillis) ;
            }
        }) {
            @Override
            public void cancel() {
                // This Handler belongs to this promise alone, so removing all its callbacks drops
                // just the pending delayed run before the normal cancel.
                handler.removeCallbacksAndMessages(null);
                super.cancel();
            }
        };
    }

    /**
     * The outcome of one promise from when: getError is null on success, and on failure getResult
     * is null.
     */
    public static final class Result<X> {
        private final X result;
        private final Throwable error;

        /**
         * Private, so only PromiseUtils creates results.
         */
        private Result(final X result, final Throwable error) {
            this.error = error;
            this.result = result;
        }

        private Result(final X result) {
            this(result, null);
        }

        private Result(final Throwable error) {
            this(null, error);
        }

        public Throwable getError() {
            return error;
        }

        public X getResult() {
            return result;
        }
    }
}
