/*
 * Draws an order's progress as a row of step markers under a status ID, and maps status IDs to
 * colors. recentOrderStatus parses the ID, decides how many leading steps count as done and which
 * icon and label arrays to show, then passes them to getStatusView. getStatusView clears the
 * target ViewGroup and adds one column per step. setCirclBackground paints each step's round
 * marker, and setStatusColor separately returns a hex color string for an ID. The static methods
 * keep no state between calls.
 */
package quateren.opencart.doduae.order_status;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.Constants;

public class OrderStatus {

    /**
     * Context held by instances; the static methods below take their own Context argument instead.
     */
    Context mcontext;

    public OrderStatus(Context context) {
        this.mcontext = context;
    }

    /**
     * An empty id returns without touching the layout, while a non-numeric id makes parseInt throw
     * NumberFormatException.
     */
    public static void recentOrderStatus(Context mcontext, String order_status_id, ViewGroup layout) {
        if (!order_status_id.equalsIgnoreCase("")) {
            int[] iconStatus = {};
            int[] orderStatus = {};
            int completedDot = 0;

            int status = Integer.parseInt(order_status_id);

            // completedDot is how many leading steps are drawn as done; for example, status 5
            // gives 3, so the first three steps get check marks and the fourth stays gray. IDs not
            // listed here, including 11, fall to the else branch and get 4.
            if (status == 1) {
                completedDot = 1;
            } else if (status == 22 || status == 23) {
                completedDot = 2;
            } else if (status == 5 || status == 19) {
                completedDot = 3;
            } else if (status == 18 || status == 20) {
                completedDot = 4;
            } else if (status == 7 || status == 21) {
                completedDot = 2;
            } else {
                completedDot = 4;
            }

            // Both arrays start empty, so an ID matching none of these branches (such as 2)
            // reaches getStatusView with no steps: the layout is cleared and nothing is added.
            // Cancelled (7) and deleted (21) have two steps, and their completedDot of 2 marks
            // both as done.
            if (status == 1 || status == 5) {
                iconStatus = new int[]{R.drawable.ic_placeorder, R.drawable.ic_processing, R.drawable.ic_handovertocourier, R.drawable.ic_delivered};
                orderStatus = new int[]{R.string.place_order, R.string.processing, R.string.hand_over_to_courier, R.string.delivered};
            } else if (status == 7) {   //cancelled
                iconStatus = new int[]{R.drawable.ic_placeorder, R.drawable.ic_cancelled};
                orderStatus = new int[]{R.string.place_order, R.string.canceled};
            } else if (status == 18 || status == 19 || status == 20 || status == 22 || status == 23) {
                iconStatus = new int[]{R.drawable.ic_placeorder, R.drawable.ic_processing, R.drawable.ic_handovertocourier, R.drawable.ic_delivered};
                orderStatus = new int[]{R.string.place_order, R.string.processing, R.string.hand_over_to_courier, R.string.delivered};
            } else if (status == 21) {  //delete
                iconStatus = new int[]{R.drawable.ic_placeorder, R.drawable.ic_delete_order};
                orderStatus = new int[]{R.string.place_order, R.string.deleted};
            } else if (status == 11) { //rto
                iconStatus = new int[]{R.drawable.ic_placeorder, R.drawable.ic_processing, R.drawable.ic_handovertocourier, R.drawable.ic_rto};
                orderStatus = new int[]{R.string.place_order, R.string.processing, R.string.hand_over_to_courier, R.string.rto};
            }

            // Icon and label arrays are built pairwise with equal lengths, which getStatusView
            // relies on.
            getStatusView(mcontext, status, layout, iconStatus, orderStatus, completedDot);
        }

    }

    /**
     * Existing children are removed first, so repeated calls replace the steps instead of
     * appending them. orderStatus must be at least as long as iconStatus, or setText indexes past
     * its end.
     */
    public static void getStatusView(final Context context,int status,  ViewGroup layout, int[] iconStatus, int[] orderStatus, int completedDot) {
        if (layout.getChildCount() > 0)
            layout.removeAllViews();
        for (int count = 0; count < iconStatus.length; count++) {
            final LinearLayout linearLayoutVertical = new LinearLayout(context);
            linearLayoutVertical.setOrientation(LinearLayout.VERTICAL);
            linearLayoutVertical.setGravity(Gravity.START);
            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding here are raw pixel values, not density-scaled.
            imageParam.setMargins(0, 25, 0, 25);
            imageParam.setMarginStart(10);
            imageParam.gravity = Gravity.CENTER;

            LinearLayout linearLayoutHorizontal = new LinearLayout(context);
            linearLayoutHorizontal.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutHorizontal.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            // horizontal layout to add image and line
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setPadding(20, 20, 20, 20);
            imageView.setImageResource(iconStatus[count]);
            imageView.setLayoutParams(imageParam);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    7
            );

            final View line = new View(context);
            line.setLayoutParams(lineParams);
            linearLayoutHorizontal.addView(imageView);
            if (count < iconStatus.length - 1) {// to avoid adding a line after the last dot/image
                linearLayoutHorizontal.addView(line);
            }

            // vertical layout to add horizontal layout and status text view
            LinearLayout.LayoutParams params;
            // Columns get zero width so the weights share the row: each non-last column gets 1 and
            // the last gets 0.75. With four steps the last column gets 0.75 of 3.75, which is 20%
            // of the width.
            if (count < iconStatus.length - 1) {
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            } else {
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.75f);
            }
            TextView status_step_history;
            status_step_history = new TextView(context);
            status_step_history.setGravity(Gravity.START);
            status_step_history.setTextSize(11);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            status_step_history.setLayoutParams(layoutParams);
            // A fixed width of six ems makes longer labels wrap instead of widening the column.
            status_step_history.setEms(6);
             status_step_history.setTextColor(context.getResources().getColor(R.color.text_color_black));
            status_step_history.setText(orderStatus[count]);

            Log.d("REadStatuses", String.valueOf(iconStatus[count]));

            // Done steps swap the step icon for a white-tinted check mark, so icons from
            // iconStatus show only on steps not yet done.
            if (completedDot > 0 && count < completedDot) {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check_mark));
                imageView.setColorFilter(context.getResources().getColor(R.color.white));
                status_step_history.setTypeface(Typeface.DEFAULT_BOLD);
                // For status 22 the second step's circle and connector are amber; every other done
                // step uses Constants.APP_THEME_COLOR.
                if (status == 22 && count==1){
                    setCirclBackground(imageView,"#FEC107");
                    line.setBackgroundColor(Color.parseColor("#FEC107"));
                }else{
                    line.setBackgroundColor(Color.parseColor(Constants.APP_THEME_COLOR));
                    setCirclBackground(imageView,Constants.APP_THEME_COLOR);
                }

                // The final step of cancelled (7), RTO (11) and deleted (21) orders replaces the
                // check mark with its own icon on a red circle. This step never gets a connector
                // because it is the last column.
                if (status == 7 && count == (iconStatus.length-1)){
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cross_only));
                    setCirclBackground(imageView,"#ea0000");
                }
                if (status == 11 && count == (iconStatus.length-1)){
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_resource_return));
                    setCirclBackground(imageView,"#ea0000");
                }
                if (status == 21 && count == (iconStatus.length-1)){
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_trash));
                    setCirclBackground(imageView,"#ea0000");
                }
            } else {
                // Pending steps get a gray circle, a light gray connector, a gray icon tint and
                // normal-weight text.
                setCirclBackground(imageView,"#CCCCCC");
                line.setBackgroundColor(context.getResources().getColor(R.color.light_gray_color1));
                imageView.setColorFilter(context.getResources().getColor(R.color.gray));
                status_step_history.setTypeface(Typeface.DEFAULT);
            }

            linearLayoutVertical.setLayoutParams(params);
            linearLayoutVertical.addView(linearLayoutHorizontal);
            linearLayoutVertical.addView(status_step_history);
            layout.addView(linearLayoutVertical);
        }
    }

    /**
     * Returns amber for 1, 5, 19, 22 and 23, green for 18 and 20, red for 7, 11 and 21, and dark
     * gray otherwise. It parses like recentOrderStatus, but has no empty check, so an empty id
     * throws NumberFormatException.
     */
    public static String setStatusColor(String order_status_id){
        String colorName;
        int intID = Integer.parseInt(order_status_id);
        if (intID == 1 || intID == 5){
            colorName="#FEC107";
        }else if (intID == 18 || intID ==20){
                colorName="#66BB6A";
        }
        else if (intID == 19 || intID ==22 || intID ==23){
            colorName="#FEC107";
        }
        else if (intID == 7 || intID == 11 ){
            colorName="#ea0000";    //cancelled, return
        }
        else if (intID == 21 ){
            colorName="#ea0000";
        }
        else{
            colorName="#626262";
        }
        return colorName;
    }

    /**
     * The stroke and fill share one color, so the 2-pixel border blends into the oval instead of
     * forming a separate ring. Color.parseColor throws IllegalArgumentException for an unparseable
     * string. The same ImageView that was passed in is returned, so calls can be chained.
     */
    public static ImageView setCirclBackground(ImageView imageView,String color){
        int strokeColor = Color.parseColor(color);
        int fillColor = Color.parseColor(color);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(2, strokeColor);
        imageView.setBackground(gd);
        return imageView;
    }

}
