/*
 * Logs one Firebase analytics event with the given string and number as the parameters "value" and
 * "number", after a debug log under the caller's tag.
 */
package analytics;

import android.os.Bundle;

import com.nf.util.debug.NFDebug;

import firebase.FirebaseHelper;

/**
 * Analytics events of the SDK parts, logged through Firebase.
 */
public class StatTracker {
    public static void track(String tag, String event, String value, long number) {
        NFDebug.LogD(tag, "track ", event);
        Bundle params = new Bundle();
        params.putString("value", value);
        params.putLong("number", number);
        FirebaseHelper.getInstance().logEvent(event, params);
    }
}
