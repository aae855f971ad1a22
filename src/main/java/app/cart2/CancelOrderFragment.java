/*
 * Bottom sheet that lets the user pick a reason for cancelling an order and then asks for
 * confirmation. onCreate reads the order id and a JSON array of reasons from the arguments, and
 * onCreateView parses that array into CancelReason items shown as radio options. The continue
 * button splits the adapter's selected key into reason name and id, then opens a confirmation
 * Dialog whose Yes button hands them to CancelConfirmClickListener. Arguments must be set before
 * onCreate, since the view shows orderId and parses cancelReasonsJson.
 */
package app.cart2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import quateren.opencart.doduae.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.RadioOptionsAdapter;
import androidx.core.content.ContextCompat;
import app.decoration.DividerItemDecoration;
import app.model.CancelReason;

public class CancelOrderFragment extends BottomSheetDialogFragment {
    /**
     * Set from the "order_id" argument; it stays null without arguments, and string concatenation
     * then shows "null" in the header.
     */
    public String orderId;
    /**
     * Raw JSON array text from the "cancelReasons" argument, parsed by getCancelReasons when the
     * view is built.
     */
    public String cancelReasonsJson;
    /**
     * Kept so the continue listener can read back the selected option's key.
     */
    public RadioOptionsAdapter reasonAdapter;

    public CancelOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_cancel_order, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.continue_btn)).setOnClickListener(this.continueClickListener);
        ((TextView) inflate.findViewById(R.id.orderid_)).setText(getResources().getText(R.string._order_id) + " : " + this.orderId);
        ((ImageView) inflate.findViewById(R.id.close_dialogbox)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CancelOrderFragment.this.dismiss();
            }
        });
        RecyclerView recyclerView = inflate.findViewById(R.id.cancel_reason_recyclerview);
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.line_divider)));
        recyclerView.setHasFixedSize(true);
        FragmentActivity activity = getActivity();
        //noinspection deprecation
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        CancelReasonListener cancelReasonListener=new CancelReasonListener();
        // The listener given here does nothing on selection, so the choice is only read from the
        // adapter when continue is pressed.
        RadioOptionsAdapter adapter=new RadioOptionsAdapter(getActivity(),getCancelReasons(cancelReasonsJson),cancelReasonListener);
        recyclerView.setAdapter(this.reasonAdapter=adapter);
        return inflate;
    }
    /**
     * Turns HTML from the server into plain text, e.g. "Late &amp; damaged" becomes "Late &
     * damaged".
     */
    private String translateName(String name) {
        return  String.valueOf(Html.fromHtml(name)) ;
    }
    @Override
    public final void onCreate(Bundle bundle) {
        // Arguments are read before super.onCreate, so both fields are set by the time
        // onCreateView runs.
        if (getArguments() != null) {
            this.orderId = getArguments().getString("order_id");
            this.cancelReasonsJson = getArguments().getString("cancelReasons");
        }

        super.onCreate(bundle);
    }
    public final View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            String key = reasonAdapter.getSelectedKey();
            // An empty key means no reason was chosen; a toast asks for one and no dialog opens.
            if (key.equalsIgnoreCase("")) {
                Toast.makeText(getActivity(), "Please select a reason!", Toast.LENGTH_LONG).show();
            } else {
                // selected key has the form "name/id/key"; the name may hold a "/"
                int idEnd=key.lastIndexOf("/");
                // The key must hold at least two "/" characters. For "Late/Wrong/7/x", idEnd is 12
                // and idStart is 10, so reason is "Late/Wrong" and reason_id is "7"; searching
                // from the end keeps a "/" inside the name intact.
                int idStart=key.lastIndexOf("/", idEnd - 1);
                String reason=key.substring(0, idStart);
                String reason_id=key.substring(idStart + 1, idEnd);
                Dialog dialog = new Dialog(getActivity());
                // The feature has to be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A back press closes the dialog without cancelling the order.
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.cancel_order_exit_dialog);
                TextView dialog_title = dialog.findViewById(R.id.dialoge_message);
                dialog_title.setText(getResources().getString(R.string.are_you_sure_want_to_cancel_order));
                ((TextView) dialog.findViewById(R.id.headin_2)).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(R.id.headin_2)).setText(getActivity().getResources().getString(R.string.reason)+": "+reason);
                Button btn_yes = (Button) dialog.findViewById(R.id.btnYes);
                btn_yes.setText(getResources().getString(R.string.cancel_order));
                btn_yes.setTextColor(getResources().getColor(R.color.red_warning_color));
                // The confirm listener gets this fragment, the dialog and the parsed id and name,
                // so one tap closes both and sends the request.
                btn_yes.setOnClickListener(new CancelConfirmClickListener(CancelOrderFragment.this,dialog,reason_id,reason));

                Button btn_no = (Button) dialog.findViewById(R.id.btnNo);
                btn_no.setText(getResources().getString(R.string.no));
                btn_no.setTextColor(getResources().getColor(R.color.green_notification_txt_clr));
                // No only closes the dialog; the bottom sheet stays open for another choice.
                btn_no.setOnClickListener(new DismissDialogClickListener(dialog));
                dialog.show();
            }
        }
    };

    /**
     * Builds one CancelReason per array element, reading the optional "name" and
     * "cancel_reason_id" fields. A missing field is left as an empty string, and names pass
     * through translateName to drop HTML. A JSON error is logged and the items parsed so far are
     * returned, so malformed input yields a partial or empty list.
     */
    private ArrayList<CancelReason> getCancelReasons(String reasons){
        ArrayList<CancelReason> cancelReasons=new ArrayList<>();
        try {
            JSONArray reasonArray = new JSONArray(reasons);
            if (reasonArray.length() > 0) {
                for (int k = 0; k < reasonArray.length(); k++) {
                    JSONObject reasonJson = reasonArray.getJSONObject(k);
                    String reason_name="";
                    String cancel_reason_id="";
                    if(reasonJson.has("name")) {
                        reason_name =translateName( reasonJson.getString("name"));
                    }

                    if(reasonJson.has("cancel_reason_id")) {
                        cancel_reason_id = reasonJson.getString("cancel_reason_id");
                    }
                    // The last two constructor fields are left empty for cancel reasons.
                    CancelReason reason=new CancelReason(cancel_reason_id,reason_name,"","");
                    cancelReasons.add(reason);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return cancelReasons;
    }
}
