/*
 * Handles banner taps by opening the tapped link through DeepLinkHandler, using the
 * HomeSectionAdapter's context, which must be an AppCompatActivity, and that activity's support
 * fragment manager.
 */
package app.wishlist;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.deeplink.DeepLinkHandler;

public final class ModuleClickListener implements BannerAdapter.OnBannerClickListener {
    public final HomeSectionAdapter adapter;

    public ModuleClickListener(HomeSectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onBannerClick(String title, String link) {
        Context context = adapter.context;
        FragmentManager supportFragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        new DeepLinkHandler(context, supportFragmentManager, title).handleDeepLink(Uri.parse(link));
    }
}
