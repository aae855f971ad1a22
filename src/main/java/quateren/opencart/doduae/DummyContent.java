package quateren.opencart.doduae;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DummyContent {
    /**
     * count is per instance while ITEMS and ITEM_MAP are static. Each new instance clears both
     * before appending, so indices restarting at 0 match the rebuilt list.
     */
    private int count = 0;

    /**
     * Filter items built from the layered navigation data.
     */
    public static List<MyFilterData> ITEMS = new ArrayList<>();

    /**
     * Position of each filter item in ITEMS, by ID.
     */
    public static Map<String, Integer> ITEM_MAP = new HashMap<String, Integer>();

    /**
     * Builds one item per entry of LayeredNavigation.products. An entry missing name, id,
     * type, base_type, seo_name or the "options" object read for logging throws JSONException.
     * That entry is logged and skipped.
     */
    public DummyContent(){
        ITEMS.clear();
        ITEM_MAP.clear();
        for (int i=0;i<LayeredNavigation.products.length();i++){

            try {

                JSONObject MainLevel = LayeredNavigation.products.getJSONObject(i);
                Log.d("MainLable",MainLevel.toString(3));
                Log.d("MainLableWithOptions",String.valueOf(MainLevel.getJSONObject("options").length()));


                MyFilterData filterData = new MyFilterData(MainLevel.getString("name"),MainLevel.getString("id"),MainLevel.getString("type"),MainLevel.getString("base_type"),MainLevel.getString("seo_name"));

                addItem(filterData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
    private void addItem(MyFilterData myFilterData) {
       ITEMS.add(myFilterData);
       // A repeated id overwrites its map entry with the newer position, while ITEMS keeps both
       // items.
       ITEM_MAP.put(myFilterData.getId(),count++);
    }

    public static class MyFilterData {
        private String name;
        private String id;
        private String type;
        private String base_type;
        private String seo_name;

        MyFilterData(String name, String id, String type,String base_type,String seo_name) {
            this.setName(name);
            this.setId(id);
            this.setType(type);
            this.setBase_type(base_type);
            this.setSeo_name(seo_name);
        }

        @Override
        public String toString() {
            return getName();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBase_type() {
            return base_type;
        }

        public void setBase_type(String base_type) {
            this.base_type = base_type;
        }

        public String getSeo_name() {
            return seo_name;
        }

        public void setSeo_name(String seo_name) {
            this.seo_name = seo_name;
        }
    }
}
