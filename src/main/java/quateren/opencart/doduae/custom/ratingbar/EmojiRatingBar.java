/*
 * A three-heart rating bar that draws its own hearts instead of the stock stars. The constructor
 * sets three steps in half-point increments, starting at a rating of 1. On each draw it sizes one
 * square heart to fit both the height and a third of the width. It spreads the hearts evenly and
 * centres the group. Each heart resource is rasterised to a bitmap and scaled to that size. Only
 * the heart matching the whole-number part of the rating is drawn filled; every other heart is
 * drawn in grey.
 */
package quateren.opencart.doduae.custom.ratingbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import androidx.core.content.ContextCompat;

import quateren.opencart.doduae.R;

public class EmojiRatingBar extends AppCompatRatingBar {

    /**
     * Indexed by heart position; both arrays must hold at least getNumStars() entries or onDraw
     * goes out of bounds.
     */
    public final int[] filledHearts = {R.drawable.emoji_heart001, R.drawable.emoji_heart002, R.drawable.emoji_heart003};
    public final int[] emptyHearts = {R.drawable.emoji_heart001_bw, R.drawable.emoji_heart002_bw, R.drawable.emoji_heart003_bw};

    public EmojiRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setMax(3);
        setNumStars(3);
        setStepSize(0.5f);
        setRating(1f);
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        int numberOfStars = getNumStars();
        float rating = getRating();

        getResources();
        Paint paint = new Paint();

        int width = getWidth();
        int height = getHeight();
        // Heart size is a third of the width less 32, capped at the height less 16: for 600x100
        // that gives min(168, 84) = 84.
        int widthOfBitmap = width / numberOfStars - 32;
        int starSize;
        int starSpacing;
        if (widthOfBitmap > height - 16) {
            starSize = height - 16;
        } else {
            starSize = widthOfBitmap;
        }

        // Centres the heart vertically: (100 / 2) - (84 / 2) = 8.
        int verticalPadding = (height / 2) - (starSize / 2);

        if (height > width) {
            starSpacing = height / numberOfStars;
        } else {
            starSpacing = width / numberOfStars;
        }
        // Centres the row: with spacing 600 / 3 = 200, padding is (600 - (84 + 400)) / 2 = 58, so
        // the hearts sit at x = 58, 258 and 458.
        int horizontalPadding = (width - (starSize + (starSpacing * (numberOfStars - 1)))) / 2;

        for (int i = 0; i < numberOfStars; i++) {

            int id;

            // Only the heart matching the current rating is drawn in colour.
            if (((int) rating) - 1 == i) {
                id = filledHearts[i];
            } else {
                id = emptyHearts[i];
            }

            Bitmap bitmap = loadBitmap(id, getContext());
            bitmap = Bitmap.createScaledBitmap(bitmap, starSize, starSize, true);

            int xpos = horizontalPadding + (i * starSpacing);

            canvas.drawBitmap(bitmap, xpos, verticalPadding, paint);
            canvas.save();
        }
    }

    /**
     * Draws the drawable onto a new ARGB bitmap at its intrinsic size, so this works for vector
     * and other non-bitmap drawables.
     */
    public static Bitmap loadBitmap(int resourceId, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

}
