/*
 * Shows a customer help menu of order actions inside a full-screen dialog fragment. onCreate gets
 * the activity-scoped SharedViewModel, onCreateView fills a RecyclerView through
 * HelpCustomerAdapter with the rows from menuItemList(), and onResume observes the view model's
 * status Bundle so the list is rebuilt whenever the cancel or return flag changes. The cancel and
 * return rows appear only while their flag equals "1", ignoring case. A tap on any view of a row
 * is routed by the row's item id to a contact dialog, the orders screen or the contact form.
 */
package quateren.opencart.doduae.help;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import quateren.opencart.doduae.MyorderActivity;
import quateren.opencart.doduae.R;
import app.adapters.RadioOptionsAdapter;
import quateren.opencart.doduae.Constants;
import app.cart2.ContactFragment;
import quateren.opencart.doduae.recyclerviewDividerLine.DividerLineRecyclerview;
import quateren.opencart.doduae.shareviewmodel.SharedViewModel;

public class CustomerHelpMenuFrag extends BottomSheetDialogFragment {
    /**
     * Bundle keys under which the view model's status Bundle carries the return and cancel flags
     * read in onResume.
     */
    public static final String RETURNABE_ORDER_STATUS = "return_able_order_state";
    public static final String CANCELABLE_ORDER_STATUS = "canceable_order_sttus";
     HelpCustomerAdapter helpCustomerAdapter;
    private SharedViewModel sharedViewModel;
    /**
     * Both flags start at "0", so until the view model delivers a "1" the menu lists only place,
     * track and complain.
     */
    private String returnableOrderStatus="0";
    private String cancelableOrderStatus="0";

    public CustomerHelpMenuFrag(){}

    /**
     * Replaces the superclass dialog with a plain untitled Dialog whose window is transparent and
     * fills the screen, so the inflated layout supplies all visible background.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout relView = new RelativeLayout(getActivity());
        relView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(relView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Scoped to the activity, so this fragment sees the same SharedViewModel instance, and the
        // same statuses LiveData, as the activity and its other fragments.
        sharedViewModel = ViewModelProviders.of(getActivity()).get(SharedViewModel.class);

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewHelpMenu = inflater.inflate(R.layout.fragment_customer_help, container, false);

        // Color.parseColor throws IllegalArgumentException if the configured theme colour string
        // cannot be parsed.
        viewHelpMenu.findViewById(R.id.heading_layout).setBackgroundColor(Color.parseColor(Constants.APP_THEME_COLOR));
        (viewHelpMenu.findViewById(R.id.close_dialogbox)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomerHelpMenuFrag.this.dismiss();

            }
        });
        RecyclerView rViewHelp = (RecyclerView) viewHelpMenu.findViewById(R.id.recyclerview);

        DividerLineRecyclerview dividerLineRecyclerview = new DividerLineRecyclerview(ContextCompat.getDrawable(getActivity(), R.drawable.line_divider));
        rViewHelp.addItemDecoration(dividerLineRecyclerview);
        rViewHelp.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setAutoMeasureEnabled(true);
        rViewHelp.setLayoutManager(layoutManager);


        RadioOptionsAdapter.OptionSelectedListener onSelectCallbacks = new RadioOptionsAdapter.OptionSelectedListener() {


            @Override
            public void onSelected(String key) {
            }
        };

        // The adapter is kept in a field because the onResume observer swaps its rows;
        // onCreateView runs before onResume, so the field is set by the time the observer can
        // fire.
        rViewHelp.setAdapter(helpCustomerAdapter=new HelpCustomerAdapter(getActivity(), menuItemList()));
        return viewHelpMenu;
    }

    /**
     * Builds a new list on each call from the current flags, in the order place (id "1"), track
     * ("2"), cancel ("3"), return ("4"), complain ("5"). For example, cancel flag "1" and return
     * flag "0" give ids 1, 2, 3, 5. The ids are the strings the click switch matches.
     */
    public ArrayList<MenuAttr> menuItemList() {
        ArrayList<MenuAttr> MenuList = new ArrayList<>();

        if(MenuList.size()>0){
            MenuList.clear();
        }
        String placeOrder = getActivity().getResources().getString(R.string.place_order);
        String placeOrderDesc = getActivity().getResources().getString(R.string.i_want_to_place_new_order);
        String returnOrder=getActivity().getResources().getString(R.string.return_order);
        String returnOrderDesc=getActivity().getResources().getString(R.string.i_want_to_return_some_or_all_products);
        String cancelOrder=getActivity().getResources().getString(R.string.cancel_order);
        String cancelOrderDesc=getActivity().getResources().getString(R.string.i_need_to_cancel_this_order);
        String complain = getActivity().getResources().getString(R.string.complain);
        String complainDesc = getActivity().getResources().getString(R.string.how_to_register_complain);
        String trackOrder = getActivity().getResources().getString(R.string.track_order);
        String trackOrderDesc = getActivity().getResources().getString(R.string.i_want_to_track_order);

            MenuList.add(new MenuAttr("1", placeOrder,R.drawable.ic_place_order_with_help,placeOrderDesc));


            MenuList.add(new MenuAttr("2", trackOrder,R.drawable.ic_track_order_menu,trackOrderDesc));

            if(cancelableOrderStatus.equalsIgnoreCase("1")){

                MenuList.add(new MenuAttr("3", cancelOrder,R.drawable.ic_cencel_order,cancelOrderDesc));

            }

            if(returnableOrderStatus.equalsIgnoreCase("1")){

                MenuList.add(new MenuAttr("4", returnOrder,R.drawable.ic_return_order,returnOrderDesc));

            }

            MenuList.add(new MenuAttr("5", complain,R.drawable.ic_complain,complainDesc));


        return MenuList;
    }

    /**
     * Binds MenuAttr rows to item_help_menu views and handles their taps; it is an inner class
     * because the click handler calls the fragment's getActivity() and startActivity().
     */
    public class HelpCustomerAdapter extends RecyclerView.Adapter<HelpCustomerAdapter.RecyclerViewHolder> {
        private ArrayList<MenuAttr> mDataset;
        MenuAttr menuAttrs;
        private Context context;

        /**
         * The tag read here is the row's item id set in onBindViewHolder, so it must be a non-null
         * String. An empty id does nothing, and an id outside "1" to "5" falls through to the
         * empty default.
         */
        public View.OnClickListener menuListener = new View.OnClickListener() {
            public void onClick(View v) {

                String menuAction = ((String) v.getTag());
                if (!menuAction.equalsIgnoreCase("")) {

                    switch (menuAction) {

                        case "1":
                            // Id "1" opens ContactFragment as a cancelable dialog over the host
                            // activity rather than starting a new screen.
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            ContactFragment contactSourceFrag = new ContactFragment();
                            contactSourceFrag.setCancelable(true);
                            contactSourceFrag.show(fragmentManager, "contactSourceFrag");
                            break;

                        case "2":
                            Intent intent = new Intent(context, MyorderActivity.class);
                            // CLEAR_TOP with SINGLE_TOP brings back an existing MyorderActivity
                            // from the back stack, closing the activities above it, instead of
                            // stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            startActivity(intent);
                            break;

                        case "3":
                            intent = new Intent(context, MyorderActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Cancel differs from track only by this path extra; return below
                            // sends "6" instead.
                            intent.putExtra("path", "7");
                            startActivity(intent);
                            break;

                        case "4":
                            intent = new Intent(context, MyorderActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("path", "6");

                            startActivity(intent);
                            break;

                        case "5":
                            // Id "5" opens ContactUsForm with the same reuse flags as the orders
                            // screen.
                            intent = new Intent(context, ContactUsForm.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            break;

                        default:

                    }
                }
            }
        };

        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            private TextView label;
            private TextView secondLabel;
            private ImageView icon;

            RecyclerViewHolder(View v) {
                super(v);
                label = (TextView) v.findViewById(R.id.heading_main);
                secondLabel = (TextView) v.findViewById(R.id.heading_second);
                icon = (ImageView) v.findViewById(R.id.icon);

            }
        }

        /**
         * Keeps the given list itself, not a copy, so addAll later changes the list that was
         * passed in.
         */
        public HelpCustomerAdapter(Context context, ArrayList<MenuAttr> myDataset) {
            mDataset = myDataset;
            this.context = context;

        }

        @Override
        public HelpCustomerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_help_menu, parent, false);

            return new HelpCustomerAdapter.RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HelpCustomerAdapter.RecyclerViewHolder holder, int position) {

                // The shared menuAttrs field holds only the row currently being bound. Each of the
                // three views gets the same id tag and listener, so a tap on the icon, heading or
                // subheading does the same thing.
                menuAttrs = mDataset.get(position);
                holder.label.setText(menuAttrs.getHeading());
                holder.label.setTag(menuAttrs.getItemId());
                holder.label.setOnClickListener(menuListener);

                holder.secondLabel.setText(menuAttrs.getSecond_heading());
                holder.secondLabel.setTag(menuAttrs.getItemId());
                holder.secondLabel.setOnClickListener(menuListener);

                holder.icon.setImageResource(menuAttrs.getImageRes());
                holder.icon.setTag(menuAttrs.getItemId());
                holder.icon.setOnClickListener(menuListener);

        }

        @Override
        public int getItemCount() {
            // A null dataset counts as zero rows instead of throwing.
            return (null != mDataset ? mDataset.size() : 0);
        }

        /**
         * Replaces the rows in place; the caller must call notifyDataSetChanged afterwards, as
         * onResume does, or the RecyclerView keeps showing the old rows.
         */
        public void addAll(ArrayList<MenuAttr> newList){
            if(mDataset.size()>0){
                this.mDataset.clear();
            }
            this.mDataset.addAll(newList);

        }

        /**
         * Tints both states of a radio-style background with one colour using SRC_IN. The view's
         * background must be a StateListDrawable whose first child is a LayerDrawable holding a
         * BitmapDrawable with id checke_img and whose second child holds one with id uncheck_img.
         * Any other shape throws ClassCastException or NullPointerException.
         */
        public void CustomRadioBtnBg(View viewBtn, String color) {
            int wmColor = Color.parseColor(color);

            StateListDrawable stateListDrawable = (StateListDrawable) viewBtn.getBackground();
            DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
            Drawable[] children = drawableContainerState.getChildren();

            LayerDrawable selected = (LayerDrawable) children[0];

            BitmapDrawable makeDrawable_radio_checked = (BitmapDrawable) selected.findDrawableByLayerId(R.id.checke_img);

            //your preferable color for checked radio button
            makeDrawable_radio_checked.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));

            LayerDrawable unselected = (LayerDrawable) children[1];
            BitmapDrawable makeDrawable_radio_uncheckd = (BitmapDrawable) unselected.findDrawableByLayerId(R.id.uncheck_img);

            //your preferable color for unchecked radio button
            makeDrawable_radio_uncheckd.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));

        }
    }

    /**
     * One menu row: the id that drives the click switch, a heading, a drawable resource for the
     * icon and a second heading shown under it.
     */
    class MenuAttr {
        private String heading;
        private int imageRes;
        private String itemId;
        private String second_heading;

        /**
         * The id comes first and the heading second, which is the reverse of the field order;
         * menuItemList relies on this argument order.
         */
        MenuAttr(String itemId,String menuHeading, int drawable, String second_heading) {
            this.heading = menuHeading;
            this.setItemId(itemId);
            this.setImageRes(drawable);
            this.setSecond_heading(second_heading);
        }

        public String getHeading() {
            return heading;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }

        public String getSecond_heading() {
            return second_heading;
        }

        public void setSecond_heading(String second_heading) {
            this.second_heading = second_heading;
        }
    }

    /**
     * Earlier observers owned by this fragment are removed first because every resume registers a
     * new Observer instance; otherwise each one would rebuild the list again on every change.
     */
    @Override
    public void onResume() {
        super.onResume();

        sharedViewModel.getStatuses().removeObservers(this);
        sharedViewModel.getStatuses().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The LiveData value is expected to be a Bundle carrying both status keys.
                Bundle orderStatus = (Bundle)o;

                // When both incoming flags equal the current ones, ignoring case, the list is left
                // alone. For example, current "0"/"0" and an incoming return "1" with cancel "0"
                // go to the else branch and yield ids 1, 2, 4, 5.
                if(returnableOrderStatus.equalsIgnoreCase(orderStatus.getString(RETURNABE_ORDER_STATUS)) &&
                        cancelableOrderStatus.equalsIgnoreCase(orderStatus.getString(CANCELABLE_ORDER_STATUS))){

                }else {



                    // get(...).toString() stores the values as text even when the Bundle holds
                    // them as some type other than String.
                    returnableOrderStatus = orderStatus.get(RETURNABE_ORDER_STATUS).toString();
                    cancelableOrderStatus = orderStatus.get(CANCELABLE_ORDER_STATUS).toString();

                    Log.d("OnResumecancelStatus1",cancelableOrderStatus);
                    Log.d("OnResumeReturnStatus1",returnableOrderStatus);
                    // The flags must be updated before this call, because menuItemList reads the
                    // fields to decide which rows to include.
                    helpCustomerAdapter.addAll(menuItemList());
                    helpCustomerAdapter.notifyDataSetChanged();


                }
            }
        });
    }
}
