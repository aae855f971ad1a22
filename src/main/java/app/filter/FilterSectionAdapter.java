/*
 * Shows the filter panel as a list of sections, each a heading above a nested list driven by a
 * FilterAdapter2. A heading shows the section name plus, in brackets, how many of its filters are
 * set in CategoryActivity.filterMap. Headings are recounted at construction and on every
 * viewModel.filterData change, and a full rebind follows. The adapter passes itself to each
 * FilterAdapter2 as its ParentCallback.
 */
package app.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.FilterAdapter2;
import app.model.NavigationItem;
import app.model.OptionGroup;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.R;

import org.json.JSONObject;

import viewmodel.FilterResult;

public final class FilterSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements FilterAdapter2.ParentCallback {
	public final List<NavigationItem> sections;
	public final View parentView;
	public final FilterResult viewModel;
	public final RecyclerView recyclerView;
	public final Context context;

	public FilterSectionAdapter(FragmentActivity context,
								ArrayList<NavigationItem> sections,
								View parentView,
								FilterResult viewModel,
								RecyclerView recyclerView) {
		this.context = context;
		this.sections = sections;
		this.parentView = parentView;
		this.viewModel = viewModel;
		this.recyclerView = recyclerView;

		updateHeadings();
		// Every filterData change recounts all headings and rebinds all sections.
		viewModel.filterData.observe(context, t -> updateHeadings());
	}

	// Appends the number of active filters to each section heading.
	public void updateHeadings() {
		int i = 0;
		while (i < sections.size()) {
			NavigationItem nav = sections.get(i);
			int total = 0;

			for (OptionGroup group : nav.children) {

				// This section-level check sits inside the group loop, so a set price, range or
				// rating filter adds one for each child group. With one group it adds 1.
				if ((nav.type.equalsIgnoreCase("price")
						|| nav.type.equalsIgnoreCase("range")
						|| nav.type.equalsIgnoreCase("rating"))
						&& CategoryActivity.filterMap.containsKey(nav.path)) {
					total++;
				}

				for (FilterOption opt : group.options) {
					// An option counts when its optionId is a key in the map, whatever the value
					// is.
					if (CategoryActivity.filterMap.containsKey(opt.optionId)) {
						total++;
					}
				}
			}

			// Example: a section named Brand with two selected options shows "Brand (2)"; with
			// none it stays "Brand".
			nav.setHeading_txt(total > 0 ? nav.name + " (" + total + ")" : nav.name);
			i++;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int pos) {
		// Returning the position gives each section its own view type, so a holder is reused only
		// for the same position.
		return pos;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.filter_secioned_layout, parent, false);
		return new SectionViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		NavigationItem sec = sections.get(position);
		((SectionViewHolder) holder).bind(sec);
	}

	@Override
	public int getItemCount() {
		return sections.size();
	}

	public final class SectionViewHolder extends RecyclerView.ViewHolder {
		public final TextView heading;
		public final RecyclerView childRecycler;

		public SectionViewHolder(View v) {
			super(v);

			heading = v.findViewById(R.id.heading);
			childRecycler = v.findViewById(R.id.filter_child_recyclerview);

			// Nested scrolling is off so the outer list does the scrolling; up to 20 child views
			// are cached off screen.
			childRecycler.setHasFixedSize(true);
			childRecycler.setNestedScrollingEnabled(false);
			childRecycler.setLayoutManager(new LinearLayoutManager(context));
			childRecycler.setHasFixedSize(true);
			childRecycler.setItemViewCacheSize(20);
		}

		void bind(NavigationItem section) {
			String viewType = section.imageStatus;
			JSONObject extra = section.extras;
			int pos = getAbsoluteAdapterPosition();

			// A new FilterAdapter2 is built on every bind. It takes the section at this holder's
			// absolute position and uses the section's imageStatus as its view type. A section
			// with no children leaves the child list's adapter as it was.
			if (section.children.size() > 0) {
				NavigationItem target = sections.get(pos);
				FilterAdapter2 fa =
						new FilterAdapter2(context, target, pos, extra,
								parentView, viewModel, FilterSectionAdapter.this);
				fa.setViewType(viewType);
				childRecycler.setAdapter(fa);
			}

			// headingTxt must not be null; an empty one hides the heading.
			if (!section.headingTxt.equalsIgnoreCase("")) {
				heading.setVisibility(View.VISIBLE);
				heading.setTag(getAbsoluteAdapterPosition());
				heading.setText(section.headingTxt);
			} else {
				heading.setVisibility(View.GONE);
			}
		}

	}
}
