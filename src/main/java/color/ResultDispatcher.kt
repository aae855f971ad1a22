/*
 * Observer that, for kind 11, treats a String as the apply-button label of the target
 * FilterMenuFragment. An empty string shows the spin_kit loader and clears the label, and any
 * other string becomes the label and hides the loader.
 */
package color

import android.view.View
import androidx.lifecycle.Observer
import app.filter.DebouncedFilterMap
import quateren.opencart.doduae.fragments.FilterMenuFragment

/** Shared callback object; [kind] selects which behaviour [onChanged] performs on [target]. */
class ResultDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : Observer<Any?>, DebouncedFilterMap.Owner {

    override fun onChanged(t: Any?) {
        when (kind) {
            11 -> {
                val fragment = target as FilterMenuFragment
                val main = t as String
                if (main.equals("", ignoreCase = true)) {
                    // The !! throws if rootView has no spin_kit view.
                    fragment.rootView.findViewById<View>(quateren.opencart.doduae.R.id.spin_kit)!!.visibility = View.VISIBLE
                    fragment.applyButton.text = ""
                } else {
                    fragment.applyButton.text = main
                    fragment.rootView.findViewById<View>(quateren.opencart.doduae.R.id.spin_kit)!!.visibility = View.GONE
                    // A null currentType makes the safe call yield null, which is not true, so
                    // loadSelectedFilter runs only when the type is price, ignoring case.
                    if (fragment.currentType?.equals("price", ignoreCase = true) == true) {
                        fragment.loadSelectedFilter()
                    }
                }
            }
        }
    }
}
