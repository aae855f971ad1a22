/*
 * Holds one product option entry in one of two shapes. One is an option-value record with an id, a
 * title, an image and a description, plus price, special price and discount as strings. The other
 * is a pricing record with ids, a numeric default price and a price type. Each of the four
 * constructors fills a different subset of fields. Any field a constructor skips keeps its Java
 * default of 0 or null, so readers should use only the fields their constructor set.
 */
package quateren.opencart.doduae;

public class MultiOptionData
{
    /**
     * These package-private pricing fields are filled by the three-, four- and five-argument
     * constructors, and same-package code can read them directly.
     */
    int id;
    int optionTypeId ;
    Double defaultPrice ;
    String priceType ;
    int option_id;
    /**
     * The option-value fields are filled by the eight-argument constructor or by their setters.
     */
    private int opt_id;
    private int option_value_id;
    private String title;
    private String opt_image;
    private String description;
    /**
     * The three price fields are kept as unparsed strings; defaultPrice is the only numeric price
     * in the class.
     */
    private String opt_price;
    private String opt_special_price;
    private String opt_discount;

    /**
     * Fills the option-value fields through their setters, while id, option_id, defaultPrice and
     * priceType stay 0 or null.
     */
    public MultiOptionData(int opt_id, int option_value_id, String title, String opt_image, String description,
                           String opt_price, String opt_special_price, String opt_discount) {
        setOpt_id(opt_id);
        setOption_value_id(option_value_id);
        setTitle(title);
        setTitle(title);
        setOpt_image(opt_image);
        setDescription(description);
        this.optionTypeId = optionTypeId;
        setOpt_price(opt_price);
        setOpt_special_price(opt_special_price);
        setOpt_discount(opt_discount);
    }

    /**
     * This is the only constructor that sets option_id.
     */
    public MultiOptionData(int id, int option_id, int optionTypeId, Double defaultPrice, String priceType) {
        this.id = id;
        this.option_id = option_id;
        this.optionTypeId = optionTypeId;
        this.defaultPrice = defaultPrice;
        this.priceType = priceType;
    }

    public int getOption_id() {
        return option_id;
    }
    public void setOption_id(int option_id) {
        this.option_id = option_id;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOptionTypeId() {
        return optionTypeId;
    }

    public void setOptionTypeId(int optionTypeId) {
        this.optionTypeId = optionTypeId;
    }

    public Double getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(Double defaultPrice) {
        this.defaultPrice = defaultPrice;
    }


    /**
     * Reads and writes optionTypeId, the same field as getOptionTypeId and setOptionTypeId;
     * option_id is reached only through getOption_id and setOption_id.
     */
    public int getOptionId() {
        return optionTypeId;
    }

    public void setOptionId(int optionTypeId) {
        this.optionTypeId = optionTypeId;
    }

    /**
     * Pricing form without ids, so id and option_id stay 0.
     */
    public MultiOptionData(int optionTypeId, Double defaultPrice, String priceType) {
        this.optionTypeId = optionTypeId;
        this.defaultPrice = defaultPrice;
        this.priceType = priceType;
    }

    /**
     * Pricing form with id but without option_id, which stays 0.
     */
    public MultiOptionData(int id, int optionTypeId, Double defaultPrice, String priceType) {
        this.id = id;
        this.optionTypeId = optionTypeId;
        this.defaultPrice = defaultPrice;
        this.priceType = priceType;
    }

    public int getOption_value_id() {
        return option_value_id;
    }

    public void setOption_value_id(int option_value_id) {
        this.option_value_id = option_value_id;
    }

    public int getOpt_id() {
        return opt_id;
    }

    public void setOpt_id(int opt_id) {
        this.opt_id = opt_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpt_image() {
        return opt_image;
    }

    public void setOpt_image(String opt_image) {
        this.opt_image = opt_image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOpt_price() {
        return opt_price;
    }

    public void setOpt_price(String opt_price) {
        this.opt_price = opt_price;
    }

    public String getOpt_special_price() {
        return opt_special_price;
    }

    public void setOpt_special_price(String opt_special_price) {
        this.opt_special_price = opt_special_price;
    }

    public String getOpt_discount() {
        return opt_discount;
    }

    public void setOpt_discount(String opt_discount) {
        this.opt_discount = opt_discount;
    }
}
