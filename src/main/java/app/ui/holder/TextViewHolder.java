package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quateren.opencart.doduae.R;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView mTextView;

    public TextViewHolder(View view) {
        super(view);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        this.mTextView = textView;
        // 8 is View.GONE, so the text view starts hidden until some caller changes its visibility.
        textView.setVisibility(8);
    }

    public void setText(String str) {
        this.mTextView.setText(str);
    }
}
