package util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;

import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.filter.FilterOption;
import app.model.OptionGroup;
import app.model.Promo;
import app.model.Slide;
import app.ui.ProductDetails;
import app.ui.ProductItem;
import quateren.opencart.doduae.Convertr;
import quateren.opencart.doduae.R;

/**
 * Helpers for the server's price, colour and list values: prices as sized text or as bare
 * numbers, colour strings, and the parsing of banner, category, history and filter arrays.
 */
public final class PriceFormatter {

    /**
     * The number in a price, digits and '.' only, so "AED 1,250.50" gives "1250.50" (see
     * Convertr.onlyNumericValue).
     */
    public static String toNumberString(String price) {
        return Convertr.onlyNumericValue(price);
    }

    /**
     * The price with its whole-number digits at digitSize, its decimals at decimalSize and any
     * other text (the currency) at textSize, all in dp.
     */
    public static CharSequence formatPrice(int digitSize, int textSize, int decimalSize, String price) {
        SpannableString text = new SpannableString(price);
        // The decimal point is the last '.' that follows a digit.
        int point = -1;
        for (int i = 1; i < price.length(); i++) {
            if (price.charAt(i) == '.' && Character.isDigit(price.charAt(i - 1))) {
                point = i;
            }
        }
        for (int i = 0; i < price.length(); i++) {
            char c = price.charAt(i);
            int size = textSize;
            if (i == point || (point >= 0 && i > point && Character.isDigit(c))) {
                size = decimalSize;
            } else if (Character.isDigit(c) || c == ',') {
                size = digitSize;
            }
            text.setSpan(new AbsoluteSizeSpan(size, true), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** A list price: digits at 18dp, the rest at 12dp. */
    public static CharSequence formatPrice(String price) {
        return formatPrice(18, 12, 12, price);
    }

    /** A colour as Color.parseColor takes it: "ff0000" and "#f00" both give "#ff0000". */
    public static String normalizeColor(String color) {
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        if (value.length() == 4) {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        return value;
    }

    /** Whether Color.parseColor accepts the value. */
    public static boolean isColor(String color) {
        try {
            Color.parseColor(color);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The colour with each of red, green and blue multiplied by factor, up to 255. */
    public static int shade(int color, float factor) {
        return Color.argb(Color.alpha(color),
                Math.min(Math.round(Color.red(color) * factor), 255),
                Math.min(Math.round(Color.green(color) * factor), 255),
                Math.min(Math.round(Color.blue(color) * factor), 255));
    }

    /** The comma-separated sizes, each on a shaded background, two spaces apart. */
    public static SpannableStringBuilder createSizeSpan(Context context, String sizes) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        int background = ContextCompat.getColor(context, R.color.size_name_background);
        for (String size : sizes.split(",")) {
            if (text.length() > 0) {
                text.append("  ");
            }
            int start = text.length();
            text.append(' ').append(size.trim()).append(' ');
            text.setSpan(new BackgroundColorSpan(background), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Banner items {title, link, image}. */
    public static ArrayList<Slide> parseBanners(JSONArray items) {
        ArrayList<Slide> slides = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            slides.add(new Slide(item.optString("title"), item.optString("link"), item.optString("image")));
        }
        return slides;
    }

    /** Category items {title, description, link, tag, image}. */
    public static ArrayList<Promo> parseCategories(JSONArray items) {
        ArrayList<Promo> promos = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            promos.add(new Promo(item.optString("title"), item.optString("description"), item.optString("link"),
                    item.optString("tag"), item.optString("image")));
        }
        return promos;
    }

    /**
     * Viewed products {product_id, image, price, discount, date (ms), available, rating} grouped
     * under their day's label ("Today", "Yesterday" or "dd MMM yyyy"), in order. A product
     * without a date takes the previous one's.
     */
    public static LinkedHashMap<String, List<ProductItem>> toDisplayList(JSONArray products) {
        LinkedHashMap<String, List<ProductItem>> days = new LinkedHashMap<>();
        long date = 0;
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            date = product.optLong("date", date);
            String day = Convertr.getFormattedDate(date);
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<ProductItem>());
            }
            days.get(day).add(new ProductItem(product.optString("product_id"), product.optString("image"),
                    product.optString("price"), product.optString("discount"), date,
                    product.optString("available"), product.optString("rating")));
        }
        return days;
    }

    /**
     * A filter's options {name, key, value, image, seo_name, option_group_id, option_group_name,
     * option_group_image, min, max} as one group per option_group_id, in order. min and max are
     * the bounds of a price or range option, or the stars and their count of a rating option.
     * A paged group first shows 6 options, the others show all.
     */
    public static ArrayList<OptionGroup> parseOptions(JSONArray options, boolean paged) {
        LinkedHashMap<String, OptionGroup> groups = new LinkedHashMap<>();
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            String groupId = option.optString("option_group_id", "0");
            OptionGroup group = groups.get(groupId);
            if (group == null) {
                group = new OptionGroup(option.optString("option_group_name"), 0, new ArrayList<FilterOption>());
                groups.put(groupId, group);
            }
            FilterOption filterOption = new FilterOption(option.optString("name"), option.optString("key"),
                    option.optString("value"), groupId, group.name, option.optString("option_group_image"),
                    option.optString("image"), option.optString("seo_name"));
            filterOption.min = option.optInt("min");
            filterOption.max = option.optInt("max");
            group.options.add(filterOption);
        }
        for (OptionGroup group : groups.values()) {
            group.shownCount = paged ? Math.min(6, group.options.size()) : group.options.size();
        }
        return new ArrayList<>(groups.values());
    }

    /** Analytics items (item_id, item_name, item_category, item_brand, item_variant, price). */
    public static Parcelable[] toItemBundles(List<ProductDetails> products) {
        Parcelable[] items = new Parcelable[products.size()];
        for (int i = 0; i < items.length; i++) {
            ProductDetails product = products.get(i);
            Bundle item = new Bundle();
            item.putString("item_id", product.productId);
            item.putString("item_name", product.productName);
            item.putString("item_category", product.category);
            item.putString("item_brand", product.brand);
            item.putString("item_variant", product.color);
            item.putDouble("price", Double.parseDouble(toNumberString(product.productPrice)));
            items[i] = item;
        }
        return items;
    }

    /** Analytics items (item_id, item_name, price, quantity) of the cart products from index from on. */
    public static Parcelable[] toItemBundles(JSONArray products, int from) {
        Parcelable[] items = new Parcelable[Math.max(0, products.length() - from)];
        for (int i = 0; i < items.length; i++) {
            JSONObject product = products.optJSONObject(from + i);
            Bundle item = new Bundle();
            item.putString("item_id", product.optString("product_id"));
            item.putString("item_name", product.optString("name"));
            item.putDouble("price", Double.parseDouble(toNumberString(product.optString("price"))));
            item.putLong("quantity", product.optLong("quantity"));
            items[i] = item;
        }
        return items;
    }

    /** Logs "cancel_order" with the server's message once it has cancelled an order. */
    public static void trackCancelledOrder(Context context, Application app, JSONObject response) {
        Bundle params = new Bundle();
        params.putString("message", response.optString("message"));
        FirebaseAnalytics.getInstance(context).logEvent("cancel_order", params);
    }

    /** Sets the enabled state of one of the app's components, without stopping the app. */
    public static void setComponentEnabled(PackageManager packageManager, ComponentName component, int state) {
        packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }
}
