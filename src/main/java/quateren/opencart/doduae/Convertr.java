/*
 * Turns raw strings and JSON history data into display values: a numeric-only price string, and
 * product entries grouped under day labels. convrtHistoryListToMap reads each JSON entry, builds a
 * ProductAttributes from its fields and files it under the label getFormattedDate gives for its
 * timestamp. getFormattedDate compares a timestamp with the device's current clock and calendar,
 * so the same input can get different labels on different days. The class holds no state, and
 * every method is static.
 */
package quateren.opencart.doduae;

import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Convertr
{
    public static String onlyNumericValue(String input)
    {
        // Returned unchanged when input is null or empty.
        String output="0.0";

        if (input != null)
        {
            if (!input.equalsIgnoreCase(""))
            {
                // Keeps only digits and dots, so "AED 1,250.50" becomes "1250.50". Input with no
                // digits, such as "N/A", becomes "" rather than "0.0", and several dots all stay.
                output = input.replaceAll("[^0-9.]", "");
            }
        }


        return output;
    }

    public static LinkedHashMap<String, List<ProductAttributes>> convrtHistoryListToMap(JSONArray array)
    {
        // Insertion order is kept, so groups appear in the order their date label first occurs in
        // the array, and entries inside a group stay in array order.
        LinkedHashMap<String, List<ProductAttributes>> dateSortedList = new LinkedHashMap<>();

        try
        {
            int index = 0;
            // Declared outside the loop, so an entry without "date" reuses the previous entry's
            // timestamp, and a first entry without one gets 0.
            long timestamp = 0;
            while (index < array.length())
            {
                JSONObject eachProduct = array.getJSONObject(index);

                if (eachProduct.has("date"))
                {
                    timestamp = array.getJSONObject(index).getLong("date");
                }

                Log.d("dateStamp--->", getFormattedDate(timestamp));
                Log.d("image--->", eachProduct.optString("image"));
                Log.d("eachProduct--->", eachProduct.toString(4));

                // A missing key leaves its field empty rather than failing the entry.
                String product_id="", image="", price="", discount="", available="";

                if (eachProduct.has("product_id"))
                {
                    product_id = eachProduct.getString("product_id");
                }

                if (eachProduct.has("image"))
                {
                    image = eachProduct.getString("image");
                }

                if (eachProduct.has("price"))
                {
                    price = eachProduct.getString("price");
                }

                if (eachProduct.has("discount"))
                {
                    discount = eachProduct.getString("discount");
                }

                if (eachProduct.has("available"))
                {
                    available = eachProduct.getString("available");
                }

                // The label is the map key, so all of today's entries share "Today" and each other
                // day shares its dd MMM yyyy text.
                if (!dateSortedList.containsKey(getFormattedDate(timestamp)))
                {
                    dateSortedList.put(getFormattedDate(timestamp), new ArrayList<ProductAttributes>());
                }

                ProductAttributes productAttributes = new ProductAttributes(product_id, image, price,discount, timestamp, available);

                dateSortedList.get(getFormattedDate(timestamp)).add(productAttributes);

                index++;
            }
        }

        catch (Exception ex)
        {
            // Any JSON error ends the whole loop, but entries grouped before it are still
            // returned.
            ex.printStackTrace();
        }

        return dateSortedList;
    }

    /**
     * Uses the device's default time zone and a 24-hour clock.
     */
    public static String miliToDate(long millis)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        return DateFormat.format("dd MMM yyyy HH:mm:ss", calendar).toString();
    }

    public static String getFormattedDate(long milliSeconds)
    {
        Calendar currentDate = Calendar.getInstance();
        Calendar comingDate = Calendar.getInstance();


        comingDate.setTimeInMillis(milliSeconds);

        // "Today" and "Yesterday" need the same year and month. A timestamp from the last day of
        // the previous month therefore gets its dd MMM yyyy text, not "Yesterday".
        if (comingDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR))
        {

            if (comingDate.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH))
            {

                if (currentDate.get(Calendar.DAY_OF_MONTH) == comingDate.get(Calendar.DAY_OF_MONTH))
                {
                    return "Today";
                }
                else if (currentDate.get(Calendar.DAY_OF_MONTH) - comingDate.get(Calendar.DAY_OF_MONTH) == 1)
                {
                    return "Yesterday";
                }
                else
                {
                    return DateFormat.format("dd MMM yyyy", comingDate).toString();
                }
            }
            else
            {
                return DateFormat.format("dd MMM yyyy", comingDate).toString();
            }
        }
        else
        {
            return DateFormat.format("dd MMM yyyy", comingDate).toString();
        }
    }
}
