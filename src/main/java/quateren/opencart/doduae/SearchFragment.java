/*
 * Displays the recent-search history stored as a string set under "search" in the "SearchResult"
 * preferences, sorted ascending, with a clear-all button, swipe-to-delete and a toolbar search
 * item kept expanded. addData is the single rebuild path: it reads the set, refills recentDatas,
 * creates a fresh SearchAdapter and toggles the list, message and clear button. onCreateView,
 * onResume, refresh and the clear button all go through it. When nothing is stored, a placeholder
 * entry sets FLAG to 1 and the list is hidden. Deletion is driven by the adapter, which edits the
 * preferences and calls back into refresh.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import quateren.opencart.doduae.Constants;

public class SearchFragment extends Fragment {

    RecyclerView recyclerView;
    SearchAdapter searchAdapter;
    FrameLayout swipe_bg;
    /**
     * Backing list shared with each adapter created in addData; cleared and refilled on every
     * rebuild.
     */
    ArrayList<RecentData> recentDatas = new ArrayList<>();
    TextView show_msg,del_txt_view;
    /**
     * Assigned in addData, which onCreateView calls before the clear button's handler can run.
     */
    SharedPreferences pref;
    Toolbar mtoolbar;
    AppBarLayout appBarLayout;
    ArrayList<String> list;
    MenuItem search;
    /**
     * Set to 1 when the stored set holds the placeholder; only onResume sets it back to 0.
     */
    int FLAG = 0;




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        mtoolbar = view.findViewById(R.id.toolbar);
        // Color.parseColor throws IllegalArgumentException if the theme color string is not in a
        // recognised format.
        mtoolbar.setBackgroundColor(Color.parseColor(Constants.APP_THEME_COLOR));
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        appBarLayout.setBackgroundColor(Color.parseColor(Constants.APP_THEME_COLOR));

        ((AppCompatActivity) getActivity()).getDelegate().setSupportActionBar(mtoolbar);

        recyclerView = (RecyclerView) view.findViewById(R.id.search_recylerview);
        show_msg = (TextView) view.findViewById(R.id.recent);
        del_txt_view = (TextView) view.findViewById(R.id.recent_search_del_btn);
        swipe_bg = (FrameLayout) view.findViewById(R.id.swipe_bg);


        del_txt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing removes every key in SearchResult, so addData falls back to the
                // placeholder set, sets FLAG to 1 and shows the no-recent message.
                pref.edit().clear().apply();
                addData();
                searchAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.GONE);

            }
        });

        // Builds the first adapter and assigns pref before any listener can use them.
        addData();
        setHasOptionsMenu(true);
        // Drag flags are 0, so onMove is not reached by dragging. A swipe either way deletes the
        // row as its delete icon does.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                Toast.makeText(getContext(), "Moved Item", Toast.LENGTH_SHORT).show();

                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {


                    // The programmatic click reuses the adapter's delete path, which ends in
                    // refresh and a new adapter, so the swiped row is replaced rather than
                    // restored.
                    Log.d("Direction--->", String.valueOf(viewHolder.getAdapterPosition()));
                    Toast.makeText(getContext(), "Item Deleted"+direction, Toast.LENGTH_SHORT).show();
                    ((SearchAdapter.MyHolder) viewHolder).del_svg.performClick();






            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Paints a background behind the item while it is being swiped
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    Paint p = new Paint();
                    // dX > 0 is a right swipe: the strip from the item's left edge to left + dX is
                    // painted with the default black paint. A left swipe paints a cyan strip from
                    // right + dX to the right edge.
                    if (dX > 0) {
                        c.drawRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom(), p);
                    }  else  {
                        p.setColor(Color.CYAN);
                        c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);
                    }
                    // super is called only in the swipe state, so the item's default translation
                    // is drawn only while swiping.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        return view;
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        MenuItem cart=menu.findItem(R.id.action_cart);
        MenuItem bell=menu.findItem(R.id.action_bell);
        MenuItem setting=menu.findItem(R.id.action_settings);
        MenuItem myOrders = menu.findItem(R.id.myorders);
        search=menu.findItem(R.id.search);
        // Expanding here each time the menu is prepared keeps the search view open while this
        // fragment shows.
        MenuItemCompat.expandActionView(search);

        cart.setVisible(false);
        bell.setVisible(false);
        setting.setVisible(false);
        myOrders.setVisible(false);

        // The listener is installed only if the expand took effect. Returning false from the
        // collapse callback blocks collapsing while the fragment is not visible; returning false
        // from the expand callback suppresses expansion through this listener.
        if(MenuItemCompat.isActionViewExpanded(search)) {
            MenuItemCompat.setOnActionExpandListener(search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Hide the search container and leave this fragment when the search view collapses
                    if(isVisible()) {
                        HomeActivity.search_container.setVisibility(View.GONE);
                        getFragmentManager().popBackStack();
                        return true;
                    }else return false;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return false;
                }
            });
        }
    }


    public void addData() {

        recyclerView.setVisibility(View.VISIBLE);



        // The default set holds the placeholder, so with nothing stored rec is that one-element
        // set. Example: empty preferences give list ["No Search History"], one RecentData and an
        // item count of 1, but FLAG 1 picks the else branch, showing the no-recent message with
        // the list hidden.
        Set<String> search = new HashSet<String>();
        pref = getActivity().getSharedPreferences("SearchResult", Context.MODE_PRIVATE);

        search.add("No Search History");

        Set<String> rec = pref.getStringSet("search", search);



        if (pref != null) {
            // These remove preference keys with those names, not entries inside the stored set.
            pref.edit().remove("No Search History").apply();
            pref.edit().remove("No History").apply();

        }


        // The same default is used again, so a stored set that contains the placeholder text also
        // hides the list.
        if (pref.getStringSet("search", search).contains("No Search History")) {


            recyclerView.setVisibility(View.GONE);
            FLAG = 1;

        }



        list = new ArrayList<>();
        list.addAll(rec);

        recentDatas.clear();


        for (int i = 0; i < list.size(); i++) {

            try{

                recentDatas.add(new RecentData( list.get(i)));
                Log.d("Recent data------>", list.get(i));

            }
            catch(Exception ex){

                ex.printStackTrace();

            }
            finally{//asc
                // Sorting sits in finally, so the list is re-sorted after every addition, n times
                // for n entries; the final order is ascending by getData's compareTo.
                Collections.sort(recentDatas, new Comparator<RecentData>() {
                    @Override
                    public int compare(RecentData lhs, RecentData rhs) {
                        return lhs.getData().compareTo(rhs.getData());
                    }
                });
            }
        }






        // A new adapter with a no-op listener is built on each call and attached at the end, so
        // row clicks only start CategoryActivity.
        searchAdapter = new SearchAdapter(getContext(),this,recentDatas, new RecyclerItemListener() {
            @Override
            public void onClick(RecentData recentData) {


            }
        });
        LinearLayoutManager mlinearlayout = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mlinearlayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        searchAdapter.notifyDataSetChanged();

        // show_msg gets the recent-search text but is then hidden; with real history only the
        // clear button shows.
        if (searchAdapter.getItemCount() != 0 && FLAG != 1) {

            del_txt_view.setVisibility(View.VISIBLE);
            show_msg.setText(getActivity().getResources().getString(R.string.recent_search));

            show_msg.setVisibility(View.GONE);

            FLAG = 0;

        } else {

            show_msg.setVisibility(View.VISIBLE);
            show_msg.setText(getActivity().getResources().getString(R.string.no_recent_search));

            del_txt_view.setVisibility(View.GONE);

        }

        recyclerView.setAdapter(searchAdapter);
    }

    //Refresh...Recyclerview...
    public void refresh(int post) {

        // The notifications go to the current adapter; addData then attaches a new adapter built
        // from preferences.
        Log.d("pos", post + "");

        // After notifying removal of the item at post, the whole list is rebuilt from the stored set.
        searchAdapter.notifyItemRemoved(post);
        searchAdapter.notifyDataSetChanged();
        addData();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Without this reset, a FLAG of 1 left by an empty state would keep the no-recent message
        // showing and the clear button hidden even after history is saved.
        FLAG = 0;
        addData();//Setting data....
        searchAdapter.notifyDataSetChanged();

    }
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform dimen is absent, and the method then returns
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
