/*
 * Copies the text typed into a reason row's comment box back into the adapter's reason list, where
 * the continue button later reads it as feedback.
 */
package deleteaccount;

import android.text.Editable;
import android.text.TextWatcher;

public final class CommentWatcher implements TextWatcher {
    public final DeleteAccountReasonFragment.ReasonAdapter adapter;
    public final DeleteAccountReasonFragment.ReasonAdapter.ReasonViewHolder holder;
    public final int position;

    public CommentWatcher(DeleteAccountReasonFragment.ReasonAdapter adapter, int position, DeleteAccountReasonFragment.ReasonAdapter.ReasonViewHolder reasonViewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = reasonViewHolder;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        // This reads the holder's EditText rather than the Editable argument, and trims the text,
        // so "  late  " is stored as "late". The position is fixed when the watcher is created,
        // which is why onBindViewHolder replaces the watcher on every bind.
        this.adapter.reasons.get(this.position).feedback = this.holder.commentView.getText().toString().trim();
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
