/*
 * Represents one top-level entry in the navigation drawer, built on the expandable RecyclerView
 * library. Each entry has a title, an image given either as a URL or a drawable resource id, a
 * type code, a path string, and a list of StoreData children shown when expanded. Every entry
 * starts collapsed.
 */
package quateren.opencart.doduae;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

public class NavDrawerParentListItem implements ParentListItem {

    /**
     * These type codes are passed as categoryType; the values jump from 12 to 15, and
     * Offers_CATEGORY_NAME is 16.
     */
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_STORE = 2;
    public static final int TYPE_CATEGORY_CHILD = 3;
    public static final int TYPE_SEARCH_TERM = 4;
    public static final int TYPE_ADVANCED_SEARCH_TERM = 5;
    public static final int TYPE_HOME = 6;
    public static final int TYPE_ADDRESS_BOOK = 7;
    public static final int TYPE_CUSTOMER_ORDER = 8;
    public static final int TYPE_NEWSLETTER = 9;
    public static final int TYPE_CUSTOMER_ACCOUNT_INFO = 10;
    public static final int TYPE_DASHBOARD = 11;
    public static final int TYPE_MY_DOWNLOADS = 12;
    public static final int TYPE_CATEGORY_NAME = 15;
    public static final int Offers_CATEGORY_NAME = 16;
    public static final int TYPE_SERVICES_NAME = 17;

    private int mCategoryType;
    private String mpath;
    /**
     * Not set by the constructor, so it stays 0 until setImageDrawableId is called.
     */
    private int mImageDrawableId;
    private String mImageUrl;
    private String mTitle;

    /**
     * The list is kept as the reference passed in, and the library reads it through
     * getChildItemList.
     */
    private List<StoreData> mChildrenList;

    public NavDrawerParentListItem(String title, List<StoreData> childrenList, String imageUrl, int categoryType, String path) {
        mTitle = title;
        mChildrenList = childrenList;
        mImageUrl = imageUrl;
        mCategoryType = categoryType;
        this.setMpath(path);

    }


    public String getTitle() {
        return mTitle;
    }
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public List<?> getChildItemList() {
        return mChildrenList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getCategoryType() {
        return mCategoryType;
    }

    public int getImageDrawableId() {
        return mImageDrawableId;
    }

    public void setImageDrawableId(int imageDrawableId) {
        mImageDrawableId = imageDrawableId;
    }

    public String getMpath() {
        return mpath;
    }

    public void setMpath(String mpath) {
        this.mpath = mpath;
    }
}
