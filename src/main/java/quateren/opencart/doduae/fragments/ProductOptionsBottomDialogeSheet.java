/*
 * Shows a bottom-anchored dialog where the user picks a product's radio-type options and quantity
 * before adding it to the cart. onCreate reads product data as arguments, including a JSON array
 * of options. createRadioOptions turns that array into labelled RadioGroups inside customOptionLL
 * and records each group's generated id in customOptnList. The quantity stepper, the option-click
 * handling and the divider come from the host activity, which must be a ViewProductSimple and an
 * AddToCartInterface. On add-to-cart, onClickAddToCart reads each group's chosen value into
 * optionsObj, marks unfilled required options and notifies the listener. It asks the host to call
 * the cart API only when every required option has a value.
 */
package quateren.opencart.doduae.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import quateren.opencart.doduae.AddToCartInterface;
import quateren.opencart.doduae.BaseActivity;
import quateren.opencart.doduae.CustomoptionData;
import quateren.opencart.doduae.MultiOptionData;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;
import quateren.opencart.doduae.animation.bubble.AnimationBubble;
import quateren.opencart.doduae.constants.AppThemeConstants;
import quateren.opencart.doduae.custom.DotedLineView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ProductOptionsBottomDialogeSheet extends DialogFragment {

    /**
     * Values of the radio option most recently built. A new list replaces it for each radio
     * option, so after createRadioOptions it holds only the last one's values.
     */
    ArrayList<MultiOptionData> radioList;
    /**
     * One entry per option in the JSON, in array order, so index i lines up with customOptionsArr
     * index i. Radio entries also carry the generated RadioGroup id that onClickAddToCart uses to
     * find the group. It is created in onCreate only when arguments are present.
     */
    ArrayList<CustomoptionData> customOptnList;
    protected int radioProductOptionValueIdColor;
    protected int radioProductOptionValueIdSize;
    /**
     * Set in onAttach from the host context and cleared in onDetach. onOptionSelect skips the
     * callback while it is null.
     */
    private AddToCartInterface mListener;
    /**
     * Parent view for the Snackbar that names the first missing required option.
     */
    RelativeLayout mainLayout;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "product_title";
    /**
     * Read with getInt, while every other key is read as a string, so the caller must store the
     * product id as an int.
     */
    private static final String ARG_PARAM2 = "product_id";
    private static final String ARG_PARAM3 = "prImgUrl";
    private static final String ARG_PARAM4 = "price";
    private static final String ARG_PARAM5 = "special";
    private static final String ARG_PARAM6 = "discount";
    /**
     * Holds the product's options as JSON array text, which createRadioOptions parses.
     */
    private static final String ARG_PARAM7 = "optionsData";
    private static final String ARG_PARAM8 = "prQty";
    private static final String ARG_PARAM9 = "minimum";
    private static final String ARG_PARAM10 = "maximum";
    /**
     * Each field is filled from the arguments. prQty, minimum and maximum are passed unchanged to
     * the host's quantity stepper.
     */
    private String prTitle, prImgURL, price, special, discount, optionsData, prQty, minimum, maximum;
    private int productID;
    private View optionLyout;
    private TextView pr_title, productPrice, priceSpecial, discountPercentage, addTocartButton;
    private ImageView prImageview, close_dialogbox;
    LinearLayout viewProductLayout;
    /**
     * Width in pixels of the default display. It is measured in onCreate and used as the dialog
     * window width in onCreateView.
     */
    public int screen_width;
    private JSONArray customOptionsArr;
    /**
     * Keys are product_option_id values and values are the chosen product_option_value_id, both as
     * strings. Repeated add-to-cart taps overwrite the same keys instead of adding new ones.
     */
    JSONObject optionsObj;
    /**
     * Quantity text read from the stepper view on each add-to-cart tap. It starts at 1.
     */
    private String qtyOfproduct = "1";
    /**
     * Holds the last description box created. Each radio option gets its own box, tagged with that
     * option's RadioGroup id.
     */
    TextView optionDesc;
    private LinearLayout addTocartBtnLayout;
    TextView customOptionsName;
    /**
     * Title of the chosen value for the option whose option_id is 5. ProductSize does the same for
     * option_id 11. Both start empty and are passed to the listener.
     */
    String ProductColor = "";
    String ProductSize = "";
    private JSONArray mainOptionsArrOBJ;
    /**
     * Reset to true on each tap with a valid quantity. Any empty required radio option, or a
     * quantity below 1, clears it. It decides whether CallAddToCartAPI runs.
     */
    Boolean isAllReqOptnFilled = true;
    /**
     * Lets only the first missing required option in a pass show a Snackbar, while every missing
     * one is still recolored and shaken.
     */
    Boolean canShowReqDialog;


    @Override
    public void onStart() {
        // Runs after onCreateView, so this size replaces the window size set there: full width,
        // with height wrapped to the content.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Fragments are recreated through this no-argument constructor, so all inputs have to come
     * through the arguments Bundle.
     */
    public ProductOptionsBottomDialogeSheet() {


        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom-sheet dialog theme. setStyle must run before the dialog is created,
        // which is why it sits here and not in onCreateView.
        setStyle(STYLE_NORMAL, R.style.MyBottomSheetDialogTheme);
        if (getArguments() != null) {
            prTitle = getArguments().getString(ARG_PARAM1);
            productID = getArguments().getInt(ARG_PARAM2);
            prImgURL = getArguments().getString(ARG_PARAM3);
            price = getArguments().getString(ARG_PARAM4);
            special = getArguments().getString(ARG_PARAM5);
            discount = getArguments().getString(ARG_PARAM6);
            optionsData = getArguments().getString(ARG_PARAM7);
            prQty = getArguments().getString(ARG_PARAM8);
            minimum = getArguments().getString(ARG_PARAM9);
            maximum = getArguments().getString(ARG_PARAM10);
            // The screen width is measured only when arguments exist. Without them, screen_width
            // stays 0 and customOptnList stays null.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
		    screen_width = size.x;
            customOptnList = new ArrayList<CustomoptionData>();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        optionLyout = inflater.inflate(R.layout.fragment_product_options_bottom_dialoge_sheet, container, false);

        // Pins the dialog window to the bottom of the screen so it sits like a bottom sheet.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(screen_width, optionLyout.getHeight());


        mainLayout = optionLyout.findViewById(R.id.mainLayout);
        pr_title = optionLyout.findViewById(R.id.pr_title);
        productPrice = optionLyout.findViewById(R.id.product_price);
        priceSpecial = optionLyout.findViewById(R.id.special_product_price);
        discountPercentage = optionLyout.findViewById(R.id.discount_percentage);
        prImageview = optionLyout.findViewById(R.id.prImageview);
        viewProductLayout = optionLyout.findViewById(R.id.customOptionLL);
        close_dialogbox = optionLyout.findViewById(R.id.close_dialogbox);
        addTocartBtnLayout = optionLyout.findViewById(R.id.addtoCartButtonLayout);
        addTocartButton = optionLyout.findViewById(R.id.addTocartButton);
        // The bar layout and the button text inside it share one listener, so a tap anywhere on
        // the bar runs onClickAddToCart.
        addTocartBtnLayout.setBackgroundColor(Color.parseColor(AppThemeConstants.ProductDetailPageColor));
        addTocartBtnLayout.setOnClickListener(onClickAddToCartListener);
        addTocartButton.setOnClickListener(onClickAddToCartListener);

        // Picasso loads the image asynchronously, and only when the layout provides the image
        // view.
        if (prImageview != null) {
            Picasso.get().load(prImgURL).into(prImageview);
        }

        pr_title.setText(Html.fromHtml(prTitle));
        // The main price line shows special and the struck-through line shows price. Picking a
        // radio value later fills these same two views from option_special and option_price.
        productPrice.setText(special);
        priceSpecial.setText(price);
        priceSpecial.setPaintFlags(priceSpecial.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // For a discount of 20%, the badge reads 20% followed by a space and the off string. With
        // no discount, the badge keeps the layout's own visibility.
        if (discount != null) {
            discountPercentage.setVisibility(View.VISIBLE);
            discountPercentage.setBackground(retunRadialBg(AppThemeConstants.ProductDetailPageColor));
            discountPercentage.setText(discount + " " + getResources().getString(R.string.off));
        }

        close_dialogbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductOptionsBottomDialogeSheet.this.dismiss();
            }
        });
        // The host activity wires the add and subtract controls. The text they leave in
        // product_qty is what onClickAddToCart reads.
        TextView producut_qty = optionLyout.findViewById(R.id.product_qty);
        TextView add_qtyTV = optionLyout.findViewById(R.id.add_qty);
        TextView sub_qtyTV = optionLyout.findViewById(R.id.sub_qty);

        ((ViewProductSimple) getActivity()).producutQty(add_qtyTV, sub_qtyTV, producut_qty, prQty, minimum, maximum);

        // Options are built last, once customOptionLL and the price views are bound, because the
        // option builder and its listeners use them.
        createRadioOptions();
        return optionLyout;
    }


    /**
     * Parses optionsData and appends a label to customOptionLL for each option. Only radio options
     * also get a horizontally scrolling RadioGroup, a hidden description box and a dotted divider.
     * A JSON error stops the build at that option and leaves the earlier ones in place.
     */
    @SuppressLint("NewApi")
    private void createRadioOptions() {
        // CUSTOM OPTION JSON
        try {
            mainOptionsArrOBJ = new JSONArray(optionsData);
            optionsObj = new JSONObject();
            Log.d("OptionsData", mainOptionsArrOBJ.toString(3));
            if (mainOptionsArrOBJ.length() != 0) {

                // Works on a copy of the parsed array, re-parsed from its own text.
                customOptionsArr = new JSONArray(mainOptionsArrOBJ.toString());
                // FOR EACH CUSTOM OPTIONS
                for (int i = 0; i < customOptionsArr.length(); i++) {
                    final int generatedId;
                    int productOptionId = customOptionsArr.getJSONObject(i).getInt("product_option_id");

                    // Entries are appended in loop order, so customOptnList.get(i) below refers to
                    // this entry, provided the list was empty when the loop began.
                    customOptnList.add(new CustomoptionData(customOptionsArr.getJSONObject(i).getString("name"), customOptionsArr.getJSONObject(i).getString("type"),  customOptionsArr.getJSONObject(i).getInt("required"), 0.00, "", "", customOptionsArr.getJSONObject(i).getInt("option_id"), productID, 0.00, productOptionId));
                    // The label text is the select string followed by the option title.
                    String OptionName = getResources().getString(R.string.select) + customOptnList.get(i).getTitle();
                    customOptionsName = new TextView(getActivity());
                    customOptionsName.setTextSize(12);
                    customOptionsName.setTextColor(getResources().getColor(R.color.black));

                    // FOR REQUIRED TYPE
                    if (customOptnList.get(i).getIsRequired() == 1) {
                        // Required options get a star in a fixed color, appended as HTML.
                        OptionName += "<font color=\"#FF2107\">*</font></small></i>";
                    }
                    customOptionsName.setText(Html.fromHtml(OptionName));
                    customOptionsName.setPadding(0, 5, 0, 10);
                    // Tagged with the option name so onClickAddToCart can find and recolor this
                    // label through findViewWithTag.
                    customOptionsName.setTag(customOptionsArr.getJSONObject(i).getString("name"));

                    viewProductLayout.addView(customOptionsName);

                    // Other option types get only their label and no input, and onClickAddToCart
                    // skips them as well.
                    if (customOptnList.get(i).getType().equals("radio")) {
                        //RADIO BUTTON
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = 0;
                        layoutParams.bottomMargin = 0;
                        layoutParams.setMargins(10, 0, 10, 0);

                        JSONArray value_jsonArr = customOptionsArr.getJSONObject(i).getJSONArray("product_option_value");
                        Log.d("Option_Values", value_jsonArr.toString(3));
                        RadioGroup radioGroup = new RadioGroup(getActivity());
                        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
                        radioGroup.setGravity(Gravity.CENTER);
					    // The group id is stored in the option's entry so onClickAddToCart can
					    // find the group. The same id tags this option's description box.
					    generatedId= View.generateViewId();
                        radioGroup.setId(generatedId);
					    customOptnList.get(i).setId(generatedId);
                        Log.d("RadioGroupGetID", String.valueOf(generatedId));
                        radioList = new ArrayList<MultiOptionData>();

                        for (int j = 0; j < value_jsonArr.length(); j++) {
                            String title;
                            String imageUrl;
                            String price;
                            String special;
                            String discount;

                            JSONObject valueObj = value_jsonArr.getJSONObject(j);
                            int optionValueId = valueObj.getInt("product_option_value_id");
                            title = "" + valueObj.getString("name");
                            imageUrl = valueObj.getString("image");
                            price = valueObj.getString("price");
                            special = valueObj.getString("option_price");
                            discount = valueObj.getString("option_special");
                            String option_discount = valueObj.getString("option_discount");
                            // Defaults to not available when the description key is missing or its
                            // value is the empty string.
                            String description = "not available";
                            if (valueObj.has("description")) {
                                if(!valueObj.getString("description").equalsIgnoreCase(""))
                                    description = valueObj.getString("description");
                            }

                            RadioButton radioButton = new RadioButton(getActivity());

                            radioButton.setMinimumWidth(getResources().getInteger(R.integer.radio_width));
                            radioButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            radioButton.setPaddingRelative(20, 0, 20, 0);
                            // With the button drawable removed, the background drawable is the
                            // only sign of the checked state.
                            radioButton.setButtonDrawable(null);

                            int radioId = View.generateViewId();
                            radioButton.setId(radioId);
                            radioButton.setLayoutParams(layoutParams);
                            radioButton.setTextSize(12);
                            // Values with a quantity of 0 or below are grayed and disabled. A
                            // value with no quantity key is treated as selectable.
                            if (valueObj.has("quantity")) {

                                if (valueObj.getInt("quantity") <= 0) {
                                    radioButton.setBackgroundResource(R.drawable.radio_disable_state);
                                    radioButton.setTextColor(getResources().getColor(R.color.light_gray));
                                    radioButton.setEnabled(false);

                                } else {
                                    radioButton.setTextColor(getResources().getColor(R.color.text_color_black));
                                    radioButton.setBackgroundResource(R.drawable.radio_button_states);
                                    BaseActivity.CustomRadioBtnBg(radioButton, AppThemeConstants.ProductDetailPageColor);
                                    radioButton.setEnabled(true);
                                }
                            } else {
                                radioButton.setTextColor(getResources().getColor(R.color.text_color_black));
                                radioButton.setBackgroundResource(R.drawable.radio_button_states);
                                BaseActivity.CustomRadioBtnBg(radioButton, AppThemeConstants.ProductDetailPageColor);
                                radioButton.setEnabled(true);

                            }

                            // The last argument is the fragment's discount field, not the local
                            // discount read from option_special.
                            radioList.add(new MultiOptionData(productOptionId, optionValueId, title, imageUrl, description, special, discount, this.discount));


                            // The whole JSON value object is stored as the button's tag. The
                            // checked-change listener and onClickAddToCart read
                            // product_option_value_id and name back from it.
                            radioButton.setTag(valueObj);

                            // Passes the host the description box tagged with this group's id. The
                            // box is created after this loop but exists by the time a click
                            // happens, and the boxed Integer tag matches through equals.
                            radioButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((ViewProductSimple) getActivity()).OnclickOptionRadio(view, optionLyout.findViewWithTag(generatedId));

                                }
                            });
                            radioButton.setText(title);
                            radioGroup.addView(radioButton, layoutParams);
                            // A lone value that is selectable is preselected. The checked-change
                            // listener is attached only after this loop, so this preselect updates
                            // neither the prices nor ProductColor and ProductSize.
                            // onClickAddToCart still picks it up.
                            if (value_jsonArr.length() == 1 && radioButton.isEnabled())
                                radioButton.setChecked(true);

                        }
						// Copies the loop index into a final variable so the listener can find
						// this option in customOptionsArr.
						final int recent_Clicked_Option_index=i;
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {

                                try {
                                    // checkedId is the generated id of the newly checked button,
                                    // looked up anywhere in the dialog's view tree.
                                    View radioButton = optionLyout.findViewById(checkedId);
                                    JSONObject value_obj = (JSONObject) radioButton.getTag();
                                    int optionValueId = value_obj.getInt("product_option_value_id");
                                    String title = "" + value_obj.getString("name");
                                    String imageUrl = value_obj.getString("image");
                                    String price = value_obj.getString("price");
                                    String special = value_obj.getString("option_price");
                                    String discount = value_obj.getString("option_special");
                                    String option_discount = value_obj.getString("option_discount");

                                    // Shows option_special as the main price and option_price as
                                    // the struck-through one, both rendered as HTML.
                                    productPrice.setText(Html.fromHtml(discount));
                                    priceSpecial.setText(Html.fromHtml(special));
                                    if (option_discount != null) {
                                        discountPercentage.setVisibility(View.VISIBLE);
                                        discountPercentage.setText(option_discount + " " + getResources().getString(R.string.off));

                                    }
								    // An option_id of 5 stores the picked title as ProductColor
								    // and 11 stores it as ProductSize. Other options change
								    // neither.
								    if(customOptionsArr.getJSONObject(recent_Clicked_Option_index).getInt("option_id")==5)
									   ProductColor = title;
								    else if(customOptionsArr.getJSONObject(recent_Clicked_Option_index).getInt("option_id")==11)
									   ProductSize= title;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                        // The group is wrapped in a horizontal scroller so a long row of values
                        // scrolls instead of being squeezed.
                        HorizontalScrollView radioBtnHorScrollView = new HorizontalScrollView(getActivity());
                        radioBtnHorScrollView.setHorizontalScrollBarEnabled(false);
                        LinearLayout rbtnScrlView_InnerLyot = new LinearLayout(getActivity());
                        rbtnScrlView_InnerLyot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        rbtnScrlView_InnerLyot.setOrientation(LinearLayout.HORIZONTAL);
                        rbtnScrlView_InnerLyot.addView(radioGroup, layoutParams);
                        radioBtnHorScrollView.addView(rbtnScrlView_InnerLyot);

                        viewProductLayout.addView(radioBtnHorScrollView);
                        LinearLayout.LayoutParams linearLayout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearLayout_params.setMargins(0, 20, 0, 0);
                        optionDesc = new TextView(getActivity());
                        optionDesc.setTextSize(14);
                        // The tag equals the RadioGroup's generated id, which is how the radio
                        // click handler finds this box.
                        optionDesc.setTag(generatedId);
                        optionDesc.setLayoutParams(linearLayout_params);
                        optionDesc.setPadding(5,15,5,15);
                        optionDesc.setGravity(Gravity.CENTER);
                        optionDesc.setTextColor(getResources().getColor(R.color.gray));
                        optionDesc.setBackground(getResources().getDrawable(R.drawable.border_gray_with_gray_bg));
                        // Starts hidden. This class never makes it visible, but the view is handed
                        // to the host's OnclickOptionRadio.
                        optionDesc.setVisibility(View.GONE);
                        viewProductLayout.addView(optionDesc);
                        // The divider comes from the host activity.
                        viewProductLayout.addView(((ViewProductSimple)getActivity()).CreateHorizontalDotedLine());
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single listener instance shared by the add-to-cart bar and its button text.
     */
    public View.OnClickListener onClickAddToCartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

			onClickAddToCart();
        }
    };

    /**
     * Reads the quantity, plays the button animation and walks every radio option to fill
     * optionsObj and check required ones. It then notifies the listener and calls the host's cart
     * API when nothing required is missing.
     */
    public void onClickAddToCart() {


        try {


            // A non-numeric quantity makes parseInt below throw. The catch logs it.
            qtyOfproduct = ((TextView) optionLyout.findViewById(R.id.product_qty)).getText().toString();

            Animation bubble_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_animation);
            bubble_anim.setInterpolator(new AnimationBubble(0.2, 20));
            addTocartButton.startAnimation(bubble_anim);

            // A quantity below 1 blocks the API call by clearing isAllReqOptnFilled.
            if (Integer.parseInt(qtyOfproduct) >= 1) {
                canShowReqDialog = true;
                isAllReqOptnFilled=true;

                for (int i = 0; i < customOptnList.size(); i++) {
                    if (customOptnList.get(i).getType().equals("radio")) {


                        // Finds each radio option's group by the id recorded in
                        // createRadioOptions.
                        RadioGroup rgroup = optionLyout.findViewById(customOptnList.get(i).getId());


                        // With nothing checked, the checked id is -1 (View.NO_ID), so findViewById
                        // returns null and indexOfChild(null) returns -1. That is the not-selected
                        // case below.
                        RadioButton radioButton = optionLyout.findViewById((rgroup.getCheckedRadioButtonId()));
                        TextView options_names = optionLyout.findViewWithTag(customOptnList.get(i).getTitle());
                        int noViewAddedId = rgroup.indexOfChild(radioButton);

                        if (noViewAddedId != -1) {
                            options_names.setTextColor(getResources().getColor(R.color.black));
                            JSONObject value_obj = (JSONObject) radioButton.getTag();
                            int optionValueId = value_obj.getInt("product_option_value_id");
                            String title = value_obj.getString("name");

                            Log.d("NoOfViews_getId", noViewAddedId+"      "+customOptnList.get(i).getProductOptionId() + "     " + optionValueId);
                            // Example: product_option_id 227 with chosen value 17 stores the key
                            // 227 mapped to 17.
                            optionsObj.put("" + customOptnList.get(i).getProductOptionId(), "" + optionValueId);
                            if(customOptnList.get(i).getOptionId()==5)
                                ProductColor = String.valueOf(title);
                            else if(customOptnList.get(i).getOptionId()==11)
                                ProductSize= String.valueOf(title);

                        } else if (customOptnList.get(i).getIsRequired() == 1) {
                            // Only required options left empty block the call. Optional ones
                            // without a choice are simply left out of optionsObj.
                            isAllReqOptnFilled = false;
                            options_names.setTextColor(Color.parseColor("#FF2107"));
                            options_names.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));

                            if(canShowReqDialog) {
                                Snackbar.make(mainLayout, Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.field_) + "<b>" + customOptnList.get(i).getTitle() + "</b></font>"), Snackbar.LENGTH_SHORT).show();
                                canShowReqDialog = false;
                            }
                        }

                    }
                }


                // The listener hears the quantity, color and size even when a required option is
                // missing. Only the API call below depends on isAllReqOptnFilled.
                onOptionSelect(qtyOfproduct, ProductColor , ProductSize);
            } else {
                isAllReqOptnFilled = false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.d("Exception", exception.getMessage());

        }
        // Checked outside the try, so it uses whatever value isAllReqOptnFilled held when the try
        // block finished or threw.
        if(isAllReqOptnFilled) {

            ((ViewProductSimple)getActivity()). CallAddToCartAPI(productID, qtyOfproduct, optionsObj);
        }


    }

    /**
     * Builds a full-width, one-pixel-high dotted line with a margin of 25 above and 10 below.
     */
    private View CreateHorizontalDotedLine(){
        DotedLineView dotedLineView = new DotedLineView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(0, 25, 0, 10);
        dotedLineView.setLayoutParams(layoutParams);

        return dotedLineView;
    }

    /**
     * Forwards the selection to the attached listener and does nothing while detached.
     */
    public void onOptionSelect(String qty, String color, String size) {
        if (mListener != null) {
            mListener.onAddtoCartListener(qty, color, size);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddToCartInterface, or attaching fails with a RuntimeException.
        if (context instanceof AddToCartInterface) {
            mListener = (AddToCartInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnOptionSelectListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onOptionSelect stops calling into an activity that is no longer attached.
        mListener = null;
    }

    /**
     * Builds the discount badge background: a rectangle filled with colorCode, with 8-pixel corner
     * radius. The zero-width stroke draws no border. colorCode must be in a form Color.parseColor
     * accepts, or it throws.
     */
    public GradientDrawable retunRadialBg(String colorCode) {

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.parseColor(colorCode));
        gd.setStroke(0, Color.YELLOW);
        gd.setCornerRadius(8f);

        return gd;
    }

}
