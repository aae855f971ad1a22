package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import selection.ResultCallback

/** One row per country name; tapping a row hands its name to the callback. */
class CountryAdapter(
    private val countryList: List<String>,
    private val callback: ResultCallback<String>
) : RecyclerView.Adapter<CountryAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val country = countryList[position]
        holder.textView.text = country
        holder.textView.setOnClickListener { callback.onCountrySelected(country) }
    }

    override fun getItemCount(): Int = countryList.size
}
