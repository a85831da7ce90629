/*
 * Holds a value that arrives later: construction runs a Sealant at once, moving the state from
 * Initial to Pending, and the FulfillHandler it receives settles the promise as Fulfilled or
 * Rejected, after which a second settle fails its precondition. Observers added before settling
 * are queued and run in order when it settles; observers added afterwards run immediately. then,
 * recover, always with a promise, asVoid and delay each build a new promise whose sealant observes
 * this one and forwards or transforms its outcome, copying this promise's tag. A static Registry
 * weakly maps promises to tags so cancelTag can cancel pending ones, and future() waits by running
 * the calling thread's Looper.
 */
package com.selvara.promises;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.selvara.precondition.AssertUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Promise<T> {

    public interface OnFulfillObserver<X> {
        void onFulfill(X result);
    }

    public interface OnRejectObserver {
        void onReject(Throwable error);
    }

    public interface Always {
        void onComplete();
    }

    public interface ErrorHandler {
        void onError(Throwable error);
    }

    /**
     * If the recovery throws, the promise returned by recover is rejected with that throwable.
     */
    public interface Recover<X> {
        X onReject(Throwable exception) throws Throwable ;
    }

    public interface RecoverWithPromise<X> {
        Promise<X> onReject(Throwable exception) throws Throwable ;
    }

    public interface AlwaysPromise<X> {
        Promise<X> onComplete();
    }

    /**
     * Runs for its side effect: when it throws, the chained promise is rejected; otherwise the
     * same value is passed on unchanged.
     */
    public interface OnResult<X> {
        void onResult(X result) throws Exception;
    }

    /**
     * Handed to a Sealant; calls on it are dropped once the promise has been garbage collected or
     * cancelled.
     */
    public interface FulfillHandler<X> {
        void fulfill(X result);
        void reject(Throwable exception);
    }

    public interface Sealant<X> {
        void run(FulfillHandler<X> fulfillHandler);
    }

    public interface ThenPromise<T, U> {
        Promise<U> transform(T t);
    }

    public interface Then<T, U> {
        U transform(T t) throws Exception;
    }

    /**
     * The constructor is private, so only this class makes these; error handlers skip them and
     * reject does not log them as unhandled.
     */
    public static class CancellationException extends RuntimeException {
        private CancellationException() {
            super();
        }
    }

    /**
     * Cancels each pending promise whose tag equals the given object and removes every matching
     * promise from the registry.
     */
    public static void cancelTag(Object tag) {
        registry.cancelTag(tag);
    }

    public static void resumeTag(Object tag) {
        logger.warn("Promise.resumeTag() not implemented");
    }

    public static void pauseTag(Object tag) {
        logger.warn("Promise.pauseTag() not implemented");
    }

    /**
     * Leaves the promise in Initial state with no sealant; a subclass calls run later to start it,
     * and observers added in the meantime are queued.
     */
    protected Promise() {
        // empty
    }

    /**
     * When a promise is rejected and the chain is not ended with a `.error` closure
     */
    protected boolean wasRejectedWithoutErrorHandler () {
        // This is only meaningful after rejection; calling it in any other state throws
        // AssertionError.
        AssertUtils.precondition(this.state == Promise.State.Rejected, String.format("state should be rejected, was %s", this.state));
        // reject sets the flag when no reject observer was registered, and adding a reject
        // observer afterwards clears it.
        return rejectedWithoutErrorHandler;
    }

    private State state = Promise.State.Initial;
    private final List<OnFulfillObserver<T>> onFulfillObservers = new ArrayList<>();
    private final List<OnRejectObserver> onRejectObservers = new ArrayList<>();
    private boolean rejectedWithoutErrorHandler = false;
    private T result;
    private Throwable error;

    /**
     * The sealant runs synchronously here, so a sealant that settles at once leaves the promise
     * settled before the constructor returns.
     */
    public Promise(final Sealant<T> sealant) {
        this();
        this.run(sealant);
    }

    public Promise(final T result) {
        this(new Sealant<T>() {
            @Override
            public void run(final FulfillHandler<T> handler) {
                handler.fulfill(result);
            }
        });
    }

    public Promise(final Throwable cause) {
        this(new Sealant<T>() {
            @Override
            public void run(FulfillHandler<T> handler) {
                handler.reject(cause);
            }
        });
    }

    /** Cancels the promise execution by going to the 'rejected' state with `CancellationException` */
    public void cancel() {
        // Only a Pending promise is rejected; in every other state nothing changes, so a second
        // cancel does no harm.
        State currentState = this.state;

        switch (currentState) {
            case Pending:
                this.reject(new Promise.CancellationException());
                break;
            default:
                break;
        }
    }

    public boolean isCancelled() {
        return this.state == State.Rejected && this.error instanceof CancellationException;
    }

    /**
     * A null container removes the registry entry; a non-null one replaces any earlier tag and is
     * held only weakly.
     */
    public Promise<T> tag(Object container) {
        if (container == null) {
            registry.removeTag(this);
        } else {
            registry.addTag(this, container);
        }

        return this;
    }

    /**
     * Once this promise fulfills, body runs and the new promise gets the same value; rejection of
     * this promise is forwarded unchanged. If this promise has already settled, its registry entry
     * is gone, so getTag returns null and the new promise stays untagged.
     */
    public Promise<T> then(final OnResult<T> body) {
        return new Promise<>(
                new Sealant<T>() {
                    @Override
                    public void run(final FulfillHandler<T> fulfillHandler) {
                        Promise.this.onFulfill(
                                new OnFulfillObserver<T>() {
                                    @Override
                                    public void onFulfill(T result) {
                                        try {
                                            body.onResult(result);
                                        }
                                        catch (Exception e) {
                                            fulfillHandler.reject(e);
                                            return;
                                        }
                                        fulfillHandler.fulfill(result);
                                    }
                                })
                                .onReject(new OnRejectObserver() {
                                    @Override
                                    public void onReject(Throwable error) {
                                        fulfillHandler.reject(error);
                                    }
                                });
                    }
                }).tag(registry.getTag(this));
    }

    public <U> Promise<U> then(final Then<T, U> then) {

        return new Promise<U>(
                new Sealant<U>() {
                    @Override
                    public void run(final FulfillHandler<U> fulfillHandler) {
                        Promise.this.onFulfill(
                                new OnFulfillObserver<T>() {
                                    @Override
                                    public void onFulfill(T result) {
                                        // A null result makes the precondition throw an
                                        // AssertionError.
                                        boolean isValid = result != null;
                                        U a;
                                        try {
                                            AssertUtils.precondition(isValid, "avoid null results, please use a sentinel value");
                                            a = then.transform(result);

                                        }
                                        catch (Exception e) {
                                            // An exception from the transform is logged and
                                            // rejects the new promise instead of reaching the code
                                            // that fulfilled this one.
                                            Promise.logger.error("an exception was raised while fulfilling a promise", e);
                                            fulfillHandler.reject(e);
                                            return;
                                        }
                                        fulfillHandler.fulfill(a);
                                    }
                                })
                                .onReject(new OnRejectObserver() {
                                    @Override
                                    public void onReject(Throwable error) {
                                        fulfillHandler.reject(error);
                                    }
                                });
                    }
                }).tag(registry.getTag(this));
    }

    public <U> Promise<U> then(final ThenPromise<T, U> transformer) {
        return new Promise<U>(
                new Sealant<U>() {
                    @Override
                    public void run(final FulfillHandler<U> fulfillHandler) {
                        Promise.this.onFulfill(
                                new OnFulfillObserver<T>() {
                                    @Override
                                    public void onFulfill(T result) {
                                        // The promise returned by the transformer is followed, and
                                        // its outcome settles the new promise; a rejection of this
                                        // promise skips the transformer entirely.
                                        transformer.transform(result)
                                            .onFulfill(
                                                new OnFulfillObserver<U>() {
                                                    @Override
                                                    public void onFulfill(U result) {
                                                        fulfillHandler.fulfill(result);
                                                    }
                                                })
                                            .onReject(new OnRejectObserver() {
                                                @Override
                                                public void onReject(Throwable error) {
                                                    fulfillHandler.reject(error);
                                                }
                                            });
                                    }
                                }).onReject(
                                new OnRejectObserver() {
                                    @Override
                                    public void onReject(Throwable error) {
                                        fulfillHandler.reject(error);
                                    }
                                });
                    }
                }).tag(registry.getTag(this));
    }

    /**
     * Registers on this promise and returns it, not a new promise. A CancellationException is
     * filtered out here, and registering after rejection clears the unhandled flag.
     */
    public Promise<T> error(final ErrorHandler h) {
        this.onReject(new OnRejectObserver() {
            @Override
            public void onReject(final Throwable cause) {
                if (cause instanceof CancellationException) {
                    Promise.logger.debug("promise canceled, do not dispatch error to 'ErrorHandler' instances registered in the .error method");
                    return;
                }

                h.onError(cause);
            }
        });

        return this;
    }

    /**
     * Fulfillment passes through unchanged. On rejection, including cancellation, the error goes
     * to the recovery, and the new promise takes the outcome of the promise the recovery returns,
     * or is rejected with whatever the recovery throws.
     */
    public Promise<T> recover(final RecoverWithPromise<T> recovery) {
        return new Promise<>(new Sealant<T>() {
            @Override
            public void run(final FulfillHandler<T> fulfillHandler) {
                Promise.this.onFulfill(
                        new OnFulfillObserver<T>() {
                            @Override
                            public void onFulfill(T result) {
                                fulfillHandler.fulfill(result);
                            }
                        });
                Promise.this.onReject(new OnRejectObserver() {
                    @Override
                    public void onReject(Throwable error) {
                        Promise<T> recovered;
                        try {
                            recovered = recovery.onReject(error);
                        }
                        catch (Throwable e) {
                            fulfillHandler.reject(e);
                            return;
                        }
                        recovered
                                .onReject(new OnRejectObserver() {
                                    @Override
                                    public void onReject(Throwable error) {
                                        fulfillHandler.reject(error);
                                    }
                                })
                                .onFulfill(new OnFulfillObserver<T>() {
                                    @Override
                                    public void onFulfill(T result) {
                                        fulfillHandler.fulfill(result);
                                    }
                                });
                    }
                });
            }
        }).tag(registry.getTag(this));
    }

    public Promise<T> recover(final Recover<T> recovery) {
        return this.recover(new RecoverWithPromise<T>() {
            @Override
            public Promise<T> onReject(final Throwable e) throws Throwable {
                T          result = recovery.onReject(e);
                // Wraps the recovered value in an already fulfilled promise so that both recover
                // variants share one path.
                return new Promise<>(result);
            }
        });
    }

    /** always runs the closure when the promise reaches a final state (i.e. fulfilled or rejected) */
    public Promise<T> always(final Always body) {
        // Returns this promise; body runs once on either outcome, cancellation included.
        onFulfill(new OnFulfillObserver<T>() {
            @Override
            public void onFulfill(T result) {
                body.onComplete();
            }
        });

        onReject(new OnRejectObserver() {
            @Override
            public void onReject(Throwable error) {
                body.onComplete();
            }
        });

        return this;
    }

    /** always runs the closure when the promise reaches a final state (i.e. fulfilled or rejected) */
    public <X> Promise<X> always(final AlwaysPromise<X> body) {
        // On fulfillment the new promise takes the outcome of the promise returned by body. On
        // rejection body's promise still runs, but once it settles the new promise is rejected
        // with the original error, whatever body's promise produced.
        return  new Promise<X>(new Sealant<X>() {
            @Override
            public void run(final FulfillHandler<X> fulfillHandler) {
                Promise.this.onFulfill(new OnFulfillObserver<T>() {
                    @Override
                    public void onFulfill(T result) {
                        body.onComplete()
                            .then(new Promise.OnResult<X>() {
                                @Override
                                public void onResult(X result) throws Exception {
                                    fulfillHandler.fulfill(result);
                                }
                            })
                            .error(new ErrorHandler() {
                                @Override
                                public void onError(Throwable error) {
                                    fulfillHandler.reject(error);
                                }
                            });
                    }
                });

                Promise.this.onReject(new OnRejectObserver() {
                    @Override
                    public void onReject(final Throwable error) {
                        body.onComplete()
                            .always(new Always() {
                                @Override
                                public void onComplete() {
                                    fulfillHandler.reject(error);
                                }
                            });
                    }
                });
            }
        }).tag(registry.getTag(this));
    }

    public Promise<Unit> asVoid() {
        // Keeps only the outcome of this promise: every value becomes Unit.unit and rejections are
        // forwarded as they are.
        return new Promise<>(new Sealant<Unit>() {
            @Override
            public void run(final FulfillHandler<Unit> fulfillHandler) {
                Promise.this.onFulfill(new OnFulfillObserver<T>() {
                    @Override
                    public void onFulfill(T result) {
                        fulfillHandler.fulfill(Unit.unit);
                    }
                });

                Promise.this.onReject(new OnRejectObserver() {
                    @Override
                    public void onReject(Throwable error) {
                        fulfillHandler.reject(error);
                    }
                });
            }
        }).tag(registry.getTag(this));
    }

    private void reject(final Throwable cause) {
        // Both checks run before any state change, so rejecting twice, or fulfilling and then
        // rejecting, throws AssertionError and leaves the first outcome in place.
        AssertUtils.precondition(cause != null, "can't reject promise with a null cause");
        AssertUtils.precondition(this.state == Promise.State.Pending,
                String.format("Must be in 'Pending' state when rejecting promise %s. Currently in state '%s'\nAttempting to reject promise %s because of %s",
                        Integer.toHexString(this.hashCode()),
                        this.state,
                        Integer.toHexString(this.hashCode()),
                        Log.getStackTraceString(cause)
                )
        );
        this.state = State.Rejected;
        this.error = cause;

        // Observers run synchronously, in the order they were registered, on the thread that
        // settled the promise.
        for (OnRejectObserver rejectObserver : this.onRejectObservers) {
            rejectObserver.onReject(cause);
        }

        // Logged only when nobody observed the rejection; cancellations are expected and do not
        // count as unhandled.
        if (this.onRejectObservers.isEmpty() && !(cause instanceof Promise.CancellationException))
        {
            this.rejectedWithoutErrorHandler = true;
            Promise.logger.error(String.format("Promise %s was rejected without any error handler. This probably means the error was not handled. Error was:\n%s", this, cause), cause);
        }

        // Both lists are cleared so that callbacks are no longer referenced after settling, and
        // the tag is dropped because a settled promise cannot be cancelled.
        this.onRejectObservers.clear();
        this.onFulfillObservers.clear();
        Promise.registry.removeTag(this);
    }

    private void fulfill(T result) {
        // Unlike reject, a null value is accepted here.
        AssertUtils.precondition(this.state == Promise.State.Pending, String.format("Must be in 'pending' state when fulfilling promise %s. Current state is %s", Integer.toHexString(this.hashCode()), this.state));
        this.state = State.Fulfilled;
        this.result = result;

        for (OnFulfillObserver<T> onFulfillObserver : this.onFulfillObservers) {
            onFulfillObserver.onFulfill(result);
        }

        this.onFulfillObservers.clear();
        this.onRejectObservers.clear();
        Promise.registry.removeTag(this);
    }

    protected void run(final Sealant<T> sealant) {
        // run may be used only once, from the Initial state; a second call fails the precondition.
        AssertUtils.precondition(this.state == Promise.State.Initial, "Must be in 'initial' state when running the promise");
        this.state = State.Pending;

        // The handler holds the promise only weakly, so a sealant that keeps the handler, for
        // example in a posted runnable, does not keep the promise alive; calls made after it has
        // been collected are ignored.
        final WeakReference<Promise<T>> ref = new WeakReference<>(this);

        sealant.run(new FulfillHandler<T>() {
            @Override
            public void reject(final Throwable cause) {
                Promise<T> p = ref.get();

                if (p == null) {
                    return;
                }

                // Once cancelled, the state is Rejected, so a late settle from the sealant would
                // fail reject's precondition; it is logged and dropped instead.
                if (!p.isCancelled()) {
                    p.reject(cause);
                }
                else {
                    Promise.logger.debug("do not fulfill promise {} because it has been cancelled", Integer.toHexString(p.hashCode()));
                }
            }

            @Override
            public void fulfill(final T result) {
                Promise<T> p = ref.get();

                if (p == null) {
                    return;
                }

                if (!p.isCancelled()) {
                    p.fulfill(result);
                }
                else {
                    Promise.logger.debug("do not fulfill promise {} because it has been cancelled", Integer.toHexString(p.hashCode()));
                }
            }
        });
    }

    /**
     * Queued in Initial or Pending, run at once when Fulfilled, and ignored when Rejected, because
     * that state has no case.
     */
    private Promise<T> onFulfill(OnFulfillObserver<T> onFulfill) {
        State currentState = this.state;

        switch (currentState) {
            case Pending:
            case Initial:
                this.onFulfillObservers.add(onFulfill);
                break;

            case Fulfilled:
                onFulfill.onFulfill(this.result);
                break;
        }

        return this;
    }

    private Promise<T> onReject(OnRejectObserver onReject) {
        State currentState = this.state;

        switch (currentState) {
            case Pending:
            case Initial:
                this.onRejectObservers.add(onReject);
                break;

            case Rejected:
                // Observing a rejection after the fact counts as handling it, so the unhandled
                // flag is cleared.
                this.rejectedWithoutErrorHandler = false;
                onReject.onReject(this.error);
                break;
        }

        return this;
    }

    public Future<T> future() {
        return new FuturePromiseImp<>(this);
    }

    /**
     * The value is held and emitted again after the given number of seconds; a rejection is
     * forwarded at once without waiting.
     */
    public Promise<T> delay(final Double delay) {
        return then(new ThenPromise<T, T>() {
            @Override
            public Promise<T> transform(final T value) {
                return new DelayedPromise(delay).then(new Then<Unit, T>() {
                    @Override
                    public T transform(Unit unit) throws Exception {
                        return value;
                    }
                });
            }
        });
    }

    private enum State {
        Initial,
        Pending,
        Fulfilled,
        Rejected
    }

    /**
     * Blocks in get by running Looper.loop on the calling thread, which still processes messages
     * such as the promise's own callbacks, and leaves the loop by throwing LooperInterrupted from
     * a posted runnable. The Handler is created with the current thread's Looper, so the future
     * must be made on the same thread that calls get.
     */
    private static class FuturePromiseImp<X> implements Future<X> {

        private static Logger logger = LoggerFactory.getLogger(FuturePromiseImp.class);

        private static class LooperInterrupted extends RuntimeException {}

        private final Handler handler         = new Handler();
        private final Promise<X> promise;
        /**
         * True only while doGet is inside Looper.loop, so settling or a timeout posts an interrupt
         * only when someone is waiting.
         */
        private boolean          looperWaiting = false;

        FuturePromiseImp(final Promise<X> promise) {
            this.promise = promise;
            // Settling in either way ends a pending wait.
            promise
                .onReject(new OnRejectObserver() {
                    @Override
                    public void onReject(Throwable error) {
                        FuturePromiseImp.this.interruptLooperIfNeeded();
                    }
                })
                .onFulfill(new OnFulfillObserver<X>() {
                    @Override
                    public void onFulfill(X result) {
                        FuturePromiseImp.this.interruptLooperIfNeeded();
                    }
                })
            ;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // The mayInterruptIfRunning argument is ignored; false is returned once the promise
            // has settled.
            State state = this.promise.state;

            switch (state) {
                case Pending:
                case Initial:
                    this.promise.cancel();
                    interruptLooperIfNeeded();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean isCancelled() {
            return this.promise.state == State.Rejected && this.promise.error instanceof CancellationException;
        }

        @Override
        public boolean isDone() {
            State state = this.promise.state;
            return state == State.Rejected || state == State.Fulfilled;
        }

        @Override
        public X get() throws InterruptedException, ExecutionException {
            try {
                return this.doGet(null);
            } catch (TimeoutException e) {
                // get() cannot declare TimeoutException, so it is wrapped in an unchecked
                // exception.
                throw new RuntimeException(e);
            }
        }

        @Override
        public X get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            // The timeout is normalized to milliseconds, so get(2, SECONDS) waits up to 2000 ms.
            Long milliseconds = TimeUnit.MILLISECONDS.convert(timeout, unit);

            return this.doGet(milliseconds);
        }

        // Runs the looper until the promise settles, the timeout fires or the future is cancelled
        private X doGet(Long timeoutMilliseconds) throws InterruptedException, ExecutionException, TimeoutException{
            State state = FuturePromiseImp.this.promise.state;

            // An already settled promise is answered at once without entering the looper.
            if (state == State.Rejected) {
                throw new ExecutionException(FuturePromiseImp.this.promise.error);
            }

            if (state == State.Fulfilled) {
                return FuturePromiseImp.this.promise.result;
            }

            try {
                if (timeoutMilliseconds != null) {
                    // The timer uses this future as its token and fires at an absolute uptime;
                    // with uptime 10000 and a 2000 ms timeout it runs at 12000 and ends the wait.
                    FuturePromiseImp.this.handler.postAtTime(
                            new Runnable() {
                                @Override
                                public void run() {
                                    FuturePromiseImp.this.interruptLooperIfNeeded();
                                }
                            },
                            FuturePromiseImp.this,
                            SystemClock.uptimeMillis() + timeoutMilliseconds);
                }

                // Set before looping so that a settle callback run from inside the loop posts the
                // interrupt.
                FuturePromiseImp.this.looperWaiting = true;

                FuturePromiseImp.logger.debug("looper waiting...");

                Looper.loop();
            } catch (LooperInterrupted interrupted) {
                FuturePromiseImp.logger.debug("looper interrupted");

                FuturePromiseImp.this.looperWaiting = false;
                // Removes the timeout runnable, which was posted with this future as token, so a
                // stale timer cannot fire into a later wait.
                FuturePromiseImp.this.handler.removeCallbacksAndMessages(this);
            }

            // Cancellation is checked before rejection because cancel also rejects; a cancelled
            // future therefore throws InterruptedException, not ExecutionException.
            if (this.isCancelled()) {
                throw new InterruptedException();
            }

            if (FuturePromiseImp.this.promise.state == State.Rejected) {
                throw new ExecutionException(FuturePromiseImp.this.promise.error);
            }

            // The loop can end without the promise settling only because the timer fired, which is
            // reported as a timeout.
            if (FuturePromiseImp.this.promise.state != State.Fulfilled) {
                throw new TimeoutException();
            }

            return FuturePromiseImp.this.promise.result;
        }

        private void interruptLooperIfNeeded() {
            if (FuturePromiseImp.this.looperWaiting) {
                // The flag is cleared before posting, so a settle and a timeout arriving together
                // post only one interrupt.
                FuturePromiseImp.this.looperWaiting = false;

                FuturePromiseImp.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The exception unwinds out of Looper.loop and is caught in doGet.
                        throw new LooperInterrupted();
                    }
                });
            }
        }
    }

    private static class Registry {
        /**
         * A synchronized WeakHashMap with weakly held tags, so the registry keeps neither the
         * promises nor their tags alive.
         */
        private final Map<Promise<?>, WeakReference<Object>>    promises;

        public void addTag(Promise<?> promise, Object object) {
            this.promises.put(promise, new WeakReference<>(object));
        }

        public void removeTag(Promise<?> promise) {
            this.promises.remove(promise);
        }

        public void cancelTag(Object object) {
            // Matches are collected first because cancel rejects the promise, and reject removes
            // it from this map, which must not change during iteration; the list also holds the
            // promises strongly so the weak map cannot drop them mid-cancel.
            final List<Promise<?>> kept = new ArrayList<>();

            // collect the promises carrying this tag
            for (Map.Entry<Promise<?>, WeakReference<Object>> e : this.promises.entrySet()) {
                WeakReference<Object> r = e.getValue();
                Object tag = r.get();

                // Tags are compared with equals, so two distinct but equal objects match the same
                // promises.
                if (tag != null && tag.equals(object)) {
                    kept.add(e.getKey()); // prevent from gc during cancel
                }
            }

            // cancel and remove...
            for (Promise<?> p : kept) {
                // Every match leaves the registry, but only a Pending promise is actually
                // cancelled.
                this.promises.remove(p);

                switch (p.state) {
                    case Pending:
                        p.cancel();
                        // no break;

                    default:
                        break;
                }
            }
        }

        public Object getTag(Promise<?> promise) {
            WeakReference<Object> tag = this.promises.get(promise);
            // Null when the promise has no tag or its tag has been collected.
            return tag != null ? tag.get() : null;
        }

        private Registry() {
            // important: we use weak refs to allow promise gc
            this.promises = Collections.synchronizedMap(new WeakHashMap<Promise<?>, WeakReference<Object>>());
        }
    }

    /**
     * A single registry shared by all promises.
     */
    private static Registry     registry = new Registry();
    private static Logger logger = LoggerFactory.getLogger(Promise.class);
}
