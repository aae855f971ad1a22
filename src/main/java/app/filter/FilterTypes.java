/*
 * Tells whether a filter type is price, rating or range.
 */
package app.filter;

public final class FilterTypes {
	public static boolean isPriceOrRange(String filterType) {
		return "price".equals(filterType) || "rating".equals(filterType) || "range".equals(filterType);
	}
}
