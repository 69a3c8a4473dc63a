package manager;

import android.os.Bundle;

import firebase.FirebaseHelper;

/**
 * Adds up ad revenue (in thousandths of the currency) and reports the totals when flushed.
 */
public class RevenueTracker {
    private double rewardRevenue = 0;
    private double interstitialRevenue = 0;

    public synchronized void addRewardRevenue(double value) {
        rewardRevenue += value;
    }

    public synchronized void addInterstitialRevenue(double value) {
        interstitialRevenue += value;
    }

    /**
     * Logs "ad_revenue_total" with both totals when there is any, then starts again from zero.
     */
    public synchronized void flush() {
        if (rewardRevenue + interstitialRevenue <= 0) {
            return;
        }
        Bundle params = new Bundle();
        params.putDouble("reward", rewardRevenue);
        params.putDouble("interstitial", interstitialRevenue);
        FirebaseHelper.getInstance().logEvent("ad_revenue_total", params);
        rewardRevenue = 0;
        interstitialRevenue = 0;
    }
}
