/*
 * Builds the rows of a two-level navigation drawer on top of ExpandableRecyclerAdapter. Parent
 * rows are NavDrawerParentListItem objects and child rows are StoreData objects. Each parent's
 * image, arrow, typeface and separator lines are picked by its integer category type. Tapping a
 * parent with a null child list opens an activity chosen by that same type; tapping any other
 * parent expands or collapses it through NavDrawerParentViewHolder. Child taps either open a
 * category or save a chosen language or currency in "configurationPreference" and send it through
 * DoduaeMakeConnection.
 */
package quateren.opencart.doduae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.connection.DoduaeMakeConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NavDrawerRecyclerViewExpandableAdapter
        extends ExpandableRecyclerAdapter<NavDrawerRecyclerViewExpandableAdapter.NavDrawerParentViewHolder, NavDrawerRecyclerViewExpandableAdapter.NavDrawerChildViewHolder> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Both the language and currency branches of the child click write to this one preferences
     * file, which holds storeId, storeLanguage, storeCode and currencyCode.
     */
    private final SharedPreferences mConfigShared;
    /**
     * This editor is created once and reused for every language selection, while the currency
     * branch opens a fresh editor on the same file.
     */
    private final SharedPreferences.Editor mConfigSharedEditor;
    private final SharedPreferences mCustomerDataShared;
    private final FragmentManager mSupportFragmentManager;

    /**
     * The list goes to the library superclass, which owns expansion state. Taps that close the
     * drawer cast mContext to HomePageActivity, so the context must be one or those taps throw
     * ClassCastException.
     */
    public NavDrawerRecyclerViewExpandableAdapter(List<? extends ParentListItem> list, Context mContext, FragmentManager mSupportFragmentManager) {
        super(list);
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mConfigShared = mContext.getSharedPreferences("configurationPreference", Context.MODE_PRIVATE);
        mConfigSharedEditor = mConfigShared.edit();
        mCustomerDataShared = mContext.getSharedPreferences("customerPreference", Context.MODE_PRIVATE);
        this.mSupportFragmentManager = mSupportFragmentManager;
    }

    @Override
    public NavDrawerParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = mInflater.inflate(R.layout.list_nav_drawer_parent, parentViewGroup, false);
        return new NavDrawerParentViewHolder(view);
    }

    @Override
    public NavDrawerChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        Log.d("Expendable Adapter", "onCreateChildViewHolder: ");
        final View view = mInflater.inflate(R.layout.list_nav_drawer_child, childViewGroup, false);

        return new NavDrawerChildViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(NavDrawerParentViewHolder parentViewHolder, final int position, ParentListItem parentListItem) {
        // Every parent item must be a NavDrawerParentListItem, or this cast throws.
        final NavDrawerParentListItem navDrawerParentListItem = (NavDrawerParentListItem) parentListItem;
        //Set Title
        parentViewHolder.mTitle.setText(navDrawerParentListItem.getTitle());
        ((LinearLayout) parentViewHolder.mImage.getParent()).setVisibility(View.VISIBLE);
        // These defaults are restored on every bind because holders are recycled. Case 15 hides
        // the image container, bolds the title and shows mLineHolder, and case 17 shows
        // mLineHolder1. Without the reset, those looks would carry over to whatever row reuses the
        // holder.
        parentViewHolder.mTitle.setTypeface(Typeface.DEFAULT);
        parentViewHolder.mLineHolder.setVisibility(View.GONE);
        parentViewHolder.mLineHolder1.setVisibility(View.GONE);

        // Types with no case here, such as 3, 13 or 14, fall to default and keep only the reset
        // defaults, so the image view keeps whatever image it showed before.
        switch (navDrawerParentListItem.getCategoryType()) {
            case 1:
                // The placeholder is loaded without touching the color filter, so the random dark
                // color from the holder constructor, or white from an earlier bind, stays on it.
                if (navDrawerParentListItem.getImageUrl().equals("")) {
                    Picasso.get().load(R.drawable.placeholder).into(parentViewHolder.mImage);
                } else {
                    final int color = Color.parseColor("#FFFFFF");
                    // DST_ATOP draws the image over the filter color, so the picture's transparent
                    // areas become white instead of the constructor's random dark color.
                    parentViewHolder.mImage.setColorFilter(color, PorterDuff.Mode.DST_ATOP);
                    Picasso.get().load(navDrawerParentListItem.getImageUrl())
                            .placeholder(R.drawable.placeholder).into(parentViewHolder.mImage);
                }


                // An arrow is shown only for two or more children. With three children the title
                // gets a down arrow and no click of its own. With zero or one child, the title
                // opens the category directly.
                if (navDrawerParentListItem.getChildItemList().size() != 1 && navDrawerParentListItem.getChildItemList().size() != 0) {
                    parentViewHolder.mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    parentViewHolder.mTitle.setOnClickListener(null);
                    // setOnClickListener(null) leaves the view clickable, so clickable is cleared
                    // explicitly. Otherwise the title would swallow taps meant for the row's own
                    // listener.
                    parentViewHolder.mTitle.setClickable(false);
                } else {
                    parentViewHolder.mTitle.setCompoundDrawables(null, null, null, null);
                    // The category is identified by the parent's mpath, not its position.
                    parentViewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, CategoryActivity.class);
                            intent.putExtra("ID", navDrawerParentListItem.getMpath());
                            intent.putExtra("CATEGORY_NAME", navDrawerParentListItem.getTitle());
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;

            case 4:
            case 5:
                if (navDrawerParentListItem.getImageUrl().equals("")) {
                    Picasso.get().load(R.drawable.placeholder).into(parentViewHolder.mImage);
                } else {
                    final int color = Color.parseColor("#FFFFFF");
                    parentViewHolder.mImage.setColorFilter(color, PorterDuff.Mode.DST_ATOP);
                    Picasso.get().load(navDrawerParentListItem.getImageUrl())
                            .placeholder(R.drawable.placeholder).into(parentViewHolder.mImage);
                }

                //No Need to Set Arrow to Parent
                break;

            case 2:
                //Set Image
                parentViewHolder.mImage.setImageDrawable(ContextCompat.getDrawable(mContext, navDrawerParentListItem.getImageDrawableId()));

                Picasso.get().load(navDrawerParentListItem.getImageDrawableId())
                        .placeholder(R.drawable.placeholder).into(parentViewHolder.mImage);

                //Set Arrow
                if (!mContext.getResources().getBoolean(R.bool.is_right_to_left)) {
                    parentViewHolder.mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                } else {
                    parentViewHolder.mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);
                }
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                //Set Image
                if (navDrawerParentListItem.getImageUrl().equals("")) {
                    Picasso.get().load(R.drawable.placeholder).into(parentViewHolder.mImage);
                } else {
                    final int color = Color.parseColor("#FFFFFF");
                    parentViewHolder.mImage.setColorFilter(color, PorterDuff.Mode.DST_ATOP);

                    Picasso.get().load(navDrawerParentListItem.getImageUrl())
                            .placeholder(R.drawable.placeholder).into(parentViewHolder.mImage);
                }
                //No Need to Set Arrow to Parent
                break;
            // Text-only row: the image container is hidden, the title is bold and only the first
            // line is visible.
            case 15:
                ((LinearLayout) parentViewHolder.mImage.getParent()).setVisibility(View.GONE);
                parentViewHolder.mTitle.setTypeface(Typeface.DEFAULT_BOLD);
                parentViewHolder.mLineHolder.setVisibility(View.VISIBLE);
                parentViewHolder.mLineHolder1.setVisibility(View.GONE);
                break;
            case 16:
                if (navDrawerParentListItem.getImageUrl().equals("")) {
                    Picasso.get().load(R.drawable.placeholder).into(parentViewHolder.mImage);
                } else {
                    final int color = Color.parseColor("#FFFFFF");
                    parentViewHolder.mImage.setColorFilter(color, PorterDuff.Mode.DST_ATOP);
                    Picasso.get().load(navDrawerParentListItem.getImageUrl())
                            .placeholder(R.drawable.placeholder).into(parentViewHolder.mImage);
                }


                //No Need to Set Arrow to Parent
                break;

            // Like the URL cases, but the second separator line is shown instead of the first.
            case 17:
                parentViewHolder.mLineHolder.setVisibility(View.GONE);
                ((LinearLayout) parentViewHolder.mImage.getParent()).setVisibility(View.VISIBLE);
                parentViewHolder.mLineHolder1.setVisibility(View.VISIBLE);

                //Set Image
                if (navDrawerParentListItem.getImageUrl().equals("")) {
                    Picasso.get().load(R.drawable.placeholder).into(parentViewHolder.mImage);
                } else {
                    final int color = Color.parseColor("#FFFFFF");
                    parentViewHolder.mImage.setColorFilter(color, PorterDuff.Mode.DST_ATOP);
                    Picasso.get().load(navDrawerParentListItem.getImageUrl())
                            .placeholder(R.drawable.placeholder).into(parentViewHolder.mImage);
                }


                break;
            default:
                break;
        }

        //Handle On Click of Parent
        if (parentListItem.getChildItemList() == null) {
            parentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent stays null for types with no case below, such as 2, 4, 5 or 15,
                    // so such taps start nothing and leave the drawer open.
                    Intent intent = null;
                    switch (navDrawerParentListItem.getCategoryType()) {
                        case 1:
                            /**
                             * Normal Categories
                             *
                             */
                            try {
                                Log.d("DEBUG", "category item");
                                intent = new Intent(mContext, Subcategory.class);

                                Log.d("DEBUG_Position", String.valueOf(position));

                                // The drawer identifier is the parent's index in the drawer list
                                // minus 3 when viewMarketPlaceHome() returns non-null, else minus
                                // 2. For example, index 5 gives 2 or 3. If a cast throws, the intent
                                // already exists and still starts, just without this extra.
                                if (((DoduaeApplication) ((Activity) mContext).getApplication()).viewMarketPlaceHome() != null) {
                                    intent.putExtra("mDrawerIdentifier", getParentItemList().indexOf(parentListItem) - 3);
                                } else {
                                    intent.putExtra("mDrawerIdentifier", getParentItemList().indexOf(parentListItem) - 2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            break;
                        case 6:
                            intent = new Intent(mContext, HomeActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the
                            // activity in the task, finishing the activities above it and
                            // delivering this intent to it, instead of stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            break;


                        //Daily Deals
                        case 16:
                            Log.d("DEBUG", "category item");
                            intent = new Intent(mContext, DailyDealsActivity.class);
                            Log.d("DEBUG_Position", String.valueOf(position));

                            // This sends the same ID and name extras as the case-1 title listener,
                            // but targets DailyDealsActivity.
                            intent.putExtra("ID", ((NavDrawerParentListItem) parentListItem).getMpath());
                            intent.putExtra("CATEGORY_NAME", ((NavDrawerParentListItem) parentListItem).getTitle());
                            Log.d("Path_of_Object", String.valueOf(((NavDrawerParentListItem) parentListItem).getMpath()));

                            break;


                        case 17:
                            intent = new Intent(mContext, ServicesActivity.class);
                            break;

                        case 7:
                            intent = new Intent(mContext, AddrBookActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            break;
                        case 8:
                            intent = new Intent(mContext, MyorderActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            break;

                        case 9:
                            intent = new Intent(mContext, NewsLetterSubsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            break;
                        case 10:
                            intent = new Intent(mContext, AccountinfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            break;
                        case 11:
                            /**
                             * DASHBOARD
                             */
                            intent = new Intent(mContext, DashboardActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            break;
                        case 12:
                            intent = new Intent(mContext, MyDownloadsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            break;
                    }
                    // The drawer is closed before the new activity starts. The cast requires
                    // mContext to be a HomePageActivity.
                    if (null != intent) {


                        ((HomePageActivity) mContext).closeDrawer();
                        mContext.startActivity(intent);

                    }

                    // This runs on every tap, whether or not an intent was built, and commits a
                    // transaction with no operations added to it.
                    mSupportFragmentManager.beginTransaction().commit();
                }
            });
        } else {
            parentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row tap is forwarded to the holder's own onClick, which swaps the arrow
                    // and expands or collapses.
                    parentViewHolder.onClick(parentViewHolder.mTitle);
                }
            });
        }
    }

    /**
     * Reads the Configuration's single locale field directly rather than its locale list.
     */
    public Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @Override
    public void onBindChildViewHolder(NavDrawerChildViewHolder childViewHolder, final int position, Object childObject) {
        // A null childObject passes this cast, and the null check below handles it.
        final StoreData storeData = (StoreData) childObject;

        // The background is set before the null check, so every child row gets the border color.
        childViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_border_color));

        if (null != storeData) {
            //Set Title
            childViewHolder.mTitle.setText(storeData.getStoreName());

            childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomePageActivity) mContext).closeDrawer();
                    // A parent title of "3" marks category children. Language and currency are
                    // matched against localized string resources, so they match the titles as
                    // shown in the current locale.
                    if (storeData.getmParentTitle().equals(String.valueOf(3))) {

                        //Normal Categories
                        Intent intent = new Intent(mContext, CategoryActivity.class);

                        //Check for Show All
                        if (storeData.getStoreName().contains("Show All")) {
                            // This drops the first nine characters. For a name such as "Show All
                            // Shoes" it removes "Show All " and passes "Shoes" as the category
                            // name, while the ID stays the store code.
                            String categoryName = storeData.getStoreName().substring(9, storeData.getStoreName().length());
                            intent.putExtra("ID", storeData.getStoreCode());
                            intent.putExtra("CATEGORY_NAME", categoryName);


                        } else {
                            intent.putExtra("ID", storeData.getStoreCode());
                            intent.putExtra("CATEGORY_NAME", storeData.getStoreName());
                        }
                        mContext.startActivity(intent);


                    } else if (storeData.getmParentTitle().equals(mContext.getString(R.string.language))) {

                        //Save current language in shared preferences and set the data in new locale
                        mConfigSharedEditor.putString("storeId", storeData.getStoreId());
                        mConfigSharedEditor.putString("storeLanguage", storeData.getStoreName());
                        mConfigSharedEditor.putString("storeCode", storeData.getStoreCode());
                        // apply updates the in-memory values at once, so the read below already
                        // sees the new language. The "en" default is used only when the key is
                        // absent, for example when getStoreName returned null, since putting null
                        // removes the key.
                        mConfigSharedEditor.apply();

                        String language = mConfigShared.getString("storeLanguage", "en");
                        // The saved store name itself becomes the locale's language code, and it
                        // also becomes the JVM default locale.
                        Locale mylocale = new Locale(language);//Set Selected Locale
                        Locale.setDefault(mylocale);//set new locale as default
                        Configuration config = new Configuration();//get Configuration
                        config.locale = mylocale;//set config locale as selected locale

                        // This changes the resources of mContext only. Text already set on
                        // existing views keeps the old language until it is loaded again.
                        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());//Update the config

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", language);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Sends the request name "language" with a body such as {"code":
                        // language}.
                        new DoduaeMakeConnection(mContext).execute("language", jsonObject.toString());


                    } else if (storeData.getmParentTitle().equals(mContext.getString(R.string.currency))) {

                        //Store the selected currency
                        String currencyCode = storeData.getStoreCode();
                        // A separate editor is used here. It writes to the same file as
                        // mConfigSharedEditor.
                        SharedPreferences.Editor currencySharedEditor = mConfigShared.edit();
                        currencySharedEditor.putString("currencyCode", currencyCode);
                        currencySharedEditor.apply();

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", currencyCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Sends the request name "currency" with the code as JSON, after the
                        // preference is already saved.
                        new DoduaeMakeConnection(mContext).execute("currency", jsonObject.toString());
                    }

                }
            });


        }
    }

    /**
     * Holds the title, circular image and two separator views of a parent row, and handles its
     * expand and collapse taps.
     */
    public class NavDrawerParentViewHolder extends ParentViewHolder {
        public TextView mTitle;
        public CircleImageView mImage;
        public View mLineHolder;
        public View mLineHolder1;

        public NavDrawerParentViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.nav_drawer_parent_title);
            mImage = (CircleImageView) itemView.findViewById(R.id.nav_drawer_parent_image);
            mLineHolder = itemView.findViewById(R.id.line_view);
            mLineHolder1 = itemView.findViewById(R.id.line_view1);
            // Each new holder gets a random dark tint. Binds with an image URL override it with
            // white, while placeholder-only binds keep it.
            mImage.setColorFilter(Utils.getRandomDarkColor(), PorterDuff.Mode.DST_ATOP);
        }

        /**
         * Toggles expansion of the parent and swaps the arrow, placed on the
         * left for right-to-left layouts and on the right otherwise.
         */
        @Override
        public void onClick(View view) {
            if (mContext.getResources().getBoolean(R.bool.is_right_to_left)) {
                // isExpanded is read before the state changes: an expanded parent gets the down
                // arrow and collapses, a collapsed one gets the up arrow and expands.
                if (isExpanded()) {
                    mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.down_arrow, 0, 0, 0);
                    collapseView();
                } else {
                    mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                    expandView();
                }
            } else {
                if (isExpanded()) {
                    mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    collapseView();
                } else {
                    mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                    expandView();
                }
            }
        }

        /**
         * Updates the arrow shown next to the title when the parent is expanded or collapsed.
         *
         * @param expanded true if the item has been expanded, false if it has been collapsed
         */
        @Override
        public void onExpansionToggled(boolean expanded) {
            // Places the arrow on the left for right-to-left layouts, else on the right.
            super.onExpansionToggled(expanded);
            // Read on each call, so the arrow side follows the current resource configuration.
            boolean rtl = mContext.getResources().getBoolean(R.bool.is_right_to_left);

            if (expanded) {

                // With rtl false and expanded true, the drawables become (0, 0, down_arrow, 0),
                // the same arrow onClick sets before collapsing, so both methods leave the same
                // arrow whichever runs last.
                mTitle.setCompoundDrawablesWithIntrinsicBounds(rtl ? R.drawable.down_arrow : 0, 0, rtl ? 0 : R.drawable.down_arrow, 0);

            } else {
                mTitle.setCompoundDrawablesWithIntrinsicBounds(rtl ? R.drawable.up_arrow : 0, 0, rtl ? 0 : R.drawable.up_arrow, 0);
            }
        }
    }

    /**
     * A child row holds only a title. Its click behavior is attached during bind.
     */
    public class NavDrawerChildViewHolder extends ChildViewHolder {
        public TextView mTitle;

        public NavDrawerChildViewHolder(View itemView) {
            super(itemView);

            //Set Title
            mTitle = (TextView) itemView.findViewById(R.id.nav_drawer_child_title);


        }
    }
}
