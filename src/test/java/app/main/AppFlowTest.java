/*
 * Launches the app and its launcher activity under Robolectric, with a remote config file that
 * holds app_update, level and motd. Tests check the start state, the channel name
 * JniService.queryChannelId returns, the game's start-up calls and the foreground notice. What the
 * game is told is read from ShadowPushJniService.calls, which the set-up clears.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alranix.service.JniService;
import com.nf.service.ShadowPushJniService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import manager.AdManager;
import utils.GaidLoader;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void start() throws Exception {
        File remote = File.createTempFile("remote", ".json");
        // level is a string holding a number too large for an int, and motd is what the push test
        // looks for.
        Files.writeString(remote.toPath(), "{\"app_update\":\"0\",\"level\":\"4294967297\",\"motd\":\"hi\"}");
        System.setProperty("firebase.remoteconfig.file", remote.getPath());
        ShadowPushJniService.calls.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity, so building from it starts
        // AppActivity as a tap on the icon would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void launchStartsAppAndActivityWithoutTheEncodedConfig() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(controller.get(), JniService.activity);
        // The encoded config is not found, so other strings read as "" and their int form as 0.
        assertFalse(AdManager.getConfig().findConfig);
        assertEquals("", AdManager.getConfig().getOtherString("lib_ad_splash_place_id"));
        assertEquals(0, AdManager.getConfig().getOtherStrToInt("lib_ad_splash_place_id"));

        // Calling app.onCreate again after setChannel reruns the start-up that maps the channel:
        // cnGooglePlay2 gives GooglePlay, and cnTapTap gives TapTap.
        GaidLoader.setChannel("cnGooglePlay2");
        app.onCreate();
        assertEquals("GooglePlay", JniService.queryChannelId());
        GaidLoader.setChannel("cnTapTap");
        app.onCreate();
        assertEquals("TapTap", JniService.queryChannelId());
    }

    @Test
    public void gameStartUpRunsMessagesAndPushesRemoteConfig() {
        JniService.applicationDidFinishLaunching();
        JniService.initAndroidData();
        // Lets 1 s of posted work run, by which point the start-up messages and the config push
        // have been made.
        idle(1000);
        assertTrue(ShadowPushJniService.calls.contains("initServiceEnd()"));
        assertTrue(ShadowPushJniService.calls.stream().anyMatch(c -> c.startsWith("pushFirebaseRemoteConfig(") && c.contains("\"motd\"")));
    }

    @Test
    public void returnFromBackgroundTellsGameButNotAfterAnAd() {
        controller.pause().stop();
        controller.restart().resume();
        idle(10);
        // A stop and restart with no ad tells the game once. After setAdShowing(true) the same
        // round trip adds no call, so the count stays at 1.
        assertEquals(1, ShadowPushJniService.calls.stream().filter("enterForeground()"::equals).count());
        AdManager.getActivityMgr().setAdShowing(true);
        controller.pause().stop();
        controller.restart().resume();
        idle(10);
        assertEquals(1, ShadowPushJniService.calls.stream().filter("enterForeground()"::equals).count());
    }
}
