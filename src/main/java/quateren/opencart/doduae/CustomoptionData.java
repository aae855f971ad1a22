package quateren.opencart.doduae;

import java.util.ArrayList;

/**
 * One custom option of a product as the server sends it, with the ids of the views built for it
 * (the input, and the second input or label of two-part options), the price it adds and its
 * choices.
 */
public class CustomoptionData {
    String title;
    String type;
    int isRequired;
    Double unformatedDefaultPrice;
    String formatedDefaultPrice;
    String priceType;
    int optionId;
    int productId;
    Double defaultPrice;
    int productOptionId;
    int id;
    int associatedId;
    ArrayList<MultiOptionData> multiOptionListList;

    public CustomoptionData(String title, String type, int isRequired, Double unformatedDefaultPrice, String formatedDefaultPrice, String priceType, int optionId, int productId, Double defaultPrice, int productOptionId) {
        this.title = title;
        this.type = type;
        this.isRequired = isRequired;
        this.unformatedDefaultPrice = unformatedDefaultPrice;
        this.formatedDefaultPrice = formatedDefaultPrice;
        this.priceType = priceType;
        this.optionId = optionId;
        this.productId = productId;
        this.defaultPrice = defaultPrice;
        this.productOptionId = productOptionId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public Double getUnformatedDefaultPrice() {
        return unformatedDefaultPrice;
    }

    public String getFormatedDefaultPrice() {
        return formatedDefaultPrice;
    }

    public String getPriceType() {
        return priceType;
    }

    public int getOptionId() {
        return optionId;
    }

    public Double getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(Double defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public int getProductOptionId() {
        return productOptionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAssociatedId() {
        return associatedId;
    }

    public void setAssociatedId(int associatedId) {
        this.associatedId = associatedId;
    }

    public ArrayList<MultiOptionData> getMultiOptionListList() {
        return multiOptionListList;
    }

    public void setMultiOptionListList(ArrayList<MultiOptionData> multiOptionListList) {
        this.multiOptionListList = multiOptionListList;
    }
}
