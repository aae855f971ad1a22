/*
 * Receives AccessTokenTracker callbacks when the current access token changes. Only the new token
 * is read; the old one is ignored.
 */
package app.ui;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

import java.util.Objects;

public final class ObjectLogger extends AccessTokenTracker {
    @Override
    public final void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        Objects.toString(currentAccessToken);
    }
}
