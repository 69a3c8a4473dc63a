/*
 * Runs the single test of this class through JUnitCore from main, so the app can start as a
 * program outside a test run. main sets a default remote config file when the property is unset,
 * and exits with 0 on success or 1 otherwise. The test launches the manifest's launcher activity,
 * makes the game's start-up calls, then pumps the main looper for a while.
 */
package app.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alranix.service.JniService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric as a player's launch would, then makes the game's own
 * start-up calls; what the game's side is told is printed as it happens.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    public static void main(String[] args) {
        if (System.getProperty("firebase.remoteconfig.file") == null) {
            System.setProperty("firebase.remoteconfig.file", "stubs/remote_config.json");
        }
        // JUnitCore only collects failures into the Result, so their traces are printed here.
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("[start] " + app.getClass().getName() + " launches " + launch.getComponent().getClassName());
        // The launcher class is loaded by the name in the intent, so whatever the manifest
        // declares is started; asSubclass throws if it is not an Activity.
        Class<?> cls = Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(cls.asSubclass(android.app.Activity.class), launch).setup();

        JniService.applicationDidFinishLaunching();
        JniService.initAndroidData();
        // Twenty rounds of 100 ms looper time with 50 ms real sleeps, 2 s of looper time and at
        // least 1 s of wall time, give background threads time to post their results.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("[start] the game is running");
    }
}
