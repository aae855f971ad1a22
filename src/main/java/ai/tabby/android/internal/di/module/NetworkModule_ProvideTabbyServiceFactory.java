/*
 * Produces the TabbyService by passing an environment and an OkHttpClient to
 * NetworkModule.provideTabbyService. Because it holds providers rather than values, the
 * environment and the client are resolved only when get() runs, once per call. Nothing is cached
 * here.
 */
package ai.tabby.android.internal.di.module;

import util.Checks;

import ai.tabby.android.internal.network.TabbyEnvironment;
import ai.tabby.android.internal.network.TabbyService;

import javax.inject.Provider;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideTabbyServiceFactory implements Factory<TabbyService> {
  private final NetworkModule module;

  private final Provider<TabbyEnvironment> environmentProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideTabbyServiceFactory(NetworkModule module,
      Provider<TabbyEnvironment> environmentProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public TabbyService get() {
    // Java evaluates arguments left to right, so the environment provider is queried before the
    // client provider.
    return provideTabbyService(module, environmentProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideTabbyServiceFactory create(NetworkModule module,
      Provider<TabbyEnvironment> environmentProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideTabbyServiceFactory(module, environmentProvider, okHttpClientProvider);
  }

  /**
   * get() uses this method, and it can also be called directly with ready values; the module's
   * result is passed through Checks.checkNotNull.
   */
  public static TabbyService provideTabbyService(NetworkModule instance,
      TabbyEnvironment environment, OkHttpClient client) {
    TabbyService service = instance.provideTabbyService(environment, client);
    Checks.checkNotNull(service);
    return service;
  }
}
