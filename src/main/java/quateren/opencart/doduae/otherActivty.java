package quateren.opencart.doduae;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import app.ui.MainActivity2;
import config.AppConfig;

/**
 * Shows a pushed message of type "other": the "title" extra in the toolbar and the
 * "shortDiscription" extra, which may hold HTML, below it.
 */
public class otherActivty extends MainActivity2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        String message = getIntent().getStringExtra("shortDiscription");
        ((TextView) findViewById(R.id.message_txt)).setText(Html.fromHtml(message == null ? "" : message));
    }
}
