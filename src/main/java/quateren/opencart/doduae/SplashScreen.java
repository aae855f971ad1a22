/*
 * Splash activity that sets up preferences, the locale and the splash layout, then decides where
 * the user goes next. A background SplashTextThread swaps the owner name into the TextSwitcher
 * about 1.5 seconds in. When the device is online and the launching intent carries a "type" extra,
 * the intent is treated as a notification. It is then routed to a product, category, offer, custom
 * or other screen before this activity finishes. Otherwise, with no cached home page and no
 * network, a retry dialog blocks progress. Any other case opens HomeActivity after a two-second
 * delay.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;


import db.DbCache;

import errors.SetupException;

import app.locale.LanguageStore;

import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.session_id.CreateSessionId;

import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    /**
     * Set once in onCreate from the active network. It gates both the notification routing and the
     * offline retry dialog.
     */
    public Boolean connected=false;
    /**
     * Holds the notification "type" extra while routing, and stays null when the intent has none.
     */
    public String notificationType=null;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public DoduaeApplication app;
    /**
     * Static, so each onCreate, including one triggered by recreate, replaces the single shared
     * instance with one bound to the new activity.
     */
    public static CreateSessionId sessionService;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setTheme(R.style.SplashTheme);
            sessionService=new CreateSessionId(this);
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            // Resets "isMainCreated" to false in the "configureView" preferences on every splash
            // start. apply writes asynchronously, so the value is visible in memory at once but
            // reaches disk later.
            prefs = getSharedPreferences("configureView", MODE_PRIVATE);
            prefsEditor=prefs.edit();
            prefsEditor.putBoolean("isMainCreated",false);
            prefsEditor.apply();

            app = (DoduaeApplication) getApplication();

            // Applies the saved store language, falling back to "en" when none has been stored.
            LanguageStore.setStoreLanguage(this, prefs.getString("storeLanguage", "en"));

            // Window features must be requested before setContentView below, because Android
            // throws if they are requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_splashscreen);

            Animation animate = AnimationUtils.loadAnimation(this, R.anim.splash_animation);
            findViewById(R.id.statment).startAnimation(animate);

            // SplashTextThread replaces this switcher's text with the Arabic owner name after 1.5
            // seconds. That is before the two-second jump to HomeActivity.
            final TextSwitcher ownerNameArTextSwitcher = (TextSwitcher)findViewById(R.id.textSwitcher);
            SplashTextThread mSplashthred = new SplashTextThread(this, ownerNameArTextSwitcher);
            mSplashthred.start();

        } catch (SetupException e) {
            e.printStackTrace();
        }


        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
            connected = true;
        } else {
            connected = false;
        }

        DbCache mDbHelper = new DbCache(this);

        // Only the non-notification path uses this result. A null or empty result means no cached
        // home page.
        Cursor cursor = mDbHelper.query("getHomepage",null);
        // The count is read before the cursor and helper are closed, so only this boolean is
        // carried into the branches.
        boolean noCachedHome = cursor==null||cursor.getCount()==0;
        if (cursor != null) cursor.close();
        mDbHelper.close();
        // The intent counts as a notification only when the device is online and a "type" extra is
        // present. An offline notification tap takes the normal splash path instead.
        if (connected && getIntent().getExtras() != null&&getIntent().getExtras().containsKey("type")) {

            Bundle bundle = getIntent().getExtras();

            //If this is a notification then we need to parse a type field to determine what we need to do next
            //Check if the notification includes the type
            notificationType = (String) bundle.get("type");
            // A null type starts nothing and skips both finish and the delayed home launch.
            if(notificationType!=null){
                String isNotification=(String) bundle.get("isNotification");
                String content = (String) bundle.get("content");
                String id=(String) bundle.get("id");
                String title=(String) bundle.get("title");
                String path=(String) bundle.get("path");

                // product and category match case-sensitively, while offer, Custom and other
                // ignore case. So a type "Product" falls to the unknown branch and stays on the
                // splash screen, whereas "OFFER" still opens the offer list.
                if(notificationType.equals("product")){
                    Intent intent=new Intent(this,ViewProductSimple.class);
                    intent.putExtra("idOfProduct",id);
                    intent.putExtra("nameOfProduct",title);
                    startActivity(intent);
                }
                else if(notificationType.equals("category")){
                    Intent intent=new Intent(this,CategoryActivity.class);
                    intent.putExtra("ID",id);
                    intent.putExtra("CATEGORY_NAME",title);
                    intent.putExtra("type","category");
                    intent.putExtra("isNotification",isNotification);
                    startActivity(intent);
                }
                else if (notificationType.equalsIgnoreCase("offer")) {

                    Intent intent;
                    app.getClass();
                    intent = new Intent(this, CategoryActivity.class);
                    // Offers pass the "path" extra as the category ID, not "id".
                    intent.putExtra("ID",path);
                    intent.putExtra("CATEGORY_NAME",title);
                    intent.putExtra("type","offer");
                    intent.putExtra("isNotification",isNotification);
                    startActivity(intent);
                } else if (notificationType.equalsIgnoreCase("Custom")) {

                    Intent intent;

                    intent = new Intent(this, CategoryActivity.class);
                    intent.putExtra("type","custom");
                    intent.putExtra("id",id);
                    intent.putExtra("CATEGORY_NAME",isNotification);

                    startActivity(intent);

                } else if(notificationType.equalsIgnoreCase("other")){
                    Intent otherIntent=new Intent(this,otherActivty.class);
                    otherIntent.putExtra("title",title);
                    otherIntent.putExtra("shortDiscription",content);
                    otherIntent.putExtra("type","other");

                    startActivity(otherIntent);
                } else {
                    // Unknown notification type: stay on the splash screen
                    return;
                }

                // Reached only after one of the known types has started its screen, so the splash
                // leaves the back stack.
                finish();

            }

        }
        else {
            // Without a cached home page the app needs the network. With one, HomeActivity opens
            // even offline.
            if (noCachedHome)
            {

                    if(!connected) {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // recreate reruns onCreate, repeating the connectivity
                                        // check and the cache lookup.
                                        SplashScreen.this.recreate();
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this, R.style.alertDialog);
                        builder.setMessage(getResources().getString(R.string.intenet_unavailable));
                        builder.setPositiveButton(getResources().getString(R.string.retry), dialogClickListener);
                        // Not cancelable, so Retry is the only way out of the dialog, and this run
                        // never reaches the delayed home launch.
                        builder.setCancelable(false);
                        builder.show();
                        return;
                    }
                else {
                    // Replaces the main thread's StrictMode policy with one that permits every
                    // operation, including network access on this thread.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    Point size = new Point();
                    getWindowManager().getDefaultDisplay().getSize(size);
                    JSONObject settings = new JSONObject();


                }
            }

        // Reached when a cached home page exists or the device is online.
        showHomeAfterDelay();

        }

    }


    @Override
    public final void onResume() {
        super.onResume();


    }

    /**
     * The View parameter gives this method the signature Android needs for a layout onClick
     * handler. CLEAR_TOP reuses an existing HomeActivity in the task and drops the activities
     * above it, and finish removes the splash.
     */
    public  void gotoHome(View V){

        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    public final void showHomeAfterDelay(){


    if(connected) {
        Log.i("SplashScreen","Inserting In Database");
    }

        // The Handler is created on the main thread during onCreate, so the Runnable runs there
        // after 2000 ms. It opens HomeActivity with CLEAR_TOP and finishes the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {




                Intent intent = new Intent(SplashScreen.this,HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        },2000);



    }



    public void languageResponse(String language){

    }

    }
