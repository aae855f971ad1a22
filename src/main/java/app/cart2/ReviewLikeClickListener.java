/*
 * Handles taps on a review's like button in ProductReviewsFragment. A logged-in user gets an
 * immediate local update: the review's liked flag and like count change in the adapter's list, the
 * row is redrawn, and a likeReview request goes out. The button is then disabled for one second to
 * block repeat taps. A user who is not logged in is sent to LoginRegisterActivity instead.
 */
package app.cart2;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.anim.BubbleInterpolator;
import app.model.Review;

public final class ReviewLikeClickListener implements View.OnClickListener {
    public final ProductReviewsFragment.ReviewsAdapter adapter;

    public ReviewLikeClickListener(ProductReviewsFragment.ReviewsAdapter reviewsAdapter) {
        this.adapter = reviewsAdapter;
    }

    @Override
    public final void onClick(View view) {
        ProductReviewsFragment reviewsFragment= adapter.fragment;
        if (reviewsFragment.loggedIn) {
            Animation animation = AnimationUtils.loadAnimation(reviewsFragment.getActivity(), R.anim.bubble_animation);
            animation.setInterpolator(new BubbleInterpolator());
            // tag has the form "reviewId/liked/position"
            String[] split = ((String) view.getTag()).split("/");
            String reviewId = String.valueOf(split[0]);
            // The liked part of the tag is the state to apply: true adds a like and plays the
            // bubble animation, false removes one.
            boolean like = Boolean.parseBoolean(split[1]);
            adapter.lastPosition = Integer.parseInt(split[2]);
            Review review = adapter.items.get(adapter.lastPosition);
            if (like) {
                review.liked = like;
                // likes is held as a string, so it is parsed, changed and written back; "4"
                // becomes "5".
                review.setLikes(String.valueOf(Integer.parseInt(review.likes) + 1));
                view.startAnimation(animation);
            } else {
                review.liked = like;
                review.setLikes(String.valueOf(Integer.parseInt(review.likes) - 1));
            }
            reviewsFragment.reviewsAdapter.notifyItemChanged(adapter.lastPosition);
            JSONObject payload = new JSONObject();
            try {
                payload.put("liked", like);
                payload.put("review_id", reviewId);
                // The request is sent after the local change, so the screen updates without
                // waiting for the server.
                reviewsFragment.new LikeReviewTask().execute(new String[]{"likeReview", payload.toString()});
            } catch (JSONException e) {
                e.printStackTrace();
            }
            view.setEnabled(false);
            // After 1000 ms EnableViewRunnable turns the button back on; the Handler uses the
            // current thread's looper, which during a click is the main thread.
            new Handler().postDelayed(new EnableViewRunnable(view), 1000);
            return;
        }
        Intent intent = new Intent(reviewsFragment.getActivity(), LoginRegisterActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a login activity already in the task instead of
        // stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        reviewsFragment.startActivity(intent);
    }
}
