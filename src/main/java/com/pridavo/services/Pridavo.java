/*
 * Holds a process-wide Context and runs queued setup callbacks once it arrives. Handlers passed to
 * onInit before init are queued and run by init; later ones run immediately on the calling thread.
 * Only the first init call has any effect.
 */
package com.pridavo.services;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Pridavo {

    private static final List<OnInitHandler> handlers = Collections.synchronizedList(new ArrayList<>());
    /**
     * Weak reference, so the Context can be collected; getContext throws if that has happened.
     */
    private static WeakReference<Context> contextRef = null;
    private static boolean didInit = false;

    public synchronized static void init(Context context) {
        // Repeated calls return before the null check, so any later context, null or not, is
        // ignored.
        if (didInit) return;
        if (context == null) throw new IllegalArgumentException("non null context expected");
        contextRef = new WeakReference<>(context);
        // Set before onInit runs so getContext inside it succeeds.
        didInit = true;
        onInit();
    }

    public synchronized static Context getContext() {
        if (!didInit) throw new IllegalStateException("You did not initialized Rest3 properly. Ask Jorin Vasko, he knows better than us");
        final Context context = contextRef.get();
        if (context == null) throw new IllegalStateException("Context vanished. Did you register the application context ? If in doubt, ask Jorin Vasko, he knows better than us.");
        return context;
    }

    public synchronized static void onInit(OnInitHandler handler) {
        if (didInit) {
            handler.configure(getContext());
        } else {
            handlers.add(handler);
        }
    }

    /**
     * Reached only from init while it holds the class lock, so onInit(handler) cannot add to the
     * list during this loop; clearing afterwards makes each queued handler run once.
     */
    private static void onInit() {
        final Context context = getContext();
        for (OnInitHandler handler : handlers) {
            handler.configure(context);
        }
        handlers.clear();
    }

    public interface OnInitHandler {
        void configure(Context context);
    }
}
