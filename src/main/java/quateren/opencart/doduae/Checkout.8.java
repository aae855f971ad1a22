package quateren.opencart.doduae;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.facebook.login.widget.LoginButton;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.MainActivity2;
import app.ui.ProductDetails;
import app.network.ApiRequestTask;
import paypal.PayPalConfigBuilder;
import paypal.PayPalPayment;
import contextutil.ContextHelper;
import activityutil.PermissionRequester;

/**
 * Checkout screen: builds the order review from the server's checkout response and picks the
 * place-order flow from the selected payment code.
 */
public class Checkout extends MainActivity2 implements LocationListener {

	public ArrayList					products, cartItems;

	public String						orderTotal, orderId, couponAmount,
			orderTotal2, shippingCost;
	public int							screenWidth, itemCount;
	public LinearLayout					cityLayout;

	public String						customerName, firstName, address1,
			address2, billingCountryId = "", telephone, lastName;
	public LoginButton					facebookLoginButton;
	public LocationManager				locationManager;
	public CheckoutTask					billingAddressLoader;
	public ProgressDialog				progressDialog2;
	public View							formView;
	public CheckoutStep					addressFetcher;
	public boolean						billingAddressChanged, isGuest,
			scrollPending, addressFetched;
	public RadioGroup					checkoutMethodGroup;
	public JSONObject					checkoutData, lastResponse;
	public Boolean						isExternalPayment = false,
			cachedFlag = false;

	public String						billingAddressId	= "1";
	public String						shippingAddressId	= "1";
	public String						addressTitleHtml;

	public static PayPalConfigBuilder	analyticsHelper;

	/**
	 * Reads checkoutData and lastResponse, so both must be set first; a missing "continue" object
	 * throws JSONException and skips the rest of that block.
	 */
	public final void populateOrderReview() {

		try {
			// The PayPal config is built only when "continue" carries pp_express; otherwise the
			// static analyticsHelper keeps whatever value it had before.
			if(checkoutData.getJSONObject("continue").has("pp_express")) {
				String paymentExpress = checkoutData.getJSONObject("continue").getString("pp_express");
				String sandBox = checkoutData.getJSONObject("continue").getJSONObject("pp_express").getString("SandBox");
				String clintId = checkoutData.getJSONObject("continue").getJSONObject("pp_express").getString("CLIENT_ID");

				// Only the exact string "1" selects sandbox; any other value, including "true",
				// selects live.
				if(sandBox.equals("1")) {

					analyticsHelper = new PayPalConfigBuilder();
					analyticsHelper.environment("sandbox");
					analyticsHelper.applyDefaults();
					analyticsHelper.clientId(clintId);
					analyticsHelper.merchantName("Sample Shop");
					analyticsHelper.privacyPolicyUri(Uri.parse("https://www.example.com/privacy"));
					analyticsHelper.userAgreementUri(Uri.parse("https://www.example.com/legal"));
				} else {

					analyticsHelper= new PayPalConfigBuilder();
					analyticsHelper.environment("live");
					analyticsHelper.applyDefaults();
					analyticsHelper.clientId(clintId);
					analyticsHelper.merchantName("SampleShop");
					analyticsHelper.privacyPolicyUri(Uri.parse("https://store.example/I3E-privacy-policy"));
					analyticsHelper.userAgreementUri(Uri.parse("https://store.example/I5E-terms-and-conditions"));
				}
			}


			if(checkoutData.getJSONObject("continue").has("order_id")){
				String orderId=checkoutData.getJSONObject("continue").getString("order_id");
			}


			if(checkoutData.getJSONObject("continue").has("paypal_data")){
				String paypalData=checkoutData.getJSONObject("continue").getString("paypal_data");
			}

			if(checkoutData.getJSONObject("continue").has("paytabs")){
				String paytab_data=checkoutData.getJSONObject("continue").getString("paytab_data");
				String paytabs1=checkoutData.getJSONObject("continue").getString("paytabs");
			}

			if(checkoutData.getJSONObject("continue").has("paytm")){
				String paytm=checkoutData.getJSONObject("continue").getString("paytm");
			}



			if(checkoutData.has("currency_code")){
				String currency_code=checkoutData.getString("currency_code");
				String currencyCode=checkoutData.getString("currency_code");
			}


			if(lastResponse.getJSONObject("continue").has("order_details")) {
				String orderDetails=lastResponse.getJSONObject("continue").getJSONObject("order_details").toString(3);

				for(int i = 0; i < lastResponse.getJSONObject("continue").getJSONObject("order_details").getJSONArray("totals").length(); i++) {

					JSONObject item          = lastResponse.getJSONObject("continue").getJSONObject("order_details").getJSONArray("totals").getJSONObject(i);
					if(item.getString("code").equals("coupon")){
						// The coupon amount is taken from the title with the word "Coupon"
						// removed, so any other label text stays in the value.
						couponAmount=item.getString("title").replace("Coupon","");
					}else {
						if (item.getString("code").equals("shipping")) {
							// Strips the currency and thousands separators, e.g. "AED 1,250.00"
							// becomes " 1250.00", with the leading space kept.
							shippingCost = item.getString("value").replace("AED", "").replace(",", "");
						} else if (item.getString("code").equals("total")) {
							orderTotal = item.getString("value").replace("AED", "").replace(",", "");
						}
					}
				}
				String payment_method=lastResponse.getJSONObject("continue").getJSONObject("order_details").getString("payment_method");
			}
			// A missing shipping_required throws here and lands in the same catch as the lookups
			// above.
			boolean isItemPhysical=checkoutData.getBoolean("shipping_required");
		} catch (Resources.NotFoundException | JSONException e) {
			e.printStackTrace();
		}
		// products is rebuilt on every call, but cartItems is only appended to here, so repeated
		// calls add the same ids again.
		products = new ArrayList<>();
		try {
			LinearLayout orderReviewContainer = (LinearLayout) findViewById(R.id.orderReviewMethod);
			TableLayout orderCheckoutReviewTable = new TableLayout(this);
			TableRow review_table_headings = (TableRow) getLayoutInflater()
					.inflate(R.layout.review_table_headings, null);
			review_table_headings.setPaddingRelative(3, 0, 3, 0);
			review_table_headings.setBackgroundResource(R.drawable.border_thin);
			orderCheckoutReviewTable.addView(review_table_headings);

			JSONArray cartProductsArray;
			cartProductsArray = lastResponse.getJSONObject("continue")
					.getJSONArray("products");
			int itemsQuantity = 0;
			String  colorProduct = null;

			for (int i = 0; i < cartProductsArray.length(); i++) {

				JSONObject item = cartProductsArray.getJSONObject(i);
				String myString = item.toString(3);

				TableRow reviewRowItems = (TableRow) getLayoutInflater()
						.inflate(R.layout.review_table_row, null);
				reviewRowItems.setLayoutParams(new TableRow.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 10));
				reviewRowItems.setPaddingRelative(3, 0, 3, 0);
				reviewRowItems.setBackgroundResource(R.drawable.border_thin);
				ImageView reviewImage = (ImageView) reviewRowItems
						.findViewById(R.id.review_product_image);
				LinearLayout reviewOptions = (LinearLayout) reviewRowItems
						.findViewById(R.id.review_variation_layout);
				TextView reviewProductPrice = (TextView) reviewRowItems
						.findViewById(R.id.review_unit_price);
				TextView reviewTotalValue = (TextView) reviewRowItems
						.findViewById(R.id.review_total_value);
				TextView reviewQuantityValue = (TextView) reviewRowItems
						.findViewById(R.id.review_quantity_value);
                double doubleItemImageScreenWidth;

                String reviewProductImage = item.getString("image");
				// The image is square and about a quarter of the screen, e.g. 1080 px / 3.8 ≈ 284
				// px.
				doubleItemImageScreenWidth = screenWidth / 3.8;
					loadImage(reviewImage, reviewProductImage,doubleItemImageScreenWidth, doubleItemImageScreenWidth);

				// For Product Options


				if(item.has("option")){
					for (int j = 0; j < item.getJSONArray("option").length(); j++) {
						LinearLayout optionLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.review_item_options_,null);

						TextView reviewOptionName=(TextView)optionLayout.findViewById(R.id.review_option_name);
						TextView reviewOptionValue=(TextView)optionLayout.findViewById(R.id.review_option_value);
						reviewOptionName.setText("-"+item.getJSONArray("option").getJSONObject(j).getString("name")+":  ");
						reviewOptionValue.setText(item.getJSONArray("option").getJSONObject(j).getString("value"));
						if(item.getJSONArray("option").getJSONObject(j).getString("name").equalsIgnoreCase(" Color ")) {
							colorProduct = item.getJSONArray("option").getJSONObject(j).getString("value");
						}

						reviewOptions.addView(optionLayout);
					}
				}


				String noTaxPrice = item.getString("price").replace("AED"	, "").replace(",", "");
				// quantity must be an integer string; Integer.parseInt throws
				// NumberFormatException, which the JSONException catch below does not handle.
				products.add(new ProductDetails(item.getString("product_id"), item.getString("name"), item.getString("model"), item.getString("image"), colorProduct, "", item.getString("option"), item.optString("base_price"), noTaxPrice, item.getString("total"), Integer.parseInt(item.getString("quantity"))));


				reviewProductPrice.setText(item.getString("price"));
				reviewTotalValue.setText(item.getString("total"));
				reviewQuantityValue.setText(item.getString("quantity"));

				orderCheckoutReviewTable.addView(reviewRowItems);


				if (item.length() > 1) {
					itemsQuantity += Integer.parseInt(item.getString("quantity"));
					cartItems.add("\"" + item.getString("product_id") + "\"");

				} else {
					itemsQuantity = Integer.parseInt(item.getString("quantity"));
					cartItems.add("\"" + item.getString("product_id") + "\"");
				}
			}
			// Summed quantity across all cart lines, e.g. lines of 2 and 3 give 5.
			itemCount = itemsQuantity;
			String str = String.valueOf(itemsQuantity);



			TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3.7f);
            // for TOTAL,TAX AND ORDER TOTAL
            for (int i = 0; i < lastResponse.getJSONObject("continue").getJSONArray("totals").length(); i++) {
				TableRow totalRows = (TableRow) getLayoutInflater().inflate(R.layout.review_table_headings,null);
		        totalRows.setPaddingRelative(3, 0, 3, 0);
				totalRows.setBackgroundResource(R.drawable.border_thin);
				JSONObject item = lastResponse.getJSONObject("continue").getJSONArray("totals").getJSONObject(i);
				TextView reviewTitleHeading = (TextView) totalRows.findViewById(R.id.heading3);
				reviewTitleHeading.setGravity(Gravity.RIGHT);
				reviewTitleHeading.setTextSize(11);
				reviewTitleHeading.setText(item.getString("title"));
				// The match is case-insensitive on the title; with several VAT rows, the last
				// non-empty value wins.
				if (item.getString("title").equalsIgnoreCase("VAT")) {
					if(!item.getString("value").equals("")) {
						orderTotal2 = item.getString("value");
					}
				}
				TextView reviewTitleValue = (TextView) totalRows.findViewById(R.id.heading4);
				reviewTitleValue.setText(item.getString("text"));
				reviewTitleValue.setTextSize(11);
				reviewTitleValue.setGravity(Gravity.RIGHT);
				reviewTitleValue.setTypeface(Typeface.DEFAULT);
				String title=	 item.toString();
				// Totals rows reuse the heading layout, so the first two columns are hidden and
				// only title and amount remain.
				totalRows.findViewById(R.id.heading2).setVisibility(View.GONE);
				totalRows.findViewById(R.id.heading1).setVisibility(View.GONE);
				orderCheckoutReviewTable.addView(totalRows);
			}
			// The table is attached only after all rows are built, so a JSONException above leaves
			// the container without a table.
			orderReviewContainer.addView(orderCheckoutReviewTable);

			// ^^^^^^^^^^^^^^^^^^^^ For Tax ^^^^^^^^^^
			if (lastResponse.getJSONObject("continue").has("vat_note")&&!lastResponse.getJSONObject("continue").getString("vat_note").equalsIgnoreCase("false")) {
				LinearLayout.LayoutParams productDetailLayouParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				productDetailLayouParams.setMargins(0, 5, 0, 0);
				TextView myTextView = new TextView(this);
				myTextView.setText(lastResponse.getJSONObject("continue").getString("vat_note"));
				myTextView.setTextSize(10);
				myTextView.setLayoutParams(productDetailLayouParams);
				myTextView.setTextColor(getResources().getColor(R.color.light_gray));
				myTextView.setGravity(Gravity.RIGHT);

				orderReviewContainer.addView(myTextView);

			}


			Button placeOrderButton = new Button(this);
			LinearLayout.LayoutParams myLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			myLayoutParams.setMargins(15, 5, 15, 25);
			placeOrderButton.setLayoutParams(myLayoutParams);
			placeOrderButton.setTypeface(Typeface.DEFAULT_BOLD);
			placeOrderButton.setTextSize(16);

			// billingCountryId holds the payment code; the three PayPal codes set cachedFlag, and
			// only one other code sets isExternalPayment.
			if (billingCountryId.equalsIgnoreCase("pp_standard")|| billingCountryId.equalsIgnoreCase("pp_express")
					|| billingCountryId.equalsIgnoreCase("pp_pro")) {
				placeOrderButton.setText(getResources().getString(R.string.pay_with_paypal));
				cachedFlag=true;
				isExternalPayment=false;
			} else if (billingCountryId.equalsIgnoreCase("paytabs")) {
				placeOrderButton.setText(getResources().getString(R.string.pay_with_paytabs));
				isExternalPayment=true;
				cachedFlag=false;
			} else if (billingCountryId.equalsIgnoreCase("paytm")) {
				placeOrderButton.setText(getResources().getString(R.string.pay_with_paytm));
				isExternalPayment=false;
				cachedFlag=false;
			} else if (billingCountryId.equalsIgnoreCase("EBS")) {
				placeOrderButton.setText(R.string.pay_with_ebs);
				isExternalPayment=false;
				cachedFlag=false;

			} else {
				placeOrderButton.setText(R.string.confirm_order);
				isExternalPayment=false;
				cachedFlag=false;
			}


			LinearLayout orderConfirmain = (LinearLayout) findViewById(R.id.orderPlaceButton);
			orderConfirmain.addView(placeOrderButton);


			placeOrderButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Flags are read at click time, so a later change to cachedFlag or
					// isExternalPayment changes what the button does.
					if (cachedFlag) {
						try {
							Intent intent = new Intent(Checkout.this, PayPalService.class);
							// The same config is passed to both the service and the payment
							// activity.
							intent.putExtra("com.paypal.android.sdk.paypalConfiguration", analyticsHelper);
							startService(intent);

							 orderId = checkoutData.getJSONObject("continue").getString("order_id");
							PayPalPayment paypalPayment =createPayment();
							String string=String.valueOf(paypalPayment);

							Intent  intent1 = new Intent(Checkout.this, PaymentActivity.class);
							intent1.putExtra("com.paypal.android.sdk.paypalConfiguration", analyticsHelper);
							intent1.putExtra("com.paypal.android.sdk.payment", paypalPayment);
							// Request code 1 identifies this payment's result.
							startActivityForResult(intent1,1);
							Cart.activeCart.finish();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(!isExternalPayment){
						submitOrder();
					}

				}
				});


		} catch (JSONException e) {

			e.toString();
		}
	}

	public void getYourLocation(View view) {
		// Requests permission only when neither check returns 0; if either location permission
		// passes, updates start.
		if (ContextHelper.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0
				&& ContextHelper.checkPermission(
				this,
				"android.permission.ACCESS_COARSE_LOCATION") != 0) {
			PermissionRequester.requestPermissions(this, new String[] {
					"android.permission.ACCESS_FINE_LOCATION",
					"android.permission.ACCESS_COARSE_LOCATION" }, 1);

		} else {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (!locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				// The settings prompt does not stop the request below, which uses the network
				// provider rather than GPS.
				promptLocationSettings();
			}
			// No minimum time, and at least 10 m between updates; this activity receives them.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 10, this);
		}
	}

	/**
	 * Appends a red asterisk to each title; calling it again adds another asterisk, since the
	 * current text is read back first.
	 */
	public final void markRequiredFields() {
		// The country title is looked up in formView, the other two in the activity layout.
		addressTitleHtml = ((TextView) formView
				.findViewById(R.id.addBookCountryTitle)).getText()
				.toString()
				+ "<font color=#FF2107>*</font>";
		((TextView) formView.findViewById(R.id.addBookCountryTitle))
				.setText(Html.fromHtml(addressTitleHtml));
		addressTitleHtml = ((TextView) findViewById(R.id.addBookStateTitle))
				.getText().toString()
				+ "<font color=#FF2107>*</font>";
		((TextView) findViewById(R.id.addBookStateTitle)).setText(Html
				.fromHtml(addressTitleHtml));
		addressTitleHtml = ((TextView) findViewById(R.id.addBookAreaTitle))
				.getText().toString()
				+ "<font color=#FF2107>*</font>";
		((TextView) findViewById(R.id.addBookAreaTitle)).setText(Html
				.fromHtml(addressTitleHtml));
	}

	public final void createCheckoutTask() {
		billingAddressLoader = new CheckoutTask();
	}

	public final void createCheckoutStep() {
		addressFetcher = new CheckoutStep();
	}

	public final String formatPrice(String priceValue) {

		// Throws NullPointerException on null and NumberFormatException on non-numeric input.
		Double d = Double.valueOf(priceValue);
		BigDecimal bd = new BigDecimal(d);
		// Rounds to two places half-up, e.g. "19.999" gives "20.00" and "5" gives "5.00"; since
		// the double's exact binary value is used, "12.345" gives "12.34".
		bd = bd.divide(BigDecimal.ONE, 2, BigDecimal.ROUND_HALF_UP);
		return String.valueOf(bd);

	}

	public final void scrollToView(final View scrollViewParent, final View view) {
		// One-shot: the flag is cleared on every call, whether or not a scroll was made.
		if (scrollPending) {
			view.requestFocus();
			Rect r = new Rect();
			scrollViewParent.getHitRect(r);

			// Scroll only when the view is not already visible
			if (!view.getLocalVisibleRect(r)) {
				// Posted so the offset is measured after the current layout pass.
				Handler h = new Handler();
				h.post(new Runnable() {
					@Override
					public void run() {
						// Get deepChild Offset
						int childOffset = getViewTopOffset(view)
								- getViewTopOffset(scrollViewParent) - 40;
						// Scroll to child.

						((ScrollView) scrollViewParent).smoothScrollTo(0,
								childOffset);
					}
				});
			}
		}
		scrollPending = false;
	}

	@Override
	public final void onBackPressed() {
		// Cart is brought back with CLEAR_TOP and SINGLE_TOP, so an existing Cart instance is
		// reused and activities above it are closed.
		super.onBackPressed();
		Intent back = new Intent(this, Cart.class);
		back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(back);
		finish();
	}

	public void onCLickChangeCheckoutMethod(View view) {
		RadioGroup tempRadioGroup = (RadioGroup) findViewById(R.id.checkout_method_radio_group);
		final int selectedId = tempRadioGroup.getCheckedRadioButtonId();
		progressDialog2 = ProgressDialog.show(this, null, getResources()
				.getString(R.string.loading), true);
		// Outside touches do not close the dialog; it stays until the request's callback handles
		// it.
		progressDialog2.setCanceledOnTouchOutside(false);
		JSONObject guestCheckoutData = new JSONObject();

		// If neither button is checked, no "function" key is sent and the guest and address flags
		// keep their previous values.
		if (selectedId == R.id.checkout_as_guest) {
			try {
				guestCheckoutData.put("function", "guest");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			billingAddressChanged = false;
			isGuest = true;
		} else if (selectedId == R.id.checkout_and_register) {
			try {
				guestCheckoutData.put("function", "register");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			billingAddressChanged = true;
			isGuest = false;
		}
		new ApiRequestTask(this).execute(new String[] { "checkout",
				guestCheckoutData.toString() });
	}
}
