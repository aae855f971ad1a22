package quateren.opencart.doduae;

import androidx.fragment.app.ListFragment;

/** The list of filters beside one filter's details in the two-pane filter screen. */
public class ItemListFragment extends ListFragment {

    /** The host opens the tapped filter's details. */
    public interface ItemClickListener {
        void openItemDetail(String itemId, String link);
    }
}
