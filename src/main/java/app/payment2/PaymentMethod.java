/*
 * Mutable holder for one payment option's name, code, discount tag, help text and email-required
 * value, which the adapter reads directly.
 */
package app.payment2;

public final class PaymentMethod {
    public String code;
    public String discountTag;
    public String helpText;
    public String name;
    public String emailRequired;

    /**
     * The adapter calls equalsIgnoreCase on code, discountTag and helpText, so all three must be
     * non-null. Pass an empty string when there is no tag or no help text.
     */
    public PaymentMethod(String name, String code, String discount_tag, String help_text, String emailRequiredValue) {
        this.name = name;
        this.code = code;
        this.setDiscount_tag(discount_tag);
        this.helpText = help_text;
        this.setEmailRequred(emailRequiredValue);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDiscount_tag(String discount_tag) {
        this.discountTag = discount_tag;
    }

    public void setEmailRequred(String emailRequiredValue) {
        this.emailRequired = emailRequiredValue;
    }

    public void setHelp_text(String helpText) {
        this.helpText = helpText;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setKey(String key) {
    }

    public void setTerms(String terms) {
    }

    public void setTitle(String title) {
    }
}
