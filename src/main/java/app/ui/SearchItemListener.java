/*
 * An empty RecentSearchStore, passed to RecentSearchAdapter when SearchFragment loads history.
 */
package app.ui;

public final class SearchItemListener implements RecentSearchStore {

}
