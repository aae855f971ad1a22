/*
 * Plain holder for one attribute option: its attribute code, label, id and product count, all kept
 * as public strings.
 */
package quateren.opencart.doduae;

public class AttributeOptions {

    public String attributeCode;
    public String attributeOptionLabel;
    public String attributeOptionId;
    /**
     * The count is held as text, so it must be parsed before any arithmetic.
     */
    public String productCount;

    public AttributeOptions(String attributeCode, String attributeOptionLabel, String attributeOptionId, String productCount) {
        this.attributeCode = attributeCode;
        this.attributeOptionLabel = attributeOptionLabel;
        this.attributeOptionId = attributeOptionId;
        this.productCount = productCount;
    }

}
