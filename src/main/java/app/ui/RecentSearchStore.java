package app.ui;

/** Listener the recent-search list is given with its rows. */
public interface RecentSearchStore {
}
