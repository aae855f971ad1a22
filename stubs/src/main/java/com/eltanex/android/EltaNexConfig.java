// Stand-in for the EltaNex SDK's config, which the tree lacks: the licence key, debug mode, reporting
// strategy and the two switches EltaNexEngage merges. A setting left unset reads as "has" false.
package com.eltanex.android;

import android.content.Context;

import com.eltanex.android.database.ReportingStrategy;

public class EltaNexConfig {
    private final String key;
    private final boolean debugMode;
    private final ReportingStrategy strategy;
    private final Boolean everyActivityIsScreen;
    private final Boolean filterCustomEvents;

    private EltaNexConfig(Builder b) {
        key = b.key;
        debugMode = b.debugMode;
        strategy = b.strategy;
        everyActivityIsScreen = b.everyActivityIsScreen;
        filterCustomEvents = b.filterCustomEvents;
    }

    public boolean haveEltaNexKey() {
        return key != null && !key.isEmpty();
    }

    public String getEltaNexEngageKey() {
        return key;
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    public boolean hasEventReportingStrategy() {
        return strategy != null;
    }

    /** BUFFER when none was set. */
    public ReportingStrategy getEventReportingStrategy() {
        return strategy != null ? strategy : ReportingStrategy.BUFFER;
    }

    public boolean hasEveryActivityIsScreen() {
        return everyActivityIsScreen != null;
    }

    public boolean getEveryActivityIsScreen() {
        return Boolean.TRUE.equals(everyActivityIsScreen);
    }

    public boolean hasFilterCustomEvents() {
        return filterCustomEvents != null;
    }

    public boolean getFilterCustomEvents() {
        return Boolean.TRUE.equals(filterCustomEvents);
    }

    /** Valid once it holds a licence key. */
    public boolean isValid(Context context) {
        return haveEltaNexKey();
    }

    /** A builder holding this config's settings, to change one of them. */
    public Builder getCurrentState() {
        Builder b = new Builder();
        b.key = key;
        b.debugMode = debugMode;
        b.strategy = strategy;
        b.everyActivityIsScreen = everyActivityIsScreen;
        b.filterCustomEvents = filterCustomEvents;
        return b;
    }

    public static class Builder {
        private String key;
        private boolean debugMode;
        private ReportingStrategy strategy;
        private Boolean everyActivityIsScreen;
        private Boolean filterCustomEvents;

        public Builder() {
        }

        /** Starts from the reporting strategy saved on the device, if any. */
        public Builder(ConfigSharedPref prefs) {
            strategy = prefs.getSavedReportingStrategy();
        }

        public Builder setEltaNexKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setEventReportingStrategy(ReportingStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setEveryActivityIsScreen(boolean everyActivityIsScreen) {
            this.everyActivityIsScreen = everyActivityIsScreen;
            return this;
        }

        public Builder setFilterCustomEvents(boolean filterCustomEvents) {
            this.filterCustomEvents = filterCustomEvents;
            return this;
        }

        public EltaNexConfig build() {
            return new EltaNexConfig(this);
        }
    }
}
