package quateren.opencart.doduae;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.network.ApiRequestTask;
import app.ui.MainActivity2;
import config.AppConfig;

/**
 * Lists the files of the customer's downloadable products, fetched through getDownloads. A row
 * opens its file's link.
 */
public class MyDownloadsActivity extends MainActivity2 {
    public final ArrayList<DownloadableProductInfo> downloads = new ArrayList<>();
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_downloads);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.menu_my_downloads));
        }
        progressBar = (ProgressBar) findViewById(R.id.downloads_progress);
        emptyText = (TextView) findViewById(R.id.downloads_empty);
        recyclerView = (RecyclerView) findViewById(R.id.downloads_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DownloadsAdapter());
        if (!getSharedPreferences("customerData", MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
            startActivity(new Intent(this, LoginRegisterActivity.class));
            finish();
            return;
        }
        new ApiRequestTask(this).execute(new String[]{"getDownloads", this.sessionJson.toString()});
    }

    /** {error, message, downloads: [{order_id, date_added, name, size, ext, href}]}; none shows the empty text. */
    public void getDownloadsResponse(String result) {
        progressBar.setVisibility(View.GONE);
        try {
            this.response = new JSONObject(result);
            JSONArray list = this.response.optJSONArray("downloads");
            downloads.clear();
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                downloads.add(new DownloadableProductInfo(item.getString("order_id"), item.getString("date_added"),
                        item.getString("name"), item.getString("size"), item.getString("ext"), item.getString("href")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        emptyText.setVisibility(downloads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final DownloadableProductInfo info = downloads.get(position);
            holder.name.setText(info.fileName);
            holder.order.setText(getResources().getString(R.string.order_id) + ": #" + info.orderId + "  " + info.dateAdded);
            holder.size.setText(info.extension.toUpperCase() + "  " + info.size);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
                }
            });
        }

        @Override
        public int getItemCount() {
            return downloads.size();
        }

        public final class Holder extends RecyclerView.ViewHolder {
            public final TextView name;
            public final TextView order;
            public final TextView size;

            Holder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.download_name);
                order = (TextView) view.findViewById(R.id.download_order);
                size = (TextView) view.findViewById(R.id.download_size);
            }
        }
    }
}
