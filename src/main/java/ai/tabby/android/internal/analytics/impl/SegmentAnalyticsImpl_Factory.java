/*
 * Builds SegmentAnalyticsImpl objects from three providers: an AnalyticsService, a TabbyLogger and
 * an API key string. create() only stores the providers. get() pulls one value from each and hands
 * them to newInstance, which calls the constructor, so every get() call makes a fresh instance.
 */
package ai.tabby.android.internal.analytics.impl;

import ai.tabby.android.internal.analytics.impl.network.AnalyticsService;
import ai.tabby.android.internal.logger.TabbyLogger;

import inject.Provider;

import internal.Factory;

public final class SegmentAnalyticsImpl_Factory implements Factory<SegmentAnalyticsImpl> {
  private final Provider<AnalyticsService> serviceProvider;

  private final Provider<TabbyLogger> loggerProvider;

  private final Provider<String> apiKeyProvider;

  public SegmentAnalyticsImpl_Factory(Provider<AnalyticsService> serviceProvider,
      Provider<TabbyLogger> loggerProvider, Provider<String> apiKeyProvider) {
    this.serviceProvider = serviceProvider;
    this.loggerProvider = loggerProvider;
    this.apiKeyProvider = apiKeyProvider;
  }

  @Override
  public SegmentAnalyticsImpl get() {
    // The providers are read in the same order as newInstance's parameters (service, logger, key),
    // and nothing is cached between calls.
    return newInstance(serviceProvider.get(), loggerProvider.get(), apiKeyProvider.get());
  }

  public static SegmentAnalyticsImpl_Factory create(
      Provider<AnalyticsService> serviceProvider,
      Provider<TabbyLogger> loggerProvider,
      Provider<String> apiKeyProvider) {
    return new SegmentAnalyticsImpl_Factory(serviceProvider, loggerProvider, apiKeyProvider);
  }

  public static SegmentAnalyticsImpl newInstance(AnalyticsService service, TabbyLogger logger,
      String apiKey) {
    return new SegmentAnalyticsImpl(service, logger, apiKey);
  }
}
