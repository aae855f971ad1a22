package app.model;

/** One promotion message of a product: its text, colours ("" for none) and icon URL ("" for none). */
public final class PromotionTag {
    public final String text;
    public final String textColor;
    public final String backgroundColor;
    public final String iconUrl;

    public PromotionTag(String text, String textColor, String backgroundColor, String iconUrl) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.iconUrl = iconUrl;
    }
}
