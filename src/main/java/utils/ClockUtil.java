/*
 * Gives wall-clock milliseconds, and runs a task on the main thread after a delay through a new
 * Handler on the main looper.
 */
package utils;

import android.os.Handler;
import android.os.Looper;

public class ClockUtil {
    public static long now() {
        return System.currentTimeMillis();
    }

    public static void postDelayed(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}
