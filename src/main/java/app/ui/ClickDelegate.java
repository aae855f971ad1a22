package app.ui;

import android.view.View;

/**
 * ClickDelegate — forwards a tap to the holder's own onClick,
 * passing the holder's title view as the clicked view.
 */
public final class ClickDelegate implements View.OnClickListener {
    public final NavDrawerAdapter.ParentViewHolder target;

    public ClickDelegate(NavDrawerAdapter.ParentViewHolder target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        NavDrawerAdapter.ParentViewHolder target = this.target;
        // Passes titleView rather than the tapped view, so every tap behaves like one on the
        // title.
        target.onClick(target.titleView);
    }
}
