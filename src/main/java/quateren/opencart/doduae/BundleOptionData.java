/*
 * Mutable record of one bundle option: its option id, parent id, required flag, type and title,
 * plus a list of sub-option entries and a stored view id for a quantity field. The constructor
 * fills only the five descriptive values. The id, the sub-option list and the quantity field id
 * keep their defaults of 0, null and 0 until their setters run, so a caller must set the list
 * before iterating it.
 */
package quateren.opencart.doduae;

import java.util.ArrayList;

public class BundleOptionData {
    int id;
    ArrayList<MultiBundleOptionData> multiBundleOptList;
    int optionId;
    int parentId;
    /**
     * Kept as an int flag rather than a boolean; nothing here interprets its values.
     */
    int isRequired;
    String type;
    String title;

    int qtyET_ID;


    public int getQtyET_ID() {
        return qtyET_ID;
    }

    public void setQtyET_ID(int qtyET_ID) {
        this.qtyET_ID = qtyET_ID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<MultiBundleOptionData> getMultiBundleOptList() {
        return multiBundleOptList;
    }

    public void setMultiBundleOptList(ArrayList<MultiBundleOptionData> multiBundleOptList) {
        this.multiBundleOptList = multiBundleOptList;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BundleOptionData(int optionId, int parentId, int isRequired, String type, String title) {
        this.optionId = optionId;
        this.parentId = parentId;
        this.isRequired = isRequired;
        this.type = type;
        this.title = title;
    }

}
