/*
 * Logs in to a SOAP service and returns the session id it sends back. getSessionId packs the API
 * credentials, the stored customer, language and currency settings and the device details into one
 * JSON string. It sends that string as the attributes property of an apiLogin call over the given
 * transport, then parses session_id out of the JSON reply. The envelope builder and the md5 helper
 * support that call.
 */
package quateren.opencart.doduae.session_id;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import quateren.opencart.doduae.AppDeviceInfo;
import quateren.opencart.doduae.credentials.AppCredentials;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CreateSessionId {

    /**
     * Holds the raw reply of the last call, which is cast to String and parsed as JSON.
     */
    private Object response;
    Context mContext;

    public CreateSessionId(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the session id, or "no" when an exception reaches the outer handler, for example a
     * reply with no session_id key or one that is not a String.
     */
    public String getSessionId(HttpTransportSE transport){

        try {

            SoapObject request = new SoapObject(AppCredentials.NAMESPACE, "apiLogin");
            SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(request);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apiKey",AppCredentials.SOAP_USER_NAME);
            // The password goes out as its MD5 hex digest, not in plain form.
            jsonObject.put("apiPassword",md5(AppCredentials.SOAP_PASSWORD));

            SharedPreferences customerPreferences  = mContext.getSharedPreferences("customerData", Context.MODE_PRIVATE);
            SharedPreferences configPreferences  = mContext.getSharedPreferences("configureView", Context.MODE_PRIVATE);
            // customer_id is added only when the isLoggedIn flag is true; a missing customerId is
            // then sent as an empty string.
            if((Boolean.valueOf(customerPreferences.getBoolean("isLoggedIn",false)))) {
                String customerId = customerPreferences.getString("customerId", "");
                jsonObject.put("customer_id", customerId);
            }
            // Language defaults to en and currency to an empty string when these store settings
            // have not been saved.
            String language = configPreferences.getString("storeLanguage", "en");
            String storeCurrency = configPreferences.getString("currencyCode", "");
            jsonObject.put("language", language);
            jsonObject.put("currency",storeCurrency);


            //getting App device Credentials
            AppDeviceInfo deviceInfo=new AppDeviceInfo();
            String deviceName=deviceInfo.getDeviceName();
            String deviceManufacturer=deviceInfo.getdeviceManufacturer();
            String appVersionName=deviceInfo.getAppVersionName();
            String appSource=deviceInfo.getAppSource();
            jsonObject.put("device_name",deviceName);
            jsonObject.put("device_manufacturer",deviceManufacturer);
            jsonObject.put("app_version",appVersionName);
            jsonObject.put("source",appSource);


            request.addProperty("attributes",""+jsonObject);
            try {
                transport.call(AppCredentials.NAMESPACE, envelope);


            } catch (IOException e) {
                Log.d("create account ", "Io exception bufferedIOStream closed" + e);
            }

            response = envelope.getResponse();
            Log.d(getClass().getName()+"debug", ""+ response);
            JSONObject responseJson=new JSONObject((String) response);
            Log.d("NewSessionIdCreated",responseJson.getString("session_id"));
            return responseJson.getString("session_id");
        } catch (Exception e) {
            Log.d("Utils Exception", "In generating Session Id" +e);
        }

        return "no";
    }
    /**
     * Builds a SOAP 1.1 envelope with .NET style off and explicit schema and encoding namespaces,
     * and wraps the given request as its body.
     */
    private final SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
        envelope.setOutputSoapObject(request);
        return envelope;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex with two
     * digits per byte, so the result is always 32 characters; returns an empty string if MD5 is
     * unavailable.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0 to 255, so byte -1 gives ff; the
                // loop pads values below 16, so 10 becomes 0a.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
