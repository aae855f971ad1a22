package quateren.opencart.doduae.custom.sectioned_recyclerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quateren.opencart.doduae.LoadImagewithPicasso;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.sectioned_recyclerview.viewholders.CountFooterViewHolder;
import quateren.opencart.doduae.model.CategoriesList;
import quateren.opencart.doduae.model.ChildCategorieslist;

/**
 * <p/>
 * Groups categories into sections. Each section has a header showing the
 * category title and items showing its child categories.
 * <p/>
 **/
public class SectionedRecyclerAdapter extends SectionedRecyclerViewAdapter<SectionedRecyclerAdapter.SectionHeaderViewHolder, SectionedRecyclerAdapter.SectionedItemViewHolder, CountFooterViewHolder> {

    public static int LAYOUT_ITEM_LIST = 1;
    public static int LAYOUT_ITEM_GRID = 0;
    protected Context mContext = null;
    int screen_width;
    private boolean isCheckedSingleItemFirstTime = false;
    private List<CategoriesList> Dataset;
    //Our Actual DataSet that contains List of Categories List and its children

    private DoduaeApplication mDoduaeApplication;
    private boolean mTwoPane;
    private int viewType;
    private int row_index;

    /**
     * @param context            The activity context.
     * @param Dataset            The DataSet for this RecyclerView.
     * @param mDoduaeApplication
     * @param viewType
     */
    public SectionedRecyclerAdapter(Context context, List<CategoriesList> Dataset, DoduaeApplication mDoduaeApplication, int viewType) {

        mContext = context;
        this.Dataset = Dataset;
        mContext = context;
        screen_width = getScreenWidth();
        this.mDoduaeApplication = mDoduaeApplication;

        this.viewType = viewType;
        this.isCheckedSingleItemFirstTime = isCheckedSingleItemFirstTime;
    }

    private int getScreenWidth() {

        // The context must be an AppCompatActivity or this cast throws. The result is the default
        // display's width in pixels.
        Display display = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        return width;
    }


    //Returns Item Count For Section
    @Override
    public int getItemCountForSection(int section) {
        // The section must be a valid index into Dataset and its children list must be non-null.
        return Dataset.get(section).getChildrenList().size();
    }

    public void addAllNewList(List<CategoriesList> list) {
        // The list given at construction is emptied and refilled in place. If the same instance is
        // passed back in, clear() empties it first and nothing is added.
        this.Dataset.clear();
        this.Dataset.addAll(list);
        this.notifyDataSetChanged();

    }

    //
    //Return Total Sections Count
    //
    @Override
    public int getSectionCount() {
        return Dataset.size();
    }

    @Override
    public int getSectionItemViewType(int section, int position) {
        return super.getSectionItemViewType(section, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public int getSectionHeaderPosition(int position) {
        if (isSectionHeaderPosition(position) &&
                getItemViewType(position) == -1) {
            return position;
        }

        return -1;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return super.getSectionHeaderViewType(section);
    }

    /**
     * Returns a layout inflater for the app's context.
     *
     * @return A layout inflater
     */
    protected LayoutInflater getLayoutInflater() {
        return (LayoutInflater.from(mContext));
    }

    /**
     * Returns the view holder that handles the view for the title in a group.
     *
     * @param parent   Parent view.
     * @param viewType View type.
     * @return View holder for the group view.
     */
    @Override
    protected SectionHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout of the group header view and create it.
        View view = getLayoutInflater().inflate(R.layout.home_category_title_, parent, false);
        return new SectionHeaderViewHolder(view);
    }

    @Override
    protected CountFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout of the group footer view and create it.
        View view = getLayoutInflater().inflate(R.layout.textview_layout, parent, false);
        return new CountFooterViewHolder(view);
    }

    /**
     * Returns the view holder that handles the view for the items in a group.
     *
     * @param parent   Parent view.
     * @param viewType View type.
     * @return View holder for the item view.
     */
    @Override
    protected SectionedItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.categories_grid_view, parent, false);
        return new SectionedItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(SectionHeaderViewHolder holder, int section) {

        if (getSectionCount() > 0) {
            CategoriesList sectionItem = Dataset.get(section);
            // Html.fromHtml renders markup and entities in the title.
            holder.title.setText(Html.fromHtml(sectionItem.getTitle()));

            // A tag and click listener are attached only when the path is non-empty. The tag has
            // the path/title/section form that categoryOnClickListener splits.
            if (!sectionItem.getPath().equalsIgnoreCase("")) {
                // For example, path "20", title "Phones" and section 2 give the tag "20/Phones/2".
                // The listener reads the path up to the first '/' and the title up to the last '/',
                // so a '/' inside the path shifts which parts it reads.
                holder.title.setTag(sectionItem.getPath() + "/" + sectionItem.getTitle() + "/" + (section));
                holder.title.setOnClickListener(categoryOnClickListener);
            }

            // Header holders are never reused, so a listener set for one section is never carried
            // over to a header without a path.
            holder.setIsRecyclable(false);

        }

    }

    @Override
    protected void onBindSectionFooterViewHolder(CountFooterViewHolder holder, int section) {
        holder.setText("Footer " + (section + 1));
    }

    /**
     * Binds an item view (in a group) to its view holder.
     *
     * @param holder The view holder
     */
    @Override
    protected void onBindItemViewHolder(SectionedItemViewHolder holder, int section, int relativePosition) {

        if (getSectionCount() > 0) {
            //Getting Childerns Of Section
            List<ChildCategorieslist> childList = Dataset.get(section).getChildrenList();

            // relativePosition is assumed to be below childList.size().
            if (childList.size() > 0) {
                String category_name_relativePosition = "";
                String category_id_relativePosition = "";
                String category_url_relativePosition = "";


                // Get Category Name
                if (!childList.get(relativePosition).getTitle().equalsIgnoreCase("")) {
                    category_name_relativePosition = childList.get(relativePosition).getTitle();

                }


                // Get Category ID
                if (!childList.get(relativePosition).getPath().equalsIgnoreCase("")) {
                    category_id_relativePosition = childList.get(relativePosition).getPath();

                }


                //Get Icon Url
                if (!childList.get(relativePosition).getImageUrl().equalsIgnoreCase("")) {
                    category_url_relativePosition = childList.get(relativePosition).getImageUrl();

                }

                if (isCheckedSingleItemFirstTime && getItemCount() == 1) {
                    if (!category_name_relativePosition.equalsIgnoreCase("")
                            && category_name_relativePosition.contains(mContext.getResources().getString(R.string.view_all))) {


                        // A "view all" title is expected in the form "A/B", and index 1 needs at
                        // least one '/'. Here the second part is passed as the category name.
                        String[] str_title_ = category_name_relativePosition.split("/");
                        String title_name = str_title_[1];


                        goToClass(category_id_relativePosition, title_name);
                    } else {
                        goToClass(category_id_relativePosition, category_name_relativePosition);
                    }
                }

                LoadImagewithPicasso loadImagewithPicasso = LoadImagewithPicasso.getContext(mContext);

                // Only spaces are percent-encoded in the URL. The thumbnail is square, at
                // screen_width / 5.5; for example, 1080 px gives 196 px after the int cast.
                if (!category_url_relativePosition.equalsIgnoreCase(""))
                    loadImagewithPicasso.loadthumbnailImage(holder.category_icon, category_url_relativePosition.replace(" ", "%20"), (int) (screen_width / 5.5), (int) (screen_width / 5.5));
                else
                    loadImagewithPicasso.loadPlaceHolder(holder.category_icon, (int) (screen_width / 5.5), (int) (screen_width / 5.5));


                if (!category_name_relativePosition.equalsIgnoreCase("")) {

                    if (category_name_relativePosition.contains(mContext.getResources().getString(R.string.view_all))) {

                        // A "view all" title "A/B" shows A as the label, and B goes into the tags
                        // as the category name.
                        String[] str_title_ = category_name_relativePosition.split("/");
                        String title_name = str_title_[0];
                        String category_name = str_title_[1];
                        holder.category_icon.setTag(category_id_relativePosition + "/" + category_name + "/" + (section));
                        holder.category_title.setTag(category_id_relativePosition + "/" + category_name + "/" + (section));
                        holder.category_title.setText(title_name);
                    } else {
                        holder.category_icon.setTag(category_id_relativePosition + "/" + category_name_relativePosition + "/" + (section));
                        holder.category_title.setTag(category_id_relativePosition + "/" + category_name_relativePosition + "/" + (section));
                        holder.category_title.setText(Html.fromHtml(category_name_relativePosition));
                    }
                    holder.category_title.setClickable(true);
                    holder.category_title.setOnClickListener(categoryOnClickListener);
                    holder.category_icon.setOnClickListener(categoryOnClickListener);
                } else {
                    holder.category_title.setTag(null);
                    holder.category_icon.setTag(null);
                    holder.category_title.setOnClickListener(null);
                    holder.category_icon.setOnClickListener(null);
                }

            }

        }
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Footers are disabled for every section.
        return false;
    }

    public void goToClass(String ID, String CATEGORY_NAME) {

        Intent intent = null;
        // "deals" and "promotion" open the daily deals screen. Every other ID opens the category
        // list.
        if (ID.equals("deals")) {
            if (mContext.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE).getBoolean("isOfferGridView", false))
                intent = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
            else
                intent = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
            intent.putExtra("ID", ID);
            intent.putExtra("CATEGORY_NAME", CATEGORY_NAME);
        } else if (ID.equals("promotion")) {
            if (mContext.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE).getBoolean("isOfferGridView", false))
                intent = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
            else
                intent = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
            intent.putExtra("ID", ID);
            intent.putExtra("CATEGORY_NAME", CATEGORY_NAME);
        } else {

            intent = new Intent(mContext, mDoduaeApplication.viewCategoryList());
            intent.putExtra("ID", ID);
            intent.putExtra("CATEGORY_NAME", CATEGORY_NAME);


        }

        // If the target activity is already in the task, the activities above it are cleared. The
        // existing instance then receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);


    }

    /**
     * Returns the id of an item in a group.
     *
     * @param position The adapter position.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // IDs equal adapter positions, so an item's ID changes whenever items are inserted or
        // removed before it.
        return position;
    }

    /**
     * Holds information about the data of a view in a {@link RecyclerView}.
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);

        }
    }

    /**
     * Holds information about the data of a view in a {@link RecyclerView}.
     */
    public class SectionedItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView category_icon;
        public TextView category_title;
        /**
         * Layout container
         */
        public LinearLayout category_item_layout;
        /**
         * Title of the list item
         */
        public TextView categoryName;

        public SectionedItemViewHolder(View view) {
            super(view);
            // Setting the view elements
            category_title = (TextView) view.findViewById(R.id.category_title);
            category_icon = (ImageView) view.findViewById(R.id.category_icon);
            // Sizes the icon to the same square, screen_width / 5.5, that the image loader is
            // asked for.
            category_icon.setLayoutParams(new LinearLayout.LayoutParams((int) (screen_width / 5.5), (int) (screen_width / 5.5)));


        }
    }

    // Tags are "path/name/section"; opens the category described by the clicked view's tag
    public View.OnClickListener categoryOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {

            String category_id = "", category_name = "";
            String tag_name = (String) v.getTag();

            // The tag must contain at least two '/', or the name substring throws. A third field,
            // the section, is ignored here.
            String[] tag_name_str = tag_name.split("/");

            category_id = tag_name_str[0];
            category_name = tag_name.substring(tag_name.indexOf('/') + 1, tag_name.lastIndexOf('/'));

            goToClass(category_id, category_name);
        }

    };

}
