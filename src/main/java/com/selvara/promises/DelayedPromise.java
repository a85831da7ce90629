/*
 * A Promise of Unit that fulfills after a delay in seconds, using a runnable posted to a Handler,
 * and that can be cancelled before it fires.
 */
package com.selvara.promises;

import android.os.Handler;

import androidx.core.os.HandlerCompat;

final class DelayedPromise extends Promise<Unit> {

    public DelayedPromise(final Double seconds) {
        this(seconds, new Handler(), new Object());
    }

    private final Handler   handler;
    private final Object    token;
    private DelayedPromise(final Double seconds, final Handler handler, final Object token) {
        super(new Sealant<Unit>() {
            @Override
            public void run(final FulfillHandler<Unit> fulfillHandler) {
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        fulfillHandler.fulfill(Unit.unit);
                    }
                };

                // The delay is converted from seconds to milliseconds, so 1.5 gives 1500; the
                // private token lets cancel remove exactly this runnable.
                HandlerCompat.postDelayed(handler, runnable, token, (long)(seconds * 1e3));
            }
        });
        this.handler = handler;
        this.token   = token;
    }

    @Override
    public void cancel() {
        // The pending runnable is removed before super.cancel rejects the promise, so it cannot
        // fulfill later.
        this.handler.removeCallbacksAndMessages(this.token);

        super.cancel();
    }
}
