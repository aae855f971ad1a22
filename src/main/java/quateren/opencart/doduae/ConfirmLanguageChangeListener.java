/*
 * Confirms a language switch from the dashboard. It closes the dialog and shows a restart notice.
 * It then flips the stored store language between en and ar in configureViewPrefs and passes the
 * result to LanguageStore. Last, it sends a language request carrying that code and the saved
 * currency code. It reaches the dashboard's preferences, resources and toast through the public
 * activity field of the LanguageChangeListener it receives.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.locale.LanguageStore;
import app.network.ApiRequestTask;

public final class ConfirmLanguageChangeListener implements View.OnClickListener  {
 private final LanguageChangeListener listener;
    private final Dialog dialog;

    public ConfirmLanguageChangeListener(LanguageChangeListener listener, Dialog dialog) {

        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        listener.activity.showToast(listener.activity.getResources().getString(R.string.please_wait_application_need_to_restart));
        SharedPreferences.Editor configEditor = listener.activity.configureViewPrefs.edit();
        listener.activity.getResources().getString(R.string.select_languge);
        Locale.getDefault().getLanguage();

        // Only en and ar are swapped. For any other stored language no key is written, so the
        // value read back below is whatever configureViewPrefs already held, or en when the key is
        // absent.
        if (LanguageStore.getStoreLanguage(listener.activity).equalsIgnoreCase("en")) {
            configEditor.putString("storeLanguage", "ar");
        } else if (LanguageStore.getStoreLanguage(listener.activity).equalsIgnoreCase("ar")) {
            configEditor.putString("storeLanguage", "en");
        }
        // apply() updates the in-memory preferences at once, so the getString just below already
        // sees the new language while the disk write happens later.
        configEditor.apply();
        String languageCode = listener.activity.configureViewPrefs.getString("storeLanguage", "en");
        LanguageStore.setStoreLanguage(listener.activity, languageCode);

        JSONObject json = new JSONObject();
        try {
            json.put("code", languageCode);
            json.put("language", listener.activity.configureViewPrefs.getString("storeLanguage", "en"));
            json.put("currency", listener.activity.configureViewPrefs.getString("currencyCode", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequestTask(listener.activity).execute("language", json.toString());
    }
}
