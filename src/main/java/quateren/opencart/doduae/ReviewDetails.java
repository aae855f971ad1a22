/*
 * Fetches one review over a SOAP call and fills a detail screen with its product image, name,
 * per-criterion ratings, date, text and average rating. onCreate checks connectivity with its own
 * updateNetworkStatus, reads the SOAP namespace and URL from the configureView preferences, takes
 * the review id from the launching intent and starts FetchReviewTask. The task's doInBackground
 * makes the call off the main thread and stores the parsed reply in reviewData. Before the call,
 * it gets a new session when the stored SESSION_ID marks the last one as failed. onPostExecute
 * then builds the views from reviewData and reveals the layout.
 */
package quateren.opencart.doduae;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import config.AppConfig;
import com.squareup.picasso.Picasso;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.SoapFault;
import org.ksoap2.transport.HttpTransportSE;
import app.ui.MainActivity2;
import app.ui.SessionManager;
import quateren.opencart.doduae.session_id.CreateSessionId;
import util.DisplayUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewDetails extends MainActivity2 {
	
	private static final String METHOD_NAME_CATEGORY_GETDETAILS = "doduaeCustomerGetreviewDetail";

	/**
	 * Filled from preferences in onCreate and read by FetchReviewTask when it builds and sends the
	 * call.
	 */
	public static String namespace;
	public static String serviceUrl;

	
	public String reviewId;
	
	/**
	 * Raw SOAP response. Its string form is parsed into reviewData.
	 */
	public Object reviewResult = null;
	
	public ProgressBar progressBar;
	public JSONObject reviewData;  
	/**
	 * Screen width in pixels, sent to the service as the width attribute.
	 */
	public int displayWidth;
	
    /**
     * Set by this class's updateNetworkStatus override; onCreate reads this field rather than any
     * base-class flag.
     */
    public boolean networkConnected;
	public SharedPreferences.Editor configEditor;
	public SharedPreferences prefs;

	
    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
    	
    	super.onCreate(savedInstanceState);
    	
    	updateNetworkStatus();
    	// With no connection only a dialog is shown, and its buttons do nothing. No layout is set
    	// and nothing is fetched.
    	if(networkConnected==false)
    	{
    		ReviewDetailsDismissListener dialogClickListener = new ReviewDetailsDismissListener();
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
    		builder.setMessage(getResources().getString(R.string.intenet_unavailable));
    		builder.setNegativeButton(getResources().getString(android.R.string.cancel), dialogClickListener);
    		builder.setPositiveButton(getResources().getString(android.R.string.ok), dialogClickListener);
    		builder.show();
    	}
    	else
    	{
    	
		setContentView(R.layout.activity_review_details);
		
		prefs = getSharedPreferences("configureView", MODE_PRIVATE);
		namespace = prefs.getString("NAMESPACE", "login");
		serviceUrl = prefs.getString("URL", "");

		prefs.getString("soapUserName", "");
		prefs.getString("soapPassword", "");
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_review_details));

		Bundle data = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, which would throw here, so
        // the caller must pass the review id under "id".
        reviewId = data.getString("id");
		
        LinearLayout container = (LinearLayout)findViewById(R.id.layoutContainer);
        // Hidden until onPostExecute has filled every view.
        container.setVisibility(View.GONE);
        
		// device's screen width
		WindowManager wm = getWindowManager();
    	Display display = wm.getDefaultDisplay();
        Point size = DisplayUtils.getDisplaySize(display);
        displayWidth = size.x;

		new FetchReviewTask().execute();
		
    }
    }

    @Override
    public final void updateNetworkStatus()
    {
    	NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
    	// Counts as connected only when an active network exists and reports itself both connected
    	// and available.
    	networkConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }
    

    @Override
    public final void onResume() 
    {
    	super.onResume();

    }


	public final class FetchReviewTask extends AsyncTask<String, String, Object> {

		/**
		 * Returns "yes" once reviewData is parsed and "no" in every other case. onPostExecute does
		 * not read this value.
		 */
		@Override
		public final Object doInBackground(String... params) {
			String result = "no";
			try
			{
				HttpTransportSE httpTransport = new HttpTransportSE(serviceUrl, 0);
				httpTransport.debug = true;
				httpTransport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
				
				String session = prefs.getString("SESSION_ID", "5");

				// The marker is written by the SOAP fault handler below. When it is present, a new
				// session id is fetched and stored in SessionManager, and the preference is set to
				// "noSessionId", so later tasks skip this step until the next fault.
				if(session.equalsIgnoreCase("Session-Not-Loggin"))
				{
					String sessionID=new CreateSessionId(ReviewDetails.this).getSessionId(httpTransport);
					SessionManager.getInstance().setSessionId(sessionID);
					
					configEditor = prefs.edit();
					configEditor.putString("SESSION_ID", "noSessionId");
					configEditor.apply();
				}
										
				SoapObject rpc = new SoapObject(namespace, METHOD_NAME_CATEGORY_GETDETAILS);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
			    envelope.xsd = "http://www.w3.org/2001/XMLSchema";
			    envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
				envelope.bodyOut = rpc;
				
				// The session id goes as its own property; every other input goes inside the
				// attributes JSON string.
				rpc.addProperty("sessionId", SessionManager.sessionId);

			    JSONObject propertyData = new JSONObject();
				
				// storeId and websiteId fall back to "1" when no value is stored.
				propertyData.put("storeId", prefs.getString("storeId", "1"));
				propertyData.put("websiteId", prefs.getString("websiteId", "1"));
				propertyData.put("reviewId", reviewId);
				propertyData.put("width", ReviewDetails.this.displayWidth);
				String attributes = propertyData.toString();
				
				PropertyInfo property = new PropertyInfo();
				property.setName("attributes");
				property.value=attributes;
				// The property is typed as String, so the whole JSON object travels as a single
				// string argument.
				property.type= attributes.getClass();
				
				rpc.addProperty(property);
				
				// the call is made once; an I/O error ends the fetch with result "no"
				while (true) {
					try {
						httpTransport.call(namespace, envelope);
					} catch (IOException re) {
						re.toString();
						return result;
					}

					try {
						reviewResult = envelope.getResponse();
					} catch (SoapFault ex) {
						ex.getMessage();
						
						configEditor = prefs.edit();
						configEditor.putString("SESSION_ID", "Session-Not-Loggin");
						configEditor.apply();

						// A SOAP fault starts a fresh task, which takes the session branch above, unless
						// this run already fetched a new session. Cancelling this task means its
						// onPostExecute is not called.
						if (!session.equalsIgnoreCase("Session-Not-Loggin")) {
							new FetchReviewTask().execute();
							cancel(true);
						}
						break;
					}
						
					// The response's string form must be a JSON object. Otherwise a JSONException
					// is caught below and the result stays "no".
					String responseArray = reviewResult.toString();
					
					reviewData = new JSONObject(responseArray);
					
					result = "yes";
					return result;
				}
				
				} catch(Exception ex) {
					ex.toString();
				}
			return result;
		}


		/**
		 * Builds the screen from reviewData whatever resultCheck holds. When nothing was parsed,
		 * reviewData is still null, so the first getString throws. The catch then leaves the
		 * progress bar showing and the content hidden.
		 */
		@Override
		public final void onPostExecute(Object resultCheck)
		{
			super.onPostExecute(resultCheck);

			try
			{
				float scale = getResources().getDisplayMetrics().density;
				// This is 8 dp in pixels. For example, density 3.0 gives 24 px, used for both the
				// container padding and its margins.
				int dpAsPixels = (int) (8*scale);
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
				parms.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
				
				View containerReviews = findViewById(R.id.ContainerReviewDetails);
				containerReviews.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
				containerReviews.setLayoutParams(parms);
				
				//to set dynamic images
				String url = reviewData.getString("image");
				ImageView productImage = (ImageView)findViewById(R.id.productReviewImage);

				Picasso.get().load(url).into(productImage,null);
													
				TextView productName = (TextView) findViewById(R.id.reviewProductHeading);
				productName.setText(reviewData.getString("name"));
				
				TableLayout tableLayout = (TableLayout)findViewById(R.id.tableLayout);
				JSONArray jArray = reviewData.getJSONArray("ratingData");

				// Appends one table row per rating entry, holding its code as text and a small
				// rating bar.
				for(int j=0;j<jArray.length();j++) {
					
					JSONObject ratingData = jArray.getJSONObject(j);
					
					TableRow tableRow = new TableRow(ReviewDetails.this);
					tableLayout.addView(tableRow);
					
					TextView ratingCode = new TextView(ReviewDetails.this);
					ratingCode.setText(ratingData.getString("ratingCode"));
					
					RatingBar ratingBar = new RatingBar(ReviewDetails.this, null, android.R.attr.ratingBarStyleSmall);
					// ratingValue is divided by 20 before display; for example, 80 becomes 4.0
					// stars.
					ratingBar.setRating(Float.parseFloat(ratingData.getString("ratingValue"))/20);
					
					tableRow.addView(ratingCode);
					tableRow.addView(ratingBar);
				}
				
				TextView ratingDate = (TextView) findViewById(R.id.reviewDate);
				ratingDate.setText(reviewData.getString("reviewDate"));
				
				TextView reviewDetails = (TextView) findViewById(R.id.reviewDetail);
				reviewDetails.setText(reviewData.getString("reviewDetail"));
				
				RatingBar averageRating = (RatingBar) findViewById(R.id.averageRating);
				// The average rating is used as received, with no scaling.
				averageRating.setRating(Float.parseFloat(reviewData.getString("rating")));
				
				//deactivating progress bar
				progressBar = (ProgressBar) findViewById(R.id.signupprogress);
				progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.accentColor), PorterDuff.Mode.MULTIPLY);

				progressBar.setVisibility(View.GONE);
				
				LinearLayout container = (LinearLayout)findViewById(R.id.layoutContainer);
		        container.setVisibility(View.VISIBLE);
							
			} catch (Exception ex) {
				ex.toString();
			}
		}		
	}
     
}
