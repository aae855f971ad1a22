/*
 * The abstract method maps a TabbyLoggerImpl argument to the TabbyLogger type it returns.
 */
package ai.tabby.android.internal.di.module;

public abstract interface LoggerModule {
    
    public abstract ai.tabby.android.internal.logger.TabbyLogger bindLogger(
    ai.tabby.android.internal.logger.TabbyLoggerImpl impl);
}
