/*
 * Category detail screen that shows categories in a three-column grid filled from the
 * activity-scoped CategoriesViewModel. onCreate caches the host HomeActivity, its application and
 * the view model, and onCreateView relies on all three being set. The adapter starts with an empty
 * list. CategoryObserver is given this fragment and the RecyclerView, and it runs whenever the
 * categories live data changes.
 */
package quateren.opencart.doduae.fragments;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.CategoryObserver;

import app.categories.CategoryGridAdapter;
import app.categories.SectionSpanSizeLookup;

import java.util.ArrayList;

import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;

import app.viewmodel.CategoriesViewModel;

public class HomeCategoryDetailFrag extends Fragment {

    public ArrayList items;
    public HomeActivity activity;
    public DoduaeApplication app;
    public CategoriesViewModel viewModel;
    public CategoryGridAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)

        {
               View view = inflater.inflate(quateren.opencart.doduae.R.layout.fragment_category_list_detail, container, false);

               items = new ArrayList();
               RecyclerView recyclerView = view.findViewById(quateren.opencart.doduae.R.id.detail_recyclerview);
               // Padding is in raw pixels and is not scaled for density: 4 px on three sides and
               // 80 px at the bottom.
               recyclerView.setPadding(4, 4, 4, 80);
               GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);


               recyclerView.setHasFixedSize(true);
               adapter = new CategoryGridAdapter(activity, items,app);
               recyclerView.setAdapter(adapter );


                // 3 columns (for grid items)
                GridLayoutManager sectionLayoutManager = new GridLayoutManager(getActivity(), 3);
                // The grid has 3 spans in total. SectionSpanSizeLookup, given the adapter and this
                // manager, decides how many spans each row takes.
                sectionLayoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, sectionLayoutManager));
                recyclerView.setLayoutManager(sectionLayoutManager);

               // The observer is tied to the view lifecycle, so it stops receiving category
               // updates once the view is destroyed.
               viewModel.categories.observe(getViewLifecycleOwner(),
                       new CategoryObserver(3, this, recyclerView));
               return view;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These casts throw ClassCastException unless the host is a HomeActivity whose application
        // is a DoduaeApplication.
        activity = (HomeActivity) getActivity();
        app = (DoduaeApplication) activity.getApplication();
        viewModel = new ViewModelProvider(getActivity()).get(CategoriesViewModel.class);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
    }

}
