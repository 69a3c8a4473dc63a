/*
 * Sends a one-time install postback tagged with the id from GaidLoader, a bundle id and a cid.
 * track stores the two ids and calls trackInstall. trackInstall skips everything once the stored
 * FlatInstall flag is set, retries every 3 seconds until the id is non-empty, and then sends a GET
 * request on a new thread. Only an HTTP 200 answer sets the flag and fires a Flat_gaid event, so a
 * failed request leaves the flag unset and a later track call tries again.
 */
package app.admob;

import com.nf.util.NFBundle;
import com.nf.util.debug.NFDebug;

import manager.AdManager;

import events.AdPlatformType;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import utils.ClockUtil;
import utils.GaidLoader;
import utils.PrefsStore;
import utils.StringUtils;

public class FlatTracker {
    String bundleId;
    String cid;
    /**
     * Starts empty; trackInstall fills it, and postBack sends nothing while it is still empty.
     */
    String gaid = "";


    /**
     * Builds the query from gaid, bundleId, cid and the action name, then hands it to
     * sendTrackingRequest.
     */
    private void postBack(String action) {
        if (StringUtils.isEmpty(gaid))
            return;
        final String url = "https://pb.mobshark.net/api/tracker/tracking/post_back?gaid=" + gaid + "&bundle=" + bundleId + "&cid=" + cid + "&action=" + action;
        sendTrackingRequest(url, action);
    }

    private void sendTrackingRequest(final String urlStr, final String action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    AdManager.getEventHub().send(AdPlatformType.FBCrashlytics, "LogNormal", "urlStr=" + urlStr);
                    NFDebug.LogD("nf_admob", "Flat ", urlStr);
                    URL url = new URL(urlStr);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept", "application/json");
                    connection.setRequestProperty("Connection", "keep-alive");
                    // Connecting and reading each allow 60 seconds, so the worker thread can block
                    // up to that long per stage.
                    connection.setConnectTimeout(60000);
                    connection.setRequestMethod("GET");
                    connection.setReadTimeout(60000);
                    connection.setUseCaches(false); //不进行缓存
                    connection.setDoInput(true);
                    int statusCode = connection.getResponseCode();
                    // Only status 200 counts as success; any other status is logged and the
                    // FlatInstall flag stays unset.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        //循环取出流中的数据
                        while (bufferedReader.readLine() != null) {
                        }
                        inputStream.close();
                        // Setting FlatInstall makes every later trackInstall call return before
                        // sending.
                        if (action.equals("install")) {
                            PrefsStore.put("FlatInstall", true);
                        }
                        NFBundle eventData = NFBundle.create("value", gaid);
                        eventData.eventName = "Flat_gaid";
                        AdManager.getEventHub().send(AdPlatformType.FirebaseEvent, "Flat_gaid", eventData);
                    } else {
                        NFDebug.LogE("nf_admob", new Exception("HttpURLConnection not HTTP_OK "));
                    }
                } catch (Exception e) {
                    NFDebug.LogE("nf_admob", e);
                } finally {
                    // Runs after success, a bad status or an exception alike, releasing the
                    // connection.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void trackInstall() {
        gaid = GaidLoader.load();
        // Checked after the id is loaded, so a finished install still reloads the id but sends
        // nothing.
        if (PrefsStore.get("FlatInstall")) {
            return;
        }
        if (StringUtils.isEmpty(gaid)) {
            // An empty id reschedules trackInstall after 3000 ms, with no limit on how many times.
            ClockUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    trackInstall();
                }
            }, 3000);
            return;
        }
        postBack("install");
    }

    public void track(String bundleId, String cid) {
        this.bundleId = bundleId;
        this.cid = cid;
        trackInstall();
    }
}
