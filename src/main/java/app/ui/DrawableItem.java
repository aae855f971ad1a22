/*
 * Holds a mutable string with one fixed drawable resource shared by every instance.
 */
package app.ui;

import quateren.opencart.doduae.R;

public final class DrawableItem {

    public String data;
    public final int drawableRes = R.drawable.recent_del;

    public DrawableItem(String data) {
        this.data = data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
