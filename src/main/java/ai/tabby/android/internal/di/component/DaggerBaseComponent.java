/*
 * Builds BaseComponent instances. Both builder().build() and create() construct a fresh
 * BaseComponentImpl, and its constructor fills the logger provider before any caller can reach
 * provideLogger(). After that, provideLogger() only delegates to that provider, and each component
 * instance holds its own.
 */
package ai.tabby.android.internal.di.component;

import ai.tabby.android.internal.logger.TabbyLogger;
import ai.tabby.android.internal.logger.TabbyLoggerImpl_Factory;

import javax.inject.Provider;

public final class DaggerBaseComponent {
  private DaggerBaseComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static BaseComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private Builder() {
    }

    public BaseComponent build() {
      return new BaseComponentImpl();
    }
  }

  public static final class BaseComponentImpl implements BaseComponent {
    private final BaseComponentImpl baseComponentImpl = this;

    private Provider<TabbyLogger> bindLoggerProvider;

    private BaseComponentImpl(
        ) {

      initialize();

    }

    /**
     * The raw cast is needed because a Factory<TabbyLoggerImpl> is not a Provider<TabbyLogger>
     * under Java's invariant generics, and the unchecked warning it raises is suppressed here.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {
      // Wraps the logger factory in a caching provider
      this.bindLoggerProvider = lf.a_2.a((Provider) TabbyLoggerImpl_Factory.create());
    }

    @Override
    public TabbyLogger provideLogger() {
      return bindLoggerProvider.get();
    }
  }
}
