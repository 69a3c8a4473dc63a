/*
 * Robolectric tests that call the static JniService entry points against a Game activity launched
 * with a deep link, then check what they do on the Android side (network, clipboard, toasts,
 * vibration, started intents, preferences, permissions) and what lands in
 * ShadowPushJniService.calls. Game records each platform hook as a tagged string, in call order,
 * so one assertion can check both which hooks ran and their order. Every test starts from start(),
 * which empties the shared call list and builds a fresh activity. Many entry points post their
 * work to the main looper, so tests call idle() before asserting.
 */
package com.alranix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;

import com.nf.service.ShadowPushJniService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.main.AppActivity;
import firebase.FirebaseHelper;

@RunWith(RobolectricTestRunner.class)
public class JniServiceTest {
    /**
     * Each override appends a prefix ("pay", "data", "ad", ...) and its arguments, so a hook can
     * be recognised in the expected list.
     */
    public static class Game extends AppActivity {
        final List<String> hooks = new ArrayList<>();

        @Override
        public void onPlatformError(int errCode, String msg) {
            hooks.add("pay " + errCode + " " + msg);
        }

        @Override
        public void onPlatformData(String productId, String name, String price) {
            hooks.add("data " + productId + " " + name + " " + price);
        }

        @Override
        public void onPlatformReady() {
            hooks.add("ready");
        }

        @Override
        public void onBeforeInit() {
            hooks.add("before");
        }

        @Override
        public void onSdkResult(String result) {
            hooks.add("sdk " + result);
        }

        @Override
        public void queryInventory() {
            hooks.add("inventory");
        }

        @Override
        public void onPlatformCallback(int requestCode, String msg) {
            hooks.add("ad " + requestCode + " " + msg);
        }
    }

    private ActivityController<Game> controller;
    private Game game;

    @Before
    public void start() {
        // calls is a static list, so entries from an earlier test would remain without this.
        ShadowPushJniService.calls.clear();
        // The query "id=7&seat=2" is what the room-data test later expects to be pushed as type 1.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("nfgame://room?id=7&seat=2"));
        // setup() runs create, start and resume, so the activity is live before any entry point is
        // called.
        controller = Robolectric.buildActivity(Game.class, launch).setup();
        game = controller.get();
    }

    private void idle() {
        // Runs every task posted to the main looper up to the current clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceUtilitiesAnswer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // GetNetwork gives the active network's type name, and "none" once there is no active
        // network.
        assertEquals(cm.getActiveNetworkInfo().getTypeName(), JniService.GetNetwork());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", JniService.GetNetwork());
        JniService.copyToClipboardManager("room 7");
        // The clipboard copy and its toast are checked only after the looper has run the posted
        // work.
        idle();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy success", ShadowToast.getTextOfLatestToast());

        JniService.showMessage("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // A level of 3 is expected to vibrate for 100 ms.
        JniService.doVibration(3);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        // Stops the first vibration so that the next isVibrating check reflects only
        // phoneVibration, which must stay silent in silent ringer mode.
        vibrator.cancel();
        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        JniService.phoneVibration();
        assertFalse(shadowOf(vibrator).isVibrating());

        // The UUID string joins its parts with "|##|"; the pipes are escaped because "|" means
        // alternation in a regex. The device id comes first.
        String[] uuid = JniService.getUUID().split("\\|##\\|");
        assertEquals(JniService.getMyDeviceId(), uuid[0]);
        assertEquals("GooglePlay", JniService.queryChannelId());
        PackageInfo info = game.getPackageManager().getPackageInfo(game.getPackageName(), 0);
        assertEquals(info.versionName, JniService.getVersionName());

        JniService.openOtherUrl("https://example.org/page");
        assertEquals("https://example.org/page", shadowOf(game).getNextStartedActivity().getDataString());

        // commit() writes synchronously, so the value is in "nf_prefs" before getSettingIntValue
        // reads it.
        game.getSharedPreferences("nf_prefs", Context.MODE_PRIVATE).edit().putInt("sound", 3).commit();
        assertEquals(3, JniService.getSettingIntValue("sound"));

        JniService.getInstance().requestPower();
        // The power request asks for a permission under request code 10086.
        assertEquals(10086, shadowOf(game).getLastRequestedPermission().requestCode);

        JniService.exitGame();
        idle();
        assertTrue(game.isFinishing());
    }

    private void setLocale(Locale locale) {
        // The locale is set on a copy of the configuration, and updateConfiguration then applies
        // that copy to the resources.
        Configuration config = new Configuration(game.getResources().getConfiguration());
        config.setLocale(locale);
        game.getResources().updateConfiguration(config, null);
    }

    @Test
    public void languagesMapBothWaysWithEnglishFallback() {
        // Array position plus one is the game's language id: "en" is 1 and "ta" is 6. The mapping
        // must hold in both directions.
        String[] codes = {"en", "in", "mr", "hi", "gu", "ta"};
        for (int i = 0; i < codes.length; i++) {
            setLocale(new Locale(codes[i]));
            assertEquals(i + 1, JniService.getLocalLanguage());
            JniService.getGameLanguage(i + 1);
            assertEquals(codes[i], JniService.m_gameLanguage);
        }
        // A locale outside the table, such as French, reads as 1 (English), and an id outside
        // 1..6, such as 9, maps back to "en".
        setLocale(Locale.FRENCH);
        assertEquals(1, JniService.getLocalLanguage());
        JniService.getGameLanguage(9);
        assertEquals("en", JniService.m_gameLanguage);
    }

    @Test
    public void remoteConfigValuesReachTheGame() throws Exception {
        File remote = File.createTempFile("remote", ".json");
        // "level" is 4294967297, which is 2^32 + 1. The expected 1 is what its low 32 bits give as
        // an int. The "empty" key holds an empty value, which is expected back as the string
        // "null".
        Files.writeString(remote.toPath(), "{\"motd\":\"hi\",\"level\":\"4294967297\",\"empty\":\"\"}");
        // FirebaseHelper is pointed at the JSON file through this system property. The callback is
        // ignored because the values are read right after the fetch.
        System.setProperty("firebase.remoteconfig.file", remote.getPath());
        FirebaseHelper.fetchRemoteConfig(1, list -> { });
        assertEquals("hi", JniService.GetRemoteConfigStr("motd"));
        assertEquals("null", JniService.GetRemoteConfigStr("empty"));
        assertEquals(1, JniService.getFirebaseRemoteConfig("level"));
    }

    @Test
    public void roomDataComesFromLaunchAndNewIntentsWithAQuery() throws Exception {
        JniService.initAndroidData();
        idle();
        // Polls for up to 50 × 20 ms = 1 s, because the room data is set off the main thread.
        for (int i = 0; i < 50 && JniService.m_roomData == null; i++) {
            Thread.sleep(20);
        }
        JniService.getRoomData();
        idle();
        assertTrue(ShadowPushJniService.calls.contains("pushDataByType(1, id=7&seat=2)"));

        ShadowPushJniService.calls.clear();
        // An intent without a query pushes nothing, so only the "id=9" intent shows up. It also
        // replaces m_roomData.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("nfgame://room")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("nfgame://room?id=9")));
        idle();
        assertEquals(List.of("pushDataByType(1, id=9)"), ShadowPushJniService.calls);
        assertEquals("id=9", JniService.m_roomData);
    }

    @Test
    public void pagesTrackGameAndDialogStateAndCapTheGameEndCounter() {
        // A page named "GameLayer..." marks game UI and "MainLayer" clears it. "ShopLayer" counts
        // as a dialog until its onPageEnd.
        JniService.onPageStart("GameLayer_1_x");
        assertTrue(StatisticService.getInstance().isGameUI());
        JniService.onPageStart("ShopLayer");
        assertTrue(StatisticService.getInstance().isOnDialog());
        JniService.onPageEnd("ShopLayer");
        assertFalse(StatisticService.getInstance().isOnDialog());
        JniService.onPageStart("MainLayer");
        assertFalse(StatisticService.getInstance().isGameUI());
        // Twelve "Settlement" starts leave the "CodeVideo" counter in "StaticBase" at 11, so the
        // counter stops at 11.
        for (int i = 0; i < 12; i++) {
            JniService.onPageStart("Settlement");
        }
        assertEquals(11, game.getSharedPreferences("StaticBase", Context.MODE_PRIVATE).getInt("CodeVideo", 0));
    }

    @Test
    public void collectedImageIsSavedAndItsPathPushed() throws Exception {
        // Three bytes are written so the saved copy's length proves the content was copied.
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        JniService.CollectImage("avatar.png");
        idle();
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Answers the ACTION_GET_CONTENT request with RESULT_OK and the file's URI, as a picker
        // would.
        shadowOf(game).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        // The copy is saved in the files dir under the name passed to CollectImage, and its
        // absolute path is what sendPushData receives.
        File saved = new File(game.getFilesDir(), "avatar.png");
        assertEquals(3, saved.length());
        assertTrue(ShadowPushJniService.calls.contains("sendPushData(" + saved.getAbsolutePath() + ")"));
    }

    @Test
    public void platformHooksReachTheActivity() {
        // show9appAdSdk(1) is expected to raise "ready" and show9appAdSdk(0) "before". showAD runs
        // while the channel is "GPLiteFlatA"; the channel is then set back to "GooglePlay", the
        // value queryChannelId is expected to return in another test.
        JniService.toPay(5, "order-1");
        JniService.showStarMaker("u", "k", "t");
        JniService.show9appAdSdk(1);
        JniService.show9appAdSdk(0);
        JniService.initSdk("2.1");
        JniService.queryInventory();
        utils.GaidLoader.setChannel("GPLiteFlatA");
        JniService.showAD(4, "p1");
        utils.GaidLoader.setChannel("GooglePlay");
        idle();
        assertEquals(List.of("pay 5 order-1", "data u k t", "ready", "before", "sdk 2.1", "inventory", "ad 4 p1"), game.hooks);
    }
}
