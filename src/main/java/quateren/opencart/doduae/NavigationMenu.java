/*
 * Builds a flat menu from the JSON array held in LayeredNavigation.products, turning each entry
 * into a NavigationItem and indexing it by id. Both collections are static, so every instance
 * shares them and each new NavigationMenu appends to them again.
 */
package quateren.opencart.doduae;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class NavigationMenu {
    /**
     * Counts the entries added by this constructor; it starts at 0 and grows only on a successful
     * parse.
     */
    public int position;

    public static final ArrayList<NavigationItem> items = new ArrayList<>();

    public static final HashMap<String, Integer> indexById = new HashMap<>();


    public NavigationMenu() {
        this.position = 0;
        int i = 0;
        while (i < LayeredNavigation.products.length()) {
            try {
                JSONObject entry = LayeredNavigation.products.getJSONObject(i);
                NavigationItem navItem = new NavigationItem(entry.getString("name"),
                        entry.getString("id"), entry.getString("type"), entry.getString("base_type"),
                        entry.getString("seo_name"));
                items.add(navItem);
                // Maps the entry id to its position; with a repeated id, the later entry wins. An
                // entry missing any of the five keys throws, is logged and is skipped without
                // using up a position.
                indexById.put(navItem.id, position++);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            i++;
        }

    }

    /**
     * toString returns the name, so an ArrayAdapter of these items shows the names.
     */
    public static final class NavigationItem {
        public String name;
        public String id;
        public String seoName;


        public NavigationItem(String name, String id, String type, String baseType, String seoName){
            setName(name);
            setId(id);
            setType(type);
            setBase_type(baseType);
            setSeo_name(seoName);
        }

        @Override
        public final String toString() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
        }

        public void setBase_type(String baseType) {
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSeo_name(String seoName) {
            this.seoName = seoName;
        }
    }
}
