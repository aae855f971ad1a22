package color

import app.adapters.FilterAdapter2
import app.adapters.PostLayoutRunnable
import com.google.android.material.chip.ChipGroup

/** Shared callback object; [kind] selects which behaviour it performs on [target]. */
class ActionDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : ChipGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
        (target as FilterAdapter2.FilterViewHolder).let {
            // Re-layout is posted 450 ms later on the adapter's handler, not run at once.
            it.owner.uiHandler.postDelayed(
                PostLayoutRunnable(it),
                450
            )
        }
    }
}
