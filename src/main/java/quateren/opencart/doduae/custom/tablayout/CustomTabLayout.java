/*
 * Lets one tab listener receive TabLayout's selection events through an inner forwarder that the
 * constructor registers with the base class. Calling addOnTabSelectedListener here only stores the
 * listener in selectionListener and replaces any earlier one, so such calls never reach the base
 * class's listener list. After handing on a reselection, the forwarder also changes the selection.
 */
package quateren.opencart.doduae.custom.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Tab events reach the listener given to addOnTabSelectedListener() through the forwarder
 * registered in the constructor.
 */
public class CustomTabLayout extends TabLayout {

    public TabLayout.OnTabSelectedListener selectionListener;

    public interface OnListenerRemovedListener {
    }


    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TabSelectionForwarder forwarder = new TabSelectionForwarder();
        // This calls the base overload that takes a BaseOnTabSelectedListener, so the forwarder is
        // registered with TabLayout itself and does not pass through the override below.
        super.addOnTabSelectedListener((TabLayout.BaseOnTabSelectedListener) forwarder);
    }

    public void setOnListenerRemovedCallback(OnListenerRemovedListener listener) {
    }

    @Override
    public final void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        this.selectionListener = listener;
    }


    public final class TabSelectionForwarder implements TabLayout.OnTabSelectedListener {


        @Override
        public final void onTabReselected(TabLayout.Tab tab) {
            // Events are dropped while no listener has been stored.
            if (selectionListener != null) {
                selectionListener.onTabReselected(tab);
                // getTabAt(-1) names no tab, so selectTab receives null right after the listener
                // has handled the reselection.
                selectTab(getTabAt(-1), true);
            }
        }

        @Override
        public final void onTabSelected(TabLayout.Tab tab) {
            if (selectionListener != null) {
                selectionListener.onTabSelected(tab);
            }
        }

        @Override
        public final void onTabUnselected(TabLayout.Tab tab) {
            if (selectionListener != null) {
                selectionListener.onTabUnselected(tab);
            }
        }
    }





}
