/*
 * Tests GooglePlayCoreMgr's three paths: the in-app review started by launchMarket, the update
 * check gated by a remote-config key and run through FakeAppUpdateManager, and gotoStore's choice
 * between the Play Store app and the web page. ShadowUpdateFactory makes
 * AppUpdateManagerFactory.create return a static fake, and instrumentedPackages lets Robolectric
 * shadow that class. start writes the remote key, launches the game, creates the FirebaseHelper
 * and GooglePlayCoreMgr singletons in that order and drains the looper.
 */
package com.nf.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.alranix.service.JniService;
import com.nf.base.GameActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import common.GooglePlayConstants;
import events.AdPlatformType;
import firebase.FirebaseHelper;
import manager.AdManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GooglePlayCoreMgrTest.ShadowUpdateFactory.class,
        instrumentedPackages = "com.google.android.play.core.appupdate.AppUpdateManagerFactory")
public class GooglePlayCoreMgrTest {
    /** Puts the update library's own fake manager where the Play Store's would be. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowUpdateFactory {
        /**
         * Returned by every create call; it stays null until a test assigns it, so it has to be
         * set before "AppUpData" runs.
         */
        static FakeAppUpdateManager fake;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return fake;
        }
    }

    public static class Game extends GameActivityBase {
        @Override
        public void onFocusGained() {
        }
    }

    /** Starts the game as SdkLauncher does, with the given remote update key. */
    private static Game start(long updateKey) throws IOException {
        // The key file is written and fetched before the activity starts, so the first read
        // already sees the key.
        remoteUpdateKey(updateKey);
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        FirebaseHelper.getInstance();
        GooglePlayCoreMgr.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    private static void remoteUpdateKey(long value) throws IOException {
        File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        // Writes {"<APP_UPDATE_KEY>": value} with the value as a bare JSON number.
        Files.writeString(file.toPath(), "{\"" + GooglePlayConstants.APP_UPDATE_KEY + "\": " + value + "}");
        System.setProperty("firebase.remoteconfig.file", file.getPath());
        FirebaseHelper.fetchRemoteConfig(0, list -> { });
    }

    private static void appUpData() {
        // The "AppUpData" custom event starts the update check; its payload is empty.
        JniService.CustomEvents("AppUpData", "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String logs() {
        StringBuilder sb = new StringBuilder();
        // One "tag: msg" line per log entry, so assertions can match on substrings.
        ShadowLog.getLogs().forEach(item -> sb.append(item.tag).append(": ").append(item.msg).append('\n'));
        return sb.toString();
    }

    @Test
    public void launchMarketRequestsTheReviewFlowFromThePlayStore() throws IOException {
        start(0);
        AdManager.getEventHub().send(AdPlatformType.GooglePlayCore, "Empty", "{}");
        JniService.launchMarket();
        shadowOf(Looper.getMainLooper()).idle();

        String logs = logs();
        // Printed so the logs appear in the test output.
        System.out.print(logs);
        assertTrue(logs.contains("ReviewService : requestInAppReview (com.nf.admob)"));
        // In Robolectric the review flow request fails with code -1; the failure is logged and no
        // NFNotification push follows.
        assertTrue(logs.contains("requestReviewFlow failed: com.google.android.play.core.review.ReviewException: -1"));
        assertFalse(logs.contains("NFNotification push="));
    }

    @Test
    public void updateCheckRunsOnlyForAllowedKeysAndTheFlexibleUpdateInstalls() throws IOException {
        Game game = start(0);
        // The fake is installed after start, so only the "AppUpData" events below reach it. It
        // offers an update with version code 2.
        ShadowUpdateFactory.fake = new FakeAppUpdateManager(game);
        ShadowUpdateFactory.fake.setUpdateAvailable(2);
        // Keys 0 and 3 leave the confirmation dialog hidden, and key 2 shows it.
        appUpData();
        remoteUpdateKey(3);
        appUpData();
        assertFalse(ShadowUpdateFactory.fake.isConfirmationDialogVisible());

        remoteUpdateKey(2);
        appUpData();
        assertTrue(ShadowUpdateFactory.fake.isConfirmationDialogVisible());
        ShadowUpdateFactory.fake.userRejectsUpdate();

        // After a rejection, an explicit flexible "appUpdate" event shows the dialog again.
        // Accepting it and completing the download leads to the install splash screen.
        AdManager.getEventHub().send(AdPlatformType.GooglePlayCore, "appUpdate", GooglePlayConstants.UPDATE_FLEXIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowUpdateFactory.fake.isConfirmationDialogVisible());
        ShadowUpdateFactory.fake.userAcceptsUpdate();
        ShadowUpdateFactory.fake.downloadStarts();
        ShadowUpdateFactory.fake.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowUpdateFactory.fake.isInstallSplashScreenVisible());
    }

    @Test
    public void gotoStoreOpensTheStoreAppOrElseTheWebPageAndTracksTheOutcome() throws IOException {
        Game game = start(0);
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // With no activity handling play.google.com, the intent goes to the web URL with no
            // package set.
            GooglePlayCoreMgr.getInstance().gotoStore(game);
            Intent web = shadowOf(game).getNextStartedActivity();
            assertEquals("https://play.google.com/store/apps/details?id=com.nf.admob", web.getDataString());
            assertNull(web.getPackage());

            ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("https");
            filter.addDataAuthority("play.google.com", null);
            shadowOf(game.getPackageManager()).addActivityIfNotPresent(store);
            shadowOf(game.getPackageManager()).addIntentFilterForActivity(store, filter);
            GooglePlayCoreMgr.getInstance().gotoStore(game);
            assertEquals("com.android.vending", shadowOf(game).getNextStartedActivity().getPackage());

            // With the store removed and checkActivities(true), starting an intent nothing
            // resolves throws, and gotoStore logs open_store_fail.
            shadowOf(game.getPackageManager()).removeActivity(store);
            shadowOf(game.getApplication()).checkActivities(true);
            GooglePlayCoreMgr.getInstance().gotoStore(game);
        } finally {
            System.setOut(stdout);
        }
        System.out.print(printed);
        // split with limit -1 keeps trailing empties, so pieces minus one counts the occurrences:
        // two successes before the failing call.
        assertEquals(2, printed.toString().split("logEvent open_store_success", -1).length - 1);
        assertTrue(printed.toString().contains("logEvent open_store_fail"));
    }
}
