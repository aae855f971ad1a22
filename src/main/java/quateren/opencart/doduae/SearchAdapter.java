/*
 * Shows stored recent search strings as rows in a RecyclerView, where tapping a row opens a
 * category search and tapping its icon deletes it. Each delete rewrites the "search" string set in
 * the "SearchResult" preferences and then asks the owning fragment to refresh, which rebuilds the
 * list from that set. The list passed to the constructor is kept by reference, so restoreItem and
 * getData work on the same list the fragment fills.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyHolder>  {

    ArrayList<RecentData> recentDatalist;
    RecyclerItemListener itemListener;
    Context context;
    /**
     * Owning fragment; the delete handlers cast it to SearchFragment or SearchFragmentNew to call
     * refresh, so it has to be one of those.
     */
    private final Fragment fragment;


    public SearchAdapter(Context context, Fragment fragment, ArrayList<RecentData> recentDatalist,RecyclerItemListener recentClickListener) {

        this.context = context;
        this.recentDatalist = recentDatalist;
        this.fragment = fragment;
        this.itemListener=recentClickListener;

    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView recent_query_item;
        ImageView del_svg;


        public MyHolder(@NonNull View itemView) {
            super(itemView);


            recent_query_item=itemView.findViewById(R.id.recent_txt);
            del_svg=itemView.findViewById(R.id.recent_del);



        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.single_recent_search,parent,false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {


        final RecentData recentData=recentDatalist.get(position);
        holder.recent_query_item.setText(recentData.data);

        // The item's id is passed as a drawable resource for the delete icon.
        holder.del_svg.setImageResource(recentData.id);
        holder.del_svg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Removal reads the stored set, clears every key in SearchResult, then writes the
                // set back without this row's text. If no set was stored, the default one-element
                // set is what gets written back. Any exception, including a failed cast in the
                // refresh call, is only printed.
                SharedPreferences pref = context.getSharedPreferences("SearchResult", Context.MODE_PRIVATE);
                Set<String> search = new HashSet<String>();
                search.add("Error While Deleting...");
                try {
                    Set<String> rec = pref.getStringSet("search", search);
                    pref.edit().clear().apply();
                    rec.remove(recentData.data);
                    pref.edit().putStringSet("search", rec).apply();
                    // position is the value captured when the row was bound;
                    // SearchFragment.refresh rebuilds from preferences rather than removing by
                    // index.
                    if (fragment instanceof SearchFragment) {
                        ((SearchFragment) fragment).refresh(position);
                    } else {
                        ((SearchFragmentNew) fragment).refresh(position);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }



            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs first, then CategoryActivity starts with the row text under
                // the searchTerm extra.
                itemListener.onClick(recentDatalist.get(position));

                Intent mIntent = new Intent(context, CategoryActivity.class);
                mIntent.putExtra("searchTerm", recentData.getData());
                context.startActivity(mIntent);


            }
        });






    }

    @Override
    public int getItemCount() {
        return recentDatalist.size();
    }
    /**
     * Notifies the removal first, then drops the item's text from the stored set as the delete
     * icon does and refreshes through a cast to SearchFragmentNew. recentDatalist itself is not
     * changed here.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
        SharedPreferences pref = context.getSharedPreferences("SearchResult", Context.MODE_PRIVATE);
        Set<String> search = new HashSet<String>();


        search.add("Error While Deleting...");
        try {

            Set<String> rec = pref.getStringSet("search", search);

            pref.edit().clear().apply();
            rec.remove(this.recentDatalist.get(position).data);
            pref.edit().putStringSet("search", rec).apply();
            ((SearchFragmentNew)fragment).refresh(position);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts into the shared list and animates the row in; preferences are not updated.
     */
    public void restoreItem(RecentData item, int position) {
        recentDatalist.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }


    public ArrayList<RecentData> getData() {
        return recentDatalist;
    }

}
