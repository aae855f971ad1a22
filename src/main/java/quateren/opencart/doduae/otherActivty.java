package quateren.opencart.doduae;

import android.os.Bundle;
import android.widget.TextView;

import app.ui.MainActivity2;

/**
 * Shows a notification of type "other": its title and text.
 */
public class otherActivty extends MainActivity2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        ((TextView) findViewById(R.id.other_title)).setText(title);
        ((TextView) findViewById(R.id.other_text)).setText(getIntent().getStringExtra("shortDiscription"));
    }
}
