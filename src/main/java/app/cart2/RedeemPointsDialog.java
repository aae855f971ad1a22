/*
 * Dialog for redeeming reward points, either by typing an amount or by tapping one of four fixed
 * amounts. onCreate reads the HTML text shown at the top from the redeemable_pt_txt argument.
 * onCreateView inflates the layout, colors it with ThemeColors.primaryColor, builds the
 * quick-redeem rows and wires the listeners. Both redeem paths end in callApi, which shows the
 * loading dialog and sends a redeemReward request.
 */
package app.cart2;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import quateren.opencart.doduae.PointsAndTransactions;
import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;
import theme.ThemeColors;
import app.ui.MainActivity2;
import util.BundleUtil;

public final class RedeemPointsDialog extends DialogFragment {
    public EditText pointsInput;
    public final View.OnClickListener manualRedeemListener;
    public LinearLayout couponLayout;
    public TextView manualRedeemButton;
    public ImageView closeButton;
    /**
     * Holds the text last read from pointsInput by a manual redeem; it stays null until the first
     * tap.
     */
    public String enteredPoints = null;
    /**
     * HTML rendered above the amounts; it stays empty unless onCreate finds arguments.
     */
    public String redeemableText = "";
    public final View.OnClickListener quickRedeemListener;

    /**
     * The listeners are built here so that the final fields are set before onCreateView attaches
     * them to views.
     */
    public RedeemPointsDialog() {
        this.closeListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RedeemPointsDialog.this.dismiss();
            }
        };
        this.manualRedeemListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RedeemPointsDialog.this.enteredPoints = BundleUtil.getText(RedeemPointsDialog.this.pointsInput);
                // matches("") is true only for an empty string, so input made only of spaces is
                // not stopped here and is passed to callApi.
                if (RedeemPointsDialog.this.enteredPoints.matches("")) {
                    RedeemPointsDialog.this.pointsInput.setError(RedeemPointsDialog.this.getResources().getString(R.string.empty_points));
                    return;
                }
                // The earlier error is cleared before the request so that it does not stay on
                // screen after a valid entry.
                RedeemPointsDialog.this.pointsInput.setError(null);
                RedeemPointsDialog.this.callApi(RedeemPointsDialog.this.enteredPoints);
            }
        };
        this.quickRedeemListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tag holds the amount as text, for example "300" for the third row; an empty
                // tag sends nothing.
                String points = view.getTag().toString();
                if (!points.equalsIgnoreCase("")) {
                    RedeemPointsDialog.this.callApi(points);
                }
            }
        };
    }

    /**
     * Dismisses the dialog. The field is declared after the constructor but assigned inside it.
     */
    public final View.OnClickListener closeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.points_redeem_dialog, container);
        this.pointsInput = (EditText) view.findViewById(R.id.enter_pt);
        this.couponLayout = (LinearLayout) view.findViewById(R.id.coupon_main_layout);
        this.manualRedeemButton = (TextView) view.findViewById(R.id.redeem_btn_manual);
        this.closeButton = (ImageView) view.findViewById(R.id.close_btn);
        TextView redeemableTextView = (TextView) view.findViewById(R.id.redeemable_txt);
        // Html.fromHtml turns the argument's markup into styled text.
        redeemableTextView.setText(Html.fromHtml(this.redeemableText));
        view.findViewById(R.id.manual_pt_layout).setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
        this.closeButton.setOnClickListener(this.closeListener);
        this.manualRedeemButton.setOnClickListener(this.manualRedeemListener);
        // Quick-redeem rows for 100, 200, 300 and 400 points.
        for (int i = 0; i < 4; i++) {
            // Each row is inflated without a parent and then appended to couponLayout, so the rows
            // appear in order from 100 to 400.
            View pointView = getActivity().getLayoutInflater().inflate(R.layout.item_redeem_points, null);
            TextView pointsText = (TextView) pointView.findViewById(R.id.points_txt);
            pointsText.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
            pointsText.setText(((i + 1) * 100) + " " + getActivity().getResources().getString(R.string.points));
            TextView redeemButton = (TextView) pointView.findViewById(R.id.redeem_btn);
            redeemButton.setTextColor(Color.parseColor(ThemeColors.primaryColor));
            // With i = 2, the label reads "300" followed by the points string and the tag is
            // "300", which quickRedeemListener sends unchanged.
            redeemButton.setTag(String.valueOf((i + 1) * 100));
            redeemButton.setOnClickListener(this.quickRedeemListener);
            this.couponLayout.addView(pointView);
        }
        return view;
    }

    /**
     * The points are sent as the given string without a numeric check; the second quick row
     * produces {"points":"200"}.
     */
    public void callApi(String points) {
        try {
            MainActivity2.showLoadingDialog(getActivity());
            new PointsAndTransactions();
            JSONObject payload = new JSONObject();
            payload.put("points", points);
            // Unlike addToCart, this task is built with the activity alone.
            new ApiRequestTask(getActivity()).execute(new String[]{"redeemReward", payload.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments are optional; without them redeemableText keeps its empty default.
        if (getArguments() != null) {
            this.redeemableText = getArguments().getString("redeemable_pt_txt");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
}
