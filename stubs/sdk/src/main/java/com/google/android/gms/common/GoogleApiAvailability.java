// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common): the
// stand-in APIs of this build are always there, so every check succeeds.
package com.google.android.gms.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public Task<Void> checkApiAvailability(Object api, Object... others) {
        return Tasks.forResult(null);
    }
}
