/*
 * Shows the category menu as a vertical list beside a child HomeCategoryDetailFrag container.
 * onCreate builds the first menu from category and offer data held statically by HomeActivity and
 * gets the activity-scoped CategoriesViewModel. onCreateView sets the app bar colour, search
 * button and list. When MenuBuilder.seenKeys exists but is empty on resume or when the fragment is
 * shown again, a CategoriesObserver is subscribed to the view model's menu data; it rebuilds the
 * menu and fills or creates the adapter. The host must be a HomeActivity, because onCreate casts
 * to it.
 */
package app.cart2;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.fragments.HomeCategoryDetailFrag;

import config.AppConfig;
import app.model.MenuBuilder;
import app.model.MenuNode;
import app.viewmodel.CategoriesViewModel;
import app.wishlist.HomeItemAdapter;

public class CategoriesFragment extends Fragment {
    /**
     * Host activity, cast in onCreate; it supplies the search click listener and is passed to the
     * adapter.
     */
    public HomeActivity activity;
    public AppBarLayout appBar;

    public DoduaeApplication app;
    /**
     * Null until a non-empty category list is available, either in onCreateView or later in
     * CategoriesObserver.
     */
    public HomeItemAdapter categoriesAdapter;

    public List<MenuNode> categories;
    public final CategoriesItemClickListener defaultItemListener=new CategoriesItemClickListener();
    /**
     * Listener handed to each new adapter; onDestroyView puts it back to the default instance.
     */
    public CategoriesItemClickListener itemListener = this.defaultItemListener;

    public RecyclerView recyclerView;
    public View rootView;

    public CategoriesViewModel viewModel;


    @Override
    public final void onCreate(Bundle bundle) {
        this.activity = (HomeActivity) getActivity();
        this.app = (DoduaeApplication) this.activity.getApplication();
        // The screen view is tracked only when the application's static instance exists.
        DoduaeApplication instance = DoduaeApplication.instance;
        if (instance != null) {
            instance.trackScreenView("Categories Menu");
        }
        // Built from HomeActivity's static data, which may still be empty; onCreateView then
        // leaves the list without an adapter.
        this.categories = new MenuBuilder(getActivity(), HomeActivity.categories, HomeActivity.offers).menuItems;
        // Scoped to the activity, so the view model outlives this fragment and is the same
        // instance for any owner that uses this activity.
        this.viewModel = new ViewModelProvider(getActivity()).get(CategoriesViewModel.class);
        this.activity.getWindowManager().getDefaultDisplay().getSize(new Point());
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_categories_grid, viewGroup, false);
        this.rootView = inflate;
        this.appBar = inflate.findViewById(R.id.appbar);
        // AppConfig.primaryColor must be a string Color.parseColor accepts, such as "#RRGGBB", or
        // parseColor throws.
        getActivity().getWindow().setStatusBarColor(Color.parseColor(AppConfig.primaryColor));
        this.appBar.setBackgroundColor(Color.parseColor(AppConfig.primaryColor));
        TextView searchButton = this.rootView.findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this.activity.searchClickListener);

        this.rootView.findViewById(R.id.listitems_detail_container);
        // The detail fragment is placed on every view creation, replacing whatever the container
        // held.
        getChildFragmentManager().beginTransaction().replace(R.id.listitems_detail_container, new HomeCategoryDetailFrag()).commit();
        this.recyclerView = this.rootView.findViewById(R.id.listitems_list);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(activity);
        this.recyclerView.setLayoutManager(linearlayoutManager);
        // With an empty initial list the RecyclerView gets no adapter here; CategoriesObserver
        // creates it when the categories arrive.
        if (this.categories.size() > 0) {
            this.categoriesAdapter = new HomeItemAdapter(this.activity, this.categories, this.app, this.itemListener);
            this.recyclerView.setAdapter(this.categoriesAdapter);
        }

        return this.rootView;
    }


    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Observers are removed before adding one, so repeated shows leave a single
            // CategoriesObserver registered instead of stacking callbacks.
            if (MenuBuilder.seenKeys != null && MenuBuilder.seenKeys.size() <= 0) {
                this.viewModel.menuData.removeObservers(this);
                this.viewModel.menuData.observe(this, new CategoriesObserver(this));
            }
            DoduaeApplication instance = DoduaeApplication.instance;
            if (instance != null) {
                instance.trackScreenView("Categories Menu");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Same re-subscription as in onHiddenChanged, because resuming does not call
        // onHiddenChanged.
        if (MenuBuilder.seenKeys != null && MenuBuilder.seenKeys.size() <= 0) {
            this.viewModel.menuData.removeObservers(this);
            this.viewModel.menuData.observe(this, new CategoriesObserver(this));
        }
    }


    @Override
    public final void onDestroyView() {
        // Restores the default listener as the view goes away.
        this.itemListener = this.defaultItemListener;
        super.onDestroyView();
    }

    public CategoriesFragment() {
        // this scroll listener is created but never attached to a RecyclerView
        new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                throw new NullPointerException();
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != -1) {
                    throw new NullPointerException();
                }
            }
        };
    }
}
