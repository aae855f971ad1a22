/*
 * Fills an expandable list in which reason groups are parents and return reasons are children,
 * each shown with a radio button tinted in the app theme color. Tapping a group with children
 * expands or collapses it and flips its arrow icon, placed on the left for right-to-left layouts.
 * Tapping a child's radio button records its position, passes the reason's name and ids to a
 * ReturnOrderReasonViewModel scoped to the fragment given as the third argument, redraws the list
 * and dismisses closeParentFrag. The selected position passed to the constructor decides which
 * child starts checked and bold.
 */
package quateren.opencart.doduae.returnoder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;
import java.util.Locale;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.Constants;
import quateren.opencart.doduae.model.ReturnReasonGroupModel;
import quateren.opencart.doduae.model.ReturnReasonsModel;
import quateren.opencart.doduae.shareviewmodel.ReturnOrderReasonViewModel;

public class ReturnReasonAdapter
        extends ExpandableRecyclerAdapter<ReturnReasonAdapter.NavDrawerParentViewHolder,
        ReturnReasonAdapter.NavDrawerChildViewHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The first fragment is the owner of the view model; the second is dismissed after a reason is
     * picked.
     */
    BottomSheetDialogFragment DistoryModelfragment, closeParentFrag;
    /**
     * An adapter position; -1 means nothing is selected, so every child is drawn unchecked.
     */
    private int selectedPosition = -1;
    private ReturnOrderReasonViewModel returnOrderViewModel;

    public ReturnReasonAdapter(List<? extends ParentListItem> itemList, Context context, BottomSheetDialogFragment fragment, BottomSheetDialogFragment closeParentFrag, int selectedPosition) {
        super(itemList);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.selectedPosition = selectedPosition;
        this.DistoryModelfragment = fragment;
        this.closeParentFrag=closeParentFrag;
        // The view model comes from the given fragment's ViewModelProvider, so code that reads it
        // through that same fragment sees the reason sent on a tap.
        returnOrderViewModel = new ViewModelProvider(fragment).get(ReturnOrderReasonViewModel.class);
    }

    @Override
    public NavDrawerParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.reason_group_list, viewGroup, false);
        return new NavDrawerParentViewHolder(view);
    }

    @Override
    public NavDrawerChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup) {
        Log.d("Expendable Adapter","onCreateChildViewHolder: ");
        View view = mInflater.inflate(R.layout.reason_child_list, viewGroup, false);
        return new NavDrawerChildViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(final NavDrawerParentViewHolder parentViewHolder, int position, ParentListItem parentListItem) {
        final ReturnReasonGroupModel reasonGroup = (ReturnReasonGroupModel) parentListItem;
        parentViewHolder.mTitle.setText(reasonGroup.getName());
        // Groups with children route taps to the holder's toggle; others get a do-nothing
        // listener, which also replaces a listener left on a recycled view.
        if (reasonGroup.getChildItemList() != null) {
            parentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentViewHolder.onClick(parentViewHolder.mTitle);
                }
            });
        } else {
            parentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Reads the Configuration.locale field, which predates the locale list added in API 24.
     */
    public Locale getSystemLocaleLegacy(Configuration config){

        return config.locale;
    }

    @Override
    public void onBindChildViewHolder(final NavDrawerChildViewHolder childViewHolder, final int position, Object childListItem) {
        final ReturnReasonsModel reason = (ReturnReasonsModel) childListItem;

        if (reason != null) {
            // Both branches set the tags and typeface on every bind because holders are recycled;
            // a reused view would otherwise keep the checked state or bold text of a row it showed
            // before.
            if (selectedPosition != -1 && position == selectedPosition) {
                childViewHolder.radioButton.setChecked(position == selectedPosition);
                childViewHolder.radioButton.setTag(position);
                childViewHolder.mTitle.setTag(position);
                childViewHolder.mTitle.setTypeface(Typeface.DEFAULT_BOLD);
                selectedPosition = position;
            } else {
                childViewHolder.radioButton.setChecked(false);
                childViewHolder.radioButton.setTag(position);
                childViewHolder.mTitle.setTag(position);
                childViewHolder.mTitle.setTypeface(Typeface.DEFAULT);
            }
            childViewHolder.mTitle.setText(reason.getName());

            // The click records this row's position; notifyDataSetChanged then rebinds every row,
            // so only the new position shows checked and bold.
            childViewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    if (selectedPosition != -1) {
                        String reasonText = reason.getName();
                        String reasonId = reason.getReturn_reasonId();
                        String reasonGroupId = reason.getReturn_reason_group_id();
                        String reasonGroupName = reason.getReturn_reason_group_id();
                        Log.d("REadThis",reasonText+"  reasonId   "+reasonId+"   reasonGroupId  "+reasonGroupId);
                        returnOrderViewModel.sendSelectedReturnReason(reasonText, reasonId, reasonGroupId, reasonGroupName, position);
                    }
                    ReturnReasonAdapter.this.notifyDataSetChanged();
                    // The sheet closes right after the reason is passed to the view model.
                    closeParentFrag.dismiss();
                }
            });
        }
    }

    /**
     * Tints the two bitmap layers of a radio background with the given color. The view's
     * background must be a StateListDrawable whose first state is a layer list containing
     * checke_img and whose second contains uncheck_img, both BitmapDrawables. SRC_IN keeps each
     * bitmap's shape and replaces its colors, and Color.parseColor throws IllegalArgumentException
     * for text it cannot read as a color.
     */
    public void CustomRadioBtnBg(View viewColor, String themColor) {
        int color;
        color = Color.parseColor(themColor);
        StateListDrawable stateListDrawable = (StateListDrawable) viewColor.getBackground();
        DrawableContainer.DrawableContainerState dcs = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
        Drawable[] drawableItems = dcs.getChildren();
        LayerDrawable selectDrawable = (LayerDrawable) drawableItems[0];
        BitmapDrawable selectedIMg = (BitmapDrawable) selectDrawable.findDrawableByLayerId(R.id.checke_img);
        selectedIMg.setColorFilter(new PorterDuffColorFilter(Color.parseColor(themColor), PorterDuff.Mode.SRC_IN));
        LayerDrawable unSelectDrawable = (LayerDrawable) drawableItems[1];
        BitmapDrawable unSelectedIMg = (BitmapDrawable) unSelectDrawable.findDrawableByLayerId(R.id.uncheck_img);
        unSelectedIMg.setColorFilter(new PorterDuffColorFilter(Color.parseColor(themColor), PorterDuff.Mode.SRC_IN));
    }

    public class NavDrawerParentViewHolder extends ParentViewHolder {
        public TextView mTitle;
        public View mLineHolder, mLineHolder1;

        public NavDrawerParentViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.nav_drawer_parent_title);
            mLineHolder = itemView.findViewById(R.id.line_view);
            mLineHolder1 = itemView.findViewById(R.id.line_view1);
        }

        /**
         * The arrow points down while expanded and up while collapsed, and it sits on the
         * right-hand side, or the left-hand side in right-to-left layouts.
         */
        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);
            // For right-to-left layouts the arrow goes in the left (start) drawable slot and the
            // other slots are cleared.
            if (mContext.getResources().getBoolean(R.bool.is_right_to_left)) {
                mTitle.setCompoundDrawablesWithIntrinsicBounds(expanded ? R.drawable.ic_keyboard_arrow_down : R.drawable.ic_keyboard_arrow_up, 0, 0, 0);
            } else if (expanded) {
                mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down, 0);
            } else {
                mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_up, 0);
            }
        }

        @Override
        public void onClick(View view) {
            // The arrow is changed before the group collapses or expands, and isExpanded() reports
            // the state from before the toggle.
            if (mContext.getResources().getBoolean(R.bool.is_right_to_left)) {
                if (isExpanded()) {
                    mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_down, 0, 0, 0);
                    collapseView();
                } else {
                    mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_up, 0, 0, 0);
                    expandView();
                }
            } else {
                if (isExpanded()) {
                    mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down, 0);
                    collapseView();
                } else {
                    mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_up, 0);
                    expandView();
                }
            }
        }
    }

    public class NavDrawerChildViewHolder extends ChildViewHolder {
        public TextView mTitle;
        public RadioButton radioButton;

        public NavDrawerChildViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.nav_drawer_child_title);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb_btn);
            // The default radio circle is removed, so the tinted selector background is the only
            // checked and unchecked indicator.
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.radio_selection_with_img);
            // The background must be set before tinting, because CustomRadioBtnBg reads layers
            // from that drawable.
            CustomRadioBtnBg(radioButton, Constants.APP_THEME_COLOR);
        }

    }
}
