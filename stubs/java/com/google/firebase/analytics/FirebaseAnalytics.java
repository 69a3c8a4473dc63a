/*
 * Prints events and user properties, params sorted by key, instead of sending them to Firebase.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.TreeMap;

/**
 * Stand-in for Firebase Analytics (not served): each logged event and user property is
 * printed.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> map = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        System.out.println("[FirebaseAnalytics] logEvent " + name + " " + map);
    }

    public void setUserProperty(String name, String value) {
        System.out.println("[FirebaseAnalytics] setUserProperty " + name + "=" + value);
    }
}
