/*
 * Asks Google Play for in-app review info as soon as it is built, then later shows either the Play
 * review flow or, if no review info has arrived, the app's own rating dialog. The request runs
 * asynchronously, so a startReviewFlow call made before it completes falls back to the dialog.
 */
package quateren.opencart.doduae.reviewapp;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import quateren.opencart.doduae.fragments.RattingFragmentDialog;

public class AppReview {


    Context mContext;
    ReviewManager reviewManager;
    ReviewInfo reviewInfo;

    public AppReview(Context context) {
        this.mContext = context;
        initAppReview();
    }

    /**
     * Keeps the ReviewInfo only when the request succeeds; on failure reviewInfo stays null, which
     * sends startReviewFlow to the rating dialog.
     */
    void initAppReview() {
         reviewManager = ReviewManagerFactory.create(mContext);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if(task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });
    }

    public void startReviewFlow() {
        if(reviewInfo != null) {
            // Both branches cast the stored context, so the object given to the constructor must
            // be an Activity here and an AppCompatActivity for the fallback.
            Task<Void> flow = reviewManager.launchReviewFlow((Activity) mContext,reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                }
            });
        }else {
            AppCompatActivity appCompatActivity = (AppCompatActivity) mContext;
            FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
            RattingFragmentDialog.show(mContext, fragmentManager);
        }
    }
}
