// Stand-in for the EltaNex SDK's user provider, which the tree lacks: one CapsUser for the tracker.
package com.eltanex.android;

import android.content.Context;

final class UserProvider {
    private static CapsUser user;

    private UserProvider() {
    }

    static synchronized CapsUser getUserA(Context context, AnalyticsCaps analytics) {
        if (user == null || user.getAnalytics() != analytics) {
            user = new CapsUser(context, analytics);
        }
        return user;
    }
}
