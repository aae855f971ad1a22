/*
 * Produces an OkHttpClient by handing a logger to NetworkModule.provideOkHttpClient. The module
 * and the logger provider are fixed at construction. Each get() asks the logger provider again and
 * calls the module again, so this factory keeps no client of its own.
 */
package ai.tabby.android.internal.di.module;

import util.Checks;

import ai.tabby.android.internal.logger.TabbyLogger;

import javax.inject.Provider;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<TabbyLogger> loggerProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module,
      Provider<TabbyLogger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, loggerProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module,
      Provider<TabbyLogger> loggerProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, loggerProvider);
  }

  /**
   * This static form works without a factory instance, and the client it gets from the module goes
   * through Checks.checkNotNull.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule instance, TabbyLogger logger) {
    OkHttpClient client = instance.provideOkHttpClient(logger);
    Checks.checkNotNull(client);
    return client;
  }
}
