/*
 * Activity that shows one tab per entry in the static HomeActivity.categories array, with a banner
 * image pager above a content pager of SubcategoryFragments. Each pager's page-selected callback
 * moves the other to the same index, so swiping either one keeps banner and content aligned. The
 * starting tab comes from the "mDrawerIdentifier" intent extra. An app bar offset listener
 * switches the toolbar between transparent and the heading color, and hides or shows the bell and
 * cart menu items as the header collapses.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;

import app.ui.MainActivity2;
import app.ui.SubcategoryFragment;

import androidx.core.content.ContextCompat;

public class Subcategory extends MainActivity2 {
    /**
     * Backs the content pager, and is filled in onCreate before setAdapter.
     */
    public SubcategoryTabAdapter adapter;
    /**
     * Starts at 0 and is counted up in onCreate to the index of the tab shown first.
     */
    public int selectedTabNumber;
    public Toolbar toolbar;

    /**
     * Category index from the "mDrawerIdentifier" extra. Bundle.getInt yields 0 when the extra is
     * missing, which selects the first tab.
     */
    public int mDrawerIdentifier;

    public ViewPager viewpager;

    public ViewPager bannerImagePager;
    /**
     * Attached to the content pager so that its selections move the banner pager.
     */
    public final BannerPageSyncListener bannerSyncListener = new BannerPageSyncListener();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateNetworkStatus();

        setContentView(R.layout.activity_subcategory);

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mDrawerIdentifier=extras.getInt("mDrawerIdentifier");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors reading the extras are reported, and the activity carries on with the default
            // tab.
            reportException(e, Subcategory.this);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this,R.color.toolbar_title_color));

        setTitle(R.string.app_name);

        // Set up banner
        bannerImagePager = (ViewPager) findViewById(R.id.banner_pager);
        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(this);
        bannerImagePager.setAdapter(bannerAdapter);

        bannerImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageSelected(int position) {
                // Mirrors the banner index onto the content pager. Together with bannerSyncListener
                // on the content pager, the two pagers follow each other.
                viewpager.setCurrentItem(position);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        /* Set up the content ViewPager with one page per category */
        adapter = new SubcategoryTabAdapter(getSupportFragmentManager());

        viewpager = (ViewPager) findViewById(R.id.content_viewpager);

        if (viewpager != null) {
            HomeActivity.categories.toString();
            // Adds one SubcategoryFragment per category and passes the loop index as its "index"
            // argument. A category whose name can't be read is reported and gets no tab.
            for (int i = 0; i < HomeActivity.categories.length(); i++) {
                try {
                    adapter.addFragment(new SubcategoryFragment(), HomeActivity.categories.getJSONObject(i).getString("name"), i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    reportException(e, Subcategory.this);
                }
            }

        }

        // Counts up to mDrawerIdentifier. With 5 categories and identifier 2, the loop increments
        // twice and breaks at i = 2, giving tab 2. An identifier of 7 never matches and leaves the
        // count at 5.
        for (int i = 0; i < HomeActivity.categories.length(); i++) {
            if(mDrawerIdentifier==i){
                break;
            }
            selectedTabNumber++;
        }

        // The adapter is filled before setAdapter, and setCurrentItem follows so the selection
        // applies to populated pages. Adding bannerSyncListener before setCurrentItem also lets
        // the initial selection move the banner pager to the same tab.
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(bannerSyncListener);
        viewpager.setCurrentItem(selectedTabNumber);


        // Set up tabs
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter's page titles.
        tabs.setupWithViewPager(viewpager);

        AppBarLayout primaryAppbarLayout = (AppBarLayout) findViewById(R.id.appbar);

        primaryAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 with the app bar fully expanded and turns negative as it
                // collapses. At -216 or lower, say -300, the toolbar goes transparent and the bell
                // and cart items are hidden. At -100 the heading color returns and both items show
                // again.
                if (verticalOffset <= -216) {

                    toolbar.setBackgroundColor(ContextCompat.getColor(Subcategory.this,android.R.color.transparent));
                    MenuItem menuItem =null;
                    menuItem = menu.findItem(R.id.action_bell);
                    menuItem.setVisible(false);
                    menuItem = menu.findItem(R.id.action_cart);
                    menuItem.setVisible(false);
                } else {
                    toolbar.setBackgroundColor(ContextCompat.getColor(Subcategory.this,R.color.heading_color));

                    if (menu != null) {
                        MenuItem menuItem = menu.findItem(R.id.action_bell);
                        menuItem.setVisible(true);
                        menuItem = menu.findItem(R.id.action_cart);
                        menuItem.setVisible(true);
                    }

                }
            }
        });

    }


    /**
     * fragments and titles are parallel lists: entry n of each belongs to the same tab. getItem and
     * getPageTitle read them by position, and getCount returns the count.
     */
    public final class SubcategoryTabAdapter extends FragmentPagerAdapter {

        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public SubcategoryTabAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        public int getCount() {
            return fragments.size();
        }

        /**
         * setArguments runs before the fragment is handed to the pager, so the "index" argument
         * holding pos is in place when the fragment is created.
         */
        public void addFragment(Fragment fragment, String title, int pos) {
            Bundle args=new Bundle();
            args.putInt("index",pos);
            fragment.setArguments(args);
            fragments.add(fragment);
            // Converting from HTML decodes entities, so a title "A &amp; B" shows as "A & B".
            titles.add(Html.fromHtml(title).toString());
        }

        public CharSequence getPageTitle(final int position) {
            return titles.get(position);
        }
    }

    /**
     * Content-pager listener that moves the banner pager to the selected index. Only
     * onPageSelected has a body.
     */
    private final class BannerPageSyncListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            bannerImagePager.setCurrentItem(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Banner pages are built directly from HomeActivity.categories, one ImageView per category. So
     * the banner count follows the array length, not the content adapter's size.
     */
    public final class BannerPagerAdapter extends PagerAdapter {

        public final Context context;

        public BannerPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return HomeActivity.categories.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself, so a view matches only its own page object.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ImageView bannerImage = (ImageView) inflater.inflate(R.layout.item_subcategory_banner_pager_image, container, false);

            try {
                Objects.toString(HomeActivity.categories.getJSONObject(position));

                // A category whose "image" value is the text "null", in any case, shows the
                // placeholder drawable. Any other value is handed to Picasso to load.
                if (HomeActivity.categories.getJSONObject(position).getString("image").equalsIgnoreCase("null"))
                    Picasso.get().load(R.drawable.placeholder).into(bannerImage,null);
                else
                    Picasso.get().load(HomeActivity.categories.getJSONObject(position).getString("image")).into(bannerImage,null);

                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The view must be attached here, because the pager shows only what instantiateItem
            // adds and isViewFromObject matches by identity.
            container.addView(bannerImage);
            return bannerImage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }

    }

    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            networkInfo.isAvailable();
        }
    }
}
