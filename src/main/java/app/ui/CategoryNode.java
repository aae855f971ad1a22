/*
 * Parent row for the expandable recycler view library: holds one category's index, id, title,
 * mpath and its SimpleOption children. getChildItemList returns that same list, and the row always
 * starts collapsed.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class CategoryNode implements com.bignerdranch.expandablerecyclerview.Model.ParentListItem {
    public final String categoryId;
    public final int index;
    /**
     * Assigned straight from the constructor's ArrayList with no copy, so later changes to that
     * list show up here.
     */
    public final List<SimpleOption> items;
    public String mpath;
    public int position;
    public String title;

    public CategoryNode(int index, String title, String categoryId, String mpath, ArrayList<SimpleOption> items) {
        this.title = title;
        this.items = items;
        this.categoryId = categoryId;
        this.index = index;
        setMpath(mpath);
    }

    @Override
    public final boolean isInitiallyExpanded() {
        return false;
    }

    @Override
    public final List<?> getChildItemList() {
        return items;
    }

    public void setMpath(String mpath) {
        this.mpath = mpath;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
