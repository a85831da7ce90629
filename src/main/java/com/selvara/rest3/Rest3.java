/*
 * Holds a process-wide Android Context behind a weak reference and runs configuration callbacks
 * once that context is set. Handlers registered before init are queued, run in registration order
 * by init, then cleared; handlers registered after init run immediately. Only the first init call
 * takes effect.
 */
package com.selvara.rest3;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Rest3 {

    public static interface OnInitHandler {

        public void configure(Context context);
    }

    /**
     * A weak reference does not keep the context alive, so getContext throws if it has been
     * collected.
     */
    static private WeakReference<Context> contextRef;
    static private boolean didInit = false;

    static private final List<OnInitHandler> handlers = Collections.synchronizedList(new ArrayList<OnInitHandler>());

    static public synchronized void init(Context context) {
        if (!didInit) {
            if (context == null) throw new IllegalArgumentException("non null context expected");
            contextRef = new WeakReference<>(context);
            didInit = true;
            // Runs while init still holds the class lock, so concurrent onInit(handler) calls wait
            // until the queue is drained.
            onInit();
        }
    }

    static public synchronized Context getContext() {
        if (!didInit) {
            throw new IllegalStateException("You did not initialized Rest3 properly. Ask Alex Martin, he knows better than us");
        }
        Context context = contextRef.get();
        if (context == null) {
            throw new IllegalStateException("Context vanished. Did you register the application context ? If in doubt, ask Alex Martin, he knows better than us.");
        }
        return context;
    }

    static public synchronized void onInit(OnInitHandler handler) {
        if (didInit) {
            handler.configure(getContext());
        } else {
            handlers.add(handler);
        }
    }

    static private void onInit() {
        Context context = getContext();
        for (OnInitHandler handler : handlers) {
            handler.configure(context);
        }
        // Clearing the queue keeps each queued handler from running more than once.
        handlers.clear();
    }
}
