/*
 * Supplies a product page's tab fragments to a ViewPager: position 0 shows the description, 1 the
 * shipping text, and every later position the reviews. The page count and titles come from the
 * constructor, so the titles array must have at least as many entries as the count. Each getItem
 * call builds a new fragment from the stored strings and JSON.
 */
package quateren.opencart.doduae;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabsAdapter extends FragmentStatePagerAdapter {

    // Declare the number of ViewPager pages
    int NumbOfTabs;
    CharSequence Titles[]; // This will Store the Titles of the Tabs which
    // areto be displayed in ViewPager
    Context context;
    String description;
    String shipping;
    String review;
    JSONArray reviewArray;

    JSONObject reviewObject;
    JSONArray feature;

    public TabsAdapter(FragmentManager fm, Context context, CharSequence mTitles[], int mNumbOfTabsNumb, String description, String shipping , String review,
                       JSONObject reviewObject, JSONArray reviewArray) {
        super(fm);
        this.context = context;
        Titles = mTitles;
        NumbOfTabs = mNumbOfTabsNumb;
        this.description=description;
        this.shipping=shipping;
        this.review=review;
        this.reviewObject=reviewObject;
        this.reviewArray=reviewArray;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if(position == 0){
            fragment = new DescriptionTab(description);}
        else if(position == 1){
            fragment = new ShippingTab(shipping);
        }
        else {
            fragment = new ReviewsTab(review, reviewObject, reviewArray);
        }
        return  fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException if Titles is shorter than the page count.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
