/*
 * Builds TabbyImpl objects from six providers: an Android Context, an API key, a TabbyEnvironment,
 * a TabbyService, a CoroutineDispatcher for I/O and a TabbyLogger. create() only stores the
 * providers. get() resolves each one at that moment and passes the values to newInstance, which
 * calls the TabbyImpl constructor, so each get() yields a new TabbyImpl.
 */
package ai.tabby.android.internal.core;

import dispatch.CoroutineDispatcher;

import ai.tabby.android.internal.logger.TabbyLogger;
import ai.tabby.android.internal.network.TabbyEnvironment;
import ai.tabby.android.internal.network.TabbyService;

import android.content.Context;

import inject.Provider;

import internal.Factory;

public final class TabbyImpl_Factory implements Factory<TabbyImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<String> apiKeyProvider;

  private final Provider<TabbyEnvironment> environmentProvider;

  private final Provider<TabbyService> tabbyServiceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<TabbyLogger> loggerProvider;

  public TabbyImpl_Factory(
      Provider<Context> contextProvider,
      Provider<String> apiKeyProvider,
      Provider<TabbyEnvironment> environmentProvider,
      Provider<TabbyService> tabbyServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<TabbyLogger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.apiKeyProvider = apiKeyProvider;
    this.environmentProvider = environmentProvider;
    this.tabbyServiceProvider = tabbyServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public TabbyImpl get() {
    // Java evaluates these arguments left to right in constructor order, so an exception from an
    // earlier provider means the later ones are never asked.
    return newInstance(contextProvider.get(), apiKeyProvider.get(), environmentProvider.get(), tabbyServiceProvider.get(), ioDispatcherProvider.get(), loggerProvider.get());
  }

  public static TabbyImpl_Factory create(Provider<Context> contextProvider,
      Provider<String> apiKeyProvider, Provider<TabbyEnvironment> environmentProvider,
      Provider<TabbyService> tabbyServiceProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<TabbyLogger> loggerProvider) {
    return new TabbyImpl_Factory(contextProvider, apiKeyProvider, environmentProvider, tabbyServiceProvider, ioDispatcherProvider, loggerProvider);
  }

  /**
   * Static path for callers that already hold the resolved values; it bypasses the providers
   * entirely.
   */
  public static TabbyImpl newInstance(Context context, String apiKey, TabbyEnvironment environment,
      TabbyService tabbyService, CoroutineDispatcher ioDispatcher, TabbyLogger logger) {
    return new TabbyImpl(context, apiKey, environment, tabbyService, ioDispatcher, logger);
  }
}
