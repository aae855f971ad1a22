/*
 * Supplies the I/O coroutine dispatcher, meant for blocking work. Both get() and the static
 * provideIoDispatcher() fetch it from DispatcherModule.INSTANCE and run it through
 * Checks.checkNotNull. The factory is stateless and shared as one instance.
 */
package ai.tabby.android.internal.di.module;

import util.Checks;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;

public final class DispatcherModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static DispatcherModule_ProvideIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    CoroutineDispatcher dispatcher = DispatcherModule.INSTANCE.provideIoDispatcher();
    Checks.checkNotNull(dispatcher);
    return dispatcher;
  }

  /**
   * This holder class is initialized on the first create() call only, so the single instance is
   * created lazily.
   */
  public static final class InstanceHolder {
    private static final DispatcherModule_ProvideIoDispatcherFactory INSTANCE = new DispatcherModule_ProvideIoDispatcherFactory();

    private InstanceHolder() {
    }
  }
}
