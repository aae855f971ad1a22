package app.ui;

/** One recent search: the text that was searched. */
public final class SearchItem {
    public final String query;

    public SearchItem(String query) {
        this.query = query;
    }
}
