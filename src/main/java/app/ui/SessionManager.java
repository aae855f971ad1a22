/*
 * Keeps one lazily created instance. The session id is static, so every caller shares the same
 * value.
 */
package app.ui;

public final class SessionManager {
    public static SessionManager instance;
    public static String sessionId;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setSessionId(String sessionId) {
        SessionManager.sessionId = sessionId;
    }
}
