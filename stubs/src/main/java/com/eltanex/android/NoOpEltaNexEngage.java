// Stand-in for the EltaNex SDK's no-op engage, which the tree lacks: what get() hands out when the
// config is invalid. Its tracker is the SDK's own no-op EventsTraking, so nothing is recorded.
package com.eltanex.android;

class NoOpEltaNexEngage extends AbstractEltaNexEngage {
    private final EltaNexConfig config;

    NoOpEltaNexEngage(EltaNexConfig config) {
        this.config = config;
    }

    @Override
    public EltaNexConfig getEltaNexConfig() {
        return config;
    }

    @Override
    public AnalyticsCaps analytics() {
        return GetAnalytics.instance();
    }

    @Override
    public CapsUser user() {
        return UserProvider.getUserA(EltaNexEngage.getApplicationContext(), analytics());
    }
}
