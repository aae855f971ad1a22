/*
 * Shows a list of returns, loaded page by page. onCreate checks connectivity and sends a
 * getReturns request for page 1 through ApiRequestTask. getReturnsResponse parses a reply into
 * MyReturnInfo rows, installs ReturnAdapter and a scroll listener, and reveals the list. When the
 * user stops scrolling at the last loaded row, the listener asks for the next page, and
 * getReturnsResponseLazyLoad appends that page to the same adapter. The fields loadedCount,
 * currentPage and isLoadingPage, together with the response field, carry the paging state between
 * these calls.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;

public class ReturnData extends MainActivity2 {

    public ProgressBar progressBar;

    public ListView listView;


    /**
     * Last row object parsed. Both response handlers reuse it as their loop variable.
     */
    public JSONObject returnData = null;
    /**
     * Rows of the page being parsed. Each page gets a fresh list, so this never holds more than
     * one page.
     */
    public ArrayList items;
    public ReturnAdapter adapter;
    /**
     * Running total of rows received across all pages. The scroll listener compares it with the
     * last visible position and with returnTotals to decide whether another page exists.
     */
    public int loadedCount;

    /**
     * One toast reused by onScroll, so repeated scroll events update a single toast instead of
     * creating a new one each time.
     */
    public Toast pageToast;
    /**
     * Page number last requested, starting at 1. It is incremented just before each further
     * request.
     */
    public int currentPage = 1;
    /**
     * Holds 1 while a further page request is outstanding and 0 otherwise. It stops repeated idle
     * scroll events from sending duplicate requests.
     */
    public int isLoadingPage = 0;

	
    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
    	
    	super.onCreate(savedInstanceState);
    	
    	updateNetworkStatus();
    	// With no connection only a dialog is shown. Its buttons do nothing, so the layout is
    	// never set and no request is sent.
    	if(MainActivity2.networkAvailable==false)
    	{
    		ReturnDataDismissListener dialogClickListener = new ReturnDataDismissListener();
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
    		builder.setMessage(getResources().getString(R.string.intenet_unavailable));
    		builder.setNegativeButton(getResources().getString(android.R.string.cancel), dialogClickListener);
    		builder.setPositiveButton(getResources().getString(android.R.string.ok), dialogClickListener);
    		builder.show();
    	}
    	else
    	{
        setContentView(R.layout.activity_return_data);

        RelativeLayout myReturnContainer = (RelativeLayout)findViewById(R.id.myReturnContainer);
        // The list container stays hidden until a reply has been handled; the handler then shows
        // it and hides the progress bar.
        myReturnContainer.setVisibility(View.GONE);

        //start setting toolbar
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
        boolean isLoggedIn = Boolean.valueOf(customerPrefs.getBoolean("isLoggedIn", false));
        // The login screen is started on top, but this method carries on and still sends the
        // returns request.
        if (!isLoggedIn) {
            Intent i = new Intent(this, LoginRegisterActivity.class);
            startActivity(i);
        }

        JSONObject pageData = new JSONObject();
        try {
            pageData.put("page", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // First page request. The handlers below read the keys error, returnData, message and
        // returnTotals from the reply.
        new ApiRequestTask(this).execute(new String[]{"getReturns", pageData.toString()});

    }
    } 

    /**
     * Handles the reply for the first page. An error value other than "1" (compared
     * case-insensitively) counts as success: each returnData entry becomes a MyReturnInfo, and the
     * list gets its scroll listener and a new ReturnAdapter. With error "1", the reply's message
     * is shown as a TextView in the list area instead. Either way the progress bar is hidden and
     * the container shown. Any exception, including a missing key, does the same and also shows a
     * toast.
     */
    public void getReturnsResponse(String result) 
    {
        try {
            // Stored in the shared response field, which the scroll listener later reads
            // returnTotals from. getReturnsResponseLazyLoad replaces it with each later page's
            // reply.
            response = new JSONObject(result);
            if (!response.getString("error").equalsIgnoreCase("1")) {
                JSONArray jsonData = response.getJSONArray("returnData");

                loadedCount += jsonData.length();

                items = new ArrayList();
                listView = (ListView) findViewById(R.id.myReturnList);
                for (int i = 0; i < jsonData.length(); i++) {
                    returnData = jsonData.getJSONObject(i);
                    items.add(new MyReturnInfo(returnData.getString("return_id"), returnData.getString("order_id"), returnData.getString("name"), returnData.getString("status"), returnData.getString("date_added")));
                }

                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            try {
                                // Example: with 10 rows loaded, returnTotals 25, last visible
                                // position 9 and no request pending, page 2 is requested. Once all
                                // 25 rows are loaded, loadedCount < returnTotals fails and no
                                // further requests go out.
                                if ((view.getLastVisiblePosition() == loadedCount - 1) && loadedCount < Integer.parseInt(response.getString("returnTotals")) && isLoadingPage == 0) {
                                    findViewById(R.id.myReturnRequestBar).setVisibility(View.VISIBLE);
                                    // Set before the request, so further idle events do nothing
                                    // until getReturnsResponseLazyLoad clears it.
                                    isLoadingPage = 1;
                                    currentPage++;
                                    JSONObject pageData = new JSONObject();
                                    try {
                                        pageData.put("page", currentPage);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    new ApiRequestTask(ReturnData.this).execute(new String[]{"getReturns", pageData.toString()});
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        try {
                            if (pageToast != null) {
                                // The toast text is the 1-based position of the last visible row,
                                // then the of_toast_for_no_of_item string, then the total; for
                                // example, 12, the string, then 25.
                                pageToast.setText((view.getLastVisiblePosition() + 1) + getResources().getString(R.string.of_toast_for_no_of_item) + response.getString("returnTotals"));
                            } else {
                                pageToast = Toast.makeText(getApplicationContext(), (view.getLastVisiblePosition() + 1) + getResources().getString(R.string.of_toast_for_no_of_item) + response.getString("returnTotals"), Toast.LENGTH_SHORT);
                            }
                            pageToast.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The adapter wraps items. Later pages are added to it with addAll rather than by
                // replacing this list.
                adapter = new ReturnAdapter(this,items);
                listView.setAdapter(adapter);

            } else {
                View child = findViewById(R.id.myReturnContainerList);

                TextView txView = new TextView(this);
                txView.setPadding(6, 6, 0, 0);
                txView.setText(response.getString("message"));
                txView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT));

                ((RelativeLayout)child).addView(txView);
            }

            //deactivating progress bar
            progressBar = (ProgressBar) findViewById(R.id.myprogress);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.accentColor), PorterDuff.Mode.MULTIPLY);

            progressBar.setVisibility(View.GONE);


            RelativeLayout myReturnContainer = (RelativeLayout) findViewById(R.id.myReturnContainer);
            myReturnContainer.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            String ex = e.toString();
            e.printStackTrace();
            findViewById(R.id.myprogress).setVisibility(View.GONE);
            findViewById(R.id.myReturnContainer).setVisibility(View.VISIBLE);
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong_please_try_again_later), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the reply for each later page. It hides the small request bar, adds the page's row
     * count to loadedCount, parses the rows into a fresh list and appends them to the existing
     * adapter. It needs adapter to have been created by getReturnsResponse first. A JSONException
     * is only logged.
     */
    public void getReturnsResponseLazyLoad(String result) {
        try {
            response = new JSONObject(result);

            findViewById(R.id.myReturnRequestBar).setVisibility(View.GONE);

            this.items = new ArrayList();

            loadedCount += response.getJSONArray("returnData").length();

            for (int i = 0; i < response.getJSONArray("returnData").length(); i++) {
                returnData = response.getJSONArray("returnData").getJSONObject(i);
                items.add(new MyReturnInfo(returnData.getString("return_id"), returnData.getString("order_id"), returnData.getString("name"), returnData.getString("status"), returnData.getString("date_added")));
            }

            adapter.addAll(items);

            // The flag is cleared only here, after the whole page has been parsed and appended.
            // Until then the scroll listener sends no other request.
            isLoadingPage = 0;

        } catch (JSONException e) {
            String ex = e.toString();
            e.printStackTrace();
        }
    }

    /**
     * List adapter that builds one row per MyReturnInfo, showing order id, return id, date, name
     * and status, with an icon that opens that return's details.
     */
    public final class ReturnAdapter extends ArrayAdapter<MyReturnInfo> {

        /**
         * Parsed once per adapter and applied as the background of each text field in a row.
         */
        public final int backgroundColor = Color.parseColor("#FFFFFF");

        public ReturnAdapter(Context context, List<MyReturnInfo> data) {
            super(context, R.layout.item_my_order,data);
        }

        /**
         * Inflates a new my_return_items row on every call and never reuses the convertView passed
         * in. Any exception is swallowed, so the caller gets whatever convertView held at that
         * point: the plain LinearLayout if inflating failed, or a partly filled row.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            TextView myorderId;
            TextView mydate;
            TextView customer;
            TextView myorderstatus;
            TextView myreturnId;
            ImageView view;

            try
            {
            MyReturnInfo fillerItem = getItem(position);
            // fallback row returned if inflating fails
            convertView = new LinearLayout(getContext());

            final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.my_return_items, parent, false);

            float scale = getResources().getDisplayMetrics().density;
            // This is 10 dp in pixels. For example, with density 2.0 it is 20, and the margins
            // below are half of that, 10 px on each side.
            int dpAsPixels = (int) (10*scale);

            View containerOrder = convertView.findViewById(R.id.containerOrder);
            int width = LinearLayout.LayoutParams.FILL_PARENT;
            int height = LinearLayout.LayoutParams.FILL_PARENT;

            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width,height);
            parms.setMargins(dpAsPixels/2, dpAsPixels/2, dpAsPixels/2, dpAsPixels/2);


            containerOrder.setLayoutParams(parms);

            myorderId = (TextView)convertView.findViewById(R.id.myorderId);
            myorderId.setText(fillerItem.orderId);
            myorderId.setTypeface(null, Typeface.BOLD);
            myorderId.setBackgroundColor(backgroundColor);

            myreturnId = (TextView)convertView.findViewById(R.id.returnId);
            myreturnId.setText(fillerItem.returnId);
            myreturnId.setTypeface(null, Typeface.BOLD);
            // The return id is shown larger, at 18 sp, since setTextSize with one argument uses
            // sp.
            myreturnId.setTextSize(18);
            myreturnId.setBackgroundColor(backgroundColor);

            mydate = (TextView)convertView.findViewById(R.id.mydate);
            mydate.setText(fillerItem.date);
            mydate.setTypeface(null, Typeface.BOLD);
            mydate.setBackgroundColor(backgroundColor);

            customer = (TextView)convertView.findViewById(R.id.customer);
            customer.setText(fillerItem.name);
            customer.setTypeface(null, Typeface.BOLD);
            customer.setBackgroundColor(backgroundColor);

            myorderstatus = (TextView)convertView.findViewById(R.id.myReturnstatus);
            myorderstatus.setText(fillerItem.status);
            myorderstatus.setTypeface(null, Typeface.BOLD);
            myorderstatus.setBackgroundColor(backgroundColor);

            view = (ImageView) convertView.findViewById(R.id.view);
            String getreturnId = fillerItem.returnId;
            // The return id is kept on the icon's tag, so the click listener reads it from the
            // clicked view.
            view.setTag(getreturnId);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String returnId = (String) v.getTag();

                    // getReturnData supplies the activity as the Context, because inside this
                    // listener "this" is the listener itself. The id is passed on under the extra
                    // "returnId".
                    Intent intent = new Intent(getReturnData(),ViewMyReturnActivity.class);
                    intent.putExtra("returnId", returnId);
                    getReturnData().startActivity(intent);
                }
            })

            ;
			} 
            catch(Exception ex)
            {
                String m = ex.getMessage();
            }
            
            return convertView;
        }

        /**
         * Returns the enclosing activity. Row click listeners use it to start
         * ViewMyReturnActivity.
         */
        final ReturnData getReturnData() {
            return ReturnData.this;
        }

    }

}
