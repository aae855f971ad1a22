/*
 * Shows a list of MenuEntry items as RecyclerView rows, either as grid cells or as list rows,
 * picked by one adapter-wide viewType set through setType. onCreateViewHolder inflates one
 * template for both modes, and ViewHolder shows only the matching sub-layout and looks up that
 * mode's views. onBindViewHolder fills the name and a thumbnail, then tags both sub-layouts with
 * "path/name". The shared click listener splits that tag and opens a ServicesFragment dialog
 * through the stored FragmentManager. setType must run before holders are created, since
 * ViewHolder reads viewType in its constructor.
 */
package quateren.opencart.doduae.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quateren.opencart.doduae.HomeActivity;
import app.ui.ImageLoader;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ServicesFragment;
import app.ui.MenuEntry;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ViewHolder> {

    Context mContext;
    public List<MenuEntry> childDataset;
    FragmentManager fragManager;
    public static int LAYOUT_ITEM_GRID = 0;
    public static int LAYOUT_ITEM_LIST = 1;
    /**
     * Defaults to 0, which equals LAYOUT_ITEM_GRID, so the adapter shows grid cells unless setType
     * is called.
     */
    private int viewType; // Can be 0, 1, ...
    ServicesFragment servicesFragment;

    /**
     * Views Holder
     */


     public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb_Image,thumb_Image1;
        TextView service_txt,service_txt1;
        LinearLayout vertical_Layout,horizontal_Layout,mainlayout;
        public ViewHolder(View v) {
            super(v);
            mainlayout =  v.findViewById(R.id.parentlayout);
            vertical_Layout= v.findViewById(R.id.vertical_layout);
            horizontal_Layout = v.findViewById(R.id.horizontal_layout);
            // Reads the adapter's viewType field, not the onCreateViewHolder parameter. Only the
            // current mode's text and image views are looked up, so the other mode's fields stay
            // null.
            if(viewType== LAYOUT_ITEM_GRID){
                horizontal_Layout.setVisibility(View.GONE);
                vertical_Layout.setVisibility(View.VISIBLE);
                service_txt =  v.findViewById(R.id.service_txt);
                thumb_Image =  v.findViewById(R.id.service_imageView);
            }else if(viewType== LAYOUT_ITEM_LIST){
                horizontal_Layout.setVisibility(View.VISIBLE);
                vertical_Layout.setVisibility(View.GONE);
                service_txt1 =  v.findViewById(R.id.service_txt1);
                thumb_Image1 =  v.findViewById(R.id.service_imageView1);
            }

        }
    }


    /**
     * Constructor
     *
     * @param context
     * @param childDataset
     */
    public ServicesAdapter(Context context, List<MenuEntry> childDataset, FragmentManager fragMan) {
        this.mContext = context;
        this.childDataset = childDataset;
        fragManager=fragMan;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Set the view type
     * @param viewType viewType
     */
    public void setType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Return the type of view from the created element
     * @param position position
     * @return viewType
     */
    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so calling setType later does not rebind holders
        // that already exist.
        return viewType;
    }

    @Override
    public ServicesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = null;
        // Both modes inflate grid_layout_template. They differ only in which sub-layout ViewHolder
        // shows.
        if (viewType == LAYOUT_ITEM_GRID) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_layout_template, parent, false);
        } else if (viewType == LAYOUT_ITEM_LIST) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_layout_template, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        MenuEntry menuEntry = childDataset.get(position);
        String iconUrl= menuEntry.getIcon();
        String servicePath= menuEntry.getPath();
        if(viewType== LAYOUT_ITEM_GRID){
            holder.service_txt.setText(Html.fromHtml(menuEntry.getName()));
            Log.d("ServiceIcon",iconUrl);
            // Spaces in the icon URL become %20 before loading. On a screen 1080 pixels wide, the
            // thumbnail is requested at 180 by 180.
            filterImagethumbnail(holder.thumb_Image,iconUrl.replace(" ","%20"), HomeActivity.screen_width/6,HomeActivity.screen_width/6);
            // servicePath becomes the text view's id through Integer.parseInt, so a non-numeric
            // path throws NumberFormatException.
            holder.service_txt.setId(Integer.parseInt(servicePath));
        }
        else if(viewType== LAYOUT_ITEM_LIST){
            holder.service_txt1.setText(Html.fromHtml(menuEntry.getName()));
            filterImagethumbnail(holder.thumb_Image1,iconUrl.replace(" ","%20"), HomeActivity.screen_width/6,HomeActivity.screen_width/6);
            holder.service_txt1.setId(Integer.parseInt(servicePath));
        }
        // Both layouts get the tag and the listener, whichever one is visible. For example, the
        // tag might be "42/Cleaning".
        holder.vertical_Layout.setTag(servicePath+"/"+menuEntry.getName());
        holder.vertical_Layout.setOnClickListener( serviceListener);
        holder.horizontal_Layout.setTag(servicePath+"/"+menuEntry.getName());
        holder.horizontal_Layout.setOnClickListener( serviceListener);
    }
    public View.OnClickListener serviceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With the tag "42/Car/Bike", the path is "42" and the title is only "Car", because
            // the split cuts at every slash.
            String [] tagval =((String) v.getTag()).split("/");
            String service_id = tagval[0];
            String service_name = tagval[1];
            Bundle args = new Bundle();
            args.putString("path", service_id);
            args.putString("title", service_name);
            // Each click creates a new cancelable dialog, keeps it in the field and shows it under
            // the tag "serviceFrag".
            servicesFragment = new ServicesFragment();
            servicesFragment.setArguments(args);
            servicesFragment.setCancelable(true);
            servicesFragment.show(fragManager , "serviceFrag");

        }
    };

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, which the adapter holds by
        // reference.
        return childDataset.size();
    }

    /**
     * Appends to that same list without notifying RecyclerView. The caller must signal the change
     * before the new rows appear.
     */
    public void addAll(List<MenuEntry> catInfos){
        childDataset.addAll(catInfos);
    }

    /**
     * Width and height are truncated to int. An empty name, compared ignoring case, loads the
     * placeholder instead of a URL.
     */
    public void filterImagethumbnail(ImageView filter_thumb, String imagename, double width, double height) {

        if(!imagename.equalsIgnoreCase("")){
            ImageLoader.loadImage(filter_thumb,imagename,(int)width,(int)height);
        }
        else {
            ImageLoader.loadPlaceholder(filter_thumb,(int)width,(int)height);
        }
    }
}
