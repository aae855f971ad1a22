/*
 * Builds one notification card in a fragment from values passed in its arguments bundle and opens
 * a matching screen when the card is tapped. onCreate stores the screen width in the static
 * HomeActivity.screen_width. onCreateView copies the bundle into fields, finds the card's views
 * and calls setNotifyData. setNotifyData uses those fields and that width to fill the views and
 * attach the tap listener. The listener calls callNotfiActivity, which picks a target activity
 * from the type string.
 */
package quateren.opencart.doduae.notification;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.ui.ImageLoader;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.otherActivty;

public class ItemNotificationFragment extends Fragment {
    /**
     * The empty-string defaults matter when no arguments bundle is set: setNotifyData then hides
     * the title, subtitle and big image instead of showing blank views.
     */
    private String title = "";
    private String id = "";
    private String type = "";
    private String path = "";
    private String image = "";
    private String content = "";

    private String subTitle = "";

    private String notification_id = "";
    private View child;
    TextView notificationTitle, shortDescriptionNotify;
    private LinearLayout notificationTextPanel, notificationPanel;
    /**
     * Comes from the "newNotificationTag" argument. It controls whether the "new" label starts
     * visible and whether a tap schedules hiding it.
     */
    private boolean isNewTagActive;
    private TextView newLabel;

    private ImageView notificationImage;
private DoduaeApplication mDoduaeApplication;

    private ImageView notificationBigImage;
    private ProgressBar progressBar;
    private CardView mCardView;

    public ItemNotificationFragment() {

    }

    /**
     * Callers pass the keys read in onCreateView, such as "title", "type" and
     * "notification_image", inside args.
     */
    public static ItemNotificationFragment newInstance(Bundle args) {
        ItemNotificationFragment fragment = new ItemNotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
mDoduaeApplication=(DoduaeApplication) getActivity().getApplication();

        // The width is stored before any view is built. In the fragment lifecycle onCreate runs
        // before onCreateView, so setNotifyData can size the image from it.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        HomeActivity.screen_width = size.x;
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        child = inflater.inflate(R.layout.item_notification_card, container, false);
        // Every string read here is later compared with equalsIgnoreCase, so a key missing from
        // the bundle would leave a null field where a string is expected.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            id = getArguments().getString("id");
            type = getArguments().getString("type");
            path = getArguments().getString("path");
            image = getArguments().getString("notification_image");
            content = getArguments().getString("content");
            subTitle = getArguments().getString("subTitle");
            notification_id = getArguments().getString("notification_id");
            isNewTagActive = getArguments().getBoolean("newNotificationTag");
            Log.d("NotifyTest", isNewTagActive + "   " + title + "    " + id + "    " + type + "    " + path + "    " + image + "    " + content + "    " + subTitle + "    " + notification_id);
        }

        notificationBigImage = (ImageView) child.findViewById(R.id.notification_big_image);
        notificationTitle = (TextView) child.findViewById(R.id.notificationTitle);
        shortDescriptionNotify = (TextView) child.findViewById(R.id.shortDescriptionNotify);
        newLabel = (TextView) child.findViewById(R.id.newNotificationTitle);

        notificationImage = (ImageView) child.findViewById(R.id.notificationImage);
        notificationPanel = (LinearLayout) child.findViewById(R.id.notificationPanel);

        // Must run after the views above are found, because setNotifyData writes to them directly.
        setNotifyData();
        return child;
    }

    public void setNotifyData() {

        notificationPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNotfiActivity(type);

            }
        });

        if (isNewTagActive) {
            newLabel.setVisibility(View.VISIBLE);
        } else {
            newLabel.setVisibility(View.GONE);
        }

        // An empty title or subtitle hides its TextView (GONE) so it takes no space in the card.
        // The subtitle is parsed as HTML markup.
        if (!title.equalsIgnoreCase("")) {
            notificationTitle.setText(title);
            notificationTitle.setVisibility(View.VISIBLE);
        } else {
            notificationTitle.setVisibility(View.GONE);
        }

        if (!subTitle.equalsIgnoreCase("")) {
            shortDescriptionNotify.setText(Html.fromHtml(subTitle));
            shortDescriptionNotify.setVisibility(View.VISIBLE);
        } else {
            shortDescriptionNotify.setVisibility(View.GONE);

        }


        if (!image.equalsIgnoreCase("")) {
            // For example, with a screen width of 1080 the view is laid out at 1080 by 360, one
            // third of the width.
            notificationBigImage.setLayoutParams(new RelativeLayout.LayoutParams(HomeActivity.screen_width, HomeActivity.screen_width / 3));
            progressBar = (ProgressBar) child.findViewById(R.id.progrestBarinImage1);
            int widthImage = HomeActivity.screen_width;
            // The requested load height uses a different ratio from the view's layout height: 1080
            // divided by 2.9 gives 372.4, which the int cast truncates to 372.
            ImageLoader.loadImage(notificationBigImage, image, HomeActivity.screen_width, (int) (widthImage / 2.9));
            notificationBigImage.setVisibility(View.VISIBLE);

        } else {
            int width;
            width = HomeActivity.screen_width;
            // A placeholder is still loaded at half the width (1080 by 540) even though the view
            // is then hidden.
            ImageLoader.loadPlaceholder(notificationBigImage, HomeActivity.screen_width, width / 2);
            notificationBigImage.setVisibility(View.GONE);
        }
    }

    /**
     * Matches type case-insensitively against five fixed values. Any other value opens nothing,
     * though the "new" label is still scheduled to hide.
     */
    public void callNotfiActivity(String type) {
        if (type.equalsIgnoreCase("other")) {
            Intent mIntent = new Intent(getActivity(), otherActivty.class);
            mIntent.putExtra("title", title);
            mIntent.putExtra("shortDiscription", content);
            // Only the "other" branch starts its activity for a result, with request code 0.
            startActivityForResult(mIntent, 0);

        } else if (type.equalsIgnoreCase("category")) {
            Intent mIntent = new Intent(getActivity(), mDoduaeApplication.viewCategoryGrid());
            mIntent.putExtra("ID", id);
            mIntent.putExtra("CATEGORY_NAME", title);
            mIntent.putExtra("drawerData", "");
            startActivity(mIntent);
        } else if (type.equalsIgnoreCase("offer")) {

            // For "offer" the path argument, not the id, is sent as the "ID" extra.
            Intent mIntent = new Intent(getActivity(),  mDoduaeApplication.viewDailyDealsList());
            mIntent.putExtra("CATEGORY_NAME", title);
            mIntent.putExtra("ID", path);
            startActivity(mIntent);
            Log.d("tag",""+path);

        } else if (type.equalsIgnoreCase("custom")) {

            // "custom" opens the same category grid as "category", but sends lowercase "id" plus a
            // "type" extra in place of the uppercase "ID" key.
            Intent mIntent = new Intent(getActivity(), mDoduaeApplication.viewCategoryGrid());
            mIntent.putExtra("type", "custom");
            mIntent.putExtra("id", id);
            mIntent.putExtra("CATEGORY_NAME", title);
            startActivity(mIntent);
            Log.d("tag", "" + id);
        } else if (type.equalsIgnoreCase("product")) {
            Intent mIntent = new Intent(getActivity(), mDoduaeApplication.viewProductSimple());
            mIntent.putExtra("idOfProduct", id);
            mIntent.putExtra("nameOfProduct", title);
            startActivity(mIntent);
        }

        // hide the "new" label shortly after the notification has been opened
        if (isNewTagActive) {
            // The no-argument Handler binds to the calling thread's looper, here the UI thread
            // that ran onClick. The label is hidden 1000 ms after the tap, and only if it is still
            // visible then.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (newLabel.getVisibility() == View.VISIBLE) {
                        newLabel.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }


    }
}
