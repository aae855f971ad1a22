/*
 * Shows a bottom sheet that lists coupons passed in as a JSON string argument, and lets the user
 * apply one from a row or by typing a code. setupDialog inflates the layout and sizes it to 70% of
 * the screen height. It turns the argument into Coupon objects through parseCoupons and binds them
 * with CouponsAdapter, or shows the empty layout when there are none. Apply and remove clicks
 * start ApiRequestTask requests, and results arrive as local broadcasts to couponReceiver, which
 * is registered in onAttach and unregistered in onDestroy. A remove result refills the adapter's
 * list in place, while an apply result carrying a message closes the sheet.
 */
package app.invoice;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import quateren.opencart.doduae.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import theme.ThemeColors;
import app.drawable.DashedBorderDrawable;
import app.model.Coupon;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;

public class CouponsBottomSheet extends BottomSheetDialogFragment {
    public RecyclerView couponsRecyclerView;

    /**
     * Stays null when the argument array was missing or empty; couponReceiver then skips
     * refreshing the list after a remove response.
     */
    public CouponsAdapter couponsAdapter;

    /**
     * onApplyCoupon falls back to this field's text when the clicked view has no tag, and it shows
     * the empty-code error on this field.
     */
    public EditText couponCodeInput;

    /**
     * Holds the argument array from setupDialog, and each remove response replaces it; it is null
     * when there were no arguments.
     */
    public JSONArray couponsJson;

    public View rootView;

    /**
     * Set in onAttach so that onDestroy unregisters only a receiver that was actually registered.
     */
    public boolean receiverRegistered = false;

    /**
     * A single instance lets onStart remove it before adding it, so repeated starts leave at most
     * one registration.
     */
    private final CouponsSheetCallback sheetCallback = new CouponsSheetCallback();

    // Receives the results of the apply / remove coupon requests
    public final BroadcastReceiver couponReceiver = new BroadcastReceiver() {
        // Both response kinds dismiss the loading dialog first. An apply response whose JSON
        // object has "message" calls dismiss(). A remove response replaces the list contents. Malformed
        // JSON is rethrown unchecked.
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Intents without extras are ignored entirely.
            if (intent.getExtras() != null) {
                boolean isApplyResponse = intent.getExtras().containsKey("applyCouponResponse");
                CouponsBottomSheet sheet = CouponsBottomSheet.this;
                // An intent carrying both keys is handled as an apply response only.
                if (isApplyResponse) {
                    MainActivity2.dismissLoadingDialog();
                    String response = intent.getStringExtra("applyCouponResponse");
                    try {
                        if (new JSONObject(response).has("message")) {
                            sheet.dismiss();
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                } else if (intent.getExtras().containsKey("removeCouponResponse")) {
                    MainActivity2.dismissLoadingDialog();
                    // When no adapter was ever created, a remove response still dismisses the
                    // loading dialog but changes neither the list nor couponsJson.
                    if (sheet.couponsAdapter != null) {
                        String response = intent.getStringExtra("removeCouponResponse");
                        try {
                            // The new array is also stored in couponsJson, which keeps it in step
                            // with the rows on screen.
                            JSONArray array = sheet.couponsJson = new JSONArray(response);
                            CouponsAdapter adapter = sheet.couponsAdapter;
                            ArrayList list = CouponsBottomSheet.parseCoupons(array);
                            // Clearing and refilling the adapter's own list keeps its final items
                            // reference valid; if parsing fails partway, only the coupons read
                            // before the failure are shown.
                            ArrayList<Coupon> items = adapter.items;
                            items.clear();
                            items.addAll(list);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
    };

    /**
     * Binds Coupon objects to item_coupon rows; couponReceiver mutates its items list, and click
     * listeners reach the fragment through sheet.
     */
    public final class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.CouponViewHolder> {

        public final ArrayList<Coupon> items;
        public final Context context;

        /**
         * Holds only the coupon of the most recently bound row; onBindViewHolder overwrites it on
         * each call.
         */
        public Coupon currentCoupon;

        public final CouponsBottomSheet sheet = CouponsBottomSheet.this;

        public CouponsAdapter(FragmentActivity activity, ArrayList<Coupon> items) {
            this.items = items;
            this.context = activity;
        }

        @Override
        public final int getItemCount() {
            ArrayList<Coupon> list = this.items;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public final void onBindViewHolder(CouponViewHolder holder, int position) {
            Coupon coupon = this.items.get(position);
            this.currentCoupon = coupon;
            // The name view is tagged with the row position, while the apply view's tag carries
            // the code that onApplyCoupon sends.
            holder.couponName.setTag(Integer.valueOf(position));
            String code = this.currentCoupon.code;
            TextView applyButton = holder.applyButton;
            applyButton.setTag(code);
            TextView removeButton = holder.removeButton;
            // Every binding resets the state a recycled holder may carry: remove is hidden, no
            // tick, and the "apply" text.
            removeButton.setVisibility(View.GONE);
            applyButton.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
            Fragment fragment = CouponsBottomSheet.this;
            applyButton.setText(fragment.getActivity().getResources().getString(R.string.apply));
            Context itemContext = this.context;
            // A status equal to "false" in any case marks the coupon as unusable; an empty or any
            // other status counts as usable. For example, "FALSE" takes the disabled branch, while
            // "1" or "" takes the usable one.
            if (this.currentCoupon.status.equalsIgnoreCase("") || !this.currentCoupon.status.equalsIgnoreCase("false")) {
                // For a usable coupon, a selected value of "true" in any case shows it as applied;
                // any other value gives an enabled, themed apply button.
                if (this.currentCoupon.selected.equalsIgnoreCase("") || !this.currentCoupon.selected.equalsIgnoreCase("true")) {
                    applyButton.setTextColor(itemContext.getResources().getColor(R.color.white_text_color));
                    applyButton.setBackground(itemContext.getResources().getDrawable(R.drawable.mybutton_orange_circuler));
                    MainActivity2.applyButtonTheme(applyButton, AppConfig.themeColor);
                    applyButton.setEnabled(true);
                } else {
                    // In the applied state the background is cleared, a tick sits left of the text
                    // with 10 px padding, and the text is green, disabled and reads applied. This
                    // is the only branch that shows the remove button.
                    applyButton.setBackground(null);
                    Drawable tick = ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_tick_success);
                    applyButton.setCompoundDrawablePadding(10);
                    applyButton.setCompoundDrawablesWithIntrinsicBounds(tick, (Drawable) null, (Drawable) null, (Drawable) null);
                    applyButton.setTextColor(fragment.getActivity().getResources().getColor(R.color.green_notification_txt_clr));
                    applyButton.setEnabled(false);
                    applyButton.setText(fragment.getActivity().getResources().getString(R.string.applied));
                    removeButton.setVisibility(View.VISIBLE);
                }
            } else {
                // An unusable coupon gets grey, disabled styling and keeps the apply text set
                // above.
                applyButton.setTextColor(itemContext.getResources().getColor(R.color.light_gray_1));
                applyButton.setBackground(itemContext.getResources().getDrawable(R.drawable.mybutton_disable_radial));
                applyButton.setEnabled(false);
            }
            Drawable background;
            // The border depends on selected alone, not on status, so a selected coupon whose
            // status is "false" still gets the green dashed border.
            if (!this.currentCoupon.selected.equalsIgnoreCase("") && this.currentCoupon.selected.equalsIgnoreCase("true")) {
                DashedBorderDrawable border = new DashedBorderDrawable();
                background = border;
                border.setBorderColor(fragment.getActivity().getResources().getColor(R.color.green_notification_txt_clr));
                background.invalidateSelf();
                int fillColor = fragment.getActivity().getResources().getColor(R.color.trans_success_stroke_color);
                // The fill paint is set directly on the drawable, giving the selected row a solid
                // success-tinted fill as well as the green border.
                Paint fillPaint = border.fillPaint;
                fillPaint.setColor(fillColor);
                fillPaint.setStyle(Paint.Style.FILL);
                background.invalidateSelf();
            } else {
                background = fragment.getActivity().getResources().getDrawable(R.drawable.border_dashed_gray);
            }
            holder.mainLayout.setBackground(background);
            // A new listener is made on each bind; it calls through the sheet, so the code comes
            // from the tag set on this view above.
            applyButton.setOnClickListener(new CouponItemApplyClickListener(this));
            // With an empty title or code the view's text is cleared.
            if (!this.currentCoupon.title.equalsIgnoreCase("")) {
                // Titles are parsed as HTML, so any markup in them is rendered rather than shown
                // as text.
                Spanned title = Html.fromHtml(this.currentCoupon.title);
                holder.couponName.setText(title);
            } else {
                holder.couponName.setText("");
            }
            if (!this.currentCoupon.code.equalsIgnoreCase("")) {
                String couponCode = this.currentCoupon.code;
                holder.couponCode.setText(couponCode);
            } else {
                holder.couponCode.setText("");
            }
            // This repeats the status test used above: the error row and its HTML message appear
            // only when status is "false".
            if (this.currentCoupon.status.equalsIgnoreCase("") || !this.currentCoupon.status.equalsIgnoreCase("false")) {
                holder.errorLayout.setVisibility(View.GONE);
            } else {
                holder.errorLayout.setVisibility(View.VISIBLE);
                Spanned errorMessage = Html.fromHtml(this.currentCoupon.errorMessage);
                holder.errorMessage.setText(errorMessage);
            }
            // The remove listener never reads the row, so the remove click sends the same request
            // from every row.
            removeButton.setOnClickListener(new RemoveCouponClickListener(this));
        }

        @Override
        public final CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row to the parent itself.
            return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false));
        }

        public final class CouponViewHolder extends RecyclerView.ViewHolder {

            public final TextView couponName;

            public final TextView errorMessage;

            public final TextView couponCode;

            public final TextView applyButton;

            public final TextView removeButton;

            public final LinearLayout errorLayout;

            public final ConstraintLayout mainLayout;

            /**
             * Each holder looks up its views once, so later binds reuse them without searching the
             * layout again.
             */
            public CouponViewHolder(View view) {
                super(view);
                this.couponName = (TextView) view.findViewById(R.id.textCouponName);
                this.errorMessage = (TextView) view.findViewById(R.id.textErrorMessage);
                this.couponCode = (TextView) view.findViewById(R.id.coupon_code);
                this.applyButton = (TextView) view.findViewById(R.id.btnApply);
                this.removeButton = (TextView) view.findViewById(R.id.removeCouponbtn);
                this.errorLayout = (LinearLayout) view.findViewById(R.id.errorlayout);
                this.mainLayout = (ConstraintLayout) view.findViewById(R.id.mainlayout);
            }
        }
    }

    /**
     * Builds one Coupon per JSON object, using an empty string for a missing code, title, status,
     * error_message or selected. Any exception ends the loop and the coupons parsed so far are
     * returned; for example, if index 2 of 5 is not an object, only entries 0 and 1 come back.
     */
    public static ArrayList parseCoupons(JSONArray jsonArray) {
        ArrayList coupons = new ArrayList<>();
        int i = 0;
        try {
            for (; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                jsonObject.toString(4);
                // Fields that the list does not show are still read
                if (jsonObject.has("coupon_id")) {
                    jsonObject.getString("coupon_id");
                }
                String selected = "";
                String code = jsonObject.has("code") ? jsonObject.getString("code") : "";
                String title = jsonObject.has("title") ? jsonObject.getString("title") : "";
                if (jsonObject.has("name")) {
                    jsonObject.getString("name");
                }
                // status is read with optString, so a JSON boolean false also yields "false" and
                // marks the coupon as unusable.
                String status = jsonObject.has("status") ? jsonObject.optString("status", "") : "";
                String errorMessage = jsonObject.has("error_message") ? jsonObject.getString("error_message") : "";
                if (jsonObject.has("selected")) {
                    selected = jsonObject.getString("selected");
                }
                if (jsonObject.has("date_added")) {
                    jsonObject.getString("date_added");
                }
                if (jsonObject.has("max_cap")) {
                    jsonObject.getString("max_cap");
                }
                if (jsonObject.has("discount")) {
                    jsonObject.getString("discount");
                }
                if (jsonObject.has("shipping")) {
                    jsonObject.getString("shipping");
                }
                if (jsonObject.has("total")) {
                    jsonObject.getString("total");
                }
                if (jsonObject.has("date_start")) {
                    jsonObject.getString("date_start");
                }
                if (jsonObject.has("date_end")) {
                    jsonObject.getString("date_end");
                }
                if (jsonObject.has("uses_total")) {
                    jsonObject.getString("uses_total");
                }
                if (jsonObject.has("uses_customer")) {
                    jsonObject.getString("uses_customer");
                }
                coupons.add(new Coupon(code, title, status, errorMessage, selected));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coupons;
    }

    @Override
    public final int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    /**
     * The receiver is registered on attach, before setupDialog builds the views, and the flag
     * records that onDestroy must unregister it.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.receiverRegistered = true;
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(this.couponReceiver, new IntentFilter("CouponResponseReceiver"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver object from the same LocalBroadcastManager singleton that
        // onAttach used.
        if (this.receiverRegistered) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            broadcastManager.unregisterReceiver(this.couponReceiver);
        }
    }

    /**
     * Takes the code from the clicked view's tag when it has one, otherwise from the input field.
     * An empty code sets an error on the field and sends nothing; for example, a row tagged "ABC"
     * sends {"coupon":"ABC"}.
     */
    public final void onApplyCoupon(View view) {
        String code = "";
        if (view.getTag() != null) {
            code = view.getTag().toString();
        } else if (this.couponCodeInput.getText().toString() != null) {
            code = this.couponCodeInput.getText().toString();
        }
        // matches("") is true only for the empty string, so a code made of spaces is still sent.
        if (code.matches("")) {
            this.couponCodeInput.setError(getResources().getString(R.string.please_enter_coupon_code));
            this.couponCodeInput.requestFocus();
        } else {
            // couponReceiver dismisses this loading dialog when an apply or remove response
            // arrives.
            MainActivity2.showLoadingDialog(getActivity());
            JSONObject body = new JSONObject();
            try {
                body.put("coupon", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request type and the JSON body go to the task as its two string arguments.
            new ApiRequestTask(getActivity()).execute(new String[]{"applyCoupon", body.toString()});
        }
    }

    /**
     * Once the dialog exists, the sheet is made non-hideable so it cannot be swiped into the
     * hidden state.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            FrameLayout frameLayout = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
            if (frameLayout != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
                behavior.setHideable(false);
                // onStart runs again on every restart, and removing the callback before adding it
                // keeps duplicates from stacking.
                behavior.removeBottomSheetCallback(this.sheetCallback);
                behavior.addBottomSheetCallback(this.sheetCallback);
            }
        }
    }

    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        this.rootView = View.inflate(getContext(), R.layout.fragment_coupons_list, null);
        dialog.setContentView(this.rootView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The sheet's height is fixed at 70% of the display height, truncated to an int; a 2000 px
        // tall display gives 1400 px.
        int sheetHeight = (int) (displayMetrics.heightPixels * 0.7d);
        LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.mainlayout);
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        layoutParams.height = sheetHeight;
        mainLayout.setLayoutParams(layoutParams);
        try {
            // With no arguments couponsJson stays null and the empty layout is shown below; a
            // malformed string is rethrown as an unchecked exception.
            if (getArguments() != null) {
                String couponsList = getArguments().getString("listofCoupons");
                this.couponsJson = new JSONArray(couponsList);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        this.couponCodeInput = (EditText) this.rootView.findViewById(R.id.code_coupon);
        MainActivity2.styleEditText(this.couponCodeInput, ThemeColors.editTextColor);
        this.rootView.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        Button button = (Button) this.rootView.findViewById(R.id.btn_apply);
        MainActivity2.applyButtonTheme(button, AppConfig.themeColor);
        button.setOnClickListener(new ApplyClickListener(this));
        this.couponsRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.coupons_recyclerview);
        this.couponsRecyclerView.setHasFixedSize(true);
        this.couponsRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setAutoMeasureEnabled(true);
        this.couponsRecyclerView.setLayoutManager(linearLayoutManager);
        JSONArray coupons = this.couponsJson;
        // A missing or empty array shows the empty layout and leaves couponsAdapter null, which
        // couponReceiver checks before refreshing.
        if (coupons == null || coupons.length() <= 0) {
            this.couponsRecyclerView.setVisibility(View.GONE);
            this.rootView.findViewById(R.id.empty_coupon_layout).setVisibility(View.VISIBLE);
        } else {
            this.rootView.findViewById(R.id.empty_coupon_layout).setVisibility(View.GONE);
            this.couponsRecyclerView.setVisibility(View.VISIBLE);
            CouponsAdapter adapter = new CouponsAdapter(getActivity(), parseCoupons(this.couponsJson));
            this.couponsAdapter = adapter;
            this.couponsRecyclerView.setAdapter(adapter);
        }
    }
}
