package app.ui;

/**
 * One option of a product as the option screens build it: its name, input type ("radio",
 * "select", "date", "time"...), whether it is required (1) and its ids. viewId and chipGroupId
 * are the ids of the views made for it, so the add-to-cart check can find the chosen value.
 */
public final class ProductOption {
    public final String name;
    public final String type;
    public final int required;
    public final double price;
    public final int optionId;
    public final int productOptionId;
    public int viewId;
    public int chipGroupId;

    public ProductOption(String name, String type, int required, double price, int optionId, int productOptionId) {
        this.name = name;
        this.type = type;
        this.required = required;
        this.price = price;
        this.optionId = optionId;
        this.productOptionId = productOptionId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getRequired() {
        return required;
    }

    public double getPrice() {
        return price;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }
}
