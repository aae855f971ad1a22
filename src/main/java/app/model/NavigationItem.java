package app.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This class is pojo class for navigation items
 *
 */
public final class NavigationItem {


    /**
     * This is the constructor for normal navigation items.
     *
     * @param name     It stands for name in navigation.
     * @param type       It stands for data type.
     * @param path       It stands for path in navigation.
     */
    public NavigationItem(String name, String type, String path) {

        // Only type, name and path are set; headingTxt, imageStatus, extras and children stay
        // null.
        this.type = type;
        this.name = name;
        this.path = path;
    }

    /**
     * {@code type} stands for NavigationItem data field, name,path,imageStatus and children fields
     */
    public String type, name, path, headingTxt, imageStatus;
    /**
     * Set only by the seven-argument constructor; there is no setter for it.
     */
    public JSONObject extras;
    public ArrayList<OptionGroup> children;

    /**
     * This is constructor for mega menu navigation items
     *
     * @param name        It stands for item name
     * @param headingTxt  It stands for heading text
     * @param type        It stands for data type
     * @param path        It stands for path where it is navigates.
     * @param extras      It stands for extra info.
     * @param children    It stands for the children of Mega menu
     * @param imgStatus   It stands for image status
     */
    public NavigationItem(String name, String headingTxt, String type, String path,
                          JSONObject extras, ArrayList children, String imgStatus) {

        // children arrives as a raw ArrayList, so element types are not checked on assignment; a
        // non-OptionGroup element fails only when read as one.
        this.type = type;
        this.name = name;
        this.path = path;
        // Kept by reference, so later changes to the caller's list show up here.
        this.children = children;
        this.imageStatus = imgStatus;
        this.extras = extras;
        // headingTxt goes through its setter, unlike the other fields.
        setHeading_txt(headingTxt);
    }

    /**
     * This is the setter of key;
     * the value is not stored.
     *
     * @param key It stands for key
     */
    public void setKey(String key) {
    }

    /**
     * This is the setter of data type
     *
     * @param type It stands for data type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * This is the setter of name
     * data field
     *
     * @param name It stands for name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is the setter of path data field
     *
     * @param path It stands for the API path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * This is setter of heading_txt
     *
     * @param heading_txt It stands for data field value
     */
    public void setHeading_txt(String heading_txt) {
        this.headingTxt = heading_txt;
    }


    /**
     * This is the setter of imageStatus
     * data field
     *
     * @param imageStatus It stands for value of imageStatus.
     */
    public void setImageStatus(String imageStatus) {
        this.imageStatus = imageStatus;
    }

}
