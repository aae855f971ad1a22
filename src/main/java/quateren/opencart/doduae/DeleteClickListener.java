/*
 * Handles a tap on an address row's delete button. It reads the address id from the button's tag
 * and compares it with the activity's defaultAddressId. If they differ, a confirmation dialog
 * opens with DeleteConfirmListener on OK. If they match, deletion is refused with a warning
 * dialog.
 */
package quateren.opencart.doduae;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DeleteClickListener implements View.OnClickListener {
    public final AddrBookActivity activity;

    public DeleteClickListener(AddrBookActivity addrBookActivity) {
        this.activity = addrBookActivity;
    }

    @Override
    public final void onClick(View view) {
        String addressId = view.getTag().toString();
        AddrBookActivity addrBookActivity = this.activity;
        // The comparison ignores case, so tag "7" against default "7" shows the warning. A null
        // defaultAddressId never matches, so every address can then be confirmed for deletion.
        if (!addressId.equalsIgnoreCase(addrBookActivity.defaultAddressId)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(addrBookActivity, R.style.alertDialog);
            builder.setNegativeButton(addrBookActivity.getResources().getString(android.R.string.cancel), new DeleteCancelListener());
            builder.setPositiveButton(addrBookActivity.getResources().getString(android.R.string.ok), new DeleteConfirmListener(this, addressId));
            builder.setMessage(addrBookActivity.getResources().getString(R.string.del_your_address_alert));
            builder.show();
            return;
        }
        AlertDialog.Builder warningBuilder = new AlertDialog.Builder(addrBookActivity, R.style.alertDialog);
        warningBuilder.setPositiveButton(addrBookActivity.getResources().getString(android.R.string.ok), new DefaultAddressListener());
        warningBuilder.setMessage(R.string.warning_you_can_not_delete_your_default_address_);
        warningBuilder.show();
    }
}
