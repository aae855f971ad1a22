/*
 * Lets the user pick a return reason from grouped lists in a bottom sheet. The requester passes
 * the reason groups as a JSON array string and the previous selection index through the arguments.
 * onCreateView parses each group and its reasons into ReturnReasonGroupModel and
 * ReturnReasonsModel objects. It hands them to ReturnReasonAdapter together with the requesting
 * sheet, this picker and the previous index. Only the two-argument constructor supplies the
 * requesting sheet, so an instance recreated by the system dismisses itself in onCreate.
 */
package quateren.opencart.doduae.fragments.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.model.ReturnReasonGroupModel;
import quateren.opencart.doduae.model.ReturnReasonsModel;
import quateren.opencart.doduae.returnoder.ReturnReasonAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseReasonDialogFragment extends BottomSheetDialogFragment {
    /**
     * Argument keys. The requester fills both before calling show.
     */
    public static final String RETURN_REASON_GROUP = "reasonsGroupArray";
    public static final String SELECTED_REASON_POSITION = "reasonPostion";


    View dialogView;
    ImageView closeBtn;
    String reasonArrayGroup;
    TextView counter_text, resendCodBtn;
    RecyclerView resonsRecyclerView;
    Context context;
    ReturnReasonAdapter returnReasonAdapter;
    /**
     * The sheet that opened this picker, which is passed on to the adapter. It is null after the
     * system recreates this fragment.
     */
    BottomSheetDialogFragment bottomFrag;
    private int selectedReasonPosition = -1;


    public ChooseReasonDialogFragment() {
        // Used when the system recreates the fragment; the requesting sheet is not kept.
    }

    /**
     * Keeps the caller's context for the list layout manager and the adapter.
     */
    public ChooseReasonDialogFragment(Context context, BottomSheetDialogFragment bottomFrag) {
        this.context = context;
        this.bottomFrag = bottomFrag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyBottomSheetDialogTheme);
        if (getArguments() != null) {
            reasonArrayGroup = getArguments().getString(RETURN_REASON_GROUP);
            // Bundle.getInt would return 0 when the key is absent, which is a valid position, so -1 is given.
            selectedReasonPosition = getArguments().getInt(SELECTED_REASON_POSITION, -1);
        }
        if (bottomFrag == null) {
            // Recreated without the requesting sheet, so a choice could not be passed back.
            context = getContext();
            dismiss();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dialogView = inflater.inflate(R.layout.return_reasons_dialoge_frag, container, false);
        closeBtn = dialogView.findViewById(R.id.close_dialogbox);
        closeBtn.setOnClickListener(closeDialogListener);
        counter_text = dialogView.findViewById(R.id.resend_counter_txt);
        try {
            // Any JSONException, such as a missing name or id key in any group or reason, aborts
            // the whole parse before the adapter is set, so the list stays empty.
            JSONArray reasonDataArray = new JSONArray(reasonArrayGroup);
            Log.d("ReturnData", reasonDataArray.toString(3));
            List<ReturnReasonGroupModel> returnReasonGroupList = new ArrayList<>();
            // An empty array also leaves the list without an adapter.
            if (reasonDataArray.length() > 0) {
                for (int i = 0; i < reasonDataArray.length(); i++) {
                    String reasonGroupTxt = reasonDataArray.getJSONObject(i).getString("name");
                    String reasonGroupId = reasonDataArray.getJSONObject(i).getString("return_reason_group_id");
                    JSONArray reasonsArray = reasonDataArray.getJSONObject(i).getJSONArray("return_reasons");
                    Log.d("Doduae =>>>>", reasonsArray.toString(3));
                    // A group whose reasons array is empty is still listed, but with a null reason
                    // list rather than an empty one.
                    if (reasonsArray.length() > 0) {
                        List<ReturnReasonsModel> returnReasonsModelList = new ArrayList<>();
                        for (int j = 0; j < reasonsArray.length(); j++) {
                            JSONObject jsonObject = reasonsArray.getJSONObject(j);
                            String reasonName = jsonObject.getString("name");
                            String reasonId = jsonObject.getString("return_reason_id");
                            // Each reason takes the group id from its own object, not from the
                            // enclosing group.
                            String reasonGroupIdForReason = jsonObject.getString("return_reason_group_id");
                            String reasonValue = jsonObject.getString("value");
                            returnReasonsModelList.add(new ReturnReasonsModel(reasonId, reasonName, reasonGroupIdForReason,reasonValue));
                        }
                        returnReasonGroupList.add(new ReturnReasonGroupModel(reasonGroupTxt, reasonGroupId, returnReasonsModelList));
                    } else {
                        returnReasonGroupList.add(new ReturnReasonGroupModel(reasonGroupTxt, reasonGroupId, null));
                    }
                }
                resonsRecyclerView = dialogView.findViewById(R.id.return_reason_recyclerview);
                // context is the one given to the constructor, or getContext() after recreation.
                RecyclerView.LayoutManager menuLayoutManager = new LinearLayoutManager(context);
                menuLayoutManager.setAutoMeasureEnabled(true);
                resonsRecyclerView.setLayoutManager(menuLayoutManager);
                // selectedReasonPosition is -1 when nothing was picked before or when the argument
                // was missing.
                returnReasonAdapter = new ReturnReasonAdapter(returnReasonGroupList, context, bottomFrag, this, selectedReasonPosition);
                resonsRecyclerView.setAdapter(returnReasonAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dialogView;
    }

    /**
     * The close icon only dismisses this picker and passes nothing back.
     */
    private View.OnClickListener closeDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
