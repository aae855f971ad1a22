/*
 * Fragment that shows a product description twice: as plain text in a TextView, and as HTML in a
 * WebView it builds and adds to the layout on each onCreateView. The description comes from the
 * one-argument constructor, and the no-argument constructor leaves it null.
 */
package quateren.opencart.doduae;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class DescriptionTab extends Fragment {
    ViewGroup container;
    LayoutInflater inflater;
    String description;
    float fontSize;

    public DescriptionTab() {
    }

    public DescriptionTab(String description) {
        this.description = description;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_description_tab,container,false);

        TextView tv_description = ((TextView) view.findViewById(R.id.tv_description));
        tv_description.setText(description);
        WebView webview = new WebView(getActivity());
        try{
            String html = description;
            String mime = "text/html";
            String encoding = "utf-8";
            webview.setFocusable(true);
            // The description goes into the body as raw HTML, and the relative stylesheet link
            // resolves against the base URL below.
            String page="<HTML><HEAD><LINK href=\"stylesheet.css\" type=\"text/css\" rel=\"stylesheet\"/>" +
                    "</HEAD><body>"+html+"</body></HTML>";
            webview.loadDataWithBaseURL("file:///android_asset/",page, mime, encoding,null);
        ((RelativeLayout) view.findViewById(R.id.descLayout)).addView(webview);
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }
}
