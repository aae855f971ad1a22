/*
 * Full-screen dialog fragment that shows a web page, either from a URL argument or from an order
 * invoice link fetched from the server. onCreate reads order_id, web_url and webview_title, and
 * for an order it sends a getOrderInvoice request; getOrderInvoiceResponse then loads the returned
 * link. onCreateView builds the header, a progress bar and a hidden print button, and loads
 * web_url at once when one is given. InvoiceWebViewClient and a chrome client keep the progress
 * bar in step with loading and reveal printing once an order's page has finished.
 */
package app.invoice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import theme.ThemeColors;
import app.network.ApiRequestTask;

public class InvoiceWebViewDialog extends DialogFragment {

    public View rootView;
    public WebView webContent;

    public ProgressBar progressBar;

    public TextView printInvoice;

    /**
     * Empty when no order id was passed; a non-empty value triggers the invoice request in
     * onCreate and reveals the print button after the page loads.
     */
    public String orderId;

    /**
     * Set by the Context constructor, or in onAttach when the system re-creates the dialog through
     * the no-argument constructor. callGetInvoiceAPI and printing use it.
     */
    public Context hostContext;

    /**
     * When non-empty, onCreateView loads this URL directly; title is written to the heading only
     * in that case.
     */
    public String webUrl;
    public String title;

    /**
     * Every string field starts empty, so the equalsIgnoreCase("") checks never meet null.
     */
    public InvoiceWebViewDialog() {
        this.orderId = "";
        this.webUrl = "";
        this.title = "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.hostContext == null) {
            this.hostContext = context;
        }
    }

    /**
     * Sends {"order_id": id} as a getOrderInvoice request and passes this dialog to the task along
     * with hostContext.
     */
    public void callGetInvoiceAPI(String orderId) {
        try {
            JSONObject body = new JSONObject();
            body.put("order_id", orderId);
            new ApiRequestTask(this.hostContext, this).execute(new String[]{"getOrderInvoice", body.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the link only when the response has a non-empty "link"; a missing or empty link does
     * nothing, and malformed JSON only prints the error.
     */
    public void getOrderInvoiceResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("link") && !json.getString("link").equalsIgnoreCase("")) {
                // webView uses webContent, which exists only after onCreateView has run.
                webView(json.getString("link"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity());
        // Feature 1 is Window.FEATURE_NO_TITLE, which removes the title bar.
        dialog.requestWindowFeature(1);
        dialog.setContentView(relativeLayout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The status bar takes the app's theme color; an unparsable color string makes parseColor
        // throw.
        dialog.getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        // -1 is 0xFFFFFFFF, an opaque white background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(-1));
        // Flag 2 is FLAG_DIM_BEHIND, so clearing it stops the screen behind the dialog from
        // dimming.
        dialog.getWindow().clearFlags(2);
        return dialog;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments bundle is required, because getArguments() is used here without a null
        // check.
        if (getArguments().containsKey("order_id")) {
            this.orderId = getArguments().getString("order_id", "");
        }
        if (getArguments().containsKey("web_url")) {
            this.webUrl = getArguments().getString("web_url", "");
        }
        if (getArguments().containsKey("webview_title")) {
            this.title = getArguments().getString("webview_title", "");
        }
        getActivity().getWindowManager().getDefaultDisplay().getSize(new Point());
        // The invoice request is sent from onCreate, before onCreateView has created webContent.
        if (!this.orderId.equalsIgnoreCase("")) {
            callGetInvoiceAPI(this.orderId);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.invoice_webview, viewGroup, false);
        this.rootView = view;
        RelativeLayout headingLayout = (RelativeLayout) view.findViewById(R.id.heading_layout);
        headingLayout.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        ((ImageButton) this.rootView.findViewById(R.id.close_dialogbox)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InvoiceWebViewDialog.this.dismiss();
            }
        });
        this.webContent = (WebView) this.rootView.findViewById(R.id.webview_content);
        ProgressBar progress = (ProgressBar) this.rootView.findViewById(R.id.pbProcessing);
        this.progressBar = progress;
        // MULTIPLY blends progressBarColor into the spinner's drawable.
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.progressBarColor), PorterDuff.Mode.MULTIPLY);
        TextView printButton = (TextView) this.rootView.findViewById(R.id.print_invoice);
        this.printInvoice = printButton;
        // The print button stays hidden until InvoiceWebViewClient shows it after an order page
        // finishes loading.
        printButton.setVisibility(View.GONE);
        this.printInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebView webView = InvoiceWebViewDialog.this.webContent;
                // Printing uses hostContext's print service; the WebView's print adapter supplies
                // the current page as a job named Invoice with default attributes.
                PrintManager printManager = (PrintManager) InvoiceWebViewDialog.this.hostContext.getSystemService("print");
                printManager.print("Invoice", webView.createPrintDocumentAdapter("Invoice"), new PrintAttributes.Builder().build());
            }
        });
        // Only the web_url path sets the heading text; the order path leaves the heading as
        // inflated.
        if (!this.webUrl.equalsIgnoreCase("")) {
            webView(this.webUrl);
            TextView heading = (TextView) this.rootView.findViewById(R.id.heading);
            heading.setText(this.title);
        }
        return this.rootView;
    }

    /**
     * Turns on JavaScript, a wide viewport with overview mode, and zoom with built-in controls,
     * then installs the progress and page clients before loading url.
     */
    public void webView(String url) {
        this.webContent.getSettings().setJavaScriptEnabled(true);
        this.webContent.getSettings().setUseWideViewPort(true);
        this.webContent.getSettings().setLoadWithOverviewMode(true);
        this.webContent.getSettings().setSupportZoom(true);
        this.webContent.getSettings().setSupportMultipleWindows(true);
        this.webContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webContent.setBackgroundColor(Color.WHITE);
        this.webContent.getSettings().setBuiltInZoomControls(true);
        this.webContent.getSettings().setAllowFileAccessFromFileURLs(true);
        this.webContent.getSettings().setJavaScriptEnabled(true);
        this.webContent.getSettings().setLoadWithOverviewMode(true);
        this.webContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                InvoiceWebViewDialog.this.progressBar.setProgress(progress);
                // Below 100 the bar is shown and at 100 it is hidden; for example, progress 40
                // shows it and 100 hides it.
                if (progress < 100 && InvoiceWebViewDialog.this.progressBar.getVisibility() == View.GONE) {
                    InvoiceWebViewDialog.this.progressBar.setVisibility(View.VISIBLE);
                }
                if (progress == 100) {
                    InvoiceWebViewDialog.this.progressBar.setVisibility(View.GONE);
                } else {
                    InvoiceWebViewDialog.this.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        this.webContent.setWebViewClient(new InvoiceWebViewClient());
        this.webContent.loadUrl(url);
    }

    public InvoiceWebViewDialog(Context context) {
        this.orderId = "";
        this.webUrl = "";
        this.title = "";
        this.hostContext = context;
    }

    public final class InvoiceWebViewClient extends WebViewClient {
        @Override
        public final void onPageFinished(WebView webView, String url) {
            InvoiceWebViewDialog.this.progressBar.setVisibility(View.GONE);
            InvoiceWebViewDialog.this.webContent.setVisibility(View.VISIBLE);
            // The print button appears only when orderId is non-empty.
            if (!InvoiceWebViewDialog.this.orderId.equalsIgnoreCase("")) {
                InvoiceWebViewDialog.this.printInvoice.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            InvoiceWebViewDialog.this.progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Every link opens inside this WebView with cookies accepted, and returning true marks the
         * navigation as handled here.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            CookieManager.getInstance().setAcceptCookie(true);
            return true;
        }
    }
}
