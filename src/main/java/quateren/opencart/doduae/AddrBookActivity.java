/*
 * Shows the signed-in customer's address book and lets them add, edit or delete entries. onCreate
 * checks connectivity and login, then sends a "getAddresses" request through ApiRequestTask.
 * getAddressesResponse rebuilds the list from the JSON text and tags each row's buttons with its
 * address id. The add and edit buttons open NewAddressForm for a result, and onActivityResult
 * reloads the list. Deleting goes through DeleteClickListener, which reads defaultAddressId, and
 * DeleteConfirmListener, which sends "deleteAddress". deleteAddressResponse then reports the
 * server message.
 */
package quateren.opencart.doduae;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;

import app.network.ApiRequestTask;
import app.ui.AppUtils;
import app.ui.MainActivity2;

import config.AppConfig;

public class AddrBookActivity extends MainActivity2 {
    public LinearLayout addressContainer;
    public String addressId;
    public LinearLayout dataContainer;
    public String defaultAddressId;
    /**
     * Set only by updateNetworkStatus. It is true only when an active network is both connected
     * and available.
     */
    public boolean isConnected;
    public ProgressBar progressBar;
    /**
     * One request code serves both add and edit, so onActivityResult reloads after either.
     */
    public final int addressRequestCode = 1;

    @Override
    public final void updateNetworkStatus() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. getActiveNetworkInfo
        // returns null with no network, which counts as offline.
        NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
        this.isConnected = networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * Unlike changeAddress, no "addressId" extra is passed, so the form gets only its title.
     */
    public void addNewAddress(View view) {
        Intent intent = new Intent(this, NewAddressForm.class);
        intent.putExtra("activity_title", getResources().getString(R.string.add_new_add));
        startActivityForResult(intent, this.addressRequestCode);
    }

    public void changeAddress(View view) {
        // The id comes from the tag that getAddressesResponse put on this button. A view without a
        // tag would throw a NullPointerException here.
        String addr_book_id = view.getTag().toString();
        Intent intent = new Intent(this, NewAddressForm.class);
        intent.putExtra("addressId", addr_book_id);
        intent.putExtra("activity_title", getResources().getString(R.string.edit_address));
        startActivityForResult(intent, this.addressRequestCode);
    }

    /**
     * Expects JSON such as
     * {"default":"7","addressData":[{"address_id":"7","value":"<b>...</b>"}]}. Here "value" is
     * HTML. A missing key or bad JSON is printed and stops the loop, leaving the rows added so
     * far. The spinner is hidden and the list shown in every case.
     */
    public void getAddressesResponse(String response) {
        try {
            this.response = new JSONObject(response);
            this.defaultAddressId = this.response.getString("default");
            LinearLayout addrBookItemsLayout = (LinearLayout) findViewById(R.id.addrbookitemslayout);
            // Clearing first makes a reload replace the old rows instead of adding to them.
            addrBookItemsLayout.removeAllViews();
            for (int i = 0; i < this.response.getJSONArray("addressData").length(); i++) {
                View itemView = getLayoutInflater().inflate(R.layout.address_items, null);
                ((LinearLayout) findViewById(R.id.addrbookitemslayout)).addView(itemView);
                // The padding is in raw pixels, not density-scaled.
                itemView.setPadding(0, 5, 0, 5);
                TextView value = (TextView) itemView.findViewById(R.id.addrbookdefaultValue);
                Spanned spanned = Html.fromHtml(this.response.getJSONArray("addressData").getJSONObject(i).getString("value"));
                value.setText(spanned);
                // The field keeps only the last row's id after the loop. Each row's edit and
                // delete buttons carry their own id as a tag.
                this.addressId = this.response.getJSONArray("addressData").getJSONObject(i).getString("address_id");
                itemView.findViewById(R.id.editBtn).setTag(this.addressId);
                itemView.findViewById(R.id.deleteBtn).setTag(this.addressId);
                MainActivity2.applyButtonTheme(itemView.findViewById(R.id.deleteBtn), AppConfig.themeColor);
                // Every delete button gets its own DeleteClickListener bound to this activity.
                itemView.findViewById(R.id.deleteBtn).setOnClickListener(new DeleteClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.progressBar.setVisibility(View.GONE);
        this.addressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads on any result code, including a cancelled form. The returned Intent is
        // not read.
        if (requestCode == this.addressRequestCode) {
            new ApiRequestTask(this).execute(new String[]{"getAddresses", this.sessionJson.toString()});
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppConfig.themeColor must be a colour string such as "#FF5722", or parseColor throws
        // IllegalArgumentException.
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        updateNetworkStatus();
        // When offline, only a dialog is shown. No layout is set and no request is sent. Both
        // buttons use CancelListener, whose onClick is empty.
        if (!this.isConnected) {
            CancelListener cancelListener = new CancelListener();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            String message = getResources().getString(R.string.intenet_unavailable);
            builder.setMessage(message);
            builder.setNegativeButton(getResources().getString(android.R.string.cancel), cancelListener);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), cancelListener);
            builder.show();
            return;
        }
        setContentView(R.layout.activity_addr_book);
        findViewById(R.id.shadow_view).setVisibility(View.GONE);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title uses the edit_address string, the same one changeAddress passes to the
            // form.
            actionBar.setTitle(getResources().getString(R.string.edit_address));
        }
        this.addressContainer = (LinearLayout) findViewById(R.id.addrbookContainer);
        this.progressBar = (ProgressBar) findViewById(R.id.addrbookprogress);
        this.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.MULTIPLY);
        // The list stays hidden until getAddressesResponse shows it and hides the spinner.
        this.addressContainer.setVisibility(View.GONE);
        Resources resources = getResources();
        float density = resources.getDisplayMetrics().density;
        this.dataContainer = (LinearLayout) findViewById(R.id.addrbookdataContainer);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.dataContainer.setLayoutParams(layoutParams);
        SharedPreferences settings = getSharedPreferences("customerData", MODE_PRIVATE);
        // A missing "isLoggedIn" key reads as false and sends the user to the login screen.
        Boolean isLoggedIn = settings.getBoolean("isLoggedIn", false);
        View alertBtn = findViewById(R.id.addNewAddress);
        MainActivity2.applyButtonTheme(alertBtn, AppConfig.themeColor);
        // finish() does not return, so the return keeps the getAddresses request below from
        // running after LoginRegisterActivity starts.
        if (!isLoggedIn) {
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Sends the request name and the session JSON text as the two task arguments.
        new ApiRequestTask(this).execute(new String[]{"getAddresses", this.sessionJson.toString()});
    }

    @Override
    public final void onResume() {
        // The badge is updated only once cartItem is set. Its count comes from the "cartItems"
        // preference, which defaults to "0".
        if (this.cartItem != null) {
            SharedPreferences settings = getSharedPreferences("customerData", MODE_PRIVATE);
            LayerDrawable icon = (LayerDrawable) this.cartItem.getIcon();
            AppUtils.setLayerBadgeCount(this, icon, settings.getString("cartItems", "0"));
        }
        super.onResume();
    }

    /**
     * Shows the server's "message" after a delete. Pressing OK restarts this activity so the list
     * reloads. dismissProgressDialog runs before the response is parsed.
     */
    public void deleteAddressResponse(String response) {
        dismissProgressDialog();
        try {
            this.response = new JSONObject(response);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            builder.setNegativeButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(AddrBookActivity.this, AddrBookActivity.class);
                    AddrBookActivity.this.startActivity(intent);
                    AddrBookActivity.this.finish();
                }
            });
            // If "message" is missing or the JSON is invalid, the exception is swallowed and no
            // dialog appears, so the activity stays unchanged.
            builder.setMessage(this.response.getString("message"));
            builder.show();
        } catch (Exception e) {
            e.toString();
        }
    }
}
