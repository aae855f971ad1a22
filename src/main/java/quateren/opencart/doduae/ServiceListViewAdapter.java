/*
 * Feeds a list of MenuEntry items to a ListView, one row per entry showing its HTML-decoded name
 * and an icon tinted with the app theme colour. Rows are recycled through a ViewHolder stored as
 * the row view's tag.
 */
package quateren.opencart.doduae;

import app.ui.ImageLoader;
import app.ui.MenuEntry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import quateren.opencart.doduae.Constants;

public class ServiceListViewAdapter extends BaseAdapter {
    /*
        This is the custom List view Adapter for the service list
        Its use is to display the list in listview
     */
    public List<MenuEntry> list;
    Context mcontext;


    public ServiceListViewAdapter(Context ctx, List<MenuEntry> list) {
        this.mcontext = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in its tag spares the findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_template, null);
            holder = new ViewHolder();

            holder.service_txt = (TextView) convertView.findViewById(R.id.service_txt);
            holder.thumb_Image = (ImageView) convertView.findViewById(R.id.service_imageView);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progresBarinImage1);
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuEntry listinfo = list.get(position);


        final String cat_Image_URL = listinfo.getIcon();

        final String cat_id = listinfo.getPath();
        holder.service_txt.setText(Html.fromHtml(listinfo.getName()));
        Log.d("ServiceIcon", cat_Image_URL);
        // Spaces are escaped for the loader, e.g. "a b.png" becomes "a%20b.png"; other characters
        // pass unchanged.
        String encodedUrl = cat_Image_URL.replace(" ", "%20");
        // The requested size is a sixth of HomeActivity.screen_width in both dimensions, e.g. 1080
        // px gives a 180 by 180 px request.
        filterImagethumbnail(holder.thumb_Image, encodedUrl, HomeActivity.screen_width / 6, HomeActivity.screen_width / 6, holder.progressBar);
        // SRC_IN paints every non-transparent pixel of the icon in the theme colour, keeping only
        // its shape.
        holder.thumb_Image.setColorFilter(Color.parseColor(Constants.APP_THEME_COLOR), PorterDuff.Mode.SRC_IN);

        // The path must be a plain integer string, since parseInt throws NumberFormatException
        // otherwise; that number becomes the text view's id.
        holder.service_txt.setId(Integer.parseInt(cat_id));
        return convertView;
    }

    /**
     * Truncates the sizes to int and hands loading to ImageLoader.
     */
    public void filterImagethumbnail(ImageView thumb_image_view, String Imageurl, double screen_width, double screen_height, ProgressBar progressBar) {
        ImageLoader.loadImage(thumb_image_view, Imageurl, (int) screen_width, (int) screen_height);
    }

    private class ViewHolder {
        TextView service_txt;
        ImageView thumb_Image;
        ProgressBar progressBar;

    }


}
