/*
 * Shows the account-deletion policy screen and controls the step to choosing a deletion reason.
 * onCreate checks the network and sets up the toolbar. For logged-in customers it then sends a
 * deleteCustomerRequest call with source android, and init() wires the views with the spinner
 * shown and the content hidden. deleteCustomerRequestResponse stores the reply in
 * deleteAccountData and either fills in the numbered policy sections or shows the server's
 * message, which may send the user to login. The continue button needs both policyAccepted, set by
 * the checkbox listener, and deleteAccountData before it opens DeleteAccountReasonFragment.
 */
package quateren.opencart.doduae.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import app.ui.MainActivity2;
import app.network.ApiRequestTask;

import deleteaccount.DeleteAccountReasonFragment;

import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import theme.ThemeColors;

public class DeleteAccountActivity extends MainActivity2 {
    public TextView descriptionText;
    public ProgressBar progressBar;
    public LinearLayout mainLayout;
    public CheckBox policyCheckBox;
    /**
     * Mirrors the policy checkbox; the continue button refuses to proceed while it is false.
     */
    public boolean policyAccepted=false;
    /**
     * Parsed server reply. It stays null until deleteCustomerRequestResponse runs, and the
     * continue button does nothing while it is null.
     */
    public JSONObject deleteAccountData;
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        updateNetworkStatus();
        // Offline, only the dialog is built: no layout is set and init() is skipped, so the view
        // fields stay null. The listener's onClick is empty, so either button just dismisses the
        // dialog and leaves the activity open.
        if (!networkAvailable) {
            DialogInterface.OnClickListener dialogClickListener = new DeleteAccountNoInternetListener();
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.alertDialog);
            // dialog message
            builder.setMessage(this.getResources().getString(R.string.intenet_unavailable));
            builder.setNegativeButton(this.getResources().getString(android.R.string.cancel), dialogClickListener);
            builder.setPositiveButton(this.getResources().getString(android.R.string.ok), dialogClickListener);
            builder.show();
        } else {
            setContentView(R.layout.activity_delete_account);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
            boolean isLoggedIn = customerPrefs.getBoolean("isLoggedIn", false);
            // Only logged-in customers send the request; otherwise no reply is handled, so the
            // spinner stays up and the content stays hidden.
            if (isLoggedIn) {
                JSONObject deleteAccountjson = new JSONObject();
                try {
                    deleteAccountjson.put("source", "android");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiRequestTask requestTask = new ApiRequestTask(DeleteAccountActivity.this);
                requestTask.execute(new String[]{"deleteCustomerRequest", deleteAccountjson.toString()});
            }
            // init() looks up the views that the reply handler later writes to (descriptionText,
            // mainLayout and progressBar).
            init();
        }
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        //invisible search and cart from menu bar...
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false,R.id.action_bell, false);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.search, false, R.id.action_settings, false);
        return true;
    }
    public final void init() {
        descriptionText = findViewById(R.id.description_txt);
        progressBar = findViewById(R.id.deleteAccountProgress);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.primaryColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        // The spinner shows and the content stays hidden until the server reply has been handled.
        progressBar.setVisibility(View.VISIBLE);
        mainLayout = findViewById(R.id.delete_acc_mainlayout);
        mainLayout.setVisibility(View.GONE);
        policyCheckBox=findViewById(R.id.account_del_policy_chkBx);
        // Removing the default check mark leaves the background selector as the only visual for
        // the checked state.
        policyCheckBox.setButtonDrawable(null);
        policyCheckBox.setBackgroundResource(R.drawable.radio_selection_with_img);
        // The casts below require radio_selection_with_img to be a selector whose first two items
        // are layer-lists. These must hold bitmap layers with the ids checke_img and uncheck_img;
        // any other structure throws ClassCastException here.
        StateListDrawable bg = (StateListDrawable) policyCheckBox.getBackground();
        // You can understand StateListDrawable is list of two drawables
        // One defined for checked state and one for unchecked
        // So here get both the states
        DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) bg.getConstantState();
        Drawable[] drawableItems = dcs.getChildren();
        LayerDrawable checkedLayerdrawable = (LayerDrawable) drawableItems[0];
        String themecolor=AppConfig.themeColor;
        int color= Color.parseColor(themecolor);
        BitmapDrawable check_image = (BitmapDrawable) checkedLayerdrawable.findDrawableByLayerId(R.id.checke_img);
        // SRC_IN keeps each image's shape (its alpha) but replaces its pixels with the theme
        // colour.
        check_image.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) );
        // update the checkbox images
        LayerDrawable unCheckLayer = (LayerDrawable) drawableItems[1];
        BitmapDrawable unchek_image = (BitmapDrawable) unCheckLayer.findDrawableByLayerId(R.id.uncheck_img);
        unchek_image.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        policyCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)));
        policyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                policyAccepted=isChecked;
            }
        });
        Button deleteBtn=findViewById(R.id.continue_delete_btn);
        applyButtonTheme(deleteBtn, AppConfig.themeColor);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // With the policy unchecked, the button only shows a toast and opens no fragment.
               if(policyAccepted==false)
               {
                   showCustomToast("",getResources().getString(R.string.agree_dod_account_delete_policy));
               }
               else {
                   FragmentManager fm = getSupportFragmentManager();
                   DeleteAccountReasonFragment deleteReason = new DeleteAccountReasonFragment();
                   deleteReason.setCancelable(true);
                   // The reasons array and the verification object are passed as JSON text. The
                   // fragment is shown only after a reply has been stored.
                   if (deleteAccountData!= null) {
                           Bundle args = new Bundle();
                           args.putString("reasons", deleteAccountData.optJSONArray("reasons").toString());
                           args.putString("verification_methods", deleteAccountData.optJSONObject("verification").toString());
                           deleteReason.setArguments(args);
                           deleteReason.show(fm, "deleteAccount");
                   }
               }
            }
        });
    }
    /**
     * A reply whose error field is "0" (case-insensitive) builds the policy content; any other
     * value shows the empty layout with the server's message. Invalid JSON, or a missing error,
     * descriptions or section title field, throws JSONException, which is only logged. In every
     * case the spinner is hidden at the end.
     */
    public void deleteCustomerRequestResponse(String response) {
        try {
            // The reply is stored before its fields are checked, so the continue button reads it
            // whatever the later steps do.
            deleteAccountData = new JSONObject(response);
           if(!deleteAccountData.equals(""))
           {
               if (deleteAccountData.getString("error").equalsIgnoreCase("0")) {
                   descriptionText.setText(deleteAccountData.optString("description"));
                   TextView heding=findViewById(R.id.heading_top);
                   heding.setText(getResources().getString(R.string.delete_account_policy));
                   mainLayout.setVisibility(View.VISIBLE);
                   View emptyView=findViewById((R.id.empty_delete_acc));
                   emptyView.setVisibility(View.GONE);
                   // Three shared sets of pixel margins are built here. parms (15 top, 3 bottom)
                   // is for each message line, layoutParams (25 top, 10 bottom) is for section
                   // titles, and llparms (10 bottom) is for each message block. The same instances
                   // are reused for every view.
                   LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                   parms.gravity = Gravity.START;
                   parms.setMargins(0, 15, 0, 3);
                   LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                   layoutParams.gravity = Gravity.START;
                   layoutParams.setMargins(0, 25, 0, 10);
                   LinearLayout.LayoutParams llparms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                   llparms.gravity = Gravity.START;
                   llparms.setMargins(0, 0, 0, 10);
                    // Each entry becomes a numbered bold title, followed by a vertical block of
                    // bullet lines when it has a message array. Views are appended after whatever
                    // mainLayout already holds.
                    JSONArray descriptionsArray = deleteAccountData.getJSONArray("descriptions");
                    for (int i = 0; i < descriptionsArray.length(); i++) {
                        JSONObject descriptionObject = descriptionsArray.getJSONObject(i);
                        String title = descriptionObject.getString("title");
                        TextView titleView = new TextView(DeleteAccountActivity.this);
                        titleView.setTextSize(15);
                        titleView.setTextColor(getResources().getColor(R.color.gray));
                        titleView.setTypeface(null, Typeface.BOLD);
                        titleView.setLayoutParams(layoutParams);
                        // Numbering starts at 1: the entry at index 1 titled Orders shows as "2.
                        // Orders".
                        titleView.setText((i + 1)+". " + descriptionsArray.getJSONObject(i).optString("title"));
                        mainLayout.addView(titleView);
                        // Entries without a message array get only their title.
                        if (descriptionsArray.getJSONObject(i).optJSONArray("message") != null) {
                            LinearLayout msgLayout=new LinearLayout(this);
                            msgLayout.setOrientation(LinearLayout.VERTICAL);
                            msgLayout.setLayoutParams(llparms);
                            JSONArray msgArray=descriptionsArray.getJSONObject(i).optJSONArray("message");
                            for(int j = 0; j< msgArray.length(); j++) {
                                String message = msgArray.getString(j);
                                // Create and configure message TextView
                                TextView messageView = new TextView(DeleteAccountActivity.this);
                                messageView.setTextSize(14);
                                messageView.setTextColor(getResources().getColor(R.color.bt_light_gray));
                                messageView.setTypeface(null, Typeface.NORMAL);
                                messageView.setLayoutParams(parms);
                                // For example, the message "All data is removed" becomes "✦ All
                                // data is removed".
                                messageView.setText("✦ " + msgArray.optString(j)); // Prefix each message with a bullet point
                                msgLayout.addView(messageView); // Add message TextView to layout
                            }
                            mainLayout.addView(msgLayout);
                        }
                    }
                   // The continue button's row is shown only on success.
                   View buttonLayout=findViewById(R.id.continue_btn_layout);
                   buttonLayout.setVisibility(View.VISIBLE);
               }
               else
               {
                   View emptylay=findViewById(R.id.empty_delete_acc);
                   emptylay.setVisibility(View.VISIBLE);
                   mainLayout.setVisibility(View.GONE);
                   View buttonLayout=findViewById(R.id.continue_btn_layout);
                   buttonLayout.setVisibility(View.GONE);
                   TextView emptyDes=findViewById(R.id.empty_description_txt);
                   emptyDes.setText(deleteAccountData.optString("message",""));
                   // Any redirect key, whatever its value, sends the user to the first tab of
                   // LoginRegisterActivity. CLEAR_TOP with SINGLE_TOP reuses an existing instance
                   // in the back stack, and finish() removes this screen.
                   if(deleteAccountData.has("redirect"))
                   {
                       Intent intent = new Intent(DeleteAccountActivity.this, LoginRegisterActivity.class);
                       intent.putExtra("selectTabNo", "0");
                       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                       startActivity(intent);
                       finish(); // Close the current activity
                   }

               }
           }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after both branches and after a logged JSONException, so the spinner never
        // stays up once a reply is handled.
        progressBar.setVisibility(View.GONE);

    }
}
