/*
 * Mutable holder for a configurable product's attribute list, template, base price as an integer
 * and as formatted text, product id, prompt text and tax configuration JSON. The constructor takes
 * all seven values, and each value has a getter and setter that store or return the given
 * reference as is. A caller that changes the list or the JSON object afterwards therefore changes
 * what this holder returns.
 */
package quateren.opencart.doduae;

import java.util.List;

import org.json.JSONObject;

public class ConfigurableProductData {
    List<AttributeData> attributesList;
    String template;
    /**
     * An integer, so no fractional part of a price is held here; formatedBasePrice carries the
     * display text.
     */
    int basePrice;
    String formatedBasePrice;
    int productId;
    String chooseText;
    JSONObject taxConfig;

    public ConfigurableProductData(List<AttributeData> attributesList, String template, int basePrice, String formatedBasePrice, int productId, String chooseText, JSONObject taxConfig) {
        this.attributesList = attributesList;
        this.template = template;
        this.basePrice = basePrice;
        this.formatedBasePrice = formatedBasePrice;
        this.productId = productId;
        this.chooseText = chooseText;
        this.taxConfig = taxConfig;
    }

    /**
     * The accessor names drop the List suffix that the field has.
     */
    public List<AttributeData> getAttributes() {
        return attributesList;
    }

    public void setAttributes(List<AttributeData> attributesList) {
        this.attributesList = attributesList;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }

    public String getFormattedBasePrice() {
        return formatedBasePrice;
    }

    public void setFormattedBasePrice(String formatedBasePrice) {
        this.formatedBasePrice = formatedBasePrice;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getChooseText() {
        return chooseText;
    }

    public void setChooseText(String chooseText) {
        this.chooseText = chooseText;
    }

    public JSONObject getTaxConfig() {
        return taxConfig;
    }

    public void setTaxConfig(JSONObject taxConfig) {
        this.taxConfig = taxConfig;
    }

}
