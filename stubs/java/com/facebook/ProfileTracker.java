package com.facebook;

/**
 * Stand-in for the Facebook SDK's ProfileTracker (a sign-in service): tracks from its creation.
 */
public abstract class ProfileTracker {
    public ProfileTracker() {
        Profile.trackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
