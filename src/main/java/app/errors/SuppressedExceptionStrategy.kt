/*
 * Attaches one exception to another as suppressed through Throwable.addSuppressed. It falls back
 * to the base ExceptionStrategy only when the reflectively read SDK level is known and below 19.
 * An unknown level (null) takes the addSuppressed path.
 */
package app.errors

import app.shared.ExceptionStrategy

open class SuppressedExceptionStrategy : ExceptionStrategy() {
    final override fun suppress(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed is only available from API 19 on
        if (AndroidVersion.sdkInt?.let { it < 19 } == true) {
            super.suppress(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    object AndroidVersion {
        // Build.VERSION.SDK_INT read by reflection; null when unavailable or not positive
        @JvmField
        val sdkInt: Int? = run {
            val sdkInitializer = try {
                Class.forName("android.os.Build\$VERSION")
            } catch (e: Throwable) {
                null
            }
            val field = try {
                sdkInitializer?.getField("SDK_INT")
            } catch (e: Throwable) {
                null
            }

            val fieldValue = try {
                // A value that is not an Int becomes null instead of throwing.
                field?.get(null) as? Int
            } catch (e: Throwable) {
                null
            }?.takeIf { it > 0 }

            fieldValue
        }
    }
}
