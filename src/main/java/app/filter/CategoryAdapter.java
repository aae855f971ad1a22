/*
 * Binds NavigationItem names to tappable rows and highlights at most one selected row. A tap goes
 * through CategoryClickListener, which stores the new selectedPosition and triggers a full rebind.
 * pendingPosition carries an initial selection: it starts at 0, is copied into selectedPosition on
 * every bind, and is reset to -1 once the selected row has been drawn.
 */
package app.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import holders.FragmentHolder;

import java.util.List;

import app.model.NavigationItem;

import quateren.opencart.doduae.R;

import theme.ThemeColors;

public final class CategoryAdapter extends RecyclerView.Adapter {
	public final Context context;
	public final List<NavigationItem> items;
	/**
	 * Selection waiting to be applied on the next bind; -1 means none.
	 */
	public int pendingPosition;
	public final FragmentHolder host;
	/**
	 * Index of the highlighted row, or -1 when no row is highlighted.
	 */
	public int selectedPosition = -1;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
		NavigationItem item = this.items.get(position);
		// Example: on first display pendingPosition is 0, so the first bind sets selectedPosition
		// to 0, row 0 is highlighted, and pendingPosition then drops to -1.
		if (this.pendingPosition != -1) {
			this.selectedPosition = this.pendingPosition;
		}

		// Rows with an empty name get no listener and no tag, because the click listener reads the
		// tag as the row index. Both branches reset every property because holders are reused.
		if (!item.name.equalsIgnoreCase("")) {
			holder.name.setClickable(true);
			Integer tag = position;
			holder.name.setTag(tag);
			// Names may contain HTML markup, which Html.fromHtml renders.
			holder.name.setText(Html.fromHtml(item.name));
			holder.name.setOnClickListener(new CategoryClickListener(this));
		} else {
			holder.name.setOnClickListener(null);
			holder.name.setClickable(false);
			holder.name.setTag(null);
			holder.name.setText("");
		}

		// Both branches set every style property, so a reused holder never keeps another row's
		// highlight.
		if (this.selectedPosition != -1 && this.selectedPosition == position) {
			holder.card.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.name.setTypeface(Typeface.DEFAULT_BOLD);
			holder.name.setTextColor(this.context.getResources().getColor(R.color.gray));
			holder.name.setBackground(this.context.getResources().getDrawable(R.drawable.border_top_bottom));
			holder.selectionMark.setVisibility(View.VISIBLE);
			// Clearing here stops later binds from overwriting a selection made by a click.
			this.pendingPosition = -1;
		} else {
			holder.card.setBackgroundColor(this.context.getResources().getColor(R.color.transparent_color));
			holder.name.setTypeface(Typeface.DEFAULT);
			holder.name.setTextColor(this.context.getResources().getColor(R.color.light_gray));
			holder.name.setBackground(this.context.getResources().getDrawable(R.color.transparent_color));
			holder.selectionMark.setVisibility(View.GONE);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitems_list_content, parent, false);
		return new CategoryViewHolder(view);
	}

	public CategoryAdapter(FragmentActivity ctx,
						   List<NavigationItem> items,
						   FragmentHolder host) {
		this.items = items;
		this.context = ctx;
		this.host = host;
		// Starting at 0 makes the first row selected when the list first appears.
		this.pendingPosition = 0;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public interface Host {
	}

	public final class CategoryViewHolder extends RecyclerView.ViewHolder {
		public final TextView name;
		public final CardView card;
		public final View selectionMark;

		public CategoryViewHolder(View view) {
			super(view);
			name = (TextView) view.findViewById(quateren.opencart.doduae.R.id.content);
			card = (CardView) view.findViewById(R.id.category_item);
			selectionMark = view.findViewById(R.id.selection_mark);

			// The selection mark colour is parsed from the ThemeColors.SELECTION_COLOR string.
			selectionMark.setBackgroundColor(Color.parseColor(ThemeColors.SELECTION_COLOR));
		}
	}
}
