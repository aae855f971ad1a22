/*
 * Turns a JSON menu array and an offer array into MenuNode trees for a navigation menu, with all
 * of the work done in the constructor. Each top-level entry becomes a level-1 node whose children
 * come from its "children" array, and each child may hold its own grandchildren. Top-level nodes
 * go into menus, and a second copy of each goes through addMenuItem into menuItems and the static
 * itemsByPath map. Offers come after the menus, added one by one or grouped under a node titled
 * with the Offers_ string resource. Name-plus-path keys are recorded in the static seenKeys list.
 */
package app.model;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.fragment.app.FragmentActivity;

import quateren.opencart.doduae.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MenuBuilder {

    /**
     * Top-level nodes in input order; this stays null when menuArray is null or empty.
     */
    public ArrayList menus;
    /**
     * A scratch list that is replaced for each top-level entry, so after construction it holds the
     * children list built most recently.
     */
    public ArrayList subItems;
    /**
     * Offer nodes, filled only when there is more than one offer; this stays null when offerArray
     * is null.
     */
    public ArrayList offers;
    /**
     * A flat list of everything passed to addMenuItem: a copy of each top-level menu, then either
     * the single offer or the grouped Offers node.
     */
    public ArrayList menuItems;
    /**
     * Static, so entries from every builder pile up here. The key is the node path, each value is
     * a one-element list, and a later node with the same path replaces the earlier one.
     */
    public static final HashMap itemsByPath = new HashMap<>();
    public int offerCount = 0;
    /**
     * Static list of name+path keys. Duplicates are appended rather than filtered, and this class
     * never clears it.
     */
    public static final ArrayList seenKeys = new ArrayList<>();
    /**
     * The order given to top-level and child nodes; offer nodes use 0 instead.
     */
    public final int startLevel = 1;
    public int count;


    /**
     * activity is used only to read the Offers_ string, and only when there are at least two
     * offers.
     */
    public MenuBuilder(FragmentActivity activity, JSONArray menuArray, JSONArray offerArray) {
        JSONObject main = null;
        ArrayList<String> values = new ArrayList<>();
        // This outer try covers the offer loop, so a malformed offer stops every offer after it,
        // while menu errors are caught per entry inside.
        try {
            menuItems = new ArrayList<>();
            if (menuArray != null && menuArray.length() > 0) {
                this.count = menuArray.length();
                this.menus = new ArrayList<>();
                for (int i = 0; i < this.count; i++) {
                    try {
                    main = menuArray.getJSONObject(i);
                    // A missing name or path throws JSONException; only this entry is skipped
                    // and the remaining menus and offers are still built.
                    String name = menuArray.getJSONObject(i).getString("name");
                    String path = menuArray.getJSONObject(i).getString("path");
                    String imgUrl;
                    if (menuArray.getJSONObject(i).has("icon"))
                        imgUrl = menuArray.getJSONObject(i).getString("icon");
                    else imgUrl = "";

                    if (imgUrl != null) {
                        // A top-level entry with no "children" array throws here, so the whole
                        // entry is skipped and nothing is recorded for it.
                        JSONArray childJsonArray = main.getJSONArray("children");
                        this.subItems = new ArrayList<>();
                        String duplicateKey = name + path;
                        // The key is recorded before the children are read, so it stays in
                        // seenKeys even if a later child throws and the entry is dropped.
                        seenKeys.add(duplicateKey);
                        JSONObject child;
                        // Declared outside the loop and reset for each child, so a child missing
                        // name, path or icon gets an empty value.
                        String subMenuName = "", subPath = "", subImgUrl = "";
                        if (childJsonArray.length() > 0) {
                            for (int j = 0; j < childJsonArray.length(); j++) {
                                child = main.getJSONArray("children").getJSONObject(j);
                                subMenuName = subPath = subImgUrl = "";
                                if (child.has("name"))
                                    subMenuName = child.getString("name");
                                if (child.has("path"))
                                    subPath = child.getString("path");
                                if (child.has("icon"))
                                    subImgUrl = child.getString("icon");


                                ArrayList subMenuItems = new ArrayList<>();
                                // Grandchildren are built with the three-argument constructor, so
                                // each has order 0 and an empty children list.
                                if (child.has("children")) {
                                    JSONArray subMenuChildItemsArray = child.optJSONArray("children");
                                    if (subMenuChildItemsArray.length() > 0 && !(subMenuChildItemsArray.equals("[]"))) {
                                        String valueOfChild = subMenuChildItemsArray.toString(3);
                                        JSONObject grandchild;
                                        // Unlike children, grandchildren within one child still
                                        // carry a missing value over from the previous one.
                                        String subMenuChildName = "", subMenuChildPath = "", subMenuChildImgUrl = "";
                                        for (int k = 0; k < subMenuChildItemsArray.length(); k++) {
                                            grandchild = subMenuChildItemsArray.getJSONObject(k);
                                            if (grandchild.has("name"))
                                                subMenuChildName = grandchild.getString("name");
                                            if (grandchild.has("path"))
                                                subMenuChildPath = grandchild.getString("path");
                                            if (grandchild.has("icon"))
                                                subMenuChildImgUrl = grandchild.getString("icon");

                                            subMenuItems.add(new MenuNode(subMenuChildName, subMenuChildImgUrl, subMenuChildPath));

                                        }
                                    }
                                }
                                // A child without "children" still gets a node, with an empty
                                // list.
                                subItems.add(new MenuNode(startLevel, subMenuName, subImgUrl, subPath, subMenuItems));
                                String key = subMenuName + subPath;
                                seenKeys.add(key);
                            }
                        }
                    }
                    // The two nodes are separate objects that share the same subItems list, so
                    // changing the children of one also changes the other.
                    menus.add(new MenuNode(startLevel, name, imgUrl, path, subItems));
                    addMenuItem(new MenuNode(startLevel, name, imgUrl, path, subItems));
                    values.add(name + path);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // An empty offerArray passes this test: offers becomes empty, offerCount stays 0 and
            // nothing is added to menuItems.
            if (offerArray != null && !(offerArray.equals("[]"))
            ) {
                this.offers = new ArrayList<>();
                this.offerCount = offerArray.length();
                String valueSubOffer = offerArray.toString(3);
                JSONObject child;
                String subName, subOfferPath, subImgUrl;
                // Offer fields are reset for each offer, so a missing key gives an empty value.
                subOfferPath = subName = subImgUrl = "";
                // One empty list is shared as the children of every offer node.
                ArrayList subMenuItems = new ArrayList<>();
                for (int i = 0; i < this.offerCount; i++) {
                    child = offerArray.getJSONObject(i);
                    subOfferPath = subName = subImgUrl = "";

                    if (child.has("icon"))
                        subImgUrl = child.getString("icon");
                    if (child.has("name"))
                        subName = child.getString("name");
                    if (child.has("path"))
                        subOfferPath = child.getString("path");

                    // Several offers are grouped under one "Offers" entry, a single one is added directly.
                    if(offerCount>1)
                        offers.add(new MenuNode(0,subName, subImgUrl, subOfferPath, subMenuItems));
                    else {
                        // With exactly one offer, it goes straight into menuItems and its key into
                        // seenKeys.
                        addMenuItem(new MenuNode(0, subName, subImgUrl, subOfferPath, subMenuItems));
                        seenKeys.add(subName+subOfferPath);
                    }

                }
                if(offerCount>1) {
                    // The group takes the icon and path left over from the last offer. For
                    // example, offers A, B, C give an Offers node with C's icon and path and
                    // children A, B, C.
                    addMenuItem(new MenuNode(0,activity.getResources().getString(R.string.Offers_), subImgUrl, subOfferPath, offers));
                    seenKeys.add(activity.getResources().getString(R.string.Offers_)+subOfferPath);
                }
                values.add(subName);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Both steps always run, so a second node with an equal path, such as an offer sharing a menu
     * path, takes over the map entry while both nodes stay in menuItems.
     */
    public final void addMenuItem(MenuNode menuNode) {
        this.menuItems.add(menuNode);
        ArrayList<MenuNode> node = new ArrayList<>();
        node.add(menuNode);
        itemsByPath.put(menuNode.path, node);

    }

}
