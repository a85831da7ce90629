/*
 * Runs one OkHttp call as a Promise. The Sealant enqueues the call, and OkHttp's callbacks turn
 * the outcome into a fulfilment or a rejection: a successful parse fulfils, while a failure, a
 * non-2xx response or a parser exception rejects. Each settle is posted to a Handler on the
 * creating thread's Looper and dropped once the promise is cancelled. A small state machine moves
 * from Initial to Queued, then to Parsing or Done, and lets cancel stop the HTTP call only before
 * parsing has started.
 */
package com.selvara.promises.rest3;

import android.os.Handler;
import android.os.Looper;

import com.selvara.promises.Promise;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An OkHttpPromise encapsulates the communication with a HTTP server.
 *
 * Use a {@link Builder} to provide the OkHttp call and the response {@link Parser}.
 *
 * @param <T> the type of the result the HTTP response.
 *
 */
public final class OkHttpPromise<T> extends Promise<T> {

    /**
     * Represents the internal states of a OkHttpPromise.
     */
    private enum FetcherState {Initial, Queued, Parsing, Done}
    private static final Logger logger = LoggerFactory.getLogger(OkHttpPromise.class);

    /**
     * Written from OkHttp's threads and read by cancel. Every change goes through the synchronized
     * setFetcherState, which refuses steps taken out of order.
     */
    private FetcherState fetcherState = FetcherState.Initial;
    private final Call call;
    private final Parser<T> parser;
    private final Handler handler;

    /**
     * Turns a successful response into the promise's value. It runs on an OkHttp thread before the
     * result is posted, and any exception it throws becomes the rejection reason.
     */
    public interface Parser<T> {
        T parse(Response response) throws Exception;
    }

    /**
     * The parser is fixed at construction and the call is added later. build hands both to the
     * private constructor, which enqueues the call inside its Sealant, so call(...) belongs before
     * build.
     */
    public static final class Builder<X> {

        private final Parser<X> parser;
        private Call call;

        public Builder(Parser<X> parser) {
            this.parser = parser;
        }

        public Builder<X> call(Call call) {
            this.call = call;
            return this;
        }

        public OkHttpPromise<X> build() {
            return new OkHttpPromise<>(call, parser);
        }

    }

    /**
     * @param call    the HTTP call
     * @param parser  the parser
     */
    private OkHttpPromise(Call call, final Parser<T> parser) {
        this.call = call;
        this.parser = parser;

        // A Handler needs a running Looper, so a thread without one uses the main Looper. Every
        // outcome is posted to the Looper of the thread that builds the promise, or else the main one.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        handler = new Handler(looper);

        run(new Sealant<T>() {
            @Override
            public void run(final FulfillHandler<T> fulfillHandler) {

                // OkHttp runs the request and its callbacks on its own threads. Each settle is
                // therefore posted through handler rather than made here. Queued is set first:
                // an answer may arrive before enqueue returns.
                setFetcherState(FetcherState.Queued);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // OkHttp also reports a cancelled call through onFailure. Done is set here
                        // on the OkHttp thread, and the posted Runnable then drops the rejection
                        // if the promise was cancelled.
                        setFetcherState(FetcherState.Done);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // a cancelled promise is not rejected
                                if (isCancelled()) {
                                    return;
                                }
                                fulfillHandler.reject(e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // isSuccessful covers codes 200 to 299; 3xx, 4xx and 5xx codes take the
                        // else branch and reject with an OkHttpError.
                        if (response.isSuccessful()) {
                            try {
                                // Parsing is set before parse, so a cancel arriving from now on no
                                // longer cancels the call. It only marks the promise cancelled,
                                // and the posted Runnable drops the parsed result.
                                setFetcherState(FetcherState.Parsing);
                                // parse runs on OkHttp's thread, not the Handler's, so a slow
                                // parser does not block the Looper.
                                final T result = parser.parse(response);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isCancelled()) {
                                            return;
                                        }
                                        fulfillHandler.fulfill(result);
                                    }
                                });
                            } catch (final Exception e) {
                                setFetcherState(FetcherState.Done);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isCancelled()) {
                                            return;
                                        }
                                        fulfillHandler.reject(e);
                                    }
                                });
                            }
                        } else {
                            setFetcherState(FetcherState.Done);

                            // The error is built here, on OkHttp's thread, because its constructor
                            // reads the whole body; this keeps that blocking read off the Looper
                            // thread.
                            final HTTPError error = new OkHttpError(response);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isCancelled()) {
                                        return;
                                    }
                                    fulfillHandler.reject(error);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Only a fetch still Initial or Queued has its OkHttp call cancelled. Once Parsing or Done,
     * the response is already in hand, so the promise is just marked cancelled and each posted
     * Runnable drops its outcome.
     */
    @Override
    public void cancel() {
        switch (fetcherState) {
            case Initial:
            case Queued:
                call.cancel();
                super.cancel();
                break;
            default:
                break;
        }
        super.cancel();
    }

    /**
     * Allows only Initial to Queued, Queued to Parsing or Done, and Parsing to Done; any other
     * step throws AssertionError through AssertUtils. For example, a second Done after Done fails
     * with "Can't change state Done -> Done". synchronized keeps the check and the write together
     * across OkHttp threads.
     */
    private synchronized void setFetcherState(FetcherState newState) {
        switch (fetcherState) {
            case Initial:
                AssertUtils.precondition(
                        newState == FetcherState.Queued,
                        String.format("Can't change state %s -> %s", fetcherState, newState)
                );
                break;
            case Queued:
                AssertUtils.precondition(
                        newState == FetcherState.Parsing || newState == FetcherState.Done,
                        String.format("Can't change state %s -> %s", fetcherState, newState)
                );
                break;
            case Parsing:
                AssertUtils.precondition(
                        newState == FetcherState.Done,
                        String.format("Can't change state %s -> %s", fetcherState, newState)
                );
                break;
            case Done:
                AssertUtils.precondition(
                        false,
                        String.format("Can't change state %s -> %s", fetcherState, newState)
                );
                break;
        }
        fetcherState = newState;
    }

}
