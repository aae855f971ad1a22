/*
 * Supplies the default, CPU-bound coroutine dispatcher. Both get() and the static
 * provideDefaultDispatcher() ask DispatcherModule.INSTANCE for it and pass the result through
 * Checks.checkNotNull before returning it. The factory holds no state, so one shared instance
 * serves every caller.
 */
package ai.tabby.android.internal.di.module;

import util.Checks;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;

public final class DispatcherModule_ProvideDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideDefaultDispatcher();
  }

  public static DispatcherModule_ProvideDefaultDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideDefaultDispatcher() {
    CoroutineDispatcher dispatcher = DispatcherModule.INSTANCE.provideDefaultDispatcher();
    Checks.checkNotNull(dispatcher);
    return dispatcher;
  }

  /**
   * The JVM initializes this holder only on the first create() call, which builds the single
   * instance lazily and once.
   */
  public static final class InstanceHolder {
    private static final DispatcherModule_ProvideDefaultDispatcherFactory INSTANCE = new DispatcherModule_ProvideDefaultDispatcherFactory();

    private InstanceHolder() {
    }
  }
}
