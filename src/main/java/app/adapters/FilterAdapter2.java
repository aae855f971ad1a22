/*
 * Renders filter option groups in a RecyclerView and writes the user's choices into the shared
 * static CategoryActivity.filterMap. Every row uses one of two layouts, chosen by viewType: image
 * tiles in a FlexboxLayout (0) or Material chips in a ChipGroup (1). The constructor reads the
 * filter's metadata from JSON, and setViewType should be called before rows are created. Each
 * group first shows shownCount options, and a "⌵" control hands the rest to a load-more listener.
 * Image taps go through onOptionClicked and price fields through applyPriceRange; both update
 * filterMap and then report a count with filterLabel to the FilterResult listener.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.custom.PrefixEditText;
import quateren.opencart.doduae.custom.SelectableImageView;
import quateren.opencart.doduae.filters.CustomLayoutManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.FilterOption;
import app.filter.FilterSectionAdapter;
import app.model.NavigationItem;
import app.model.OptionGroup;
import app.ui.MainActivity2;
import color.ActionDispatcher;
import app.ui.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import viewmodel.FilterResult;
import androidx.appcompat.view.ContextThemeWrapper;
import config.AppConfig;
import theme.ThemeColors;
import image.ImageTransform;
import util.DisplayUtils;

public final class FilterAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final View parentView;
    /**
     * One entry per adapter position. onOptionClicked finds options again through the
     * "group/option" tag written on each image tile.
     */
    public ArrayList<OptionGroup> filterGroups = null;
    public final FilterResult selectionListener;
    /**
     * 0 means image tiles and 1 means chips. getItemViewType returns this field for every
     * position, so all rows share one layout.
     */
    public int viewType=1;
    /**
     * Last price bounds written to filterMap. Both are 0 when no price filter is set, and
     * applyPriceRange stores a new range only when it differs from these.
     */
    public int minSelected=0;
    public int maxSelected=0;
    /**
     * Filled by onOptionClicked and rebuilt from the options' active flags by updateSelectedState.
     */
    public final HashSet<Integer> selectedPositions;
    public final int screenWidth;

    public interface ParentCallback {
    }
    public  String filterType;
    public  String filterPath;
    public String filterKey;
    public String filterName;
    public String filterLabel;
    private final AtomicInteger lastCheckedPos = new AtomicInteger(-1);
    /**
     * Assigned in the FilterViewHolder constructor in chip mode, so they point to the fields of
     * the most recently created holder.
     */
    public PrefixEditText minPriceEdit, maxPriceEdit;
    public int lastClickedChipId=-1;
    /**
     * Default bounds for price input. parseFilterJson overwrites them, using the same defaults
     * when the JSON omits "max" or "min".
     */
    public int maxLimit=5000;
    public int minLimit=1;
    public boolean pendingUpdate=false;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * adapter.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Stays -1 with the list constructor. setScrollLocked does nothing in that case.
     */
    public int groupPosition=-1;
    /**
     * Set only by the nested constructor. setScrollLocked casts it back to FilterSectionAdapter to
     * reach the parent RecyclerView.
     */
    public ParentCallback parentCallback ;
    /**
     * onBindViewHolder runs its price setup once per chip and on every rebind; this flag keeps the
     * global layout listener from being added more than once.
     */
    private boolean keyboardListenerAdded = false;
    /**
     * The context must be an AppCompatActivity, because getScreenWidth casts it. screenWidth is
     * read before the JSON is parsed, and a missing "type" key ends in a RuntimeException.
     */
    public FilterAdapter2(FragmentActivity context, ArrayList filterGroups , JSONObject filterData , View view, FilterResult selectionListener) {
        this.context = context;
        this.parentView=view;
        this.filterGroups = filterGroups;
        this.selectionListener = selectionListener;
        selectedPositions = new HashSet<>();
        screenWidth=getScreenWidth();
        parseFilterJson(filterData);
    }
    /**
     * Nested form: the groups come from filterGroup.children, and the parent section adapter is
     * kept as the callback. The context must be an AppCompatActivity here as well.
     */
    public FilterAdapter2(Context context, NavigationItem filterGroup, int groupPosition , JSONObject filterData , View view, FilterResult selectionListener, FilterSectionAdapter simpleParentAdapter) {
        this.context = context;
        this.parentView=view;
        this.filterGroups = filterGroup.children;
        this.selectionListener = selectionListener;
        this.groupPosition=groupPosition;
        selectedPositions = new HashSet<>();
        screenWidth=getScreenWidth();
        this.parentCallback=simpleParentAdapter;
        parseFilterJson(filterData);
    }
    @Override
    public final int getItemCount() {
        if (viewType == 0){
            return filterGroups != null ? filterGroups.size() : 0;
        }else {
            return filterGroups.size();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return viewType;
    }

    /**
     * Width in pixels of the default display. For example, 1080 gives image thumbnails of 1080/14
     * = 77 px square.
     */
    public final int getScreenWidth()
    {
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        Point size = DisplayUtils.getDisplaySize(display);
        return size.x;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.filter_image_parent_layout, parent, false);
        }else {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_filter_parent, parent, false);
        }
        return new FilterViewHolder(view);
    }

    /**
     * Builds one image tile. Its tag "groupPosition/position", for example "2/5", lets
     * onOptionClicked find the option again. The first state of the background selector gets a
     * stroke 4 px wide in the primary color.
     */
    public final View createImageOption(int groupPosition, int position, FilterOption filterOption) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view= inflater.inflate(R.layout.item_filter_image_type_laytou, null, false);
        LinearLayout parentLayout =  view.findViewById(R.id.parent_layout);
        TextView filterTitle = view.findViewById(R.id.filter_title);
        SelectableImageView filterImage = view.findViewById(R.id.filter_image);
        filterImage.setClickable(true);
        final int selectedColor = Color.parseColor(AppConfig.primaryColor);
        // Tint the stroke of the first state drawable of the background selector
        GradientDrawable selectedStateDrawable = (GradientDrawable)((DrawableContainer.DrawableContainerState) ((StateListDrawable) filterImage.getBackground())
                .getConstantState())
                .getChildren()[0];
        selectedStateDrawable.setStroke(4, selectedColor);
        String data=groupPosition +"/"+position;
        filterImage.setTag(data);
        filterTitle.setTag(data);
        filterTitle.setText(filterOption.name);
        int color;
        boolean isActive=false;
        // Spaces in the URL become %20. An empty image name loads a placeholder instead; both are
        // sized screenWidth/14 square.
        if (!filterOption.filterImage.equalsIgnoreCase("")){
            String url = filterOption.filterImage.replace(" ", "%20");
            RequestCreator imgReq = Picasso.get().load(url);
            imgReq.resize(screenWidth/14,screenWidth/14);
            imgReq.transform( new ImageTransform());
            imgReq.into(filterImage,null);
        }else {
            ImageLoader.loadPlaceholder( filterImage,screenWidth/14,screenWidth/14);
        }
        // Initial state comes from filterMap keyed by optionId, and the option's active flag is
        // synced so that countSelected agrees with what is shown.
        if (CategoryActivity.filterMap.containsKey(filterOption.optionId)){
            filterImage.setSelected(true);
            filterTitle.setTypeface(null, Typeface.BOLD);
            color=Color.parseColor(AppConfig.primaryColor);
            isActive=true;
        }else {
            filterTitle.setTypeface(null, Typeface.NORMAL);
            filterImage.setSelected(false);
            color=context.getResources().getColor(R.color.light_gray);
        }
        filterTitle.setTextColor(color);
        filterOption.active=isActive;
        // The selected state is flipped before onOptionClicked runs, because that method reads
        // isSelected as the new state.
        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
                onOptionClicked(view);
            }
        });
        // A tap on the surrounding layout toggles the image view and passes that view on, because
        // only the image view and the title carry the position tag.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 filterImage.setSelected(!filterImage.isSelected());
                onOptionClicked(filterImage);
            }
        });
        return view;
    }

    /**
     * Only "type" is required, since getString throws and the JSONException is rethrown unchecked.
     * Missing strings become "" through optString. For example, name "Brand" with key "b" gives
     * filterLabel "Brand,b".
     */
    public final void parseFilterJson(final JSONObject filterData) {
        try {
            String type = filterData.getString("type");
            int max = filterData.optInt("max", 5000);
            int min = filterData.optInt("min", 1);
            String key = filterData.optString("key");
            String path = filterData.optString("path");
            String name = filterData.optString("name");
            this.filterKey = key;
            this.filterPath = path;
            this.filterName = name;
            this.filterLabel=filterName+","+filterKey;
            this.filterType = type;
            this.minLimit = min;
            this.maxLimit = max;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * The mapping is inverted: "1" (any case) selects image mode 0, and any other string selects
     * chip mode 1.
     */
    public void setViewType(String viewType) {
        this.viewType = viewType.equalsIgnoreCase("1")?0:1;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        OptionGroup filterGroup = filterGroups.get(position);
        if (!filterGroup.name.equalsIgnoreCase("")) {
            filterViewHolder.filterTitle.setText(filterGroup.name);
            filterViewHolder.filterTitle.setVisibility(View.VISIBLE);
        } else {
            filterViewHolder.filterTitle.setVisibility(View.GONE);
        }
        if (viewType == 0 ) {
            // shownCount is the number of options shown before "show more". It must not
            // exceed options.size(), because the loop indexes options directly.
            int enabledCount = filterGroup.shownCount;
            ArrayList<FilterOption> allFilterOptions= filterGroup.options;
            ViewGroup flexBox=filterViewHolder.optionsFlexbox;
            // Removes tiles left over from an earlier binding of this holder.
            if (flexBox!=null){
                if (flexBox.getChildCount() > 0) {
                    flexBox.removeAllViews();
                }
            }
            // Tile width is the display width divided into 6 columns, minus 25. dp is 1, so all
            // values are raw pixels. For example, 1080 gives 180 - 25 = 155 px, with 8 px margins
            // on each side.
            int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
            int columns=6;
            int i=0;
            int margin=8,dp=1;
            int width=(displayWidth/columns)-dp*25;
            ViewGroup.MarginLayoutParams params = new FlexboxLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin*dp, margin*dp, margin*dp, margin*dp);
            for (i = 0; i < enabledCount; i++) {
                FilterOption filterOption = allFilterOptions.get(i);
                View optionView = createImageOption(position, i, filterOption);
                optionView.setLayoutParams(params);
                flexBox.addView(optionView);
            }
            // Shown only when options remain hidden. The listener gets the group, the full list,
            // the row position, the layout and the button itself.
            if (enabledCount < allFilterOptions.size()) {
                ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.MyChipGroupTheme);
                FlexboxLayout layout=filterViewHolder.optionsFlexbox;
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, // Set the width to wrap_content
                        ViewGroup.LayoutParams.WRAP_CONTENT  // Set the height to wrap_content
                );
                // "Show more" button
                TextView showAllBtn = new TextView(context);
                showAllBtn.setLayoutParams(layoutParams);
                showAllBtn.setText("⌵");
                int padding = context.getResources().getDimensionPixelSize(R.dimen.filter_image_append_btn_size);
                showAllBtn.setPadding(padding, padding, padding, padding);
                showAllBtn.setGravity(Gravity.CENTER);
                showAllBtn.setTextSize(11);
                showAllBtn.setBackground(context.getResources().getDrawable(R.drawable.fab));
                showAllBtn.setClickable(true);
                showAllBtn.setTextColor(themedContext.getResources().getColor(R.color.gray));

                showAllBtn.setOnClickListener(new FlexLoadMoreListener(this, filterGroup, allFilterOptions, position, layout, showAllBtn));
                ViewGroup.MarginLayoutParams bntParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bntParams.setMargins(25, 25, 0, 0);
                layout.addView(showAllBtn,bntParams);
            }
        } else {
            // Chip mode: the group is emptied first, because recycled holders still hold earlier
            // chips.
            ChipGroup chipGroup = filterViewHolder.optionChipGroup;

            if (chipGroup!=null){
                if (chipGroup.getChildCount() > 0) {
                    chipGroup.removeAllViews();
                }
            }
            String filterType = this.filterType;
            // Price, range and rating allow one checked chip per group; every other type allows
            // several.
            chipGroup.setSingleSelection(
                    filterType.equals("price") ||
                            filterType.equals("range") ||
                            filterType.equals("rating")
            );
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.MyChipGroupTheme);

            int displayLimit = filterGroup.shownCount;
            ArrayList<FilterOption> allOptions = filterGroup.options;
            for (int i = 0; i < displayLimit; i++) {
                FilterOption filterOption=allOptions.get(i);
                Chip chip = createChip(themedContext,filterOption);
                bindChip(chip, filterOption);

                // This block runs once per chip. Each pass sets a new touch listener on
                // parentView, replacing the last one, while the global layout listener is guarded
                // by keyboardListenerAdded.
                if (this.filterType.equalsIgnoreCase("price")) {
                    filterViewHolder.priceLayout.setVisibility(View.VISIBLE);
                    String path=filterPath;
                    parentView.setOnTouchListener(new TouchDismissListener(FilterAdapter2.this));
                    if (!keyboardListenerAdded) {
                        keyboardListenerAdded = true;
                        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(FilterAdapter2.this));
                    }
                    MainActivity2.styleEditText(minPriceEdit, AppConfig.primaryColor);
                    MainActivity2.styleEditText(maxPriceEdit, AppConfig.primaryColor);
                    // A stored price value has the form "path,min,max". For example,
                    // "price,10,200" fills minSelected 10 and maxSelected 200 and writes both into
                    // the fields.
                    if (CategoryActivity.filterMap.containsKey(path)){
                        String[] parsed=CategoryActivity.filterMap.get(path).split(",");
                        if (parsed.length>1){
                            minSelected=Integer.parseInt(parsed[1]);
                            maxSelected=Integer.parseInt(parsed[2]);
                            minPriceEdit.setText(String.valueOf(parsed[1]));
                            maxPriceEdit.setText(String.valueOf(parsed[2]));
                        }
                    }
                    // Focus loss and editor actions on the two fields hand control to listeners
                    // built around this adapter.
                    minPriceEdit.setOnFocusChangeListener(new PrefixFocusListener(FilterAdapter2.this));
                    maxPriceEdit.setOnFocusChangeListener(new EditTextFocusListener(FilterAdapter2.this));
                    maxPriceEdit.setOnEditorActionListener(new EditorActionListener(FilterAdapter2.this));
                    minPriceEdit.setOnEditorActionListener(new EditorActionListener2(FilterAdapter2.this));

                } else {
                    filterViewHolder.priceLayout.setVisibility(View.GONE);
                }
                chipGroup.addView(chip);
            }

            // The show-more chip has no id and no tag, because createChip gets null. It is not
            // checkable, so single selection never counts it.
            if (displayLimit < allOptions.size()) {
                Chip showAllChip = createChip(themedContext, null);
                showAllChip.setText("⌵");
                showAllChip.setPadding(0, 1, 0, 6);
                showAllChip.setChipIconVisible(false);
                showAllChip.setChipEndPadding(7.0f);
                showAllChip.setChipStartPadding(3.0f);
                showAllChip.setTextSize(11);
                showAllChip.setChipStrokeColor(createTextColorList(themedContext, ThemeColors.strokeColor));
                showAllChip.setClickable(true);
                showAllChip.setCheckable(false);
                showAllChip.setTextColor( themedContext.getResources().getColor(R.color.gray));
                showAllChip.setChipStrokeWidth(3);

                showAllChip.setOnClickListener(new

                ChipLoadMoreListener(
                        FilterAdapter2.this,

                        filterGroup,

                        allOptions,

                        themedContext,

                        chipGroup,

                        showAllChip));
               chipGroup.addView(showAllChip);
            }
            // Set after all chips are added. Setting it again on a recycled group replaces the
            // earlier listener.
            chipGroup.setOnCheckedChangeListener(new ActionDispatcher(7, filterViewHolder));
        }
    }


    /**
     * Builds a two-state list: unchecked uses light_gray_1 and checked uses the given color.
     * Color.parseColor throws IllegalArgumentException on a string it cannot read.
     */
    public static ColorStateList createTextColorList(
            Context context,
            String color) {
        int strokeColor = Color.parseColor(color);
        int[][] states = new int[][]{
                {-android.R.attr.state_checked},
                {android.R.attr.state_checked}
        };
        int[] colors = new int[]{
                context.getResources().getColor(R.color.light_gray_1),
                strokeColor
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Builds a checkable pill chip with a stroke that changes color when checked. With a null
     * option, the chip gets no id and no tag, which is how the show-more chip is made.
     */
    public static Chip createChip(ContextThemeWrapper themedContext,FilterOption filterOption) {
        Chip option = new Chip(themedContext, null);
        option.setChipCornerRadius(100.0f);
        option.setPadding(0, 8, 0, 8);
        option.setChipIconVisible(false);
        option.setChipEndPadding(11.0f);
        option.setChipStartPadding(11.0f);
        option.setGravity(Gravity.CENTER);
        option.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        option.setChipStrokeColor(createTextColorList(themedContext, ThemeColors.strokeColor));
        option.setClickable(true);
        option.setCheckable(true);
        option.setTextSize(11);
        option.setCheckedIcon(null);
        option.setTextColor(themedContext.getResources().getColor(R.color.text_color_black));
        option.setChipStrokeWidth(3);
        option.setChipBackgroundColorResource(R.color.white);
        if(filterOption!=null){
            // A numeric optionId is used as the view id; a non-numeric one throws
            // NumberFormatException. With an empty optionId the id is min + max,
            // so 3 and 2 give 5.
            int id=!filterOption.optionId.equalsIgnoreCase("")?Integer.parseInt(filterOption.optionId):(filterOption.min+filterOption.max);
            option.setId(id);
            option.setTag(filterOption);
        }
        option.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return option;
    }

    /**
     * A chip counts as checked when filterMap has its optionId as a key, or when filterMap has
     * this filterPath and a value exactly equal to "path,min,max". The active
     * flag is set here, and countSelected depends on it.
     */
    public final void bindChip(Chip chip, FilterOption filterOption) {
        CategoryActivity.filterMap.toString();
        if (CategoryActivity.filterMap.containsKey(filterOption.optionId)){
            chip.setChecked(true);
            chip.setTypeface(null, Typeface.BOLD);
            filterOption.active = true;
        } else if (CategoryActivity.filterMap.containsKey(filterPath) && CategoryActivity.filterMap.containsValue(filterPath+","+filterOption.min+","+filterOption.max)){
            chip.setChecked(true);
            filterOption.active = true;
            chip.setTypeface(null, Typeface.BOLD);
        } else {
            chip.setChecked(false);
            filterOption.active = false;
            chip.setTypeface(null, Typeface.NORMAL);
        }
        String option=filterOption.name;
        if (filterType.equalsIgnoreCase("rating")){
             // For rating filters, min is the number of filled stars and max the
             // total. For example, 3 and 5 give three filled stars and two gray hollow ones,
             // followed by the name.
             option="<b>" + getStars(filterOption.min,filterOption.max) + "</b> " + filterOption.name;
        }
        chip.setText(Html.fromHtml(option));
        // For single-select types, the click listener gets the FilterOption that createChip placed
        // in the chip's tag.
        if (this.filterType.equalsIgnoreCase("price") ||  this.filterType.equalsIgnoreCase("range") || this.filterType.equalsIgnoreCase("rating")){
            FilterOption boundOption=(FilterOption) chip.getTag();
            chip.setOnClickListener(new ChipFilterListener(this, chip,boundOption ));
        }
        // The checked-change listener carries only the filter type and path, not this adapter.
        chip.setOnCheckedChangeListener(new FilterCheckListener( filterType, filterPath));

    }

    /**
     * Returns rate filled stars followed by max - rate gray hollow stars as HTML, so (4,5) gives
     * four filled and one hollow. A rate outside 0..max throws IllegalArgumentException.
     */
    public static String getStars(int rate,int max) {
        if (rate < 0 || rate > max) {
            throw new IllegalArgumentException("Invalid number of filled stars");
        }
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < rate; i++) {
            sb.append("★");
        }

        for (int i = rate; i < max; i++) {
            sb.append("<font color=#626262>☆</font>");
        }

        return sb.toString();
    }

    /**
     * The tag is split on "/", so "0/3" means group 0, option 3. filterMap gets key optionId and
     * value "path,optionId". The map is updated before notifyDataSetChanged because the rebuilt
     * tiles read their state from it.
     */
    public void onOptionClicked(View chip) {
        String[] data= chip.getTag().toString().split("/");
        int groupPosition=Integer.parseInt(data[0]);
        int optionPosition=Integer.parseInt(data[1]);
        ArrayList<FilterOption> allFilterOptions= filterGroups.get(groupPosition).options;
        FilterOption option = allFilterOptions.get(optionPosition);
        boolean isChecked=chip.isSelected();
        if (isChecked) {
            option.active = true;
            allFilterOptions.set(optionPosition, option);
            // selectedPositions holds only the option position, without the group index.
            selectedPositions.add(optionPosition);
            CategoryActivity.filterMap.put(option.optionId, filterPath+","+option.optionId);
        } else {
            option.active = false;
            allFilterOptions.set(optionPosition, option);
            selectedPositions.remove(optionPosition);
            CategoryActivity.filterMap.remove(option.optionId);
        }
        notifyDataSetChanged();
        // The count covers active options across all groups, not only the group that was tapped.
        int count=countSelected();
        selectionListener.onFilterChanged(count,filterLabel);
    }
    /**
     * Relies on active flags set while binding and clicking, so it reflects the most recent bind.
     */
    public final int countSelected() {
        int count=0;
        for (OptionGroup group : filterGroups){
            for (FilterOption option : group.options){
                if (option.active){
                    count++;
                }
            }
        }
        return count;
    }
    /**
     * 200 dp in pixels, so a density of 2.0 gives 400. Returns -1 when there are no resources.
     */
    public final int getMaxPopupHeight()
    {
        if (context.getResources() != null) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                context.getResources().getDisplayMetrics()));
        }
        return -1;
    }

    /** selectedPositions again from the options' active flags. */
    public final void updateSelectedState() {
        selectedPositions.clear();
        for (OptionGroup group : filterGroups) {
            for (int i = 0; i < group.options.size(); i++) {
                if (group.options.get(i).active) {
                    selectedPositions.add(i);
                }
            }
        }
    }

    /**
     * Hides the keyboard using parentView's window token, then drops focus from whichever price
     * field exists.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(parentView.getWindowToken(), 0);
        if (minPriceEdit != null) minPriceEdit.clearFocus();
        if (maxPriceEdit != null) maxPriceEdit.clearFocus();
    }

    /**
     * Works only when the adapter was built with the nested constructor, and the parent's layout
     * manager must be a CustomLayoutManager. Locking turns its scrolling off and sets the bottom
     * padding to 200 px; unlocking sets it back to 10 px.
     */
    public void setScrollLocked(boolean locked) {
        if (groupPosition!=-1){
            RecyclerView parentRecycler = (((FilterSectionAdapter) parentCallback).recyclerView);
            RecyclerView.LayoutManager parentLayoutManager = parentRecycler.getLayoutManager();
            if (locked) {
                parentRecycler.setPadding(0,0,0,200);
                ((CustomLayoutManager) parentLayoutManager).scrollEnabled = false;
            } else {
                parentRecycler.setPadding(0,0,0,10);
                ((CustomLayoutManager) parentLayoutManager).scrollEnabled = true;
            }
        }
    }
    /**
     * Steps run in a fixed order: handle empty fields, parse, clamp min and max into
     * minLimit..maxLimit, swap if reversed, then store only on change. For example, min "300" and max "100"
     * with limits 1..5000 are swapped to 100..300, and filterMap gets "path,100,300".
     */
    public final void applyPriceRange() {
        // Price filters only, and only once a chip-mode holder has set the fields.
        if (!this.filterType.equalsIgnoreCase("price")) return;
        if (minPriceEdit == null || maxPriceEdit == null) return;
        try {
            String minStr = minPriceEdit.getText().toString().trim();
            String maxStr = maxPriceEdit.getText().toString().trim();

            // If both fields are empty the filter is cleared. The parse below then meets an empty
            // string, and the caught NumberFormatException ends the method.
            if (minStr.isEmpty() && maxStr.isEmpty()) {
                // Clear filter if both are empty
                clearPriceFilter();
            } else {
                // Autofill if one is empty
                if (minStr.isEmpty()) {
                    minStr = String.valueOf(minLimit);
                    minPriceEdit.setText(minStr);
                }
                if (maxStr.isEmpty()) {
                    maxStr = String.valueOf(maxLimit);
                    maxPriceEdit.setText(maxStr);
                }
            }
            // The values are read back from the fields, so any autofilled bound is the one used.
            // Text that is not a number throws and is ignored.
            int min = Integer.parseInt(minPriceEdit.getText().toString().trim());
            int max = Integer.parseInt(maxPriceEdit.getText().toString().trim());
            // Out-of-range values snap to the nearest limit. With limits 1..5000, a min of "0"
            // becomes 1 and a max of "9000" becomes 5000.
            if (min < minLimit || min > maxLimit) {
                min = min < minLimit ? minLimit : maxLimit;
                minPriceEdit.setText(String.valueOf(min));
            }
            if (max > maxLimit || max < minLimit) {
                max = max > maxLimit ? maxLimit : minLimit;
                maxPriceEdit.setText(String.valueOf(max));
            }
            if (min > max) {
                int temp = min;
                min = max;
                max = temp;
                minPriceEdit.setText(String.valueOf(min));
                maxPriceEdit.setText(String.valueOf(max));
            }
            // Nothing is written or reported when the range is unchanged. On a change, the rows
            // rebind from filterMap and a count of 1 is reported.
            if (min != minSelected || max != maxSelected) {
                minSelected = min;
                maxSelected = max;
                CategoryActivity.filterMap.put(filterPath, filterPath+","+minSelected+","+maxSelected);
                notifyDataSetChanged();
                selectionListener.onFilterChanged(1, filterLabel);
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Resets the stored bounds to 0/0, so the next applyPriceRange with any values counts as a
     * change and is stored. Reports a count of 0.
     */
    public final void clearPriceFilter() {
        if (minPriceEdit != null && maxPriceEdit != null) {
            minPriceEdit.setText("");
            maxPriceEdit.setText("");
        }
        if (CategoryActivity.filterMap.containsKey(filterPath)){
            CategoryActivity.filterMap.remove(filterPath);
        }
        minSelected = 0;
        maxSelected = 0;
        selectionListener.onFilterChanged(0, filterLabel);
    }

    /**
     * Looks up the views for the adapter's current viewType. In chip mode it also assigns the
     * adapter's shared price fields, and owner gives listeners access back to the adapter.
     */
    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public FlexboxLayout optionsFlexbox;
        public ChipGroup optionChipGroup;
        public LinearLayout priceLayout;
        public final TextView filterTitle;
        public final FilterAdapter2 owner = FilterAdapter2.this;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            if (viewType == 0){
                filterTitle=itemView.findViewById(R.id.filter_title);
                optionsFlexbox= itemView.findViewById(R.id.flexboxlayout);
                optionsFlexbox.setFlexWrap(FlexWrap.WRAP);
                optionsFlexbox.setJustifyContent(JustifyContent.FLEX_START);
            }else {
                filterTitle=itemView.findViewById(R.id.filter_title);
                priceLayout = itemView.findViewById(R.id.price_filter_layout);
                minPriceEdit = itemView.findViewById(R.id.min_price_edt);
                maxPriceEdit = itemView.findViewById(R.id.max_price_edt);
                optionChipGroup = itemView.findViewById(R.id.parechipGroup);
                // A touch listener on the whole row is built around this holder.
                itemView.setOnTouchListener(new FocusClearListener(this));
            }
        }
    }

}
