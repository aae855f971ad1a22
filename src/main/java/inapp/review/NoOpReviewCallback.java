package inapp.review;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

// Ignores the outcome of the review flow.
public final class NoOpReviewCallback implements OnCompleteListener<Void> {
    /**
     * Nothing follows the flow, whether it succeeds or fails.
     */
    @Override
    public final void onComplete(Task<Void> task) {

    }
}
