/*
 * Wires the analytics object graph. A Builder collects a required TabbyComponentDependencies and
 * an optional AnalyticsNetworkModule, and build() returns an AnalyticsComponentImpl. That
 * component links providers in a chain: the logger feeds the OkHttpClient, environment and client
 * feed the AnalyticsService, then service, logger and API key feed SegmentAnalyticsImpl. The shown
 * factories only store their providers when created and resolve them inside get(), which
 * getSegmentAnalytics() sets off.
 */
package ai.tabby.android.internal.analytics.impl.di;

import checks.Preconditions;

import ai.tabby.android.di.TabbyComponentDependencies;
import ai.tabby.android.internal.analytics.api.SegmentAnalytics;
import ai.tabby.android.internal.analytics.impl.SegmentAnalyticsImpl;
import ai.tabby.android.internal.analytics.impl.SegmentAnalyticsImpl_Factory;
import ai.tabby.android.internal.analytics.impl.network.AnalyticsService;
import ai.tabby.android.internal.logger.TabbyLogger;
import ai.tabby.android.internal.logger.TabbyLoggerImpl_Factory;
import ai.tabby.android.internal.network.TabbyEnvironment;

import inject.Provider;

import internal.DoubleCheck;

import http.OkHttpClient;

import java.util.Objects;

public final class DaggerAnalyticsComponent {
  private DaggerAnalyticsComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private TabbyComponentDependencies tabbyComponentDependencies;

    private AnalyticsNetworkModule analyticsNetworkModule;

    private Builder() {
    }

    public Builder tabbyComponentDependencies(
        TabbyComponentDependencies tabbyComponentDependencies) {
      // Objects.requireNonNull throws NullPointerException at once, so a null argument fails at
      // this call rather than later in build().
      this.tabbyComponentDependencies = Objects.requireNonNull(tabbyComponentDependencies);
      return this;
    }

    public Builder analyticsNetworkModule(AnalyticsNetworkModule analyticsNetworkModule) {
      this.analyticsNetworkModule = Objects.requireNonNull(analyticsNetworkModule);
      return this;
    }

    public AnalyticsComponent build() {
      // A missing network module is replaced by a default-constructed one, whereas the
      // dependencies object has no default and is checked on the next line.
      if (analyticsNetworkModule == null) {
        this.analyticsNetworkModule = new AnalyticsNetworkModule();
      }
      Preconditions.checkBuilderRequirement(tabbyComponentDependencies, TabbyComponentDependencies.class);
      return new AnalyticsComponentImpl(analyticsNetworkModule, tabbyComponentDependencies);
    }
  }

  public static final class AnalyticsComponentImpl implements AnalyticsComponent {
    private final AnalyticsComponentImpl analyticsComponentImpl = this;

    private Provider<TabbyEnvironment> getEnvProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<TabbyLogger> bindLoggerProvider;

    private Provider<AnalyticsService> provideAnalyticsServiceProvider;

    private Provider<String> getApiKeyProvider;

    private Provider<SegmentAnalyticsImpl> segmentAnalyticsImplProvider;

    private Provider<SegmentAnalytics> bindSegmentAnalyticsProvider;

    private AnalyticsComponentImpl(AnalyticsNetworkModule analyticsNetworkModule,
        TabbyComponentDependencies tabbyComponentDependencies) {

      initialize(analyticsNetworkModule, tabbyComponentDependencies);
    }

    /**
     * Assignment order matters. Each create() call stores the field values passed to it, so any
     * provider field used as an argument must already be set. Swapping these lines would store
     * null and fail on the first get().
     */
    private void initialize(final AnalyticsNetworkModule analyticsNetworkModule,
        final TabbyComponentDependencies tabbyComponentDependencies) {
      this.getEnvProvider = new GetEnvProvider(tabbyComponentDependencies);
      this.bindLoggerProvider = DoubleCheck.provider((Provider) TabbyLoggerImpl_Factory.create());
      this.provideOkHttpClientProvider = DoubleCheck.provider(AnalyticsNetworkModule_ProvideOkHttpClientFactory.create(analyticsNetworkModule, bindLoggerProvider));
      this.provideAnalyticsServiceProvider = DoubleCheck.provider(AnalyticsNetworkModule_ProvideAnalyticsServiceFactory.create(analyticsNetworkModule, getEnvProvider, provideOkHttpClientProvider));
      this.getApiKeyProvider = new GetApiKeyProvider(tabbyComponentDependencies);
      // This factory is not wrapped and builds a new SegmentAnalyticsImpl on every get(). The
      // DoubleCheck wrapper on the next line is what getSegmentAnalytics() goes through.
      this.segmentAnalyticsImplProvider = SegmentAnalyticsImpl_Factory.create(provideAnalyticsServiceProvider, bindLoggerProvider, getApiKeyProvider);
      // The raw cast lets the Provider<SegmentAnalyticsImpl> be stored in the
      // Provider<SegmentAnalytics> field, since Java generics are invariant.
      this.bindSegmentAnalyticsProvider = DoubleCheck.provider((Provider) segmentAnalyticsImplProvider);
    }

    @Override
    public SegmentAnalytics getSegmentAnalytics() {
      return bindSegmentAnalyticsProvider.get();
    }

    public static final class GetEnvProvider implements Provider<TabbyEnvironment> {
      private final TabbyComponentDependencies tabbyComponentDependencies;

      public GetEnvProvider(TabbyComponentDependencies tabbyComponentDependencies) {
        this.tabbyComponentDependencies = tabbyComponentDependencies;
      }

      @Override
      public TabbyEnvironment get() {
        // Reads the environment from the dependencies on every call; this provider keeps no copy
        // of its own.
        TabbyEnvironment env = tabbyComponentDependencies.getEnv();
        Preconditions.checkNotNullFromComponent(env);
        return env;
      }
    }

    public static final class GetApiKeyProvider implements Provider<String> {
      private final TabbyComponentDependencies tabbyComponentDependencies;

      public GetApiKeyProvider(TabbyComponentDependencies tabbyComponentDependencies) {
        this.tabbyComponentDependencies = tabbyComponentDependencies;
      }

      @Override
      public String get() {
        // Follows the same pattern as GetEnvProvider: the key is re-read from the dependencies
        // each time SegmentAnalyticsImpl_Factory calls get().
        String apiKey = tabbyComponentDependencies.getApiKey();
        Preconditions.checkNotNullFromComponent(apiKey);
        return apiKey;
      }
    }
  }
}
