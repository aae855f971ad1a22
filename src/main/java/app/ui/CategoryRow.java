/*
 * Child row of the subcategory list: an HTML title plus two 1-based tags that
 * SubcategoryClickListener uses as group and child indices, with child 0 meaning the group itself.
 */
package app.ui;

public final class CategoryRow {
    public String mTitle;
    public final int mParentTag;
    public final int mChildTag;

    public CategoryRow(String mTitle, int mParentTag, int mChildTag) {
        this.mTitle = mTitle;
        this.mParentTag = mParentTag;
        this.mChildTag = mChildTag;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setmTitle(String title) {
        this.mTitle = title;
    }
}
