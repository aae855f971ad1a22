/*
 * Handles a tap on a banner in the adapter's list by parsing its url into a Uri and passing it to
 * a DeepLinkHandler built from the adapter's context and that activity's fragment manager. The
 * title is ignored, and the context must be an AppCompatActivity.
 */
package app.home;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import app.deeplink.DeepLinkHandler;
import app.wishlist.BannerAdapter;

public final class UriClickListener implements BannerAdapter.OnBannerClickListener {
    public final NotificationAdapter adapter;

    public UriClickListener(NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onBannerClick(String title, String url) {
        new DeepLinkHandler(adapter.context, ((AppCompatActivity) adapter.context).getSupportFragmentManager())
                .handleDeepLink(Uri.parse(url));
    }
}
