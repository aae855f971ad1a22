/*
 * Shows one shipping text, rendered as HTML, inside a tab page; a null or empty text shows a
 * single space instead.
 */
package quateren.opencart.doduae;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class ShippingTab extends Fragment {
    String shipping;
    JSONArray feature;
    public ShippingTab(String shipping) {
      this.shipping=shipping;
    }
    /**
     * Leaves shipping null, so the tab shows the blank fallback.
     */
    public ShippingTab() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_shipping_tab, null);

        TextView tv = (TextView) rootView.findViewById(R.id.shipAlloverUAE);
        // The null check must come first, since isEmpty on null would throw.
        if(shipping!=null && !shipping.isEmpty()){
            tv.setText(Html.fromHtml(shipping));
        }
        else {
            tv.setText(" ");
        }
        return rootView;

    }



}
