package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service): the serving that its ad classes share.
 * A load answers on the main thread: it fails with ERROR_CODE_INVALID_REQUEST when the unit id is
 * empty and is served otherwise, the ad echoing its unit id. Each impression is worth 1,000
 * micros (0.001 USD).
 */
public final class StandInAds {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        main.post(task);
    }

    public static boolean isServed(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty();
    }

    public static LoadAdError invalidRequest() {
        return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: empty ad unit id");
    }

    public static ResponseInfo servedResponse() {
        return new ResponseInfo();
    }

    public static AdValue impressionValue() {
        return new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 1000L);
    }

    public static <T> void load(String adUnitId, AdLoadCallback<T> callback, Function<String, T> serve) {
        post(() -> {
            if (isServed(adUnitId)) {
                callback.onAdLoaded(serve.apply(adUnitId));
            } else {
                callback.onAdFailedToLoad(invalidRequest());
            }
        });
    }

    /**
     * A full-screen ad. A show runs the callbacks in the SDK's order as a user who watches to
     * the end and closes it: shown, impression, reward (where there is one), paid event,
     * dismissed.
     */
    public abstract static class FullScreen {
        private final String adUnitId;
        private final ResponseInfo responseInfo = servedResponse();
        private FullScreenContentCallback fullScreenContentCallback;
        private OnPaidEventListener onPaidEventListener;

        protected FullScreen(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            fullScreenContentCallback = callback;
        }

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            onPaidEventListener = listener;
        }

        protected void present(OnUserEarnedRewardListener rewardListener) {
            System.out.println("[ads] " + getClass().getSimpleName() + " shown: " + adUnitId);
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new com.google.android.gms.ads.rewarded.RewardItem() {
                });
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(impressionValue());
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        }
    }

    /**
     * A preloader: it keeps the buffer of each started preload id full, a polled ad being
     * replaced at once.
     */
    public static final class Preloader<T> {
        private final Function<String, T> serve;
        private final Map<String, ArrayDeque<T>> buffers = new HashMap<>();
        private final Map<String, PreloadConfiguration> configs = new HashMap<>();
        private final Map<String, PreloadCallbackV2> callbacks = new HashMap<>();

        public Preloader(Function<String, T> serve) {
            this.serve = serve;
        }

        public synchronized boolean start(String preloadId, PreloadConfiguration config, PreloadCallbackV2 callback) {
            configs.put(preloadId, config);
            callbacks.put(preloadId, callback);
            buffers.put(preloadId, new ArrayDeque<>());
            fill(preloadId);
            return true;
        }

        public synchronized boolean isAdAvailable(String preloadId) {
            ArrayDeque<T> buffer = buffers.get(preloadId);
            return buffer != null && !buffer.isEmpty();
        }

        public synchronized T pollAd(String preloadId) {
            ArrayDeque<T> buffer = buffers.get(preloadId);
            if (buffer == null) {
                return null;
            }
            T ad = buffer.poll();
            fill(preloadId);
            return ad;
        }

        private void fill(String preloadId) {
            PreloadConfiguration config = configs.get(preloadId);
            ArrayDeque<T> buffer = buffers.get(preloadId);
            while (buffer.size() < config.getBufferSize()) {
                if (!isServed(config.getAdUnitId())) {
                    callbacks.get(preloadId).onAdFailedToPreload(preloadId, invalidRequest());
                    return;
                }
                buffer.add(serve.apply(config.getAdUnitId()));
                callbacks.get(preloadId).onAdPreloaded(preloadId, servedResponse());
            }
        }
    }
}
