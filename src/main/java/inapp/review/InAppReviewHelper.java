package inapp.review;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.cart2.RatingDialog;

/**
 * Starts a review request on construction. launchReviewFlow later uses the result, or falls back
 * to RatingDialog when none has arrived. The context passed in must be an AppCompatActivity,
 * because launchReviewFlow casts it.
 */
public final class InAppReviewHelper {
    public final Context context;
    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;

    public InAppReviewHelper(Context context) {
        this.context = context;
        // The factory enables the Play Core dialog wrapper activity and builds the manager on the
        // application context. The field keeps the activity, which launchReviewFlow needs. With no
        // Play Store the request fails, and reviewInfo stays null.
        reviewManager = ReviewManagerFactory.create(context);
        // The request result reaches this helper on the main thread.
        reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                }
            }
        });
    }

    /**
     * Launches the review flow only when reviewInfo has been set. Otherwise it shows the rating
     * dialog, unless the activity is finishing.
     */
    public final void launchReviewFlow() {
        ReviewInfo reviewInfo = this.reviewInfo;
        if (reviewInfo != null) {
            Task<Void> task = reviewManager.launchReviewFlow((Activity) context, reviewInfo);
            task.addOnCompleteListener(new NoOpReviewCallback());
        } else if (!((Activity) context).isFinishing()) {
            RatingDialog.showIfNeeded(context, ((AppCompatActivity) context).getSupportFragmentManager());
        }
    }
}
