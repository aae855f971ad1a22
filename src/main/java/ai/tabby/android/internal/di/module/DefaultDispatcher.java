package ai.tabby.android.internal.di.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Qualifier for a CoroutineDispatcher that should be used for CPU-intensive work.
 */
@Retention(RetentionPolicy.CLASS)
public @interface DefaultDispatcher {}
