/*
 * Prompts the user to rate the app and gates the prompt through the "configureView" preferences.
 * showIfNeeded shows a new dialog while the APP_RATTING_LAUNCHES counter is below 3 and
 * DISABLED_APP_RATTING is false. The rate-us button raises that counter, and the never button sets
 * the flag. In direct mode, chosen in onCreate when the "RattingApi" argument equals "ok" ignoring
 * case, rating starts the InAppReviewHelper review flow. Otherwise it opens the store URL. Dialogs
 * created by showIfNeeded carry no arguments, so they use the store URL.
 */
package app.cart2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import quateren.opencart.doduae.R;
import inapp.review.InAppReviewHelper;
import config.AppConfig;

public class RatingDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Default returned when no LAST_PROMPT time has been stored.
     */
    public static final int DEFAULT_INIT_TIME = 0;
    private static final String KEY_LAST_TIME = "LAST_PROMPT";
    public View rootView;

    public TextView rateUsButton, doLaterButton, neverButton;
    public boolean directRatingMode = false;
    /**
     * Created only in direct mode, and read only on the paths guarded by directRatingMode.
     */
    public InAppReviewHelper ratingController;

    // Shows the rating prompt unless it was disabled or the user has already rated three times
    public static void showIfNeeded(Context context, androidx.fragment.app.FragmentManager fragmentManager) {
        SharedPreferences appPrefs = context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPrefs.edit();
        long now = System.currentTimeMillis();

        long lastTime = appPrefs.getLong(KEY_LAST_TIME, DEFAULT_INIT_TIME);
        boolean isDisabled = appPrefs.getBoolean("DISABLED_APP_RATTING", false);

        int launchCount = 0;

        // When the disabled flag is set, launchCount stays 0 and nothing is shown.
        if (!isDisabled) {
            launchCount = appPrefs.getInt("APP_RATTING_LAUNCHES", 0);
            // Example: a stored count of 2 gives launchCount 1 and the dialog shows; a count of 3
            // commits the disabled flag, so later calls stop at the isDisabled check.
            if (appPrefs.getInt("APP_RATTING_LAUNCHES", 0) < 3) {
                launchCount = 1;
            } else {
                editor.putBoolean("DISABLED_APP_RATTING", true).commit();
                launchCount = 0;
            }
        }

        boolean shouldShow = (launchCount > 0);

        // The show is skipped when no manager is passed or the manager has been destroyed.
        if (shouldShow && fragmentManager != null && !fragmentManager.isDestroyed()) {
            RatingDialog ratingDialog = new RatingDialog();
            ratingDialog.show(fragmentManager, "ratting");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.app_ratting_dialog, container, false);

        RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.app_rating);
        // On finger lift a star tap rates the same way the rate-us button does, but it does not
        // raise either counter.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    String.valueOf(directRatingMode);
                    if(directRatingMode){
                        ratingController.launchReviewFlow();
                        // dismiss the dialog
                        RatingDialog.this.dismiss();
                    }
                    else
                        openStoreListing();
                }
                // Returning true consumes every touch, so the RatingBar never processes the tap
                // itself.
                return true;
            }
        });
        rateUsButton = (TextView) rootView.findViewById(R.id.rate_us_btn);
        rateUsButton.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                Context context = RatingDialog.this.getActivity();
                SharedPreferences appPrefs = context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = appPrefs.edit();
                // Both counters rise on every tap in either mode. Example: APP_RATTING_LAUNCHES
                // going from 2 to 3 makes the next showIfNeeded call disable the prompt.
                int launchCount = appPrefs.getInt("APP_RATTING_LAUNCHES", 0) + 1;
                int directLaunchcount = appPrefs.getInt("DIRECT_RATTING_LAUNCHES", 0) + 1;
                prefsEditor.putInt("DIRECT_RATTING_LAUNCHES", directLaunchcount);
                prefsEditor.putInt("APP_RATTING_LAUNCHES", launchCount);
                // commit writes synchronously, so the counts are stored before the review flow or
                // the store screen starts.
                prefsEditor.commit();

                if(directRatingMode){
                    ratingController.launchReviewFlow();
                    RatingDialog.this.dismiss();
                }
                else
                    openStoreListing();

            }
        });

        rootView.findViewById(R.id.long_line).setBackgroundColor(Color.parseColor(AppConfig.themeColor));

        neverButton = (TextView) rootView.findViewById(R.id.never_btn);
        GradientDrawable neverBackground = new GradientDrawable();
        neverBackground.setShape(GradientDrawable.RECTANGLE);
        neverBackground.setColor(Color.parseColor("#ffffff"));
        neverBackground.setStroke(0, Color.YELLOW);
        // The white background is drawn with corners rounded by 8 pixels.
        neverBackground.setCornerRadius(8);
        neverButton.setBackground(neverBackground);

        neverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                Context context = RatingDialog.this.getActivity();
                // Sets the same flag showIfNeeded checks, so the prompt is never shown again.
                context.getSharedPreferences("configureView", Context.MODE_PRIVATE).edit().putBoolean("DISABLED_APP_RATTING", true).commit();
                RatingDialog.this.dismiss();
            }
        });
        doLaterButton = (TextView) rootView.findViewById(R.id.do_later_btn);
        doLaterButton.setTextColor(Color.parseColor(AppConfig.themeColor));
        doLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                // Writes nothing, so a later showIfNeeded call can show the prompt again.
                RatingDialog.this.dismiss();
            }
        });

        rootView.findViewById(R.id.close_dialogbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                RatingDialog.this.dismiss();
            }

        });
        return rootView;
    }

    /**
     * Opens the app_store_url resource with ACTION_VIEW, then dismisses the dialog. startActivity
     * throws ActivityNotFoundException if no app can handle the URL.
     */
    public final void openStoreListing() {
        String url = getActivity().getResources().getString(R.string.app_store_url);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here because it applies only to a dialog not yet created.
        setStyle(STYLE_NORMAL, R.style.DialogStyleFormat);
        if (getArguments() != null) {
            String value = getArguments().getString("RattingApi");
            // Direct mode is turned on only when the argument equals "ok", ignoring case; the
            // helper is built with the host activity.
            if (value.equalsIgnoreCase("ok")) {
                value = getArguments().getString("RattingApi");
                directRatingMode = true;
                ratingController = new InAppReviewHelper(getActivity());
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
    }

}
