/*
 * Serves as both a LiveData observer and a background-executor result callback, choosing its work
 * by the kind code and casting the untyped target to the class that kind expects. onChanged copies
 * a chosen return reason from a Bundle into a ReturnItemDialog and asks it for refund details.
 * handleResult with kind 7 records filter values in CategoryActivity's shared filterMap, counts
 * entries per position to set tab counts on the UI thread, and then shuts down the activity's
 * executor. Any other kind fills a FilterMenuFragment's lists, inflating and building them on the
 * first result and refreshing them on later ones.
 */
package app.callbacks2

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import app.filter.BackgroundExecutor
import app.filter.CategoryAdapter
import app.filter.FilterSectionAdapter
import app.cart2.FilterScrollListener
import app.invoice.ReturnItemDialog
import app.model.NavigationItem

import holders.FragmentHolder

import java.util.ArrayList
import java.util.HashMap

import quateren.opencart.doduae.CategoryActivity
import quateren.opencart.doduae.R
import quateren.opencart.doduae.filters.CenterLayoutManager
import quateren.opencart.doduae.filters.CustomLayoutManager
import quateren.opencart.doduae.fragments.FilterMenuFragment

import org.json.JSONException
import org.json.JSONObject

import util.PriceFormatter

class CallbackHandler(@JvmField val kind: Int, @JvmField val target: Any?) :
    Observer<Any?>, BackgroundExecutor.ResultCallback<Any?> {

    /**
     * The kind is never checked here, so a wrong target or value type fails with a
     * ClassCastException before any field is set.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            else -> {
                // Every kind lands here and needs a ReturnItemDialog target and a
                // Bundle value.
                val dialog = target as ReturnItemDialog
                val selection = value as Bundle
                var reasonName = selection.getString("name")
                dialog.returnId = selection.getString("resonsId")
                val reasonGroupId = selection.getString("reasonGroupId")
                dialog.returnValue = selection.getString("reasonValue")
                dialog.reasonPosition = selection.getInt("position")

                try {
                    // The reason id also goes into the dialog's JSON payload; a JSONException is
                    // only logged, so the label and refund steps below still run.
                    dialog.returnJson.put("reason_id", dialog.returnId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                dialog.selectReasonView.text = reasonName
                dialog.selectReasonView.setTextColor(
                    dialog.activity!!.resources
                        .getColor(R.color.text_color_black)
                )
                // The flag is set before the request is made, so it is already true when
                // requestRefundDetails runs.
                dialog.refundEnabled = true
                dialog.requestRefundDetails()
                selection.toString()
            }
        }
    }


    /**
     * Kind 7 expects a CategoryActivity target and a Map result; every other kind expects a
     * FilterMenuFragment and, ideally, a list of NavigationItem.
     */
    override fun handleResult(result: Any?) {
        when (kind) {
            7 -> {
                val activity = target as CategoryActivity
                val filterEntries = result as Map<*, *>
                val nameValues = HashMap<String, String>()
                for ((key, entry) in filterEntries) {
                    val attributeMap = entry as Map<*, *>
                    // Each value is stored as "path,id": path "p" with id 3 gives "p,3", and a
                    // missing path gives "null,3" through the string template.
                    nameValues[key as String] =
                        "${attributeMap["path"] as String?},${attributeMap["id"]}"
                }
                // filterMap is reached through the class, not the instance, so these entries are
                // shared and overwrite any equal keys already there.
                CategoryActivity.filterMap.putAll(nameValues)
                // Group entries by "position"
                val groupedEntries = HashMap<Any?, HashMap<Any?, Any?>>()
                for ((_, value) in filterEntries) {
                    // Values that are not maps, or maps without a "position" key, are left out of
                    // the tab counts.
                    if (value is Map<*, *>) {
                        val entryMap = value as Map<Any?, Any?>
                        if (entryMap.containsKey("position")) {
                            val posKey = entryMap["position"] as Int?
                            if (groupedEntries.containsKey(posKey)) {
                                val existingEntry = groupedEntries[posKey]!!
                                // Three entries with position 2 end as one group whose count is 3.
                                existingEntry["count"] = existingEntry["count"] as Int + 1
                            } else {
                                val newEntry =
                                    HashMap<Any?, Any?>()
                                // Only the first entry for a position is copied; later ones just
                                // add one to its count.
                                newEntry.putAll(entryMap)
                                newEntry["count"] = 1
                                groupedEntries[posKey] = newEntry
                            }
                        }
                    }
                }

                // Post each "position" group to the UI thread
                for (entry in groupedEntries.entries) {
                    // Each group is posted as a separate UI task that calls setTabCount(position,
                    // count).
                    activity.runOnUiThread {
                        activity.setTabCount(entry.key as Int, entry.value["count"] as Int)
                    }
                }

                // This is posted after the tab count tasks, so it runs only once they have been
                // applied.
                activity.runOnUiThread { activity.updateApplyFilterText() }
                activity.uriFilter = null
                val executor = activity.threadPool.executor
                // After one result the pool is shut down, so it takes no new tasks; the check
                // skips the call if that has already happened.
                if (!executor.isShutdown) {
                    executor.shutdown()
                }
            }

            else -> {
                val fragment = target as FilterMenuFragment
                // A null or non-list result becomes an empty list, so only the inflation and the
                // visibility change below take effect.
                val categoryItems = result as? ArrayList<NavigationItem> ?: ArrayList()
                // A ViewStub can be inflated only once, so this null check keeps later results
                // from inflating it again.
                if (fragment.allFiltersView == null) {
                    fragment.allFiltersView = fragment.allFiltersStub.inflate()
                    fragment.sortRecyclerView =
                        fragment.allFiltersView!!.findViewById<View>(R.id.listitems_list) as RecyclerView

                    fragment.recyclerView =
                        fragment.allFiltersView!!.findViewById<View>(R.id.detail_recyclerview) as RecyclerView
                    fragment.centerLayoutManager = CenterLayoutManager(fragment.activity)
                    fragment.sortRecyclerView.setLayoutManager(fragment.centerLayoutManager)
                }
                // With no items, both adapters are left as they are, but the panel is still shown.
                if (categoryItems.size > 0) {

                    // The category adapter is built only once; later results do not give it their
                    // new items.
                    if (fragment.categoryAdapter == null) {
                        fragment.categoryAdapter = CategoryAdapter(
                            fragment.activity,
                            categoryItems,
                            FragmentHolder(6, fragment)
                        )
                        fragment.sortRecyclerView.setAdapter(fragment.categoryAdapter)
                    }
                    val groupAdapter = fragment.groupAdapter
                    if (groupAdapter == null) {
                        fragment.layoutManager = CustomLayoutManager(fragment.activity)
                        fragment.recyclerView.setLayoutManager(fragment.layoutManager)

                        // On the first build the filter groups come from the fragment's
                        // filterArray, not from the items passed in.
                        val filterlist = fragment.filterArray
                        val navigationItems =
                            ArrayList<NavigationItem>()
                        try {
                            for (i in 0 until filterlist.length()) {
                                val filter =
                                    filterlist.getJSONObject(i)
                                val name = filter.optString("name", "")
                                val type = filter.optString("type")
                                val path = filter.optString("path", "")
                                val key = filter.optString("key", "")
                                val min = filter.optInt("min", 1)
                                val max = filter.optInt("max", 5000)
                                val options = filter.optJSONArray("options")
                                val imageStatus =
                                    filter.optString("image_status", "0")

                                val optionsList =
                                    PriceFormatter.parseOptions(
                                        options,
                                        true
                                    )
                                navigationItems.add(
                                    NavigationItem(
                                        name,
                                        name,
                                        type,
                                        path,
                                        filter,
                                        optionsList,
                                        imageStatus
                                    )
                                )
                                optionsList.toString()
                            }
                        } catch (e: JSONException) {
                            // One malformed entry stops the whole build, and no group adapter is
                            // set.
                            throw RuntimeException(e)
                        }
                        fragment.groupAdapter = FilterSectionAdapter(
                            fragment.activity,
                            navigationItems,
                            fragment.rootView,
                            fragment.filterResult,
                            fragment.recyclerView
                        )

                        fragment.recyclerView.setAdapter(fragment.groupAdapter)
                    } else {
                        // Later results rebind the existing section rows instead of building a new
                        // adapter.
                        for (i in 0 until groupAdapter.sections.size) {
                            groupAdapter.notifyItemChanged(i)
                        }
                    }
                    // This runs on every non-empty result, on the first build and on refreshes
                    // alike.
                    fragment.recyclerView.addOnScrollListener(FilterScrollListener(fragment))
                }
                // The panel is shown on every call, whether or not items arrived.
                fragment.allFiltersView!!.visibility = View.VISIBLE
            }
        }
    }

}
