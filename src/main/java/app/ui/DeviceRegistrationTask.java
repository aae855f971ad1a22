/*
 * Registers the device for push messages with a SOAP server on a background task. onPreExecute
 * loads the customerData and configureView preferences. doInBackground then picks the endpoint,
 * makes sure a session id exists, and sends an addFcm call whose single attributes property is a
 * JSON string of session, app, device and token details. A response without a "fault" key is
 * returned as JSON text. A fault clears the stored session and starts a fresh task, and a network
 * error stores a fallback URL. Every other path returns "no".
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.IOException;
import java.util.UUID;

import device.DeviceIdProvider;
import storage.SessionPreferences;

import quateren.opencart.doduae.SplashScreen;

import org.json.JSONObject;

import app.invoice.NotificationPermissionHelper;

import app.network.BackgroundTask;

public final class DeviceRegistrationTask extends BackgroundTask<String, String, Object> {

    public final Context context;
    public final SessionPreferences fcmHelper;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Both preference handles stay null until onPreExecute loads them.
     */
    public SharedPreferences customerPrefs;
    public SharedPreferences configPrefs;

    public DeviceRegistrationTask(Context context) {
        this.context = context;
        this.fcmHelper = SessionPreferences.getInstance(context);
    }

    @Override
    public final String doInBackground(Object[] params) {
        String[] request = (String[]) params;
        Context context = this.context;
        String baseUrl;
        try {
            // A non-empty URL in configureView wins; otherwise the static MainActivity2.baseUrl is
            // used.
            if (!configPrefs.getString("URL", "").equalsIgnoreCase("")) {
                baseUrl = configPrefs.getString("URL", "");
            } else {
                baseUrl = MainActivity2.baseUrl;
            }
            org.ksoap2.transport.HttpTransportSE transport = new org.ksoap2.transport.HttpTransportSE(baseUrl, 0);
            transport.debug = true;
            transport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
            // The placeholder "Session-Not-Loggin" marks a missing session. The new id goes to
            // SessionManager and to prefs, and commit() writes synchronously, so the session_id
            // read below already sees it.
            if (customerPrefs.getString("SESSION_ID", "Session-Not-Loggin").equalsIgnoreCase("Session-Not-Loggin")) {
                prefsEditor = customerPrefs.edit();
                String session = SplashScreen.sessionService.getSessionId(transport);
                SessionManager.getInstance().setSessionId(session);
                prefsEditor.putString("SESSION_ID", session);
                prefsEditor.commit();
            }
            // The addFcm call lives in namespace urn:doduae on a SOAP 1.1 envelope. The same
            // namespace is passed to call() as the action.
            org.ksoap2.serialization.SoapObject call = new org.ksoap2.serialization.SoapObject("urn:doduae", "addFcm");
            org.ksoap2.serialization.SoapSerializationEnvelope envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
            envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
            envelope.bodyOut = call;

            JSONObject attributes = new JSONObject();
            attributes.put("session_id", customerPrefs.getString("SESSION_ID", "Session-Not-Loggin"));
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            attributes.put("app_version", "1.08.25");
            attributes.put("platform", "android");

            SharedPreferences fcmPrefs = context.getSharedPreferences("GCMTOKEN", Context.MODE_PRIVATE);
            String fingerprint = fcmPrefs.getString("device_fingerprint", null);
            if (fingerprint == null) {
                // Generate a fingerprint on first use and keep it for later runs
                fingerprint = UUID.randomUUID().toString();
                fcmPrefs.edit().putString("device_fingerprint", fingerprint).apply();
            }
            attributes.put("fingerprint", fingerprint);
            // ucid comes from DeviceIdProvider. fcm_token comes from SessionPreferences and falls
            // back to an empty string when no token is stored.
            attributes.put("ucid", DeviceIdProvider.getInstance(context).getDeviceId());
            attributes.put("fcm_token", fcmHelper.prefs.getString("fcm_token", ""));

            // Only an Activity context adds isNotification, taken from
            // ensureNotificationPermission with false as the second argument; other contexts leave
            // the key out.
            if (context instanceof Activity) {
                attributes.put("isNotification", NotificationPermissionHelper.getInstance().ensureNotificationPermission(context, false));
            }

            String attributesString = attributes.toString();
            attributes.toString();
            // The whole JSON goes over as one String property named attributes.
            org.ksoap2.serialization.PropertyInfo property = new org.ksoap2.serialization.PropertyInfo();
            property.setName("attributes");
            property.value = attributesString;
            property.type = attributesString.getClass();
            call.addProperty(property);

            try {
                // An IOException from the call stores a fallback endpoint under URL in
                // customerData, cancels the task and returns "no". Any other exception falls to
                // the outer catch.
                transport.call("urn:doduae", envelope);
            } catch (IOException e) {
                e.toString();
                SharedPreferences.Editor urlEditor = customerPrefs.edit();
                urlEditor.putString("URL", "https://api.store.example/m78692/appserver.php");
                urlEditor.commit();
                cancel();
                e.printStackTrace();
                return "no";
            }

            // The SOAP response is parsed as JSON. If it has no "fault" key, the JSON text becomes
            // the task result.
            String response = envelope.getResponse().toString();
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.has("fault")) {
                return jsonObject.toString();
            }

            // A fault puts the placeholder back into SESSION_ID, so the next task fetches a fresh
            // session. This task is then cancelled.
            SharedPreferences.Editor sessionEditor = customerPrefs.edit();
            prefsEditor = sessionEditor;
            sessionEditor.putString("SESSION_ID", "Session-Not-Loggin");
            prefsEditor.apply();
            cancel();
            // The new task rebuilds its attributes from the stored values and goes through the
            // same steps, including getting a new session id.
            new DeviceRegistrationTask(context).execute(new String[]{"addFcm", attributesString});


        } catch (Exception e) {
            e.toString();
        }
        return "no";
    }

    /**
     * Must run before doInBackground, which dereferences both prefs; without them it fails inside
     * the try and returns "no".
     */
    @Override
    public final void onPreExecute() {
        customerPrefs = context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        configPrefs = context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
    }

    @Override
    public final void onPostExecute(Object result) {
    }
}
