/*
 * Routes an incoming deep-link Uri to an app screen. DeeplinSeparator lowercases the Uri path,
 * matches it against a fixed set of paths and reads the query parameters that path needs. It then
 * either starts an activity itself or hands a type, id and name to onCallAcitivity, which builds
 * the Intent for the product, category, deals, promotion and cart screens. The email-verification
 * path also calls callVerifyCodeAPI to send the code to the server before opening the account
 * screen. All launches go through the Context given to the constructor, which must be an Activity,
 * and a HomeActivity for the verification path.
 */
package quateren.opencart.doduae.deaplinks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import quateren.opencart.doduae.AccountinfoActivity;
import quateren.opencart.doduae.Cart;
import quateren.opencart.doduae.DashboardActivity;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.MyReviewsDetailActivity;
import quateren.opencart.doduae.MyorderActivity;
import quateren.opencart.doduae.ServicesActivity;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import app.network.ApiRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCaller {
    Context mContext;
    private DoduaeApplication mDoduaeApplication;

    public ActivityCaller(Context context) {
        this.mContext = context;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here. The application object is kept because it supplies the activity
        // classes for the product, category and deal screens.
        mDoduaeApplication = (DoduaeApplication) ((Activity) context).getApplication();
    }


    /**
     * Matching uses only the lowercased path, so "/Product?product_id=42" and
     * "/product?product_id=42" both open product 42; host and scheme are only logged. A path
     * outside the listed cases starts nothing.
     */
    public void DeeplinSeparator(Uri data) {
        Log.d("host", data.getHost().toString());
        Log.d("Scheme", data.getScheme().toString());
        Log.d("path", data.getPath().toString());
        String stringPath = data.getPath().toLowerCase();
        switch (stringPath) {
            case "/product":
                // A missing query parameter comes back as null and is passed through as an extra
                // unchanged.
                String prIdOfPr = data.getQueryParameter("product_id");
                String prNameOfPr = data.getQueryParameter("product_title");
                onCallAcitivity("product", prIdOfPr, prNameOfPr);

                break;
            case "/category":
                String categoryName = data.getQueryParameter("category_title");
                String categoryId = data.getQueryParameter("category_id");
                onCallAcitivity("category", categoryId, categoryName);

                break;
            case "/getcustomeraccount":
                Intent manageCustomerAccount = new Intent(mContext, DashboardActivity.class);
                // The token extra is added only when the parameter is present and non-empty, so
                // the dashboard gets no login_token extra for a link without a token.
                if (data.getQueryParameter("token") != null && !data.getQueryParameter("token").equalsIgnoreCase("")) {
                    manageCustomerAccount.putExtra("login_token", data.getQueryParameter("token"));
                }
                // Only CLEAR_TOP is set here, without SINGLE_TOP. For an activity with the
                // standard launch mode, an existing DashboardActivity in the task is finished and
                // a new instance receives this Intent. The other paths reuse the instance already
                // on top.
                manageCustomerAccount.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(manageCustomerAccount);
                break;
            case "/getorders":
                Intent myOrders = new Intent(mContext, MyorderActivity.class);
                if (data.getQueryParameter("token") != null && !data.getQueryParameter("token").equalsIgnoreCase("")) {
                    myOrders.putExtra("login_token", data.getQueryParameter("token"));
                }
                myOrders.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(myOrders);

                break;

            case "/emailverification":
                String verificationCode = data.getQueryParameter("v");
                // Without a non-empty "v" parameter nothing happens. With one, the verification
                // request is started and the account screen opens at once, without waiting for the
                // server reply.
                if (verificationCode != null && !verificationCode.equalsIgnoreCase("")) {
                    callVerifyCodeAPI(verificationCode);
                    Log.d("referId", verificationCode.toString());
                    Intent accountInfo = new Intent(mContext, AccountinfoActivity.class);
                    accountInfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(accountInfo);
                }

                break;
            // Both cart paths fall through to the same cart launch.
            case "/app/cart":
            case "/cart":
                onCallAcitivity("cart", "", "");


                break;
            case "/about-us":
                Intent aboutUs = new Intent(mContext, ServicesActivity.class);
                aboutUs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(aboutUs);
                break;

            case "/myreview":
                Intent myReviews = new Intent(mContext, MyReviewsDetailActivity.class);
                myReviews.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(myReviews);
                break;
            case "/deals":
                // For deals and promotion the id argument is not used, because onCallAcitivity
                // puts the type string itself into the "ID" extra.
                onCallAcitivity("deals", "deals", "Deals");

                break;
            case "/promotion":
                onCallAcitivity("promotion", "promotion", "Promotion");

                break;

        }
    }

    /**
     * Shows the HomeActivity loading dialog, then sends {"code": code} as the
     * "customerVerification" request. The cast means mContext must be a HomeActivity. Only
     * JSONException is caught, so a ClassCastException escapes to the caller.
     */
    public void callVerifyCodeAPI(String code) {
        try {
            ((HomeActivity) mContext).showLoadingDialog(mContext);
            JSONObject params = new JSONObject();

            params.put("code", code);
            new ApiRequestTask(mContext).execute("customerVerification", params.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds and starts the Intent for one screen type. The type must match "product", "category",
     * "deals", "promotion" or "cart" exactly and case-sensitively; an empty or other value starts
     * nothing. CLEAR_TOP with SINGLE_TOP makes an instance already on top of the task receive the
     * Intent, instead of a new copy being stacked.
     */
    public void onCallAcitivity(String typeOfAct, String idFromJson, String name) {

        if (!typeOfAct.equalsIgnoreCase("")) {
            if (typeOfAct.equals("product")) {
                Intent prd = new Intent(mContext, mDoduaeApplication.viewProductSimple());
                prd.putExtra("idOfProduct", idFromJson);
                prd.putExtra("nameOfProduct", name);
                prd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(prd);
            } else if (typeOfAct.equals("category")) {
                Intent cat;
                if (mContext.getSharedPreferences("categoryView", Context.MODE_PRIVATE).getBoolean("isGridView", false)) {
                    cat = new Intent(mContext, mDoduaeApplication.viewCategoryGrid());
                } else {
                    cat = new Intent(mContext, mDoduaeApplication.viewCategoryGrid());
                }
                cat.putExtra("ID", idFromJson);
                cat.putExtra("CATEGORY_NAME", name);
                cat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(cat);
            } else if (typeOfAct.equals("deals")) {
                Intent dailyDeals;
                if (mContext.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE).getBoolean("isOfferGridView", false)) {
                    dailyDeals = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
                } else {
                    dailyDeals = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
                }
                // For deals the "ID" extra is the literal "deals", and CATEGORY_NAME is the
                // display title passed in, for example "Deals".
                dailyDeals.putExtra("ID", typeOfAct);
                dailyDeals.putExtra("CATEGORY_NAME", name);
                dailyDeals.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(dailyDeals);
            } else if (typeOfAct.equals("promotion")) {
                Intent prmSales;
                if (mContext.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE).getBoolean("isOfferGridView", false)) {
                    prmSales = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
                } else {
                    prmSales = new Intent(mContext, mDoduaeApplication.viewDailyDealsList());
                }
                prmSales.putExtra("ID", typeOfAct);
                prmSales.putExtra("CATEGORY_NAME", name);
                prmSales.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(prmSales);
            } else if (typeOfAct.equals("cart")) {
                Intent cartNotLogin = new Intent(mContext, Cart.class);
                cartNotLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(cartNotLogin);
            }
        }
    }

}
