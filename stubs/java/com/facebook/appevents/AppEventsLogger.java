package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.TreeMap;

/**
 * Stand-in for the Facebook SDK's app events logger (a sign-in service): each logged event is
 * printed with its value and parameters.
 */
public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        print(name + " " + map(params));
    }

    public void logEvent(String name, double valueToSum, Bundle params) {
        print(name + " " + valueToSum + " " + map(params));
    }

    private static TreeMap<String, Object> map(Bundle params) {
        TreeMap<String, Object> map = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        return map;
    }

    private static void print(String line) {
        System.out.println("[AppEventsLogger] logEvent " + line);
    }
}
