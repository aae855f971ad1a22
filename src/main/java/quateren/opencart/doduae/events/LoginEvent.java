/*
 * Identifies the logged-in customer to EltaNex and WebEngage. The constructor fetches both SDKs'
 * user handles through initEventManager, so weUser and user are set before any other method runs.
 * sendUserData logs in to both and then writes the WebEngage profile. updateUserAttrs sets the
 * EltaNex profile, including the email, mobile and newsletter status fields.
 */
package quateren.opencart.doduae.events;

import android.content.Context;
import android.util.Log;

import com.eltanex.android.EltaNexEngage;
import com.eltanex.android.CapsUser;
import com.eltanex.android.ClUserProfile;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.UserProfile;
import com.webengage.sdk.android.WebEngage;

import quateren.opencart.doduae.analytics.DoduaeApplication;

public class LoginEvent extends InitEventOperator {
    Context context;

    public LoginEvent(Context context, DoduaeApplication mDoduaeApplication) {
        super(context, mDoduaeApplication);
        this.context = context;
        initEventManager();

    }

    public void initEventManager() {
        weUser = WebEngage.get().user();
        user = EltaNexEngage.get().user();
    }

    public void sendUserData(String customerId, String UserName, String customerEmail, String customerPhone) {
        Log.d("LoginEventCalled", "customerId  =" + customerId + "    customerName   " + UserName + "   customerEmail  =" + customerEmail + "  customerPhone  " + customerPhone);

        // The EltaNex login takes the id and the name together. The WebEngage login takes only the
        // id, and the name reaches it through the profile.
        user.login(customerId, UserName);

        loginWebEngage(customerId, UserName, customerEmail, customerPhone);


    }

    public User weUser;

    public CapsUser user;

    public void loginWebEngage(String userId, String name, String mail, String phone) {
        weUser.login(userId);
        // The profile is set only after the login call, in that order.
        updateUserData(name, mail, phone);
    }

    public void updateUserData(String name, String mail, String phone) {

        weUser.setUserProfile(new UserProfile.Builder()//Create a standard user profile.
                .setFirstName(name)
                .setEmail(mail)
                .setPhoneNumber(phone)
                .build());

    }

    /**
     * Writes only the EltaNex profile; the WebEngage profile stays as sendUserData set it. The
     * three status strings are passed through unchanged.
     */
    public void updateUserAttrs(String custId, String FName, String Email, String EmailStatus, String PhoneNumb, String Mstatus, String Newsletterstatus) {
    Log.d("UserUpdate", "customerId  =" + custId + "    customerName   " + FName + "   customerEmail  =" + Email + "  customerPhone  " + PhoneNumb);
    user.setUserProfile(new ClUserProfile.Builder()
            .setUserID(custId)
            .setFirstName(FName)
            .setEmail(Email)
            .setPhoneNumber(PhoneNumb)
            .emailStatus(EmailStatus)
            .mobileStatus(Mstatus)
            .newsLetterstatus(Newsletterstatus)
            .build());


}


}
