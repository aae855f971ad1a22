/*
 * Lets the user pick one account-deletion reason from a list and then starts the verification
 * activity with that choice. onCreate reads the "reasons" JSON text and the "verification_methods"
 * value from the arguments. onCreateView parses the JSON into CancelReason objects and gives them
 * to ReasonAdapter. The selection lives in the adapter's selectedPosition, which
 * ReasonClickListener sets. Typed comments live in each CancelReason's feedback, which
 * CommentWatcher sets. onBindViewHolder re-applies both to each row, and the continue listener
 * reads both when the user moves on.
 */
package deleteaccount;

import android.content.Context;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity2.ActivityHelpers;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.settings.DeleteAccountVerifySuccessActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.CancelReason;
import androidx.core.content.ContextCompat;
import config.AppConfig;
import app.decoration.DividerItemDecoration;

/**
 * BottomSheet fragment to display list of reasons behind deleting account as single choice selection items
 */
public class DeleteAccountReasonFragment extends BottomSheetDialogFragment {
    /**
     * Assigned in onCreateView. continueClickListener reads its selection and reason list from
     * here.
     */
    public ReasonAdapter adapter;
    /**
     * JSON array text taken from the "reasons" argument in onCreate and parsed in onCreateView.
     */
    public String reasonsJson;
    /**
     * Not interpreted here; it is forwarded to the verification activity under the
     * "verificationMethods" extra.
     */
    public String verificationMethods;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_account_reason, container, false);
        // The close control only dismisses the sheet, so no selection is sent.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DeleteAccountReasonFragment.this.dismiss();
            }
        });

        ((TextView) view.findViewById(R.id.title)).setText(getActivity().getResources().getString(R.string.select_reason));

        // Continuing is handled by the shared continueClickListener field rather than an inline
        // listener.
        TextView continueTv = (TextView) view.findViewById(R.id.continue_after_reason_btn);
        continueTv.setOnClickListener(continueClickListener);

        // The list uses a line divider and a vertical linear layout. A fixed size is declared
        // because the adapter's item count does not change after it is created.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.del_acc_reason_recyclerview);
        Drawable mDivider = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(mDivider);
        recyclerView.addItemDecoration(itemDecorator);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);

        // Each array element becomes one CancelReason, and any missing key becomes an empty
        // string. A malformed array or element raises JSONException. This stops parsing at that
        // point and keeps the reasons already added, so the list can be partial or empty.
        ArrayList<CancelReason> reasons = new ArrayList<>();
        try {
            JSONArray reasonArray = new JSONArray(this.reasonsJson);
            if (reasonArray.length() > 0) {
                for (int i = 0; i < reasonArray.length(); i++) {
                    JSONObject reasonObject = reasonArray.getJSONObject(i);
                    // Html.fromHtml turns markup into styled text and String.valueOf keeps only
                    // the text. For example, "<b>Too costly</b>" becomes "Too costly".
                    String title = reasonObject.has("title") ? String.valueOf(Html.fromHtml(reasonObject.getString("title"))) : "";
                    String reasonId = reasonObject.has("reason_id") ? reasonObject.getString("reason_id") : "";
                    // onBindViewHolder compares this value with "true", ignoring case, to decide
                    // whether a selected row shows its comment box.
                    String isComment = reasonObject.has("isComment") ? reasonObject.optString("isComment") : "";
                    reasons.add(new CancelReason(reasonId, title, "", isComment));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new ReasonAdapter(getActivity(), reasons);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Both fields stay null when the fragment was created without arguments.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.reasonsJson = getArguments().getString("reasons");
            this.verificationMethods = getArguments().getString("verification_methods");
        }
    }

    /**
     * Sends the selected reason to the verification activity, or asks the user to choose one
     * first.
     */
    public final View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            String selectedLabel = "";
            String selectedReasonId = "";
            String selectedFeedback = "";

            final ReasonAdapter adapter = DeleteAccountReasonFragment.this.adapter;
            // -1 is the adapter's "nothing chosen" value. In that case only a toast is shown and
            // no activity starts.
            if (adapter.selectedPosition == -1) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.please_select_reason), Toast.LENGTH_LONG).show();
            } else {
                // Empty feedback is sent as no_feedback.
                CancelReason selectedReason = adapter.reasons.get(adapter.selectedPosition);
                selectedLabel = selectedReason.title;
                selectedReasonId = selectedReason.id;
                // CommentWatcher trims what it stores. So a comment of only spaces is stored as
                // "", which matches here and is sent as "no_feedback".
                selectedFeedback = selectedReason.feedback.equalsIgnoreCase("") ? "no_feedback" : selectedReason.feedback;

                final Intent intent = new Intent(getActivity(), DeleteAccountVerifySuccessActivity.class);
                // The bundle starts with label and reasonId. Feedback and verificationMethods are
                // added after it is built, and all four become the intent's extras.
                Bundle bundle = ActivityHelpers.bundleOf("label", selectedLabel,"reasonId",selectedReasonId);
                bundle.putString("feedback", selectedFeedback);
                bundle.putString("verificationMethods", verificationMethods);
                intent.putExtras(bundle);
                // With CLEAR_TOP and SINGLE_TOP, if the verification activity is already in the
                // task, the activities above it are removed. The existing instance then receives
                // this intent instead of a new instance being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    };

    /**
     * ReasonAdapter to handle list of reasons
     */
    public final class ReasonAdapter extends RecyclerView.Adapter {
        /**
         * Used only to resolve the light gray color for rows that are not selected.
         */
        public final Context context;

        /**
         * The same list the fragment parsed. CommentWatcher writes feedback into its items, and
         * the continue listener reads the selected item.
         */
        public final ArrayList<CancelReason> reasons;
        /**
         * Overwritten on every bind with the row being bound, so it holds the last bound row, not
         * the selected one.
         */
        public CancelReason currentItem;

        /**
         * Index into reasons of the checked row, or -1 when none is chosen. ReasonClickListener
         * sets it from the radio button's tag.
         */
        public int selectedPosition = -1;

        public ReasonAdapter(FragmentActivity context, ArrayList<CancelReason> reasons) {
            this.reasons = reasons;
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            // A null list is reported as zero rows.
            if (reasons != null)
                return reasons.size();
            else return 0;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_child_list, parent, false);
            return new ReasonViewHolder(view);
        }

        /**
         * Holds one row's title, comment box and radio button, and tints the radio's checked and
         * unchecked images with the app color.
         */
        public final class ReasonViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final EditText commentView;
            public final RadioButton radioButton;
            public CommentWatcher commentWatcher;

            public ReasonViewHolder(View itemView) {
                super(itemView);

                titleView = (TextView) itemView.findViewById(R.id.nav_drawer_child_title);
                commentView = (EditText) itemView.findViewById(R.id.comment_tv);
                radioButton = (RadioButton) itemView.findViewById(R.id.rb_btn);
                // Removing the standard button drawable leaves the state-list background as the
                // only checked or unchecked indicator.
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundResource(R.drawable.radio_selection_with_img);
                String appColor = AppConfig.appColor;
                Color.parseColor(appColor);

                // tint the checked and unchecked images of the radio background with the app color
                StateListDrawable background = (StateListDrawable) radioButton.getBackground();
                // These casts require radio_selection_with_img to be a state list whose first two
                // children are layer lists with checke_img and uncheck_img bitmap layers. Any
                // other shape throws ClassCastException when the holder is created.
                DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) background.getConstantState();
                Drawable[] drawableItems = drawableContainerState.getChildren();

                // Child 0 is treated as the checked state and child 1 as the unchecked state,
                // which depends on the order of the states in the drawable resource.
                LayerDrawable checkSelected = (LayerDrawable) drawableItems[0];
                BitmapDrawable bitmapDrawableCheckS = (BitmapDrawable) checkSelected.findDrawableByLayerId(R.id.checke_img);
                // SRC_IN keeps the bitmap's alpha shape and replaces its colors with the app
                // color.
                bitmapDrawableCheckS.setColorFilter(new PorterDuffColorFilter(Color.parseColor(appColor), PorterDuff.Mode.SRC_IN));


                LayerDrawable checkUnSelected = (LayerDrawable) drawableItems[1];
                BitmapDrawable bitmapDrawableUncheckS = (BitmapDrawable) checkUnSelected.findDrawableByLayerId(R.id.uncheck_img);
                bitmapDrawableUncheckS.setColorFilter(new PorterDuffColorFilter(Color.parseColor(appColor), PorterDuff.Mode.SRC_IN));
            }
        }

        /**
         * Draws one row from the shared selection and reason list. It also swaps in a fresh
         * comment watcher and click listener for the row's position.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ReasonViewHolder reasonViewHolder = (ReasonViewHolder) holder;
            currentItem = reasons.get(position);
            // Only the selected row gets a checked radio and a bold title in the app color. Every
            // other row is unchecked with a normal light gray title. Both branches tag all three
            // views with the position so that ReasonClickListener can read it.
            if (selectedPosition != -1 && position == selectedPosition) {
                reasonViewHolder.radioButton.setChecked(position == selectedPosition ? true : false);
                reasonViewHolder.commentView.setTag(Integer.valueOf(position));
                reasonViewHolder.radioButton.setTag(Integer.valueOf(position));
                reasonViewHolder.titleView.setTag(Integer.valueOf(position));
                reasonViewHolder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                reasonViewHolder.titleView.setTextColor(Color.parseColor(AppConfig.appColor));
                selectedPosition = position;
            } else {
                reasonViewHolder.radioButton.setChecked(false);
                reasonViewHolder.commentView.setTag(Integer.valueOf(position));
                reasonViewHolder.radioButton.setTag(Integer.valueOf(position));
                reasonViewHolder.titleView.setTag(Integer.valueOf(position));
                reasonViewHolder.titleView.setTypeface(Typeface.DEFAULT);
                reasonViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.light_gray));
            }
            reasonViewHolder.titleView.setText(currentItem.title);

            // The comment box shows only on the checked row, and only if its isComment value
            // equals "true" ignoring case. For example, "TRUE" shows it, while "1" or "" hides it.
            if (reasonViewHolder.radioButton.isChecked()) {
                if (currentItem.isComment.equalsIgnoreCase("true")) {
                    reasonViewHolder.commentView.setVisibility(View.VISIBLE);
                } else {
                    reasonViewHolder.commentView.setVisibility(View.GONE);

                }
            } else {
                reasonViewHolder.commentView.setVisibility(View.GONE);
            }

            // The old watcher must be removed before setText. Otherwise the recycled holder's
            // previous watcher would fire on setText and copy this row's text into the previous
            // row's feedback.
            if (reasonViewHolder.commentWatcher != null) {
                reasonViewHolder.commentView.removeTextChangedListener(reasonViewHolder.commentWatcher);
            }
            // Restores this row's saved feedback, or clears text left over from whatever row the
            // holder showed before.
            if (!currentItem.feedback.equalsIgnoreCase("")) {
                reasonViewHolder.commentView.setText(currentItem.feedback);
            } else {
                reasonViewHolder.commentView.setText("");
            }
            // The new watcher is attached after setText, so restoring the text does not trigger a
            // write back into the model.
            CommentWatcher watcher = new CommentWatcher(this, position, reasonViewHolder);
            reasonViewHolder.commentWatcher = watcher;
            reasonViewHolder.commentView.addTextChangedListener(watcher);
            // The listener reads the position from the radio button's tag at click time, not from
            // this bind.
            reasonViewHolder.radioButton.setOnClickListener(new ReasonClickListener(this));
        }
    }
}
