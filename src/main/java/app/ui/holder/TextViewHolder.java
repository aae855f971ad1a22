/*
 * RecyclerView holder that finds R.id.textView in the item view and hides it. setText changes only
 * the text, never the visibility.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quateren.opencart.doduae.R;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView mTextView;

    public TextViewHolder(View view) {
        super(view);
        // A view with this id that is not a TextView fails the cast. A missing id gives null, so
        // setVisibility then throws NullPointerException.
        TextView textView = (TextView) view.findViewById(R.id.textView);
        this.mTextView = textView;
        // The text view starts hidden until some caller changes its visibility.
        textView.setVisibility(View.GONE);
    }

    public void setText(String text) {
        this.mTextView.setText(text);
    }
}
