/*
 * Shows one ordered product in a sheet pinned to the bottom of the screen, where the user picks a
 * return reason and a quantity, gets a refund quote, and submits the return. onCreate copies the
 * product fields out of the arguments, and onCreateView binds them to the layout and wires the
 * quantity stepper, the reason picker and the submit controls. The chosen reason arrives as a
 * Bundle through a ReturnOrderReasonViewModel scoped to this fragment. Each reason or quantity
 * change calls callGetRefundDetail, which clears refunableAmount until getRefundDetailsResponse
 * fills it again. Submitting needs both a reason and a non-empty amount; it then posts the
 * request, reports the product position to the host activity and dismisses.
 */
package quateren.opencart.doduae.fragments.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Picasso;

import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.R;
import app.network.ApiRequestTask;
import config.AppConfig;
import quateren.opencart.doduae.returnoder.ReturnBaseActivity;
import quateren.opencart.doduae.returnoder.ReturnOrderProductModel;
import quateren.opencart.doduae.shareviewmodel.ReturnOrderReasonViewModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToReturnBottomDialog extends BottomSheetDialogFragment {
    /**
     * Bundle keys. RETURN_DATA, RETURN_GROUP_ARRAY and ORDER_ID are read from the arguments, while
     * POSITION, REASON_VALUE and the reason keys below are read from the Bundle the view model
     * delivers.
     */
    public static final String RETURN_DATA = "returnData";
    public static final String RETURN_GROUP_ARRAY = "resonsArray";
    public static final String POSITION = "position";
    public static final String REASON_VALUE = "reasonValue";

    public static final String REASON_TXT = "name";
    public static final String REASON_ID = "resonsId";
    public static final String REASON_GROUP_ID = "reasonGroupId";
    public static final String ORDER_ID = "orderId";

    private int productID;

    private ImageView prImageview, close_dialogbox;
    public int screen_height, screen_width;
    protected int radioProductOptionValueIdSize;
    protected int radioProductOptionValueIdColor;

    private String prImgURL, model;
    private String value;
    private String reasonsArray;
    private TextView pr_title, selectReasonBtn;
    private TextView item_price, qty, totalPrice;
    private TextView addToReturnBtn;

    private String prQty;
    private String price;
    private String total;
    private String totaPriceValue;
    private String prTitle, minimum, maximum;
    private String optionsData;
    private String returnOrderID;
    /**
     * Refund amount from the last successful quote. Empty means there is no valid quote for the
     * current reason and quantity, and that blocks submitting.
     */
    private String refunableAmount = "";
    private String qtyOfproduct = "1";
    private int productPosition;
    private int orderProductID;
    /**
     * Index of the chosen reason, or -1 while none is chosen. It is handed to the picker each time
     * the picker opens.
     */
    private int selectedReasonPosition = -1;
    /**
     * Return quantity sent with each refund quote. The stepper keeps it equal to the number it
     * shows, and both start at 1.
     */
    private int prReturnQty = 1;
    private boolean isReasonSelected = false;
    private ReturnOrderReasonViewModel viewModel;
    private View optionLyout;
    public CallBackInterface callBackInterface;
    /**
     * Request body for the return. It is created in onCreate, gets reason_id from the reason
     * observer, and gets the remaining fields on submit.
     */
    private JSONObject returndataMap;
    String reasonValue;
    String reasonId;
    Boolean canShowReqDialog, isAllReqOptnFilled = true;
    RelativeLayout mainLayout;
    LinearLayout viewProductLayout, optionsLL;
    RelativeLayout addToReturnBtnLayout;
    JSONObject optionsObj;

    String ProductColor = "", ProductSize = "";

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyBottomSheetDialogTheme);
        if (getArguments() != null) {
            ReturnOrderProductModel itemdata = getArguments().getParcelable(RETURN_DATA);
            reasonsArray = getArguments().getString(RETURN_GROUP_ARRAY);
            returndataMap = new JSONObject();
            // The position is read with the literal key returnItemPosition, not POSITION. It is
            // passed back through CallBackInterface on submit.
            productPosition = getArguments().getInt("returnItemPosition");
            returnOrderID = getArguments().getString(ORDER_ID);
            prTitle = itemdata.getName();
            // Both ids arrive as strings and are parsed here, so a non-numeric id throws
            // NumberFormatException while the fragment is being created.
            productID = Integer.parseInt(itemdata.getProduct_id());
            orderProductID = Integer.parseInt(itemdata.getOrder_product_id());
            prImgURL = itemdata.getImage();
            price = itemdata.getPrice();
            total = itemdata.getTotal();
            totaPriceValue = itemdata.getTotalPriceVal();
            model = itemdata.getModel();
            value = itemdata.getValue();
            optionsData = itemdata.getOptions();
            prQty = itemdata.getQuantity();


            // The stepper range runs from 1 up to the purchased quantity.
            minimum = "1";
            maximum = itemdata.getQuantity();

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screen_width = point.x;
            screen_height = point.y;
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Replaces the bottom sheet dialog with a plain untitled Dialog on a transparent
        // background. Its bottom placement, full width and animation are applied in onCreateView.
        RelativeLayout dialogRoot = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogRoot.setLayoutParams(params);
        Dialog bottomDialog = new Dialog(getActivity());
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(dialogRoot);
        bottomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return bottomDialog;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        optionLyout = inflater.inflate(R.layout.add_to_retrun_bottom_dialog, container,
                false);
        // getDialog() already exists here because onCreateDialog runs before onCreateView. Full
        // width plus Gravity.BOTTOM makes the plain dialog sit like a sheet.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.MaterialDialogSheetAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        mainLayout = optionLyout.findViewById(R.id.mainLayout);

        pr_title = optionLyout.findViewById(R.id.pr_title);
        item_price = optionLyout.findViewById(R.id.item_price);
        qty = optionLyout.findViewById(R.id.qty);
        totalPrice = optionLyout.findViewById(R.id.totalPrice);
        prImageview = optionLyout.findViewById(R.id.prImageview);
        viewProductLayout = optionLyout.findViewById(R.id.customOptionLL);
        close_dialogbox = optionLyout.findViewById(R.id.close_dialogbox);
        addToReturnBtnLayout = optionLyout.findViewById(R.id.addToReturnBtnLayout);
        optionsLL = optionLyout.findViewById(R.id.optionsLL);
        addToReturnBtn = optionLyout.findViewById(R.id.add_to_return_btn);
        selectReasonBtn = optionLyout.findViewById(R.id.selectReasonTxt);
        selectReasonBtn.setOnClickListener(onClickSelectReasonListener);
        // Both the bar layout and the text inside it submit, so a tap anywhere on the bar is
        // handled the same way.
        addToReturnBtnLayout.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        addToReturnBtnLayout.setOnClickListener(onClickAddToReturnListener);
        addToReturnBtn.setOnClickListener(onClickAddToReturnListener);
        if (prImageview != null) {
            Picasso.get().load(prImgURL).into(prImageview);
        }
        pr_title.setText(Html.fromHtml(prTitle));
        item_price.setText(price);
        qty.setText(prQty);
        totalPrice.setText(total);
        close_dialogbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView product_qty = optionLyout.findViewById(R.id.product_qty);
        // Wires the stepper. It resets the shown quantity to the minimum, 1, which matches the
        // initial prReturnQty.
        producutQty(optionLyout.findViewById(R.id.add_qty), optionLyout.findViewById(R.id.subtract_qty),
                product_qty, prQty, minimum, maximum);

        // Hands the product's option data to ReturnBaseActivity together with optionsLL as the
        // container.
        ReturnBaseActivity.prOptionValues(getActivity(), optionsData, optionsLL);

        // The model is scoped to this fragment. The observer is tied to the view lifecycle, so
        // updates stop once the view is destroyed.
        viewModel = new ViewModelProvider(this).get(ReturnOrderReasonViewModel.class);
        viewModel.getSelectedReturnReason().observe(getViewLifecycleOwner(), o -> {
            Bundle bundle = (Bundle) o;
            String selectedReasonsTxt = bundle.getString(REASON_TXT);
            reasonId = bundle.getString(REASON_ID);
            bundle.getString(REASON_GROUP_ID);
            reasonValue = bundle.getString(REASON_VALUE);
            selectedReasonPosition = bundle.getInt(POSITION);
            try {
                // reason_id is stored now so that it is still in the body at submit time, when the
                // other fields are added.
                returndataMap.put("reason_id", reasonId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            selectReasonBtn.setText(selectedReasonsTxt);
            selectReasonBtn.setTextColor(getActivity().getResources().getColor(R.color.text_color_black));

            isReasonSelected = true;
            // A new reason makes the previous quote stale, so the refund is fetched again for the
            // current prReturnQty.
            callGetRefundDetail();
            Log.d("CaptureThis", bundle.toString());
        });
        return optionLyout;
    }

    public View.OnClickListener onClickAddToReturnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The quantity is read from the stepper text rather than from prReturnQty; after every
            // accepted step the two hold the same number.
            TextView returnQty = optionLyout.findViewById(R.id.product_qty);
            String returnProductQty = returnQty.getText().toString();
            Boolean doSendRequest = false;

            // There are three outcomes. With no reason, the label shakes and turns red. With a
            // reason but no quote yet (still loading or failed), a toast is shown. Otherwise the
            // request is sent.
            if (!isReasonSelected) {
                shakeAnimation(selectReasonBtn);
                selectReasonBtn.setTextColor(getActivity().getResources().getColor(R.color.red_warning_color));
            } else {
                if (!refunableAmount.equalsIgnoreCase("")) {
                    doSendRequest = true;
                } else
                    Toast.makeText(getActivity(), getResources().getString(R.string.refund_detail_missing), Toast.LENGTH_SHORT).show();
            }

            Log.d("ReturnProductDetail", productID + "  " + prTitle + "  " + model + "  prQty  " + prQty + "  returnProductQty  " + returnProductQty + "  refunableAmount  " + refunableAmount + "  orderProductID  " + orderProductID + "  returnOrderID  " + returnOrderID);
            if (doSendRequest) {
                try {
                    BaseActivity.showProgressForFragments(getActivity());
                    returndataMap.put("product_id", productID);
                    returndataMap.put("order_id", returnOrderID);
                    returndataMap.put("order_product_id", orderProductID);
                    returndataMap.put("total", totaPriceValue);
                    returndataMap.put("name", prTitle);
                    returndataMap.put("model", model);
                    returndataMap.put("quantity", prQty);
                    returndataMap.put("return_quantity", returnProductQty);
                    returndataMap.put("comment", "");
                    returndataMap.put("refund_amount", refunableAmount);

                    // The order id is sent twice, at the top level of the body and inside the
                    // nested return object.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("order_id", returnOrderID);
                    jsonObject.put("return", returndataMap);
                    new ApiRequestTask(getActivity()).execute("addReturnList", jsonObject.toString());
                    Log.d("ReadPos", String.valueOf(productPosition));
                    // Reports the list position to the host before dismissing. callBackInterface
                    // is only assigned when the host activity implements CallBackInterface.
                    callBackInterface.sendItemPosition(productPosition);
                    dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public View.OnClickListener onClickSelectReasonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the picker with the current selection index and the raw reason-group JSON, and
            // gives it this sheet as the requester.
            FragmentManager manager = getActivity().getSupportFragmentManager();
            ChooseReasonDialogFragment chooseReason = new ChooseReasonDialogFragment(getActivity(), AddToReturnBottomDialog.this);
            chooseReason.setCancelable(true);
            Bundle bundle = new Bundle();
            bundle.putInt(ChooseReasonDialogFragment.SELECTED_REASON_POSITION, selectedReasonPosition);
            bundle.putString(ChooseReasonDialogFragment.RETURN_REASON_GROUP, reasonsArray);
            chooseReason.setArguments(bundle);
            chooseReason.show(manager, "slect_reason");
        }
    };

    public void callGetRefundDetail() {
        // The amount is cleared before the request, so a submit made during loading or after a
        // failed reply finds it empty and cannot send a quote for an older reason or quantity.
        refunableAmount = "";
        JSONObject jsonObject = new JSONObject();
        try {
            BaseActivity.showProgressForFragments(getActivity());
            jsonObject.put("order_id", returnOrderID);
            jsonObject.put("product_id", productID);
            jsonObject.put("order_product_id", orderProductID);
            // Before any reason is chosen, reasonId and reasonValue are null. org.json removes a
            // key that is put with null, so stepper changes made at that point send no reason
            // fields.
            jsonObject.put("return_id", reasonId);
            jsonObject.put("return_value", reasonValue);
            jsonObject.put("qty", prReturnQty);
            // Unlike the addReturnList call, this task is given the fragment itself.
            // getRefundDetailsResponse is the method here that reads a refund reply.
            new ApiRequestTask(getActivity(), this).execute("getRefundDetails", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets refunableAmount only when "error" is "0" and returnSammaryData holds
     * default_total_sum. Every other reply leaves it empty.
     */
    public void getRefundDetailsResponse(String response) {
        // Hides the progress that callGetRefundDetail showed, and does so before parsing, so it
        // closes even for malformed replies.
        BaseActivity.hideFragProgressDialog();
        refunableAmount = "";
        try {
            JSONObject returnData = new JSONObject(response);
            // If a reply has error "0" but no returnSammaryData object, getJSONObject throws, and
            // the exception is caught below.
            if (returnData.has("error") && returnData.getString("error").equalsIgnoreCase("0"))
                if (returnData.getJSONObject("returnSammaryData").has("default_total_sum"))
                    refunableAmount = returnData.getJSONObject("returnSammaryData").getString("default_total_sum");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a custom long toast centred vertically. An empty heading hides the heading view, while
     * the subheading is always set.
     */
    public void showCustToast(String headingTxt, String subHeadingTxt) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                (ViewGroup) getActivity().findViewById(R.id.toast_layout_main));
        TextView text_heading = layout.findViewById(R.id.heading_text);
        if (!headingTxt.equalsIgnoreCase("")) {
            text_heading.setText(headingTxt);
        } else {
            text_heading.setVisibility(View.GONE);
        }
        TextView text_second_heading = layout.findViewById(R.id.second_heading);
        text_second_heading.setText(subHeadingTxt);
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Plays R.anim.shake once on the given view. Submit uses it to flag the reason label when no
     * reason is chosen.
     */
    public void shakeAnimation(View view) {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        view.startAnimation(shakeAnimation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host activity does not implement CallBackInterface, the cast fails, the error
            // is logged and callBackInterface stays null.
            callBackInterface = (CallBackInterface) getActivity();
        } catch (ClassCastException e) {
            Log.e("DialogeReturn", "onAttach: " + e.getMessage());
        }
    }


    /**
     * Builds a rectangle filled with customColor, with 8 px corners and a zero-width stroke.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public GradientDrawable retunRadialBg(String customColor) {
        GradientDrawable orderButtonRound = new GradientDrawable();
        orderButtonRound.setShape(GradientDrawable.RECTANGLE);
        int borderColor = Color.YELLOW;
        orderButtonRound.setColor(Color.parseColor(customColor));
        orderButtonRound.setStroke(0, borderColor);
        float round = (float) 8;
        orderButtonRound.setCornerRadius(round);
        return orderButtonRound;
    }

    /**
     * Wires the plus and minus controls of a stepper whose value stays between min and max. Each
     * accepted step updates prReturnQty and fetches the refund again.
     */
    public void producutQty(TextView add, TextView sub, TextView product_qty, String p_qty, String min, String max) {
        int minq = Integer.parseInt(min);
        int maxq = Integer.parseInt(max);
        // highest shown quantity that may still be increased by one
        int setPrlimit;
        int valCurrentQty = Integer.parseInt(p_qty);
        // Example: bought 3 with max 3 gives setPrlimit 2, so plus is accepted from 1 and 2 and
        // the shown value stops at 3. If p_qty exceeded max, the limit would come from max
        // instead.
        if (valCurrentQty <= maxq) {
            setPrlimit = valCurrentQty - 1;

        } else {
            setPrlimit = maxq - 1;
        }

        // The display starts at the minimum, not at p_qty.
        product_qty.setText(min);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String shownQty = product_qty.getText().toString();

                    // Plus is accepted only while the shown value is at most setPrlimit, so one
                    // more still fits. Otherwise a toast names max.
                    if (Integer.parseInt(shownQty) <= setPrlimit) {
                        product_qty.setText("" + (Integer.parseInt(shownQty) + 1));
                        prReturnQty = Integer.parseInt(shownQty) + 1;
                        callGetRefundDetail();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.you_only_purchased)
                                + " " + max + " " + getResources().getString(R.string.items), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shownQty = product_qty.getText().toString();
                // Example: with min 1, minus from 2 shows 1. From 1 it would reach 0, so the toast
                // is shown instead and nothing is fetched.
                if (Integer.parseInt(shownQty) - 1 >= minq) {
                    product_qty.setText("" + (Integer.parseInt(shownQty) - 1));
                    prReturnQty = Integer.parseInt(shownQty) - 1;
                    callGetRefundDetail();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.minimum_quantity)
                            + " " + minq + " " + getResources().getString(R.string.required), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Implemented by the host activity to learn which list position was submitted for return.
     */
    public interface CallBackInterface {
        void sendItemPosition(int itemPosition);
    }

}
