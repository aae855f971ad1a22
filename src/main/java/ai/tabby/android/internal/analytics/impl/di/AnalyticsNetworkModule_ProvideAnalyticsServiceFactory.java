/*
 * Supplies an AnalyticsService by delegating to AnalyticsNetworkModule.provideAnalyticsService
 * with a TabbyEnvironment and an OkHttpClient. The providers are read only when get() runs, not at
 * create() time. The module's result is passed through Preconditions.checkNotNullFromProvides
 * before it is returned.
 */
package ai.tabby.android.internal.analytics.impl.di;

import checks.Preconditions;

import ai.tabby.android.internal.analytics.impl.network.AnalyticsService;
import ai.tabby.android.internal.network.TabbyEnvironment;

import inject.Provider;

import internal.Factory;

import http.OkHttpClient;

public final class AnalyticsNetworkModule_ProvideAnalyticsServiceFactory implements Factory<AnalyticsService> {
  private final AnalyticsNetworkModule module;

  private final Provider<TabbyEnvironment> environmentProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AnalyticsNetworkModule_ProvideAnalyticsServiceFactory(AnalyticsNetworkModule module,
      Provider<TabbyEnvironment> environmentProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public AnalyticsService get() {
    // Each get() asks the module again, so any caching depends on how the caller wraps this
    // factory, as DaggerAnalyticsComponent does with DoubleCheck.provider.
    return provideAnalyticsService(module, environmentProvider.get(), okHttpClientProvider.get());
  }

  public static AnalyticsNetworkModule_ProvideAnalyticsServiceFactory create(
      AnalyticsNetworkModule module, Provider<TabbyEnvironment> environmentProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AnalyticsNetworkModule_ProvideAnalyticsServiceFactory(module, environmentProvider, okHttpClientProvider);
  }

  /**
   * Static so callers that already hold resolved arguments can reach the module method without
   * building a factory.
   */
  public static AnalyticsService provideAnalyticsService(AnalyticsNetworkModule instance,
      TabbyEnvironment environment, OkHttpClient okHttpClient) {
    AnalyticsService service = instance.provideAnalyticsService(environment, okHttpClient);
    Preconditions.checkNotNullFromProvides(service);
    return service;
  }
}
