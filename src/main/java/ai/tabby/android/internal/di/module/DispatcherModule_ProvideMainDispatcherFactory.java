/*
 * Supplies the main-thread coroutine dispatcher. Both get() and the static provideMainDispatcher()
 * take it from DispatcherModule.INSTANCE and pass it through Checks.checkNotNull. The factory
 * keeps no state, so one shared instance is enough.
 */
package ai.tabby.android.internal.di.module;

import util.Checks;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;

public final class DispatcherModule_ProvideMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideMainDispatcher();
  }

  public static DispatcherModule_ProvideMainDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideMainDispatcher() {
    CoroutineDispatcher dispatcher = DispatcherModule.INSTANCE.provideMainDispatcher();
    Checks.checkNotNull(dispatcher);
    return dispatcher;
  }

  /**
   * The JVM class-initialization rules make this instance lazy and created once.
   */
  public static final class InstanceHolder {
    private static final DispatcherModule_ProvideMainDispatcherFactory INSTANCE = new DispatcherModule_ProvideMainDispatcherFactory();

    private InstanceHolder() {
    }
  }
}
