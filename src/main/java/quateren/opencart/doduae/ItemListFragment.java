package quateren.opencart.doduae;

import androidx.fragment.app.Fragment;

/** The list of filters beside one filter's details in the two-pane filter screen. */
public class ItemListFragment extends Fragment {

    /** The host opens the tapped filter's details. */
    public interface ItemClickListener {
        void openItemDetail(String itemId, String link);
    }
}
