/*
 * Dialog for redeeming reward points in the cart. The user either types an amount or taps one of
 * four preset rows built in createRedeemList. Both paths end in callApi, which shows a progress
 * indicator and runs an ApiRequestTask with the "redeemReward" action and a JSON body holding the
 * points as a string. The explanatory text comes from the REDEEM_PT_TXT argument and is rendered
 * as HTML. The redeem controls are coloured with AppConfig.themeColor.
 */
package quateren.opencart.doduae.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.PointsAndTransactions;
import quateren.opencart.doduae.R;
import app.network.ApiRequestTask;
import config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;


public class PointsRedeemedFrag extends DialogFragment {

    /**
     * Argument key for the HTML text shown at the top of the dialog.
     */
    private static final String REDEEM_PT_TXT = "redeemable_pt_txt";
    private TextView redeemPontsBtn;
    private EditText ptEnter;



    private ImageView closeBtn;
    private RadioGroup rg;
    private RadioButton rb_100, rb_200, rb_300, rb_400;
    LinearLayout mainlayout;

    /**
     * points holds the last manually entered amount, and redeemAbleTxt the argument text.
     */
    String points = null, redeemAbleTxt = "";
    boolean havePoints = false;
    boolean getPointFromRadio = false;
    RadioButton InnterRadiobtn;

    public PointsRedeemedFrag() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them the field initializer's value for redeemAbleTxt is
        // used.
        if (getArguments() != null) {
            redeemAbleTxt = getArguments().getString(REDEEM_PT_TXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.points_redeem_dialog, container);
        ptEnter = (EditText) view.findViewById(R.id.enter_pt);
        mainlayout = (LinearLayout) view.findViewById(R.id.coupon_main_layout);
        redeemPontsBtn = (TextView) view.findViewById(R.id.redeem_btn_manual);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        TextView redeemAble_txt = (TextView) view.findViewById(R.id.redeemable_txt);
        redeemAble_txt.setText(Html.fromHtml(redeemAbleTxt));
         View manualPointsLayout = view.findViewById(R.id.manual_pt_layout);
        // Color.parseColor throws IllegalArgumentException if the configured theme colour is not a
        // valid colour string.
        manualPointsLayout.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        closeBtn.setOnClickListener(OnClickCloseListner);
        redeemPontsBtn.setOnClickListener(OnClickManualRedeemListner);

        // Must run after mainlayout is found, because the preset rows are appended to it.
        createRedeemList();

        return view;
    }


    /**
     * Adds one redeem row each for 100, 200, 300 and 400 points.
     */
    public void createRedeemList() {
        for (int i = 0; i < 4; i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_redeem_points, null);
            TextView pointsTxt = (TextView) view.findViewById(R.id.points_txt);
            pointsTxt.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
            int pointVale = 100 * (i + 1);
            pointsTxt.setText(pointVale + " " + getActivity().getResources().getString(R.string.points));
            TextView redeemBtn = (TextView) view.findViewById(R.id.redeem_btn);
            redeemBtn.setTextColor(Color.parseColor(AppConfig.themeColor));
            // The value is stored as a string tag so that one shared listener can read which
            // preset was tapped.
            redeemBtn.setTag(String.valueOf(pointVale));
            redeemBtn.setOnClickListener(OnClickRedeemPointListner);
            mainlayout.addView(view);
        }
    }

    /**
     * Call Api to apply redeemable points in cart
     *
     * @param points
     */
    public void callApi(String points) {
        // JSONException can arise only from building the body. It is printed, and in that case the
        // progress indicator stays shown.
        try {

            Log.d("PointCheck", points);
            BaseActivity.showProgressForFragments(getActivity());
            PointsAndTransactions pointsAndTransactions = new PointsAndTransactions();

            JSONObject requestData = new JSONObject();
            requestData.put("points", points);
            ApiRequestTask voucherRequest = new ApiRequestTask(getActivity());
            // The first execute argument names the API action; the second is the JSON request
            // body.
            voucherRequest.execute("redeemReward", requestData.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicking manual redeem pont button
     */

    public View.OnClickListener OnClickManualRedeemListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            
            havePoints = true;
            // The entry is trimmed, so input made only of spaces counts as empty.
            points = ptEnter.getText().toString().trim();

            // matches("") is true only for the empty string; the field then shows an error and no
            // request is sent.
            if (points.matches("")) {
                ptEnter.setError(getResources().getString(R.string
                        .empty_points));
                havePoints = false;
                return;
            } else {
                ptEnter.setError(null);
                havePoints = true;
             }
            if (havePoints) {
                callApi(points);
            }

        }
    };

    /**
     * Clicking on close Button
     */
    public View.OnClickListener OnClickCloseListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * Clicking on a listed redeem points button
     */
    public View.OnClickListener OnClickRedeemPointListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tags are set only in createRedeemList, always to 100, 200, 300 or 400.
            String tagPoints = view.getTag().toString();
            if (!tagPoints.equalsIgnoreCase("")) {
                callApi(tagPoints);
            }

        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Hides the keyboard using the given EditText's window token.
     */
    private void hideKeyBoard(Context activity, final EditText pass) {
        InputMethodManager inputManager = (InputMethodManager) activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(pass.getWindowToken(), 0);
    }

    private void showKeyBoard(final Context activity) {

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    /**
     * Expects the view's background to be a StateListDrawable whose first state is a LayerDrawable
     * containing a GradientDrawable with id checked_bg. It recolours that shape's fill and its 2
     * px stroke; any other background structure throws ClassCastException.
     */
    public void CustomRadioBtnBg(View cell, String color) {
        int	parsedColor = Color.parseColor(color);
        StateListDrawable stateListDrawable = (StateListDrawable) cell.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        Drawable[] children = drawableContainerState.getChildren();
        LayerDrawable selectedDrawable = (LayerDrawable) children[0];
        GradientDrawable bgShape = (GradientDrawable) selectedDrawable.findDrawableByLayerId(R.id.checked_bg);
        bgShape.setColor(Color.parseColor(color));
        bgShape.setStroke(2, parsedColor);
    }

    public void bottomNavigationStateList(String color, RadioButton layout) {

        int	parsedColor = Color.parseColor(color);

        // Unchecked buttons tint gray and checked buttons tint with the given colour. The tint is
        // applied only on API 21 and higher, while the white text colour is set on all versions.
        ColorStateList states = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        getResources().getColor(R.color.gray),
                        parsedColor
                }
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setBackgroundTintList(states);
        }
        layout.setTextColor(getResources().getColor(R.color.white_text_color));
    }

}
