/*
 * Click listener that passes every clicked view on to ProductGridAdapter.showFlashOptions on the
 * adapter it holds.
 */
package app.adapters;

import android.view.View;

public final class ViewClickForwarder implements View.OnClickListener {

    public final ProductGridAdapter target;

    public ViewClickForwarder(ProductGridAdapter target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.showFlashOptions(v);
    }
}
