/*
 * Bottom sheet for returning one ordered product: it shows the product, a quantity counter and a
 * reason picker, keeps a refund amount fetched from the server, and submits the return. onCreate
 * copies the parcelled item and arguments into fields. onCreateView binds the views, wires the
 * plus and minus listeners and observes a view model for the chosen reason. Each counter change
 * stores returnQuantity and calls requestRefundDetails, whose reply is read by
 * getRefundDetailsResponse. Submitting needs refundEnabled set and a non-empty refundAmount; it
 * then sends the return, asks the host activity to remove the item and dismisses.
 */
package app.invoice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.callbacks2.CallbackHandler;
import app.returnorder.ReturnItem;
import app.returnorder.ReturnOrdersActivity;
import app.ui.MainActivity2;
import app.network.ApiRequestTask;
import quateren.opencart.doduae.shareviewmodel.ReturnOrderReasonViewModel;

import com.squareup.picasso.Picasso;

import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

import theme.ThemeColors;

public class ReturnItemDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public static final int DEFAULT_POSITION = 0;
    public String customOptions;
    /**
     * Starting value and floor of the return counter; set to "1" in onCreate.
     */
    public String initialQuantity;
    /**
     * Set equal to quantity in onCreate, so it holds the purchased count.
     */
    public String maxQuantity;
    public String orderId;
    public int orderProductId;
    public int productId;
    public String productImageUrl;
    public String productModel;
    public String productName;
    public String productPrice;
    public String productTotal;
    /**
     * Purchased quantity as text; shown in the qty view and sent as "quantity" on submit, while
     * the counter value goes as "return_quantity".
     */
    public String quantity;
    public String totalPriceText;
    public ImageView productImageView;
    public TextView titleView;
    public TextView priceView;
    public TextView quantityView;
    public ImageView closeButton;
    public TextView totalPriceView;
    public LinearLayout optionsLayout;
    public RelativeLayout addToReturnLayout;
    public TextView addToReturnButton;
    public int returnItemPosition;
    /**
     * Created empty in onCreate and filled in place on submit, so repeated submits overwrite the
     * same keys.
     */
    public JSONObject returnJson;
    public ReturnItemListener returnItemListener;
    public String returnId;
    public String returnValue;
    public String reasonsArray;
    /**
     * Counter value sent as "qty"; starts at 1 to match the counter's initial text and is updated
     * by the plus and minus listeners.
     */
    public int returnQuantity = 1;
    /**
     * Empty means no refund amount is known, which blocks submitting.
     */
    public String refundAmount = "";
    /**
     * Must be true before submit proceeds; while false, submit shakes and reddens the reason
     * prompt.
     */
    public boolean refundEnabled = false;
    public View rootView;
    public TextView selectReasonView;
    /**
     * Passed to the reason picker as its preselected position; -1 until changed.
     */
    public int reasonPosition = -1;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.MyBottomSheetDialogTheme);
        if (getArguments() != null) {
            // When arguments exist, the "returnData" parcel must exist too, and its product ids
            // must be integer text, or parseInt throws.
            ReturnItem returnItem = (ReturnItem) getArguments().getParcelable("returnData");
            this.reasonsArray = getArguments().getString("resonsArray");
            this.returnJson = new JSONObject();
            this.returnItemPosition = getArguments().getInt("returnItemPosition");
            this.orderId = getArguments().getString("orderId");
            this.productName = returnItem.name;
            this.productId = Integer.parseInt(returnItem.productId);
            this.orderProductId = Integer.parseInt(returnItem.orderProductId);
            this.productImageUrl = returnItem.image;
            this.productPrice = returnItem.price;
            this.totalPriceText = returnItem.total;
            this.productTotal = returnItem.totalPriceVal;
            this.productModel = returnItem.model;
            this.customOptions = returnItem.options;
            this.quantity = returnItem.quantity;
            this.initialQuantity = "1";
            this.maxQuantity = this.quantity;
            Point point = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.add_to_retrun_bottom_dialog, viewGroup, false);
        // Full-width, wrap-content window pinned to the bottom over a
        // transparent background.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        RelativeLayout mainLayout = (RelativeLayout) this.rootView.findViewById(R.id.mainLayout);
        this.titleView = (TextView) this.rootView.findViewById(R.id.pr_title);
        this.priceView = (TextView) this.rootView.findViewById(R.id.item_price);
        this.quantityView = (TextView) this.rootView.findViewById(R.id.qty);
        this.totalPriceView = (TextView) this.rootView.findViewById(R.id.totalPrice);
        this.productImageView = (ImageView) this.rootView.findViewById(R.id.prImageview);
        LinearLayout customOptionLayout = (LinearLayout) this.rootView.findViewById(R.id.customOptionLL);
        this.closeButton = (ImageView) this.rootView.findViewById(R.id.close_dialogbox);
        this.addToReturnLayout = (RelativeLayout) this.rootView.findViewById(R.id.addToReturnBtnLayout);
        this.optionsLayout = (LinearLayout) this.rootView.findViewById(R.id.optionsLL);
        this.addToReturnButton = (TextView) this.rootView.findViewById(R.id.add_to_return_btn);
        this.selectReasonView = (TextView) this.rootView.findViewById(R.id.selectReasonTxt);
        this.selectReasonView.setOnClickListener(this.reasonClickListener);
        this.addToReturnLayout.setBackgroundColor(Color.parseColor(ThemeColors.buttonColor));
        this.addToReturnLayout.setOnClickListener(this.submitListener);
        this.addToReturnButton.setOnClickListener(this.submitListener);
        // The image is loaded only when the view was found in the layout.
        if (this.productImageView != null) {
            Picasso.get().load(this.productImageUrl).into(this.productImageView, null);
        }
        this.titleView.setText(Html.fromHtml(this.productName));
        this.priceView.setText(this.productPrice);
        // The qty view shows the purchased quantity; the editable count lives in product_qty.
        this.quantityView.setText(this.quantity);
        this.totalPriceView.setText(this.totalPriceText);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ReturnItemDialog.this.dismiss();
            }
        });
        TextView quantityInput = (TextView) this.rootView.findViewById(R.id.product_qty);
        TextView addButton = (TextView) this.rootView.findViewById(R.id.add_qty);
        TextView subtractButton = (TextView) this.rootView.findViewById(R.id.subtract_qty);
        int minimum = Integer.parseInt(this.initialQuantity);
        int maximum = Integer.parseInt(this.maxQuantity);
        int purchased = Integer.parseInt(this.quantity);
        // Highest current quantity from which one more item may still be added
        int upperLimit;
        // Example: quantity "3" and maxQuantity "3" give upperLimit 2, so the plus button works
        // from 1 up to 2 and the counter tops out at 3; since onCreate copies maxQuantity from
        // quantity, this branch is the one taken.
        if (purchased <= maximum) {
            upperLimit = purchased - 1;
        } else {
            upperLimit = maximum - 1;
        }
        quantityInput.setText(this.initialQuantity);
        // The fourth argument is the maxQuantity text, which the plus listener places between its
        // two toast strings.
        addButton.setOnClickListener(new QuantityIncrementListener(this, quantityInput, upperLimit, this.maxQuantity));
        // The floor is initialQuantity, 1, so the counter never goes below one.
        subtractButton.setOnClickListener(new QuantityDecrementListener(this, quantityInput, minimum));
        ReturnOrdersActivity.showOptionLines(getActivity(), this.customOptions, this.optionsLayout);
        // The view model is scoped to this fragment and the observer to its view lifecycle, so
        // reason updates stop when the view is destroyed; each update goes to a CallbackHandler
        // built with code 9 and this sheet.
        new ViewModelProvider(this).get(ReturnOrderReasonViewModel.class).getSelectedReturnReason().observe(getViewLifecycleOwner(), new CallbackHandler(9, this));
        return this.rootView;
    }

    /**
     * Builds a plain Dialog rather than a bottom-sheet one, titleless with a transparent
     * background around an empty layout; the width, height and bottom gravity set in onCreateView
     * then place it.
     */
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.setContentView(relativeLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Precondition for submitting: the host activity must implement ReturnItemListener, since
        // submit calls removeItem on this field; a failed cast is only logged.
        try {
            this.returnItemListener = (ReturnItemListener) getActivity();
        } catch (ClassCastException e) {
            Log.e("DialogeReturn", "onAttach: " + e.getMessage());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Shows the loading dialog, which getRefundDetailsResponse dismisses, and sends order,
     * product, reason and quantity as a getRefundDetails request; the task is given this sheet
     * besides the activity.
     */
    public final void requestRefundDetails() {
        JSONObject request = new JSONObject();
        try {
            MainActivity2.showLoadingDialog(getActivity());
            request.put("order_id", this.orderId);
            request.put("product_id", this.productId);
            request.put("order_product_id", this.orderProductId);
            // While returnId or returnValue is null, org.json's put drops that key instead of
            // storing null.
            request.put("return_id", this.returnId);
            request.put("return_value", this.returnValue);
            request.put("qty", this.returnQuantity);
            new ApiRequestTask(getActivity(), this).execute(new String[]{"getRefundDetails", request.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * refundAmount is set only when "error" is "0" and the summary carries default_total_sum; any
     * other reply leaves it empty.
     */
    public void getRefundDetailsResponse(String responseText) {
        MainActivity2.dismissLoadingDialog();
        // Cleared first, so a failed or error reply also wipes an amount left from an earlier
        // quantity.
        this.refundAmount = "";
        try {
            JSONObject response = new JSONObject(responseText);
            // Example: {"error":"0","returnSammaryData":{"default_total_sum":"25.00"}} stores
            // "25.00", whereas "error":"1" leaves the amount empty.
            if (response.has("error") && response.getString("error").equalsIgnoreCase("0")) {
                // The key is read with this exact spelling. If it is absent, getJSONObject throws
                // and the amount is left empty.
                JSONObject summary = response.getJSONObject("returnSammaryData");
                if (summary.has("default_total_sum")) {
                    this.refundAmount = summary.getString("default_total_sum");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Submit handler shared by the button layout and its label.
     */
    public final View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ReturnItemDialog returnItemDialog = ReturnItemDialog.this;
            // Read from the counter text rather than returnQuantity, though the listeners keep
            // both equal.
            String returnQuantityText = ((TextView) returnItemDialog.rootView.findViewById(R.id.product_qty)).getText().toString();
            boolean readyToSubmit;
            // Three cases: with no reason enabled, the reason prompt shakes and turns red; with a
            // reason enabled but an empty amount, a toast is shown; otherwise the return is sent.
            if (!returnItemDialog.refundEnabled) {
                returnItemDialog.selectReasonView.startAnimation(AnimationUtils.loadAnimation(returnItemDialog.getActivity(), R.anim.shake));
                returnItemDialog.selectReasonView.setTextColor(returnItemDialog.getActivity().getResources().getColor(R.color.red_warning_color));
                readyToSubmit = false;
            } else if (!returnItemDialog.refundAmount.equalsIgnoreCase("")) {
                readyToSubmit = true;
            } else {
                Toast.makeText(returnItemDialog.getActivity(), returnItemDialog.getResources().getString(R.string.refund_detail_missing), Toast.LENGTH_SHORT).show();
                readyToSubmit = false;
            }
            if (readyToSubmit) {
                try {
                    MainActivity2.showLoadingDialog(returnItemDialog.getActivity());
                    // Keys are put into the shared returnJson, which is then wrapped with the
                    // order id as the "return" entry of an addReturnList request.
                    JSONObject returnJson = returnItemDialog.returnJson;
                    returnJson.put("product_id", returnItemDialog.productId);
                    returnJson.put("order_id", returnItemDialog.orderId);
                    returnJson.put("order_product_id", returnItemDialog.orderProductId);
                    returnJson.put("total", returnItemDialog.productTotal);
                    returnJson.put("name", returnItemDialog.productName);
                    returnJson.put("model", returnItemDialog.productModel);
                    returnJson.put("quantity", returnItemDialog.quantity);
                    returnJson.put("return_quantity", returnQuantityText);
                    returnJson.put("comment", "");
                    returnJson.put("refund_amount", returnItemDialog.refundAmount);
                    JSONObject request = new JSONObject();
                    request.put("order_id", returnItemDialog.orderId);
                    request.put("return", returnItemDialog.returnJson);
                    // Once execute returns, the host list item is removed and the sheet dismissed;
                    // this task is built without the sheet, unlike the refund request.
                    new ApiRequestTask(returnItemDialog.getActivity()).execute(new String[]{"addReturnList", request.toString()});
                    returnItemDialog.returnItemListener.removeItem(returnItemDialog.returnItemPosition);
                    returnItemDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Opens the reason picker over this sheet, passing the last chosen position and the reason
     * groups; the bundle keys must match the ones ReasonSelectionDialog reads.
     */
    public final View.OnClickListener reasonClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ReturnItemDialog returnItemDialog = ReturnItemDialog.this;
            FragmentManager supportFragmentManager = returnItemDialog.getActivity().getSupportFragmentManager();
            ReasonSelectionDialog reasonSelectionDialog = new ReasonSelectionDialog(returnItemDialog.getActivity(), returnItemDialog);
            reasonSelectionDialog.setCancelable(true);
            Bundle bundle = new Bundle();
            bundle.putInt("reasonPostion", returnItemDialog.reasonPosition);
            bundle.putString("reasonsGroupArray", returnItemDialog.reasonsArray);
            reasonSelectionDialog.setArguments(bundle);
            reasonSelectionDialog.show(supportFragmentManager, "slect_reason");
        }
    };

    /**
     * Host-activity callback used after a submit to drop the returned item at returnItemPosition.
     */
    public interface ReturnItemListener {
        void removeItem(int position);
    }
}
