/*
 * Closes the product activity's bottom sheet dialog on a click.
 */
package app.ui;

import android.view.View;

import quateren.opencart.doduae.ViewProductSimple;

public final class ProductDialogDismissListener implements View.OnClickListener {
    public final ViewProductSimple activity;

    public ProductDialogDismissListener(ViewProductSimple viewProductSimple) {
        this.activity = viewProductSimple;
    }

    @Override
    public final void onClick(View view) {
        this.activity.bottomSheetDialog.dismiss();
    }
}
