package app.callbacks2

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.d_2
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import app.filter.BackgroundExecutor
import app.filter.CategoryAdapter
import app.filter.FilterSectionAdapter
import app.cart2.FilterScrollListener
import app.invoice.ReturnItemDialog
import app.model.NavigationItem

import handlers.FragmentHolder

import helpers.SaveHelper
import helpers.TaskRunnable

import scheduling.SchedulerInitializer

import storage.StringStore

import sync.SyncGuard

import tasks.TaskContinuation
import tasks.TaskResult
import tasks.TaskSource

import transport.Transformer

import java.io.IOException
import java.io.StringWriter
import java.util.ArrayList
import java.util.HashMap

import quateren.opencart.doduae.CategoryActivity
import quateren.opencart.doduae.R
import quateren.opencart.doduae.filters.CenterLayoutManager
import quateren.opencart.doduae.filters.CustomLayoutManager
import quateren.opencart.doduae.fragments.FilterMenuFragment

import org.json.JSONException
import org.json.JSONObject

import sessions.SessionEvent
import sessions.SessionEvents
import sessions.SessionLogger

import util.PriceFormatter

/**
 * One class serves several callback interfaces. The kind value picks the branch in onChanged and
 * handleResult, and target is cast to the type that branch expects.
 */
class CallbackHandler(@JvmField val kind: Int, @JvmField val target: Any?) :
    Observer<Any?>, SaveHelper.Listener, SyncGuard.CriticalSection, TaskContinuation, Transformer,
    BackgroundExecutor.ResultCallback {

    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as PaymentFragment
                val b2 = o as Boolean?
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(com.payment.paymentsdk.R.string.payment_sdk_error_generic),
                    Toast.LENGTH_SHORT
                ).show()
            }

            6 -> {
                val payment = target as com.payment.paymentsdk.a_2
                val b3 = o as Boolean?
                com.payment.paymentsdk.a_2.l(payment, b3)
            }

            else -> {
                // Any kind other than 0 and 6 lands here and needs a ReturnItemDialog target and a
                // Bundle value.
                val dialog = target as ReturnItemDialog
                val mSelectedValueInMinutes = o as Bundle
                var returnList = mSelectedValueInMinutes.getString("name")
                dialog.returnId = mSelectedValueInMinutes.getString("resonsId")
                val string = mSelectedValueInMinutes.getString("reasonGroupId")
                dialog.returnValue = mSelectedValueInMinutes.getString("reasonValue")
                dialog.reasonPosition = mSelectedValueInMinutes.getInt("position")

                try {
                    // A JSONException here is caught so that the reason view and refund request
                    // below still run.
                    dialog.returnJson.put("reason_id", dialog.returnId)
                } catch (e2: JSONException) {
                    e2.printStackTrace()
                }
                dialog.selectReasonView.text = returnList
                dialog.selectReasonView.setTextColor(
                    dialog.activity!!.resources
                        .getColor(R.color.text_color_black)
                )
                // This flag is set before requestRefundDetails is called.
                dialog.refundEnabled = true
                dialog.requestRefundDetails()
                mSelectedValueInMinutes.toString()
            }
        }
    }


    override fun apply(o: Any?): Any {
        var logger = target as SessionLogger
        val model = o as SessionEvent
        val jsonWriter = StringWriter()
        try {
            SessionEvents.SESSION_EVENT_ENCODER.encode(model, jsonWriter)
        } catch (e2: IOException) {
        }
        // If encode throws IOException, the bytes of whatever was written before the failure are
        // returned.
        return jsonWriter.toString().toByteArray(Charsets.UTF_8)
    }

    override fun onSaveRequested(z: Boolean) {
        val b2 = target as String
        // The save runs only when z is true, and any exception it throws stays inside this method.
        if (z) {
            try {
                StringStore.save(b2)
            } catch (e2: Exception) {
            }
        }
    }


    override fun handleResult(o: Any?) {
        when (kind) {
            7 -> {
                val activity = target as CategoryActivity
                val title = o as Map<*, *>
                val nameValues = HashMap<String, String>()
                // Each value is cast to Map without a check. An entry with path "20" and id 27
                // maps to "20,27", and a missing id becomes "null".
                for ((key, value1) in title) {
                    val attributeMap = value1 as Map<*, *>
                    nameValues[key as String] =
                        "${attributeMap["path"] as String?},${attributeMap["id"]}"
                }
                CategoryActivity.filterMap.putAll(nameValues)
                // Group entries by "position"
                val groupedEntries = HashMap<Any?, HashMap<Any?, Any?>>()
                // Entries are grouped by "position". The first entry seen is copied with count 1
                // and later ones raise its count, so three entries at position 2 give one group
                // with count 3. Entries without "position" are skipped.
                for ((_, value) in title) {
                    if (value is Map<*, *>) {
                        val entryMap = value as Map<Any?, Any?>
                        if (entryMap.containsKey("position")) {
                            val posKey = entryMap["position"] as Int?
                            if (groupedEntries.containsKey(posKey)) {
                                val existingEntry = groupedEntries[posKey]!!
                                existingEntry["count"] = existingEntry["count"] as Int + 1
                            } else {
                                val newEntry =
                                    HashMap<Any?, Any?>()
                                newEntry.putAll(entryMap)
                                newEntry["count"] = 1
                                groupedEntries[posKey] = newEntry
                            }
                        }
                    }
                }

                // Post each "position" group to the UI thread
                for (entry in groupedEntries.entries) {
                    activity.runOnUiThread(
                        TaskRunnable(3, activity, entry)
                    )
                }

                // This is posted after the group runnables, so the UI thread runs it after them.
                activity.runOnUiThread(
                    d_2(7, activity)
                )
                activity.uriFilter = null
                val executor = activity.threadPool.executor
                // The isShutdown check means a repeated result does not shut the executor down
                // again.
                if (!executor.isShutdown) {
                    executor.shutdown()
                }
            }

            else -> {
                val fragment = target as FilterMenuFragment
                val jsonArray = o as ArrayList<JSONObject>
                // The stub is inflated only once. Later results reuse the views and layout manager
                // found here.
                if (fragment.allFiltersView == null) {
                    fragment.allFiltersView = fragment.allFiltersStub.inflate()
                    fragment.sortRecyclerView =
                        fragment.allFiltersView!!.findViewById<View>(R.id.listitems_list) as RecyclerView

                    fragment.recyclerView =
                        fragment.allFiltersView!!.findViewById<View>(R.id.detail_recyclerview) as RecyclerView
                    fragment.centerLayoutManager = CenterLayoutManager(fragment.activity)
                    fragment.sortRecyclerView.setLayoutManager(fragment.centerLayoutManager)
                }
                // An empty list leaves the adapters untouched, but the panel is still made
                // visible.
                if (jsonArray.size > 0) {

                    // The category adapter is created only on the first non-empty result. Later
                    // results do not replace its data.
                    if (fragment.filterState == null) {
                        fragment.filterState = CategoryAdapter(
                            fragment.activity,
                            jsonArray,
                            FragmentHolder(6, fragment)
                        )
                        fragment.sortRecyclerView.setAdapter(fragment.filterState)
                    }
                    val groupAdapter = fragment.groupAdapter
                    // The sections are built from filterArray only the first time. After that each
                    // existing section index is refreshed instead.
                    if (groupAdapter == null) {
                        fragment.layoutManager = CustomLayoutManager(fragment.activity)
                        fragment.recyclerView.setLayoutManager(fragment.layoutManager)

                        val filterlist = fragment.filterArray
                        val navigationItems =
                            ArrayList<NavigationItem>()
                        try {
                            for (i in 0 until filterlist.length()) {
                                val `object` =
                                    filterlist.getJSONObject(i)
                                val name = `object`.optString("name", "")
                                val type = `object`.optString("type")
                                val path = `object`.optString("path", "")
                                val key = `object`.optString("key", "")
                                // When absent, min defaults to 1 and max to 5000.
                                val min = `object`.optInt("min", 1)
                                val max = `object`.optInt("max", 5000)
                                val options = `object`.optJSONArray("options")
                                val image_status =
                                    `object`.optString("image_status", "0")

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
                                        `object`,
                                        optionsList,
                                        image_status
                                    )
                                )
                                optionsList.toString()
                            }
                        } catch (e2: JSONException) {
                            // A malformed filter entry surfaces as an unchecked exception instead
                            // of a partial list.
                            throw RuntimeException(e2)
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
                        for (i in 0 until groupAdapter.sections.size) {
                            groupAdapter.notifyItemChanged(i)
                        }
                    }
                    fragment.recyclerView.addOnScrollListener(FilterScrollListener(fragment))
                }
                fragment.allFiltersView!!.visibility = View.VISIBLE
            }
        }
    }

    override fun execute(): Any? {
        val initializer = target as SchedulerInitializer
        // Every active context is passed to the scheduler. The return value is always null.
        val it = initializer.store.loadActiveContexts().iterator()
        while (it.hasNext()) {
            initializer.scheduler.schedule(it.next(), 1)
        }
        return null
    }

    override fun onCompleted(result: TaskResult): Any? {
        val source = target as TaskSource
        // A failed result with a null exception leaves the source unchanged.
        if (result.isSuccessful()) {
            source.setResult(result.getResult())
        } else if (result.getException() != null) {
            source.setException(result.getException())
        }
        return null
    }

}
