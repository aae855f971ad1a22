/*
 * Shows MenuEntry items as icon-and-name tiles. One layout holds both a vertical and a horizontal
 * arrangement, and the adapter-wide viewType (0 or 1) picks which half each holder shows and
 * fills. getItemViewType returns viewType for every row, so it must be set before holders are
 * created. Tapping a tile opens a ServiceInfoSheet built from the "path/name" tag on the tapped
 * layout.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.ImageLoader;
import app.ui.MenuEntry;
import app.ui.ServiceInfoSheet;

import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;

public final class ServiceGridAdapter extends RecyclerView.Adapter {

    public final List<MenuEntry> items;
    public final FragmentManager fragmentManager;
    /**
     * Applies to every row; the holder constructor reads it when choosing which half to show.
     */
    public int viewType;
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Example: the tag "12/Home Repair" gives path "12" and title "Home Repair". A slash
            // inside the name cuts the title at that slash.
            String[] split = ((String) view.getTag()).split("/");
            Bundle args = androidx.activity2.ActivityHelpers.bundleOf("path", split[0], "title", split[1]);
            // Each tap builds and shows a new cancelable sheet, and serviceFragment keeps only the
            // most recent one.
            serviceFragment = new ServiceInfoSheet();
            serviceFragment.setArguments(args);
            serviceFragment.setCancelable(true);
            serviceFragment.show(fragmentManager, "serviceFrag");
        }
    };

    public ServiceInfoSheet serviceFragment;

    public ServiceGridAdapter(Context context, FragmentManager fragmentManager, ArrayList<MenuEntry> items) {
        this.items = items;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        MenuEntry menuEntry = this.items.get(position);
        String iconUrl = menuEntry.icon;
        String path = menuEntry.path;

        // Only the half matching viewType is filled; the other half's fields stay null in holders
        // built for this type.
        if (this.viewType == 0) {
            serviceViewHolder.serviceText.setText(Html.fromHtml(menuEntry.name));
            // Spaces in the icon URL are percent-encoded before loading.
            iconUrl = iconUrl.replace(" ", "%20");
            // Icons are square, a sixth of HomeActivity.screenWidth: a width of 1080 gives 180 by
            // 180.
            double iconSize = (double) (HomeActivity.screenWidth / 6);
            if (!iconUrl.equalsIgnoreCase("")) {
                ImageLoader.loadImage(serviceViewHolder.serviceImage, iconUrl, (int) iconSize, (int) iconSize);
            } else {
                ImageLoader.loadPlaceholder(serviceViewHolder.serviceImage, (int) iconSize, (int) iconSize);
            }
            // path must parse as an int, or NumberFormatException is thrown; the number becomes
            // the text view's id.
            serviceViewHolder.serviceText.setId(Integer.parseInt(path));
        } else if (this.viewType == 1) {
            serviceViewHolder.horizontalServiceText.setText(Html.fromHtml(menuEntry.name));
            iconUrl = iconUrl.replace(" ", "%20");
            double iconSize = (double) (HomeActivity.screenWidth / 6);
            if (!iconUrl.equalsIgnoreCase("")) {
                ImageLoader.loadImage(serviceViewHolder.horizontalServiceImage, iconUrl, (int) iconSize, (int) iconSize);
            } else {
                ImageLoader.loadPlaceholder(serviceViewHolder.horizontalServiceImage, (int) iconSize, (int) iconSize);
            }
            serviceViewHolder.horizontalServiceText.setId(Integer.parseInt(path));
        }

        // Both layouts get the tag and the listener whatever the viewType, so the visible one
        // always responds to taps.
        serviceViewHolder.verticalLayout.setTag(path + "/" + menuEntry.name);
        serviceViewHolder.verticalLayout.setOnClickListener(itemClickListener);

        serviceViewHolder.horizontalLayout.setTag(path + "/" + menuEntry.name);
        serviceViewHolder.horizontalLayout.setOnClickListener(itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Only types 0 and 1 inflate the template; any other value leaves view null for the
        // holder.
        if (viewType == 0 || viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_layout_template, parent, false);
        }
        return new ServiceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // items is used without a null check.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    public final class ServiceViewHolder extends RecyclerView.ViewHolder {
        public TextView serviceText;
        public ImageView serviceImage;
        public TextView horizontalServiceText;
        public ImageView horizontalServiceImage;
        public final LinearLayout verticalLayout;
        public final LinearLayout horizontalLayout;

        /**
         * The inner holder reads the adapter's viewType, not the view type passed to
         * onCreateViewHolder, when it hides one half.
         */
        public ServiceViewHolder(View view) {
            super(view);

            LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.parentlayout);
            verticalLayout = (LinearLayout) view.findViewById(R.id.vertical_layout);
            horizontalLayout = (LinearLayout) view.findViewById(R.id.horizontal_layout);

            if (viewType == 0) {
                horizontalLayout.setVisibility(View.GONE);
                verticalLayout.setVisibility(View.VISIBLE);
                serviceText = (TextView) view.findViewById(R.id.service_txt);
                serviceImage = (ImageView) view.findViewById(R.id.service_imageView);
            } else if (viewType == 1) {
                horizontalLayout.setVisibility(View.VISIBLE);
                verticalLayout.setVisibility(View.GONE);
                horizontalServiceText = (TextView) view.findViewById(R.id.service_txt1);
                horizontalServiceImage = (ImageView) view.findViewById(R.id.service_imageView1);
            }
        }
    }


}
