/*
 * Logs the current customer out of WebEngage and EltaNex. The EltaNex logout call needs the
 * customer's id and name, so they are read from the "customerData" preferences.
 */
package quateren.opencart.doduae.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltanex.android.EltaNexEngage;
import com.eltanex.android.CapsUser;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;

import quateren.opencart.doduae.analytics.DoduaeApplication;

public class LogoutEvent extends InitEventOperator {
    Context context;
    public SharedPreferences shared;
    public LogoutEvent(Context context, DoduaeApplication mDoduaeApplication) {
        super(context, mDoduaeApplication);
        this.context = context;
        initEventManager();
    }

    public void initEventManager() {
        weUser = WebEngage.get().user();
        user = EltaNexEngage.get().user();
        shared = context.getSharedPreferences("customerData", Context.MODE_PRIVATE);

    }

    public void logoutUser() {

        // If these entries are missing, for example because the preferences were already cleared,
        // empty strings are passed to the EltaNex logout.
        String customerId = shared.getString("customerId", "");
        String customerName = shared.getString("customerName", "");
        Log.d("LogoutEventCalled", "customerId  =" + customerId + "    customerName   " + customerName);

        weUser.logout();
        user.logout(customerId, customerName);

    }

    public User weUser;
    public CapsUser user;


}
