/*
 * Parent row of the expandable category list: a title plus CategoryRow children for the list
 * library, starting collapsed.
 */
package app.ui;

import java.util.List;

public final class SubcategoryItem implements com.bignerdranch.expandablerecyclerview.Model.ParentListItem {
    public List<CategoryRow> children;
    public String title;

    public SubcategoryItem(String title) {
        this.title = title;
    }

    public void setmTitle(String title) {
        this.title = title;
    }

    @Override
    public final List<CategoryRow> getChildItemList() {
        return this.children;
    }

    @Override
    public final boolean isInitiallyExpanded() {
        return false;
    }
}
