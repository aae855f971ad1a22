package tasks;

import android.graphics.Color;
import android.widget.TextView;

import app.model.PromotionTag;
import quateren.opencart.doduae.custom.textswitcher.AutoTextSwitcher;

/**
 * One tick of an AutoTextSwitcher: animates to the entry at currentIndex, with its colours and
 * icon as for a single entry, then moves the index on, wrapping at the end of the list.
 */
public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final AutoTextSwitcher switcher;

    public SwitchRunnable(int kind, AutoTextSwitcher switcher) {
        this.kind = kind;
        this.switcher = switcher;
    }

    @Override
    public void run() {
        PromotionTag item = switcher.items.get(switcher.currentIndex);
        switcher.setText(item.text);
        if (switcher.getCurrentView() instanceof TextView) {
            TextView currentView = (TextView) switcher.getCurrentView();
            currentView.setCompoundDrawablePadding(8);
            switcher.applyIcon(switcher.iconSize, currentView, item.iconUrl);
            if (!item.backgroundColor.equalsIgnoreCase("")) {
                currentView.setBackgroundColor(Color.parseColor(item.backgroundColor));
            }
            if (!item.textColor.equalsIgnoreCase("")) {
                currentView.setTextColor(Color.parseColor(item.textColor));
            }
        }
        switcher.currentIndex = (switcher.currentIndex + 1) % switcher.items.size();
    }
}
