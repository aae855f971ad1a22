package quateren.opencart.doduae;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.SizeUnit;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;
import app.ui.SizeGuideTypeListener;
import app.ui.SizeGuideUnitListener;

/**
 * A product's size guide. Extras: product_id, category_id, origin_array ([{size_origin_id, name}]),
 * size_class_array ([{size_class_id, name}]) and the preselected size_origin_id and size_class_id.
 * Picking another origin or class asks the server for that guide again; the first selection the
 * spinners report on their own is skipped through the pending flags.
 */
public class SizeGuideActivity extends MainActivity2 {
    public int productId;
    public String categoryId;
    public String sizeOriginId;
    public String sizeClassId;
    public boolean originSelectionPending;
    public boolean typeSelectionPending;
    public TextView titleText;
    public WebView guideView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_guide);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.size_guide));

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        productId = extras.getInt("product_id", 0);
        categoryId = extras.getString("category_id", "0");
        sizeOriginId = extras.getString("size_origin_id", "0");
        sizeClassId = extras.getString("size_class_id", "0");
        titleText = findViewById(R.id.size_guide_title);
        guideView = findViewById(R.id.size_guide_view);

        ArrayList<SizeUnit> origins = parseUnits(extras.getString("origin_array", "[]"), "size_origin_id");
        ArrayList<SizeUnit> classes = parseUnits(extras.getString("size_class_array", "[]"), "size_class_id");
        originSelectionPending = !origins.isEmpty();
        typeSelectionPending = !classes.isEmpty();
        setupSpinner((Spinner) findViewById(R.id.size_origin_spinner), origins, sizeOriginId);
        setupSpinner((Spinner) findViewById(R.id.size_class_spinner), classes, sizeClassId);
        ((Spinner) findViewById(R.id.size_origin_spinner)).setOnItemSelectedListener(new SizeGuideTypeListener(this, origins));
        ((Spinner) findViewById(R.id.size_class_spinner)).setOnItemSelectedListener(new SizeGuideUnitListener(this, classes));
        sendProductSizeGuideRequest();
    }

    private static ArrayList<SizeUnit> parseUnits(String json, String idKey) {
        ArrayList<SizeUnit> units = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject unit = array.getJSONObject(i);
                units.add(new SizeUnit(unit.optString(idKey), unit.optString("name")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return units;
    }

    private void setupSpinner(Spinner spinner, ArrayList<SizeUnit> units, String selectedId) {
        ArrayAdapter<SizeUnit> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, units);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).id.equals(selectedId)) {
                spinner.setSelection(i);
            }
        }
    }

    /** Asks for the guide of the chosen origin and class. */
    public void sendProductSizeGuideRequest() {
        showLoadingDialog(this);
        JSONObject req = new JSONObject();
        try {
            req.put("product_id", productId);
            req.put("category_id", categoryId);
            req.put("size_origin_id", sizeOriginId);
            req.put("size_class_id", sizeClassId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequestTask(this).execute(new String[]{"getSizeGuide", req.toString()});
    }

    /** {title, size_guide (HTML)}, or {error, message}. */
    public void getSizeGuideResponse(String response) {
        dismissLoadingDialog();
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("error") && !json.getString("error").equalsIgnoreCase("0")) {
                titleText.setText(json.optString("message"));
                return;
            }
            titleText.setText(json.optString("title"));
            guideView.loadDataWithBaseURL("file:///android_asset/", "<HTML><HEAD><LINK href=\"stylesheet.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>"
                    + json.optString("size_guide") + "</body></HTML>", "text/html", "utf-8", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
