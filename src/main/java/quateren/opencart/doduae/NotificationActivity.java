package quateren.opencart.doduae;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import config.AppConfig;
import app.deeplink.DeepLinkHandler;
import util.DisplayUtils;
import app.network.ApiRequestTask;
import app.ui.ImageLoader;
import app.ui.MainActivity2;

import java.util.HashSet;

import quateren.opencart.doduae.analytics.DoduaeApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists notifications fetched with "viewNotifications" and flags the unread ones from the
 * "unreadNotifications" string set. Tapping a row opens its target.
 */
public class NotificationActivity extends MainActivity2 {
    public ProgressBar progressBar;
    public ProgressBar imageProgressBar;
    public LinearLayout notificationLayout;
    public JSONArray notifications;
    public JSONObject currentNotification;
    public HashSet<String> unreadIds;
    /**
     * In pixels. It is sent with the request and sizes each image at width × width/2.
     */
    public int screenWidth;
    public DoduaeApplication application;
    public String notificationId;
    public SharedPreferences preferences;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppConfig.themeColor must be a color string that Color.parseColor accepts, or this
        // throws.
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        setContentView(R.layout.activity_notification);
        application = (DoduaeApplication) getApplication();
        notificationLayout = findViewById(R.id.notificationLayout);
        notificationLayout.setVisibility(View.GONE);
        Point size = DisplayUtils.getDisplaySize(getWindowManager().getDefaultDisplay());
        screenWidth = size.x;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));

        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setTitle(getResources().getString(R.string.title_activity_Notification));

        ab.setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.main_progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.MULTIPLY);
        JSONObject notificationsJson = new JSONObject();
        try {
            notificationsJson.put("width", screenWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequestTask(NotificationActivity.this).execute("viewNotifications", notificationsJson.toString());
    }

    public void onClickContinueShopBtn(View view) {
        Intent i = new Intent(NotificationActivity.this, HomeActivity.class);
        // If HomeActivity is already in the stack, the activities above it are cleared and the
        // existing instance is reused.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu built by super must contain action_bell, or findItem returns null.
        menu.findItem(R.id.action_bell).setVisible(false);
        return true;
    }

    /**
     * Expects {"notifications": [...]}. If parsing the array fails, the progress bar stays up.
     */
    public void viewNotificationsResponse(String output) {
        try {
            notifications = new JSONObject(output).getJSONArray("notifications");
            progressBar.setVisibility(View.GONE);
            notificationLayout.setVisibility(View.VISIBLE);
            preferences = getSharedPreferences("com.android.doduae.notification", MODE_MULTI_PROCESS | MODE_PRIVATE);

            if (notifications.length() != 0) {
                LinearLayout notificationContainer = findViewById(R.id.notificationContainer);
                final View[] notificationView = new View[1];


                preferences = getSharedPreferences("com.android.doduae.notification", MODE_MULTI_PROCESS | MODE_PRIVATE);
                final SharedPreferences drawerdata = getSharedPreferences("drawerData", MODE_PRIVATE);
                String drawerData = drawerdata.getString("drawerData", "");
                // Read once before the loop. This in-memory set alone decides which rows show as
                // new, because the stored key is removed during the first pass.
                unreadIds = (HashSet<String>) preferences.getStringSet("unreadNotifications", new HashSet<String>());

                for (int i = 0; i < notifications.length(); i++) {
                    // Rows are inflated and appended in server order. The row index doubles as the
                    // index into notifications.
                    notificationView[0] = getLayoutInflater().inflate(R.layout.item_notification, null);
                    notificationContainer.addView(notificationView[0]);
                    currentNotification = notifications.getJSONObject(i);

                    notificationId = currentNotification.getString("notification_id");
                    ImageView black = notificationView[0].findViewById(R.id.notificationImage);
                    LinearLayout notificationBigLayout = notificationView[0].findViewById(R.id.notificationPanel);
                    LinearLayout notificationContent = notificationView[0].findViewById(R.id.textLayout);


                    // Tag format is "index/notificationId/containnew" for unread rows and "index/"
                    // for read ones. For example, row 2 with id "57" unread gives
                    // "2/57/containnew". The click handlers read parts[0] as the index and
                    // parts[1] as the id.
                    if (unreadIds.contains(notificationId)) {
                        notificationView[0].findViewById(R.id.newNotificationTitle).setVisibility(View.VISIBLE);

                        notificationBigLayout.setTag(i + "/" + notificationId + "/" + "containnew");
                        notificationContent.setTag(i + "/" + notificationId + "/" + "containnew");


                    } else {
                        notificationBigLayout.setTag(i + "/");
                        notificationContent.setTag(i + "/");

                    }


                    // Only the first pass finds the key. Once the list has been shown, the stored
                    // unread set is empty whether or not rows were tapped.
                    if (preferences.contains("unreadNotifications")) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove("unreadNotifications");
                        editor.apply();
                    }
                    // The panel and the text layout carry the same tag, so a tap on either one
                    // resolves to the same notification.
                    notificationContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            String tag = (String) v.getTag();
                            final String[] parts = tag.split("/");
                            int id = Integer.parseInt(parts[0]);
                            try {
                                JSONObject object = notifications.getJSONObject(id);
                                String type = "";
                                if (!object.has("type") || object.getString("type").equalsIgnoreCase("")) {
                                    type = "";
                                } else {
                                    type = object.getString("type");
                                }
                                String notifyId = "";
                                if (!object.has("id") || object.getString("id").equalsIgnoreCase("")) {
                                    notifyId = "";
                                } else {
                                    notifyId = object.getString("id");
                                }
                                String pathId = "";
                                if (!object.has("path") || object.getString("path").equalsIgnoreCase("")) {
                                    pathId = "";
                                } else {
                                    pathId = object.getString("path");
                                }

                                String name = "";
                                if (!object.has("title") || object.getString("title").equalsIgnoreCase("")) {
                                    name = "";
                                } else {
                                    name = object.getString("title");
                                }

                                String dis = "";
                                if (!object.has("content") || object.getString("content").equalsIgnoreCase("")) {
                                    dis = "";
                                } else {
                                    dis = object.getString("content");
                                }

                                String postUrl = "";
                                // A non-empty link takes precedence over type when the target is
                                // opened.
                                if (!object.optString("link", "").equalsIgnoreCase("")) {
                                    postUrl = object.getString("link");
                                }
                                openNotificationTarget(postUrl, type, notifyId, pathId, name, dis);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Unread rows are marked read 1000 ms after the target opens. The
                            // tapped view may not contain the badge, which markAsRead's null check
                            // covers.
                            if (tag.contains("containnew")) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String id = parts[1];
                                        markAsRead(NotificationActivity.this, v, id);
                                    }
                                }, 1000);
                            }
                        }
                    });

                    // Same handling as the text layout above, for taps on the surrounding panel.
                    notificationBigLayout.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            String tag = (String) v.getTag();
                            final String[] parts = tag.split("/");
                            int id = Integer.parseInt(parts[0]);
                            try {
                                JSONObject object = notifications.getJSONObject(id);
                                String type = "";
                                if (!object.has("type") || object.getString("type").equalsIgnoreCase("")) {
                                    type = "";
                                } else {
                                    type = object.getString("type");
                                }
                                String notifyId = "";
                                if (!object.has("id") || object.getString("id").equalsIgnoreCase("")) {
                                    notifyId = "";
                                } else {
                                    notifyId = object.getString("id");
                                }
                                String pathId = "";
                                if (!object.has("path") || object.getString("path").equalsIgnoreCase("")) {
                                    pathId = "";
                                } else {
                                    pathId = object.getString("path");
                                }

                                String name = "";
                                if (!object.has("title") || object.getString("title").equalsIgnoreCase("")) {
                                    name = "";
                                } else {
                                    name = object.getString("title");
                                }

                                String dis = "";
                                if (!object.has("content") || object.getString("content").equalsIgnoreCase("")) {
                                    dis = "";
                                } else {
                                    dis = object.getString("content");
                                }

                                String postUrl = "";
                                if (!object.optString("link", "").equalsIgnoreCase("")) {
                                    postUrl = object.getString("link");
                                }
                                openNotificationTarget(postUrl, type, notifyId, pathId, name, dis);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (tag.contains("containnew")) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String id = parts[1];
                                        markAsRead(NotificationActivity.this, v, id);
                                    }
                                }, 1000);
                            }

                        }
                    });


                    // The image only shows when "notification_image" is present and non-empty;
                    // otherwise its view is removed from the layout.
                    if (currentNotification.has("notification_image") && !currentNotification.getString("notification_image").equalsIgnoreCase("")) {
                        ImageView notificationBigImage = notificationView[0].findViewById(R.id.notification_big_image);
                        imageProgressBar = notificationView[0].findViewById(R.id.progrestBarinImage1);

                        if (!currentNotification.getString("notification_image").equalsIgnoreCase("")) {
                            // Loaded at screen width by half, for example 1080 × 540 on a 1080 px
                            // screen.
                            ImageLoader.loadWithProgress(notificationBigImage,imageProgressBar,currentNotification.getString("notification_image"), screenWidth, screenWidth/2);

                        } else {
                            ImageLoader.loadPlaceholder(notificationBigImage, screenWidth, screenWidth/2);
                        }

                    } else {
                        notificationView[0].findViewById(R.id.notification_big_image).setVisibility(View.GONE);
                    }


                    String notificationTitle = currentNotification.optString("title", "");
                    // "subTitle" is rendered as HTML, while "title" is shown as plain text.
                    String shortDescriptionNotify = currentNotification.optString("subTitle", "");
                    TextView title = notificationView[0].findViewById(R.id.notificationTitle);
                    TextView description = notificationView[0].findViewById(R.id.shortDescriptionNotify);


                    title.setText(notificationTitle);
                    description.setText(Html.fromHtml(shortDescriptionNotify));

                }
            } else {
                // With an empty list, the stored unread set is still cleared and the header is
                // shown instead.
                if (preferences.contains("unreadNotifications")) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove("unreadNotifications");
                    editor.apply();
                }
                findViewById(R.id.svHeader).setVisibility(View.VISIBLE);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the badge if this view contains it, greys the tapped view and drops the id from the
     * in-memory unread set.
     */
    public static void markAsRead(NotificationActivity activity, View view, String id) {
        if (view.findViewById(R.id.newNotificationTitle) != null && view.findViewById(R.id.newNotificationTitle).getVisibility() == View.VISIBLE) {
            view.findViewById(R.id.newNotificationTitle).setVisibility(View.GONE);
        }
        view.setBackgroundColor(Color.parseColor("#A8A5A5"));
        activity.unreadIds.remove(id);
        activity.preferences.edit().putStringSet("unreadNotifications", activity.unreadIds);
        activity.preferences.edit().commit();
    }


    /**
     * A non-empty link goes to the deep-link handler and type is ignored. Otherwise type is
     * matched case-insensitively; an empty or unknown type opens nothing.
     */
    public final void openNotificationTarget(String postUrl, String type, String id, String path, String name, String shortDescription) {
        if (!postUrl.equalsIgnoreCase("")) {
            DeepLinkHandler handler = new DeepLinkHandler(this);
            handler.handleDeepLink(Uri.parse(postUrl));
        } else {
            if (type.equalsIgnoreCase("other")) {
                Intent otherPage = new Intent(NotificationActivity.this, otherActivty.class);

                otherPage.putExtra("title", name);
                otherPage.putExtra("shortDiscription", shortDescription);

                startActivityForResult(otherPage, 0);

            } else {
                if (type.equalsIgnoreCase("category")) {
                    application.getClass();
                    Intent categoryPage = new Intent(NotificationActivity.this, CategoryActivity.class);
                    categoryPage.putExtra("ID", id);
                    categoryPage.putExtra("CATEGORY_NAME", name);
                    categoryPage.putExtra("drawerData", "");
                    startActivity(categoryPage);
                } else if (type.equalsIgnoreCase("offer")) {
                    application.getClass();
                    Intent intent = new Intent(NotificationActivity.this, CategoryActivity.class);
                    intent.putExtra("CATEGORY_NAME", name);
                    // Offers pass path, not id, as the category "ID".
                    intent.putExtra("ID", path);
                    startActivity(intent);
                } else if (type.equalsIgnoreCase("custom")) {
                    application.getClass();
                    Intent categoryPage = new Intent(NotificationActivity.this, CategoryActivity.class);
                    categoryPage.putExtra("type", "custom");
                    // Custom pages use a lowercase "id" extra and type "custom", unlike the "ID"
                    // key used for categories.
                    categoryPage.putExtra("id", id);
                    categoryPage.putExtra("CATEGORY_NAME", name);
                    startActivity(categoryPage);

                } else if (type.equalsIgnoreCase("product")) {
                    application.getClass();
                    Intent productPage = new Intent(NotificationActivity.this, ViewProductSimple.class);
                    productPage.putExtra("idOfProduct", id);
                    productPage.putExtra("nameOfProduct", name);
                    startActivity(productPage);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
