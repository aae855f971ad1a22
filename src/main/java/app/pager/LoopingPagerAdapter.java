package app.pager;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import app.banner.BannerPagerAdapter;

public final class LoopingPagerAdapter extends q4.a_2 {
    public final BannerPagerAdapter delegate;

    @Override
    public final void b(ViewGroup parent, int position, Object view) {
        // With no real pages, position 0 is passed through.
        int virtualPosition = realCount() >= 1 ? wrapPosition(position) : 0;
        this.delegate.b(parent, virtualPosition, view);
    }

    @Override
    public final void d(ViewGroup viewGroup) {
        this.delegate.d(viewGroup);
    }

    @Override
    public final int e() {
        // A large virtual count lets the pager appear to loop endlessly
        return realCount() < 1 ? 0 : (realCount() * 100) * 324;
    }

    @Override
    public final int f() {
        return this.delegate.f();
    }

    @Override
    public final CharSequence g(int position) {
        int wrap = wrapPosition(position);
        return this.delegate.g(wrap);
    }

    @Override
    public final void h() {
        this.delegate.h();
    }

    @Override
    public final Object j(ViewGroup container, int position) {
        int virtualPosition = realCount() >= 1 ? wrapPosition(position) : 0;
        return this.delegate.j(container, virtualPosition);
    }

    @Override
    public final boolean k(View view, Object object) {
        return this.delegate.k(view, object);
    }

    @Override
    public final void l(DataSetObserver observer) {
        this.delegate.l(observer);
    }

    @Override
    public final void m() {
        this.delegate.m();
    }

    @Override
    public final void n() {
        this.delegate.n();
    }

    @Override
    public final void o(Object object) {
        this.delegate.o(object);
    }

    @Override
    public final void r(ViewGroup container) {
        this.delegate.r(container);
    }


    @Override
    public final void s(DataSetObserver observer) {
        this.delegate.s(observer);
    }

    /**
     * Maps a virtual position onto the real pages and returns 0 when there are none. For example,
     * 3 real pages give 97200 virtual pages, and position 97199 maps to 2.
     */
    public final int wrapPosition(int position) {
        return realCount() > 0 ? position % realCount() : 0;
    }

    public LoopingPagerAdapter(BannerPagerAdapter delegate) {
        this.delegate = delegate;
    }

    /**
     * If the delegate's count throws, it is treated as zero pages, so the adapter reports itself
     * empty instead of failing.
     */
    public final int realCount() {
        try {
            return this.delegate.e();
        } catch(Exception ex) {
            return 0;
        }
    }
}
