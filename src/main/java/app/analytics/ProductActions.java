package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.ProductItem;
import quateren.opencart.doduae.analytics.DoduaeApplication;

/** Analytics of the product lists: a page of a category or offer list shown, and a product tapped in it. */
public final class ProductActions {
    public final FirebaseAnalytics analytics;
    public final DoduaeApplication application;

    public ProductActions(Context context, DoduaeApplication application) {
        this.analytics = FirebaseAnalytics.getInstance(context);
        this.application = application;
    }

    public final void trackCategoryList(String listId, int page, String listName, int total, JSONArray products) {
        logList(listId, page, listName, total, products);
    }

    public final void trackOfferList(String listId, int page, int total, String listName, JSONArray products) {
        logList(listId, page, listName, total, products);
    }

    public final void trackItemClick(String listId, String listName, ProductItem item) {
        Bundle product = new Bundle();
        product.putString("item_id", item.productId);
        product.putString("item_name", item.productName);
        Bundle params = new Bundle();
        params.putString("item_list_id", listId);
        params.putString("item_list_name", listName);
        params.putParcelableArray("items", new Parcelable[]{product});
        analytics.logEvent("select_item", params);
    }

    /** One view_item_list event for the page, its items numbered from the page's first position. */
    private void logList(String listId, int page, String listName, int total, JSONArray products) {
        Parcelable[] items = new Parcelable[products.length()];
        for (int i = 0; i < items.length; i++) {
            JSONObject product = products.optJSONObject(i);
            Bundle item = new Bundle();
            item.putString("item_id", product.optString("product_id"));
            item.putString("item_name", product.optString("name"));
            item.putLong("index", (long) (page - 1) * items.length + i + 1);
            items[i] = item;
        }
        Bundle params = new Bundle();
        params.putString("item_list_id", listId);
        params.putString("item_list_name", listName);
        params.putLong("total", total);
        params.putParcelableArray("items", items);
        analytics.logEvent("view_item_list", params);
    }
}
