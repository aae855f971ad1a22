/*
 * Shows the detail pane for one layered-navigation filter. onCreate resolves the filter's index
 * and SEO name from the arguments, and onCreateView reads that entry from
 * LayeredNavigation.products and picks a pane by its id. Ids 5 and 11 parse the entry's options
 * into FilterOption rows, merge the values of options that share a group, and show them in a
 * RecyclerView through FilterAdapter with dashed dividers. The id "price" shows a range slider
 * with min and max fields instead, and the chosen range is written to the static
 * CategoryActivity.filterMap under keys built from the SEO name.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import app.adapters.FilterAdapter;
import config.AppConfig;
import androidx.core.content.ContextCompat;
import app.filter.FilterOption;
import util.DimenUtil;
import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.LayeredNavigation;
import quateren.opencart.doduae.NavigationMenu;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.custom.rangeseekbar.DiscreteSlider;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterDetailFragment extends Fragment {

    public RecyclerView recyclerView;
    public FilterAdapter adapter;
    /**
     * allItems holds every parsed option; imageOptions and checkboxOptions hold the merged rows
     * per filter type, and at most one of them is handed to the adapter.
     */
    public ArrayList<FilterOption> allItems;
    public ArrayList<FilterOption> imageOptions;
    public ArrayList<FilterOption> checkboxOptions;
    public FrameLayout filterContainer;
    public View priceLayout;
    public DiscreteSlider priceSlider;
    public EditText minPriceEdit, maxPriceEdit;
    /**
     * Defaults that the price branch replaces with the entry's p_max and p_min; they are the hard
     * limits the edit fields are checked against.
     */
    public int  maxPrice = 500, minPrice = 1;

    /**
     * Returns new copies that keep at most one option per non-zero group id, the first one met,
     * comparing ids ignoring case; every option in group "0" is kept. For group ids [0, 7, 0, 7,
     * 9] it keeps items 0, 1, 2 and 4 in that order.
     */
    public static ArrayList dedupeByGroup(ArrayList items){
        ArrayList<FilterOption> dedupedItems = new ArrayList<>();

        for(FilterOption option : (ArrayList<FilterOption>) items) {

            String optionName = option.name;
            String filterKey = option.optionId;
            String value = option.value;
            String groupId = option.groupId;
            String groupName = option.groupName;
            String optionGroupImage = option.optionGroupImage;
            String seofilterId = option.seofilterId;
            String filterImage = option.filterImage;

            // options without a group (group id 0) are always kept
            if (option.groupId.equalsIgnoreCase("0")) {
                dedupedItems.add(new FilterOption(optionName, filterKey, value, groupId, groupName, optionGroupImage, filterImage, seofilterId));
            } else {
                //check if group already added to "dedupedItems", before entering in loop

                boolean groupAlreadyAdded = false;
                for (FilterOption kept : dedupedItems) {
                    if (kept.groupId.equalsIgnoreCase(groupId)) {
                        // duplicate group found - skipping
                        groupAlreadyAdded = true;
                        break;
                    }
                }

                if (!groupAlreadyAdded) {
                    dedupedItems.add(new FilterOption(optionName, filterKey, value, groupId, groupName, optionGroupImage, filterImage, seofilterId));
                }

            }
        }
        return dedupedItems;
    }



    /**
     * Styles the slider, sets its range from minPrice and maxPrice, restores any range saved in
     * filterMap for this SEO name, then links slider and edit fields. Needs priceSlider, both edit
     * fields and both bounds set first, as the price branch does.
     */
    public void setupPriceSlider(){

        // One-element arrays let the anonymous watchers below change the current lower and upper
        // bounds, since captured locals must be effectively final.
        int[] minProgress = {minPrice};
        int[] maxProgress ={maxPrice};

        // Set custom track width and color
        priceSlider.setTrackWidth(DimenUtil.dpToPx(6, getActivity()));
        priceSlider.setTrackColor(Color.parseColor(AppConfig.sliderColor));
        priceSlider.setInactiveTrackColor(getActivity().getResources().getColor(R.color.light_gray_1));
        priceSlider.setThumbRadius(DimenUtil.dpToPx(10, getActivity()));
        priceSlider.setThumbColor(Color.parseColor(AppConfig.sliderColor));
        priceSlider.setThumbPressedColor(getActivity().getResources().getColor(R.color.accent_color_transparent_));
        priceSlider.setTickMarkColor(1040187391);
        priceSlider.setTickMarkInactiveColor(534256480);

        // Display the label and ticks
        priceSlider.setValueLabelTextColor(Color.WHITE);
        priceSlider.setValueLabelTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 20, getActivity().getResources().getDisplayMetrics()));

        priceSlider.setValueLabelFormatter(new IntegerLabelFormatter());


        // Set the number of discrete points
        priceSlider.setCount(maxPrice);
        priceSlider.setMode(1);

        priceSlider.setMinProgress(minPrice);
        priceSlider.setMaxProgress(maxPrice);



        // These setText calls run before the text watchers are attached, so they write nothing to
        // filterMap and raise no toast.
        minPriceEdit.setText(String.valueOf(minPrice));
        maxPriceEdit.setText(String.valueOf(maxPrice));

       //set the values onto which we get from filter-map to slider and edittext as well

        if (quateren.opencart.doduae.CategoryActivity.filterMap.containsKey(seoName+"&%minprice")){
            String minP = quateren.opencart.doduae.CategoryActivity.filterMap.get(seoName+"&%minprice");
            priceSlider.setMinProgress(Integer.parseInt(minP));
            minPriceEdit.setText(String.valueOf(minP));
            minProgress[0] = Integer.valueOf(minP);
        }

        if (quateren.opencart.doduae.CategoryActivity.filterMap.containsKey(seoName+"&%maxprice")){
            String maxP = quateren.opencart.doduae.CategoryActivity.filterMap.get(seoName+"&%maxprice");
            priceSlider.setMaxProgress(Integer.parseInt(maxP));
            maxPriceEdit.setText(String.valueOf(maxP));
            maxProgress[0] = Integer.valueOf(maxP);
        }



        // Set listeners for the slider to handle progress changes
        priceSlider.setOnValueChangedListener(new DiscreteSlider.OnValueChangedListener() {
            @Override
            public void onRangeChanged(int min, int max, boolean fromUser) {
                Log.i("DiscreteSlider", "MinProgress: " + min + ", MaxProgress: " + max + ", fromUser: " + fromUser);
                if (fromUser) {
                    minPriceEdit.setText(String.valueOf(min));
                    maxPriceEdit.setText(String.valueOf(max));
                }


            }

            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                Log.i("DiscreteSlider", "Progress: " + progress + ", fromUser: " + fromUser);

            }


        });


        priceSlider.setClickable(true);

        minPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Empty text is ignored. A lower bound between minPrice and the current upper bound is
            // accepted and both keys are rewritten, so the map holds a pair. Otherwise it falls
            // back to minPrice with a toast: with bounds 1 and 500, typing 600 stores 1 and shows
            // "1 - 500". The field keeps the typed text, the slider is not moved, and non-numeric
            // text makes parseInt throw.
            @Override
            public void afterTextChanged(Editable s) {
               if ((s.length()!=0)) {
                   if (((Integer.parseInt(s.toString())) <= (maxProgress[0])) && (Integer.parseInt(s.toString()) >= minPrice)){
                       minProgress[0] = Integer.parseInt(s.toString());
                       CategoryActivity.filterMap.put(seoName + "&%minprice", "" + s);
                       CategoryActivity.filterMap.put(seoName + "&%maxprice", "" + maxProgress[0]);

                   }else{
                        minProgress[0] = minPrice;
                        CategoryActivity.filterMap.put(seoName + "&%minprice", ""+minPrice);
                        CategoryActivity.filterMap.put(seoName + "&%maxprice", ""+maxProgress[0]);
                       Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.please_select_valid_range)+minPrice + " - " + maxPrice, Toast.LENGTH_LONG).show();
                   }
               }
            }
        });

        maxPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Mirror of the minimum watcher, accepting values between the current lower bound and
            // maxPrice. Each keystroke is checked alone, so with a lower bound of 50, typing 300
            // passes 3 and 30, both rejected with a toast, before 300 is accepted.
            @Override
            public void afterTextChanged(Editable s) {
                if ((s.length()!=0)) {
                    if ((Integer.parseInt(s.toString()) >= (minProgress[0])) && (Integer.parseInt(s.toString()) <= maxPrice)){
                        maxProgress[0] = Integer.parseInt(s.toString());
                        CategoryActivity.filterMap.put(seoName + "&%minprice", ""+ minProgress[0]);
                        CategoryActivity.filterMap.put(seoName + "&%maxprice", ""+ s);

                    }else{
                        maxProgress[0] = maxPrice;
                        CategoryActivity.filterMap.put(seoName + "&%minprice", ""+ minProgress[0]);
                        CategoryActivity.filterMap.put(seoName + "&%maxprice", ""+ maxPrice);
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.please_select_valid_range)+minPrice + " - " + maxPrice, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });


    }

    /**
     * As an inner class it reads its colour through the fragment's getActivity(), so it must be
     * created while the fragment is attached.
     */
    public final class DashedDividerDecoration extends RecyclerView.ItemDecoration {
        public final int dividerHeight = 1;

        public final Paint paint;

        public DashedDividerDecoration() {
            paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.gray));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        }

        @Override
        public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
            // Reserves dividerHeight pixels below each row so the line does not cover the next
            // row.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();

            final Path path = new Path();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                final int top = child.getBottom() + params.bottomMargin;
                // All segments go into one path drawn once. With dividerHeight 1, dividerHeight /
                // 2 is integer 0, so each line sits exactly at the row's bottom plus its bottom
                // margin.
                path.moveTo(left, top + dividerHeight / 2);
                path.lineTo(right, top + dividerHeight / 2);
            }

            c.drawPath(path, paint);
        }
    }

    /**
     * With no itemId this returns the bare inflated layout; otherwise the entry's id picks the
     * pane and its type picks the row style.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        allItems  = new ArrayList<>();
        imageOptions = new ArrayList<>();
        checkboxOptions = new ArrayList<>();
        allItems.clear();
        imageOptions.clear();
        checkboxOptions.clear();

        View v = inflater.inflate(R.layout.fragment_filter_item_details, container, false);
        filterContainer = v.findViewById(R.id.filter_frameLayout);
        priceLayout = v.findViewById(R.id.price_filter_layout);


        if (itemId != null) {
            JSONObject filterJson = null;
            String type=null, id=null;
            // A missing entry, type or id is only logged here.
            try {
                filterJson = LayeredNavigation.products.getJSONObject(itemId);

                type = filterJson.getString("type");
                id = filterJson.getString("id");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // ids 5 and 11 are shown as an option list
                if (id.equalsIgnoreCase("5") || id.equalsIgnoreCase("11")) {
                    // The option container and the price layout exclude each other; each branch
                    // shows one and hides the other.
                    filterContainer.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.GONE);

                    recyclerView = v.findViewById(R.id.filter_recyclerView);

                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity())); // Vertical layout
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addItemDecoration(new DashedDividerDecoration());

                    JSONObject options = filterJson.getJSONObject("options");
                    String optionsPretty = filterJson.toString(3);
                    String optionsStr = filterJson.getJSONObject("options").toString();
                    JSONObject optionsObj = new JSONObject(optionsStr);

                    Iterator<String> keys = optionsObj.keys();


                    // The optional fields are instance fields that are not reset per option. An
                    // option lacking one, other than the group id which defaults to "0", takes the
                    // value from the previous option, or the field's initial value.
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Each option must carry string fields name, value and key; a missing one
                        // throws JSONException, which ends the whole pass before any adapter is
                        // set.
                        JSONObject optionObject = optionsObj.getJSONObject(key);

                        // Extract required data from options object
                        optionName = optionObject.getString("name");
                        optionValue = optionObject.getString("value");
                        optionKey = optionObject.getString("key");

                        // group fields and image are optional
                        if (optionObject.has("option_group_id")) {
                            optionGroupId = optionObject.getString("option_group_id");
                        } else {
                            // A missing group id means ungrouped, which keeps the option out of
                            // value merging and deduplication.
                            optionGroupId = "0";
                        }
                        if (optionObject.has("option_group_name")) {
                            optionGroupName = optionObject.getString("option_group_name");
                        }

                        if (optionObject.has("option_group_image")) {
                            optionGroupImage = optionObject.getString("option_group_image");
                        }

                        if (optionObject.has("image")) {
                            optionImage = optionObject.getString("image");
                        }

                        allItems.add(new FilterOption(optionName, optionKey, optionValue, optionGroupId, optionGroupName, optionGroupImage, optionImage, seoName));

                    }

                    // A grouped option's value is joined with the values of every later option in
                    // its group. With three group 7 options valued a, b and c, they get "a,b,c",
                    // "b,c" and "c".
                    for (int i = 0; i < allItems.size(); i++) {
                        String valuesFromA = allItems.get(i).value;       //comma-separated group values will be handled here

                        if (!allItems.get(i).groupId.equalsIgnoreCase("0")){
                            for (int j = i+1; j < allItems.size(); j++) {
                                if (allItems.get(i).groupId.equals(allItems.get(j).groupId)) {
                                    String itemB_value = allItems.get(j).value;
                                    if (allItems.size() <= 1) {
                                        valuesFromA = allItems.get(i).value;
                                    } else {
                                        valuesFromA = valuesFromA.concat("," + itemB_value);
                                    }
                                }
                            }
                            String nameofAttrib = allItems.get(i).name;
                            String keyofAttrib = allItems.get(i).optionId;
                            String keyGroupId = allItems.get(i).groupId;
                            String optionGroupName = allItems.get(i).groupName;
                            String optionGroupImage = allItems.get(i).optionGroupImage;
                            String seofilterId = allItems.get(i).seofilterId;
                            String filterImage = allItems.get(i).filterImage;

                            // Grouped options become image rows with their image for the image
                            // type, and checkbox rows without an image for any other type.
                            if (type.equalsIgnoreCase("image")) {
                                FilterOption imageOption = new FilterOption(nameofAttrib, keyofAttrib, valuesFromA, keyGroupId, optionGroupName, optionGroupImage, filterImage, seofilterId);
                                imageOptions.add(imageOption);

                                for(FilterOption  option:imageOptions){
                                    String name  = option.name;
                                }

                            } else {
                                FilterOption checkboxOption = new FilterOption(nameofAttrib, keyofAttrib, valuesFromA, keyGroupId, optionGroupName, optionGroupImage, null, seofilterId);
                                checkboxOptions.add(checkboxOption);
                            }

                        }else{


                            // Ungrouped options get a row only when the type is image or checkbox.
                            String nameofAttrib = allItems.get(i).name;
                            valuesFromA = allItems.get(i).value;
                            String keyofAttrib = allItems.get(i).optionId;
                            String optionImage = allItems.get(i).filterImage;
                            String keyGroupId = allItems.get(i).groupId;
                            String optionGroupName = allItems.get(i).groupName;
                            String optionGroupImage = allItems.get(i).optionGroupImage;
                            String seofilterId = allItems.get(i).seofilterId;

                            if (type.equalsIgnoreCase("image")) {
                                FilterOption imageOption = new FilterOption(nameofAttrib, keyofAttrib, valuesFromA, keyGroupId, optionGroupName, optionGroupImage, optionImage, seofilterId);
                                imageOptions.add(imageOption);

                            } else if (type.equalsIgnoreCase("checkbox")) {
                                FilterOption checkboxOption = new FilterOption(nameofAttrib, keyofAttrib, valuesFromA, keyGroupId, optionGroupName, optionGroupImage, null, seofilterId);
                                checkboxOptions.add(checkboxOption);
                            }
                        }


                    }

                    // Checkbox rows are shown as built, each grouped one with its partial value
                    // list; image rows pass through dedupeByGroup, which keeps the first of each
                    // group, the one carrying all values. Other types set no adapter.
                    if (type.equalsIgnoreCase("checkbox")) {
                        adapter = new FilterAdapter(getActivity(), checkboxOptions, type);
                        recyclerView.setAdapter(adapter);
                    } else if (type.equalsIgnoreCase("image")) {
                        adapter = new FilterAdapter(getActivity(), dedupeByGroup(imageOptions), type);
                        recyclerView.setAdapter(adapter);
                    }


                }else if (id.equalsIgnoreCase("price")){
                    filterContainer.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.VISIBLE);

                    priceSlider = v.findViewById(R.id.discreteSlider);
                    minPriceEdit = v.findViewById(R.id.min_price_edt);
                    maxPriceEdit = v.findViewById(R.id.max_price_edt);

                    // Missing p_max or p_min fall back to 500 and 1, matching the field defaults;
                    // both must be set before setupPriceSlider reads them.
                    maxPrice = filterJson.optInt("p_max",500);
                    minPrice = filterJson.optInt("p_min", 1);

                    setupPriceSlider();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    /**
     * getArguments() must be non-null. If NavigationMenu.indexById gives null for the item id,
     * itemId stays null and onCreateView builds no content; seoName prefixes the filterMap keys.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("item_id")) {
            itemId = NavigationMenu.indexById.get(getArguments().getString("item_id"));
            seoName = getArguments().getString("seo_name");
        }
    }
    public Integer itemId;
    public String seoName;
    /**
     * Scratch fields reused across the options loop; group name and image start empty and the
     * option image starts null.
     */
    public String optionName, optionValue, optionKey, optionGroupId, optionGroupName = "", optionGroupImage = "", optionImage =null;
}
