package quateren.opencart.doduae;

/**
 * The details of one product page: texts, base price, msrp settings, price format, the
 * formatted price shown and the current price (the special price when one applies).
 */
class ProductData {
    String name;
    String description;
    String shortDescription;
    String availability;
    Double price;
    int msrpEnabled;
    int isInRange;
    PriceFormat priceFormat;
    int msrpDisplayActualPriceType;
    String formatedPrice;
    String formatedSpecialPrice;
    Double currentPrice;

    public ProductData(String name, String description, String shortDescription, String availability, Double price, int msrpEnabled, int isInRange, PriceFormat priceFormat, int msrpDisplayActualPriceType, String formatedPrice, String formatedSpecialPrice) {
        this.name = name;
        this.description = description;
        this.shortDescription = shortDescription;
        this.availability = availability;
        this.price = price;
        this.msrpEnabled = msrpEnabled;
        this.isInRange = isInRange;
        this.priceFormat = priceFormat;
        this.msrpDisplayActualPriceType = msrpDisplayActualPriceType;
        this.formatedPrice = formatedPrice;
        this.formatedSpecialPrice = formatedSpecialPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getAvailability() {
        return availability;
    }

    public Double getPrice() {
        return price;
    }

    public int getMsrpEnabled() {
        return msrpEnabled;
    }

    public PriceFormat getPriceFormat() {
        return priceFormat;
    }

    public int getMsrpDisplayActualPriceType() {
        return msrpDisplayActualPriceType;
    }

    public String getFormatedPrice() {
        return formatedPrice;
    }

    public void setFormatedPrice(String formatedPrice) {
        this.formatedPrice = formatedPrice;
    }

    public Double getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(Double currentPrice) {
        this.currentPrice = currentPrice;
    }
}
