package app.ui;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import quateren.opencart.doduae.Utils;

/**
 * Badge counts on toolbar icons and on the home screen's bottom tabs, random avatar colours and
 * icons loaded beside a text.
 */
public final class AppUtils {

    /** Shows count in the badge layer of a toolbar icon. */
    public static void setLayerBadgeCount(Context context, LayerDrawable icon, String count) {
        Utils.setBadgeCount(context, icon, count);
    }

    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
        Utils.setBadgeCount(context, icon, count);
    }

    /** Shows count on the home screen's bottom tab at position; "0" removes the badge. */
    public static void setTabBadge(int position, String count) {
        Utils.bottomBadgeCount(count, position);
    }

    public static void updateBadge(int position, String count) {
        Utils.bottomBadgeCount(count, position);
    }

    /** An opaque colour dark enough for white text. */
    public static int randomColor() {
        return Utils.getRandomDarkColor();
    }

    public static int avatarColor() {
        return Utils.getRandomDarkColor();
    }

    /** Loads the icon at url beside textView's text, size pixels tall. */
    public static void loadImage(Context context, TextView textView, String url, int size) {
        Glide.with(context).load(url).into(new DrawableCompoundTarget(size, textView));
    }

    public static void setIconFromUrl(Context context, TextView textView, String url, int size) {
        loadImage(context, textView, url, size);
    }
}
