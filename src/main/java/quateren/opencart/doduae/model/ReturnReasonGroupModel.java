/*
 * Groups return reasons under a named group id for an expandable list, and hands its child reasons
 * to the expandable recycler view library through getChildItemList.
 */
package quateren.opencart.doduae.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

public  class ReturnReasonGroupModel implements ParentListItem {

    private List<ReturnReasonsModel> mChildrenList;
    private String return_reason_group_id;
    private String name;


    public ReturnReasonGroupModel(String name, String returngProupId, List<ReturnReasonsModel> childItemList) {
        setReturn_reason_group_id(returngProupId);
        setName(name);
        // The given list is stored as is, so later changes the caller makes to it show up in this
        // group's children.
        mChildrenList = childItemList;
    }

    @Override
    public List<ReturnReasonsModel> getChildItemList() {
        return mChildrenList;
    }

    public String getReturn_reason_group_id() {
        return return_reason_group_id;
    }

    public void setReturn_reason_group_id(String return_reason_group_id) {
        this.return_reason_group_id = return_reason_group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every group starts expanded when first displayed.
        return true;
    }
}
