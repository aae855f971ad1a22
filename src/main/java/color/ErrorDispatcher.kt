/*
 * Observer whose behaviour depends on kind: for kind 11 it takes a FilterUpdate, selects the
 * matching tab in the target CategoryActivity and refreshes a tab count from the shared
 * CategoryActivity.filterMap; any other kind does nothing.
 */
package color

import androidx.lifecycle.Observer
import quateren.opencart.doduae.CategoryActivity
import viewmodel.FilterResult
import java.util.Objects

/** Shared callback object; [kind] selects which behaviour [onChanged] performs on [target]. */
class ErrorDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (kind) {
            11 -> {
                val activity = target as CategoryActivity
                val update = t as FilterResult.FilterUpdate
                Objects.toString(update.index)
                CategoryActivity.filterMap.size
                // The cast means update.index must hold an Int, or this throws ClassCastException.
                activity.selectTabByTitle(update.index as Int, update.title)
                activity.setTabCount(1, CategoryActivity.filterMap.size)
            }
        }
    }
}
