// Stand-in for the EltaNex analytics SDK's entry point. The copy of that SDK under src/main/java is
// left out of the build (it needs some twenty SDK classes the tree lacks); the app's events only call
// get().analytics() and get().user(), which hand out one AnalyticsCaps and one CapsUser that keep
// what they are told in memory. Nothing is sent anywhere.
package com.eltanex.android;

public class EltaNexEngage {
    private static final EltaNexEngage INSTANCE = new EltaNexEngage();
    private final AnalyticsCaps analytics = new AnalyticsCaps();
    private final CapsUser user = new CapsUser();

    private EltaNexEngage() {
    }

    public static EltaNexEngage get() {
        return INSTANCE;
    }

    public AnalyticsCaps analytics() {
        return analytics;
    }

    public CapsUser user() {
        return user;
    }
}
