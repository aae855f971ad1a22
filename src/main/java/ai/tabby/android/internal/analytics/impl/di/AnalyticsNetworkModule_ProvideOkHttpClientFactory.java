/*
 * Supplies the OkHttpClient for analytics calls by passing a TabbyLogger from its provider to
 * AnalyticsNetworkModule.provideOkHttpClient. The logger is fetched only when get() runs. The
 * returned client goes through Preconditions.checkNotNullFromProvides before it is handed back.
 */
package ai.tabby.android.internal.analytics.impl.di;

import checks.Preconditions;

import ai.tabby.android.internal.logger.TabbyLogger;

import inject.Provider;

import internal.Factory;

import http.OkHttpClient;

public final class AnalyticsNetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AnalyticsNetworkModule module;

  private final Provider<TabbyLogger> loggerProvider;

  public AnalyticsNetworkModule_ProvideOkHttpClientFactory(AnalyticsNetworkModule module,
      Provider<TabbyLogger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Not cached here: every call builds through the module again unless the caller wraps this
    // factory.
    return provideOkHttpClient(module, loggerProvider.get());
  }

  public static AnalyticsNetworkModule_ProvideOkHttpClientFactory create(
      AnalyticsNetworkModule module, Provider<TabbyLogger> loggerProvider) {
    return new AnalyticsNetworkModule_ProvideOkHttpClientFactory(module, loggerProvider);
  }

  public static OkHttpClient provideOkHttpClient(AnalyticsNetworkModule instance, TabbyLogger logger) {
    OkHttpClient okHttpClient = instance.provideOkHttpClient(logger);
    Preconditions.checkNotNullFromProvides(okHttpClient);
    return okHttpClient;
  }
}
