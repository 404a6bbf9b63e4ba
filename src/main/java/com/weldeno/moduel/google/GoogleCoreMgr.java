package com.weldeno.moduel.google;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.weldeno.utils.LogUtil;

/**
 * Function:谷歌应用内评分, Play in-app review: asks Play for a review, then shows its card over the
 * activity; a failure is only logged
 */
public class GoogleCoreMgr {
    private static final String TAG = GoogleCoreMgr.class.getSimpleName();
    private static GoogleCoreMgr instance;

    public static GoogleCoreMgr getInstance() {
        if (instance == null) {
            instance = new GoogleCoreMgr();
        }
        return instance;
    }

    private GoogleCoreMgr() {
    }

    public void launchReviewFlow(final Activity activity) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (!task.isSuccessful()) {
                    LogUtil.errorLog("requestReviewFlow failed: " + task.getException());
                    return;
                }
                // Play decides whether the card shows; the flow ends the same either way
                manager.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> flow) {
                        LogUtil.debugLog(TAG, "review flow finished");
                    }
                });
            }
        });
    }
}
