/*
 * Handles a tap on a drawer option from NavDrawerAdapter and closes the drawer first. It then
 * branches on the option's code. Code "3" opens CategoryActivity for the option's value. The
 * language code switches the stored store language and the locale, then sends a language request.
 * The currency code saves the currency and sends a currency request. Any other code only closes
 * the drawer. The adapter's context must be a HomeActivity.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;

import androidx.core.view.GravityCompat;

import java.util.Locale;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;

public final class FilterOptionClickListener implements View.OnClickListener {
    public final NavDrawerAdapter adapter;
    public final SimpleOption item;
    public FilterOptionClickListener(NavDrawerAdapter adapter, SimpleOption item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        NavDrawerAdapter navDrawerAdapter = this.adapter;
        HomeActivity homePageActivity = (HomeActivity) navDrawerAdapter.context;

        org.json.JSONObject requestJson;
        // drawerLayout can be null, so it is checked before the drawer state is read.
        if ((homePageActivity.drawerLayout != null) && (homePageActivity.drawerLayout.isDrawerOpen(GravityCompat.START))) {
            homePageActivity.drawerLayout.closeDrawer(GravityCompat.START);
        }
        if (this.item.code.equals(String.valueOf(3))) {
            Intent intent = new Intent(navDrawerAdapter.context, CategoryActivity.class);
            // A "Show All" label is taken to start with the nine characters "Show All ", so "Show
            // All Shoes" gives the category name "Shoes".
            if (this.item.label.contains("Show All")) {
                String categoryName = this.item.label.substring(9, this.item.label.length());
                intent.putExtra("ID", this.item.value);
                intent.putExtra("CATEGORY_NAME", categoryName);
            } else {
                intent.putExtra("ID", this.item.value);
                intent.putExtra("CATEGORY_NAME", this.item.label);
            }
            navDrawerAdapter.context.startActivity(intent);
            return;
        } else if (this.item.code.equals(navDrawerAdapter.context.getString(R.string.language))) {
            // The option's hint, label and value are stored as storeId, storeLanguage and
            // storeCode through the adapter's shared editor.
            navDrawerAdapter.configEditor.putString("storeId", this.item.hint);
            navDrawerAdapter.configEditor.putString("storeLanguage", this.item.label);
            navDrawerAdapter.configEditor.putString("storeCode", this.item.value);
            navDrawerAdapter.configEditor.apply();
            SharedPreferences prefs = navDrawerAdapter.context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
            // The option's code, the same value stored under "storeCode".
            String languageToLoad = this.item.value;
            // The value is used as a language tag, so "en" would give Locale("en"). It becomes the
            // JVM default and is applied to the context's resources, so strings loaded afterwards
            // follow it.
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            navDrawerAdapter.context.getResources().updateConfiguration(
                    config, navDrawerAdapter.context.getResources().getDisplayMetrics()
            );
            requestJson = new JSONObject();
            try {
                requestJson.put("code", languageToLoad);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiRequestTask(navDrawerAdapter.context).execute("language", requestJson.toString());

        } else if (this.item.code.equals(navDrawerAdapter.context.getString(R.string.currency))) {
            // Unlike the language branch, this one takes a new editor from configPreferences to
            // save currencyCode.
            SharedPreferences.Editor editor = navDrawerAdapter.configPreferences.edit();
            editor.putString("currencyCode", this.item.value);
            editor.apply();
            requestJson = new JSONObject();
            try {
                requestJson.put("code", this.item.value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiRequestTask(navDrawerAdapter.context).execute("currency", requestJson.toString());
        }
    }
}
