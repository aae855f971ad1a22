/*
 * Declares the single entry point that hands out a TabbyLogger.
 */
package ai.tabby.android.internal.di.component;

import ai.tabby.android.internal.logger.TabbyLogger;

public interface BaseComponent {
  TabbyLogger provideLogger();
}
