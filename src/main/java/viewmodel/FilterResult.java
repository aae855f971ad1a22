package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

/**
 * Filter state the category screen shares with its filter panel: the tab picked, the count of
 * options chosen per filter and the apply button's text.
 */
public final class FilterResult extends ViewModel {
    /** The tab picked in the category screen: filter groups or sort labels, the tab key and the sort in use. */
    public final MutableLiveData<Selection<Object>> selection = new MutableLiveData<>();
    /** The picked tab as the panel shows it. */
    public final LiveData<FilterUpdate> filterLiveData = Transformations.map(selection,
            s -> new FilterUpdate(null, null, s.data, s.key, s.names));
    /** A filter's count of chosen options (index) and its tab tag "title,key" (title). */
    public final MutableLiveData<FilterUpdate> filterData = new MutableLiveData<>();
    /** The apply button's text; "" while the list reloads. */
    public final MutableLiveData<String> resultLiveData = new MutableLiveData<>();

    public void setApplyFilterBtnText(String text) {
        resultLiveData.setValue(text);
    }

    public void onFilterChanged(int count, String label) {
        filterData.setValue(new FilterUpdate(count, label, null, null, null));
    }

    public static final class Selection<T> {
        public final T data;
        public final String key;
        public final String[] names;

        public Selection(T data, String key, String[] names) {
            this.data = data;
            this.key = key;
            this.names = names;
        }
    }

    public static final class FilterUpdate {
        public final Object index;
        public final String title;
        public final Object array;
        public final String key;
        public final String[] names;

        public FilterUpdate(Object index, String title, Object array, String key, String[] names) {
            this.index = index;
            this.title = title;
            this.array = array;
            this.key = key;
            this.names = names;
        }
    }
}
