/*
 * Turns incoming push data into notifications and keeps a launcher badge count. In
 * onMessageReceived, a non-empty click_action makes the service open that link at once (choosing
 * this app when it can handle it) and then post a notification carrying the same intent. Without
 * it, a "type" value picks an intent to SplashScreen with extras. Every branch except
 * adminNotification also updates the badge, which adds a local counter to the size of a stored set
 * of unread ids. showNotification reads title, message, imageUrl and notificationId from fields,
 * so callers assign them before calling it. onNewToken stores the new token, starts device
 * registration and subscribes to topics.
 */
package quateren.opencart.doduae.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.SplashScreen;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.credentials.GCMCredentials;

import web.CatchAllWebClient;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;


import app.ui.DeviceRegistrationTask;

import androidx.core.content.ContextCompat;

import storage.SessionPreferences;

/**
 * Handles incoming push messages: shows a notification, opens links and keeps the launcher badge
 * count. The fields carry per-message state from onMessageReceived into showNotification; message
 * and imageUrl are reset for each message, so a missing key does not reuse an earlier value.
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Serves as both the PendingIntent request code and the notify id, so a repeated id replaces
     * the earlier notification and its pending intent. A click_action message without
     * notification_id keeps the value from the previous message.
     */
    public int notificationId = 0;
    /**
     * Holds the current message's data map and is read again by the nested branches below.
     */
    public Map<String, String> data;
    /**
     * imageUrl starts empty, so showNotification loads an image only when an image key has
     * arrived.
     */
    public String title, message = "", imageUrl = "";
    /**
     * Opened as "NotificationCounter", holding countNotification (local count) and
     * unreadServerNotification (size of the unread id set); each badge update adds the two
     * together.
     */
    public SharedPreferences customerPrefs;
    /**
     * Stores "unreadNotifications", a string set of notification ids under a separate preferences
     * name.
     */
    public SharedPreferences notificationPrefs;
    /**
     * Reloaded from preferences before each increment, so the stored value is the one that counts,
     * not this field.
     */
    public int countNotification = 0;
    public DoduaeApplication application;
    /**
     * The builder and the channel created in showNotification must use this same id, or the
     * notification on API 26+ has no channel.
     */
    public final String NOTIFICATION_CHANNEL_ID= "dashboard_channel_id";
    public NotificationChannel notificationChannel = null;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        String text;
        message = "";
        imageUrl = "";
        // Opened before any branching because both branches read and write counters in this file.
        customerPrefs = getSharedPreferences("NotificationCounter", MODE_PRIVATE);

        String from = remoteMessage.getFrom();

        RemoteMessage.Notification payload = remoteMessage.getNotification();
        if (payload != null) {
            text = payload.getBody();
        }

        from.startsWith("/topics/");

        if (remoteMessage.getData() != null) {
            data = remoteMessage.getData();
            // A data map whose string form is "{}" is empty, and such a message posts nothing.
            if (data != null && !data.toString().equalsIgnoreCase("{}")) {

                data.toString();
                // In the click_action branch a "message" key later overrides this text; in the
                // type branches "content" is the only source of message.
                if (data.containsKey("content") && data.get("content") != null) {
                    // Decoded twice so entity-escaped markup also ends up as plain text, e.g.
                    // "&lt;b&gt;Sale&lt;/b&gt;" becomes "<b>Sale</b>" and then "Sale".
                    message = Html.fromHtml(data.get("content")).toString();
                    message = Html.fromHtml(message).toString();

                }

                Map<String, String> clickData = data;
                // A click_action that is present but empty falls through to the "type" handling.
                if ((clickData.containsKey("click_action")) && (!clickData.getOrDefault("click_action", null).equalsIgnoreCase(""))) {
                    Intent intent;
                    Uri uri = Uri.parse(clickData.getOrDefault("click_action", null));
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    Context context = getApplicationContext();
                    CatchAllWebClient catchAllWebClient = new CatchAllWebClient(context);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    Context holderContext = catchAllWebClient.context;
                    final PackageManager packageManager = holderContext.getPackageManager();
                    // Let's query for all Activities that can handle the given intent
                    final List<ResolveInfo> matchingActivities = packageManager.queryIntentActivities(
                            intent, PackageManager.MATCH_DEFAULT_ONLY);

                    if (matchingActivities != null && !matchingActivities.isEmpty()) {
                        for (ResolveInfo resolveInfo : matchingActivities) {
                            // Prefer this app when it can handle the link itself.
                            if (resolveInfo != null && resolveInfo.activityInfo != null)
                                if (holderContext.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                                    intent.setPackage(holderContext.getPackageName());
                                    break;
                                }
                        }
                    }

                    if (matchingActivities != null && !matchingActivities.isEmpty()) {
                        holderContext.startActivity(intent);
                    } else {//fallback to home intent
                        Intent launchIntent = packageManager.getLaunchIntentForPackage(holderContext.getPackageName());
                        holderContext.startActivity(launchIntent);
                    }

                    title = data.get("title");

                    if (data.containsKey("notification_id") && data.get("notification_id") != null) {
                        try {
                            // A non-numeric id falls back to a random one: nextInt(99) gives 0 to
                            // 98, so the result is 1 to 99.
                            notificationId = Integer.parseInt(data.get("notification_id"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Random rand = new Random();
                            notificationId = rand.nextInt(99) + 1;
                        }
                    }


                    if (data.containsKey("message") && data.get("message") != null) {
                        message = Html.fromHtml(data.get("message")).toString();
                        message = Html.fromHtml(message).toString();
                    }

                    if (data.containsKey("image")) {
                        imageUrl = data.get("image");
                    }

                    // The activity has already started above; the notification lets the user
                    // reopen the same link later.
                    showNotification(intent);
                    countNotification = customerPrefs.getInt("countNotification", 0);
                    countNotification++;
                    // commit writes synchronously. Example: stored count 2 becomes 3, and with
                    // unreadServerNotification 3 the badge shows 6.
                    customerPrefs.edit().putInt("countNotification", countNotification).commit();
                    int count = countNotification + customerPrefs.getInt("unreadServerNotification",0);
                    try {
                        // applyCountOrThrow throws ShortcutBadgeException when the launcher cannot
                        // show a badge; the exception is swallowed and the badge stays unchanged.
                        ShortcutBadger.applyCountOrThrow(getApplicationContext(), count);
                    } catch (ShortcutBadgeException exc) {
                        Log.isLoggable("ShortcutBadger", Log.DEBUG);
                    }
                } else if (data.get("type") != null) {

                    String value = data.get("type");

                    // Admin messages reuse "id" as customer id and notification id and do not
                    // touch the unread set or the badge.
                    if (value.equalsIgnoreCase("adminNotification")) {
                        application = (DoduaeApplication) getApplication();
                        Intent intent = new Intent(this, SplashScreen.class);
                        title = data.get("name");
                        intent.putExtra("customer_id", data.get("id"));
                        intent.putExtra("user_name", title);
                        notificationId = Integer.parseInt(data.get("id"));
                        showNotification(intent);

                    } else {

                        title = data.get("title");
                        // Unlike the click_action branch, this parse has no random fallback.
                        notificationId = Integer.parseInt(data.get("notification_id"));

                        if (data.containsKey("bannerImage")) {
                            imageUrl = data.get("bannerImage");
                        }

                        notificationPrefs = getSharedPreferences("com.android.doduae.notification", MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor = notificationPrefs.edit();
                        // The set returned by getStringSet must not be modified directly, so it is
                        // copied before the add.
                        HashSet<String> set = new HashSet<>(notificationPrefs.getStringSet("unreadNotifications", new HashSet<String>()));
                        // A repeated id does not grow the set. Example: set {"4","7"} plus id 7
                        // stays at size 2, so with countNotification 1 the badge shows 3.
                        set.add((String.valueOf(notificationId)));
                        int size = set.size() + customerPrefs.getInt("countNotification", 0);
                        try {
                            ShortcutBadger.applyCountOrThrow(getApplicationContext(), size);
                        } catch (ShortcutBadgeException exc) {
                            Log.isLoggable("ShortcutBadger", Log.DEBUG);
                        }
                        customerPrefs.edit().putInt("unreadServerNotification", set.size()).commit();

                        Intent intent;
                        // product and category compare case-sensitively, while offer, Custom and
                        // other ignore case. Any other type posts no notification but its id is
                        // still saved to the unread set below.
                        if (value.equals("product")) {

                            intent = new Intent(this, SplashScreen.class);
                            intent.putExtra("id", data.get("id"));
                            intent.putExtra("title", title);
                            intent.putExtra("type", value);
                            showNotification(intent);
                        } else if (value.equals("category")) {
                            intent = new Intent(this, SplashScreen.class);
                            intent.putExtra("id", data.get("id"));
                            intent.putExtra("title", title);
                            intent.putExtra("type", value);
                            intent.putExtra("isNotification", title);
                            intent.putExtra("drawerData", "");
                            showNotification(intent);
                        } else if (value.equalsIgnoreCase("offer")) {
                            intent = new Intent(this, SplashScreen.class);
                            intent.putExtra("path", data.get("path"));
                            intent.putExtra("title", title);
                            intent.putExtra("isNotification", title);
                            intent.putExtra("type", value);
                            showNotification(intent);

                        } else if (value.equalsIgnoreCase("Custom")) {
                            intent = new Intent(this, SplashScreen.class);
                            intent.putExtra("type", "custom");
                            intent.putExtra("id", data.get("id"));
                            intent.putExtra("isNotification", title);
                            intent.putExtra("type", "custom");
                            showNotification(intent);
                        } else if (value.equalsIgnoreCase("other")) {
                            intent = new Intent(this, SplashScreen.class);
                            intent.putExtra("title", title);
                            // message here can only come from the "content" key, because "message"
                            // is read only in the click_action branch.
                            intent.putExtra("content", message);
                            intent.putExtra("type", "other");
                            showNotification(intent);
                        }
                        // apply writes asynchronously, unlike the commit calls used for
                        // customerPrefs.
                        editor.putStringSet("unreadNotifications", set);
                        editor.apply();
                        set.toString();

                    }
                }
            }
        }
    }

    /**
     * Builds the notification from the fields set by onMessageReceived. When imageUrl is
     * non-empty, it downloads that image on the calling thread before posting.
     */
    public final void showNotification(Intent intent) {
        // FLAG_UPDATE_CURRENT replaces the extras of a pending intent that has the same request
        // code. Using notificationId as that code keeps SplashScreen intents for different ids
        // apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The launcher icon is the default large icon; a downloaded image replaces it below.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);


        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder_history = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);

        builder_history.setSmallIcon(R.mipmap.ic_launcher);
        builder_history.setContentTitle(title);
        Context context = getApplicationContext();
        builder_history.setColor(ContextCompat.getColor(context, R.color.gray));
        builder_history.setContentText(message);
        builder_history.setAutoCancel(true);
        builder_history.setLargeIcon(bm);
        builder_history.setSound(notificationSound);
        builder_history.setContentIntent(pendingIntent);

        // With an invalid URL, new URL throws MalformedURLException, an IOException. It is
        // caught, and bmURL stays null.
        if (!imageUrl.equalsIgnoreCase("")) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            Bitmap bmURL = null;
            try {
                URL url = new URL(imageUrl);
                try (InputStream in = (InputStream) url.getContent()) {
                    bmURL = BitmapFactory.decodeStream(in);
                }

                bigPictureStyle.bigPicture(bmURL);

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Without a downloaded bitmap the launcher icon stays and no picture style is set.
            if (bmURL != null) {
                builder_history.setLargeIcon(bmURL);
                builder_history.setStyle(bigPictureStyle);
            }
        }
        Notification notification = builder_history.build();
        // Sound and vibrate defaults affect devices below API 26; from API 26 on, the channel
        // settings govern them.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.tickerText = title;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = getString(R.string.dashboard_channel_name);
            String description = getString(R.string.dashboard_channel_description);


            // Creating the channel on every notification causes no harm: re-creating an existing
            // id only updates its name and description.
            notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);

            // Configure the notification channel.
            notificationChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this  channel,
            // if the device supports this feature.
            notificationChannel.setLightColor(getResources().getColor(R.color.accent_color));
            notificationChannel.enableVibration(true);
            // The values alternate wait and vibrate durations in milliseconds: wait 100, vibrate
            // 200, wait 300, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);

        }

        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        SessionPreferences.getInstance(this).setFcmToken(token);
        new DeviceRegistrationTask(this).execute(null);
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        String[] topics = GCMCredentials.TOPICS;
        // The bound is fixed at five, so TOPICS must hold at least five entries; any entries after
        // the fifth are not subscribed.
        for (int i = 0; i < 5; i++) {
            // subscribeToTopic returns a Task that is not awaited, so the log records the request,
            // not its success.
            firebaseMessaging.subscribeToTopic(topics[i]);
            Log.w("RegIntentService", "subscribeTopic: " + topics[i]);
        }
    }


}
