/*
 * Asks the Play Store through Play Core whether a newer build is out, and starts a flexible in-app
 * update when one is; it also opens the in-app review card. checkForUpdate is static and builds a
 * fresh AppUpdateManager on every call. requestReview reuses the ReviewManager made once in the
 * constructor. Both work through Tasks whose listeners run later, so neither method returns
 * anything to its caller.
 */
package com.selvania.cal.stockcalculation;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Play Store in-app update and review prompts. Without a Play Store both requests fail and
 * nothing is shown.
 */
public class AppUpdateHelper {
    /**
     * Request code handed to startUpdateFlowForResult; the outcome of the update flow comes back
     * to the calling activity's onActivityResult under this code.
     */
    static final int UPDATE_REQUEST_CODE = 530;
    private final ReviewManager reviewManager;

    public AppUpdateHelper(Context context) {
        reviewManager = ReviewManagerFactory.create(context);
    }

    /**
     * Starts a flexible update when the store offers one.
     */
    public static void checkForUpdate(final Activity activity) {
        final AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
        manager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                // Both conditions must hold, so an update that exists but allows only the
                // immediate type is never started.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        // The given activity receives the flow's result. An IntentSender failure
                        // is dropped, and the app keeps running on its current build.
                        manager.startUpdateFlowForResult(info, activity,
                                AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), UPDATE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                }
            }
        });
    }

    public void requestReview(final Activity activity) {
        reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // The card is launched only with the ReviewInfo of a successful request; a failed
                // request ends here with nothing shown.
                if (task.isSuccessful()) {
                    reviewManager.launchReviewFlow(activity, task.getResult());
                }
            }
        });
    }
}
