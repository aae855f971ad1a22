/*
 * A bottom sheet for cancelling one order. It reads the order id and a JSON array of cancel
 * reasons from its arguments, then lists the reasons as radio options through RadioOptionsAdapter.
 * Continue takes the selected item as a "label/id" string, splits it, and opens a confirmation
 * dialog. Only the dialog's confirm button posts the cancelOrder request through
 * DoduaeMakeConnection and dismisses the sheet. The inner OrderCancelAdapter keeps its own single
 * selection and produces the same "label/id" format from OrderCancelReasonAttr rows.
 */
package quateren.opencart.doduae.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.adapters.RadioOptionsAdapter;
import quateren.opencart.doduae.connection.DoduaeMakeConnection;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.model.RadioOptionsAttr;
import quateren.opencart.doduae.recyclerviewDividerLine.DividerLineRecyclerview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderFragment extends BottomSheetDialogFragment {


    /**
     * Created in onCreateView. countinueListener reads the current choice from it when Continue is
     * tapped.
     */
    RadioOptionsAdapter orderCancelAdapter;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "order_id";
    /**
     * Argument key for the reasons, stored as JSON array text that cancelReasonList parses.
     */
    private static final String CANCEL_REASONS= "cancelReasons";
    private String orderId;
    private String canceReasons;
    private TextView cancel_countinue;
    /**
     * Nothing is selected when getSelectedItem returns "". Otherwise the string is split into
     * reason text and id.
     */
    public View.OnClickListener countinueListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String selectedReason =  orderCancelAdapter.getSelectedItem();
            if (selectedReason.equalsIgnoreCase("")){
                Toast.makeText(getActivity(), "Please select a reason!", Toast.LENGTH_LONG).show();
            }else{
                // selected item has the form "label/id"
                int sep = selectedReason.lastIndexOf("/");
                // The id follows the last "/", so a label may contain "/". A string with no "/"
                // makes substring throw.
                String reasonTxt = selectedReason.substring(0, sep);
                // For example, "Wrong item/5" has its last "/" at index 10, giving reasonTxt
                // "Wrong item" and reasonId "5".
                String reasonId = selectedReason.substring(sep + 1);
                // This only shows the confirmation dialog. No request is sent until the user
                // confirms there.
                canceOrderDialog(reasonId,reasonTxt);
            }
        }
    };


    public CancelOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, orderId and canceReasons stay null. The order id label then shows the
        // text "null".
        if (getArguments() != null) {
            orderId = getArguments().getString(ARG_PARAM1);
            canceReasons = getArguments().getString(CANCEL_REASONS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.fragment_cancel_order, container, false);
        cancel_countinue = v.findViewById(R.id.continue_btn);
        cancel_countinue.setOnClickListener(countinueListener);

        TextView orderId_tv = v.findViewById(R.id.orderid_);
        orderId_tv.setText(getResources().getText(R.string._order_id) +" : "+  orderId);

        ImageView close = v.findViewById(R.id.close_dialogbox);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        RecyclerView mRecyclerView = v.findViewById(R.id.cancel_reason_recyclerview);
        DividerLineRecyclerview dividerLine = new DividerLineRecyclerview(ContextCompat.getDrawable(getActivity(), R.drawable.line_divider));
        mRecyclerView.addItemDecoration(dividerLine);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The callback does nothing, so the choice is not pushed anywhere. It is pulled from the
        // adapter when Continue is tapped.
        RadioOptionsAdapter.OnSelectCallbacks onSelectCallbacks = new RadioOptionsAdapter.OnSelectCallbacks() {
            @Override
            public void onItemSelected(String id, String itemOtionName, String itemOtionValue, int position) {

            }
        };

        // The reason list is built once from the argument text, when the view is created.
        orderCancelAdapter = new RadioOptionsAdapter(getActivity(),cancelReasonList(canceReasons), onSelectCallbacks);
        mRecyclerView.setAdapter(orderCancelAdapter);

        return v;
    }




    /**
     * Parses the reasons JSON into radio options, in array order. A parse error ends the loop, and
     * the entries read so far are returned, possibly none. A missing "name" or "cancel_reason_id"
     * gives "" for that field.
     */
    public ArrayList<RadioOptionsAttr> cancelReasonList(String cancerReason){
        ArrayList<RadioOptionsAttr> cancelReasonoptions  = new ArrayList<>();

        try {
            // These stay "" for every reason, since cancel reasons have no cost difference or
            // currency code.
            String cost_diff = "";
            String iso_code = "";
          JSONArray jsonarray =  new JSONArray(cancerReason);
          // The length check only skips the loop, which would run zero times on an empty array
          // anyway.
          if (jsonarray.length() >0){

              for (int a = 0 ; a < jsonarray.length(); a++){
                  JSONObject data = jsonarray.getJSONObject(a);
                  String name = "";
                  String cancel_reason_id = "";
                  if (data.has("name")) {
                      // Html.fromHtml decodes entities and strips tags, for example "Wrong &amp;
                      // late" becomes "Wrong & late".
                      name = String.valueOf(Html.fromHtml(data.getString("name")));
                  }
                  if (data.has("cancel_reason_id")) {
                      cancel_reason_id = data.getString("cancel_reason_id");
                  }

                  // The argument order is id, display name, cost difference, currency code.
                  cancelReasonoptions.add(new RadioOptionsAttr(cancel_reason_id,name ,cost_diff, iso_code));
              }

          }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cancelReasonoptions;
    }


    /**
     * A single-choice list adapter over OrderCancelReasonAttr rows. selectedPosition is -1 when
     * nothing is chosen.
     */
    public class OrderCancelAdapter extends RecyclerView.Adapter<OrderCancelAdapter.RecyclerViewHolder> {
        private ArrayList<OrderCancelReasonAttr> mDataset;
        OrderCancelReasonAttr cancelReasonAttr;
        private Context context;
        private int selectedPosition=-1;
        private boolean isSelected = true;
        public OrderCancelAdapter(Context context, ArrayList<OrderCancelReasonAttr> myDataset) {
            mDataset = myDataset;
            this.context = context;
        }

        public class RecyclerViewHolder extends RecyclerView.ViewHolder {

            private TextView label;
            private RadioButton radioButton;


            /**
             * The default radio drawable is removed so the state-list background shows the check
             * state. CustomRadioBtnBg then tints that background with the theme color.
             */
            RecyclerViewHolder(View v) {
                super(v);
                label = v.findViewById(R.id.label);


                radioButton = v.findViewById(R.id.reason_radio_btn);
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundResource(R.drawable.radio_selection_with_img);
                CustomRadioBtnBg(radioButton, Constants.APP_THEME_COLOR);




            }
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {


            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_radio_options, parent, false);

            RecyclerViewHolder vh = new RecyclerViewHolder(v);
            return vh;

        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            cancelReasonAttr = mDataset.get(position);

            // The tags on the radio button and the label hold the row's position, which
            // itemCheckChanged reads back to know which row was tapped.
            if (selectedPosition != -1) {
                holder.radioButton.setChecked(position == selectedPosition);
                holder.radioButton.setTag(position);
                holder.label.setTag(position);
                holder.label.setTypeface(Typeface.DEFAULT_BOLD);

            }else {
                if (position == selectedPosition){
                    holder.radioButton.setChecked(true);
                    holder.radioButton.setTag(position);
                    holder.label.setTag(position);
                    holder.label.setTypeface(Typeface.DEFAULT_BOLD);

                }else {
                    holder.radioButton.setChecked(false);
                    holder.radioButton.setTag(position);
                    holder.label.setTag(position);
                    holder.label.setTypeface(Typeface.DEFAULT);

                }
            }

            holder.label.setText(cancelReasonAttr.getLabel());

            // A fresh listener is attached on each bind, replacing the one from the row's earlier
            // use.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemCheckChanged(view);
                }
            });

        }



        /**
         * Reads the tapped row's position from its tag. notifyDataSetChanged then rebinds every
         * row, so the previously checked row is redrawn unchecked.
         */
        private void itemCheckChanged(View v) {
            selectedPosition = (int) v.getTag();

            if (selectedPosition != -1) {
                mDataset.get(selectedPosition).getLabel();
                mDataset.get(selectedPosition).getCancel_reason_id();
            }
            notifyDataSetChanged();
        }


        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // A null dataset counts as an empty list.
            if (mDataset != null)
                return mDataset.size();
            return 0;
        }


        /**
         * Returns "label/id", for example "Ordered by mistake/2", which is the form
         * countinueListener splits at the last "/". Returns "" when nothing is selected.
         */
        public String getSelectedItem() {
            if (selectedPosition != -1) {
                return mDataset.get(selectedPosition).getLabel() + "/" + mDataset.get(selectedPosition).getCancel_reason_id();}
                else
                return "";
        }

        /**
         * Removes the chosen row and clears the selection. The full rebind then gives the later
         * rows new position tags.
         */
        public void deleteSelectedPosition() {
            if (selectedPosition != -1) {
                mDataset.remove(selectedPosition);
                selectedPosition = -1;
                notifyDataSetChanged();
            }
        }

        /**
         * Expects the view's background to be a StateListDrawable whose first two children are
         * LayerDrawables. These must hold bitmap layers with the ids checke_img and uncheck_img,
         * and any other shape throws ClassCastException. SRC_IN keeps each bitmap's alpha and
         * replaces its color with the given one. Color.parseColor throws IllegalArgumentException
         * for an unparseable color code.
         */
        public void CustomRadioBtnBg(View childView, String colorCode) {


            int color = Color.parseColor(colorCode);
            StateListDrawable sld = (StateListDrawable) childView.getBackground();
            DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) sld.getConstantState();
            Drawable[] children = dcs.getChildren();

            LayerDrawable ldrawable1 = (LayerDrawable) children[0];
            BitmapDrawable bitmapDrawable1 = (BitmapDrawable) ldrawable1.findDrawableByLayerId(R.id.checke_img);
            bitmapDrawable1.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_IN));

            LayerDrawable ldrawable2 = (LayerDrawable) children[1];
            BitmapDrawable bitmapDrawable2 = (BitmapDrawable) ldrawable2.findDrawableByLayerId(R.id.uncheck_img);
            bitmapDrawable2.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.SRC_IN));

        }
    }

    /**
     * Holds the id and label of one cancel reason for OrderCancelAdapter.
     */
    class OrderCancelReasonAttr{
        private String cancel_reason_id;
        private String label;

        OrderCancelReasonAttr(String cancelReasonID, String label){
            setCancel_reason_id(cancelReasonID);
            setLabel(label);
        }

        public String getCancel_reason_id() {
            return cancel_reason_id;
        }

        public void setCancel_reason_id(String cancel_reason_id) {
            this.cancel_reason_id = cancel_reason_id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Builds and shows the confirmation dialog for the chosen reason, displaying its name. The
     * request is sent only from the confirm button.
     */
    public void canceOrderDialog(String cancerReasonId , String name){
        Dialog cancelOrderDialog = new Dialog(getActivity());
        cancelOrderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back or an outside tap closes the dialog without sending anything, and the sheet stays
        // open.
        cancelOrderDialog.setCancelable(true);
        cancelOrderDialog.setContentView(R.layout.cancel_order_exit_dialog);

        TextView messageInExitDialog = (TextView) cancelOrderDialog.findViewById(R.id.dialoge_message);
        messageInExitDialog.setText(getResources().getString(R.string.are_you_sure_want_to_cancel_order));

        TextView reasonTxt_first=  cancelOrderDialog.findViewById(R.id.headin_2);
        reasonTxt_first.setVisibility(View.VISIBLE);
        reasonTxt_first.setText(getActivity().getResources().getString(R.string.reason)+": "+name);

        Button yesPopupButton = (Button) cancelOrderDialog.findViewById(R.id.btnYes);
        yesPopupButton.setText(getResources().getString(R.string.cancel_order));
        yesPopupButton.setTextColor(getResources().getColor(R.color.red_warning_color));
        Log.d("AllCancelCredentials", orderId+ "    "+ cancerReasonId+ "    "+name);
        yesPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom sheet and the dialog are both closed, and the progress indicator is
                // shown, before the request starts.
                dismiss();
                cancelOrderDialog.dismiss();
                BaseActivity.showProgressForFragments(getActivity());

                try {

                    JSONObject postParameters = new JSONObject();
                    // JSONObject.put with a null value removes the key, so a null orderId leaves
                    // "order_id" out of the body.
                    postParameters.put("order_id", orderId);
                    postParameters.put("reason_id", cancerReasonId);
                    postParameters.put("reason_name", name);
                    // The action name "cancelOrder" and the JSON body text are passed to
                    // DoduaeMakeConnection.execute.
                    new DoduaeMakeConnection(getActivity()).execute("cancelOrder", postParameters.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // "No" closes only the dialog, so the user can pick another reason in the sheet.
        Button noPopupButton = (Button) cancelOrderDialog.findViewById(R.id.btnNo);
        noPopupButton.setText(getResources().getString(R.string.no));
        noPopupButton.setTextColor(getResources().getColor(R.color.green_notification_txt_clr));
        noPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrderDialog.dismiss();

            }
        });

        cancelOrderDialog.show();
    }
}
