/*
 * Shows a rating prompt and uses counters and flags in the "configureView" shared preferences to
 * decide whether to show it. There are two static entry points. show() opens the dialog with no
 * arguments, so rating sends the user to the store URL. showAfterOneMonth() passes
 * "RattingApi"="ok", which onCreate turns into the in-app review route through AppReview. The Rate
 * us button raises the stored counters both entry points compare against LAUNCHES_UNTIL_PROMPT,
 * and Never writes the flags that stop later prompts.
 */
package quateren.opencart.doduae.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import quateren.opencart.doduae.Convertr;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.reviewapp.AppReview;

/**
 * Each instance picks its rating route once in onCreate; every control built in onCreateView ends
 * in dismiss() or in leaving for the store.
 */
public class RattingFragmentDialog  extends DialogFragment {
    private View ratingView;
    private ImageView closeIcon;
    private TextView never,iDoLater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyleFormat);
        // The argument exists only when showAfterOneMonth built the dialog. With it,
        // isDirectRating turns on and appReview is created here, before onCreateView wires the
        // rating controls that use it.
        if(getArguments() != null) {
            if (getArguments().getString("RattingApi").equalsIgnoreCase("ok")) {
                Log.d("sucessResultData1",String.valueOf(getArguments().getString("RattingApi")));
                isDirectRating = true;
                appReview = new AppReview(getActivity());
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ratingView = inflater.inflate(R.layout.app_ratting_dialog, container, false);
        appRating=(RatingBar)ratingView.findViewById(R.id.app_rating);
        // Returning true for every event consumes the touches, so the bar's own handling never
        // runs and its stars do not move. Only the release acts, so one tap starts the route once.
        appRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if(event.getAction()==MotionEvent.ACTION_UP){
                    Log.d("sucessResultData",String.valueOf(isDirectRating));
                    // appReview is non-null exactly when isDirectRating is true, because onCreate
                    // sets both together.
                    if (isDirectRating) {
                        appReview.startReviewFlow();
                        dismiss();
                    } else {
                        rateOnPlayStore();
                    }
                }
                return true;
            }
        });

        rateUs=(TextView)ratingView.findViewById(R.id.rate_us_btn);
        rateUs.setBackgroundColor(Color.parseColor(Constants.APP_THEME_COLOR));
        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences(getActivity());
                SharedPreferences.Editor editor = preferences.edit();
                // LAUNCHES is what show() compares with 3, and DIRECT_LAUNCHES_COUNT is what
                // showAfterOneMonth compares with 4 after adding one. For example, three Rate us
                // taps bring LAUNCHES to 3, and the next show() writes DISABLED_APP_RATTING
                // instead of prompting.
                int launchCount = preferences.getInt(LAUNCHES, 0) + 1;
                int directLaunchCount = preferences.getInt(DIRECT_LAUNCHES_COUNT, 0) + 1;
                editor.putInt(DIRECT_LAUNCHES_COUNT, directLaunchCount);
                editor.putInt(LAUNCHES, launchCount);
                // commit() writes synchronously, so the counts are stored before the review flow
                // or the store activity starts.
                editor.commit();
                if (isDirectRating) {
                    appReview.startReviewFlow();
                    dismiss();
                } else {
                    rateOnPlayStore();
                }
            }
        });

       ratingView.findViewById(R.id.long_line).setBackgroundColor(Color.parseColor(Constants.APP_THEME_COLOR));
        never=(TextView)ratingView.findViewById(R.id.never_btn);
        // White rounded background from retunRadialBg; Color.parseColor throws
        // IllegalArgumentException for a malformed string.
        never.setBackground(retunRadialBg("#ffffff"));
        never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DISABLED_APP_RATTING is read only by show(). showAfterOneMonth checks
                // DISABLED_DIRECT_RATTING, which a dialog on the in-app review route also writes.
                SharedPreferences preferences = getSharedPreferences(getActivity());
                SharedPreferences.Editor editor = preferences.edit();
                if (isDirectRating) {
                    editor.putBoolean(DISABLED_DIRECT_RATTING, true);
                }
                // This commit also saves DISABLED_DIRECT_RATTING when it was put above, because
                // both edits share one editor.
                editor.putBoolean(DISABLED_APP_RATTING, true).commit();
                dismiss();
            }
        });

        // Later and the close icon only dismiss and write nothing, so the next entry-point call
        // decides again from unchanged preferences.
        iDoLater=(TextView)ratingView.findViewById(R.id.do_later_btn);
        iDoLater.setTextColor(Color.parseColor(Constants.APP_THEME_COLOR));
        iDoLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeIcon=(ImageView)ratingView.findViewById(R.id.close_dialogbox);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return ratingView;

    }

    /********************************************************************************************************************/
    //                                           APP_RATTING_VIA_PLAY_STORE                                             //
    /******************************************************************************************************************/

    private static final String PREF_NAME = "configureView";
    private static final String LAUNCHES = "APP_RATTING_LAUNCHES";
    private static final String LAST_PROMPT = "LAST_PROMPT";
    private static final String LAST_VIEWED = "LAST_VIEWED";
    private static final String DISABLED_APP_RATTING = "DISABLED_APP_RATTING";
    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. That is above Integer.MAX_VALUE
     * (2,147,483,647), so the literal needs the long suffix.
     */
    private static final long THIRTY_DAYS_MILI = 2592000000l;
    private static final int DAYS_UNTIL_PROMPT = 5;
    private static final int LAUNCHES_UNTIL_PROMPT = 3;
    /**
     * 24 × 60 × 60 × 1000 × 5 = 432,000,000 ms, which still fits in an int.
     */
    private static final int MILLIS_UNTIL_PROMPT = 24 * 60 * 60 * 1000* DAYS_UNTIL_PROMPT;
    int launches;
    private static final long DAYS_UNTIL_PROMPT_AGAIN = 30;// 30 days

    /**
     * Prompts while the stored Rate us count is below LAUNCHES_UNTIL_PROMPT and Never has not been
     * chosen. It does not count its own calls, so with LAUNCHES at 0, 1 or 2 the dialog appears on
     * every call. At 3 or more it writes DISABLED_APP_RATTING once, and the first branch then
     * stops every later call. The dialog gets no arguments, so it takes the store route.
     */
    public static void show(Context context,FragmentManager fragmentManager) {

        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        long[] savedTimes = new long[2];


        long currentTime = System.currentTimeMillis();
        savedTimes[1] = preferences.getLong(LAST_PROMPT, 0);

        boolean prompt = false;
        if (preferences.getBoolean(DISABLED_APP_RATTING, false)) {
            prompt = false;
        } else {
            int launchCount = preferences.getInt(LAUNCHES, 0);
            Log.d("CheckLaunches2","launches = "+launchCount
            +"       LAUNCHES_UNTIL_PROMPT = "+LAUNCHES_UNTIL_PROMPT+"       lastpromptime = "+savedTimes[1]+MILLIS_UNTIL_PROMPT);
            if (launchCount < LAUNCHES_UNTIL_PROMPT) {
                prompt = true;
            } else {
                editor.putBoolean(DISABLED_APP_RATTING, true).commit();
            }


        }

        if (prompt) {
            RattingFragmentDialog ratingDialog = new RattingFragmentDialog();
            ratingDialog.show(fragmentManager, "ratting");
        }
    }
    /**
     * The static entry points and the button handlers all use this one private file, so a counter
     * or flag written by one is read by the others.
     */
    private static SharedPreferences getSharedPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the app_store_url resource with ACTION_VIEW and lets the system pick the handler, then
     * closes the dialog. startActivity throws ActivityNotFoundException if nothing can handle the
     * URI.
     */
    public void rateOnPlayStore() {
        String storeUrl = getActivity().getResources().getString(R.string.app_store_url);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
        dismiss();
    }
    /**
     * Builds a new rectangle drawable on each call. It has the given fill, a zero-width stroke
     * that draws no border, and an 8-pixel corner radius.
     */
    public GradientDrawable retunRadialBg(String color){
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor(color));
        shape.setStroke(0, 0xFFFFFF00);
        shape.setCornerRadius(8);
        return shape;
    }
    /********************************************************************************************************************/
    //                                           APP_RATTING_VIA_SDK                                             //
    /******************************************************************************************************************/
    private AppReview appReview;
    /**
     * Raised by each Rate us tap and by each prompt that showAfterOneMonth shows, so both kinds of
     * event count toward the limit of three.
     */
    private static final String DIRECT_LAUNCHES_COUNT="DIRECT_RATTING_LAUNCHES";
    /**
     * Set only in onCreate from the "RattingApi" argument; both rating controls branch on it.
     */
    private boolean isDirectRating=false;
    private static final String DISABLED_DIRECT_RATTING = "DISABLED_DIRECT_RATTING";
    private RatingBar appRating;
    private TextView rateUs;

    /**
     * Shows the in-app review dialog at most once per 30 days. Trace: on the first call
     * LAST_VIEWED is 0, so nextTime is 30 days after the epoch and the time check passes; the
     * count becomes 1 and LAST_VIEWED becomes now. A call 10 days later fails the time check and
     * shows nothing. A call 31 days later stores count 2.
     */
    public static void showAfterOneMonth(Context context,FragmentManager fragmentManager) {
        boolean prompt=false;
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        long currentTime = System.currentTimeMillis();
        long lastViewValue=preferences.getLong(LAST_VIEWED, 0);
        Log.d("CopareTimes","  LAST_VIEWED = "+lastViewValue+"     currenttime = "+currentTime
                +"     DisableValue = "+preferences.getBoolean(DISABLED_DIRECT_RATTING, false));

        if(preferences.getBoolean(DISABLED_DIRECT_RATTING, false)){
            prompt=false;
        }else {
            // directLaunchCount is the count this view would make. The check directLaunchCount < 4 allows counts 1, 2 and 3.
            int directLaunchCount = preferences.getInt(DIRECT_LAUNCHES_COUNT, 0) + 1;
            if(directLaunchCount < LAUNCHES_UNTIL_PROMPT+1) {
                String currentDatetime= Convertr.miliToDate(currentTime);
                long nextTime=lastViewValue + THIRTY_DAYS_MILI;
                Log.d("CheckLaunches2", "currentTime    = " + currentDatetime + "    launches = " + directLaunchCount
                        + "       LAUNCHES_UNTIL_PROMPT = " + LAUNCHES_UNTIL_PROMPT + "       Nextpromptime = "+ Convertr.miliToDate(nextTime));
                 if (currentTime >= nextTime) {
                     editor.putInt(DIRECT_LAUNCHES_COUNT, directLaunchCount);//* Increase Rating Popup View count
                     if (lastViewValue == 0) {
                         editor.putLong(LAST_VIEWED, currentTime);
                         //* Initialize 1st View For Calculate Rating Popup Display after one month
                         Log.d("CopareTimes", "Last promptTime = " + currentTime);
                     }
                     prompt = true;
                }
            }else{
                prompt=false;
            }
        }
        if(prompt){
            // Every shown prompt resets LAST_VIEWED to now, which restarts the 30-day wait. This
            // commit also stores the count put above.
            editor.putLong(LAST_VIEWED, System.currentTimeMillis()).commit();
            RattingFragmentDialog ratingDialog = new RattingFragmentDialog();
            Bundle args = new Bundle();
            args.putString("RattingApi", "ok");
            ratingDialog.setArguments(args);
            // Back and outside taps dismiss without writing anything, as Later does.
            ratingDialog.setCancelable(true);
            ratingDialog.show(fragmentManager, "ratting");
        }else{
            // On each path that reaches here nothing was put, so this commit leaves the stored
            // values unchanged.
            editor.commit();
        }
    }
}
