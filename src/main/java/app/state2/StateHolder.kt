/*
 * Holds one shared LocalProvider that LocalFactory builds from a supplier that always returns
 * null.
 */
package app.state2

import locals.LocalFactory
import locals.LocalProvider

class StateHolder {
    private object NullSupplier : Function0<Any?> {
        override fun invoke(): Any? = null
    }

    companion object {
        @JvmField
        val lazyEmpty: LocalProvider = LocalFactory.create(NullSupplier)
    }
}
