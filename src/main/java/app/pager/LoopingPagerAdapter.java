/*
 * Wraps a BannerPagerAdapter so a ViewPager appears to loop its banners without end. getCount
 * reports a virtual count far above the real one, and instantiateItem, destroyItem and
 * getPageTitle map each virtual position back to a real index by modulo before delegating; the
 * other calls pass straight to the delegate.
 */
package app.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.banner.BannerPagerAdapter;

public final class LoopingPagerAdapter extends PagerAdapter {
    public final BannerPagerAdapter delegate;

    @Override
    public final void destroyItem(ViewGroup parent, int position, Object view) {
        int virtualPosition = realCount() >= 1 ? wrapPosition(position) : 0;
        this.delegate.destroyItem(parent, virtualPosition, view);
    }

    @Override
    public final void finishUpdate(ViewGroup viewGroup) {
        this.delegate.finishUpdate(viewGroup);
    }

    /**
     * Example: 3 banners give 3 * 100 * 324 = 97200 virtual pages; an empty or failing delegate
     * gives 0, so the pager shows nothing.
     */
    @Override
    public final int getCount() {
        // A large virtual count lets the pager appear to loop endlessly
        return realCount() < 1 ? 0 : (realCount() * 100) * 324;
    }

    @Override
    public final int getItemPosition(Object object) {
        return this.delegate.getItemPosition(object);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        int wrap = wrapPosition(position);
        return this.delegate.getPageTitle(wrap);
    }

    @Override
    public final void notifyDataSetChanged() {
        // The delegate updates first, then the base class notifies the attached pager so it
        // re-reads the virtual count.
        this.delegate.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // With no banners every position maps to 0, so the delegate is asked for item 0.
        int virtualPosition = realCount() >= 1 ? wrapPosition(position) : 0;
        return this.delegate.instantiateItem(container, virtualPosition);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return this.delegate.isViewFromObject(view, object);
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        this.delegate.registerDataSetObserver(observer);
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        this.delegate.restoreState(state, loader);
    }

    @Override
    public final Parcelable saveState() {
        return this.delegate.saveState();
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.delegate.setPrimaryItem(container, position, object);
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        this.delegate.startUpdate(container);
    }


    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        this.delegate.unregisterDataSetObserver(observer);
    }

    public final int wrapPosition(int position) {
        // Example: virtual position 97199 with 3 banners gives 97199 % 3 = 2, the third banner.
        return realCount() > 0 ? position % realCount() : 0;
    }

    public LoopingPagerAdapter(BannerPagerAdapter delegate) {
        this.delegate = delegate;
    }

    /**
     * Any exception from the delegate's getCount counts as zero banners, collapsing the virtual
     * count and every wrapped position to 0.
     */
    public final int realCount() {
        try {
            return this.delegate.getCount();
        } catch(Exception ex) {
            return 0;
        }
    }
}
