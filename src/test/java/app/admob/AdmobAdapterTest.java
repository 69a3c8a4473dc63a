/*
 * Runs the ad adapter end to end under Robolectric. Each test builds the game activity and starts
 * the SDKs with ads on, taking unit ids from a temporary remote config file. Tests then make the
 * game's JNI calls (checkAD, showAD, closeAD, onLoadAD) and compare two things: what the game is
 * told, as recorded in calls by ShadowPushJniService, and what is printed to stdout, which the
 * set-up tees into a buffer. The ad types the tests use are 2 for banner, 3 for interstitial, 4
 * for rewarded, 7 for splash and 8 for native.
 */
package app.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.alranix.service.JniService;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.NFAdParamUnit;
import com.nf.admob.ad.AdInterstitial;
import com.nf.base.GameActivityBase;
import com.nf.notification.NFNotification;
import com.nf.service.ShadowPushJniService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.ids.LayoutIds;
import app.ids.ViewIds;
import common.GooglePlayConstants;
import events.AdPlatformType;
import firebase.FirebaseHelper;
import manager.AdManager;
import pangle.PangleTracker;
import sdk.SdkLauncher;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdapterTest {
    /**
     * The game activity as the app makes it: the ad containers over the game view.
     */
    public static class Game extends GameActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The ad containers are inflated into the frame layout after super.onCreate has made
            // it, so the banner and native tests can find their views by id.
            getLayoutInflater().inflate(LayoutIds.adContainers, mFrameLayout);
        }

        /**
         * An empty override, so gaining window focus does nothing in these tests.
         */
        @Override
        public void onFocusGained() {
        }
    }

    /**
     * Unit ids per ad kind, sent by the remote config as one JSON string; the tests look for these
     * ids in what is printed and shown.
     */
    private static final String IDS = "{\"pam_splash_unit_Id\":\"splash-1\",\"pam_b_unit_Id\":\"banner-1\","
            + "\"pam_nb_unit_Id\":\"native-1\",\"pam_int_unit_Id\":\"int-1\",\"pam_rv_unit_Id\":\"rv-1\"}";
    /**
     * The shadow's own list, holding entries such as "OnAdStatusListen(4, 8, p1)"; clearing it
     * clears the shadow's record.
     */
    private final List<String> calls = ShadowPushJniService.calls;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private Game game;

    @Before
    public void startGame() throws Exception {
        // The adapter is a singleton, subscribed to the event bus, that outlives each test's app.
        Field instance = AdmobAdapter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        NFNotification.Unsubscribe(AdPlatformType.AdmobMgr.name());
        // Flushes revenue left from an earlier test, so a later flush reports only this test's
        // shows.
        AdManager.getRevenueTracker().flush();
        stdout = System.out;
        // Tees stdout so every byte still reaches the real stream and is also kept in printed for
        // printed(...) to search; restoreOut undoes this after each test.
        System.setOut(new PrintStream(new FilterOutputStream(stdout) {
            @Override
            public void write(int b) throws IOException {
                super.write(b);
                printed.write(b);
            }
        }, true));
        // Writes the file named by the firebase.remoteconfig.file property, with the unit ids
        // under the remote config key; it must exist before the activity and the SDKs start.
        File remote = File.createTempFile("remote", ".json");
        remote.deleteOnExit();
        Files.writeString(remote.toPath(), new JSONObject().put(GooglePlayConstants.remoteConfigKey, IDS).toString());
        System.setProperty("firebase.remoteconfig.file", remote.getPath());

        game = Robolectric.buildActivity(Game.class).setup().get();
        // The app's onCreate then starts the SDKs; here it comes after the set-up, whose looper
        // idling would race the SDK's start.
        SdkLauncher.getInstance().init(game, true);
        // Runs the remote config fetch with an empty callback, so the ids reach the adapter the
        // same way remoteIds sends them.
        FirebaseHelper.fetchRemoteConfig(0, list -> {
        });
        // Cleared so that each test's expected lists hold only its own calls.
        calls.clear();
    }

    @After
    public void restoreOut() {
        // Puts the real stdout back so the tee does not carry over past this test.
        System.setOut(stdout);
    }

    /**
     * idle runs every task due now on the paused main looper; later moves the looper's clock
     * forward, running the delayed tasks that come due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private boolean printed(String text) {
        return printed.toString().contains(text);
    }

    /**
     * The SDK starts on a thread of its own and reports back on the main thread; then the splash
     * shows.
     */
    private void startSdk() throws InterruptedException {
        // Polls up to 400 times with 5 ms sleeps, at least 2 s in all, because the SDK's thread
        // posts its result to the main looper only when it finishes. The loop ends once the splash
        // is printed; if that never happens the test goes on and its own asserts fail.
        for (int i = 0; i < 400 && !printed("AppOpenAd shown"); i++) {
            idle();
            Thread.sleep(5);
        }
        idle();
        // Drops the splash's callbacks, so the tests' expected lists start from the first show.
        calls.clear();
    }

    /**
     * What FirebaseHelper.fetchRemoteConfig sends for the remote unit ids.
     */
    private static void remoteIds(String json) {
        // Sends the same event as the remote config fetch, letting a test change ids mid-test;
        // "{}" removes every id.
        AdManager.getEventHub().send(AdPlatformType.AdmobMgr, "remoteConfig", GooglePlayConstants.remoteConfigKey, json);
    }

    /**
     * Counts log lines under the tag whose message contains the text; tests compare counts before
     * and after a show.
     */
    private static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    private static AdInterface unit(int adType) {
        // Gets the adapter's unit object for the ad type, so tests can change its settings
        // directly.
        return AdmobAdapter.getInstance().getAdObj(adType, 1);
    }

    @Test
    public void splashShowsAtSdkStartAndInspectorFallsBackToTestSuite() throws Exception {
        startSdk();
        assertTrue(printed("[ads] AppOpenAd shown: splash-1"));
        // The splash's show also reports its revenue, with ad_type 7.
        assertTrue(printed("logEvent ad_revenue {ad_platform=admob, ad_source=AdMob Network, ad_type=7, value=0.001}"));

        game.showAdInspector(null);
        idle();
        assertTrue(printed("[MediationTestSuite] launch"));
    }

    @Test
    public void rewardedAdTellsTheGameOfRewardAndCloseAndTracksRevenue() throws Exception {
        // Before the SDK has started no rewarded ad is loaded, so checkAD is false; after startSdk
        // it is true.
        assertFalse(JniService.checkAD(4, "p1"));
        startSdk();
        assertTrue(JniService.checkAD(4, "p1"));

        JniService.showAD(4, "p1");
        idle();
        // A rewarded show gives the game a status, a reward and a closing status, each with the
        // game's place "p1".
        assertEquals(List.of("OnAdStatusListen(4, 8, p1)", "onVideoAdReward(4, 1, p1)", "OnAdStatusListen(4, 1, p1)"), calls);
        assertTrue(printed("logEvent ad_revenue {ad_platform=admob, ad_source=AdMob Network, ad_type=4, value=0.001}"));
        AdManager.getRevenueTracker().flush();
        // flush prints the totals collected since the set-up's flush: here one rewarded ad and no
        // interstitial.
        assertTrue(printed("logEvent ad_revenue_total {interstitial=0.0, reward=1.0}"));
        // checkAD is true again right after the show, so a following ad has loaded.
        assertTrue(JniService.checkAD(4, "p1"));
    }

    @Test
    public void interstitialShowsAndItsCloseReachesTheGame() throws Exception {
        startSdk();
        JniService.showAD(3, "i1");
        idle();
        assertTrue(printed("[ads] InterstitialAd shown: int-1"));
        assertEquals(List.of("OnAdStatusListen(3, 8, i1)", "onVideoAdReward(3, 4, i1)", "OnAdStatusListen(3, 4, i1)"), calls);
    }

    @Test
    public void bannerShowsAndHidesTheBottomContainer() throws Exception {
        startSdk();
        View layout = game.findViewById(ViewIds.bottomBannerLayout);
        ViewGroup container = game.findViewById(ViewIds.bottomBannerContainer);
        // The banner layout starts hidden until a banner is shown.
        assertEquals(View.GONE, layout.getVisibility());

        JniService.showAD(2, "b1");
        idle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        // The container's first child is the AdView, which carries the banner unit id from IDS.
        assertEquals("banner-1", ((AdView) container.getChildAt(0)).getAdUnitId());
        JniService.closeAD(2);
        idle();
        assertEquals(View.GONE, layout.getVisibility());
        // closeAD removes the AdView as well as hiding the layout, so a later show starts from an
        // empty container.
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("OnAdStatusListen(2, 6, b1)", "OnAdStatusListen(2, 4, b1)"), calls);
    }

    @Test
    public void nativeBannerFillsTheNativeAdLayout() throws Exception {
        startSdk();
        JniService.showAD(8, "n1");
        idle();
        ViewGroup adContainer = game.findViewById(ViewIds.adContainerId);
        TextView headline = adContainer.getChildAt(0).findViewById(AdBannerIds.headlineViewId);
        assertEquals("native-1", headline.getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(ViewIds.outerContainerId).getVisibility());
        assertEquals(List.of("OnAdStatusListen(8, 6, n1)"), calls);
    }

    @Test
    public void unitsWithoutIdReportTheFailedShow() throws Exception {
        startSdk();
        // Types 14 and 12 have no id in IDS, so each show fails at once, and the game gets a
        // reward callback and a status callback with 3, in call order.
        JniService.showAD(14, "x1");
        JniService.showAD(12, "x2");
        idle();
        assertEquals(List.of("onVideoAdReward(14, 3, x1)", "OnAdStatusListen(14, 3, x1)",
                "onVideoAdReward(12, 3, x2)", "OnAdStatusListen(12, 3, x2)"), calls);
    }

    @Test
    public void failedLoadsRetryAfterGrowingWaitsAndRemoteConfigChangesTheIds() throws Exception {
        startSdk();
        // With every id removed, the load that follows the show fails.
        remoteIds("{}");
        JniService.showAD(4, "p1");
        idle();
        // The shown ad's successor fails to load (no id), so does the retry 2 s later; the next
        // retry comes 4 s after that.
        later(2);
        // Timeline from the show at 0 s: the following load fails at 0 s, and its retry fails at 2
        // s just before the new ids arrive; the next retry waits 4 s more, until 6 s.
        remoteIds(IDS.replace("rv-1", "rv-2"));
        later(3);
        // At 5 s the 6 s retry has not run yet, so nothing is loaded.
        assertFalse(JniService.checkAD(4, "p2"));
        later(1);
        // At 6 s the retry loads with the new id rv-2.
        assertTrue(JniService.checkAD(4, "p2"));
        JniService.showAD(4, "p2");
        idle();
        assertTrue(printed("[ads] RewardedAd shown: rv-2"));
    }

    @Test
    public void cacheModeKeepsRequestsAdsAndServesFromThem() throws Exception {
        startSdk();
        // Requests = 2 puts the interstitial in cache mode. The first isReady is false but starts
        // two loads, idling fills the cache to two, and after a show the cache is back at two.
        NFAdParamUnit param = new NFAdParamUnit();
        param.Requests = 2;
        param.Value = "int-cache";
        AdInterstitial cached = new AdInterstitial(game, param, 3);
        assertFalse(cached.isReady(2, "c1"));
        idle();
        assertEquals(2, cached.mCacheAd.size());

        cached.showAd("c1");
        idle();
        assertEquals(List.of("OnAdStatusListen(3, 8, c1)", "onVideoAdReward(3, 4, c1)", "OnAdStatusListen(3, 4, c1)"), calls);
        assertEquals(2, cached.mCacheAd.size());
    }

    @Test
    public void revenueOfTheShownAdIsReportedWithItsFormatAfterAResetAtImpression() throws Exception {
        // Registers the Pangle tracker so revenue also reaches it; its lines under the nf_pangle
        // tag carry the ad format.
        AdManager.getAdapterHub().addAdapters("nf_pangle_track", new PangleTracker());
        startSdk();
        unit(3).mLoadingTiming = 1;
        unit(4).mLoadingTiming = 1;
        JniService.showAD(3, "i1");
        JniService.showAD(4, "p1");
        idle();
        assertTrue(printed("logEvent ad_revenue {ad_platform=admob, ad_source=AdMob Network, ad_type=3, value=0.001}"));
        assertTrue(printed("logEvent ad_revenue {ad_platform=admob, ad_source=AdMob Network, ad_type=4, value=0.001}"));
        // Each shown ad reaches the tracker once, with its own format.
        assertEquals(1, logged("nf_pangle", "\"ad_format\":\"interstitial\""));
        assertEquals(1, logged("nf_pangle", "\"ad_format\":\"rewarded\""));

        NFAdParamUnit param = new NFAdParamUnit();
        param.Requests = 2;
        param.LoadingTiming = 1;
        param.Value = "int-cache";
        AdInterstitial cached = new AdInterstitial(game, param, 3);
        cached.isReady(2, "c1");
        idle();
        cached.showAd("c1");
        idle();
        // The cached unit's revenue carries its own unit id.
        assertTrue(printed("ad_unit_name=int-cache"));
    }

    @Test
    public void interstitialWaitsOutItsCooldownAndTheNewUserTimeAndShowsOnce() throws Exception {
        startSdk();
        // With a 30 s delay, the second show reports 7 ahead of the callbacks of the first show,
        // which arrive when the looper idles; only one ad is shown.
        unit(3).mParamAd.Delay = 30;
        JniService.showAD(3, "i1");
        JniService.showAD(3, "i1");
        idle();
        assertEquals(List.of("OnAdStatusListen(3, 7, i1)", "OnAdStatusListen(3, 8, i1)",
                "onVideoAdReward(3, 4, i1)", "OnAdStatusListen(3, 4, i1)"), calls);
        assertFalse(JniService.checkAD(3, "i2"));
        // After 30 s of looper time the cooldown is over and checkAD is true.
        later(30);
        assertTrue(JniService.checkAD(3, "i2"));

        // Setting NewUser to 3600 makes checkAD false again at once, although an ad is loaded.
        unit(3).mParamAd.NewUser = 3600;
        assertFalse(JniService.checkAD(3, "i2"));
    }

    @Test
    public void autoInit2StartsAtTheFirstShowAndCloseTipEndsAWaitWithoutAd() throws Exception {
        AdInterface reward = unit(4);
        // With AutoInit 2 the unit stays uninitialised through the SDK start; the first showAD
        // starts it, and its callbacks have arrived within 15 s of looper time.
        reward.AutoInit = 2;
        startSdk();
        assertFalse(JniService.checkAD(4, "p1"));
        assertFalse(reward.mIsInit);
        JniService.showAD(4, "p1");
        idle();
        later(15);
        assertEquals(List.of("OnAdStatusListen(4, 8, p1)", "onVideoAdReward(4, 1, p1)", "OnAdStatusListen(4, 1, p1)"), calls);

        // Without an id, p2's show starts a wait and so does p3's. Nothing reaches the game by 14
        // s, and at 15 s the wait ends with 3.
        reward.setAdUnitId("");
        JniService.showAD(4, "p2");
        idle();
        calls.clear();
        JniService.showAD(4, "p3");
        idle();
        later(14);
        assertEquals(List.of(), calls);
        later(1);
        assertEquals(List.of("onVideoAdReward(4, 3, p3)", "OnAdStatusListen(4, 3, p3)"), calls);
    }

    @Test
    public void preloadModeServesFromTheSdkPreloaders() throws Exception {
        // Keeps the current listener and turns the debug flag on before the SDK starts; the rest
        // of the test expects the preloaders to serve the ads.
        AdmobAdapter.setListenerAndDebug(AdmobAdapter.getInstance().getListener(), true);
        startSdk();
        assertTrue(printed("[ads] AppOpenAd shown: splash-1"));
        assertTrue(JniService.checkAD(4, "p1"));
        // Counted before the show, so the assert below can require exactly one more preload.
        long preloads = logged("nf_admob", "Reward(4) onAdPreloaded");
        JniService.showAD(4, "p1");
        idle();
        assertEquals(List.of("OnAdStatusListen(4, 8, p1)", "onVideoAdReward(4, 1, p1)", "OnAdStatusListen(4, 1, p1)"), calls);
        // Only the show takes an ad from the buffer, not its paid event.
        assertEquals(preloads + 1, logged("nf_admob", "Reward(4) onAdPreloaded"));
        assertTrue(printed("logEvent ad_revenue {ad_platform=admob, ad_source=AdMob Network, ad_type=4, value=0.001}"));
        assertTrue(JniService.checkAD(4, "p1"));
        long interstitials = logged("nf_admob", "Interstitial(3) onAdPreloaded");
        JniService.showAD(3, "i1");
        idle();
        assertEquals(interstitials + 1, logged("nf_admob", "Interstitial(3) onAdPreloaded"));
        assertTrue(printed("logEvent ad_revenue {ad_platform=admob, ad_source=AdMob Network, ad_type=3, value=0.001}"));
        // The dismissed splash asks for no load of its own: the preloader refills.
        JniService.onLoadAD(7, "");
        idle();

        // A remote mPreload of 0 turns preloading off for the interstitial unit.
        unit(3).getAdRemoteData().mPreload = 0;
        assertFalse(AdmobAdapter.getInstance().shouldPreload(unit(3)));
    }
}
