/*
 * Creates TabbyLoggerImpl objects. create() returns one shared, stateless factory, while get() and
 * newInstance() build a new logger on every call, so any reuse has to come from the provider that
 * wraps this factory.
 */
package ai.tabby.android.internal.logger;

import dagger.internal.Factory;

public final class TabbyLoggerImpl_Factory implements Factory<TabbyLoggerImpl> {
  @Override
  public TabbyLoggerImpl get() {
    return newInstance();
  }

  public static TabbyLoggerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TabbyLoggerImpl newInstance() {
    return new TabbyLoggerImpl();
  }

  public static final class InstanceHolder {
    private static final TabbyLoggerImpl_Factory INSTANCE = new TabbyLoggerImpl_Factory();

    private InstanceHolder() {
    }
  }
}
