/*
 * Assembles the Tabby object from six dependencies: an Android Context, an API key, the
 * environment, the TabbyService, an I/O dispatcher and the logger. The factory only stores
 * providers. get() resolves each one at call time and hands the values to
 * TabbyModule.provideTabby, whose result is checked with Checks.checkNotNull before it is
 * returned.
 */
package ai.tabby.android.internal.di.module;

import util.Checks;

import kotlinx.coroutines.CoroutineDispatcher;

import ai.tabby.android.core.Tabby;
import ai.tabby.android.internal.logger.TabbyLogger;
import ai.tabby.android.internal.network.TabbyEnvironment;
import ai.tabby.android.internal.network.TabbyService;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TabbyModule_ProvideTabbyFactory implements Factory<Tabby> {
  private final TabbyModule module;

  private final Provider<Context> contextProvider;

  /**
   * This is a plain String provider, and the API key is whatever string it yields, with no
   * validation here.
   */
  private final Provider<String> apiKeyProvider;

  private final Provider<TabbyEnvironment> environmentProvider;

  private final Provider<TabbyService> tabbyServiceProvider;

  /**
   * It is typed only as CoroutineDispatcher, so the caller must pass the I/O dispatcher's
   * provider; nothing in this class checks the qualifier.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<TabbyLogger> loggerProvider;

  public TabbyModule_ProvideTabbyFactory(TabbyModule module, Provider<Context> contextProvider,
      Provider<String> apiKeyProvider, Provider<TabbyEnvironment> environmentProvider,
      Provider<TabbyService> tabbyServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<TabbyLogger> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiKeyProvider = apiKeyProvider;
    this.environmentProvider = environmentProvider;
    this.tabbyServiceProvider = tabbyServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Tabby get() {
    // Each provider is called once per get(), left to right, so a provider that does not cache
    // yields new objects for every Tabby built.
    return provideTabby(module, contextProvider.get(), apiKeyProvider.get(), environmentProvider.get(), tabbyServiceProvider.get(), ioDispatcherProvider.get(), loggerProvider.get());
  }

  public static TabbyModule_ProvideTabbyFactory create(TabbyModule module,
      Provider<Context> contextProvider, Provider<String> apiKeyProvider,
      Provider<TabbyEnvironment> environmentProvider,
      Provider<TabbyService> tabbyServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<TabbyLogger> loggerProvider) {
    return new TabbyModule_ProvideTabbyFactory(module, contextProvider, apiKeyProvider, environmentProvider, tabbyServiceProvider, ioDispatcherProvider, loggerProvider);
  }

  /**
   * get() delegates to this static form. It takes already resolved values, so code that holds them
   * can skip the providers.
   */
  public static Tabby provideTabby(TabbyModule instance, Context context, String apiKey,
      TabbyEnvironment environment, TabbyService tabbyService, CoroutineDispatcher ioDispatcher,
      TabbyLogger logger) {
    Tabby tabby = instance.provideTabby(context, apiKey, environment, tabbyService, ioDispatcher, logger);
    Checks.checkNotNull(tabby);
    return tabby;
  }
}
