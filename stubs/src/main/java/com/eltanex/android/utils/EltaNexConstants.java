// Stand-in for the EltaNex SDK's constants, which the tree lacks: the server address (see
// ModuleCredentials) and each event's sync priority; 2 and up is sent at once (SyncPriority).
package com.eltanex.android.utils;

import com.eltanex.android.credentials.ModuleCredentials;

import java.util.HashMap;
import java.util.Map;

public final class EltaNexConstants {
    public static final Map<String, Integer> map = new HashMap<>();

    static {
        map.put("login", 2);
        map.put("logout", 2);
        map.put("customer_attr", 2);
    }

    private EltaNexConstants() {
    }

    public enum getEndPoint {
        SERVER_URL(ModuleCredentials.ELTANEX_BASE_URL);

        private final String url;

        getEndPoint(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return url;
        }
    }
}
