/*
 * Fills a grid of filter options, one row per FilterDetails, and keeps the user's choices in the
 * static CategoryActivity.filterDataHashMap. Each row's checked state is read from that map under
 * the key made of seofilterId, a space and the option key, and the row's checkbox listener puts or
 * removes that same key. filterType, fixed at construction, picks the row style: "image" shows a
 * thumbnail and a name, and "checkbox" hides the image. The map outlives the adapter, so choices
 * stay across list updates and new adapters.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FilterGridviewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced whole by updateResults; the adapter reads it directly and holds no copy.
     */
    private List<FilterDetails> CheckboxDatalist;
    private String filterType ;
    protected class ViewHolder {

        TextView filterName;
        ImageView imageView;
        RelativeLayout relativeLayout;
        ProgressBar progressBar;
        CheckBox checkBox, filterBox;
    }


    /**
     * Fields rather than locals, set in the image branch of getView and overwritten on each call.
     */
    String imgUrl,filterOrGroupName;
    String temp="";
   String temp_group_id="";

    public FilterGridviewAdapter(Context context,ArrayList<FilterDetails>CheckboxDatalist,String filterType){
        this.context=context;
        this.filterType=filterType;
        updateResults(CheckboxDatalist);
    }

    public void updateResults(List<FilterDetails> CheckboxDatalist){
        this.CheckboxDatalist = CheckboxDatalist;
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        return CheckboxDatalist.size();
    }

    /**
     * getView reads CheckboxDatalist by position itself, so getItem returns null and getItemId
     * returns 0 for every position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final FilterDetails modal = CheckboxDatalist.get(i);
        final String Innerkey = modal.getKey();
        final String SeofilterId = modal.getSeofilterId();
        String seoFilter = modal.getValue();
        final String filterImage = modal.getFilterImage();
        final String name = modal.getName();
        final String group_id = modal.getGroup_id();
        final String group_name = modal.getGroup_name();
        final String option_grp_img = modal.getOption_grp_img();
        final ViewHolder finalHolder;
        // A row is inflated only the first time; text, image, checked state and listeners are
        // set on every call, so a recycled row shows this item.
        if (view == null) {
            finalHolder = new FilterGridviewAdapter.ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout params of the XML root are not applied.
            view = inflater.inflate(R.layout.filter_gridview_adapter, null);
            finalHolder.filterName = (TextView) view.findViewById(R.id.filter_name);
            finalHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            finalHolder.imageView = (ImageView) view.findViewById(R.id.filterImage);
            view.setTag(finalHolder);
        } else {
            finalHolder = (ViewHolder) view.getTag();
        }


            // Restores the checked state with the earlier item's listener removed, so this
            // setChecked neither re-puts this key nor toggles the earlier item's.
            finalHolder.checkBox.setOnCheckedChangeListener(null);
            // Rows are reset to unchecked and normal weight first, so a recycled row that showed a
            // chosen option is cleared before this item's state is applied.
            finalHolder.checkBox.setChecked(false);
            finalHolder.filterName.setTypeface(null, Typeface.NORMAL);
            // For example, SeofilterId "color" and key "7" look up "color 7", the same string the
            // listeners below put or remove.
            if (CategoryActivity.filterDataHashMap.containsKey(SeofilterId+" "+Innerkey)) {


                finalHolder.checkBox.setChecked(true);
                finalHolder.filterName.setTypeface(null, Typeface.BOLD);
            }

            // Any filterType other than image or checkbox sets no name and attaches no listener.
            if (filterType.equalsIgnoreCase("image")) {

                // A group_id other than "0" shows the group's image and name instead of the
                // option's own. "0" shows the option's own image and name.
                if(!group_id.equalsIgnoreCase("0")){
                    imgUrl =option_grp_img;
                    filterOrGroupName=group_name;



                }else if(group_id.equalsIgnoreCase("0")){
                    imgUrl =filterImage;
                    filterOrGroupName=name;


                }
                // Spaces become %20 for the URL, and the image is a square one sixth of
                // HomeActivity.screen_width: 1080 px wide gives 180 by 180.
                filterImagethumbnail(finalHolder.imageView, imgUrl.replace(" ", "%20"), (HomeActivity.screen_width) / 6, (HomeActivity.screen_width) / 6);
                finalHolder.filterName.setText(filterOrGroupName);

               // The tag carries the option key, which the listener reads back as filter_id.
               finalHolder.checkBox.setTag(Innerkey);

                // Each call creates a new listener that captures this row's holder and this item's
                // key, replacing the one cleared above.
                finalHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String filter_id = (String) buttonView.getTag();
                        Log.d("filter_id",filter_id);

                        if (isChecked) {

                            // The stored value is the tag, which equals Innerkey.
                            CategoryActivity.filterDataHashMap.put(SeofilterId+" "+Innerkey, filter_id+ "");
                            finalHolder.filterName.setTypeface(null, Typeface.BOLD);
                        } else {
                            // Unchecking removes the entry, so the map holds only checked options.
                            CategoryActivity.filterDataHashMap.remove(SeofilterId+" "+Innerkey);
                        finalHolder.filterName.setTypeface(null, Typeface.NORMAL);
                        }

                        Log.d("filter_data", "" + CategoryActivity.filterDataHashMap);
                    }
                });
            }
            else  if(filterType.equalsIgnoreCase("checkbox")){
                // Checkbox rows have no image, so the view is hidden rather than loaded.
                finalHolder.imageView.setVisibility(View.GONE);





                if (CategoryActivity.filterDataHashMap.containsKey(SeofilterId+" "+Innerkey)) {


                    finalHolder.checkBox.setChecked(true);
                    finalHolder.filterName.setTypeface(null, Typeface.BOLD);
                }

                finalHolder.checkBox.setTextColor(Color.parseColor("#000000"));
                finalHolder.filterName.setText(name);
                finalHolder.checkBox.setTag(Innerkey);

                finalHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String filter_id = (String) buttonView.getTag();

                        if (isChecked) {
                            CategoryActivity.filterDataHashMap.put(SeofilterId+" "+Innerkey, filter_id+ "");
                            finalHolder.filterName.setTypeface(null, Typeface.BOLD);

                        } else {
                            CategoryActivity.filterDataHashMap.remove(SeofilterId+" "+Innerkey);
                            finalHolder.filterName.setTypeface(null, Typeface.NORMAL);
                        }

                        Log.d("filter_data", "" + CategoryActivity.filterDataHashMap);
                    }
                });
            }


        return view;

    }
    /**
     * An empty path loads a placeholder of the same size instead of requesting an image.
     */
    public void filterImagethumbnail(final ImageView imageView1, String imagePath, int width, int height){
        LoadImagewithPicasso imageLoad = LoadImagewithPicasso.getContext(context);

        if(!imagePath.equalsIgnoreCase(""))
        {
            imageLoad.loadthumbnailImage(imageView1,imagePath,width,height);
        }
        else{
            imageLoad.loadPlaceHolder(imageView1,width,height);
        }

    }
}
