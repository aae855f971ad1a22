package inapp.review;

import util.PriceFormatter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import playcore.ReviewManagerHolder;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import app.cart2.RatingDialog;

import app.ui.BadgeDrawable;
import remote.PlayLogger;
import remote.ServiceConnector;

import store.AppGlobals;
import store.RequestReviewTask;
import store.ReviewUnavailableException;

import tasks.CompletionListenerEntry;
import tasks.MainExecutor;
import tasks.PendingTask;
import tasks.TaskRunners;

import callbacks.TaskCallback;

import holders.FragmentHolder;

/**
 * Starts a review request on construction. launchReviewFlow later uses the result, or falls back
 * to RatingDialog when none has arrived. The context passed in must be an AppCompatActivity,
 * because launchReviewFlow casts it.
 */
public final class InAppReviewHelper {
    public final Context context;
    public ReviewManagerHolder reviewManager;
    public ReviewInfo reviewInfo;

    public InAppReviewHelper(Context context) {
        this.context = context;
        int i = PlayCoreDialogWrapperActivity.initMarker;
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(), "com.google.android.play.core.common.PlayCoreDialogWrapperActivity");
        // Enables the Play Core dialog wrapper activity component before the review manager is
        // built. State 1 is PackageManager.COMPONENT_ENABLED_STATE_ENABLED.
        PriceFormatter.setComponentEnabled(packageManager, componentName, 1);
        // Only the manager gets the application context. The field keeps the activity, which
        // launchReviewFlow needs.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        reviewManager = new ReviewManagerHolder(new AppGlobals(context));
        AppGlobals appGlobals = (AppGlobals) reviewManager.manager;
        Object[] args = {appGlobals.packageName};
        PlayLogger logger = AppGlobals.logger;
        logger.log(4, "requestInAppReview (%s)", args);
        ServiceConnector<BadgeDrawable> serviceConnector = appGlobals.serviceConnector;
        PendingTask task;
        // With no Play Store connection, the task fails at once with ReviewUnavailableException,
        // so the listener below still runs.
        if (serviceConnector == null) {
            logger.log(6, "Play Store app is either not installed or not the official version", new Object[0]);
            ReviewUnavailableException exception = new ReviewUnavailableException();
            task = new PendingTask<>();
            task.setException(exception);
        } else {
            TaskCallback taskCallback = new TaskCallback(1);
            serviceConnector.execute(new RequestReviewTask(appGlobals, taskCallback, taskCallback));
            task = (PendingTask) taskCallback.task;
        }
        // Deliver the request result to this helper on the main thread.
        FragmentHolder fragmentHolder = new FragmentHolder(7, this);
        MainExecutor executor = TaskRunners.mainThread;
        CompletionListenerEntry entry = new CompletionListenerEntry<>(executor, fragmentHolder);
        task.listeners.add(entry);
        task.flushListeners();
    }

    /**
     * Launches the review flow only when reviewInfo has been set. Otherwise it shows the rating
     * dialog, unless the activity is finishing.
     */
    public final void launchReviewFlow() {
        ReviewInfo reviewInfo = this.reviewInfo;
        if (reviewInfo != null) {
            PendingTask task = reviewManager.launchReview((Activity) context, reviewInfo);
            NoOpReviewCallback callback = new NoOpReviewCallback();
            MainExecutor executor = TaskRunners.mainThread;
            CompletionListenerEntry entry = new CompletionListenerEntry<>(executor, callback);
            task.listeners.add(entry);
            task.flushListeners();
        } else if (!((Activity) context).isFinishing()) {
            RatingDialog.showIfNeeded(context, ((AppCompatActivity) context).getSupportFragmentManager());
        }
    }
}
