package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessTokenTracker (a sign-in service): tracks from its creation.
 */
public abstract class AccessTokenTracker {
    public AccessTokenTracker() {
        AccessToken.trackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
