/*
 * Asks Play for review info, then launches the review flow with it; both steps are asynchronous
 * and only logged.
 */
package review;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.nf.util.debug.NFDebug;

/**
 * Google Play's in-app review: asks the Play Store for a review flow and launches it on the
 * activity.
 */
public class ReviewHelper {
    private static final String TAG = "nf_google_play_core";

    public void launchReview(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        NFDebug.LogD(TAG, "requestReviewFlow");
        manager.requestReviewFlow().addOnCompleteListener(request -> {
            if (request.isSuccessful()) {
                // The flow's completion does not tell whether the user left a review, so it is
                // only logged.
                manager.launchReviewFlow(activity, request.getResult())
                        .addOnCompleteListener(flow -> NFDebug.LogD(TAG, "review flow finished"));
            } else {
                NFDebug.LogE(TAG, "requestReviewFlow failed: ", String.valueOf(request.getException()));
            }
        });
    }
}
