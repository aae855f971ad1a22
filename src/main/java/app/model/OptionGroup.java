package app.model;

import java.util.ArrayList;

import app.filter.FilterOption;

/**
 * This class is pojo for Navigation side menu group
 *
 */
public final class OptionGroup {

    /**
     * This is constructor of Option group pojo class.
     * which is used for setting name,options and shownCount.
     *
     * @param name       It stands for the group name
     * @param shownCount How many of the options are shown.
     * @param filters    It stands for the options of the group.
     */
    public OptionGroup(String name, int shownCount, final ArrayList<FilterOption> filters) {
        this.name = name;
        // Stored by reference; the field is final, but the list itself can still change.
        this.options = filters;
        this.shownCount = shownCount;

    }

    /**
     * {@code name,options,shownCount} stand for the
     * data fields in side navigation menu
     */
    public String name;
    final public ArrayList<FilterOption> options;
    /**
     * How many options are shown; setSort_order takes a String and stores nothing.
     */
    public int shownCount;

    /**
     * This is the setter of sort order field
     *
     * @param sort_order This stand for serial number of the option.
     */
    public void setSort_order(String sort_order) {
    }

    /**
     * This is the setter of name data field
     *
     * @param name It is name of option from API.
     */
    public void setName(String name) {
        this.name = name;
    }

}
