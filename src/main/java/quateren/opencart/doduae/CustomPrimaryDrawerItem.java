/*
 * A drawer list item that can carry its own row background, given either as a color value or a
 * color resource, through chainable setters that return the item.
 */
package quateren.opencart.doduae;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

public class CustomPrimaryDrawerItem extends PrimaryDrawerItem
{
    private ColorHolder background;
    public CustomPrimaryDrawerItem withBackgroundColor(@ColorInt int backgroundColor)
    {
        this.background = ColorHolder.fromColor(backgroundColor);
        return this;
    }


    public CustomPrimaryDrawerItem withBackgroundRes(@ColorRes int backgroundRes)
    {
        this.background = ColorHolder.fromColorRes(backgroundRes);
        return this;
    }


    /**
     * Runs the library's binding first, then paints the stored background over the row and indents
     * the name view.
     */
    @Override
    public void bindView(PrimaryDrawerItem.ViewHolder viewHolder)
    {
        // bind the basic view parts
        super.bindView(viewHolder);

        // With no background set, the row keeps what the library's binding gave it.
        if (this.background != null)
        {
            this.background.applyToBackground(viewHolder.itemView);
        }

        // The left padding of 64 is in pixels and replaces any padding the layout gave the name
        // view, on every bind.
        viewHolder.itemView.findViewById(R.id.material_drawer_name).setPadding(64, 0, 0, 0);
    }
}
