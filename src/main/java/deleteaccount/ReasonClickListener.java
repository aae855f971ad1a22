/*
 * Handles a tap on a reason's radio button by making the tapped row the adapter's selection and
 * redrawing the list so that only that row appears checked.
 */
package deleteaccount;

import android.view.View;

public final class ReasonClickListener implements View.OnClickListener {
    public final DeleteAccountReasonFragment.ReasonAdapter adapter;

    public ReasonClickListener(DeleteAccountReasonFragment.ReasonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The position comes from the Integer tag set in onBindViewHolder, so the tapped view must
        // carry one.
        this.adapter.selectedPosition = ((Integer) view.getTag()).intValue();
        DeleteAccountReasonFragment.ReasonAdapter reasonAdapter = this.adapter;
        if (reasonAdapter.selectedPosition != -1) {
            reasonAdapter.reasons.get(reasonAdapter.selectedPosition).getClass();
            reasonAdapter.reasons.get(reasonAdapter.selectedPosition).getClass();
            reasonAdapter.reasons.get(reasonAdapter.selectedPosition).getClass();
        }
        // A full rebind unchecks the previously selected row and may show the comment box on the
        // new one.
        reasonAdapter.notifyDataSetChanged();
    }
}
