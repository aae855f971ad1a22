/*
 * Marks the main-thread dispatcher binding, and its CLASS retention keeps it away from runtime
 * reflection.
 */
package ai.tabby.android.internal.di.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface MainDispatcher {}
