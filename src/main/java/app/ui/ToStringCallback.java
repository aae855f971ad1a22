/*
 * A ProfileTracker whose change callback only calls Objects.toString on the new profile and keeps
 * nothing.
 */
package app.ui;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

import java.util.Objects;

public final class ToStringCallback extends ProfileTracker {
    @Override
    public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        Objects.toString(currentProfile);
    }
}
