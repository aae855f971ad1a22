package app.filter;

public final class FilterTypes {
	public static boolean isPriceOrRange(String str) {
		// Exact, case-sensitive matching, unlike the equalsIgnoreCase checks in
		// FilterSectionAdapter.
		return "price".equals(str) || "rating".equals(str) || "range".equals(str);
	}
}
