/*
 * Orders SearchItem objects by their query strings, using case-sensitive String comparison.
 */
package app.ui;

import java.util.Comparator;

public final class SearchItemComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {

        SearchItem s1 = (SearchItem) o1;
        SearchItem s2 = (SearchItem) o2;

        return s1.query.compareTo(s2.query);
    }
}
