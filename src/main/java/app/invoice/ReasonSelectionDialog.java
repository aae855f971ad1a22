/*
 * Bottom sheet that lists return reasons, grouped as they arrive in a JSON string argument, with a
 * preselected position, and hands them to a ReturnReasonAdapter together with the sheet that
 * opened it. onCreate reads the arguments and closes the sheet at once when no opening sheet is
 * known. onCreateView parses each group and its reasons into models and wires the list. The close
 * icon dismisses the sheet.
 */
package app.invoice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import quateren.opencart.doduae.model.ReturnReasonGroupModel;
import quateren.opencart.doduae.model.ReturnReasonsModel;
import quateren.opencart.doduae.returnoder.ReturnReasonAdapter;

import quateren.opencart.doduae.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReasonSelectionDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public RecyclerView reasonsRecyclerView;
    public View rootView;
    /**
     * The sheet that opened this one, passed to the adapter; null after a no-argument
     * construction.
     */
    public final com.google.android.material.bottomsheet.BottomSheetDialogFragment ownerSheet;
    public String reasonsGroupJson;
    public final Context context;
    /**
     * Position handed to the adapter; it stays -1 only when no arguments are set, since getInt
     * returns 0 for a missing key.
     */
    public int selectedPosition = -1;

    public ReasonSelectionDialog() {
        // Used when the system recreates the sheet; the return sheet is not kept.
        this.context = null;
        this.ownerSheet = null;
    }

    public ReasonSelectionDialog(FragmentActivity activity, ReturnItemDialog returnItemDialog) {
        this.context = activity;
        this.ownerSheet = returnItemDialog;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        setStyle(STYLE_NORMAL, R.style.MyBottomSheetDialogTheme);
        if (getArguments() != null) {
            this.reasonsGroupJson = getArguments().getString("reasonsGroupArray");
            this.selectedPosition = getArguments().getInt("reasonPostion");
        }
        if (this.ownerSheet == null) {
            // Recreated without the return sheet, so a choice could not be passed back.
            dismiss();
        }
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.return_reasons_dialoge_frag, viewGroup, false);
        ((ImageView) this.rootView.findViewById(R.id.close_dialogbox)).setOnClickListener(this.closeListener);
        TextView resendCounterView = (TextView) this.rootView.findViewById(R.id.resend_counter_txt);
        try {
            JSONArray groups = new JSONArray(this.reasonsGroupJson);
            groups.toString(3);
            ArrayList groupList = new ArrayList();
            // With an empty group array the list gets no layout manager or adapter, so nothing is
            // shown.
            if (groups.length() > 0) {
                for (int i = 0; i < groups.length(); i++) {
                    String groupName = groups.getJSONObject(i).getString("name");
                    String groupId = groups.getJSONObject(i).getString("return_reason_group_id");
                    JSONArray reasons = groups.getJSONObject(i).getJSONArray("return_reasons");
                    reasons.toString(3);
                    // A group with no reasons is still listed, but with a null reason list, which
                    // the adapter must accept.
                    if (reasons.length() > 0) {
                        ArrayList reasonList = new ArrayList();
                        for (int j = 0; j < reasons.length(); j++) {
                            JSONObject reason = reasons.getJSONObject(j);
                            // All four keys are required; a missing one throws JSONException and
                            // ends parsing.
                            reasonList.add(new ReturnReasonsModel(reason.getString("return_reason_id"), reason.getString("name"), reason.getString("return_reason_group_id"), reason.getString("value")));
                        }
                        groupList.add(new ReturnReasonGroupModel(groupName, groupId, reasonList));
                    } else {
                        groupList.add(new ReturnReasonGroupModel(groupName, groupId, null));
                    }
                }
                this.reasonsRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.return_reason_recyclerview);
                RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
                linearLayoutManager.setAutoMeasureEnabled(true);
                this.reasonsRecyclerView.setLayoutManager(linearLayoutManager);
                // The adapter receives the opening sheet, this sheet and the preselected position;
                // what happens on a choice is left to the adapter.
                this.reasonsRecyclerView.setAdapter(new ReturnReasonAdapter(groupList, this.context, this.ownerSheet, this, this.selectedPosition));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.rootView;
    }

    /**
     * Shared by the close icon; dismissing here passes no choice back.
     */
    public final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ReasonSelectionDialog.this.dismiss();
        }
    };
}
