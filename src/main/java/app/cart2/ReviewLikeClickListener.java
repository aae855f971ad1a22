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

/**
 * Toggles a like on a review. The count changes locally at once and the change is then sent to the
 * server. Logged-out users are sent to login instead.
 */
public final class ReviewLikeClickListener implements View.OnClickListener {
    public final ProductReviewsFragment.ReviewsAdapter holder;

    public ReviewLikeClickListener(ProductReviewsFragment.ReviewsAdapter reviewsAdapter) {
        this.holder = reviewsAdapter;
    }

    @Override
    public final void onClick(View view) {
        ProductReviewsFragment reviewsFragment= holder.fragment;
        if (reviewsFragment.loggedIn) {
            Animation animation = AnimationUtils.loadAnimation(reviewsFragment.getActivity(), R.anim.bubble_animation);
            animation.setInterpolator(new BubbleInterpolator());
            // tag has the form "reviewId/liked/position"
            String[] split = ((String) view.getTag()).split("/");
            String val = String.valueOf(split[0]);
            boolean like = Boolean.parseBoolean(split[1]);
            holder.lastPosition = Integer.parseInt(split[2]);
            Review r1 = holder.items.get(holder.lastPosition);
            if (like) {
                r1.liked = like;
                String str = r1.likes;
                // likes is kept as a string, so it must hold an integer or this throws
                // NumberFormatException.
                r1.setLikes(String.valueOf(Integer.parseInt(str) + 1));
                view.startAnimation(animation);
                String str2 = holder.items.get(holder.lastPosition).author;
            } else {
                r1.liked = like;
                String str3 = holder.items.get(holder.lastPosition).author;
                r1.setLikes(String.valueOf(Integer.parseInt(r1.likes) - 1));
            }
            reviewsFragment.reviewsAdapter.notifyItemChanged(holder.lastPosition);
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("liked", like);
                jSONObject.put("review_id", val);
                reviewsFragment.new LikeReviewTask().execute(new String[]{"likeReview", jSONObject.toString()});
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The button stays disabled for 1000 ms, so another tap within that second sends no
            // second request.
            view.setEnabled(false);
            new Handler().postDelayed(new EnableViewRunnable(view), 1000);
            return;
        }
        Intent intent = new Intent(reviewsFragment.getActivity(), LoginRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        reviewsFragment.startActivity(intent);
    }
}
