/*
 * Click listener for the shop-by button whose onClick body is empty.
 */
package quateren.opencart.doduae;

import android.view.View;

public final class ShopByClickListener implements View.OnClickListener {
    public ShopByClickListener() {
    }

    @Override
    public final void onClick(View view) {

    }

}
