/*
 * Shows a two-pane category browser: a vertical list of parent categories and a three-column
 * sectioned grid of their subcategories. onCreate parses the JSON that HomeActivity holds
 * statically into CATEGORIES_LIST and records the screen size. onCreateView then builds both
 * RecyclerViews from that list, so this ordering is required. Tapping a parent row scrolls the
 * grid to its section. Scrolling the grid works the other way: the field pos records the section
 * header at the top, and the matching parent row is highlighted. When the static
 * CategoriesListModel.All_CATEGORIES is empty on resume or when the fragment is shown, categories
 * are fetched from the activity-scoped HomeViewModel and pushed into the adapters through
 * RefreshData.
 */
package quateren.opencart.doduae.fragments;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.custom.sectioned_recyclerview.SectionedRecyclerAdapter;
import quateren.opencart.doduae.custom.sectioned_recyclerview.SectionedSpanSizeLookup;
import quateren.opencart.doduae.homeAdapter.HomeListAdapter;
import quateren.opencart.doduae.model.CategoriesList;
import quateren.opencart.doduae.model.CategoriesListModel;
import quateren.opencart.doduae.model.ChildCategorieslist;
import quateren.opencart.doduae.shareviewmodel.HomeViewModel;
import quateren.opencart.doduae.view.GridRecyclerviewOffsetDecoration;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Items List Fragment
 */
public class CategoriesFragment extends Fragment {

    public static String DEBUG_TAG = "EventForCategoryFrag";
    AppBarLayout appBarLayout;
    HomeListAdapter homeListAdapter;
    private View categoriesView;

    /**
     * Parsed categories that feed both the parent list adapter and the sectioned grid adapter;
     * replaced whenever the view model delivers new JSON.
     */
    private List<CategoriesList> CATEGORIES_LIST;
    List<CategoriesList> categoryListItems;
    List<ChildCategorieslist> childListItems;
    private HomeViewModel homeCatsViewModel;
    private boolean mTwoPane;
    private DoduaeApplication mDoduaeApplication;
    private RecyclerView categoryListRecyclerview;
    JSONArray childrenCategoryArray;
    HomeActivity homeActivity;
    SectionedRecyclerAdapter sectAdapter;
    private GridLayoutManager layoutManager;
    RecyclerView detailRecyclerView;
    /**
     * RecyclerView Vertical scroll listener.
     */
    private RecyclerView.OnScrollListener ScrollListener = new RecyclerView.OnScrollListener() {
        // Tracks which section header sits at the top of the grid. While a fling is settling, the
        // parent list follows it live.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The grid is the only RecyclerView this listener is added to, so the cast holds; -1
            // means no item is laid out.
            int firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            if (firstVisibleItem != -1) {
                int viewType = sectAdapter.getItemViewType(firstVisibleItem);
                // -1 is the section header view type
                if (viewType == -1) {

                    // pos keeps the last header seen, so when the top item is a grid cell the
                    // previous header stays selected. For example, header at 0, cells 1 to 6, top
                    // item 4: pos stays 0.
                    pos = firstVisibleItem;
                }


                // Only a settling (flinging) scroll updates here; touch drags are handled once the
                // scroll goes idle in onScrollStateChanged.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    moveToSelectedListCategory(pos);
                }


            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // pos starts at 0 and is re-checked as a header before syncing the parent list on
            // idle.
            int viewType = sectAdapter.getItemViewType(pos);
            if (viewType == -1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                moveToSelectedListCategory(pos);
            }
        }
    };
    CategoriesListModel categoriesModel;
    private int noOfCategories;


    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static CategoriesFragment newInstance(String param1, String param2) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adapter position of the last section header seen at the top of the grid; shared by both
     * scroll callbacks.
     */
    int pos = 0;

    public CategoriesFragment() {

    }

    int screen_width, screen_height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must be a HomeActivity, since the cast would fail otherwise; the category list
        // is built here, before any view exists.
        homeActivity = (HomeActivity) getActivity();
        mDoduaeApplication = (DoduaeApplication) homeActivity.getApplication();
        if (DoduaeApplication.getInstance() != null) {
            DoduaeApplication.getInstance().trackScreenView("Categories Menu");
        }
        // Built from HomeActivity's static JSON, which may still be empty; onResume and
        // onHiddenChanged then fetch through the view model.
        categoriesModel = new CategoriesListModel(getActivity(), HomeActivity.categoriesJSONObject, HomeActivity.offerCategoryArray);
        CATEGORIES_LIST = categoriesModel.getCategoriesList();
        homeCatsViewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
        // The screen width measured here later sets the grid's bottom padding in
        // setupCategoryDetailRecycler.
        Display display = homeActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
         screen_width = size.x;
         screen_height = size.y;
        super.onCreate(savedInstanceState);
    }

    RecyclerView.SmoothScroller smoothScroller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        categoriesView = inflater.inflate(R.layout.fragment_categories_grid, container, false);
        appBarLayout = (AppBarLayout) categoriesView.findViewById(R.id.appbar);


        // Status bar colouring needs API 21 or higher; the app bar is coloured on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.parseColor(Constants.APP_THEME_COLOR));
        }
        appBarLayout.setBackgroundColor(Color.parseColor(Constants.APP_THEME_COLOR));


        searchButton = (TextView) categoriesView.findViewById(R.id.search_btn);
        searchButton.setOnClickListener(homeActivity.SearchClickListener);
        // Two-pane mode is detected by whether the inflated layout contains the detail container.
        if (categoriesView.findViewById(R.id.listitems_detail_container) != null) {
            mTwoPane = true;
        }
        categoryListRecyclerview = (RecyclerView) categoriesView.findViewById(R.id.listitems_list);
        // The parent list is built before the grid; both depend on CATEGORIES_LIST and
        // screen_width set in onCreate.
        setupParentListRecyclerview(categoryListRecyclerview);
        setupCategoryDetailRecycler();
        return categoriesView;
    }

    HomeListAdapter.Callbacks sDummyCallbacks;
    TextView searchButton;

    /**
     * When the list is empty no adapter is set and homeListAdapter stays null. RefreshData treats
     * that as the sign that the first real load is still pending.
     */
    public void setupParentListRecyclerview(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(homeActivity);
        recyclerView.setLayoutManager(layoutManager);

        if (CATEGORIES_LIST.size() > 0) {
            // mCallbacks routes taps on parent rows to the grid scroll in onItemSelected.
            homeListAdapter = new HomeListAdapter(homeActivity, CATEGORIES_LIST, mDoduaeApplication, HomeListAdapter.LAYOUT_ITEM_LIST, mCallbacks, 0);
            recyclerView.setAdapter(homeListAdapter);
        }
    }


    protected void setupCategoryDetailRecycler() {
        detailRecyclerView = (RecyclerView) categoriesView.findViewById(R.id.detail_recyclerview);
           // Bottom padding is the screen width divided by 1.2; for a 1080 px wide screen that is
           // 900 px.
           double diff = (double) screen_width / 1.2;
        detailRecyclerView.setPadding(4, 4, 4, (int) diff);
        GridRecyclerviewOffsetDecoration itemOffsetDecoration = new GridRecyclerviewOffsetDecoration(homeActivity, R.dimen.item_offset);
         detailRecyclerView.addItemDecoration(itemOffsetDecoration);
        if (CATEGORIES_LIST.size() > 0) {

            sectAdapter = new SectionedRecyclerAdapter(getActivity(), CATEGORIES_LIST, mDoduaeApplication, HomeListAdapter.LAYOUT_ITEM_GRID);
            detailRecyclerView.setAdapter(sectAdapter);
            // Three columns. The lookup built from the sectioned adapter decides how many of the
            // three spans each position takes.
            layoutManager = new GridLayoutManager(getActivity(), 3);
            SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(sectAdapter, layoutManager);
            layoutManager.setSpanSizeLookup(lookup);
            detailRecyclerView.setLayoutManager(layoutManager);
            detailRecyclerView.addOnScrollListener(ScrollListener);
        }


    }

    /**
     * The same callback object is stored in both mCallbacks and sDummyCallbacks.
     */
    private HomeListAdapter.Callbacks mCallbacks = sDummyCallbacks = new HomeListAdapter.Callbacks() {

        @Override
        public void onItemSelected(String subCatNuName, String categoryName, final int position) {
            Log.d("ChilePos", String.valueOf(CategoriesListModel.All_CATEGORIES.indexOf(subCatNuName + categoryName)));
            // Looks up the key formed by subCatNuName followed by categoryName in the static
            // All_CATEGORIES list. The index is used directly as the grid adapter position, so
            // that list's order must match the grid's items.
            int actualPosition = CategoriesListModel.All_CATEGORIES.indexOf(subCatNuName + categoryName);
            setCurrentItem(actualPosition, true);
        }
    };

    @Override
    public void onDestroyView() {
        mCallbacks = sDummyCallbacks;
        super.onDestroyView();
    }

    /**
     * Removes earlier observers first, so repeated calls from onResume and onHiddenChanged leave
     * only one active observer on this fragment.
     */
    public void callCategoryViewModel() {
        homeCatsViewModel.getAllCategories().removeObservers(this);
        homeCatsViewModel.getAllCategories().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // Each emission must be a Bundle holding both the categories and offers data under
                // their Constants keys, each a JSON array string.
                Bundle bundle1 = (Bundle) o;

                String responseValue = bundle1.get(Constants.CATEGORIES_LIST_DATA)
                        .toString();
                String offerResponseValue = bundle1.get(Constants.OFFERS_LIST_DATA)
                        .toString();
                // Malformed JSON is only printed; CATEGORIES_LIST and the adapters keep their
                // previous contents.
                try {
                    JSONArray jsonArray = new JSONArray(responseValue);
                    JSONArray offerArray = new JSONArray(offerResponseValue);
                    // toString(3) pretty-prints with a three-space indent for the log.
                    Log.d("OnResumecancelStatus", jsonArray.toString(3));
                    Log.d("OnResumecancelStatus1", offerResponseValue);

                    categoriesModel = new CategoriesListModel(getActivity(), jsonArray, offerArray);
                    CATEGORIES_LIST = categoriesModel.getCategoriesList();
                    RefreshData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when the static list exists but holds no entries.
        if (CategoriesListModel.All_CATEGORIES != null) {
            if (CategoriesListModel.All_CATEGORIES.size() <= 0) {
                callCategoryViewModel();
            }
        }
    }

    /**
     * Called when a fragment transaction hides or shows this fragment. On showing, it repeats the
     * empty-list check from onResume and records the screen view again.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            if (CategoriesListModel.All_CATEGORIES != null) {
                if (CategoriesListModel.All_CATEGORIES.size() <= 0) {
                    callCategoryViewModel();
                }
            }
            if (DoduaeApplication.getInstance() != null) {
                DoduaeApplication.getInstance().trackScreenView("Categories Menu");
            }
        }
    }

    /**
     * First path: the views exist but no parent adapter was built because the list was empty at
     * creation, so both adapters are built now. Second path: the adapters exist, so the new list
     * is pushed into both.
     */
    public void RefreshData() {
        if (categoryListRecyclerview != null && homeListAdapter == null && detailRecyclerView != null) {
            setupParentListRecyclerview(categoryListRecyclerview);
            // setupParentListRecyclerview sets homeListAdapter only when CATEGORIES_LIST is
            // non-empty, so an empty fetch leaves the grid unbuilt.
            if (homeListAdapter != null) {
                sectAdapter = new SectionedRecyclerAdapter(getActivity(), CATEGORIES_LIST, mDoduaeApplication, HomeListAdapter.LAYOUT_ITEM_GRID);
                detailRecyclerView.setAdapter(sectAdapter);
                layoutManager = new GridLayoutManager(getActivity(), 3);
                SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(sectAdapter, layoutManager);
                layoutManager.setSpanSizeLookup(lookup);
                detailRecyclerView.setLayoutManager(layoutManager);
                detailRecyclerView.addOnScrollListener(ScrollListener);
            }
            return;
        }
        if (categoryListRecyclerview != null && homeListAdapter != null) {

            if (CATEGORIES_LIST != null) {
                // sectAdapter is non-null whenever homeListAdapter is, because both are created
                // under the same non-empty check.
                sectAdapter.addAllNewList(CATEGORIES_LIST);
                homeListAdapter.addAllListCategories(CATEGORIES_LIST);
            }
        }
    }


    /**
     * Reads the header's title tag as a slash-separated string and parses its third segment as a
     * 1-based number. For example, tag "x/y/3" gives 2, and next(2) selects parent row 3.
     */
    public void moveToSelectedListCategory(final int firstVisiblePos) {
        View view = detailRecyclerView.getLayoutManager().findViewByPosition(firstVisiblePos);
        if (view == null) return;
        if (view.findViewById(R.id.title) != null) {
            View title = view.findViewById(R.id.title);
            String clickSubCategory = (String) title.getTag();
            if (clickSubCategory != null) {
                String subcatStringList[] = clickSubCategory.split("/");
                int selectedSubcategoryPos = Integer.parseInt(subcatStringList[2]) - 1;
                next(selectedSubcategoryPos);
            }
        }
    }


    /**
     * Selects currentItem + 1 only while that index is inside the parent list. With 5 rows,
     * currentItem 3 selects row 4; currentItem 4 selects nothing.
     */
    public void next(int currentItem) {
        RecyclerView.Adapter adapter = categoryListRecyclerview.getAdapter();
        if (adapter == null) {
            return;
        }
        if (currentItem < adapter.getItemCount() - 1) {
            homeListAdapter.setSelectedPosition(currentItem + 1);

        }
    }

    /**
     * True when the grid's first visible position is past the first item.
     */
    public boolean hasPreview() {
        return (getCurrentItem() > 0);
    }

    /**
     * False when the grid has no adapter or its first visible position is already the last index.
     */
    public boolean hasNext() {
        return !(detailRecyclerView.getAdapter() == null ||
                getCurrentItem() >= detailRecyclerView.getAdapter().getItemCount() - 1);
    }

    public void preview() {
        int currentItem = getCurrentItem();
        if (currentItem > 0) {
            setCurrentItem(currentItem - 1, true);

        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so the cast holds; returns -1 when nothing is
     * laid out.
     */
    private int getCurrentItem() {
        return ((LinearLayoutManager) detailRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * Smooth mode places the target 20 px below the grid's top through the grid layout manager.
     * The view is looked up right after the scroll request, and if it is not laid out yet it is
     * null and nothing blinks.
     */
    private void setCurrentItem(int index, boolean smooth) {
        if (smooth) {
            layoutManager.scrollToPositionWithOffset(index, 20);
        } else {
            detailRecyclerView.scrollToPosition(index);
        }
        View view = detailRecyclerView.getLayoutManager().findViewByPosition(index);
        if (view == null) return;
        // Only items containing title_layout, the section headers, get their title blinked.
        if (view.findViewById(R.id.title_layout) != null) {
            TextView title = (TextView) view.findViewById(R.id.title);
            makeMeBlink(title, 200, 20);
        }


    }

    /**
     * Fades alpha from 0 to 1 and repeats 3 times in reverse, giving four passes: in, out, in,
     * out. With 200 ms and a 20 ms offset, that is 820 ms in total.
     */
    public void makeMeBlink(View view, int duration, int offset) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(duration); //You can manage the time of the blink with this parameter
        anim.setStartOffset(offset);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(3);
        view.startAnimation(anim);
    }


}
