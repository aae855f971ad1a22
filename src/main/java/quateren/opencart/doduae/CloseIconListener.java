/*
 * Hides one fixed target view with GONE when clicked, so the target stops taking layout space as
 * well as disappearing.
 */
package quateren.opencart.doduae;

import android.view.View;

public final class CloseIconListener implements View.OnClickListener {

    private final View targetView;

    public CloseIconListener(View targetView){

        this.targetView = targetView;
    }
    @Override
    public final void onClick(View view) {

        targetView.setVisibility(View.GONE);
    }
}
