/*
 * Turns a JSON array of categories and a JSON array of offers into MenuNode trees for a menu. The
 * constructor stores the arrays and context, then calls SaveDataToArrayLists at once. That method
 * builds one parent node per category with its children, then one extra parent that holds every
 * offer as a child. Parents go into the instance list and into the static title map, while
 * name-plus-path strings go into the static All_CATEGORIES and the instance
 * parentCategoriesTitleList. The static collections are shared by all instances and only grow, so
 * resetAll must run before building again to avoid duplicates.
 */
package quateren.opencart.doduae.model;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.MenuNode;
import quateren.opencart.doduae.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Categories list data model
 */
public class CategoriesListModel {

    private List<MenuNode> CATEGORIES_LIST;
    private List<MenuNode> categoryListItems;
    private List<MenuNode> categorychildListItems;
    private List<MenuNode> offersChildListItems;
    private JSONArray categoriesListArr;
    private JSONArray offersListArr;
    private int noOfCategories;
    private int noOfOffers;
    private Context context;
    /**
     * Shared by every instance. A later parent with the same title replaces the earlier entry
     * here, while CATEGORIES_LIST keeps both nodes.
     */
    public static Map<String, MenuNode> CATEGORIES_ITEM_MAP = new HashMap<String, MenuNode>();
    /**
     * Each entry is a name joined directly to its path; for example, name "Phones" and path "20"
     * give "Phones20". Entries from all instances accumulate here until resetAll clears them.
     */
    public static List<String> All_CATEGORIES = new ArrayList<String>();
    public List<String> parentCategoriesTitleList = new ArrayList<String>();

    public CategoriesListModel(Context context, JSONArray categoriesArray, JSONArray offersArray) {
        categoriesListArr = categoriesArray;
        offersListArr =offersArray;
        // The context must be set before the build call below, because the offers branch reads a
        // string resource through it.
        this.context = context;
        SaveDataToArrayLists(categoriesArray, offersArray);
    }

    public List<MenuNode> getCategoriesList(){
        return CATEGORIES_LIST;
    }

    /**
     * Each call starts a new CATEGORIES_LIST but keeps appending to the static collections and to
     * parentCategoriesTitleList. Every category object needs "name", "path" and "children". If one
     * is missing, a JSONException ends the build at that point, and items added before it stay in
     * place.
     */
    public void SaveDataToArrayLists(JSONArray categoriesArray,JSONArray offersArray) {
        try {
            CATEGORIES_LIST = new ArrayList<MenuNode>();
            //Categories List
            if (categoriesArray != null && categoriesArray.length() > 0) {
                noOfCategories = categoriesArray.length();
                categoryListItems = new ArrayList<>();
                for (int i = 0; i < noOfCategories; i++) {
                    JSONArray childArray;
                    JSONObject defaultsCategoriesObj = categoriesArray.getJSONObject(i);
                    Log.d("defaultsCat",""+defaultsCategoriesObj);
                    String title = categoriesArray.getJSONObject(i).getString("name");
                    String path = categoriesArray.getJSONObject(i).getString("path");
                    String icon = "";
                    if (categoriesArray.getJSONObject(i).has("icon")) {
                        icon = categoriesArray.getJSONObject(i).getString("icon");
                    }
                    if (icon != null) {
                        Log.d("Doduae=>>>>",icon);
                        childArray = defaultsCategoriesObj.getJSONArray("children");
                        // These are declared outside the child loop, so a child that lacks a key
                        // keeps the previous child's value for it, or an empty string for the
                        // first child.
                        String childTitle = "";
                        String childIcon = "";
                        String childPath = "";
                        // A fresh list for each parent. The two MenuNode objects built below
                        // for this parent share this same list.
                        categorychildListItems = new ArrayList<>();
                        All_CATEGORIES.add(title+path);
                        if (!childArray.equals("[]")) {
                            Log.d("Children_Category",""+childArray);
                            // An empty children array runs this loop zero times, which leaves the
                            // parent with an empty child list.
                            for (int j = 0; j < childArray.length() ; j++) {
                                JSONObject childCatJSON = defaultsCategoriesObj.getJSONArray("children").getJSONObject(j);
                                if (childCatJSON.has("name")) {
                                    childTitle = childCatJSON.getString("name");
                                }
                                if (childCatJSON.has("path")) {
                                    childPath = childCatJSON.getString("path");
                                }
                                if (childCatJSON.has("icon")) {
                                    childIcon = childCatJSON.getString("icon");
                                }
                                categorychildListItems.add(new MenuNode(
                                        childTitle,
                                        childIcon,
                                        childPath
                                ));
                                All_CATEGORIES.add(childTitle+childPath);
                            }
                        }
                    }

                    categoryListItems.add(new MenuNode(0, title, icon, path, categorychildListItems));
                    addItem(new MenuNode(0, title, icon, path, categorychildListItems));
                    parentCategoriesTitleList.add(title+path);
                }
            }

            //Offers List
            if (offersArray != null && offersArray.length() > 0) {
                // These are also kept outside the loop, so a missing key reuses the previous
                // offer's value. After the loop they hold the last offer's icon and path.
                String offersChildTitle = "";
                String offersChildIcon = "";
                String offersChildPath = "";
                offersChildListItems = new ArrayList<>();
                // Runs exactly once, so every offer becomes a child of one combined parent node.
                for (int i=0;i<1;i++) {
                    noOfOffers = offersArray.length();
                    for (int j = 0; j < noOfOffers; j++) {
                        JSONObject childCatJSON = offersArray.getJSONObject(j);
                        if (childCatJSON.has("icon")) {
                            offersChildIcon = childCatJSON.getString("icon");
                        }
                        if (childCatJSON.has("name")) {
                            offersChildTitle = childCatJSON.getString("name");
                        }
                        if (childCatJSON.has("path")) {
                            offersChildPath = childCatJSON.getString("path");
                        }
                        Log.d("OffersName",offersChildTitle);
                        offersChildListItems.add(new MenuNode(
                                offersChildTitle,
                                offersChildIcon,
                                offersChildPath
                        ));
                        All_CATEGORIES.add(offersChildTitle+offersChildPath);
                    }
                    // The combined parent takes its title from the Offers_ string resource and
                    // takes the icon and path of the last offer. For example, offers with paths
                    // "5" and "9" give a parent with path "9".
                    addItem(new MenuNode(0, context.getResources().getString(R.string.Offers_), offersChildIcon, offersChildPath, offersChildListItems));
                    All_CATEGORIES.add(context.getResources().getString(R.string.Offers_)+offersChildPath);
                    parentCategoriesTitleList.add(context.getResources().getString(R.string.Offers_)+offersChildPath);
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance list and the shared title map both receive the same node object.
     */
    private void addItem(MenuNode item) {
        CATEGORIES_LIST.add(item);
        CATEGORIES_ITEM_MAP.put(item.getTitle(), item);
    }

    /**
     * Also clears the static collections, which empties them for every instance.
     * categorychildListItems refers only to the last parent's child list, so clearing it also
     * empties that parent's children. Likewise, offersChildListItems is the child list inside the
     * Offers node.
     */
    public void resetAll() {
        if (All_CATEGORIES.size() > 0) {
            All_CATEGORIES.clear();
        }
        if (parentCategoriesTitleList.size() > 0) {
            parentCategoriesTitleList.clear();
        }
        if (CATEGORIES_ITEM_MAP.size() > 0) {
            CATEGORIES_ITEM_MAP.clear();
        }
        if (CATEGORIES_LIST.size() > 0) {
            CATEGORIES_LIST.clear();
        }
        if (categoryListItems != null && categoryListItems.size() > 0) {
            categoryListItems.clear();
        }
        if (categorychildListItems != null && categorychildListItems.size() > 0) {
            categorychildListItems.clear();
        }
        if (offersChildListItems != null && offersChildListItems.size() > 0) {
            offersChildListItems.clear();
        }
    }
}
