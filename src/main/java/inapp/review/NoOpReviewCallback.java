package inapp.review;

import tasks.CompletionListener;
import tasks.PendingTask;

// Ignores the outcome of the review flow.
public final class NoOpReviewCallback implements CompletionListener<Void> {
    /**
     * Nothing follows the flow, whether it succeeds or fails.
     */
    @Override
    public final void onComplete(PendingTask task) {

    }
}
