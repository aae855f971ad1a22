/*
 * Holds one category entry: its name, its path, and a flag that marks it as a header row.
 */
package quateren.opencart.doduae;

class CategoryData {

    String categoryName, categoryPath;
    boolean isHeader;

    public CategoryData(String categoryName, String categoryPath, boolean isHeader) {
        this.categoryName = categoryName;
        this.categoryPath = categoryPath;
        this.isHeader = isHeader;
    }
}
