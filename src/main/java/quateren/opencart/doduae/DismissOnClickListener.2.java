package quateren.opencart.doduae;

import android.content.DialogInterface;
import android.view.View;

/**
 * A click handler whose only effect is dismissing the dialog it was given.
 */
public final class DismissOnClickListener implements View.OnClickListener{
    public final DialogInterface dialog;

    public DismissOnClickListener(DialogInterface dialogInterface){
        this.dialog = dialogInterface;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
