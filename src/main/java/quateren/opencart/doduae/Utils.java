/*
 * Holds static helpers for badge drawing, text, hashing, package lookup and random colors, plus
 * one instance method that opens an API session over SOAP. getSessionId builds a JSON attribute
 * string from app credentials, stored customer and store preferences, and device details. It sends
 * that string through the private envelope builder on the transport the caller passes in, and
 * returns the session_id from the JSON reply. The bottom-bar badge helper reads the static
 * navigation view and context that HomeActivity holds. Only getSessionId uses an instance and its
 * Context.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.credentials.AppCredentials;
import quateren.opencart.doduae.custom.CircularTextView;
import app.ui.BadgeDrawable;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Utils {

    Context context;
    /**
     * Keeps the raw SOAP reply from the latest getSessionId call; it is read back right away and
     * cast to String.
     */
    private Object response;
    /**
     * The context is used only by getSessionId, to open the customerData and configureView
     * preferences.
     */
    Utils(Context context) {
        this.context = context;
    }

    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        // A badge already placed in the ic_badge layer is reused, so repeated calls update one
        // drawable instead of stacking new ones.
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        // mutate() gives this icon its own drawable state before its layer is swapped, so other
        // holders of the same icon resource are not changed.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    /**
     * The count must parse as an int, or this throws NumberFormatException. Nothing happens while
     * the bottom navigation menu is null or has no tab at position (the home screen has four).
     */
    public static void bottomBadgeCount(String count, int position) {
        int badgeCount = Integer.parseInt(count);
        if (HomeActivity.bottom_navigation_menu != null && position < HomeActivity.bottom_navigation_menu.getMenu().size()) {
            // The first child of the bottom navigation view is the menu view, and its children are
            // the tab item views in menu order.
            final BottomNavigationMenuView menuView = (BottomNavigationMenuView) HomeActivity.bottom_navigation_menu.getChildAt(0);
            BottomNavigationItemView CartMenu = (BottomNavigationItemView) menuView.getChildAt(position);
            View badge = LayoutInflater.from(HomeActivity.ctx).inflate(R.layout.icon_badge, menuView, false);
            final CircularTextView tv = badge.findViewById(R.id.notifications_badge);
            tv.setStrokeWidth(1);
            tv.setStrokeColor("#ffffff");
            tv.setSolidColor("#dae75925");
            // Drop the badge view added by an earlier call
            CartMenu.removeView(CartMenu.getChildAt(2));
            // Counts of 100 or more show "99+", and 1 to 99 show the number, so 150 gives "99+"
            // and 7 gives "7". Zero or negative adds nothing, which leaves the tab with no badge
            // after the removal above.
            if (Integer.parseInt(count) >= 100) {
                tv.setText("99+");
                CartMenu.addView(badge);
            } else if (Integer.parseInt(count) > 0) {
                tv.setText(String.valueOf(Math.min(Integer.parseInt(count), 99)));
                CartMenu.addView(badge);
            }
        }
    }
    /**
     * Returns "no" when any step throws, including a missing key or a reply that is not a JSON
     * object with session_id.
     */
    public String getSessionId(HttpTransportSE androidHttpTransport_call) {
        try{
            SoapObject request = new SoapObject(AppCredentials.NAMESPACE, "apiLogin");
            SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(request);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apiKey", AppCredentials.SOAP_USER_NAME);
            // The password is sent as its MD5 hex string, not as plain text.
            jsonObject.put("apiPassword",  md5(AppCredentials.SOAP_PASSWORD));
            SharedPreferences customerData = context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
            SharedPreferences configureView = context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
            Boolean is_customer_logged_in = customerData.getBoolean("isLoggedIn", false);
            // customer_id is added only while the stored isLoggedIn flag is true; language falls
            // back to "en" when unset.
            if (is_customer_logged_in) {
                jsonObject.put("customer_id", customerData.getString("customerId", ""));
            }
            jsonObject.put("language", configureView.getString("storeLanguage","en"));
            jsonObject.put("currency", configureView.getString("currencyCode",""));
            AppDeviceInfo appDeviceInfo = new AppDeviceInfo();
            jsonObject.put("device_name", appDeviceInfo.getDeviceName());
            jsonObject.put("device_manufacturer", appDeviceInfo.getdeviceManufacturer());
            jsonObject.put("app_version", appDeviceInfo.getAppVersionName());
            jsonObject.put("source", appDeviceInfo.getAppSource());
            // The JSON object goes into the request as one string property named attributes.
            request.addProperty("attributes", "" + jsonObject);
            try {
                androidHttpTransport_call.call(AppCredentials.NAMESPACE, envelope);
            } catch (IOException e) {
                Log.d("create account ", "Io exception bufferedIOStream closed" + e);
            }
            response = envelope.getResponse();
            JSONObject json=new JSONObject((String) response);
            return json.getString("session_id");
        }catch (Exception e){
            Log.d("Utils Exception","In generating Session Id"+e);
            return "no";
        }
    }

    /**
     * Upper-cases only the first character, so "hello" gives "Hello". An empty string throws
     * StringIndexOutOfBoundsException, and null throws NullPointerException.
     */
    public static  String initCapitalize(String text){
       return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    private final SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject soapRequest) {
        // Builds a SOAP 1.1 envelope in non-.NET mode with the standard XML Schema and SOAP
        // encoding namespaces, and makes the request its body.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
        envelope.setOutputSoapObject(soapRequest);
        return envelope;
    }

    public static final String md5(final String s) {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes by that
            // encoding.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops negative bytes from sign-extending, so -1 gives "ff".
                // The loop below pads a single digit, so 10 gives "0a", and the 16 digest bytes
                // yield 32 hex characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        // Reached only when MD5 is not available; the caller then gets an empty string.
        return "";

    }

    public static boolean isPackageExisted(String targetPackage,Context context){
        PackageManager pm=context.getPackageManager();
        try {
            // Only whether the lookup throws NameNotFoundException matters; the returned info is
            // discarded.
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getRandomDarkColor(){
        // Math.random() is in [0, 1), so each channel is 50 plus 0 to 127, which gives a range of
        // 50 to 177. Alpha 255 makes the color fully opaque.
        int r = (int) (50 + Math.floor(Math.random() * 128));
        int g = (int) (50 + Math.floor(Math.random() * 128));
        int b = (int) (50 + Math.floor(Math.random() * 128));
        return Color.argb(255, r, g, b);
    }
}
