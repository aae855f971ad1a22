/*
 * Mutable holder for one selectable bundle option value: ids, a title, two integer flags, a price
 * as both formatted text and a number, a default quantity and a quantity entered by the user.
 * Three constructors differ only in which ids they set, and fields they skip keep Java's default
 * of 0.
 */
package quateren.opencart.doduae;

class MultiBundleOptionData {
    int id;
    int optionId;
    String title;
    /**
     * Both flags are stored exactly as passed, with no check that they are 0 or 1.
     */
    int isQtyUserDefined;
    int isDefault;
    int optionValueId;
    String formattedPrice;
    /**
     * The numeric fields are boxed Doubles, so each may be null; the getters return them
     * unchanged, and quantities may be fractional since nothing here rounds or checks them.
     */
    Double price;
    Double defaultQuantity;
    Double noOfQtyAddedByUser;

    public MultiBundleOptionData(int id, int optionId, String title, int isQtyUserDefined, int isDefault, int optionValueId, String formattedPrice, Double price, Double defaultQuantity, Double noOfQtyAddedByUser) {
        this.id = id;
        this.optionId = optionId;
        this.title = title;
        this.isQtyUserDefined = isQtyUserDefined;
        this.isDefault = isDefault;
        this.optionValueId = optionValueId;
        this.formattedPrice = formattedPrice;
        this.price = price;
        this.defaultQuantity = defaultQuantity;
        this.noOfQtyAddedByUser = noOfQtyAddedByUser;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    /**
     * Sets everything except optionId, which stays 0 until setOptionId is called.
     */
    public MultiBundleOptionData(int id, String title, int isQtyUserDefined, int isDefault, int optionValueId, String formattedPrice, Double price, Double defaultQuantity, Double noOfQtyAddedByUser) {
        this.id = id;
        this.title = title;
        this.isQtyUserDefined = isQtyUserDefined;
        this.isDefault = isDefault;
        this.optionValueId = optionValueId;
        this.formattedPrice = formattedPrice;
        this.price = price;
        this.defaultQuantity = defaultQuantity;
        this.noOfQtyAddedByUser = noOfQtyAddedByUser;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Double getNoOfQtyAddedByUser() {
        return noOfQtyAddedByUser;
    }

    public void setNoOfQtyAddedByUser(Double noOfQtyAddedByUser) {
        this.noOfQtyAddedByUser = noOfQtyAddedByUser;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsQtyUserDefined() {
        return isQtyUserDefined;
    }

    public void setIsQtyUserDefined(int isQtyUserDefined) {
        this.isQtyUserDefined = isQtyUserDefined;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getOptionValueId() {
        return optionValueId;
    }

    public void setOptionValueId(int optionValueId) {
        this.optionValueId = optionValueId;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getDefaultQuantity() {
        return defaultQuantity;
    }

    public void setDefaultQuantity(Double defaultQuantity) {
        this.defaultQuantity = defaultQuantity;
    }

    /**
     * Sets neither id nor optionId, so both read 0 until their setters are called.
     */
    public MultiBundleOptionData(String title, int isQtyUserDefined, int isDefault, int optionValueId, String formattedPrice, Double price, Double defaultQuantity, Double noOfQtyAddedByUser) {
        this.title = title;
        this.isQtyUserDefined = isQtyUserDefined;
        this.isDefault = isDefault;
        this.optionValueId = optionValueId;
        this.formattedPrice = formattedPrice;
        this.price = price;
        this.defaultQuantity = defaultQuantity;
        this.noOfQtyAddedByUser = noOfQtyAddedByUser;
    }
}
