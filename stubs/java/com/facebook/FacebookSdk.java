package com.facebook;

/**
 * Stand-in for the Facebook SDK's settings (a sign-in service): the setters that the app calls at
 * start, automatic app-event logging and advertiser id collection.
 */
public final class FacebookSdk {
    private static boolean autoLogAppEventsEnabled;
    private static boolean advertiserIdCollectionEnabled;

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIdCollectionEnabled = enabled;
    }
}
