package app.ui;

public final class TabPagerAdapter extends ai.h_2 {
    public final SearchFragment pagerData;

    public TabPagerAdapter(SearchFragment fragment, androidx.fragment.app.FragmentActivity activity) {
        super(activity);
        // Kept for the pages to read; the superclass receives only the activity.
        this.pagerData = fragment;
    }
}
