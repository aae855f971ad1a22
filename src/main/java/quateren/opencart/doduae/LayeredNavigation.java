/*
 * A two-pane filter screen: picking a group in ItemListFragment shows its values in a
 * FilterDetailFragment placed in the detail container. The product JSON from the "product" extra
 * is kept in the static products array, and a malformed extra makes onCreate finish at once. The
 * chosen filters live in the static CategoryActivity.filterMap. clearFilter empties that map and
 * redraws the detail list, while applyFilter returns RESULT_OK to the caller and closes the
 * screen.
 */
package quateren.opencart.doduae;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.activity2.ActivityHelpers;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FilterDetailFragment;
import app.ui.MainActivity2;

import theme.ThemeColors;

import quateren.opencart.doduae.analytics.DoduaeApplication;

import org.json.JSONArray;

public class LayeredNavigation extends MainActivity2 implements ItemListFragment.ItemClickListener
{
    /**
     * Set only after the product extra parses, so openItemDetail ignores list clicks until then.
     */
    public boolean filtersReady;
    /**
     * Static, so it is shared across instances and replaced on every successful onCreate.
     */
    public static JSONArray products;

    public void clearFilter(View view)
    {
        // Finds the detail fragment by the "filters" tag that openItemDetail gives it, so a filter
        // group must have been opened first.
        FilterDetailFragment filterFragment = (FilterDetailFragment) getSupportFragmentManager().findFragmentByTag("filters");
        CategoryActivity.filterMap.clear();
        RecyclerView.Adapter filterAdapter = filterFragment.adapter;
        if (filterAdapter != null)
        {
            filterAdapter.notifyDataSetChanged();
        }
    }

    public void applyFilter(View view)
    {
        // The result carries no extras. The chosen filters stay in
        // CategoryActivity.filterMap.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }


    @Override
    public final void openItemDetail(String itemId, String link)
    {
        if (this.filtersReady)
        {
            Bundle arguments = ActivityHelpers.bundleOf("item_id", itemId, "seo_name", link);
            FilterDetailFragment fragment = new FilterDetailFragment();
            fragment.setArguments(arguments);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace keeps only one detail fragment in the container, and the tag lets
            // clearFilter find it again.
            transaction.replace(R.id.item_detail_container, fragment, "filters");
            transaction.commit();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_twopane);
        getWindow().setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));

        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.filterBtn).setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
        DoduaeApplication application = (DoduaeApplication) getApplication();
        try
        {
            // A malformed extra ends in the catch, which finishes the activity before filtersReady
            // is set.
            products = new JSONArray(getIntent().getStringExtra("product"));
            getSupportActionBar().setTitle(R.string.filter_by);
            new NavigationMenu();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
            return;
        }
        this.filtersReady = true;
        ItemListFragment itemListFragment = (ItemListFragment) getSupportFragmentManager().findFragmentById(R.id.item_list);
        ListView listView = itemListFragment.getListView();
        // Single choice mode keeps one filter group highlighted at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // Hides the cart, bell, search and settings actions, so the toolbar shows only the up
        // button and title.
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false, R.id.action_bell, false);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.search, false, R.id.action_settings, false);
        return true;
    }
}
