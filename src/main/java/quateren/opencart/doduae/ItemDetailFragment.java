/*
 * Shows the options of one layered-navigation filter in a RecyclerView. onCreate resolves the
 * filter index and SEO name from the arguments, and onCreateView must run after it to read the
 * matching entry of LayeredNavigation.layernavigation. The view code turns each entry of its
 * "options" object into a FilterDetails and joins the values of options that share a non-zero
 * group id. It sorts the rows into an image list or a checkbox list by the filter's "type" and
 * gives the matching list to a FilterRecylerAdapter. clearFilters works on the shared
 * CategoryActivity.filterDataHashMap.
 */
package quateren.opencart.doduae;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import quateren.opencart.doduae.adapters.FilterRecylerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment listing the options of a single layered-navigation filter.
 */
public class ItemDetailFragment extends Fragment {

    /**
     * Index of the filter entry to show, looked up in onCreate from DummyContent.ITEM_MAP by the
     * item id argument; while it is null, onCreateView returns the layout with no adapter.
     */
    private Integer mItem;
    /**
     * SEO name taken from the arguments and copied into every FilterDetails built in onCreateView,
     * unlike the local of the same name there, which holds the display type.
     */
    private String SeofilterId;

    GridView gridview;
    RecyclerView recyclerView;
    FilterRecylerAdapter filterAdapter;
    /**
     * Per-option values overwritten on each pass of the parse loop; option_group_id falls back to
     * "0" when an option has no group.
     */
    String Innerkey, option_group_id;
    String option_group_name = "";
    String option_group_image = "";
    ArrayList<FilterDetails> filterDatalist;
    String name, value;
    String filterImage = null;
    public static final int filterType = 1;

    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
    public static final String ARG_ITEM_SEO_NAME = "seo_name";
    LinearLayout layout;
    FilterGridviewAdapter filterGridviewAdapter;

    /**
     * Rows for the "image" and "checkbox" display types; only the list matching the type reaches
     * the adapter, and the image list is first cut to one row per group.
     */
    ArrayList<FilterDetails> CheckboxWithImageList;
    ArrayList<FilterDetails> CheckboxWithCheckboxList;
 String GroupValues="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments().containsKey(ARG_ITEM_ID)) {
            // Resolve the filter index and its SEO name from the fragment arguments.
            mItem = DummyContent.ITEM_MAP.get(getArguments().getString(ARG_ITEM_ID));
            SeofilterId=getArguments().getString(ARG_ITEM_SEO_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The lists are rebuilt each time the view is created, so the options are parsed again
        // rather than appended to rows from an earlier view.
        filterDatalist=new ArrayList<>();
        CheckboxWithImageList =new ArrayList<>();
        CheckboxWithCheckboxList=new ArrayList<>();
        filterDatalist.clear();
        CheckboxWithImageList.clear();
        CheckboxWithCheckboxList.clear();
        // Inflate the layout containing the filter list.
        View rootView = inflater.inflate(R.layout.fragment_filter_item_details, container, false);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.filter_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // Dashed divider one pixel wide; DividerItemDecoration below computes its offset and
        // position.
        RecyclerView.ItemDecoration itemDecorator = new
                DividerItemDecoration(1);
        recyclerView.addItemDecoration(itemDecorator);



        if (mItem != null) {
            JSONObject Array_ya_Value = null;
            // Filter display type ("image" or "checkbox")
            String SeofilterId=null;
                try {
                    Array_ya_Value=LayeredNavigation.layernavigation.getJSONObject(mItem);
                    SeofilterId=Array_ya_Value.getString("type");
                    // toString(3) indents with three spaces and is used only for the debug log.
                    Log.d("Array_ya_Value",Array_ya_Value.toString(3));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            Log.d("SeofilterId",SeofilterId.toString());


               try {
               // getJSONObject throws JSONException if "options" is missing or not an object,
               // which jumps to the catch below and leaves the list without an adapter; the object
               // is then copied by serialising and reparsing it before its keys are walked.
               Array_ya_Value.getJSONObject("options");
               Log.d("option_WAnaGet",Array_ya_Value.toString(3));
                        String s = Array_ya_Value.getJSONObject("options").toString();
                        JSONObject jsonObject = new JSONObject(s);
                        Iterator x = jsonObject.keys();

                        while(x.hasNext()) {
                            // Each key maps to one option object; a missing "name", "value" or
                            // "key" makes getString throw and aborts the whole parse in the same
                            // way.
                            String currentDynamicKey = (String)x.next();
                            JSONObject currentDynamicValue = jsonObject.getJSONObject(currentDynamicKey);

                            name=currentDynamicValue.getString("name");
                            value=currentDynamicValue.getString("value");
                            Innerkey=currentDynamicValue.getString("key");
                            // The group name and group image are fields that are not reset per
                            // option. An option that lacks one keeps the value read for an earlier
                            // option.
                            if (currentDynamicValue.has("option_group_id")){
                                option_group_id=currentDynamicValue.getString("option_group_id");}
                            else { option_group_id="0"; }
                            if (currentDynamicValue.has("option_group_name")){
                                 option_group_name=currentDynamicValue.getString("option_group_name");}
                             if (currentDynamicValue.has("option_group_image")){
                                 option_group_image=currentDynamicValue.getString("option_group_image");}
                            if (currentDynamicValue.has("image")){
                                filterImage=currentDynamicValue.getString("image");}
                            else { filterImage=null; }

                                filterDatalist.add(new FilterDetails( name,Innerkey,value,option_group_id,option_group_name,option_group_image,filterImage, this.SeofilterId));

                        }
                        // Second pass builds the display rows. Example: options A (group 5, value
                        // 1), B (group 5, value 2) and C (group 0, value 3) give A the value
                        // "1,2", B just "2" because only later entries are joined, and C "3"
                        // unchanged.
                        for (int i = 0; i < filterDatalist.size(); i++) {

                            String group_values=filterDatalist.get(i).getValue();
                          // A group id of "0", set above for options without a group, sends the
                          // entry to the ungrouped branch.
                          if(!filterDatalist.get(i).getGroup_id().equalsIgnoreCase("0")) {
                              // Join the values of all later entries sharing this group id
                              for (int j = i + 1; j < filterDatalist.size(); j++) {
                                  if (filterDatalist.get(i).getGroup_id().equals(filterDatalist.get(j).getGroup_id())) {
                                      Log.d(" ZValues", String.valueOf(j));
                                      if (filterDatalist.size() <= 1) {
                                          group_values = filterDatalist.get(i).getValue();
                                      } else {
                                          group_values = group_values.concat("," + filterDatalist.get(j).getValue());
                                      }
                                  }
                              }
                              // The row copies every field of entry i except its value, which
                              // becomes the joined group string.
                              FilterDetails objx= filterDatalist.get(i);
                              String name_=objx.getName();
                              String innerkey_=objx.getKey();
                              String value_=objx.getValue();
                              String group_id_=objx.getGroup_id();
                              String group_name_=objx.getGroup_name();
                              String  option_grp_img=objx.getOption_grp_img();
                              String  seofilterId=objx.getSeofilterId();
                              String filterImage=objx.getFilterImage();
                              Log.d("New_FilterDataInnerOter",  "name_= "+name_+"  Value_= "+value_+" Innerkey_= "+innerkey_ +" filterImage_= "+filterImage+" group_id_= "+group_id_+""+" group_name_= "+group_name_);

                              Log.d(" group_values1", group_values);
                              // Grouped rows go to the checkbox list for every type other than
                              // "image", and there they carry no filter image.
                              if(SeofilterId.equalsIgnoreCase("image")){
                                  CheckboxWithImageList.add(new FilterDetails(name_,innerkey_,group_values,group_id_,group_name_,
                                          option_grp_img,filterImage,seofilterId));
                              } else {
                                  CheckboxWithCheckboxList.add(new FilterDetails(name_,innerkey_,group_values,group_id_,group_name_,
                                          option_grp_img,null, seofilterId));
                              }
                          }
                              else
                            {
                          String namex=filterDatalist.get(i).getName();
                          String value1=filterDatalist.get(i).getValue();
                          String key1=filterDatalist.get(i).getKey();
                          String filterImage1=filterDatalist.get(i).getFilterImage();
                          String group_id1=filterDatalist.get(i).getGroup_id();
                          String group_name1=filterDatalist.get(i).getGroup_name();
                                String seofilterId=filterDatalist.get(i).getSeofilterId();
                                String option_grp_img1=filterDatalist.get(i).getOption_grp_img();
                                // Ungrouped options are kept only for the "image" and "checkbox"
                                // types. Any other type drops them. They keep the option group
                                // image stored with their own entry.
                                if(SeofilterId.equalsIgnoreCase("image")){
                              CheckboxWithImageList.add(new FilterDetails(namex,key1,value1,group_id1,group_name1,
                                      option_grp_img1,filterImage1,seofilterId));
                          }else if(SeofilterId.equalsIgnoreCase("checkbox")){
                                    CheckboxWithCheckboxList.add(new FilterDetails(namex,key1,value1,group_id1,group_name1,
                                            option_grp_img1,null,seofilterId));

                                }

                          }
                }

                        // Only "checkbox" and "image" get an adapter; any other type leaves the
                        // RecyclerView without one. For "image" the first row of each group is
                        // kept, which is the one holding all of the group's joined values, while
                        // "checkbox" keeps every grouped row.
                        if(SeofilterId.equalsIgnoreCase("checkbox")){
                            filterAdapter = new FilterRecylerAdapter(getActivity(),
                                    CheckboxWithCheckboxList, SeofilterId);
                            recyclerView.setAdapter(filterAdapter);
                        }else if(SeofilterId.equalsIgnoreCase("image")){
                            ArrayList<FilterDetails> listobj = GetUniqueValuesDeletDuplicates(CheckboxWithImageList);
                            filterAdapter = new FilterRecylerAdapter(getActivity(),
                                    listobj, SeofilterId);
                            recyclerView.setAdapter(filterAdapter);

                        }


                    } catch(JSONException err){
                        err.printStackTrace();
                    }


        }

        return rootView;
    }

    /**
     * Empties the shared filter map and asks the adapter to rebind its rows, so onCreateView must
     * have set an adapter before this is called.
     */
    public void clearFilters(){
        CategoryActivity.filterDataHashMap.clear();
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps only the first entry of each non-zero option group; entries with group id "0" are all kept.
     */
    public ArrayList<FilterDetails> GetUniqueValuesDeletDuplicates(ArrayList<FilterDetails> filterDatalist){
        // Kept entries are copied in input order. Example: group ids 5, 5, 0, 0, 7 give 5, 0, 0,
        // 7, with the first group-5 entry kept.
        ArrayList<FilterDetails> filterDatalist_=new ArrayList<>();
        for (FilterDetails object : filterDatalist) {
            String name = object.getName();
            String key = object.getKey();
            String value = object.getValue();
            String group_id = object.getGroup_id();
            String group_name = object.getGroup_name();
            String option_grp_img = object.getOption_grp_img();
            String seofilterId = object.getSeofilterId();
            String filterImage = object.getFilterImage();
            if (!object.getGroup_id().equalsIgnoreCase("0")) {
                // inArray scans the output built so far and compares group ids ignoring case, so
                // the cost grows with the square of the list size.
                if (!inArray(object.getGroup_id(), filterDatalist_)) {
                    filterDatalist_.add(new FilterDetails(name, key, value, group_id, group_name,
                            option_grp_img, filterImage, seofilterId));
                }
            }else{
                filterDatalist_.add(new FilterDetails(name, key, value, group_id, group_name,
                        option_grp_img, filterImage, seofilterId));
            }

        }

        return filterDatalist_;
    }
    private static boolean inArray(String value, List<FilterDetails> array) {
        for (FilterDetails object : array) {
            if (object.getGroup_id().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds a full-width View one pixel tall in LayoutParams units, with 5-pixel top and bottom
     * margins, filled with the given colour.
     */
    public View line(int color){
        View v = new View(getActivity());
        v.setBackgroundColor(color);
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        vp.setMargins(0, 5, 0, 5);
        v.setLayoutParams(vp);
        return v;
    }

    /**
     * Draws a dashed line under each visible row. The constructor reads a colour through
     * getActivity(), so it must be built while the fragment is attached, as onCreateView does.
     */
    public class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private int mDividerSize;
        private Paint mPaint;

        public DividerItemDecoration(int dividerSize) {
            mDividerSize = dividerSize;

            mPaint = new Paint();
            mPaint.setColor(ContextCompat.getColor(getActivity(), R.color.gray));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dividerSize);
            // Dash pattern of 5 pixels drawn then 5 skipped, starting at phase 0.
            mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves mDividerSize pixels below every row, the last one included, as room for the
            // line.
            outRect.bottom = mDividerSize;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();

            Path path = new Path();

            // All segments go into one Path so a single drawPath call paints them; onDrawOver runs
            // after the children are drawn, so the lines lie on top of them.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Integer division: a size of 1 gives 1 / 2 = 0, so the line sits exactly at the
                // child's bottom plus its bottom margin; a size of 4 would add 2.
                float top = child.getBottom() + params.bottomMargin + (mDividerSize / 2);

                path.moveTo(left, top);
                path.lineTo(right, top);

            }

            c.drawPath(path, mPaint);

        }
    }

}
