// Stand-in for the Facebook SDK's ProfileTracker (com.facebook). The current profile never changes
// in the stand-in, so the tracker is never called.
package com.facebook;

public abstract class ProfileTracker {

    // Whether the tracker listens; with no profile change in the stand-in it is never called.
    private boolean tracking;

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
