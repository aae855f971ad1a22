package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.R;

/**
 * The recent searches of the search dialog. A tap searches the text again; the delete icon or a
 * swipe drops it from the list and from the stored "search" set.
 */
public final class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.Holder> {
    public final Context context;
    public final SearchFragment fragment;
    public final ArrayList<SearchItem> items;
    public final RecentSearchStore listener;

    public RecentSearchAdapter(Context context, SearchFragment fragment, ArrayList<SearchItem> items, RecentSearchStore listener) {
        this.context = context;
        this.fragment = fragment;
        this.items = items;
        this.listener = listener;
    }

    public final class Holder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final ImageView delete;

        public Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.recent_txt);
            delete = itemView.findViewById(R.id.recent_del);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_recent_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final SearchItem item = items.get(position);
        holder.text.setText(item.query);
        holder.delete.setOnClickListener(v -> removeItem(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, CategoryActivity.class);
            intent.putExtra("searchTerm", item.query);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("SearchResult", Context.MODE_PRIVATE);
        Set<String> searches = new HashSet<>(prefs.getStringSet("search", new HashSet<String>()));
        searches.remove(items.remove(position).query);
        prefs.edit().putStringSet("search", searches).apply();
        notifyItemRemoved(position);
    }
}
