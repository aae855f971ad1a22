/*
 * Holds a single attribute label string in a public mutable field.
 */
package quateren.opencart.doduae;

public class Attributes {

    public String attributeLabel;

    public Attributes(String attributeLabel) {
        this.attributeLabel = attributeLabel;
    }

}
