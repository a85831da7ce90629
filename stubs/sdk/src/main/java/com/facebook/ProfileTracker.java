// Stand-in for the Facebook SDK's ProfileTracker (com.facebook). The current profile never changes
// in the stand-in, so the tracker is never called.
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
