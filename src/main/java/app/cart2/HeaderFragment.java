/*
 * Fragment with no behavior of its own beyond a public header TextView field.
 */
package app.cart2;

import android.widget.TextView;

public class HeaderFragment extends androidx.fragment.app.Fragment
{

    public TextView headerText;      

    public HeaderFragment()
    {
    }
}
